package com.esri.arcgis.android;

public final class R {
    public static final class style {
        public static final int AppTheme = 2131427329;

    }

    public static final class string {
        public static final int app_name = 2131296389;
    }
}
