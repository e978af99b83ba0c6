/*
 * Function object that passes a WhatsApp1Item to a LoginActivity handler and returns that
 * handler's result. Kind 0 selects onWhatsAppItem and any other kind selects
 * onForgotPasswordWhatsAppItem.
 */
package rs.example.goldan99;

import kotlin.jvm.functions.Function1;
import rs.example.goldan99.dataclasses.WhatsApp1Item;

public final class WhatsAppFunction1 implements Function1 {
    public final LoginActivity activity;
    public final int kind;

    public WhatsAppFunction1(LoginActivity activity, int kind) {

        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {

        switch (kind) {

            case 0:

                return LoginActivity.onWhatsAppItem(activity, (WhatsApp1Item) arg);
            default:

                return LoginActivity.onForgotPasswordWhatsAppItem(activity, (WhatsApp1Item) arg);
        }
    }
}
