/*
 * Stand-in for the WireGuard tunnel library's Interface (the library is not served here): the
 * [Interface] section, checked as it is parsed.
 */
package com.wireguard.config;

import com.wireguard.crypto.Key;

public final class Interface {
  private Interface() {
  }

  public static final class Builder {
    private Key privateKey;

    /**
     * Failures throw IllegalArgumentException here, where the library's Interface.Builder throws
     * BadConfigException.
     */
    public Builder parsePrivateKey(String privateKey) {
      this.privateKey = Key.fromBase64(privateKey);
      return this;
    }

    public Builder parseAddresses(String addresses) {
      InetNetwork.parseList(addresses);
      return this;
    }

    public Builder parseDnsServers(String dnsServers) {
      for (String server : dnsServers.split(",")) {
        InetNetwork.parseAddress(server);
      }
      return this;
    }

    public Interface build() {
      if (privateKey == null) {
        throw new IllegalArgumentException("Interface has no private key");
      }
      return new Interface();
    }
  }
}
