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
                MainActivity$getNotifications$1.runAnimateHeaderText(activity);
                break;
            case 2:
                MainActivity$getStatus$1.redirectToLogin(activity);
                break;
            case 3:
                MainActivity$setUpServerTime$7.showTimeOverDialogIfActive(activity);
                break;
            default:
                MainActivity$setUpServerTime$7.dismissTimeOverDialog(activity);
                break;

        }
    }
}
