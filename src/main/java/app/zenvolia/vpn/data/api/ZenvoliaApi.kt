/*
 * Declares the backend HTTP calls as suspend Retrofit functions, grouped into auth, user, VPN,
 * guest and alert calls. Login and register reply with an AuthResponse that may carry a token. The
 * profile, stats and signed-in VPN calls take the complete Authorization header value as a plain
 * string, and nothing here adds a prefix to it. Each call returns a Retrofit Response, so HTTP
 * error codes reach the caller instead of being thrown, and the caller must check for success
 * before reading the body.
 */
package app.zenvolia.vpn.data.api

import app.zenvolia.vpn.data.model.AuthResponse
import app.zenvolia.vpn.data.model.ConnectRequest
import app.zenvolia.vpn.data.model.DisconnectRequest
import app.zenvolia.vpn.data.model.GuestConnectRequest
import app.zenvolia.vpn.data.model.GuestDisconnectRequest
import app.zenvolia.vpn.data.model.InAppAlert
import app.zenvolia.vpn.data.model.LoginRequest
import app.zenvolia.vpn.data.model.RegisterRequest
import app.zenvolia.vpn.data.model.StatusResponse
import app.zenvolia.vpn.data.model.UserProfile
import app.zenvolia.vpn.data.model.UserStats
import app.zenvolia.vpn.data.model.VpnConfig
import app.zenvolia.vpn.data.model.VpnStatus
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface ZenvoliaApi {

    // ─── Auth ─────────────────────────────────────────────────
    @POST("auth/register")
    suspend fun register(@Body request: RegisterRequest): Response<AuthResponse>

    /**
     * LoginRequest has the same two fields as RegisterRequest, and both calls return AuthResponse.
     */
    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): Response<AuthResponse>

    // ─── User ─────────────────────────────────────────────────
    @GET("user/profile")
    suspend fun getProfile(@Header("Authorization") token: String): Response<UserProfile>

    @GET("user/stats")
    suspend fun getStats(@Header("Authorization") token: String): Response<UserStats>

    // ─── VPN ──────────────────────────────────────────────────
    @GET("vpn/status")
    suspend fun getStatus(@Header("Authorization") token: String): Response<VpnStatus>

    @GET("vpn/config")
    suspend fun getVpnConfig(@Header("Authorization") token: String): Response<VpnConfig>

    /**
     * Signed-in connect answers with a status only, so the tunnel settings come from getVpnConfig,
     * whereas guestConnect returns a VpnConfig directly.
     */
    @POST("vpn/connect")
    suspend fun connect(
        @Header("Authorization") token: String,
        @Body request: ConnectRequest
    ): Response<StatusResponse>

    @POST("vpn/disconnect")
    suspend fun disconnect(
        @Header("Authorization") token: String,
        @Body request: DisconnectRequest
    ): Response<StatusResponse>

    // ─── Guest ────────────────────────────────────────────────
    @POST("vpn/guest-connect")
    suspend fun guestConnect(@Body request: GuestConnectRequest): Response<VpnConfig>

    /**
     * With no Authorization header, the device id in the body is the only identifier this call
     * sends, and the byte counts match those in DisconnectRequest.
     */
    @POST("vpn/guest-disconnect")
    suspend fun guestDisconnect(@Body request: GuestDisconnectRequest): Response<StatusResponse>

    // ─── Alerts (без авторизации) ─────────────────────────────
    @GET("alerts/active")
    suspend fun getActiveAlerts(): Response<List<InAppAlert>>
}
