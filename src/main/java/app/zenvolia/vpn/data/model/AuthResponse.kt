/*
 * Login and register reply, in which the token, user and error may each be absent.
 */
package app.zenvolia.vpn.data.model

data class AuthResponse(
    val message: String,
    val token: String?,
    val user: User?,
    val error: String?
)
