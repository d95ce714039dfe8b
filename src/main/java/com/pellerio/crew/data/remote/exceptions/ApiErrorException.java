/*
 * Unchecked exception that can carry the ResponseData of a failed API call, so the code that
 * catches it can inspect that data.
 */
package com.pellerio.crew.data.remote.exceptions;

import com.pellerio.crew.data.model.ResponseData;

public class ApiErrorException extends RuntimeException {

    private ResponseData data;

    /**
     * Leaves data null, so getData() returns null for this form.
     */
    public ApiErrorException() {

    }

    public ApiErrorException(ResponseData data) {
        this.data = data;
    }

    public ResponseData getData() {
        return data;
    }

}
