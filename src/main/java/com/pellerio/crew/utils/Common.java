package com.pellerio.crew.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Common {

    /**
     * Day, month, year and time, e.g. 24/12/2018 13:05, as the other dates in the app. Not thread
     * safe: use it on the main thread only.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
}
