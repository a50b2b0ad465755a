/*
 * Builds AuthRepository for Dagger from three providers. Each get() pulls a value from the API,
 * DataStore and Context providers and passes them to the constructor, so whether repository
 * instances are shared depends on how the binding and those providers are scoped, not on this
 * class.
 */
package app.zenvolia.vpn.data.repository;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import app.zenvolia.vpn.data.api.ZenvoliaApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<ZenvoliaApi> apiProvider;

  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<Context> contextProvider;

  public AuthRepository_Factory(Provider<ZenvoliaApi> apiProvider,
      Provider<DataStore<Preferences>> dataStoreProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthRepository get() {
    // Argument order must match the AuthRepository constructor: api, then dataStore, then context.
    return newInstance(apiProvider.get(), dataStoreProvider.get(), contextProvider.get());
  }

  public static AuthRepository_Factory create(Provider<ZenvoliaApi> apiProvider,
      Provider<DataStore<Preferences>> dataStoreProvider, Provider<Context> contextProvider) {
    return new AuthRepository_Factory(apiProvider, dataStoreProvider, contextProvider);
  }

  /**
   * Skips the providers, for callers that already hold all three dependencies.
   */
  public static AuthRepository newInstance(ZenvoliaApi api, DataStore<Preferences> dataStore,
      Context context) {
    return new AuthRepository(api, dataStore, context);
  }
}
