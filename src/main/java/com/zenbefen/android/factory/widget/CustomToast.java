/*
 * Builds each toast by hand: the chosen colour becomes the rounded background of a white text
 * view, which is set as the view of a toast centred on screen. The two shorter overloads end in
 * the four-argument one, turning a resource id into text and defaulting to a short duration.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

/** A toast whose colour tells its type: 100 note, 101 failure, 102 success, others plain. */
public class CustomToast {

    public static void showToast(Context context, String msg, int type) {
        showToast(context, msg, Toast.LENGTH_SHORT, type);
    }

    public static void showToast(Context context, int resId, int type) {
        showToast(context, context.getString(resId), type);
    }

    public static void showToast(Context context, String msg, int duration, int type) {
        int color;
        // Each colour has alpha 0xcc, so the toast is slightly see-through; any type outside 100
        // to 102 gets the grey default.
        switch (type) {
            case 100:
                color = 0xcc1f6fb2;
                break;
            case 101:
                color = 0xccc62828;
                break;
            case 102:
                color = 0xcc2e7d32;
                break;
            default:
                color = 0xcc333333;
        }
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setPadding(Util.toDip(16), Util.toDip(10), Util.toDip(16), Util.toDip(10));
        text.setBackgroundDrawable(ThemeUtil.getDrawableOfSolide(color, Util.toDip(5)));
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Anything other than LENGTH_LONG, such as a count of milliseconds, falls back to
        // LENGTH_SHORT.
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
