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
        // Only selector 0 runs setupCheckBoxClick2; every other value runs setupCheckBoxClick1.
        // Both get the check box captured at construction.
        switch (selector) {
            case 0:
                ThreeDGame.setupCheckBoxClick2(game, checkBox, view);
                return;
            default:
                ThreeDGame.setupCheckBoxClick1(game, checkBox, view);
                return;
        }
    }
}
