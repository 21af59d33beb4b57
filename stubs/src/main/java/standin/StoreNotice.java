/*
 * Stand-in for a store's payment server (OPPO, vivo): once the player paid, it posts the payment to the notify URL
 * the game's server gave with the order, before the store's client tells the game. Runs off the main thread.
 */
package standin;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class StoreNotice {

  private StoreNotice() {
  }

  /** Posts the params as a form to the URL; one try (a real store retries later). */
  public static void post(String notifyUrl, Map<String, String> params) {
    StringBuilder form = new StringBuilder();
    for (Map.Entry<String, String> e : params.entrySet()) {
      form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
          .append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
    }
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
      }
      connection.getResponseCode();
      connection.disconnect();
    } catch (Exception e) {
      System.err.println("store notice to " + notifyUrl + " failed: " + e);
    }
  }
}
