package com.cyderix.mobile.record;

public final class R {

    public static final class style {

        public static final int AppBaseTheme = 2131427328; // 0x7f0b0000

        public static final int AppTheme = 2131427329; // 0x7f0b0001
    }

    public static final class string {

        public static final int upload_documents_too_large_error = 2131297047; // 0x7f090317

        public static final int uploadMessage = 2131297067; // 0x7f09032b
    }

}
