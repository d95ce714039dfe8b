/*
 * Extracts a zip archive in one streaming pass. Each entry's name is resolved against the target
 * directory, and the folder it needs is created if missing. File entries are then copied through a
 * single reused 8 KiB buffer.
 */
package com.pellerio.crew.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip archive into a directory.
 */
public class Unzipper {

    /**
     * There are no instances; unzip is static.
     */
    private Unzipper() {
    }

    /**
     * Writes every entry of zipFile under targetDirectory, creating subdirectories as needed and
     * overwriting files that exist.
     */
    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        // The stream is opened before the try, so a failed open leaves nothing to close. Once it
        // is open, the outer finally closes it however the loop ends, including on an IOException
        // from a later entry.
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry ze;
            byte[] buffer = new byte[8192];
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, ze.getName());
                // For a directory entry, the entry itself is the folder to ensure; for a file, it
                // is the parent. This gives files their folders even when the archive has no
                // entries for those folders.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                // A false result from mkdirs counts only when the folder still doesn't exist, so
                // an existing folder never fails.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Could not create directory: " + dir.getAbsolutePath());
                }
                if (ze.isDirectory()) {
                    continue;
                }
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    int count;
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // loop copies exactly one entry.
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
            }
        } finally {
            zis.close();
        }
    }
}
