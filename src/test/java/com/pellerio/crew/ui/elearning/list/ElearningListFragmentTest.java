/*
 * Robolectric tests of the e-learning list tab. The end-to-end tests cover the server's list and
 * its stored copy when offline, search by name or number, and a category and sort order picked on
 * CategoryListActivity and returned as its result. The tests after those call the fragment's
 * showElearningList and the adapter's filter directly, to pin down the rules for leaving out and
 * ordering modules. Each test starts from openElearningTab, which logs in as anna and waits for
 * the list.
 */
package com.pellerio.crew.ui.elearning.list;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.SearchView;

import com.pellerio.crew.R;
import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.ui.elearning.list.categorylist.CategoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.setOnline;
import static com.pellerio.crew.AppTestSupport.shown;
import static com.pellerio.crew.AppTestSupport.tab;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.openElearningTab;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.shownNumbers;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ElearningListFragmentTest {

    /** The server's modules in its order; M-3007 (company specific, not online) is left out. */
    private static final List<String> ANNAS_MODULES = Arrays.asList("No. 1101", "No. 1102", "No. 2201", "No. 2202", "No. 9001", "No. 1103");

    @Test
    public void theTabListsTheServersModulesAndOfflineItsStoredCopy() {
        Activity main = openElearningTab();
        assertEquals(ANNAS_MODULES, shownNumbers(main));

        // Stopping the server and going offline, then leaving and reopening the tab, reloads the
        // list, which must now come from the stored copy in the same order.
        server().stop();
        setOnline(false);
        tab(main, R.id.tab_overview);
        tab(main, R.id.tab_elearning);
        waitUntil(() -> !shownNumbers(main).isEmpty());
        assertEquals(ANNAS_MODULES, shownNumbers(main));
    }

    @Test
    public void searchFiltersByNameOrNumberAndSaysWhenNothingMatches() {
        Activity main = openElearningTab();
        // The search view only exists once the menu item has been handled, so the test waits for
        // it.
        shadowOf(main).clickMenuItem(R.id.action_search);
        waitUntil(() -> main.findViewById(R.id.search_view) != null);

        // FIRE matches Basic fire fighting by name regardless of case, and 2201 matches by number.
        // radio matches nothing, which shows a toast and keeps the search view open.
        search(main, "FIRE", Arrays.asList("No. 1101"));
        search(main, "2201", Arrays.asList("No. 2201"));
        search(main, "radio", new ArrayList<>());
        assertEquals("No results found", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main, R.id.search_view));
    }

    /**
     * Sets the query without submitting it, then polls because filtering finishes asynchronously.
     */
    private static void search(Activity main, String query, List<String> expected) {
        ((SearchView) main.findViewById(R.id.search_view)).setQuery(query, false);
        waitUntil(() -> shownNumbers(main).equals(expected));
        assertEquals(expected, shownNumbers(main));
    }

    @Test
    public void aPickedCategoryAndSortOrderNarrowAndOrderTheList() {
        Activity main = openElearningTab();
        shadowOf(main).clickMenuItem(R.id.action_filter);
        // Peeks at the request intent before followStartedActivity takes it, so the filter's
        // result can be delivered against that intent.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        CategoryListActivity filter = followStartedActivity();
        ListView categories = filter.findViewById(R.id.category_list_view);
        assertEquals(Arrays.asList("All categories", "Safety", "Navigation", "Company specific"), texts(categories));

        // Position 1 is Safety; the first entry is All categories.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        filter.findViewById(R.id.category_sort_descending).performClick();
        filter.findViewById(R.id.category_apply_button).performClick();
        shadowOf(main).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        List<String> safetyByNumberDescending = Arrays.asList("No. 1103", "No. 1101", "No. 1102");
        waitUntil(() -> shownNumbers(main).equals(safetyByNumberDescending));
        assertEquals(safetyByNumberDescending, shownNumbers(main));

        // Sorted by number, the search still finds names.
        shadowOf(main).clickMenuItem(R.id.action_search);
        waitUntil(() -> main.findViewById(R.id.search_view) != null);
        // The category and sort stay in effect, and a lowercase name search still finds its
        // module.
        search(main, "fire", Arrays.asList("No. 1101"));
    }

    // The rules the jobs rest on

    @Test
    public void theListLeavesOutModulesByCategoryAndNumber() {
        Activity main = openElearningTab();
        ElearningListFragment fragment = (ElearningListFragment) ((FragmentActivity) main)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Feeds seven modules straight to the fragment. Only No. 7000, No. 7999 and No. 1202
        // remain, so the fragment drops No. 7001 and No. 7998 despite their Safety category, the
        // NOT ASSIGNED category, and No. 1203.
        fragment.showElearningList(Arrays.asList(
                module("No. 7000", "Safety", true), module("No. 7001", "Safety", true),
                module("No. 7998", "Safety", true), module("No. 7999", "Safety", true),
                module("No. 1201", "NOT ASSIGNED TO THE CURRENT SET", true),
                module("No. 1202", "Company Specific", true), module("No. 1203", "Company specific", false)));
        waitUntil(() -> shownNumbers(main).size() == 3);
        assertEquals(Arrays.asList("No. 7000", "No. 7999", "No. 1202"), shownNumbers(main));
    }

    @Test
    public void theAdapterFiltersAndSortsOnlineHtml5ModulesFirst() {
        Activity main = openElearningTab();
        ElearningListAdapter adapter = (ElearningListAdapter) ((RecyclerView) main.findViewById(R.id.content_view)).getAdapter();
        // Filtering works from listOfAllElearnings, so it is set to the adapter's current data
        // first.
        adapter.listOfAllElearnings = adapter.getDataList();

        adapter.sortAscending = false;
        filter(main, adapter, "", Arrays.asList("No. 9001", "No. 2202", "No. 1103", "No. 1101", "No. 2201", "No. 1102"));

        adapter.sortAscending = true;
        adapter.filterCategory = true;
        // NAVI leaves only the Navigation modules.
        adapter.categoryFilterString = "NAVI";
        filter(main, adapter, "", Arrays.asList("No. 2202", "No. 2201"));

        // Searching numbers only, before the search view was ever opened: nothing matches.
        adapter.filterCategory = false;
        // With filterField set to number, fire matches no module, which shows the no-results
        // toast.
        adapter.filterField = "number";
        filter(main, adapter, "fire", new ArrayList<>());
        assertEquals("No results found", ShadowToast.getTextOfLatestToast());
    }

    private static void filter(Activity main, ElearningListAdapter adapter, String query, List<String> expected) {
        // The filter publishes its results asynchronously, so the list is polled until it matches.
        adapter.getFilter().filter(query);
        waitUntil(() -> shownNumbers(main).equals(expected));
        assertEquals(expected, shownNumbers(main));
    }

    private static ElearningList module(String number, String category, boolean enabledOnline) {
        // Builds an HTML5 module that is not required, named after its number, so that only the
        // number, category and online flag differ between modules.
        ElearningList module = new ElearningList();
        module.setModuleNumber(number);
        module.setName("Module " + number);
        module.setCategoryName(category);
        module.setIsHTML5(true);
        module.setEnabledOnline(enabledOnline);
        module.setRequiredForUser(false);
        return module;
    }
}
