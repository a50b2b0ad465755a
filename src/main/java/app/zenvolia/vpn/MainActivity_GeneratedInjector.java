/*
 * Injection contract for MainActivity; ActivityC implements it to fill the activity's fields.
 */
package app.zenvolia.vpn;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
