/*
 * Plain stand-in for the WireGuard tunnel library's GoBackend, the device side that no JVM here
 * has: it opens no interface and moves no packets. It records each tunnel's state and counts the
 * traffic that a run or a test feeds it with addTraffic (zero otherwise).
 */
package com.wireguard.android.backend;

import android.content.Context;

import com.wireguard.config.Config;

import java.util.HashMap;
import java.util.Map;

public final class GoBackend implements Backend {
  private static final Map<String, long[]> traffic = new HashMap<>();

  /**
   * Ignores the context, where the library's GoBackend constructor loads its native Go library.
   */
  public GoBackend(Context context) {
  }

  /** Adds bytes to the named tunnel's counters while it is up; returns false when it is down. */
  public static synchronized boolean addTraffic(String tunnelName, long rx, long tx) {
    long[] counters = traffic.get(tunnelName);
    if (counters == null) {
      return false;
    }
    counters[0] += rx;
    counters[1] += tx;
    return true;
  }

  public static synchronized Tunnel.State getState(String tunnelName) {
    return traffic.containsKey(tunnelName) ? Tunnel.State.UP : Tunnel.State.DOWN;
  }

  @Override
  public Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) {
    synchronized (GoBackend.class) {
      if (state == Tunnel.State.UP) {
        if (config == null) {
          throw new IllegalArgumentException("A tunnel needs a config to come up");
        }
        traffic.put(tunnel.getName(), new long[2]);
      } else {
        traffic.remove(tunnel.getName());
      }
    }
    tunnel.onStateChange(state);
    return state;
  }

  @Override
  public Statistics getStatistics(Tunnel tunnel) {
    synchronized (GoBackend.class) {
      long[] counters = traffic.getOrDefault(tunnel.getName(), new long[2]);
      return new Statistics(counters[0], counters[1]);
    }
  }
}
