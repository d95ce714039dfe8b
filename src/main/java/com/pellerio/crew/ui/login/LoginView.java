/*
 * Callbacks the login presenter uses to show progress, error data, error messages and a completed
 * login.
 */
package com.pellerio.crew.ui.login;

import com.pellerio.crew.data.model.ResponseData;
import com.pellerio.crew.ui.base.mvp.core.MvpView;

/**
 * MVP View for {@link LoginActivity}.
 *
 */

public interface LoginView extends MvpView {
    void showProgress();

    void onError(ResponseData responseData);

    void onUserLogged();

    void setErrorMessage(String message);
}
