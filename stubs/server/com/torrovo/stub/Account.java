package com.torrovo.stub;

import java.util.Map;

final class Account {
    private Account() { }

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
    }
}
