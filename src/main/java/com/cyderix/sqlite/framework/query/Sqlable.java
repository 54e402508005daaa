/*
 * Contract for objects that can render themselves as SQL text through toSql.
 */
package com.cyderix.sqlite.framework.query;

public interface Sqlable {

    String toSql();
}
