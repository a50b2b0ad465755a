package app.zenvolia.vpn;

/**
 * Implemented by SingletonC, the root component, so it can inject ZenvoliaApp's fields.
 */
public interface ZenvoliaApp_GeneratedInjector {
  void injectZenvoliaApp(ZenvoliaApp zenvoliaApp);
}
