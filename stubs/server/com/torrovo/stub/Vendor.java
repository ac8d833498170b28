package com.torrovo.stub;

import java.util.Map;

final class Vendor {
    private Vendor() { }

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
    }
}
