/*
 * Runnable that performs one deferred UI action chosen by kind. Kinds 0 and 1 slide MainActivity
 * header text, 2 starts a ThreeDGame marquee, and any other kind runs MainActivity's dialog-shown
 * handler.
 */
package rs.example.goldan99;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

public final class ViewRunnable implements Runnable {

    /**
     * Typed as KeyEvent.Callback because TextView and Dialog both implement it. run casts it to
     * the type the chosen kind needs.
     */
    public final KeyEvent.Callback target;
    public final int kind;

    public ViewRunnable(KeyEvent.Callback target, int kind) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0:
                MainActivity.slideHeaderTextAgain((TextView) target);
                break;
            case 1:
                MainActivity.slideHeaderText((TextView) target);
                break;
            case 2:
                ThreeDGame.startMarquee((TextView) target);
                break;
            default:
                MainActivity.onCustomDialogShown((Dialog) target);
                break;
        }


    }

}
