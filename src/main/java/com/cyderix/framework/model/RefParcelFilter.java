package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * The filter of a reference parcel search. Callers use it only as a type.
 */
@Table(name = "RefParcelFilter")
public class RefParcelFilter extends AMBaseModel implements Serializable {
}
