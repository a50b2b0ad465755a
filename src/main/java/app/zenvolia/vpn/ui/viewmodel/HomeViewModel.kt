/*
 * Backs the home screen: it exposes the VPN state, login status, profile type, speed limit and the
 * in-app alert to show, and turns a single toggle into a connect or disconnect. Connecting asks
 * VpnRepository for a config, using the stored token when there is one and the device's ANDROID_ID
 * as a guest otherwise, then hands the config to VpnManager. Disconnecting reads traffic
 * statistics from VpnManager and reports them to the repository. Alerts are fetched from the API
 * and filtered against DataStore preferences, which dismissAlert updates. currentToken is shared
 * state, kept current by the token collector and refreshLoginState.
 */
package app.zenvolia.vpn.ui.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.zenvolia.vpn.data.api.ZenvoliaApi
import app.zenvolia.vpn.data.model.InAppAlert
import app.zenvolia.vpn.data.model.VpnConfig
import app.zenvolia.vpn.data.repository.AuthRepository
import app.zenvolia.vpn.data.repository.VpnRepository
import app.zenvolia.vpn.vpn.VpnManager
import app.zenvolia.vpn.vpn.VpnState

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class HomeViewModel @Inject constructor(
    private val vpnManager: VpnManager,
    private val vpnRepository: VpnRepository,
    private val authRepository: AuthRepository,
    private val api: ZenvoliaApi,
    @ApplicationContext private val context: Context
) : ViewModel() {

    val vpnState: StateFlow<VpnState> = vpnManager.vpnState

    private val _isLoggedIn = MutableStateFlow(authRepository.isLoggedIn)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn

    private val _profileType = MutableStateFlow(authRepository.getStoredProfileType())
    val profileType: StateFlow<String?> = _profileType

    /**
     * Holds 20 until a config arrives; connect then replaces it.
     */
    private val _speedLimit = MutableStateFlow<Int>(20)
    val speedLimit: StateFlow<Int> = _speedLimit

    private val _currentAlert = MutableStateFlow<InAppAlert?>(null)
    val currentAlert: StateFlow<InAppAlert?> = _currentAlert

    private var currentConfig: VpnConfig? = null
    /**
     * Seeded from storage so that toggleVpn works before the token flow emits. The collector in
     * init and refreshLoginState keep it in step afterwards.
     */
    private var currentToken: String? = authRepository.getStoredToken()
    /**
     * Stays null until the first toggleVpn call reads ANDROID_ID.
     */
    private var deviceId: String? = null

    companion object {
        private val SEEN_ALERTS_KEY = stringSetPreferencesKey("seen_alerts")
        /**
         * Keys embed the numeric id, so an alert with id 7 uses "alert_count_7" and
         * "alert_last_7".
         */
        private fun alertShowCountKey(alertId: Int) = intPreferencesKey("alert_count_$alertId")
        private fun alertLastShownKey(alertId: Int) = longPreferencesKey("alert_last_$alertId")
    }

    init {
        viewModelScope.launch {
            // Runs for the ViewModel's lifetime. Each non-null token triggers a profile fetch,
            // whose result can overwrite the profile type taken from storage.
            authRepository.token.collect { token ->
                _isLoggedIn.value = token != null
                currentToken = token
                if (token != null) loadProfile(token)
            }
        }
    }

    fun loadAlerts() {
        viewModelScope.launch {
            try {
                Log.d("HomeViewModel", "Loading alerts...")
                val response = api.getActiveAlerts()
                Log.d("HomeViewModel", "Alert response: ${response.code()}")
                if (response.isSuccessful) {
                    val alerts = response.body() ?: emptyList()
                    Log.d("HomeViewModel", "Got ${alerts.size} alerts")
                    if (alerts.isNotEmpty()) {
                        checkAndShowAlert(alerts)
                    }
                } else {
                    Log.e("HomeViewModel", "Alert API error: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e("HomeViewModel", "Alert load error: ${e.message}", e)
            }
        }
    }

    private suspend fun checkAndShowAlert(alerts: List<InAppAlert>) {
        Log.d("HomeViewModel", "checkAndShowAlert called with ${alerts.size} alerts")
        // Skips alerts already seen, shown maxShows times, or dismissed less than delayHours ago.
        val prefs = context.alertDataStore.data.first()
        val now = System.currentTimeMillis()
        // For example, delayHours = 24 gives 86,400,000 ms, so an alert dismissed 10 hours ago is
        // dropped. An alert that has never been dismissed falls back to 0L, so the time since the
        // epoch always passes the delay check.
        val due = alerts.filter { alert ->
            alert.id.toString() !in (prefs[SEEN_ALERTS_KEY] ?: emptySet()) &&
                (prefs[alertShowCountKey(alert.id)] ?: 0) < alert.maxShows &&
                now - (prefs[alertLastShownKey(alert.id)] ?: 0L) >= alert.delayHours * 3_600_000L
        }
        if (due.isNotEmpty()) {
            // Only the first due alert in the list is shown; the rest wait for a later load.
            val firstAlert = due.first()
            Log.d("HomeViewModel", "Showing alert: ${firstAlert.title}")
            _currentAlert.value = firstAlert
        }
    }

    fun dismissAlert() {
        val alert = _currentAlert.value ?: return
        viewModelScope.launch {
            // The count and timestamp written here feed the maxShows and delayHours checks in
            // checkAndShowAlert. Only show-once alerts are added to the seen set.
            context.alertDataStore.edit { prefs ->
                if (alert.isShowOnce) {
                    val seen = prefs[SEEN_ALERTS_KEY]?.toMutableSet() ?: mutableSetOf()
                    seen.add(alert.id.toString())
                    prefs[SEEN_ALERTS_KEY] = seen
                }
                val count = prefs[alertShowCountKey(alert.id)] ?: 0
                prefs[alertShowCountKey(alert.id)] = count + 1
                prefs[alertLastShownKey(alert.id)] = System.currentTimeMillis()
            }
            // The alert is cleared only after the edit completes, so a failed write leaves it on
            // screen.
            _currentAlert.value = null
        }
    }

    private suspend fun loadProfile(token: String) {
        // On failure, the stored profile type is kept unchanged.
        authRepository.getProfile(token).onSuccess { profile ->
            _profileType.value = profile.profileType
        }
    }

    fun toggleVpn(
        activity: Activity,
        onPermissionNeeded: (Intent) -> Unit = {}
    ) {
        // Получаем deviceId для гостевого режима
        if (deviceId == null) {
            // The value is read once and cached. It serves as the guest identifier and as the
            // device id in authenticated connect reports.
            deviceId = android.provider.Settings.Secure.getString(
                activity.contentResolver,
                android.provider.Settings.Secure.ANDROID_ID
            )
        }

        viewModelScope.launch {
            // Any state other than CONNECTED or DISCONNECTED makes the tap a no-op.
            when (vpnState.value) {
                VpnState.CONNECTED -> disconnect()
                VpnState.DISCONNECTED -> {
                    val permIntent = vpnManager.needsVpnPermission(activity)
                    if (permIntent != null) {
                        // The caller must launch this intent. connect is not retried here, so the
                        // user has to toggle again once permission is granted.
                        onPermissionNeeded(permIntent)
                    } else {
                        connect()
                    }
                }
                else -> {}
            }
        }
    }

    private suspend fun connect() {
        val result = if (currentToken != null) {
            // Авторизованный пользователь
            vpnRepository.getVpnConfig(currentToken!!)
        } else {
            // Гостевой режим
            vpnRepository.guestConnect(deviceId ?: "unknown")
        }

        result.onSuccess { config ->
            currentConfig = config
            // A server-supplied limit wins. When it is null, "pro" gets 0 and any other profile
            // gets 20.
            _speedLimit.value = config.speedLimit ?: if (config.profileType == "pro") 0 else 20
            _profileType.value = config.profileType
            // The tunnel starts before the server is told. Guests send no connect report.
            vpnManager.connect(config)
            if (currentToken != null) {
                vpnRepository.connect(currentToken!!, deviceId ?: "unknown")
            }
        }
    }

    private suspend fun disconnect() {
        // The statistics are captured before the tunnel is stopped, and their two values go into
        // the disconnect report.
        val stats = vpnManager.getStatistics()
        vpnManager.disconnect()
        if (currentToken != null) {
            vpnRepository.disconnect(currentToken!!, stats.first, stats.second)
        } else {
            vpnRepository.guestDisconnect(deviceId ?: "unknown", stats.first, stats.second)
        }
    }

    /**
     * Re-reads the stored auth values synchronously instead of waiting for the token flow. Unlike
     * the collector, it loads no profile from the server.
     */
    fun refreshLoginState() {
        _isLoggedIn.value = authRepository.isLoggedIn
        currentToken = authRepository.getStoredToken()
        _profileType.value = authRepository.getStoredProfileType()
    }
}
