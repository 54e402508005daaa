package com.cyderix.framework;

/**
 * Rest to ModelType definition translation
 */
public enum EntityType {
    /**
     * Each owner kind appears in two forms, an ASI form and an ASIT form.
     */
    RecordTypeASI,
    RecordTypeASIT,
    RecordASI,
    RecordASIT,
    CheckListASI,
    CheckListASIT,
    InspectionASI,
    InspectionASIT
}
