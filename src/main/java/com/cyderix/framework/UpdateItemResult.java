package com.cyderix.framework;

import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * One entry of the reply to a create, update or delete call: the id of the item the platform
 * wrote, or no id and a message saying why it failed.
 */
@Table(name = "UpdateItemResult")
public class UpdateItemResult extends AMBaseModel {

    @Column(name = "Id")
    private String id;

    @Column(name = "Message")
    private String message;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
