package org.cocos2dx.javascript.wrapper;

public final class R {

    public static final class string {

        public static final int done = 0x7f0e007d;
        public static final int go = 0x7f0e008a;
        public static final int next = 0x7f0e00d1;
        public static final int search = 0x7f0e00da;
        public static final int send = 0x7f0e00dc;
        private string() {}
    }

    private R() {}

}
