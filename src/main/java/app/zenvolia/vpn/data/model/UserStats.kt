/*
 * Immutable usage totals: a session count plus bandwidth, upload and download as Long.
 */
package app.zenvolia.vpn.data.model

data class UserStats(
    val bandwidthUsed: Long,
    val profileType: String,
    val totalSessions: Int,
    val totalUpload: Long,
    val totalDownload: Long
)
