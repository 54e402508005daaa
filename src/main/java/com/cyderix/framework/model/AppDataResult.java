/*
 * Empty model bound to the AppDataResult table; it adds no fields beyond inherited ones.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "AppDataResult")
public class AppDataResult extends AMBaseModel implements Serializable {

}
