/*
 * Generic reply from the connect and disconnect calls: a message plus a status string.
 */
package app.zenvolia.vpn.data.model

data class StatusResponse(
    val message: String,
    val status: String
)
