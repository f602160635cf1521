package com.ixriren.android.uc.common;

public final class R {

    private R() {
    } // This class is never used as an object

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131492942;
        public static final int hello = 2131493325;
    }

    public static final class layout {
        private layout() {
        }

        public static final int main = 2131230821;
    }
}
