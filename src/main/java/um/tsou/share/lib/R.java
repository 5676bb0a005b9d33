package um.tsou.share.lib;

public final class R {
    public static final class id {
        public static final int title = 0x7f0a0090;
    }
}
