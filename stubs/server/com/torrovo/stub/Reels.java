package com.torrovo.stub;

import java.util.Map;

final class Reels {
    private Reels() { }

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
    }
}
