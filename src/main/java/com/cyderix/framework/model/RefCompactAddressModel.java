package com.cyderix.framework.model;

import com.cyderix.sqlite.annotation.Table;

/**
 * A short postal address of a reference owner; APOHelper copies it into a CompactAddressModel.
 */
@Table(name = "RefCompactAddressModel")
public class RefCompactAddressModel extends CompactAddressModel {
}
