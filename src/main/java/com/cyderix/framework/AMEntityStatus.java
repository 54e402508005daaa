package com.cyderix.framework;

/**
 * Provide the status to the bean which will be written to the server
 */
public enum AMEntityStatus {
    /**
     * Appending a constant keeps existing ordinals; reordering or inserting shifts every later
     * ordinal().
     */
    Unchanged, NewCreated, Successful, Modified, Submitting, Failed, Deleted
}
