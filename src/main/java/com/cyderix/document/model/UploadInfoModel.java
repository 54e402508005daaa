package com.cyderix.document.model;

/**
 * A file to upload: its path, MIME type and description, as in DocumentModel. It is posted as the
 * upload's fileInfo JSON.
 */
public class UploadInfoModel {
    private String fileName;

    private String type;

    private String description;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
