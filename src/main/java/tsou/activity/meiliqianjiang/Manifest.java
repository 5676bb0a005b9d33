package tsou.activity.meiliqianjiang;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public final static class permission {
        public final static String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
