/*
 * Stores the headers of one request in a map that keeps the order they were added.
 */
package com.ralsatec.global.httplibrary;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers of one request, in the order they were added.
 */
public class RequestHeaders implements HeaderSetter {
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    /**
     * A second value for the same name is appended, comma-separated, as HTTP allows.
     */
    @Override
    public void addHeader(String key, String value) {
        String old = headers.get(key);
        // Example: addHeader("Accept", "a") and then addHeader("Accept", "b") leave "a, b".
        headers.put(key, old == null ? value : old + ", " + value);
    }

    /**
     * Replaces any value already set for the name.
     */
    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * The live map: removing an entry removes the header from the request.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class HeadersBuilder {

        /**
         * Each call gives a new, empty set of headers.
         */
        public RequestHeaders build() {
            return new RequestHeaders();
        }
    }
}
