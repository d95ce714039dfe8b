/*
 * Rebuilds a DownloadedContent from the current cursor row, looking up each column by name, so
 * every column named here must be in the query result.
 */
package com.pellerio.crew.data.model;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class DownloadedContentStorIOSQLiteGetResolver extends DefaultGetResolver<DownloadedContent> {

@Override
public DownloadedContent mapFromCursor(Cursor cursor) {
        DownloadedContent object = new DownloadedContent();
        // Each wrapper column is checked for null first, so a null column stays null in the object
        // rather than turning into false or 0.
        if (!cursor.isNull(cursor.getColumnIndex("CurrentDownloading"))) {
        // Only a stored 1 reads as true; 0 or any other number, such as 2, gives false.
        object.currentDownloading = cursor.getInt(cursor.getColumnIndex("CurrentDownloading")) == 1;
        }
        object.folderPath = cursor.getString(cursor.getColumnIndex("FolderPath"));
        if (!cursor.isNull(cursor.getColumnIndex("Error"))) {
        object.error = cursor.getInt(cursor.getColumnIndex("Error")) == 1;
        }
        object.contentSize = cursor.getString(cursor.getColumnIndex("ContentSize"));
        object.folderTitle = cursor.getString(cursor.getColumnIndex("FolderTitle"));
        object.downloadName = cursor.getString(cursor.getColumnIndex("Name"));
        object.moduleId = cursor.getString(cursor.getColumnIndex("ModuleId"));
        object.moduleVersion = cursor.getString(cursor.getColumnIndex("ModuleVersion"));
        if (!cursor.isNull(cursor.getColumnIndex("Completed"))) {
        object.completed = cursor.getInt(cursor.getColumnIndex("Completed")) == 1;
        }
        if (!cursor.isNull(cursor.getColumnIndex("DownloadedPercent"))) {
        // Progress is copied as stored, with no clamping to a range.
        object.downloadPercent = cursor.getInt(cursor.getColumnIndex("DownloadedPercent"));
        }
        if (!cursor.isNull(cursor.getColumnIndex("_id"))) {
        object.id = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        object.errorMessage = cursor.getString(cursor.getColumnIndex("ErrorMessage"));
        // DownloadId is read as a long, like _id, and left null when the column is null.
        if (!cursor.isNull(cursor.getColumnIndex("DownloadId"))) {
        object.downloadId = cursor.getLong(cursor.getColumnIndex("DownloadId"));
        }
        object.downloadUrl = cursor.getString(cursor.getColumnIndex("DownloadUrl"));
        return object;
        }
        }
