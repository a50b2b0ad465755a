/*
 * Sets up the application-wide dependency graph and injects the application object from it. The
 * component manager holds only a supplier, and the graph is built with this application as the
 * context module when generatedComponent() first asks for it.
 */
package app.zenvolia.vpn;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of ZenvoliaApp: builds the SingletonC component on first use and injects the application
 * once, in onCreate.
 */
public abstract class Hilt_ZenvoliaApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerZenvoliaApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ZenvoliaApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate(), so fields are set by the time a subclass's onCreate
    // continues after its super call. The flag stops a repeated onCreate from injecting twice.
    if (!injected) {
      injected = true;
      ((ZenvoliaApp_GeneratedInjector) generatedComponent()).injectZenvoliaApp(UnsafeCasts.<ZenvoliaApp>unsafeCast(this));
    }
    super.onCreate();
  }
}
