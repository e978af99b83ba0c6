/*
 * Thin static wrappers around three platform calls: a special method handle for ApiService, an
 * outward canvas clip and an autofill flag.
 */
package rs.example.goldan99.fragments;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

import rs.example.goldan99.helper.ApiService;

public abstract class FragmentUtils {

    // Handle for invoking a default method of ApiService on a proxy instance.
    public static MethodHandle unreflectApiSpecial(MethodHandles.Lookup lookup, Method method) throws IllegalAccessException {
        // ApiService as special caller makes the handle skip virtual dispatch; the lookup needs
        // private access to ApiService or IllegalAccessException is thrown.
        return lookup.unreflectSpecial(method, ApiService.class);
    }

    public static void clipOutRect(Canvas canvas, RectF currentRect) {
        canvas.clipOutRect(currentRect);
    }

    public static void enableAutofill(TextInputLayout container) {
        container.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

}
