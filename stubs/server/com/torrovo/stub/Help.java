package com.torrovo.stub;

import java.util.Map;

final class Help {
    private Help() { }

    static void register(Map<String, StubServer.Handler> t, Shop shop) {
    }
}
