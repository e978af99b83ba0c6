/*
 * One click listener class covers ten MainActivity buttons. kind picks the static handler, which
 * receives the stored activity and the clicked view.
 */
package rs.example.goldan99;

import android.view.View;

public final class MainActivityClickListener implements View.OnClickListener {

    /**
     * 0 to 8 select result, history, cancel, accounts, change password, advance draw, payment,
     * refresh and logout, in that order.
     */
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
                MainActivity.onResultClick(activity, view);
                break;
            case 1:
                MainActivity.onHistoryClick(activity, view);
                break;
            case 2:
                MainActivity.onCancelClick(activity, view);
                break;
            case 3:
                MainActivity.onAccountsClick(activity, view);
                break;
            case 4:
                MainActivity.onChangePasswordClick(activity, view);
                break;
            case 5:
                MainActivity.onAdvanceDrawClick(activity, view);
                break;
            case 6:
                MainActivity.onPaymentClick(activity, view);
                break;
            case 7:
                MainActivity.onRefreshClick(activity, view);
                break;
            case 8:
                MainActivity.onLogoutClick(activity, view);
                break;
            // Any kind outside 0 to 8 reaches onThreeDGameClick, not only 9.
            default:
                MainActivity.onThreeDGameClick(activity, view);
                break;

        }


    }

}
