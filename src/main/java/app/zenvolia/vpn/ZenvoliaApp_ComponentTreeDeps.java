/*
 * Declares an empty class with no fields, methods or behavior.
 */
package app.zenvolia.vpn;

public final class ZenvoliaApp_ComponentTreeDeps {
}
