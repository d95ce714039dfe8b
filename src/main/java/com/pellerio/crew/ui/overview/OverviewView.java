/*
 * Declares the callbacks the overview presenter uses to show new overview data or to force a
 * logout.
 */
package com.pellerio.crew.ui.overview;

import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.ui.base.mvp.core.MvpView;

public interface OverviewView extends MvpView {
    void updateOverview(Overview overview);

    void LogOut();
}
