package com.brivevel;

public final class Manifest {
    public static final class permission {
        /**
         * Name is the app package com.brivevel plus .permission.JPUSH_MESSAGE.
         */
        public static final String JPUSH_MESSAGE="com.brivevel.permission.JPUSH_MESSAGE";
    }
}
