/*
 * Maps a DownloadedContent object onto the StorIO SQLite put operation for the "Downloadedcontent"
 * table. The insert query names only the table, the update query picks rows by "_id", and
 * mapToContentValues supplies the column values that either query writes. DefaultPutResolver
 * combines these three results when an object is put, so table and column names here must match
 * the table's schema.
 */
package com.pellerio.crew.data.model;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class DownloadedContentStorIOSQLitePutResolver extends DefaultPutResolver<DownloadedContent> {

    /**
     * {@inheritDoc}
     */
    @Override
    public InsertQuery mapToInsertQuery(DownloadedContent object) {
        return InsertQuery.builder()
                .table("Downloadedcontent")
                .build();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UpdateQuery mapToUpdateQuery(DownloadedContent object) {
        // Selects rows whose "_id" equals object.id, passed as a bound argument rather than
        // spliced into the SQL text.
        return UpdateQuery.builder()
                .table("Downloadedcontent")
                .where("_id = ?")
                .whereArgs(object.id)
                .build();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ContentValues mapToContentValues(DownloadedContent object) {
        // The initial capacity of 14 matches the fourteen columns put below; it only presizes the
        // map.
        ContentValues contentValues = new ContentValues(14);

        contentValues.put("CurrentDownloading", object.currentDownloading);
        contentValues.put("FolderPath", object.folderPath);
        contentValues.put("Error", object.error);
        contentValues.put("ContentSize", object.contentSize);
        contentValues.put("FolderTitle", object.folderTitle);
        contentValues.put("Name", object.downloadName);
        contentValues.put("ModuleId", object.moduleId);
        contentValues.put("ModuleVersion", object.moduleVersion);
        contentValues.put("Completed", object.completed);
        contentValues.put("DownloadedPercent", object.downloadPercent);
        // The key column is written as well, so an insert stores the object's own id and an update
        // rewrites the same value it matched on.
        contentValues.put("_id", object.id);
        contentValues.put("ErrorMessage", object.errorMessage);
        contentValues.put("DownloadId", object.downloadId);
        contentValues.put("DownloadUrl", object.downloadUrl);

        return contentValues;
    }
}
