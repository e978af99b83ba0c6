/*
 * Dialog button listener that carries a list, a string and the LoginActivity. On a click it passes
 * them, together with the dialog and the pressed button index, to LoginActivity.onListDialogClick.
 */
package rs.example.goldan99;

import android.content.DialogInterface;

import java.util.List;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final List items;
    public final String text;
    public final LoginActivity activity;

    public ConfirmClickListener(LoginActivity activity,
                                List items,
                                String text) {
        this.items = items;
        this.text = text;
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LoginActivity.onListDialogClick(items, text, activity, dialog, which);
    }

}
