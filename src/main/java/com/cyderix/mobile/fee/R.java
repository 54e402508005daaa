package com.cyderix.mobile.fee;

public final class R {
	public static final class string {
		/**
		 * <p>Type: string</p>
		 *
		 */
		public static final int upload_documents_too_large_error=0x7f090317;
		/**
		 * <p>Type: string</p>
		 *
		 */
		public static final int extraStringId=0x7f09032b;
	}
	public static final class style {
		/**
		 * <p>Type: style</p>
		 *
		 */
		public static final int AppBaseTheme=0x7f0b0000;
		/**
		 * Application theme.

		 * <p>Type: style</p>
		 *
		 */
		public static final int AppTheme=0x7f0b0001;
	}
}
