/*
 * Immutable tunnel settings kept as plain strings; speedLimit, guestId and profileId are the only
 * nullable fields.
 */
package app.zenvolia.vpn.data.model

data class VpnConfig(
    val privateKey: String,
    val publicKey: String,
    val address: String,
    val dns: String,
    val serverPublicKey: String,
    val endpoint: String,
    val allowedIPs: String,
    val profileType: String,
    val speedLimit: Int?,
    val guestId: Int?,
    val profileId: String?
)
