package com.pellerio.crew.data.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper holding a "Status" string and the "ResponseData" payload.
 */
public class Envelope<T> {

    public static final String SUCCESS = "SUCCESS";
    public static final String DATA = "ResponseData";
    public static final String STATUS = "Status";

    @SerializedName(STATUS)
    private String status;
    @SerializedName(DATA)
    private ResponseData<T> data;

    /**
     * Wraps the specified content in a successful envelope.
     */
    public static <T> Envelope<T> wrap(T content) {
        // Builds an envelope locally. The status is set to SUCCESS so that isSuccess() is true.
        ResponseData<T> envelopeData = new ResponseData<>();
        envelopeData.setContent(content);

        Envelope<T> envelope = new Envelope<>();
        envelope.setData(envelopeData);
        envelope.setStatus(SUCCESS);
        Log.e("Envelope", "Envelope");
        return envelope;
    }

    /**
     * Checks if the envelope holds a success response.
     */
    public boolean isSuccess() {
        // Exact, case-sensitive match on "SUCCESS". A null status or any other text gives false.
        return status != null && status.equals(SUCCESS);
    }

    /**
     * Gets the status of the envelope (not of the wrapped content!).
     */
    public String getStatus() {
        Log.e("Envelope status","Status");
        return status;
    }

    /**
     * Assigns the status for the envelope (not for the wrapped content!).
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Gets the data of the envelope, which wraps the actual content.
     */
    public ResponseData<T> getData() {
        Log.e("Envelope2","Envelope2");
        // Null when the JSON lacks "ResponseData", for example in an error reply.
        Log.e("Envelope3",String.valueOf(data));
        return data;
    }

    /**
     * Assigns the data of the envelope, which wraps the actual content.
     */
    public void setData(ResponseData<T> data) {
        Log.e("Setting response data", "Setting");
        this.data = data;
    }
}
