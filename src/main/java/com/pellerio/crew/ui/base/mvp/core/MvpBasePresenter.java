package com.pellerio.crew.ui.base.mvp.core;

import java.lang.ref.WeakReference;

/**
 * Holds the attached view weakly. Job callbacks and subscribers call it from background threads,
 * so the reference is volatile and read once per call.
 */
public class MvpBasePresenter<V extends MvpView> {

    private volatile WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        WeakReference<V> ref = viewRef;
        viewRef = null;
        if (ref != null) {
            ref.clear();
        }
    }

    public V getView() {
        WeakReference<V> ref = viewRef;
        return ref == null ? null : ref.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }
}
