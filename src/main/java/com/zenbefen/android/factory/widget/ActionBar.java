/*
 * Lays out its children in a row centred vertically. A back text that runs the given listener
 * comes first, added only when one is passed, and the title follows; setTitle fills the title
 * later.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/** The 45dp title bar at the top of a screen: a back button, when one is given, and the title. */
public class ActionBar extends LinearLayout {
    private final TextView title;

    public ActionBar(Context context, View.OnClickListener back) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#f4f4f4"));
        // With a null listener no back text is made, and the title sits first in the row.
        if (back != null) {
            TextView backView = new TextView(context);
            backView.setText("返回");
            backView.setTextColor(Color.parseColor("#333333"));
            backView.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
            backView.setGravity(Gravity.CENTER);
            backView.setOnClickListener(back);
            addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        title = new TextView(context);
        title.setTextColor(Color.parseColor("#333333"));
        // The size is in scaled pixels, the unit of TextView.setTextSize(float).
        title.setTextSize(17);
        title.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
