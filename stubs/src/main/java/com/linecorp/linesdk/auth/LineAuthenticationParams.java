/* Stand-in for the LINE SDK for Android (not the real SDK): the scopes a login asks for. */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.List;

public class LineAuthenticationParams {

  final List<Scope> scopes;

  private LineAuthenticationParams(List<Scope> scopes) {
    this.scopes = scopes;
  }

  public static class Builder {

    private final List<Scope> scopes = new ArrayList<>();

    public Builder scopes(List<Scope> list) {
      scopes.clear();
      scopes.addAll(list);
      return this;
    }

    public LineAuthenticationParams build() {
      return new LineAuthenticationParams(new ArrayList<>(scopes));
    }
  }
}
