/*
 * Holds one server_Key string; the no-argument constructor leaves it null.
 */
package com.torrovo.Pojo;

public class KeysF {
    public String server_Key;

    public KeysF() {
    }

    public KeysF(String server_Key) {

        this.server_Key = server_Key;
    }
}
