package com.cyderix.mobile.actions;

public final class R {
	public static final class style {
		public static final int AppTheme = 0x7f0b0001;
		public static final int AppBaseTheme = 0x7f0b0000;
	}
	
	public static final class string {
		public static final int upload_documents_too_large_error = 0x7f090317;
		public static final int unidentifiedString = 0x7f09032b;
	}
}
