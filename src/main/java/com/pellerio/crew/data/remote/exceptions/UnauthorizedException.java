/*
 * Checked exception with no fields, so any method that throws it must declare or catch it.
 */
package com.pellerio.crew.data.remote.exceptions;

public class UnauthorizedException extends Exception {
}
