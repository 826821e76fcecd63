package com.selvedex.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Reads the answer of an opened connection.
 */
public class URLUtil {
    private URLConnection con;

    public URLUtil(URLConnection con) {
        this.con = con;
    }

    /**
     * The whole response body as text, empty for an empty body.
     */
    public String getResponse() throws IOException {
        // Closes the stream after reading, also when reading throws.
        try (InputStream in = con.getInputStream()) {
            // Decodes the bytes as UTF-8, whatever charset the response declares.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
