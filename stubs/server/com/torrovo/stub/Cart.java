package com.torrovo.stub;

import java.util.Map;

final class Cart {
    private Cart() { }

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
    }
}
