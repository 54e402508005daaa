package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Table;

/**
 * The Civic ID profile of the signed-in user, read from /v4/civicid/profile and kept by the
 * authorization manager. Callers use it only as a type.
 */
@Table(name = "CivicIdProfileModel")
public class CivicIdProfileModel extends AMBaseModel {
}
