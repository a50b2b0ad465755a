/*
 * Body for guest connect, carrying only the device id and no token.
 */
package app.zenvolia.vpn.data.model

data class GuestConnectRequest(
    val deviceId: String
)
