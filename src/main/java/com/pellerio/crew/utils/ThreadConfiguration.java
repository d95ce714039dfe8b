package com.pellerio.crew.utils;

import rx.Observable;
import rx.Scheduler;

/**
 * The schedulers every repository stream runs on: the work subscribes on the first one and the
 * results are observed on the second.
 */
public class ThreadConfiguration {

    private final Scheduler subscribeOn;
    private final Scheduler observeOn;

    public ThreadConfiguration(Scheduler subscribeOn, Scheduler observeOn) {
        this.subscribeOn = subscribeOn;
        this.observeOn = observeOn;
    }

    public <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable
                .subscribeOn(subscribeOn)
                .observeOn(observeOn);
    }
}
