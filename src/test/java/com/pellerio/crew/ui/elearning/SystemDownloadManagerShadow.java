package com.pellerio.crew.ui.elearning;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's DownloadManager as Robolectric's, with what the system does and Robolectric's leaves
 * out: download ids start at 1 (Robolectric's at 0, the id a queued Downloadedcontent row holds); a
 * query reports each download's media type (the one its request set) and keeps only the statuses
 * it asks for; a download not yet started is pending.
 */
@Implements(DownloadManager.class)
public class SystemDownloadManagerShadow extends ShadowDownloadManager {

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        if (ReflectionHelpers.<Long>getStaticField(ShadowDownloadManager.class, "queueCounter") < 0) {
            ReflectionHelpers.setStaticField(ShadowDownloadManager.class, "queueCounter", 0L);
        }
        return super.enqueue(request);
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        Integer statuses = ReflectionHelpers.getField(query, "mStatusFlags");
        MatrixCursor result = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_MEDIA_TYPE,
                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES});
        Cursor all = super.query(query);
        while (all.moveToNext()) {
            ShadowRequest request = shadowOf(getRequest(all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID))));
            int status = request.getStatus() == 0 ? DownloadManager.STATUS_PENDING : request.getStatus();
            if (statuses == null || (statuses & status) != 0) {
                result.addRow(new Object[]{request.getId(), status, request.getTitle(), request.getDestination(),
                        request.getMimeType(), request.getBytesSoFar(), request.getTotalSize()});
            }
        }
        all.close();
        return result;
    }
}
