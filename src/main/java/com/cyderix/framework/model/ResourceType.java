/*
 * Contract that exposes an entity type, a resource path and a name, all strings.
 */
package com.cyderix.framework.model;

public interface ResourceType {
    String getEntityType();

    String getResourcePath();

    String getName();
}
