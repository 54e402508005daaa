package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Table;

/**
 * A field definition of a checklist custom table subgroup. Callers use it only as a type.
 */
@Table(name = "GuideSheetASITMetaFieldModel")
public class GuideSheetASITMetaFieldModel extends AMBaseModel {
}
