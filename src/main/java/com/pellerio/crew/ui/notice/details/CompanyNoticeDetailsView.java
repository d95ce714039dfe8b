/*
 * Declares the view callbacks the notice-details presenter drives: progress, display of a notice
 * file, and the empty, error and confirmed states.
 */
package com.pellerio.crew.ui.notice.details;

import com.pellerio.crew.ui.base.mvp.core.MvpView;

public interface CompanyNoticeDetailsView extends MvpView {

    void showProgress();

    void showCompanyNotice(String filePath);

    void showEmpty();

    void showError();

    void noticeConfirmed();
}
