/*
 * Deletes the "Downloadedcontent" row whose _id equals the object's id, so the object must carry
 * the local key, not only its downloadId or moduleId.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class DownloadedContentStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<DownloadedContent> {

    @Override
    public DeleteQuery mapToDeleteQuery(DownloadedContent object) {
        return DeleteQuery.builder()
                .table("Downloadedcontent")
                .where("_id = ?")
                .whereArgs(object.id)
                .build();
    }

}
