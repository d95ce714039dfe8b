/*
 * Callbacks the settings presenter uses to report progress, completion and errors of sign-in,
 * sign-out and sync.
 */
package com.pellerio.crew.ui.settings;

import com.pellerio.crew.ui.base.mvp.core.MvpView;

public interface SettingsView extends MvpView {

  void showProgress();

  void onUserLoggedOut();

  void onUserLogged();

  void onError();

  void showSyncProgress();

  void showSyncCompleted();

  void showSyncError(Throwable e);

  void showAuthError();
}
