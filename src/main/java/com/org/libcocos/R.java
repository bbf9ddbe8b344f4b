package com.org.libcocos;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int go = 0x7f0b002d;
        public static final int next = 0x7f0b002e;
        public static final int search = 0x7f0b002f;
        public static final int send = 0x7f0b0031;
        public static final int done = 0x7f0b002b;
    }
}
