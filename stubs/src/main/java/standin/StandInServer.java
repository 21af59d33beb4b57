/*
 * Stand-in server for the tests and the start: it plays the fusion backend (report upload) and the
 * overseas account/payment API on 127.0.0.1. It is not the real backend; it keeps its state in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {

  /** Every test report that /debug/log.lg accepted, oldest first. */
  public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
  private final HttpServer server;

  public StandInServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/debug/log.lg", this::uploadReport);
    server.createContext("/overseas/", new OverseasApi());
  }

  public HttpServer http() {
    return server;
  }

  public StandInServer start() {
    server.start();
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  private void uploadReport(HttpExchange exchange) throws IOException {
    JSONObject answer = new JSONObject();
    try {
      reports.add(new JSONObject(readBody(exchange)));
      answer.put("code", 0);
    } catch (Exception e) {
      put(answer, "code", 1);
      put(answer, "msg", "bad report: " + e.getMessage());
    }
    send(exchange, 200, answer.toString());
  }

  private static void put(JSONObject json, String key, Object value) {
    try {
      json.put(key, value);
    } catch (Exception ignored) {
      // keys are never null here
    }
  }

  public static String readBody(HttpExchange exchange) throws IOException {
    try (InputStream in = exchange.getRequestBody()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      for (int n; (n = in.read(buf)) > 0; ) {
        out.write(buf, 0, n);
      }
      return out.toString(StandardCharsets.UTF_8.name());
    }
  }

  public static void send(HttpExchange exchange, int status, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
