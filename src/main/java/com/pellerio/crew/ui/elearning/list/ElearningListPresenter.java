/*
 * Loads the e-learning list from AppRepository and passes the outcome to the attached
 * ElearningListView. fetchElearnings reports progress, cancels any fetch still running and then
 * subscribes. A successful envelope with content goes to showElearningList. A failed envelope,
 * empty content or an error goes to showEmpty. An UnauthorizedException also goes to showError.
 * detachView cancels the subscription if it is still open.
 */
package com.pellerio.crew.ui.elearning.list;

import android.util.Log;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.remote.exceptions.UnauthorizedException;
import com.pellerio.crew.ui.base.mvp.core.MvpBasePresenter;

import java.util.List;

import javax.annotation.Nullable;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class ElearningListPresenter extends MvpBasePresenter<ElearningListView> {

  AppRepository appRepository;
  /**
   * The current fetch; null until fetchElearnings is first called.
   */
  @Nullable Subscription subscription;

  public ElearningListPresenter(AppRepository appRepository) {
    this.appRepository = appRepository;
  }

  public void fetchElearnings(boolean pullToRefresh) {
    if (isViewAttached()) {
      getView().showProgress(pullToRefresh);
    }

    Log.e("Pulled","Pulled");
    // An earlier fetch still running is cancelled, so detachView has only this one to cancel.
    if (subscription != null) subscription.unsubscribe();
    subscription = appRepository.getElearningList()
        .subscribe(new Subscriber<Envelope<List<ElearningList>>>() {
          @Override public void onCompleted() {
            Timber.d("E-learnings fetched.");
          }

          // Any error shows the empty state while a view is attached. An UnauthorizedException
          // also reaches showError, which in the fragment logs the user out.
          @Override public void onError(Throwable e) {
            if (isViewAttached()) {
              e.printStackTrace();
              getView().showEmpty();
            }
            if (e instanceof UnauthorizedException) {
              getView().showEmpty();
              getView().showError();
            }
            e.printStackTrace();
          }

          @Override public void onNext(Envelope<List<ElearningList>> envelope) {
            // A result that arrives after the view is detached is dropped.
            if (!isViewAttached()) return;
            if (!envelope.isSuccess()) {
              Log.e("Envelope","Failiure");
              getView().showEmpty();
              return;
            }

            List<ElearningList> elearnings = envelope.getData().getContent();

            // A null or empty list is handled the same way as a failed envelope.
            if (elearnings == null || elearnings.isEmpty()) {
              Log.e("Envelope","Failed2");
              getView().showEmpty();
            } else {
              getView().showElearningList(elearnings);
            }
          }
        });
  }

  @Override public void detachView() {
    super.detachView();
    //If subscription is not null, unsubscribe.
    if ((subscription != null) && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }
}
