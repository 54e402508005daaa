package com.cyderix.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a model field to a table column. Kept at runtime so the ORM and AMStrategy can read it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /**
     * What the database does with a referencing row when the referenced row changes.
     */
    enum ForeignKeyAction {
        SET_NULL, SET_DEFAULT, CASCADE, RESTRICT, NO_ACTION
    }

    /**
     * The column name; every use gives it.
     */
    String name();

    /**
     * Action on delete of the referenced row; only meaningful on a field that references a model.
     */
    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    /**
     * Action on update of the referenced row; only meaningful on a field that references a model.
     */
    ForeignKeyAction onUpdate() default ForeignKeyAction.NO_ACTION;
}
