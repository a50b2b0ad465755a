/*
 * States that VpnManager publishes as it brings the tunnel up and down.
 */
package app.zenvolia.vpn.vpn

enum class VpnState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
