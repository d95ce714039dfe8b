/*
 * Holds the state of one downloadable content item (its name, folder, size, progress and error
 * status) for Gson and for the StorIO table "Downloadedcontent". Columns reuse the JSON key
 * spelling, except that downloadName is stored in column "Name" while its key is "DownloadName".
 * Every non-string field is a wrapper type, so any of them can be null, and the get resolver keeps
 * null columns as null. The key id is reached only from this package, by the resolvers.
 */
package com.pellerio.crew.data.model;

import com.google.gson.annotations.SerializedName;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteColumn;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteType;

@StorIOSQLiteType(table = "Downloadedcontent")
public class DownloadedContent {

    /**
     * JSON keys for the fields below; each one except DOWNLOAD_NAME equals its column name.
     */
    public static final String MODULE_ID = "ModuleId";
    public static final String DOWNLOAD_ID = "DownloadId";
    public static final String DOWNLOAD_NAME = "DownloadName";
    public static final String FOLDERPATH = "FolderPath";
    public static final String CONTENTSIZE = "ContentSize";
    public static final String FOLDERTITLE = "FolderTitle";
    public static final String DOWNLOADPERCENT = "DownloadedPercent";
    public static final String MODULEVERSION = "ModuleVersion";
    public static final String DOWNLOADURL = "DownloadUrl";
    public static final String CURRENTDOWNLOADING = "CurrentDownloading";
    public static final String COMPLETED = "Completed";
    public static final String ERROR = "Error";
    public static final String ERRORMESSAGE = "ErrorMessage";

    /**
     * Local row key used by the delete resolver; it has no accessors.
     */
    @StorIOSQLiteColumn(key = true, name = "_id")
    Long id;

    @StorIOSQLiteColumn(name = "Name")
    @SerializedName(DOWNLOAD_NAME)
    String downloadName;

    @StorIOSQLiteColumn(name = "FolderPath")
    @SerializedName(FOLDERPATH)
    String folderPath;

    @StorIOSQLiteColumn(name = "ContentSize")
    @SerializedName(CONTENTSIZE)
    String contentSize;

    @StorIOSQLiteColumn(name = "FolderTitle")
    @SerializedName(FOLDERTITLE)
    String folderTitle;

    /**
     * Integer rather than int, so a record with no progress yet can hold null, which is distinct
     * from 0.
     */
    @StorIOSQLiteColumn(name = "DownloadedPercent")
    @SerializedName(DOWNLOADPERCENT)
    Integer downloadPercent;

    @StorIOSQLiteColumn(name = "ModuleId")
    @SerializedName(MODULE_ID)
    String moduleId;

    /**
     * Kept apart from id: id keys the local row, while downloadId is a separate value from JSON
     * with its own column.
     */
    @StorIOSQLiteColumn(name = "DownloadId")
    @SerializedName(DOWNLOAD_ID)
    Long downloadId;

    @StorIOSQLiteColumn(name = "ModuleVersion")
    @SerializedName(MODULEVERSION)
    String moduleVersion;

    @StorIOSQLiteColumn(name = "DownloadUrl")
    @SerializedName(DOWNLOADURL)
    String downloadUrl;

    /**
     * The three flags are Boolean, so each may be null (not set) as well as true or false. Callers
     * that unbox them must check for null first.
     */
    @StorIOSQLiteColumn(name = "CurrentDownloading")
    @SerializedName(CURRENTDOWNLOADING)
    Boolean currentDownloading;

    @StorIOSQLiteColumn(name = "Completed")
    @SerializedName(COMPLETED)
    Boolean completed;

    @StorIOSQLiteColumn(name = "Error")
    @SerializedName(ERROR)
    Boolean error;

    @StorIOSQLiteColumn(name = "ErrorMessage")
    @SerializedName(ERRORMESSAGE)
    String errorMessage;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(Long downloadId) {
        this.downloadId = downloadId;
    }

    public String getDownloadName() {
        return downloadName;
    }

    public void setDownloadName(String downloadName) {
        this.downloadName = downloadName;
    }

    /**
     * Accessor names lower-case the inner words, as in getFolderpath, while the fields are camel
     * case; callers must use these exact names.
     */
    public String getFolderpath() {
        return folderPath;
    }

    public void setFolderpath(String folderpath) {
        this.folderPath = folderpath;
    }

    public String getFoldertitle() {
        return folderTitle;
    }

    public void setFoldertitle(String foldertitle) {
        this.folderTitle = foldertitle;
    }

    public Integer getDownloadpercent() {
        return downloadPercent;
    }

    public void setDownloadpercent(Integer downloadpercent) {
        this.downloadPercent = downloadpercent;
    }

    public String getContentsize() {
        return contentSize;
    }

    public void setContentsize(String contentsize) {
        this.contentSize = contentsize;
    }

    public String getModuleversion() {
        return moduleVersion;
    }

    public void setModuleversion(String moduleversion) {
        this.moduleVersion = moduleversion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * The getter and setter spell this flag with different case: getCurrentDownloading and
     * setCurrentdownloading.
     */
    public Boolean getCurrentDownloading() {
        return currentDownloading;
    }

    public void setCurrentdownloading(Boolean currentdownloading) {
        this.currentDownloading = currentdownloading;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
