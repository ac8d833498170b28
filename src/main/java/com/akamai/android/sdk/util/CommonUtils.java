/*
 * Helpers that build comma-separated "key: value" text and read a whole file into a byte array.
 */
package com.akamai.android.sdk.util;

import com.akamai.android.sdk.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CommonUtils {
    public static void append(StringBuilder s, String key, Object value) {
        append(s, key, value, false);
    }

    /**
     * Appends a separator only after existing content; ("a",1) then ("b",2) give "a: 1, b: 2", and
     * the newline flag makes the separator ", \n".
     */
    public static void append(StringBuilder s, String key, Object value, boolean newlineSeperation) {
        if (s.length() != 0) {
            s.append(", ");
            if (newlineSeperation)
                s.append('\n');
        }
        s.append(key).append(": ").append(value);
    }

    public static byte[] readFileToByteArray(File f) {
        if (!f.exists()) {
            return null;
        }
        byte[] buf = null;
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(f, "r");
            long lenLong = file.length();
            // A size that changes when cast to int, such as 3 GB, raises an IOException, which
            // returns null; a missing or unreadable file also gives null.
            int len = (int) lenLong;
            if (len != lenLong)
                throw new IOException("File size >= 2GB");
            buf = new byte[len];
            file.readFully(buf);
        } catch (Exception x) {
            Logger.dd("readFileToByteArray: ", x);
            return null;
        } finally {
            try {
                if (file != null)
                    file.close();
            } catch (Exception e) {
                Logger.dd("readFileToByteArray: ", e);
            }
        }
        return buf;
    }
}
