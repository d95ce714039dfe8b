package com.pellerio.crew.ui.base.mvp.core;

/**
 * Marker for the views that a presenter drives.
 */
public interface MvpView {
}
