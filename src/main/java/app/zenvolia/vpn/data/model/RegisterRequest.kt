/*
 * Sign-up credentials, with the same identifier and password shape as login.
 */
package app.zenvolia.vpn.data.model

data class RegisterRequest(
    val identifier: String,
    val password: String
)
