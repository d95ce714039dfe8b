/*
 * Stand-in for the BottomBar library (com.roughike:bottom-bar 2.x), which no registry here serves.
 * Only the members this app calls; written from its callers.
 */
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
