package com.pellerio.crew.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.pellerio.crew.R;

public class DialogUtils {

    /**
     * Tells the user that the action needs a connection. The context must be an activity with an
     * AppCompat theme.
     */
    public static void showActionNotAvailableDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.action_not_available_title)
                .setMessage(R.string.action_not_available_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
