/*
 * Stand-in for android-pdf-viewer (com.github.barteksc), which no registry here serves.
 * Only the members this app calls; written from its callers.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
