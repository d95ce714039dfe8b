/*
 * Hidden settings screen that lets a user choose the web API base path once three number pickers
 * read 5, 3 and 8. Each picker's listener stores its value in its own field and then calls
 * tryToUnlock. When the three values match, tryToUnlock enables the confirm and environment
 * buttons and attaches their click handlers. The environment buttons only fill the path text
 * field. Confirm writes that field's text under the PathToWebApi key in the default shared
 * preferences, where the request-password screen reads it, and then closes this screen.
 */
package com.pellerio.crew.ui.login.developer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pellerio.crew.R;

public class DeveloperActivity extends AppCompatActivity {

    /**
     * Last value seen from each picker. They start at 0, the pickers' minimum, so the combination
     * check never unboxes a null.
     */
    private Integer np1value = 0;
    private Integer np2value = 0;
    private Integer np3value = 0;

    NumberPicker.OnValueChangeListener np1Listener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            np1value = picker.getValue();
            tryToUnlock();
        }
    };
    NumberPicker.OnValueChangeListener np2Listener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            np2value = picker.getValue();
            tryToUnlock();
        }
    };

    NumberPicker.OnValueChangeListener np3Listener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            np3value = picker.getValue();
            tryToUnlock();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_developermode);


        NumberPicker picker1 = findViewById(R.id.app_num_picker_1);
        NumberPicker picker2 = findViewById(R.id.app_num_picker_2);
        NumberPicker picker3 = findViewById(R.id.app_num_picker_3);

        // Each picker covers the single digits 0 to 9 and reports changes only to its own
        // listener.
        picker1.setMinValue(0);
        picker1.setMaxValue(9);
        picker1.setOnValueChangedListener(np1Listener);

        picker2.setMinValue(0);
        picker2.setMaxValue(9);
        picker2.setOnValueChangedListener(np2Listener);

        picker3.setMinValue(0);
        picker3.setMaxValue(9);
        picker3.setOnValueChangedListener(np3Listener);

    }

    /**
     * Runs after every picker change. Nothing happens unless all three stored values match, so a
     * wrong combination leaves the buttons as the layout set them. On each matching change the
     * three click listeners are set again, replacing the previous ones.
     */
    private void tryToUnlock() {
        Button confirm = findViewById(R.id.app_button_developer_confirm);
        Button testEnvironment = findViewById(R.id.app_button_testenvironment);
        Button productionEnvironment = findViewById(R.id.app_button_productionenvironment);
        final TextView pathToWebApi = findViewById(R.id.webapi_path);

        if (np1value == 5 && np2value == 3 && np3value == 8) {
            confirm.setEnabled(true);
            confirm.setAlpha(1f);
            testEnvironment.setEnabled(true);
            testEnvironment.setAlpha(1f);
            productionEnvironment.setEnabled(true);
            productionEnvironment.setAlpha(1f);


            // Saves whatever the path field holds at click time, whether typed by hand or filled
            // by an environment button. apply writes asynchronously, and finish closes the screen.
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("PathToWebApi", pathToWebApi.getText().toString());
                    editor.apply();
                    finish();
                }
            });

            // The environment buttons only fill the field. Nothing is stored until confirm is
            // pressed.
            testEnvironment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    pathToWebApi.setText("http://demo.example/STA40WEBAPI/");
                }
            });

            productionEnvironment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    pathToWebApi.setText("https://app.example/STA40WEBAPI/");

                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
