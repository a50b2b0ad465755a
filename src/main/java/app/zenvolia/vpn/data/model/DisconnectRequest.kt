/*
 * Body for signed-in disconnect, reporting upload and download byte totals.
 */
package app.zenvolia.vpn.data.model

data class DisconnectRequest(
    val bytesUp: Long,
    val bytesDown: Long
)
