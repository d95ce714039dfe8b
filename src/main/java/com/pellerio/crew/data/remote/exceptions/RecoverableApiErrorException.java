/*
 * Unchecked exception with no message or payload; callers can tell it apart only by its type.
 */
package com.pellerio.crew.data.remote.exceptions;

public class RecoverableApiErrorException extends RuntimeException {

    public RecoverableApiErrorException() {

    }

}
