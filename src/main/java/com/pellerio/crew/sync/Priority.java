/*
 * Shared priority levels for sync jobs; the job queue runs a higher value sooner.
 */
package com.pellerio.crew.sync;

public class Priority {
    public static int LOW = 0;
    public static int MID = 500;
    public static int HIGH = 1000;
}
