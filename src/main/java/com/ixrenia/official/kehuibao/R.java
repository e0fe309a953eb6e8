package com.ixrenia.official.kehuibao;

public final class R {
    private R() {}

    public static final class color {
        public static int khb_status_bar = 0x7f020005;
        public static int khb_nav_bar = 0x7f020004;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher = 0x7f040006;
        public static int kehuibao_logo = 0x7f040007;

        private drawable() {}
    }

    public static final class string {
        public static int app_name = 0x7f080001;
        public static int khb_app_id = 0x7f080009;
        public static int khb_app_key = 0x7f08000a;
        public static int wechat_app_id = 0x7f08000c;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f090000;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f0b0000;
        public static int data_extraction_rules = 0x7f0b0001;
        public static int file_paths = 0x7f0b0002;

        private xml() {}
    }
}
