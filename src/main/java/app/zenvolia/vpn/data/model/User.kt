/*
 * Immutable user identity record; only email may be null.
 */
package app.zenvolia.vpn.data.model

data class User(
    val id: Int,
    val username: String,
    val email: String?,
    val profileId: String,
    val profileType: String
)
