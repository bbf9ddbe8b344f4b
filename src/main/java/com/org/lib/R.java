package com.org.lib;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int alert_dialog_title = 2131427367;
        public static final int cancle = 2131427369;
        public static final int confirm = 2131427370;
        public static final int game_exit = 2131427372;

        private string() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2131623936;

        private xml() {
        }
    }
}
