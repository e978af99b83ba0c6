package rs.example.goldan99;

public final class ThreeDGameSupplier implements m6.a_2 {
    public final int selector;
    public final g.k_2 game;

    public ThreeDGameSupplier(g.k_2 game, int selector) {
        this.selector = selector;
        this.game = game;
    }

    @Override
    public final Object a() {
        switch (selector) {
            case 0:
                return ThreeDGame.getSelectedBackground((ThreeDGame) game);
            case 1:
                return ThreeDGame.getDefaultBackground((ThreeDGame) game);
            case 2:
                return ThreeDGame.getNotificationManager((ThreeDGame) game);
            // This case casts game to MainActivity while the others cast to ThreeDGame. A
            // mismatched selector throws ClassCastException.
            default:
                return MainActivity.getLayoutManager((MainActivity) game);
        }
    }
}
