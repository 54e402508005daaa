package com.cyderix.mobile.map;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * One sublayer of a dynamic map service, as shown in the layer list: its layer id and name, the
 * service it belongs to, and whether it is switched on.
 */
@Table(name = "LayersInfoModel")
public class LayersInfoModel extends AMBaseModel {
    @Column(name = "Id")
    private int id;

    @Column(name = "Name")
    private String name;

    @Column(name = "ServiceName")
    private String serviceName;

    @Column(name = "ServiceUrl")
    private String serviceUrl;

    @Column(name = "IsActive")
    private boolean isActive;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }
}
