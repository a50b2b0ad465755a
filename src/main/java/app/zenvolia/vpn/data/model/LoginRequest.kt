/*
 * Credentials for login: one identifier string and a password.
 */
package app.zenvolia.vpn.data.model

data class LoginRequest(
    val identifier: String,
    val password: String
)
