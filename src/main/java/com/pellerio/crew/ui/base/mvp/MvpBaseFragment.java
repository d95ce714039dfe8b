/*
 * Binds a presenter to the fragment's view lifecycle: onViewCreated makes the presenter for the
 * first view only and attaches the fragment as its view, and onDestroyView detaches it, so one
 * presenter serves every view the fragment creates.
 */
package com.pellerio.crew.ui.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pellerio.crew.ui.base.mvp.core.MvpBasePresenter;
import com.pellerio.crew.ui.base.mvp.core.MvpView;

/**
 * A fragment with a presenter. Subclasses inject in onCreate, so the presenter is made once the
 * view exists.
 */
public abstract class MvpBaseFragment<V extends MvpView, P extends MvpBasePresenter<V>> extends Fragment {

    protected P presenter;

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter survives onDestroyView, so a recreated view reuses it and its state.
        if (presenter == null) {
            presenter = createPresenter();
        }
        // The subclass must implement V for this cast to hold.
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }
}
