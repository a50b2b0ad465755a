/*
 * Immutable status snapshot in which only speedLimit and isBanned may be null.
 */
package app.zenvolia.vpn.data.model

data class VpnStatus(
    val isOnline: Boolean,
    val bandwidthUsed: Long,
    val profileType: String,
    val speedLimit: Int?,
    val isBanned: Boolean?
)
