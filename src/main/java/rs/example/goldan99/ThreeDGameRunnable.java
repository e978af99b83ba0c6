/*
 * Packages one of five game actions as a Runnable so it can be posted or run later. The
 * constructor fixes a game and a selector, and run calls the matching static method with the game.
 * Selectors 0 to 2 reach ThreeDGame and the rest reach ThreeDTimeOverDialogCallback.
 */
package rs.example.goldan99;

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
                ThreeDGame.updateNotificationsUI(game);
                return;
            case 2:
                ThreeDGame.openMainActivity(game);
                return;
            case 3:
                ThreeDTimeOverDialogCallback.showTimeOverDialogIfActive(game);
                return;
            // Any selector other than 0 to 3 dismisses the time-over dialog;
            // showTimeOverDialogIfActive posts selector 4 for that.
            default:
                ThreeDTimeOverDialogCallback.dismissTimeOverDialog(game);
                return;
        }
    }
}
