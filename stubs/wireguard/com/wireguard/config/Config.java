/*
 * Stand-in for the WireGuard tunnel library's Config (the library is not served here): one
 * interface and its peers.
 */
package com.wireguard.config;

import java.util.ArrayList;
import java.util.List;

public final class Config {
  private Config() {
  }

  public static final class Builder {
    private Interface anInterface;
    private final List<Peer> peers = new ArrayList<>();

    public Builder setInterface(Interface anInterface) {
      this.anInterface = anInterface;
      return this;
    }

    public Builder addPeer(Peer peer) {
      peers.add(peer);
      return this;
    }

    public Config build() {
      if (anInterface == null) {
        throw new IllegalArgumentException("Config has no interface");
      }
      // Keeps neither interface nor peers; the library's Config exposes both.
      return new Config();
    }
  }
}
