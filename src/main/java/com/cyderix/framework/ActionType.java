/*
 * Lists five action kinds: create, update, reassign, reschedule, cancel.
 */
package com.cyderix.framework;

public enum ActionType {
    Create,
    Update,
    Reassign,
    Reschedule,
    Cancel
}
