/*
 * Base activity that creates its presenter right after the platform onCreate, attaches itself as
 * the view, and detaches it in onDestroy before the platform teardown.
 */
package com.pellerio.crew.ui.base.mvp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pellerio.crew.ui.base.mvp.core.MvpBasePresenter;
import com.pellerio.crew.ui.base.mvp.core.MvpView;

/**
 * An activity with a presenter. Subclasses inject before super.onCreate, because
 * createPresenter reads the injected fields.
 */
public abstract class MvpBaseActivity<V extends MvpView, P extends MvpBasePresenter<V>> extends AppCompatActivity {

    protected P presenter;

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate creates a new presenter, so a recreated activity, for example after a
        // rotation, gets a fresh one.
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
