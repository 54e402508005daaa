package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Table;

/**
 * A field value of a checklist custom table row. Callers use it only as a type.
 */
@Table(name = "GuideSheetASITValueFieldModel")
public class GuideSheetASITValueFieldModel extends AMBaseModel {
}
