package com.torrovo.stub;

import java.util.Map;

final class Orders {
    private Orders() { }

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
    }
}
