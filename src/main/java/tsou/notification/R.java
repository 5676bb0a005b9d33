package tsou.notification;

public final class R {
    public static final class drawable {
        public static final int bg = 0x7f020016;
        public static final int btn = 0x7f02009f;
        public static final int close = 0x7f0200cd;
        public static final int dialog_line = 0x7f0200f6;
        public static final int notification = 0x7f02020c;
        public static final int notification_bg = 0x7f02020d;
        public static final int notification_btn_enter_app = 0x7f02020e;
        public static final int notification_exit = 0x7f02020f;
        public static final int notification_msg_bg = 0x7f020211;
        public static final int notification_text_bg = 0x7f020212;
    }
    public static final class id {
        public static final int AppText = 0x7f0a0027;
        public static final int btnEnterApp = 0x7f0a002a;
        public static final int btnExit = 0x7f0a0028;
        public static final int message = 0x7f0a0029;
    }
    public static final class layout {
        public static final int activity_notification = 0x7f030001;
        public static final int activity_notification_temp = 0x7f030002;
    }
}
