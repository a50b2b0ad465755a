/*
 * Factory for VpnRepository: each get() reads the API provider and constructs a new repository,
 * keeping no cache of its own.
 */
package app.zenvolia.vpn.data.repository;

import app.zenvolia.vpn.data.api.ZenvoliaApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VpnRepository_Factory implements Factory<VpnRepository> {
  private final Provider<ZenvoliaApi> apiProvider;

  public VpnRepository_Factory(Provider<ZenvoliaApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public VpnRepository get() {
    return newInstance(apiProvider.get());
  }

  public static VpnRepository_Factory create(Provider<ZenvoliaApi> apiProvider) {
    return new VpnRepository_Factory(apiProvider);
  }

  /**
   * Static path for callers that already have the API instance, skipping the provider.
   */
  public static VpnRepository newInstance(ZenvoliaApi api) {
    return new VpnRepository(api);
  }
}
