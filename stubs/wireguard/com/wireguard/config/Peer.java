/*
 * Stand-in for the WireGuard tunnel library's Peer (the library is not served here): the [Peer]
 * section, checked as it is parsed.
 */
package com.wireguard.config;

import com.wireguard.crypto.Key;

public final class Peer {
  private Peer() {
  }

  public static final class Builder {
    private Key publicKey;

    /**
     * Failures throw IllegalArgumentException here, where the library's Peer.Builder throws
     * BadConfigException.
     */
    public Builder parsePublicKey(String publicKey) {
      this.publicKey = Key.fromBase64(publicKey);
      return this;
    }

    /** host:port or [v6]:port, the port 1 to 65535. */
    public Builder parseEndpoint(String endpoint) {
      int colon = endpoint.lastIndexOf(':');
      String host = colon > 0 ? endpoint.substring(0, colon) : "";
      String port = endpoint.substring(colon + 1);
      if (host.isEmpty() || !port.matches("[0-9]{1,5}") || Integer.parseInt(port) < 1
          || Integer.parseInt(port) > 65535 || (host.contains(":") && !host.startsWith("["))) {
        throw new IllegalArgumentException("Bad endpoint: " + endpoint);
      }
      return this;
    }

    public Builder parseAllowedIPs(String allowedIPs) {
      InetNetwork.parseList(allowedIPs);
      return this;
    }

    public Builder parsePersistentKeepalive(String seconds) {
      if (!seconds.matches("[0-9]{1,5}") || Integer.parseInt(seconds) > 65535) {
        throw new IllegalArgumentException("Bad keepalive: " + seconds);
      }
      return this;
    }

    public Peer build() {
      if (publicKey == null) {
        throw new IllegalArgumentException("Peer has no public key");
      }
      return new Peer();
    }
  }
}
