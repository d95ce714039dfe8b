package com.pellerio.crew.data.local;

import android.os.StatFs;

import java.util.Locale;

/**
 * Disk space of the file system holding a path, and byte counts as text.
 */
public class StatUtils {

    private StatUtils() {
        throw new IllegalStateException("No instances please");
    }

    public static long totalMemory(String path) {
        StatFs statFs = new StatFs(path);
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }

    public static long freeMemory(String path) {
        StatFs statFs = new StatFs(path);
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    /**
     * For example 50000000000 gives "50.0 GB" with si (units of 1000) and "46.6 GiB" without
     * (units of 1024).
     */
    public static String humanize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
