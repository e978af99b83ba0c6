package rs.example.goldan99;

import android.view.View;

public final class MainActivityClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int kind) {

        this.kind = kind;
        this.activity = activity;
    }

    // function literal
    @Override
    public final void onClick(View view) {

        switch (kind) {

            case 0:
                MainActivity.handleInitializeClick2(activity, view);
                break;
            case 1:
                MainActivity.handleInitClick3(activity, view);
                break;
            case 2:
                MainActivity.onInitViewsClickFour(activity, view);
                break;
            case 3:
                MainActivity.onInitViewsClickFive(activity, view);
                break;
            case 4:
                MainActivity.onInitViewsClickSix(activity, view);
                break;
            case 5:
                MainActivity.onInitViewsClickSeven(activity, view);
                break;
            case 6:
                MainActivity.handleInitClick9(activity, view);
                break;
            case 7:
                MainActivity.handleInitializeClick(activity, view);
                break;
            case 8:
                MainActivity.onInitViewsClickEleven(activity, view);
                break;
            default:
                MainActivity.onInitComponentsClick(activity, view);
                break;

        }


    }

}
