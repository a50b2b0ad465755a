/*
 * Stand-in for the WireGuard tunnel library's Tunnel (the library is not served here).
 */
package com.wireguard.android.backend;

public interface Tunnel {
  String getName();

  void onStateChange(State newState);

  /**
   * No TOGGLE, unlike the library's State.
   */
  enum State {
    DOWN,
    UP
  }
}
