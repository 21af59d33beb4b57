/*
 * Stand-in for the game's backend: the overseas account/payment API that ApiConstants names (guest,
 * third-party and account logins, tokens, binds, account cancellation, pay channels, orders, log
 * upload) and the pages its answers link to. It is not the real backend; its state lives in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class OverseasApi implements HttpHandler {

  /** Time between the cancellation request and the deletion of the account. */
  public static final long CANCEL_DELAY_MS = 7L * 24 * 3600 * 1000;
  private static final String[][] BIND_NAMES = {
      {"fb", "1"}, {"google", "2"}, {"twitter", "5"}, {"line", "8"}, {"huawei", "10"}, {"oppo", "11"}};
  private static final List<String> PAY_CHANNELS =
      Arrays.asList("google", "hms", "vivo", "oppo", "onestore", "bazaar", "mycard");

  /** The instance the latest StandInServer registered; tests read its state. */
  public static volatile OverseasApi current;

  public static class Account {
    public final String suid;
    /** Device id of a guest account, null for the others. */
    public String deviceId;
    public String loginName;
    public String password;
    /** userType -> openId of each third-party identity, and userType -> its nickname. */
    public final Map<Integer, String> thirdIds = new HashMap<>();
    public final Map<Integer, String> thirdNames = new HashMap<>();
    /** When the account was marked for cancellation, 0 when it is not. */
    public long logoutCreateTime;
    /** userType of the latest login. */
    public int lastType;

    Account(String suid) {
      this.suid = suid;
    }

    public boolean isBound() {
      return !thirdIds.isEmpty() || password != null;
    }
  }

  public static class Goods {
    public final String name;
    public final String desc;
    public final double amount;
    public final String currency;

    public Goods(String name, String desc, double amount, String currency) {
      this.name = name;
      this.desc = desc;
      this.amount = amount;
      this.currency = currency;
    }
  }

  public static class Order {
    public String hgOrderNum;
    public String channel;
    public String suid;
    public String goodsId;
    public String cpOrder;
    public String roleId;
    public String serverId;
    public String customMsg;
    public String callbackUrl;
    /** MyCard sub-channel code, null for the store channels. */
    public String type;
    /** "created", then "paid" or "failed". */
    public String state = "created";
    public String storeOrderId;
    public String signature;
    public String data;
  }

  private static class Refusal extends RuntimeException {
    Refusal(String msg) {
      super(msg);
    }
  }

  public final Map<String, Account> accounts = new LinkedHashMap<>();
  /** accessToken -> suid. */
  public final Map<String, String> tokens = new HashMap<>();
  public final Map<String, Order> orders = new LinkedHashMap<>();
  public final Map<String, Goods> goods = new LinkedHashMap<>();
  /** Uploaded logs, oldest first. */
  public final List<JSONObject> logs = new CopyOnWriteArrayList<>();
  /** The login-way and dialog switches the init answer carries. */
  public final Map<String, Integer> control = new LinkedHashMap<>();
  /** PayChannel codes offered by the pay-type list, in order. */
  public final List<Integer> payTypes = new ArrayList<>(Arrays.asList(2, 11, 12, 13, 14, 15, 9, 10));
  /** Guest accounts one device may create. */
  public int touristLimit = 3;
  public String helpEmail = "support@example.com";
  public String helpTel = "+1-555-0100";
  /**
   * The store key pair; its public half is the "p" of every order and checks Google purchases, tests sign with the
   * private one (or put the store key pair they sign with).
   */
  public KeyPair payKeys;
  private int nextSuid = 10000001;
  private int nextOrder = 1;

  public OverseasApi() {
    for (String way : new String[] {"qk_login", "fb_login", "google_login", "twitter_login", "line_login",
        "huawei_login", "oppo_login", "uname_login", "ext_login", "show_login_bind", "show_help_dialog"}) {
      control.put(way, 1);
    }
    for (String off : new String[] {"float_login_switch", "show_register_tip", "show_agr", "qk_switch"}) {
      control.put(off, 0);
    }
    goods.put("1000", new Goods("60 Gems", "A pouch of 60 gems", 0.99, "USD"));
    try {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
      generator.initialize(1024);
      payKeys = generator.generateKeyPair();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
    current = this;
  }

  @Override
  public synchronized void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
    String body = StandInServer.readBody(exchange);
    Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
    if (!body.trim().startsWith("{")) {
      params.putAll(parse(body));
    }
    try {
      if (path.startsWith("/overseas/page/") || path.startsWith("/overseas/mycard/")
          || path.startsWith("/overseas/account/cancel")) {
        page(exchange, path, params, base);
        return;
      }
      JSONObject answer = api(path, params, body, base);
      StandInServer.send(exchange, answer == null ? 404 : 200,
          answer == null ? "{\"code\":1,\"msg\":\"no such api\"}" : answer.toString());
    } catch (Refusal refusal) {
      StandInServer.send(exchange, 200, "{\"code\":1,\"msg\":" + JSONObject.quote(refusal.getMessage()) + "}");
    } catch (JSONException | RuntimeException e) {
      StandInServer.send(exchange, 500, "{\"code\":1,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}");
    }
  }

  private JSONObject api(String path, Map<String, String> p, String body, String base) throws JSONException {
    if (path.equals("/overseas/log/upload")) {
      JSONObject log = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
      for (Map.Entry<String, String> e : p.entrySet()) {
        String v = e.getValue();
        log.put(e.getKey(), v.startsWith("[") ? new JSONArray(v) : v.startsWith("{") ? new JSONObject(v) : v);
      }
      logs.add(log);
      return ok();
    }
    // The stores' payment servers post to the notify URL too; the order number tells the game.
    if (path.equals("/overseas/order/notify")) {
      return notifyOrder(p);
    }
    need(p, "gameId");
    switch (path) {
      case "/overseas/init":
        return init(base);
      case "/overseas/login/third":
        return thirdLogin(p);
      case "/overseas/login/check":
        return ok().put("status", findThird(Integer.parseInt(need(p, "userType")), need(p, "cUid")) != null ? 1 : 0);
      case "/overseas/login/account":
        return accountLogin(need(p, "loginName"), need(p, "password"));
      case "/overseas/login/suid": {
        Account a = accounts.get(need(p, "suid"));
        if (a == null || a.password == null || !a.password.equals(need(p, "password"))) {
          throw new Refusal("wrong suid or password");
        }
        return login(a, 6, false);
      }
      case "/overseas/account/password":
        byToken(p).password = need(p, "password");
        return ok();
      case "/overseas/account/uncancel": {
        Account a = byToken(p);
        if (a.logoutCreateTime == 0) {
          throw new Refusal("the account is not being cancelled");
        }
        a.logoutCreateTime = 0;
        return ok();
      }
      case "/overseas/bind/third":
        return thirdBind(p);
      case "/overseas/bind/tourist":
        return touristBind(p);
      case "/overseas/bind/query": {
        Account a = byToken(p);
        JSONObject answer = ok();
        for (String[] name : BIND_NAMES) {
          int type = Integer.parseInt(name[1]);
          answer.put(name[0] + "Bind", a.thirdIds.containsKey(type) ? 1 : 0);
          answer.put(name[0] + "NickName", a.thirdNames.getOrDefault(type, ""));
        }
        return answer;
      }
      case "/overseas/order/paytypes":
        return payTypes(p);
      default:
        if (path.startsWith("/overseas/order/") && PAY_CHANNELS.contains(path.substring(16))) {
          return order(path.substring(16), p, base);
        }
        return null;
    }
  }

  private JSONObject init(String base) throws JSONException {
    JSONObject help = new JSONObject()
        .put("tel", helpTel)
        .put("email", helpEmail)
        .put("userAgrUrl", base + "/overseas/page/user")
        .put("privacyAgrUrl", base + "/overseas/page/privacy")
        .put("ruleAgrUrl", base + "/overseas/page/rule")
        .put("facebook", base + "/overseas/page/fans")
        .put("logoutUrl", base + "/overseas/account/cancel");
    return ok().put("control", new JSONObject(control)).put("helpInfo", help);
  }

  private JSONObject thirdLogin(Map<String, String> p) throws JSONException {
    int type = Integer.parseInt(need(p, "userType"));
    String openId = p.get("cUid");
    if ((openId == null || openId.isEmpty()) && type != 0) {
      // A real server asks the third party whose token this is.
      openId = SignInTokens.whose(p.get("cToken"));
    }
    if (openId == null || openId.isEmpty()) {
      throw new Refusal("missing cUid");
    }
    if (type == 0) {
      // A device keeps logging into its guest account until that one is bound; then it gets a new one.
      int made = 0;
      for (Account a : accounts.values()) {
        if (openId.equals(a.deviceId)) {
          if (!a.isBound()) {
            return login(a, 0, false);
          }
          made++;
        }
      }
      if (made >= touristLimit) {
        throw new Refusal("This device has created too many guest accounts; please log in with a bound account.");
      }
      Account guest = newAccount();
      guest.deviceId = openId;
      return login(guest, 0, true);
    }
    Account a = findThird(type, openId);
    boolean created = a == null;
    if (created) {
      a = newAccount();
      a.thirdIds.put(type, openId);
    }
    a.thirdNames.put(type, nickName(p.get("extra")));
    return login(a, type, created);
  }

  private JSONObject accountLogin(String name, String password) throws JSONException {
    for (Account a : accounts.values()) {
      if (name.equals(a.loginName) || name.equals(a.suid)) {
        if (!password.equals(a.password)) {
          throw new Refusal("wrong account or password");
        }
        return login(a, 9, false);
      }
    }
    Account a = newAccount();
    a.loginName = name;
    a.password = password;
    return login(a, 9, true);
  }

  private JSONObject thirdBind(Map<String, String> p) throws JSONException {
    Account a = byToken(p);
    int type = Integer.parseInt(need(p, "userType"));
    String openId = need(p, "cUid");
    need(p, "cToken");
    Account owner = findThird(type, openId);
    if (owner != null && owner != a) {
      throw new Refusal("this third-party account is already bound to another user");
    }
    String had = a.thirdIds.get(type);
    if (had != null && !had.equals(openId)) {
      throw new Refusal("another account of this kind is already bound");
    }
    a.thirdIds.put(type, openId);
    a.thirdNames.put(type, nickName(p.get("extra")));
    return login(a, type, false);
  }

  /** The guest account takes over the identities of the logged-in account, which is retired. */
  private JSONObject touristBind(Map<String, String> p) throws JSONException {
    Account current = byToken(p);
    Account guest = accounts.get(need(p, "suid"));
    if (guest == null || guest.deviceId == null || guest.isBound() || guest == current) {
      throw new Refusal("not an unbound guest account");
    }
    guest.thirdIds.putAll(current.thirdIds);
    guest.thirdNames.putAll(current.thirdNames);
    guest.loginName = current.loginName;
    guest.password = current.password;
    accounts.remove(current.suid);
    tokens.values().removeIf(current.suid::equals);
    return login(guest, current.lastType, false);
  }

  private JSONObject payTypes(Map<String, String> p) throws JSONException {
    byToken(p);
    String goodsId = need(p, "goodsId");
    Goods g = goods(goodsId);
    JSONArray list = new JSONArray();
    // MyCard's carrier billing (codes 3-8) needs the mobile network; everything else shows on wifi too.
    for (int payId : payTypes) {
      list.put(new JSONObject().put("payId", payId).put("propId", goodsId.matches("\\d+") ? Integer.parseInt(goodsId) : 0)
          .put("propName", g.name).put("goodsId", goodsId).put("price", g.amount)
          .put("currency", g.currency).put("showOnWifi", payId >= 3 && payId <= 8 ? 0 : 1));
    }
    return ok().put("paytypeList", list);
  }

  private JSONObject order(String channel, Map<String, String> p, String base) throws JSONException {
    Account a = byToken(p);
    Goods g = goods(need(p, "goodsId"));
    Order o = new Order();
    o.hgOrderNum = "HG" + System.currentTimeMillis() + (nextOrder++);
    o.channel = channel;
    o.suid = a.suid;
    o.goodsId = p.get("goodsId");
    o.cpOrder = p.get("cpOrder");
    o.roleId = p.get("roleId");
    o.serverId = p.get("serverId");
    o.customMsg = p.getOrDefault("customMsg", "");
    o.callbackUrl = p.get("callbackUrl");
    o.type = p.get("type");
    orders.put(o.hgOrderNum, o);
    JSONObject answer = ok().put("hgOrderNum", o.hgOrderNum).put("goodsId", o.goodsId)
        .put("goodsName", g.name).put("amount", g.amount).put("currency", g.currency);
    if (channel.equals("mycard")) {
      String query = "?hgOrderNum=" + o.hgOrderNum;
      return answer.put("orderUrl", base + "/overseas/mycard/pay" + query)
          .put("callbackUrl", base + "/overseas/mycard/done" + query)
          .put("failedCallbackUrl", base + "/overseas/mycard/failed" + query);
    }
    return answer.put("goodsDesc", g.desc).put("customMsg", o.customMsg)
        .put("notifyUrl", base + "/overseas/order/notify")
        .put("p", Base64.getEncoder().encodeToString(payKeys.getPublic().getEncoded()));
  }

  private JSONObject notifyOrder(Map<String, String> p) throws JSONException {
    Order o = orders.get(need(p, "hgOrderNum"));
    if (o == null) {
      throw new Refusal("unknown order");
    }
    if ("google".equals(o.channel) && !signedByStore(p.get("data"), p.get("signature"))) {
      throw new Refusal("bad purchase signature");
    }
    // A paid order stays paid, so a repeated notice is answered the same way.
    if (!o.state.equals("paid")) {
      o.state = "0".equals(p.get("status")) ? "paid" : "failed";
      o.storeOrderId = p.get("orderId");
      o.signature = p.get("signature");
      o.data = p.get("data");
    }
    return ok();
  }

  /** SHA256withRSA over the purchase data, the signature in Base64 (as the Play store signs). */
  private boolean signedByStore(String data, String signature) {
    try {
      Signature verifier = Signature.getInstance("SHA256withRSA");
      verifier.initVerify(payKeys.getPublic());
      verifier.update(data.getBytes(StandardCharsets.UTF_8));
      return verifier.verify(Base64.getDecoder().decode(signature));
    } catch (Exception e) {
      return false;
    }
  }

  private void page(HttpExchange exchange, String path, Map<String, String> p, String base) throws IOException {
    if (path.equals("/overseas/account/cancel")) {
      String suid = tokens.get(p.get("accessToken"));
      if (suid == null) {
        html(exchange, 403, "Account cancellation", "<p>Please log in again.</p>");
      } else if ("1".equals(p.get("confirm"))) {
        Account a = accounts.get(suid);
        if (a.logoutCreateTime == 0) {
          a.logoutCreateTime = System.currentTimeMillis();
        }
        exchange.getResponseHeaders().set("Location", base + "/overseas/account/cancel/done?suid=" + suid);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
      } else {
        html(exchange, 200, "Account cancellation", "<p>Account " + suid + " and its game data will be deleted "
            + "7 days after you confirm. Logging in before then lets you revoke it.</p>"
            + "<form method=\"post\" action=\"/overseas/account/cancel\"><input type=\"hidden\" name=\"accessToken\" value=\""
            + p.get("accessToken") + "\"><input type=\"hidden\" name=\"confirm\" value=\"1\">"
            + "<button type=\"submit\">Confirm cancellation</button></form>");
      }
    } else if (path.equals("/overseas/account/cancel/done")) {
      html(exchange, 200, "Account cancellation", "<p>Account " + p.get("suid") + " is scheduled for deletion.</p>");
    } else if (path.startsWith("/overseas/mycard/")) {
      Order o = orders.get(p.get("hgOrderNum"));
      String step = path.substring(17);
      if (o == null) {
        html(exchange, 404, "MyCard", "<p>Unknown order.</p>");
      } else if (step.equals("pay")) {
        String query = "?hgOrderNum=" + o.hgOrderNum;
        html(exchange, 200, "MyCard", "<p>Order " + o.hgOrderNum + ": " + goods.get(o.goodsId).name + "</p>"
            + "<a href=\"/overseas/mycard/done" + query + "\">Pay</a> <a href=\"/overseas/mycard/failed" + query
            + "\">Cancel</a>");
      } else {
        if (!o.state.equals("paid")) {
          o.state = step.equals("done") ? "paid" : "failed";
        }
        html(exchange, 200, "MyCard", "<p>Order " + o.hgOrderNum + " " + o.state + ".</p>");
      }
    } else {
      String name = path.substring(15);
      html(exchange, 200, name, "<p>The " + name + " page of the game.</p>");
    }
  }

  private JSONObject login(Account a, int userType, boolean created) throws JSONException {
    String token = UUID.randomUUID().toString().replace("-", "");
    tokens.put(token, a.suid);
    a.lastType = userType;
    boolean marked = a.logoutCreateTime != 0;
    JSONObject logout = new JSONObject().put("status", marked ? 1 : 0)
        .put("logoutCreateTime", a.logoutCreateTime)
        .put("logoutSubActionTime", marked ? a.logoutCreateTime + CANCEL_DELAY_MS : 0);
    return ok().put("suid", a.suid).put("uid", a.suid).put("accessToken", token).put("userType", userType)
        .put("status", created ? 1 : 0).put("pwdStatus", a.password != null ? 1 : 0)
        .put("bind", a.isBound() ? 1 : 0).put("payBind", 0).put("logout", logout);
  }

  private Account newAccount() {
    Account a = new Account(String.valueOf(nextSuid++));
    accounts.put(a.suid, a);
    return a;
  }

  private Account findThird(int type, String openId) {
    for (Account a : accounts.values()) {
      if (openId.equals(a.thirdIds.get(type))) {
        return a;
      }
    }
    return null;
  }

  private Account byToken(Map<String, String> p) {
    String suid = tokens.get(need(p, "accessToken"));
    if (suid == null) {
      throw new Refusal("invalid accessToken, please log in again");
    }
    return accounts.get(suid);
  }

  private Goods goods(String goodsId) {
    Goods g = goods.get(goodsId);
    if (g == null) {
      throw new Refusal("unknown goods " + goodsId);
    }
    return g;
  }

  private static String nickName(String extra) {
    try {
      JSONObject json = new JSONObject(extra);
      return json.optString("name", json.optString("username", json.optString("nickName", "")));
    } catch (JSONException | NullPointerException e) {
      return "";
    }
  }

  private static String need(Map<String, String> p, String key) {
    String value = p.get(key);
    if (value == null || value.isEmpty()) {
      throw new Refusal("missing " + key);
    }
    return value;
  }

  private static JSONObject ok() throws JSONException {
    return new JSONObject().put("code", 0).put("msg", "ok");
  }

  private static Map<String, String> parse(String query) {
    Map<String, String> params = new HashMap<>();
    if (query == null || query.isEmpty()) {
      return params;
    }
    for (String pair : query.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
    return params;
  }

  private static void html(HttpExchange exchange, int status, String title, String content) throws IOException {
    byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
        + title + "</h1>" + content + "</body></html>").getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
