package com.pellerio.crew.ui.elearning.list.categorylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.pellerio.crew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter and sort screen of the e-learning list. It gets "categories" (String[]), "sortascending"
 * and "sortfield", and returns RESULT_OK with "selectedcategoryfilter" ("" for every category),
 * "sortascending", "selectedsort" and "selectedfilterfield" ("name" or "number"), and
 * "filtercategory" ("true" when one category is picked, else "false"). Back returns
 * RESULT_CANCELED without extras.
 */
public class CategoryListActivity extends AppCompatActivity {

    /**
     * The category picked last, or null when every category is shown. It is checked again the
     * next time this screen opens.
     */
    public static String selectedFilter;

    private ListView categoryListView;
    private RadioGroup sortFieldGroup;
    private RadioGroup sortOrderGroup;
    private final List<String> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        setTitle(R.string.category_list_screen_title);

        Intent intent = getIntent();
        String[] given = intent.getStringArrayExtra("categories");
        boolean sortAscending = intent.getBooleanExtra("sortascending", true);
        String sortField = intent.getStringExtra("sortfield");

        // Row 0 stands for every category.
        categories.add(getString(R.string.category_list_all_categories));
        if (given != null) {
            for (String category : given) {
                categories.add(category);
            }
        }

        categoryListView = findViewById(R.id.category_list_view);
        categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        categoryListView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_single_choice, categories));
        int selected = selectedFilter == null ? 0 : categories.indexOf(selectedFilter);
        categoryListView.setItemChecked(selected < 0 ? 0 : selected, true);

        sortFieldGroup = findViewById(R.id.category_sort_field_group);
        sortFieldGroup.check("name".equals(sortField) ? R.id.category_sort_name : R.id.category_sort_number);

        sortOrderGroup = findViewById(R.id.category_sort_order_group);
        sortOrderGroup.check(sortAscending ? R.id.category_sort_ascending : R.id.category_sort_descending);

        Button applyButton = findViewById(R.id.category_apply_button);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
    }

    private void returnSelection() {
        int position = categoryListView.getCheckedItemPosition();
        boolean oneCategory = position > 0;
        String field = sortFieldGroup.getCheckedRadioButtonId() == R.id.category_sort_name ? "name" : "number";

        selectedFilter = oneCategory ? categories.get(position) : null;

        Intent result = new Intent();
        result.putExtra("selectedcategoryfilter", oneCategory ? categories.get(position) : "");
        result.putExtra("sortascending", sortOrderGroup.getCheckedRadioButtonId() == R.id.category_sort_ascending);
        result.putExtra("selectedsort", field);
        result.putExtra("selectedfilterfield", "name");
        result.putExtra("filtercategory", oneCategory ? "true" : "false");
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
