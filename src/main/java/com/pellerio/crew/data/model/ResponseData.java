/*
 * Wraps an API reply as a result code, an optional server description and a typed content payload,
 * each filled by Gson from the keys in the constants. getErrorDescription turns the code into a
 * user-facing string from the app resources. For one code it returns the server's description
 * instead, and any code it does not list gets a generic message.
 */
package com.pellerio.crew.data.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.pellerio.crew.R;

public class ResponseData<T> {
    public static final String CODE = "Code";
    public static final String DESCRIPTION = "Description";
    public final static String CONTENT = "Content";

    /**
     * Gson sets this field reflectively, so the logging in setCode runs only when setCode is
     * called directly.
     */
    @SerializedName(CODE)
    private ApiErrorCode code;


    @SerializedName(CONTENT)
    private T content;

    @SerializedName(DESCRIPTION)
    private String description;


    public ApiErrorCode getCode() {
        return code;
    }

    public void setCode(ApiErrorCode code) {
        this.code = code;
        Log.e("The code:", code.toString());

    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    /**
     * code must be non-null, because switching on a null enum throws NullPointerException. The
     * three maintenance-mode codes share one message.
     */
    public String getErrorDescription(Context context) {

        switch (code) {
            case ERR_MAINTENANCEMODE:
            case ERR_GENERALMAINTENANCEMODE:
            case ERR_CLIENTMAINTENANCEMODE:
                return context.getString(R.string.ERR_CLIENTMAINTENANCEMODE);
            case ERR_STAWEBAPIINACTIVE:
                return context.getString(R.string.ERR_STAWEBAPIINACTIVE);
            case ERR_STAWEBAPIAPPLICATIONPROFILE:
                return context.getString(R.string.ERR_STAWEBAPIAPPLICATIONPROFILE);
            case ERR_NOACCESSTOREQUEST:
                return context.getString(R.string.ERR_NOACCESSTOREQUEST);
            case ERR_AUTHENTICATIONFAILED:
                return context.getString(R.string.ERR_AUTHENTICATIONFAILED);
            case ERR_COMPANYNOTFOUND:
                return context.getString(R.string.ERR_COMPANYNOTFOUND);
            case ERR_CONNECTIONTIMEOUT:
                return context.getString(R.string.ERR_CONNECTIONTIMEOUT);
            case ERR_INCORRECTPARAMETERVALUE:
                // the server's own description names the offending parameter
                return getDescription();
            case ERR_INVALIDFILEIDENTIFIER:
                return context.getString(R.string.ERR_INVALIDFILEIDENTIFIER);
            case ERR_REQUESTDOESNOTEXIST:
                return context.getString(R.string.ERR_REQUESTDOESNOTEXIST);
            // Any code not listed above, including any new ApiErrorCode constant, gets the generic
            // ERR_OTHER text.
            default:
                return context.getString(R.string.ERR_OTHER);
        }

    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
