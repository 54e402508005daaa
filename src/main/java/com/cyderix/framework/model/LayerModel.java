/*
 * Describes one layer as a persistence record. It holds an Integer id and a name, a parent id and
 * a list of sub-layer ids that link layers by id, a visibility default, scale bounds and a list of
 * GisFieldModel fields. The accessors only read and write fields. Nothing checks that a parent id
 * and the sub-layer lists agree, or that the two scales are ordered.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "LayerModel")
public class LayerModel extends AMBaseModel implements Serializable {
  @Column(name = "Id")
  private Integer id;

  @Column(name = "Name")
  private String name;

  @Column(name = "ParentLayerId")
  private Integer parentLayerId;

  @Column(name = "DefaultVisibility")
  private Boolean defaultVisibility;

  /**
   * The list columns and both Float scale columns declare cascading delete and update. The list
   * getters return the stored list itself, so edits made through a returned list change this
   * model.
   */
  @Column(name = "SubLayerIds", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
  private List<Integer> subLayerIds;

  /**
   * This value is a Float, so null means unset, and nothing requires minScale to be below or above
   * maxScale.
   */
  @Column(name = "MinScale", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
  private Float minScale;

  @Column(name = "MaxScale", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
  private Float maxScale;

  @Column(name = "Fields", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
  private List<GisFieldModel> fields;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Integer getParentLayerId() {
    return parentLayerId;
  }

  public void setParentLayerId(Integer parentLayerId) {
    this.parentLayerId = parentLayerId;
  }

  public Boolean getDefaultVisibility() {
    return defaultVisibility;
  }

  public void setDefaultVisibility(Boolean defaultVisibility) {
    this.defaultVisibility = defaultVisibility;
  }

  public List<Integer> getSubLayerIds() {
    return subLayerIds;
  }

  public void setSubLayerIds(List<Integer> subLayerIds) {
    this.subLayerIds = subLayerIds;
  }

  public Float getMinScale() {
    return minScale;
  }

  public void setMinScale(Float minScale) {
    this.minScale = minScale;
  }

  public Float getMaxScale() {
    return maxScale;
  }

  public void setMaxScale(Float maxScale) {
    this.maxScale = maxScale;
  }

  public List<GisFieldModel> getFields() {
    return fields;
  }

  public void setFields(List<GisFieldModel> fields) {
    this.fields = fields;
  }
}
