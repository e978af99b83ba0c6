package rs.example.goldan99;

/**
 * Runs one of the game's deferred actions, chosen by a selector fixed at construction.
 */
public final class ThreeDGameRunnable implements Runnable {
    public final int selector;
    public final ThreeDGame game;

    public ThreeDGameRunnable(ThreeDGame game, int selector) {
        this.selector = selector;
        this.game = game;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ThreeDGame.showTimeOverDialog(game);
                return;
            case 1:
                ThreeDGame$getNotifications$1.updateNotificationsUI(game);
                return;
            case 2:
                ThreeDGame$getStatus$1.openMainActivity(game);
                return;
            case 3:
                ThreeDGame$setUpServerTime$7.openAmountDialog(game);
                return;
            // Any selector other than 0 to 3 logs the user out, so an unassigned value ends the
            // session rather than doing nothing.
            default:
                ThreeDGame$setUpServerTime$7.showBlockedMessageAndLogOut(game);
                return;
        }
    }
}
