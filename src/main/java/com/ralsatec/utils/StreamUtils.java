/*
 * Copies an input stream into memory in 4 KB reads and decodes the whole result as UTF-8 only at
 * the end, so multibyte characters split across reads stay intact.
 */
package com.ralsatec.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtils {

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String readString(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
