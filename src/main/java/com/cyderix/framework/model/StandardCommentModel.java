/*
 * Stored standard comment with three string columns and one Boolean column, each reached through
 * an accessor that passes the value through unchanged.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A standard comment from /v4/settings/comments: its id, text, group and whether the inspector
 * marked it as a favorite.
 */
@Table(name = "StandardCommentModel")
public class StandardCommentModel extends AMBaseModel {
    @Column(name = "Id")
    private String id;

    @Column(name = "Comments")
    private String comments;

    /**
     * The group is kept only by its text, not as a link to a group model.
     */
    @Column(name = "Group_text")
    private String group_text;

    /**
     * A boxed Boolean, unlike the text flags elsewhere: null means unset, and unboxing it in an if
     * test throws NullPointerException.
     */
    @Column(name = "IsFavorite")
    private Boolean isFavorite;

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

    public String getGroup_text() {
        return group_text;
    }

    public void setGroup_text(String group_text) {
        this.group_text = group_text;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
