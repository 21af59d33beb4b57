/*
 * Runs a blocking GET through HttpURLConnection and returns its status and body text. A
 * ClientBuilder fixes the two timeouts. newCall wraps a Request in a Call, and execute does the
 * actual I/O on the calling thread. A timeout is turned into a TimeoutException; other I/O errors
 * pass through unchanged. The connection is released when each call ends.
 */
package com.ralsatec.global.httplibrary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Sends requests with HttpURLConnection. The timeouts are in milliseconds; 0 means no limit.
 */
public class HttpClient {
    private final int connectTimeout;
    private final int readTimeout;

    HttpClient(ClientBuilder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    /**
     * The Call does nothing until execute is called, and each execute opens a new connection, so
     * one Call can be run again.
     */
    public Call newCall(final Request request) {
        return new Call() {
            @Override
            public Response execute() throws IOException, TimeoutException {
                return HttpClient.this.execute(request);
            }
        };
    }

    /**
     * Any status the server answers becomes a Response, the error body included. A connect or
     * read timeout is thrown as TimeoutException; an unknown host or a refused connection as the
     * IOException that HttpURLConnection throws.
     */
    Response execute(Request request) throws IOException, TimeoutException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            // Both stay 0 unless the builder set them, and for HttpURLConnection 0 means it waits
            // without limit.
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // Every request is a GET, whatever the Request holds.
            connection.setRequestMethod("GET");
            if (request.headers != null) {
                // Headers must be set before getResponseCode, because that call sends the request;
                // after it, setting a property is refused.
                for (Map.Entry<String, String> header : request.headers.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            // For 400 and above the body comes from the error stream, which may be null when the
            // server sent none, giving a null body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Response(code, in == null ? null : readAll(in));
        } catch (SocketTimeoutException e) {
            // The socket exception is kept as the cause, so its stack trace stays available.
            TimeoutException timeout = new TimeoutException(e.getMessage());
            timeout.initCause(e);
            throw timeout;
        } finally {
            // Runs only after readAll has drained the stream, so the body is complete before the
            // connection closes.
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public interface Call {

        Response execute() throws IOException, TimeoutException;
    }

    public static class ClientBuilder {
        private int connectTimeout;
        private int readTimeout;

        public ClientBuilder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public ClientBuilder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /**
         * The client copies the two timeouts, so a later change to the builder does not affect it.
         */
        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
