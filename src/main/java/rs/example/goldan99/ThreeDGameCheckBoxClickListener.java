/*
 * Lets one View.OnClickListener class serve two check box handlers on ThreeDGame. The constructor
 * fixes a game, a check box and a selector, and each click passes all three, along with the
 * clicked view, to the static ThreeDGame method that the selector picks.
 */
package rs.example.goldan99;

import android.view.View;
import android.widget.CheckBox;

public final class ThreeDGameCheckBoxClickListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final ThreeDGame game;
    public final int selector;

    public ThreeDGameCheckBoxClickListener(ThreeDGame game, CheckBox checkBox, int selector) {
        this.selector = selector;
        this.game = game;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        // Only selector 0 runs onAllCheckBoxClick; every other value runs onGroupCheckBoxClick.
        // Both get the check box captured at construction.
        switch (selector) {
            case 0:
                ThreeDGame.onAllCheckBoxClick(game, checkBox, view);
                return;
            default:
                ThreeDGame.onGroupCheckBoxClick(game, checkBox, view);
                return;
        }
    }
}
