/*
 * Defines five plain constants, in declared order Create, Update, Reassign, Reschedule and Cancel.
 */
package com.cyderix.framework.model;

public enum ActionType {
    Create,
    Update,
    Reassign,
    Reschedule,
    Cancel
}
