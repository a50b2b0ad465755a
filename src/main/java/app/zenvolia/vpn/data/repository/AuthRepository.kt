/*
 * Holds the signed-in session and makes the account calls. Login and register share
 * authenticate(), which writes the token and the profile type. The token flow and the blocking
 * getters read those same keys, and logout clears the whole store. getProfile goes through apiCall
 * and stores nothing.
 */
package app.zenvolia.vpn.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.zenvolia.vpn.data.api.ZenvoliaApi
import app.zenvolia.vpn.data.model.AuthResponse
import app.zenvolia.vpn.data.model.LoginRequest
import app.zenvolia.vpn.data.model.RegisterRequest
import app.zenvolia.vpn.data.model.UserProfile
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * The token and the profile type live in the DataStore; the stored getters read it at once.
 */
@Singleton
class AuthRepository @Inject constructor(
    private val api: ZenvoliaApi,
    private val dataStore: DataStore<Preferences>,
    @ApplicationContext context: Context
) {

    private companion object {
        val TOKEN_KEY = stringPreferencesKey("token")
        val PROFILE_TYPE_KEY = stringPreferencesKey("profile_type")
    }

    /**
     * The JvmName renames this property's getter. Without it, the getter would clash on the JVM
     * with getToken(), which has the same name and signature.
     */
    @get:JvmName("tokenFlow")
    val token: Flow<String?> = dataStore.data.map { it[TOKEN_KEY] }

    val isLoggedIn: Boolean get() = getStoredToken() != null

    fun getToken(): Flow<String?> = token

    /**
     * Blocks the calling thread until the DataStore gives its current value. null means no token
     * is stored, which makes isLoggedIn false.
     */
    fun getStoredToken(): String? = runBlocking { token.first() }

    fun getStoredProfileType(): String? = runBlocking { dataStore.data.first()[PROFILE_TYPE_KEY] }

    suspend fun getProfile(token: String): Result<UserProfile> =
        apiCall { api.getProfile("Bearer $token") }

    suspend fun login(identifier: String, password: String): Result<AuthResponse> =
        authenticate { api.login(LoginRequest(identifier, password)) }

    suspend fun register(identifier: String, password: String): Result<AuthResponse> =
        authenticate { api.register(RegisterRequest(identifier, password)) }

    /**
     * Finishes even when the caller's scope ends, as the profile screen's does when it closes.
     */
    suspend fun logout() = withContext(NonCancellable) {
        dataStore.edit { it.clear() }
    }

    /**
     * Stores the token and profile type of an accepted answer; a refusal fails with the server's
     * error text.
     */
    private suspend fun authenticate(call: suspend () -> Response<AuthResponse>): Result<AuthResponse> =
        runCatching {
            val response = call()
            val body = response.body()
                ?: Gson().fromJson(response.errorBody()?.string(), AuthResponse::class.java)
            // A token that comes with a non-success status is ignored. Example: a refusal whose
            // JSON carries an error text fails with that text, and a 500 with no readable body
            // fails with "HTTP 500".
            val token = body?.token?.takeIf { response.isSuccessful }
                ?: error(body?.error ?: "HTTP ${response.code()}")
            dataStore.edit { prefs ->
                prefs[TOKEN_KEY] = token
                // The profile type is written only when the answer includes a user. Otherwise any
                // value stored earlier stays.
                body.user?.let { prefs[PROFILE_TYPE_KEY] = it.profileType }
            }
            body
        }
}
