package com.cyderix.inspection.glass.model;

import java.io.Serializable;

/**
 * A file to upload through the Glass API: its path.
 */
public class UploadInfoGlassModel implements Serializable {
	private String fileName;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
