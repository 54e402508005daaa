package com.cyderix.framework.model;

import com.cyderix.sqlite.annotation.Table;

/**
 * A reference address (/v4/addresses, /v4/parcels/{id}/addresses). It carries AddressModel's
 * fields under AddressModel's column names; APOHelper copies it into an AddressModel.
 */
@Table(name = "RefAddressModel")
public class RefAddressModel extends AddressModel {
}
