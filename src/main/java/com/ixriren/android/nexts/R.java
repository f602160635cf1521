package com.ixriren.android.nexts;

public final class R {

    public static final class drawable {
        public static final int calendar_wheel_bg = 2131034380;
        public static final int calendar_wheel_val = 2131034381;

        private drawable() {
        }
    }

    public static final class id {
        public static final int menu_settings = 2131100282;

        private id() {
        }
    }

    public static final class menu {
        public static final int activity_main = 2131296256;

        private menu() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131558412;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131492942;
        public static final int cancel = 2131493020;
        public static final int confirm = 2131493031;
        public static final int hello_world = 2131493326;
        public static final int menu_settings = 2131493445;
        public static final int message_connect_fail = 2131493455;
        public static final int message_find_host_fail = 2131493470;
        public static final int message_res_fail = 2131493491;
        public static final int message_sdcard_shortage = 2131493492;
        public static final int message_server_download_file_not_found = 2131493497;
        public static final int phoneCall = 2131493654;
        public static final int title_activity_main = 2131493858;
        public static final int wrong = 2131493884;

        private string() {
        }
    }

    private R() {
    }
}
