package com.torrovo.stub;

import java.util.Map;

final class Catalogue {
    private Catalogue() { }

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
    }
}
