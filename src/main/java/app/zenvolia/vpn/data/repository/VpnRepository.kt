/*
 * Wraps the VPN endpoints so that each one returns a Result and never throws. The signed-in calls
 * take a token. The guest calls name the device by its ID. Disconnects also report the up and down
 * byte counts. Every call here, and AuthRepository.getProfile too, goes through apiCall.
 */
package app.zenvolia.vpn.data.repository

import app.zenvolia.vpn.data.api.ZenvoliaApi
import app.zenvolia.vpn.data.model.ConnectRequest
import app.zenvolia.vpn.data.model.DisconnectRequest
import app.zenvolia.vpn.data.model.GuestConnectRequest
import app.zenvolia.vpn.data.model.GuestDisconnectRequest
import app.zenvolia.vpn.data.model.StatusResponse
import app.zenvolia.vpn.data.model.VpnConfig
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Response

/**
 * Signed-in calls send the stored token as a Bearer token.
 */
@Singleton
class VpnRepository @Inject constructor(
    private val api: ZenvoliaApi
) {

    suspend fun getVpnConfig(token: String): Result<VpnConfig> =
        apiCall { api.getVpnConfig("Bearer $token") }

    suspend fun guestConnect(deviceId: String): Result<VpnConfig> =
        apiCall { api.guestConnect(GuestConnectRequest(deviceId)) }

    suspend fun connect(token: String, deviceId: String): Result<StatusResponse> =
        apiCall { api.connect("Bearer $token", ConnectRequest(deviceId)) }

    suspend fun disconnect(token: String, bytesUp: Long, bytesDown: Long): Result<StatusResponse> =
        apiCall { api.disconnect("Bearer $token", DisconnectRequest(bytesUp, bytesDown)) }

    suspend fun guestDisconnect(deviceId: String, bytesUp: Long, bytesDown: Long): Result<StatusResponse> =
        apiCall { api.guestDisconnect(GuestDisconnectRequest(deviceId, bytesUp, bytesDown)) }
}

/**
 * The body of a successful response; an HTTP error or a network failure becomes a failure.
 */
internal suspend fun <T> apiCall(call: suspend () -> Response<T>): Result<T> = runCatching {
    val response = call()
    // A non-success status or a null body throws here, and runCatching turns the throw into a
    // failure. Example: a 404 gives a failure whose message is "HTTP 404".
    response.body()?.takeIf { response.isSuccessful } ?: error("HTTP ${response.code()}")
}
