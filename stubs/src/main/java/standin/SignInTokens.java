/*
 * Stand-in for the third parties' token check (not a real service): each sign-in stand-in registers the tokens it
 * issues, and the stand-in server asks whose a token is, as a real game server asks the third party that issued it.
 */
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SignInTokens {

  /** token -> the third party's user id (openId). */
  private static final Map<String, String> OWNERS = new ConcurrentHashMap<>();

  private SignInTokens() {
  }

  /** Records that the third party issued this token to openId; returns the token. */
  public static String issue(String token, String openId) {
    OWNERS.put(token, openId);
    return token;
  }

  /** The user the token was issued to, or null for a token no third party issued. */
  public static String whose(String token) {
    return token == null ? null : OWNERS.get(token);
  }
}
