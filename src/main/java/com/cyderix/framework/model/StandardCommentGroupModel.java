package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Table;

/**
 * A standard comment group from /v4/settings/comments/groups. Callers use it only as a type.
 */
@Table(name = "StandardCommentGroupModel")
public class StandardCommentGroupModel extends AMBaseModel {
}
