/*
 * Holds one map service entry as a persistable, serializable bean whose fields are filled and read
 * only through plain getters and setters, with no validation or defaults. The annotations name the
 * table and one column per field, and the two nested settings fields are declared with cascading
 * update and delete. Every field starts null, including the Boolean flags.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "MapServiceModel")
public class MapServiceModel extends AMBaseModel implements Serializable {

    @Column(name = "Url")
    private String url;

    /**
     * The Java name and the column name differ here ("order" against "Morder"), so any query or
     * mapping by column has to use "Morder".
     */
    @Column(name = "Morder")
    private String order;

    @Column(name = "Name")
    private String name;

    /**
     * Boxed Boolean, so it can be null; unboxing getIsEsri() into a boolean then throws
     * NullPointerException.
     */
    @Column(name = "IsEsri")
    private Boolean isEsri;

    @Column(name = "SecuritySettings", onUpdate = Column.ForeignKeyAction.CASCADE, onDelete = Column.ForeignKeyAction.CASCADE)
    private GisSecuritySettingsModel securitySettings;

    @Column(name = "IsCheck")
    private Boolean isCheck;

    @Column(name = "GisServiceId")
    private String gisServiceId;

    @Column(name = "LayerSettings", onUpdate = Column.ForeignKeyAction.CASCADE, onDelete = Column.ForeignKeyAction.CASCADE)
    private List<LayerSettingModel> layerSettings;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGisServiceId() {
        return gisServiceId;
    }

    public void setGisServiceId(String gisServiceId) {
        this.gisServiceId = gisServiceId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(Boolean isCheck) {
        this.isCheck = isCheck;
    }


    public Boolean getIsEsri() {
        return isEsri;
    }

    public void setIsEsri(Boolean isEsri) {
        this.isEsri = isEsri;
    }

    public GisSecuritySettingsModel getSecuritySettings() {
        return securitySettings;
    }


    public void setSecuritySettings(GisSecuritySettingsModel securitySettings) {
        this.securitySettings = securitySettings;
    }


    public List<LayerSettingModel> getLayerSettings() {
        return layerSettings;
    }


    /**
     * Keeps the caller's list object itself, so later changes to that list show up through this
     * model.
     */
    public void setLayerSettings(List<LayerSettingModel> layerSettings) {
        this.layerSettings = layerSettings;
    }

}
