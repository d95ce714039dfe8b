/*
 * Shows the e-learning modules in a swipe-to-refresh RecyclerView, with a presenter that fetches
 * them from the repository and calls back through ElearningListView. onCreate injects the
 * dependencies and clears the saved search text. onViewCreated binds the views, sets up the list
 * and starts the first fetch. showElearningList filters the result, keeps it in
 * elearningsCurrentSaved and enables the menu items. Choices from the filter screen come back
 * through onActivityResult as intent extras, which are written into the adapter's public fields
 * before its filter is rerun. An unauthorized response clears the encrypted preferences and starts
 * the login screen.
 */
package com.pellerio.crew.ui.elearning.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.AppSyncDataStore;
import com.pellerio.crew.ui.base.OnRecyclerViewItemClickListener;
import com.pellerio.crew.ui.base.mvp.MvpBaseFragment;
import com.pellerio.crew.ui.common.itemdecorations.DividerDecoration;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;
import com.pellerio.crew.ui.elearning.OfflineElearningActivity;
import com.pellerio.crew.ui.elearning.list.categorylist.CategoryListActivity;
import com.pellerio.crew.ui.elearning_details.ElearningDetailsActivity;
import com.pellerio.crew.ui.login.LoginActivity;
import com.pellerio.crew.ui.overview.NotificationsUpdater;
import com.pellerio.crew.utils.ConnectionUtils;
import com.pellerio.crew.utils.ThreadConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class ElearningListFragment extends MvpBaseFragment<ElearningListView, ElearningListPresenter>
    implements ElearningListView, OnRecyclerViewItemClickListener<ElearningList> {

  private String moduleId = "";
  public Boolean logout = false;

  /**
   * ButterKnife fills these views in onViewCreated and sets them to null in onDestroyView, so they
   * exist only between those two calls.
   */
  @BindView(R.id.view_animator) BetterViewAnimator viewAnimator;
  @BindView(R.id.content_view) RecyclerView recyclerView;
  @BindView(R.id.swipe_to_refresh_view) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.toolbar) Toolbar toolbar;

  Unbinder unbinder;
  LinearLayoutManager layoutManager;
  ElearningListAdapter elearningListAdapter;

  @Inject ApplicationPreferences applicationPreferences;
  @Inject AppRepository appRepository;
  @Inject AppSyncDataStore appSyncDataStore;
  @Inject ThreadConfiguration threadConfiguration;
  @Inject EncryptedApplicationPreferences encryptedApplicationPreferences;

  NotificationsUpdater notificationsUpdater;

  /**
   * A result with this code triggers a fresh fetch. onActivityResult also handles code 2 (filter
   * choices) and code 3 (error flag); the details screen is started with code 4, which has no
   * branch there.
   */
  public static final int REQUEST_CODE = 1234;
  /**
   * Set once the first list arrives; onPrepareOptionsMenu reads it to decide whether menu items 0
   * and 1 are usable.
   */
  boolean finishedLoadingData = false;
  /**
   * Snapshot of the adapter's data, taken on the first successful load only; the filter menu
   * builds its category names from it.
   */
  private List<ElearningList> categoryListSaved;
  /**
   * Set by onItemClick, which swaps in the progress view; onResume reads it to show the list again
   * after the details screen.
   */
  boolean openedDetails = false;

  public static Fragment newInstance() {
    return new ElearningListFragment();
  }

  @Override
  public ElearningListPresenter createPresenter() {
    // Relies on appRepository having already been filled by the injection in onCreate.
    return new ElearningListPresenter(appRepository);
  }

  private String currentFilter = "";
  /**
   * The list that passed the checks in showElearningList. It is written back into the adapter as
   * its full list whenever search is toggled or filter choices arrive. It stays null until the
   * first load.
   */
  public List<ElearningList> elearningsCurrentSaved = null;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host is kept only if it implements NotificationsUpdater; otherwise the field stays null.
    if (activity instanceof NotificationsUpdater) {
      notificationsUpdater = (NotificationsUpdater) activity;
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding has to come before setupViews, which uses the toolbar and the RecyclerView.
    unbinder = ButterKnife.bind(this, view);



    setupViews();
  }

  @Override public void onResume() {
    super.onResume();
    // Coming back from the details screen: onItemClick had switched to the progress view, so the
    // list is shown again once and the flag is reset.
    if(openedDetails){
      viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
      openedDetails = false;
    }
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Here you have the guarantee all fragments have completed their onCreate() methods.
    // In case there's another fragment you need to communicate with, this is the place.
  }

  @Override
  public void onDestroyView() {
    // Unbinding sets the bound view fields to null.
    unbinder.unbind();
    super.onDestroyView();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills the @Inject fields through the application's component.
    SeagullApplication.get().getAppComponent().inject(this);
    // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this fragment.
    setHasOptionsMenu(true);
    //Set SearchText to empty
    SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
    // Each new fragment starts with an empty "SearchString"; onActivityResult later reads this key
    // back as the adapter's search text.
    preferences.putString("SearchString", "");
    preferences.apply();
  }

  private void setupViews() {
    toolbar.setTitle(R.string.elearning_list_screen_title);
    layoutManager = new LinearLayoutManager(getActivity());
    elearningListAdapter = new ElearningListAdapter(null);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    elearningListAdapter.setOnItemClickListener(this);

    //TODO delete this, only use this for testing
    ElearningList e = new ElearningList();
    e.setName("E-learning name");
    e.setCategoryName("Category name");
    e.setSortOrder(334);
    elearningListAdapter.add(e, 0);
    e.setName("Name 2");
    e.setCategoryName("Category 2");
    e.setSortOrder(335);
    elearningListAdapter.add(e, 1);

    Log.e("Name:", e.getName());

    // Adds a divider decoration and attaches the layout manager and the adapter to the
    // RecyclerView.
    recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(elearningListAdapter);

    // The first fetch passes false, so showProgress switches the animator to the full progress
    // view.
    presenter.fetchElearnings(false);

    // A swipe fetches again with true, which keeps the list visible under the refresh spinner.
    swipeRefreshLayout.setOnRefreshListener(() -> presenter.fetchElearnings(true));
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      presenter.fetchElearnings(false);
    }

    // Result from the filter or offline screen. The chosen category, sort and filter field are
    // copied into the adapter, and the adapter's full list is reset to the last loaded one. The
    // saved search text is then applied again.
    if (requestCode == 2) {
      if (resultCode == Activity.RESULT_OK) {
        elearningListAdapter.categoryFilterString = data.getStringExtra(
            "selectedcategoryfilter");
        elearningListAdapter.sortAscending = data.getBooleanExtra(
            "sortascending",true);
        elearningListAdapter.sortField = data.getStringExtra("selectedsort");
        elearningListAdapter.filterField = data.getStringExtra("selectedfilterfield");
        elearningListAdapter.listOfAllElearnings = elearningsCurrentSaved;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        elearningListAdapter.filterString = preferences.getString("SearchString", "");
        // If the saved search text is empty, the search field loses its focus (if it was visible)
        // and is marked hidden before the list is redrawn.
        if (elearningListAdapter.filterString.equals("")) {
          if (elearningListAdapter.searchviewVisible) {
            elearningListAdapter.eSearch.setFocusable(false);
            elearningListAdapter.eSearch.clearFocus();
          }
          elearningListAdapter.searchviewVisible = false;
          elearningListAdapter.notifyDataSetChanged();
        }

        // The extra is a string; only the exact text "true" turns category filtering on.
        elearningListAdapter.filterCategory = data.getStringExtra("filtercategory").equals("true");

        // Filtering runs last, after every adapter field above has been set.
        elearningListAdapter.getFilter().filter(preferences.getString("SearchString", ""));
      }
    }

    // Code 3 carries an "error" extra. The string "true" shows a logout notice whose OK button
    // only closes the dialog.
    if (requestCode == 3) {
      if (data != null) {
        if (data.getStringExtra("error").equals("true")) {
          //Show error message dialog
          AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
          builder.setTitle(R.string.elearning_logout_heading);
          builder.setMessage(R.string.elearning_logout_message);

          builder.setIcon(R.drawable.ic_elearning);

          builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
          });

          builder.show();
        }
      }
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_recycler_view, container, false);
  }

  /**
   * true shows the swipe spinner over the current list. false replaces the list with the full
   * progress view; this happens on the first load and when a module is opened.
   */
  @Override public void showProgress(boolean progress) {
    if (progress) {
      swipeRefreshLayout.setRefreshing(true);
    } else {
      viewAnimator.setDisplayedChildId(R.id.progress_view);
    }
  }

  @Override public void showElearningList(List<ElearningList> elearning) {
    swipeRefreshLayout.setRefreshing(false);
    viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);

    // Rebuilds the saved list from scratch on every load, keeping only the items that pass the
    // checks below.
    elearningsCurrentSaved = new ArrayList<>(elearning.size());
    for (int i = 0; i < elearning.size(); ++i) {
      // Concatenating with "" turns a null category name into the text "null", so toLowerCase
      // below does not fail on null.
      String categoryName = "" + elearning.get(i).getCategoryName();
      boolean enabledOnline = elearning.get(i).getEnabledOnline();
      Log.e("Modulenumber: ",elearning.get(i).getModuleNumber().substring(4));
      // The number is read from the fifth character onward. For example, a tail of "7500" gives
      // 7500.0, which the check below drops, while 7000.0 or 7999.0 are kept. A module number
      // shorter than four characters, or a tail that is not numeric, throws here.
      Double moduleNumber = Double.valueOf(elearning.get(i).getModuleNumber().substring(4));
      //If not assigned to current set, don't add, if company specific but not enabled online don't add
      //Module numbers strictly between 7000 and 7999 are not added either
      if ((!categoryName.toLowerCase().contains("not assigned to the current set")) && (!categoryName.toLowerCase().contains("company specific") || enabledOnline)
          && (7000 >= moduleNumber || moduleNumber >= 7999)) {
        elearningsCurrentSaved.add(elearning.get(i));
      }
    }
    elearningListAdapter.addAll(elearningsCurrentSaved);

    //Allow search and filter after data list has been loaded
    finishedLoadingData = true;
    // Rebuilds the menu so that onPrepareOptionsMenu sees finishedLoadingData and enables the
    // items.
    getActivity().invalidateOptionsMenu();

    // Only the first load is captured, so later refreshes do not change the category source used
    // by the filter menu.
    if (categoryListSaved == null){
      categoryListSaved = elearningListAdapter.getDataList();
    }

  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Items 0 and 1 are enabled at full opacity (255) once data is loaded. Before that they are
    // disabled and dimmed to alpha 130.
    if(finishedLoadingData){
      menu.getItem(0).setEnabled(true);
      menu.getItem(0).getIcon().setAlpha(255);
      menu.getItem(1).setEnabled(true);
      menu.getItem(1).getIcon().setAlpha(255);
    }
    else {

      menu.getItem(0).setEnabled(false);
      menu.getItem(0).getIcon().setAlpha(130);
      menu.getItem(1).setEnabled(false);
      menu.getItem(1).getIcon().setAlpha(130);
    }
  }

  /**
   * The presenter calls this only for an UnauthorizedException, so it always ends in a logout.
   */
  @Override public void showError() {
    swipeRefreshLayout.setRefreshing(false);
    viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
    LogOut();
  }

  @Override public void showEmpty() {
    //Load view when there are no eLearnings to show.
    swipeRefreshLayout.setRefreshing(false);
    // With a connection, an empty list is shown inside the swipe-to-refresh layout; without one,
    // the separate empty view is shown.
    if (ConnectionUtils.isConnected(getContext())) {
      //Show an empty list
      viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
      elearningListAdapter.addAll(new ArrayList<ElearningList>());
    } else {
      viewAnimator.setDisplayedChildId(R.id.empty_view);
    }
  }

  public void LogOut(){
    //Clear encrypted application preferences and return to loginscreen
    encryptedApplicationPreferences.clear();

    //Start the login screen
    Intent intent = new Intent(getContext(), LoginActivity.class);
    // The login activity starts with NEW_TASK and CLEAR_TOP and gets an "error" extra whose value
    // is spelled as written here.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("error","credidentials");
    startActivity(intent);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Clearing first leaves only this menu's items, so indexes 0 and 1 in onPrepareOptionsMenu
    // refer to them.
    menu.clear();
    inflater.inflate(R.menu.menu_elearninglist,menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_search) {

      //Toggle the search view and reset the filter
      if (elearningListAdapter.searchviewVisible){
        elearningListAdapter.searchviewVisible = false;
        elearningListAdapter.listOfAllElearnings = elearningsCurrentSaved;
        elearningListAdapter.getFilter().filter("");
      }
      else {
        elearningListAdapter.searchviewVisible = true;
        elearningListAdapter.focusHasBeenSet = false;
        elearningListAdapter.listOfAllElearnings = elearningsCurrentSaved;;
        elearningListAdapter.getFilter().filter("");
        recyclerView.smoothScrollToPosition(0);
      }

      swipeRefreshLayout.setRefreshing(true);
      swipeRefreshLayout.setRefreshing(false);

      return true;
    }

    //Filter
    if (id == R.id.action_filter) {
      // Sorts categoryListSaved in place by category sort order, then keeps each name only at its
      // first appearance. For example, names B, A, B with sort orders 2, 1, 2 give ["A", "B"].
      Intent filterActivity = new Intent(getContext(), CategoryListActivity.class);

      //Collect the distinct category names from categoryListSaved in category sort order
      Collections.sort(categoryListSaved,new Comparator<ElearningList>() {
        @Override
        public int compare(ElearningList o1, ElearningList o2) {
          return o1.getCategorySortOrder() - o2.getCategorySortOrder();
        }
      });

      List<String> categories = new ArrayList<>();
      for (int i = 0; i <= categoryListSaved.size()-1;i++){
        if (!categories.contains(categoryListSaved.get(i).getCategoryName())){
          Log.e("CategoryName" , categoryListSaved.get(i).getCategoryName());
          Log.e("Sortorder" , String.valueOf(categoryListSaved.get(i).getCategorySortOrder()));
          categories.add(categoryListSaved.get(i).getCategoryName());
        }
      }

      // Copied into an array because the extra is sent as a String[].
      String[] categoryList = new String[categories.size()];

      for (int i = 0; i <= categories.size()-1;i++){
        categoryList[i] = categories.get(i);
      }

      filterActivity.putExtra("categories",categoryList);
      // The current sort direction and sort field go to the filter screen along with the category
      // names.
      filterActivity.putExtra("sortascending",elearningListAdapter.sortAscending);
      filterActivity.putExtra("sortfield",elearningListAdapter.sortField);

      // Code 2 sends the answer to the filter branch of onActivityResult.
      startActivityForResult(filterActivity, 2);
    }

    if (id == R.id.action_offline) {
      Intent offlineActivity = new Intent(getContext(), OfflineElearningActivity.class);
      // The offline screen also uses code 2, so its result goes through the same filter branch.
      startActivityForResult(offlineActivity, 2);
    }

    // The filter and offline items do not return early, so they also reach the superclass handler.
    return super.onOptionsItemSelected(item);
  }

  @Override public void onItemClick(View view, ElearningList item, int position) {
    //Open new activity which displays first web activity
    showProgress(false);

    openedDetails = true;
    Intent i = new Intent(getContext(), ElearningDetailsActivity.class);
    // The intent carries the module's fields and the stored company, user and password. The
    // schedule, activity and assessment path are empty strings, and both minimums are "0".
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.putExtra("modulenumber", item.getModuleNumber());
    i.putExtra("moduleName", item.getName());
    i.putExtra("category",item.getCategoryName());
    i.putExtra("moduleid",item.getModuleId());
    i.putExtra("ishtml5",item.getIsHTML5());
    i.putExtra("enabledonline",item.getEnabledOnline());
    i.putExtra("company",encryptedApplicationPreferences.getUserCredentials().getCompany());
    i.putExtra("username",encryptedApplicationPreferences.getUserCredentials().getUser());
    i.putExtra("password",encryptedApplicationPreferences.getUserCredentials().getPassword());
    i.putExtra("scheduleid","");
    i.putExtra("activityid", "");
    i.putExtra("minimumscore","0");
    i.putExtra("minimumcompleted","0");
    i.putExtra("assessmentpath", "");

    // The boolean is sent as the text "YES" or "NO".
    if (item.getRequiredForUser()){
      i.putExtra("required", "YES");
    }
    else {
      i.putExtra("required", "NO");
    }

    startActivityForResult(i, 4);
  }

  void showCategoryView(){

  }
}
