package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Table;

/**
 * A street suffix from /v4/settings/addresses/streetSuffixes. Callers use it only as a type.
 */
@Table(name = "RefStreetSuffixModel")
public class RefStreetSuffixModel extends AMBaseModel {
}
