/*
 * Builds a styled TextView in code and shows it as the view of a centred Toast.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.util.ui.ThemeUtil;

/** Tells the user what an action earned. */
public class ShareCallBack {

    /** Shows text in the screen's centre, growing in from half size; longTime shows it longer. */
    public static void showScoreAnimofCenterText(Context context, String text, String subText, int iconRes, boolean longTime) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        // 24 dp at the sides and 16 dp at top and bottom, turned into pixels.
        view.setPadding(Util.toDip(24), Util.toDip(16), Util.toDip(24), Util.toDip(16));
        // A filled rounded box with 8 dp corners.
        view.setBackgroundDrawable(ThemeUtil.getDrawableOfSolide(0xdde65100, Util.toDip(8)));
        // Scales from 0.5 to 1 on both axes about the view's own centre, over 400 ms.
        ScaleAnimation grow = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(400);
        view.startAnimation(grow);
        // Only the Toast uses the application context; the view keeps the caller's.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
