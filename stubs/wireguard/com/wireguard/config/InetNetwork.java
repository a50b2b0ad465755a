/*
 * Stand-in for the WireGuard tunnel library's InetNetwork (the library is not served here): a
 * numeric address with an optional prefix length, such as 10.8.0.2/32 or ::/0. Host names are refused.
 */
package com.wireguard.config;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class InetNetwork {
  private InetNetwork() {
  }

  static InetAddress parseAddress(String text) {
    String address = text.trim();
    if (!address.matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}") && !address.matches("[0-9a-fA-F:.]*:[0-9a-fA-F:.]*")) {
      throw new IllegalArgumentException("Not a numeric address: " + text);
    }
    try {
      return InetAddress.getByName(address); // a numeric literal: no lookup is made
    } catch (UnknownHostException e) {
      throw new IllegalArgumentException("Bad address: " + text, e);
    }
  }

  /**
   * Returns nothing and throws IllegalArgumentException, where the library's parse returns the
   * network and throws ParseException.
   */
  static void parse(String text) {
    String[] parts = text.trim().split("/", -1);
    InetAddress address = parseAddress(parts[0]);
    int max = address.getAddress().length * 8;
    if (parts.length > 2 || (parts.length == 2 && !parts[1].matches("[0-9]{1,3}"))
        || (parts.length == 2 && Integer.parseInt(parts[1]) > max)) {
      throw new IllegalArgumentException("Bad prefix length: " + text);
    }
  }

  static void parseList(String text) {
    for (String network : text.split(",")) {
      parse(network);
    }
  }
}
