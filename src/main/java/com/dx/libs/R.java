package com.dx.libs;

public final class R {
    public static final class string {
        public static final int app_name = 2131296272;
        public static final int install_immediate = 2131296338;
        public static final int install_title = 2131296339;
        public static final int update_cancel = 2131296406;
        public static final int update_ignore = 2131296407;
        public static final int update_immediate = 2131296408;
        public static final int update_title = 2131296409;
        public static final int update_version_name = 2131296410;
    }
}
