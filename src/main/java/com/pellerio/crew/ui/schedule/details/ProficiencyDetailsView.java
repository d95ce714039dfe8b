/*
 * Screen contract the presenter drives: a progress state, the loaded details, an error, an empty
 * state and a ready-to-be-assessed confirmation.
 */
package com.pellerio.crew.ui.schedule.details;

import com.pellerio.crew.data.model.Details;
import com.pellerio.crew.ui.base.mvp.core.MvpView;

public interface ProficiencyDetailsView extends MvpView {

    void showProgress();

    void showDetails(Details details);

    void showError();

    void showEmpty();

    void setAsReadyToBeAssessed();

}
