/*
 * Callbacks driven by the presenter: showProgress takes true for a pull-to-refresh reload and
 * false for the full-screen first load.
 */
package com.pellerio.crew.ui.requirements;

import com.pellerio.crew.data.model.Proficiency;
import com.pellerio.crew.ui.base.mvp.core.MvpView;

import java.util.List;

public interface RequirementsView extends MvpView {

    void showProgress(boolean pullToRefresh);

    void showProficiencies(List<Proficiency> proficiencies);

    void showError();

    void showEmpty();

}
