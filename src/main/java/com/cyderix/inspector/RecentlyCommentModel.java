package com.cyderix.inspector;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A result comment the inspector used recently. Id is the inspection the comment was given to;
 * comments saved for reuse have no id.
 */
@Table(name = "RecentlyCommentModel")
public class RecentlyCommentModel extends AMBaseModel {
    @Column(name = "Id")
    private String id;

    @Column(name = "Comments")
    private String comments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
