package com.ixriren.android.photoviewlibrary;

public final class R {
    private R() {
    } // This class is never used as an object

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher = 2131034527;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131492942;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131558411;
        public static final int AppTheme = 2131558412;
    }
}
