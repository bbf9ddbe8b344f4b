package com.org.bugly;

public final class R {
    private R() {
    }
}
