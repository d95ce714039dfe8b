/*
 * Registers the DownloadedContent put, get and delete resolvers with StorIO, passed in the order
 * put, get, delete.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class DownloadedContentSQLiteTypeMapping extends SQLiteTypeMapping<DownloadedContent> {
@SuppressWarnings("unchecked")
        public DownloadedContentSQLiteTypeMapping() {
        super(
        new DownloadedContentStorIOSQLitePutResolver(),
        new DownloadedContentStorIOSQLiteGetResolver(),
        new DownloadedContentStorIOSQLiteDeleteResolver()
        );
        }
        }
