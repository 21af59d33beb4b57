/* Stand-in for the Facebook Android SDK (not the real SDK): the signed-in user's public profile. */
package com.facebook;

public class Profile {

  private static volatile Profile current;

  private final String name;

  public Profile(String name) {
    this.name = name;
  }

  public static Profile getCurrentProfile() {
    return current;
  }

  public static void setCurrentProfile(Profile profile) {
    current = profile;
  }

  public String getName() {
    return name;
  }
}
