/*
 * Holds three strings mapped to columns of the LayerSettingModel table: a layer name, an id field
 * name and that field's type. No method validates the type text or links layerName to any
 * LayerModel, and each setter stores its value as given.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "LayerSettingModel")
public class LayerSettingModel extends AMBaseModel implements Serializable {
  @Column(name = "LayerName")
  private String layerName;

  @Column(name = "IdField")
  private String idField;

  @Column(name = "IdFieldType")
  private String idFieldType;

  public String getLayerName() {
    return layerName;
  }

  public void setLayerName(String layerName) {
    this.layerName = layerName;
  }

  public String getIdField() {
    return idField;
  }

  public void setIdField(String idField) {
    this.idField = idField;
  }

  public String getIdFieldType() {
    return idFieldType;
  }

  public void setIdFieldType(String idFieldType) {
    this.idFieldType = idFieldType;
  }
}
