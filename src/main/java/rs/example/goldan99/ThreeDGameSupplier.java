/*
 * Exposes four getters as a Kotlin Function0 that calls one getter per invoke and returns its
 * result. Selectors 0 to 2 cast the stored activity to ThreeDGame and any other selector casts it
 * to MainActivity, so an activity that doesn't match its selector makes invoke throw
 * ClassCastException.
 */
package rs.example.goldan99;

public final class ThreeDGameSupplier implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final androidx.appcompat.app.AppCompatActivity game;

    public ThreeDGameSupplier(androidx.appcompat.app.AppCompatActivity game, int selector) {
        this.selector = selector;
        this.game = game;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return ThreeDGame.getSelectedBackground((ThreeDGame) game);
            case 1:
                return ThreeDGame.getDefaultBackground((ThreeDGame) game);
            case 2:
                return ThreeDGame.getNotificationManager((ThreeDGame) game);
            default:
                return MainActivity.getLayoutManager((MainActivity) game);
        }
    }
}
