/*
 * Shows e-learning modules in a RecyclerView, with an optional search header at position 0, and
 * narrows and orders them through a Filter. A text change in the header's SearchView calls the
 * filter. performFiltering starts from listOfAllElearnings, keeps the items matching the category
 * and search text, sorts them and, when the header is on, prepends a placeholder row.
 * publishResults then swaps in that list as dataList and redraws. The filter and sort settings in
 * the fields are shared with the filter, and context is taken in onCreateViewHolder, so a holder
 * must exist before binding or filtering.
 */
package com.pellerio.crew.ui.elearning.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellerio.crew.R;
import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.ui.base.ListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ElearningListAdapter extends ListAdapter<RecyclerView.ViewHolder, ElearningList> implements Filterable {

    /**
     * Source of every filter pass; performFiltering reads its size, so it must be set before
     * getFilter().filter is called.
     */
    public List<ElearningList> listOfAllElearnings;

    /**
     * Field that is matched against the search text alongside the module number: "number" uses the
     * module number, and any other value uses the name.
     */
    String filterField = "name";
    /**
     * Last non-empty search text; an empty constraint leaves it unchanged, so it is cleared only
     * by assigning "" directly, as the close listener does.
     */
    String filterString = "";
    /**
     * Matched case-insensitively as a substring of each category name, and only while
     * filterCategory is true.
     */
    String categoryFilterString = "";
    boolean sortAscending = true;
    boolean filterCategory = false;
    /**
     * Tie-break key of the sort: "name" sorts by name, and any other value sorts by module number.
     */
    String sortField = "number";
    /**
     * When true, position 0 is the search header, and each filter result carries one extra leading
     * row for it.
     */
    boolean searchviewVisible = false;
    /**
     * Taken from the parent in onCreateViewHolder; the file checks, the preferences write and the
     * toast all depend on it having been set.
     */
    Context context;
    private ItemFilter mFilter = new ItemFilter();
    boolean listOfAllElearningsSet = false;
    /**
     * Assigned in the header holder's constructor; header binding, the listeners and the toast
     * offset read it.
     */
    SearchView eSearch;
    ImageButton filterButton;
    private List<ElearningList> filteredData;
    /**
     * Lets the focus listener show the keyboard once per text change rather than on every focus
     * gain.
     */
    boolean focusHasBeenSet = false;

    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_ITEM = 1;


    /**
     * The list given here is kept as filteredData; rows are read from dataList, and the full
     * unfiltered list is the fragment's, handed over as listOfAllElearnings before each filter.
     */
    public ElearningListAdapter(List<ElearningList> newDataList) {
        this.filteredData = newDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        if (viewType == TYPE_ITEM) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_elearning_list, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // The adapter itself is the row click listener; the tag set in onBindViewHolder
            // carries the row's item.
            holder.itemView.setOnClickListener(this);

            return holder;
        } else if (viewType == TYPE_HEADER) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.elearning_search_header, parent, false);

            return new ViewHeader(view);
        }
        // Only the two view types that getItemViewType returns are expected.
        throw new RuntimeException("No match for " + viewType + ".");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHeader) {

            eSearch.setBackgroundColor(Color.LTGRAY);

        }
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // With the header on, the first element of dataList is the placeholder, so adapter
            // positions index dataList directly.
            ElearningList elearning = getItem(position);

            viewHolder.numberView.setText(elearning.getModuleNumber());
            viewHolder.titleView.setText(elearning.getName());
            viewHolder.summaryView.setText(elearning.getCategoryName());


            // Rows that are not both HTML5 and enabled online are dimmed to half opacity.
            if (elearning.getIsHTML5() && elearning.getEnabledOnline()) {
                holder.itemView.setAlpha(1f);
            } else {
                holder.itemView.setAlpha(.5f);
            }

            if (elearning.getRequiredForUser()) {
                viewHolder.requiredImageView.setAlpha(1f);
                viewHolder.requiredTextView.setAlpha(1f);

            } else {
                // Alpha 0 hides the required marker but keeps its space in the layout, so the rows
                // stay aligned.
                viewHolder.requiredImageView.setAlpha(0f);
                viewHolder.requiredTextView.setAlpha(0f);

            }
            holder.itemView.setTag(elearning);

            //Loading in images from storage, instead of from res/drawable
            //Check if image exists in media storage folder

            Context imageContext = viewHolder.itemView.getContext();

            // Bundled icon, kept unless a downloaded image exists and decodes.
            Drawable iconDrawable = ContextCompat.getDrawable(imageContext, R.drawable.module0);

            // Example: module number "No. 1.2" becomes "e1.2", then "e1x2", giving
            // android-images/e1x2.jpg under the app's external downloads folder.
            String imageName = elearning.getModuleNumber().replace("No. ", "e").replace(".", "x");
            String imagePath = imageContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + "android-images/" + imageName + ".jpg";
            // Relative form of the same file, resolved against the same folder in isFileExists.
            String path = "android-images/" + imageName + ".jpg";
            if (isFileExists(path)) {
                try {
                    // An image that cannot be decoded gives null and keeps the fallback icon.
                    Drawable downloadedDrawable = Drawable.createFromPath(imagePath);
                    if (downloadedDrawable != null) iconDrawable = downloadedDrawable;
                } catch (Resources.NotFoundException rnfe) {
                    Log.e("Missing Resource", imageName);
                }
            }

            viewHolder.iconView.setImageDrawable(iconDrawable);
        }
    }

    /**
     * Needs the context field, which onCreateViewHolder sets before any bind.
     */
    private boolean isFileExists (String fileName) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        return file.exists();
    }

    // This class holds the references to the UI elements needed for filtering
    protected class ViewHeader extends RecyclerView.ViewHolder {

        public ViewHeader(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Each header holder that is created replaces eSearch and wires fresh listeners onto
            // it.
            eSearch = view.findViewById(R.id.search_view);

            setupSearchView();

        }
    }

    // This class holds the references to the UI elements for an individual item in list
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.elearning_icon_view)
        ImageView iconView;

        @BindView(R.id.elearning_number_view)
        TextView numberView;

        @BindView(R.id.elearning_name_view)
        TextView titleView;

        @BindView(R.id.elearning_category_view)
        TextView summaryView;

        @BindView(R.id.required_text)
          TextView requiredTextView;

        @BindView(R.id.required_checkbox)
        ImageView requiredImageView;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public int getItemViewType(int position) {

        // Without the search header every row is an item; with it, only position 0 is the header.
        if (!searchviewVisible) {
            return TYPE_ITEM;
        } else {

            if (isPositionHeader(position))
                return TYPE_HEADER;

            return TYPE_ITEM;
        }

    }

    @Override
    public int getItemCount() {
        // Counts dataList, so while the header is on, the placeholder row is included in the
        // count.
        return dataList.size();
    }



    public ElearningList getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread, so
     * the rows shown change only in publishResults.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            Log.e("Filterfield", filterField);
            Log.e("Categoryfilterstring", categoryFilterString);
            Log.e("Filterstring", filterString);
            Log.e("Sortfield", sortField);
            if (sortAscending) {
                Log.e("sortascending", "true");
            } else {
                Log.e("sortascending", "false");
            }
            if (filterCategory) {
                Log.e("filtercategory", "true");
            } else {
                Log.e("filtercategory", "false");
            }

            // An empty constraint keeps the previous search text: after searching "fire",
            // filter("") still matches "fire" unless filterString was reset first.
            if (!constraint.toString().toLowerCase().equals("")) {
                filterString = constraint.toString().toLowerCase();
            }

            //Put search string in preferences
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // The search text in effect is saved under SearchString on each pass.
            editor.putString("SearchString", filterString);
            editor.apply();

            FilterResults results = new FilterResults();

            // Each pass starts from the full list the fragment handed over, not from the
            // previous result; dataList, which the shown rows read, changes only in publishResults.
            final List<ElearningList> list = listOfAllElearnings;
            if (listOfAllElearningsSet) {
                Log.e("listCreated", "true");
            } else {
                Log.e("listCreated", "false");
            }

            int count = list.size();
            final ArrayList<ElearningList> fList = new ArrayList<ElearningList>(count);

            // First step, the category filter; with filterCategory off, every item is copied.
            if (filterCategory) {
                for (int i = 0; i < count; i++) {
                    // Concatenating with "" turns a null category into the text "null" instead of
                    // throwing.
                    if (((""+list.get(i).getCategoryName()).toLowerCase().contains(categoryFilterString.toLowerCase()))) {
                        fList.add(list.get(i));
                    }
                }
            } else {
                for (int i = 0; i < count; i++) {
                        fList.add(list.get(i));
                }

            }

            //Keep items whose filter field or module number contains the search string
            final ArrayList<ElearningList> scList = new ArrayList<>(fList.size());
            for (int i = 0; i < fList.size(); i++) {
                String fieldText;
                if (filterField.equals("name")) {
                    fieldText = "" + fList.get(i).getName();
                } else if (filterField.equals("number")) {
                    fieldText = "" + fList.get(i).getModuleNumber();
                } else {
                    //same as name
                    fieldText = "" + fList.get(i).getName();
                }
                String numberText = "" + fList.get(i).getModuleNumber();
                // A row matches when either the chosen field or the module number contains the
                // search text, so number matches are found whatever filterField holds.
                if (fieldText.toLowerCase().contains(filterString.toLowerCase())
                        || numberText.toLowerCase().contains(filterString.toLowerCase())) {
                    scList.add(fList.get(i));
                }
            }

            // Sort HTML5 and online-enabled items first, then by name or number
            Collections.sort(scList,  (o1, o2) -> {
                //Normal (Ascending sort)
                if (sortAscending) {
                    if (sortField.equals("name")) {
                        // Boolean.compareTo with o2 first puts true before false. Summing the two
                        // flags gives this: an item that is HTML5 but not online, set against one
                        // that is online but not HTML5, scores -1 + 1 = 0 and is ordered by the
                        // tie-break.
                        int compareHtml5 = o2.getIsHTML5().compareTo(o1.getIsHTML5());
                        int compareEnabled = o2.getEnabledOnline().compareTo(o1.getEnabledOnline());
                        int firstOfSort = compareHtml5 + compareEnabled;
                        if (firstOfSort == 0) {
                            return (o1.getName().compareToIgnoreCase(o2.getName()));
                        }
                        return firstOfSort;
                    } else {
                        int compareHtml5 = o2.getIsHTML5().compareTo(o1.getIsHTML5());
                        int compareEnabled = o2.getEnabledOnline().compareTo(o1.getEnabledOnline());
                        int firstOfSort = compareHtml5 + compareEnabled;
                        if (firstOfSort == 0) {
                            // Module numbers compare as text, so "No. 10" sorts before "No. 2"
                            // because '1' < '2'.
                            return (o1.getModuleNumber().compareToIgnoreCase(o2.getModuleNumber()));
                        }
                        return firstOfSort;
                    }
                    //Reverse order (descending sort)
                } else {
                    // Descending reverses only the tie-break; items with both flags set still come
                    // first.
                    if (sortField.equals("name")) {
                        int compareHtml5 = o2.getIsHTML5().compareTo(o1.getIsHTML5());
                        int compareEnabled = o2.getEnabledOnline().compareTo(o1.getEnabledOnline());
                        int firstOfSort = compareHtml5 + compareEnabled;
                        if (firstOfSort == 0) {
                            return (o2.getName().compareToIgnoreCase(o1.getName()));
                        }
                        return firstOfSort;
                    } else {
                        int compareHtml5 = o2.getIsHTML5().compareTo(o1.getIsHTML5());
                        int compareEnabled = o2.getEnabledOnline().compareTo(o1.getEnabledOnline());
                        int firstOfSort = compareHtml5 + compareEnabled;
                        if (firstOfSort == 0) {
                            return (o2.getModuleNumber().compareToIgnoreCase(o1.getModuleNumber()));
                        } else {
                            return firstOfSort;
                        }
                    }
                }
            });

            int count2 = scList.size();
            final ArrayList<ElearningList> hrList;
            if (searchviewVisible) {
                //Copy scList to hrList with a placeholder element in the first row for the header
                 hrList = new ArrayList<>(count2 + 1);
                // The placeholder for the header row copies the last sorted item; header binding
                // never reads its data.
                hrList.add(scList.get(count2 - 1));
                for (int i = 0; i < count2; i++) {
                    hrList.add(scList.get(i));
                }

            } else {
                 hrList = new ArrayList<>(count2);
                for (int i = 0; i < count2; i++) {
                    hrList.add(scList.get(i));
                }
            }


            results.values = hrList;
            // The count includes the placeholder, so publishResults sees at least 1 whenever the
            // header is on.
            results.count = hrList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // With no matches, only the header placeholder is kept (taken from the full list)
            // so the search view stays on screen.
            if (results.count < 1) {
                final ArrayList<ElearningList> hrList;

                 hrList = new ArrayList<>(1);
                if (searchviewVisible) {
                    hrList.add(listOfAllElearnings.get(0));
                }

                results.values = hrList;

                Toast toast = Toast.makeText(context, "No results found", Toast.LENGTH_SHORT);

                // Resolves the theme's action bar size attribute to a resource id, which is then
                // read as a pixel size.
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                int actionBarHeight = context.getResources().getDimensionPixelSize(tv.resourceId);

                // Places the toast just below the search field. Example: top 0, height 48, action
                // bar 56 gives 0 + 48 + 56 + 15 = 119 px. Before search was ever opened there is no
                // search field, and the toast goes just below the action bar.
                int topOffset = (eSearch != null ? eSearch.getTop() + eSearch.getHeight() : 0) + actionBarHeight + 15;

                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,topOffset);

                toast.show();
            } else {
                //after successful filter
                if (filterCategory) {
                }
            }
            // Replaces the rows the adapter shows; notifyDataSetChanged then rebinds every row and
            // recomputes the view types.
            dataList = (ArrayList<ElearningList>) results.values;
            notifyDataSetChanged();

        }

    }

    void setupSearchView() {

        // Opens the search field expanded as soon as the header is created.
        eSearch.setIconified(false);
        eSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Reset first, because an empty constraint on its own would keep the old search
                // text.
                filterString = "";
                getFilter().filter("");

                final Handler handler = new Handler();
                // After 150 ms the keyboard is hidden, the header is turned off and the list is
                // filtered again, so the result no longer carries the placeholder row.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) eSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(eSearch.getWindowToken(), 0);

                        searchviewVisible = false;
                        getFilter().filter("");
                        notifyDataSetChanged();

                    }
                }, 150);
                // Returning true tells SearchView that the close was handled, so it skips its own
                // clearing and collapsing.
                return true;
            }
        });

        eSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Cleared on each text change so the next focus gain shows the keyboard again.
                focusHasBeenSet = false;
                if (TextUtils.isEmpty(newText)) {
                    getFilter().filter("");
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 150);
                    return true;

                } else {
                    Log.e("Text: ", newText);
                    getFilter().filter(newText);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            eSearch.setFocusable(true);
                            eSearch.requestFocusFromTouch();
                        }
                    }, 100);

                }

                return false;
            }
        });

        eSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Shows the keyboard on the first focus gain after a text change; later gains are
                // ignored until onQueryTextChange clears the flag.
                if (hasFocus && !focusHasBeenSet) {
                    showInputMethod(v.findFocus());
                    focusHasBeenSet = true;
                }
            }
        });

    }

        private boolean isPositionHeader ( int position){
            // Used only while searchviewVisible is true, which getItemViewType checks first.
            return position == 0;
        }

        private void showInputMethod(View view) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm!=null) {
                imm.showSoftInput(view, 0);
            }
        }

    }
