/*
 * Stand-in for the WireGuard tunnel library's Statistics (the library is not served here): the
 * bytes a tunnel has received and sent.
 */
package com.wireguard.android.backend;

public final class Statistics {
  private final long rx;
  private final long tx;

  /**
   * Fixed totals; the library's Statistics sums them over per-peer entries.
   */
  Statistics(long rx, long tx) {
    this.rx = rx;
    this.tx = tx;
  }

  public long totalRx() {
    return rx;
  }

  public long totalTx() {
    return tx;
  }
}
