package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A blob of app data kept on the server under a container and blob name (/v3/appdata), such as the
 * saved searches as JSON text.
 */
@Table(name = "AppDataModel")
public class AppDataModel extends AMBaseModel {
    @Column(name = "Container")
    private String container;

    @Column(name = "BlobName")
    private String blobName;

    @Column(name = "AppData")
    private String appData;

    public void setContainer(String container) {
        this.container = container;
    }

    public void setBlobName(String blobName) {
        this.blobName = blobName;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }
}
