/*
 * Guest disconnect body that pairs the device id with byte totals.
 */
package app.zenvolia.vpn.data.model

data class GuestDisconnectRequest(
    val deviceId: String,
    val bytesUp: Long,
    val bytesDown: Long
)
