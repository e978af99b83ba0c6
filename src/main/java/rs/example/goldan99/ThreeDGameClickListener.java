package rs.example.goldan99;

import android.view.View;

/**
 * Sends a click to one of the game's handlers. The selector is fixed at construction, so one class
 * can serve many buttons.
 */
public final class ThreeDGameClickListener implements View.OnClickListener {
    public final int selector;
    public final ThreeDGame game;

    public ThreeDGameClickListener(ThreeDGame game, int selector) {
        this.selector = selector;
        this.game = game;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                ThreeDGame.onInitClickBt2(game, view);
                return;
            case 1:
                ThreeDGame.onInitClickFd5(game, view);
                return;
            case 2:
                ThreeDGame.onInitClickT(game, view);
                return;
            case 3:
                ThreeDGame.onInitClickI(game, view);
                return;
            case 4:
                ThreeDGame.onInitClickFd6(game, view);
                return;
            case 5:
                ThreeDGame.onInitClickZ(game, view);
                return;
            case 6:
                ThreeDGame.onInitClickO(game, view);
                return;
            case 7:
                ThreeDGame.onInitClickQ(game, view);
                return;
            case 8:
                ThreeDGame.onInitClickFd1(game, view);
                return;
            case 9:
                ThreeDGame.onInitClickFd2(game, view);
                return;
            case 10:
                ThreeDGame.onInitClickW(game, view);
                return;
            case 11:
                ThreeDGame.onInitClickG(game, view);
                return;
            case 12:
                ThreeDGame.onStartgameClicklisten(game, view);
                return;
            case 13:
                ThreeDGame.onInitClickBt1(game, view);
                return;
            case 14:
                ThreeDGame.onStartgameClick(game, view);
                return;
            case 15:
                ThreeDGame.onInitClickS(game, view);
                return;
            // Every selector outside 0 to 15 lands here, negative ones included. A new handler
            // needs its own case, or its button will run onInitClickX.
            default:
                ThreeDGame.onInitClickX(game, view);
                return;
        }
    }
}
