/*
 * Turns a Retrofit into the ZenvoliaApi binding. get() takes a Retrofit from the injected provider
 * and passes it to AppModule.INSTANCE.provideZenvoliaApi.
 */
package app.zenvolia.vpn.di;

import app.zenvolia.vpn.data.api.ZenvoliaApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideZenvoliaApiFactory implements Factory<ZenvoliaApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideZenvoliaApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ZenvoliaApi get() {
    // The factory caches nothing, so every get() asks the provider again and builds the API again.
    // Whether the Retrofit is shared depends on that provider.
    return provideZenvoliaApi(retrofitProvider.get());
  }

  /**
   * Each call returns a new factory that wraps the given provider.
   */
  public static AppModule_ProvideZenvoliaApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideZenvoliaApiFactory(retrofitProvider);
  }

  /**
   * checkNotNullFromProvides throws if AppModule returns null, so a null ZenvoliaApi is never
   * injected.
   */
  public static ZenvoliaApi provideZenvoliaApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideZenvoliaApi(retrofit));
  }
}
