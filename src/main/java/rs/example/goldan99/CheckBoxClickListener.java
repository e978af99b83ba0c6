/*
 * Routes a checkbox click to one of two MainActivity handlers, and which constructor was used
 * decides which one.
 */
package rs.example.goldan99;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final CheckBox checkBox;
    /**
     * 0 comes from the (CheckBox, MainActivity) constructor and selects onAllBoxClick. 1 comes
     * from the (MainActivity, CheckBox) constructor and selects handleCheckBoxToggle.
     */
    public final int kind;

    public CheckBoxClickListener(MainActivity activity, CheckBox checkBox) {

        kind = 1;
        this.activity = activity;
        this.checkBox = checkBox;
    }

    public CheckBoxClickListener(CheckBox checkBox, MainActivity activity) {

        kind = 0;
        this.checkBox = checkBox;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {

        switch (kind) {
            case 0:
                MainActivity.onAllBoxClick(checkBox, activity, view);
                break;
            // Every kind other than 0 lands here, which covers the 1 set by the first constructor.
            default:
                MainActivity.handleCheckBoxToggle(checkBox, activity, view);
                break;
        }
    }

}
