/*
 * Runnable that performs one of five deferred MainActivity actions chosen by kind: showing the
 * time-over dialog, animating header text, redirecting to login, or showing or dismissing the
 * time-over dialog through TimeOverDialogCallback.
 */
package rs.example.goldan99;

public final class MainActivityRunnable implements Runnable {

    public final MainActivity activity;
    public final int kind;

    public MainActivityRunnable(MainActivity activity, int kind) {

        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public final void run() {

        switch (kind) {

            case 0:
                MainActivity.showTimeOverDialog2(activity);
                break;
            case 1:
                GetNotificationsCallback.runAnimateHeaderText(activity);
                break;
            case 2:
                GetStatusCallback.redirectToLogin(activity);
                break;
            case 3:
                TimeOverDialogCallback.showTimeOverDialogIfActive(activity);
                break;
            // Any kind outside 0 to 3 dismisses the time-over dialog.
            default:
                TimeOverDialogCallback.dismissTimeOverDialog(activity);
                break;

        }
    }
}
