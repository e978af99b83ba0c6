/*
 * Wraps five ThreeDGame display methods as a single Kotlin Function1. The constructor fixes a game
 * and a selector, and invoke hands the game and its String argument to the method the selector
 * picks, returning that method's result unchanged.
 */
package rs.example.goldan99;

public final class ThreeDGameFunction implements kotlin.jvm.functions.Function1 {
    /**
     * Chosen once per instance; for example, 3 routes every call to showNextDrawTime.
     */
    public final int selector;
    public final ThreeDGame game;

    public ThreeDGameFunction(ThreeDGame game, int selector) {
        this.selector = selector;
        this.game = game;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every case casts obj to String, so a non-String argument throws ClassCastException.
        // Selectors above 3 or below 0 reach showCurrentDrawTime.
        switch (selector) {
            case 0:
                return ThreeDGame.showCurrentTime(game, (String) obj);
            case 1:
                return ThreeDGame.showRemainingTime(game, (String) obj);
            case 2:
                return ThreeDGame.showCurrentDate(game, (String) obj);
            case 3:
                return ThreeDGame.showNextDrawTime(game, (String) obj);
            default:
                return ThreeDGame.showCurrentDrawTime(game, (String) obj);
        }
    }
}
