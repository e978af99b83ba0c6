/*
 * Routes clicks from many ThreeDGame buttons through one listener class. Each instance stores a
 * game and an integer selector at construction. onClick passes the game and the clicked view to
 * the static ThreeDGame handler that the selector picks, then returns, so exactly one handler runs
 * per click. Selectors 0 to 15 each have their own handler.
 */
package rs.example.goldan99;

import android.view.View;

public final class ThreeDGameClickListener implements View.OnClickListener {
    /**
     * This is fixed at construction, so a listener keeps calling the same handler for its whole
     * life; for example, selector 7 makes every click call onRefreshClick.
     */
    public final int selector;
    public final ThreeDGame game;

    public ThreeDGameClickListener(ThreeDGame game, int selector) {
        this.selector = selector;
        this.game = game;
    }

    @Override
    public final void onClick(View view) {
        // Each case returns right after its call, so control never falls through into the next
        // handler.
        switch (selector) {
            case 0:
                ThreeDGame.onBuyClick(game, view);
                return;
            case 1:
                ThreeDGame.onResultClick(game, view);
                return;
            case 2:
                ThreeDGame.onHistoryClick(game, view);
                return;
            case 3:
                ThreeDGame.onCancelClick(game, view);
                return;
            case 4:
                ThreeDGame.onAccountClick(game, view);
                return;
            case 5:
                ThreeDGame.onChangePasswordClick(game, view);
                return;
            case 6:
                ThreeDGame.onAdvanceDrawClick(game, view);
                return;
            case 7:
                ThreeDGame.onRefreshClick(game, view);
                return;
            case 8:
                ThreeDGame.onPlayWinClick(game, view);
                return;
            case 9:
                ThreeDGame.onLuckyPickClick(game, view);
                return;
            case 10:
                ThreeDGame.onMotorClick(game, view);
                return;
            case 11:
                ThreeDGame.onAllDigitsClick(game, view);
                return;
            case 12:
                ThreeDGame.onAddClick(game, view);
                return;
            case 13:
                ThreeDGame.onClearClick(game, view);
                return;
            case 14:
                ThreeDGame.onRateClick(game, view);
                return;
            case 15:
                ThreeDGame.onGameLabelClick(game, view);
                return;
            // Every selector outside 0 to 15 lands here, negative ones included. A new handler
            // needs its own case, or its button will run onLastResultsClick.
            default:
                ThreeDGame.onLastResultsClick(game, view);
                return;
        }
    }
}
