package com.cyderix.record.model;

import java.util.List;

/**
 * The ids whose locations are asked for.
 */
public class LocationRequest {
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
