package com.cyderix.mobile.document;

public final class R {
	public static final class style {
		public static final int AppBaseTheme = 2131427328;
		public static final int AppTheme = 2131427329;
	}
	public static final class string {
		public static final int extraStringId = 2131297067;
		public static final int upload_documents_too_large_error = 2131297047;
	}
}
