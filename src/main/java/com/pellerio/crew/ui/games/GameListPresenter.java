/*
 * Presenter that GameListFragment creates with the injected AppRepository. fetchGames builds a
 * list of three GameList entries that each have only a name set, logs each name, and passes the
 * list to the attached view through showGameList. The pullToRefresh argument is not read.
 * detachView also cancels subscription when one is held and still active.
 */
package com.pellerio.crew.ui.games;

import android.util.Log;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.GameList;
import com.pellerio.crew.ui.base.mvp.core.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import rx.Subscription;

public class GameListPresenter extends MvpBasePresenter<GameListView> {
    AppRepository appRepository;
    @Nullable
    Subscription subscription;


    public GameListPresenter(AppRepository appRepository) {
        this.appRepository = appRepository;
    }


    public void fetchGames(boolean pullToRefresh) {
        List<GameList> resultList = new ArrayList<>(3);

        GameList gameList = new GameList();
        gameList.setName("Lookout! Lights, Shapes - Punch!");
        resultList.add(gameList);

        GameList gameList2 = new GameList();
        gameList2.setName("Rescue from Enclosed Space");
        resultList.add(gameList2);


        GameList gameList3 = new GameList();
        gameList3.setName("Pilot on board");
        resultList.add(gameList3);

        for (int i = 0; i < resultList.size(); i++) {
            Log.e("name", resultList.get(i).getName());
        }

        if (resultList.isEmpty()) {
            Log.e("Envelope", "Failed2");
            // getView() is called without a null check, so fetchGames expects a view to be
            // attached.
            getView().showEmpty();
        } else {
            getView().showGameList(resultList);
        }
        Log.e("Pulled", "Pulled");
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
    }
}
