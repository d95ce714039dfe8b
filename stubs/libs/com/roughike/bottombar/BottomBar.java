/*
 * Stand-in for the BottomBar library (com.roughike:bottom-bar 2.x), which no registry here serves.
 * Only the members this app calls; written from its callers. The tabs come from a tab XML resource:
 * <tabs><tab id="@+id/.." icon="@drawable/.." title="@string/.."/>...</tabs>. Its colour is the
 * layout's background; the tab titles are light, for a dark bar.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.annotation.IdRes;
import android.support.annotation.XmlRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int itemsResId;
    private int currentTabPosition;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one tab per entry of the tab XML and selects the first, telling the select listener.
     * Setting the same resource again keeps the tabs and the selection as they are.
     */
    public void setItems(@XmlRes int xmlRes) {
        if (xmlRes == itemsResId && !tabs.isEmpty()) {
            return;
        }
        itemsResId = xmlRes;
        removeAllViews();
        tabs.clear();
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    int titleRes = parser.getAttributeResourceValue(null, "title", 0);
                    CharSequence title = titleRes != 0 ? getResources().getText(titleRes) : parser.getAttributeValue(null, "title");
                    addTab(new BottomBarTab(getContext(), parser.getAttributeResourceValue(null, "id", 0),
                            parser.getAttributeResourceValue(null, "icon", 0), title));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable tab XML resource " + xmlRes, e);
        } finally {
            parser.close();
        }
        currentTabPosition = 0;
        if (!tabs.isEmpty()) {
            tabs.get(0).setSelected(true);
            if (onTabSelectListener != null) {
                onTabSelectListener.onTabSelected(tabs.get(0).getId());
            }
        }
    }

    private void addTab(final BottomBarTab tab) {
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tab.setOnClickListener(v -> selectTab(tabs.indexOf(tab)));
    }

    private void selectTab(int position) {
        BottomBarTab tab = tabs.get(position);
        if (position == currentTabPosition) {
            if (onTabReselectListener != null) {
                onTabReselectListener.onTabReSelected(tab.getId());
            }
            return;
        }
        tabs.get(currentTabPosition).setSelected(false);
        currentTabPosition = position;
        tab.setSelected(true);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tab.getId());
        }
    }

    /** As the library does, a listener set while tabs exist is told the current tab at once. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && !tabs.isEmpty()) {
            listener.onTabSelected(tabs.get(currentTabPosition).getId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    public BottomBarTab getTabAtPosition(int position) {
        return tabs.get(position);
    }

    public BottomBarTab getTabWithId(@IdRes int tabId) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getCurrentTabPosition() {
        return currentTabPosition;
    }
}
