/*
 * Builds HomeViewModel from five providers. The constructor stores them. get() resolves each one
 * and passes the values to newInstance, which calls the HomeViewModel constructor. The public
 * constructor and create() build the same factory. newInstance can also be called directly with
 * values already in hand.
 */
package app.zenvolia.vpn.ui.viewmodel;

import android.content.Context;

import app.zenvolia.vpn.data.api.ZenvoliaApi;
import app.zenvolia.vpn.data.repository.AuthRepository;
import app.zenvolia.vpn.data.repository.VpnRepository;
import app.zenvolia.vpn.vpn.VpnManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Each provider is kept unresolved, so its value is fetched only when get() runs, not when the
   * factory is built.
   */
  private final Provider<VpnManager> vpnManagerProvider;

  private final Provider<VpnRepository> vpnRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ZenvoliaApi> apiProvider;

  private final Provider<Context> contextProvider;

  public HomeViewModel_Factory(Provider<VpnManager> vpnManagerProvider,
      Provider<VpnRepository> vpnRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<ZenvoliaApi> apiProvider,
      Provider<Context> contextProvider) {
    this.vpnManagerProvider = vpnManagerProvider;
    this.vpnRepositoryProvider = vpnRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public HomeViewModel get() {
    // The providers are read in constructor-parameter order, once per call. Each call yields a new
    // HomeViewModel. Any sharing of the arguments between ViewModels comes from the providers' own
    // scopes, since this factory stores no results.
    return newInstance(vpnManagerProvider.get(), vpnRepositoryProvider.get(), authRepositoryProvider.get(), apiProvider.get(), contextProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<VpnManager> vpnManagerProvider,
      Provider<VpnRepository> vpnRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<ZenvoliaApi> apiProvider,
      Provider<Context> contextProvider) {
    return new HomeViewModel_Factory(vpnManagerProvider, vpnRepositoryProvider, authRepositoryProvider, apiProvider, contextProvider);
  }

  public static HomeViewModel newInstance(VpnManager vpnManager, VpnRepository vpnRepository,
      AuthRepository authRepository, ZenvoliaApi api, Context context) {
    // The argument order must follow the HomeViewModel constructor. All five parameter types
    // differ, so a swapped pair fails to compile.
    return new HomeViewModel(vpnManager, vpnRepository, authRepository, api, context);
  }
}
