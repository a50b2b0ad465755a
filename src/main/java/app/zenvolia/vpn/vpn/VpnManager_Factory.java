/*
 * Creates a VpnManager from a Context. get() fetches the Context from its provider and hands it to
 * newInstance, which calls the constructor.
 */
package app.zenvolia.vpn.vpn;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VpnManager_Factory implements Factory<VpnManager> {
  private final Provider<Context> contextProvider;

  public VpnManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VpnManager get() {
    // Nothing is cached, so each get() yields a new VpnManager.
    return newInstance(contextProvider.get());
  }

  public static VpnManager_Factory create(Provider<Context> contextProvider) {
    return new VpnManager_Factory(contextProvider);
  }

  public static VpnManager newInstance(Context context) {
    return new VpnManager(context);
  }
}
