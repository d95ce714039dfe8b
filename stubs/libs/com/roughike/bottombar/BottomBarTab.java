/*
 * Stand-in for the BottomBar library (com.roughike:bottom-bar 2.x), which no registry here serves.
 * One tab of a BottomBar: its icon (id bb_bottom_bar_icon) above its title. A click selects it.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {

    /**
     * The stub uses fixed title colours and leaves the icon untinted, whereas the library colours
     * each tab from the bar's bb_activeTabColor and bb_inActiveTabColor attributes.
     */
    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int UNSELECTED_COLOR = Color.rgb(0xA8, 0xAE, 0xB5);

    private final ImageView iconView;
    private final TextView titleView;

    BottomBarTab(Context context, int id, int iconResId, CharSequence title) {
        super(context);
        setId(id);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        int padding = Math.round(6 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);

        iconView = new ImageView(context);
        iconView.setId(R.id.bb_bottom_bar_icon);
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
        }
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(size, size));

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(12);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setSelected(false);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        titleView.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        titleView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.35f);
    }
}
