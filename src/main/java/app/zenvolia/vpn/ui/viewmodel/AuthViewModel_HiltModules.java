/*
 * Registers AuthViewModel for Hilt's ViewModel lookup in two halves. BindsModule puts the instance
 * into a string-keyed ViewModel map. KeyModule adds that same key to a key set.
 */
package app.zenvolia.vpn.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AuthViewModel_HiltModules {
  /**
   * Never instantiated; only groups the two nested modules.
   */
  private AuthViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key and the string KeyModule.provide() returns are the same class name, so both halves
     * refer to AuthViewModel alike.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("app.zenvolia.vpn.ui.viewmodel.AuthViewModel")
    public abstract ViewModel binds(AuthViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "app.zenvolia.vpn.ui.viewmodel.AuthViewModel";
    }
  }
}
