/*
 * File helpers with no instances: one streams an HTTP response body into a file under the app's
 * private files directory, the other removes a directory tree depth first.
 */
package com.pellerio.crew.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import timber.log.Timber;

public class FileUtils {

    private FileUtils() {
        // Throwing, not just hiding the constructor, also stops an instance made by reflection.
        throw new IllegalStateException("No instances please");
    }

    /**
     * Writes the body to filesDir/dirName/fileName and returns the file's absolute path, or null
     * when it could not be written.
     */
    public static String writeResponseBodyToDisk(Context context, ResponseBody body, String dirName, String fileName) {
        File dir = new File(context.getFilesDir(), dirName);
        // The directory is created only when missing; if creation fails, null is returned before
        // any file is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            Timber.e("Could not create directory " + dir.getAbsolutePath());
            return null;
        }
        File file = new File(dir, fileName);

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[4096];
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);
            int read;
            // read returns -1 at the end, and only the bytes read are written, since the last
            // chunk is usually short: a 10000-byte body goes out as 4096, 4096 and 1808.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Timber.e(e, "Could not write " + file.getAbsolutePath());
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Timber.e(e, "Could not close " + file.getAbsolutePath());
            }
        }
    }

    /**
     * Deletes the directory with everything in it; returns whether it is gone.
     */
    public static boolean deleteDirectory(File directory) {
        // listFiles is null for a plain file or on an I/O error, so the loop is skipped and only
        // the delete below runs.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Nested results are ignored; whatever stays behind makes the final delete of
                    // this directory return false.
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        return directory.delete();
    }
}
