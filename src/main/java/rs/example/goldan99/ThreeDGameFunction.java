package rs.example.goldan99;

public final class ThreeDGameFunction implements kotlin.jvm.functions.Function1 {
    public final int selector;
    public final ThreeDGame game;

    public ThreeDGameFunction(ThreeDGame game, int selector) {
        this.selector = selector;
        this.game = game;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every case casts obj to String, so a non-String argument throws ClassCastException.
        // Selectors above 3 or below 0 reach addSelectedButton.
        switch (selector) {
            case 0:
                return ThreeDGame.calculateTotalWinnings(game, (String) obj);
            case 1:
                return ThreeDGame.mapChipToMarginItem(game, (String) obj);
            case 2:
                return ThreeDGame.getAmount(game, (String) obj);
            case 3:
                return ThreeDGame.handleStringInput(game, (String) obj);
            default:
                return ThreeDGame.addSelectedButton(game, (String) obj);
        }
    }
}
