/*
 * Carries the URL and headers of a GET for HttpClient; RequestBuilder puts them together and can
 * be reset for reuse.
 */
package com.ralsatec.global.httplibrary;

/**
 * A GET request: the parameters travel as the url's query string.
 */
public class Request {
    final String url;
    /**
     * May be null, and HttpClient then sends no extra headers.
     */
    final RequestHeaders headers;

    Request(String url, RequestHeaders headers) {
        this.url = url;
        this.headers = headers;
    }

    /**
     * A GET request has no body, so this is null.
     */
    public Object getBody() {
        return null;
    }

    public static class RequestBuilder {
        /**
         * Public, so it can be read or replaced directly without going through setHeaders.
         */
        public RequestHeaders headers;
        private String url;

        /**
         * Clears both fields so the next build starts empty; requests built earlier keep their own
         * references.
         */
        public RequestBuilder reset() {
            headers = null;
            url = null;
            return this;
        }

        public RequestBuilder setHeaders(RequestHeaders headers) {
            this.headers = headers;
            return this;
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The request shares the builder's headers, so a header changed between attempts applies
         * to the next request built.
         */
        public Request build() {
            return new Request(url, headers);
        }
    }
}
