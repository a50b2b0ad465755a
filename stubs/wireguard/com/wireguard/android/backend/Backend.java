/*
 * Stand-in for the WireGuard tunnel library's Backend (the library is not served here).
 */
package com.wireguard.android.backend;

import com.wireguard.config.Config;

public interface Backend {
  /**
   * Declares no checked exception, where the library's setState throws Exception.
   */
  Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config);

  Statistics getStatistics(Tunnel tunnel);
}
