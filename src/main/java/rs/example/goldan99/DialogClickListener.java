/*
 * Dialog button listener that forwards the dialog and button index to MainActivity's custom-dialog
 * handler when kind is 0, and to ThreeDGame's for any other kind.
 */
package rs.example.goldan99;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DialogClickListener(int kind) {

        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (kind) {

            case 0:
                MainActivity.onCustomDialogButton(dialog, which);
                break;
            default:
                ThreeDGame.onCustomDialogButton(dialog, which);
                break;
        }


    }


}
