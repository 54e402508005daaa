/*
 * Holds string and int constants for dynamic form fields: field type names, keys for a view tag
 * map used with drill-down fields, parent and child series types, placeholder values, row and font
 * sizes, entity state names and security type codes. The class has only static final fields and no
 * methods.
 */
package com.cyderix.mobile.util;

public class ASIConstants {

    /**
     * dynamic field type
     */
    public static final String FieldType_DateField = "Date";

    public static final String FieldType_MoneyField = "Money";

    public static final String FieldType_TextArea = "TextArea";

    public static final String FieldType_CheckBox = "CheckBox";

    public static final String FieldType_NumberField = "Number";

    public static final String FieldType_PickerView = "DropdownList";

    public static final String FieldType_TextField = "Text";

    public static final String FieldType_TimeField = "Time";

    /**
     * The type name is the whole literal, including the parentheses and the slash.
     */
    public static final String FieldType_Radio = "Radio(Y/N)";

    public static final String GroupTitle_NotDefined = "Others";

    public static final String GROUP_SEPERATOR = "-";

    /**
     * tag-related constants
     */
    public static final String ViewTagMap_Key_DrillId = "DrillId";

    public static final String ViewTagMap_Key_FieldName = "FieldName";

    public static final String ViewTagMap_Key_FieldValue = "FieldValue";

    public static final String ViewTagMap_Key_drillParentFieldName = "DrillParentFieldName";

    public static final String ViewTagMap_Key_drillParentFieldValue = "DrillParentFieldValue";

    public static final String ASIDrilldownSerieType_Parent = "Parent";

    public static final String ASIDrilldownSerieType_Child = "Child";

    /**
     * This is the four-letter text null, not a null reference, so comparisons must use equals
     * against this string.
     */
    public static final String ASIDrilldownFieldValue_NULL = "null";

    /**
     * placeholder
     */
    public static final String FieldValue_PlaceHolder_Empty = "";

    public static final String FieldValue_PlaceHolder_Select = "field_select";

    public static final String FieldValue_PlaceHolder_Select_Required = "field_select_required";

    public static final String FieldValue_PlaceHolder_Required = "field_required";

    public static final String FieldValue_PlaceHolder_TextArea = "Enter text here.";

    /**
     * group layout
     */
    public static final int Group_VMargin = 10;

    /**
     * Row Info
     */
    public static final int HeightForTextResizing = Integer.MAX_VALUE;

    public static final int ItemRow_TextLine_Height = 20;

    public static final int FieldFont_Normal = 15;

    public static final int FieldFont_GroupTitle = 15;

    public static final int ItemRow_Height = 60;

    public static final int SubGroupTitle_Height = 50;

    public static final String EntityState_Added = "Added";

    /**
     * Names and values differ here and below: Modified is stored as Updated and UnChanged as
     * Normal, so string comparisons must use these values.
     */
    public static final String EntityState_Modified = "Updated";

    public static final String EntityState_Deleted = "Deleted";

    public static final String EntityState_UnChanged = "Normal";

    public static final String EntityState_Detached = "Detached";

    public static final String SecurityType_ReadOnly = "R";

    public static final String SecurityType_Full = "F";
}
