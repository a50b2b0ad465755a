/*
 * Body for signed-in VPN connect, identifying the device by a string id.
 */
package app.zenvolia.vpn.data.model

data class ConnectRequest(
    val deviceId: String
)
