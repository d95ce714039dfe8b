/*
 * Callbacks AssessPresenter uses to switch the assess screen between progress, error and done.
 */
package com.pellerio.crew.ui.schedule.assess;

import com.pellerio.crew.ui.base.mvp.core.MvpView;

public interface AssessView extends MvpView {

    void assessCompleted();

    void showProgress();

    void showError();

}
