/*
 * Runs a single WireGuard tunnel through a GoBackend that is created on first use, and publishes
 * the tunnel's state and byte counters as state flows. connect turns a VpnConfig into a WireGuard
 * Config and brings the tunnel up on the IO dispatcher. On the way it moves the state through
 * CONNECTING to CONNECTED, or back to DISCONNECTED if any exception is thrown. disconnect brings
 * the tunnel down the same way. getStatistics and disconnect work on the tunnel stored by the last
 * connect call.
 */
package app.zenvolia.vpn.vpn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import app.zenvolia.vpn.data.model.VpnConfig
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import com.wireguard.config.Interface
import com.wireguard.config.Peer
import com.wireguard.crypto.Key
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

@Singleton
class VpnManager @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * Set once by initialize and then reused, because the manager is a singleton.
     */
    private var backend: Backend? = null
    /**
     * connect sets this before calling the backend, and disconnect clears it; null means there is
     * no tunnel to stop or read.
     */
    private var tunnel: ZenvoliaVpnTunnel? = null

    private val _vpnState = MutableStateFlow(VpnState.DISCONNECTED)
    val vpnState: StateFlow<VpnState> = _vpnState

    /**
     * Starts at zero and changes only when getStatistics reads the backend.
     */
    private val _bytesTransferred = MutableStateFlow(0L to 0L) // tx, rx
    val bytesTransferred: StateFlow<Pair<Long, Long>> = _bytesTransferred

    /**
     * Initialize VPN backend
     */
    fun initialize() {
        // Because of the null check, repeated calls reuse one backend, including the call made
        // inside connect.
        if (backend == null) {
            backend = GoBackend(context)
        }
    }

    /**
     * Check if VPN permission is needed
     */
    fun needsVpnPermission(activity: Activity): Intent? {
        // Returns null when VPN consent is already granted; otherwise the caller must launch this
        // intent and get approval before calling connect.
        return VpnService.prepare(activity)
    }

    /**
     * Connect to VPN
     */
    suspend fun connect(config: VpnConfig): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            _vpnState.value = VpnState.CONNECTING

            initialize()

            val wgConfig = buildWireGuardConfig(config)

            // Each connect makes a new tunnel object with the same name and replaces the previous
            // reference.
            tunnel = ZenvoliaVpnTunnel("zenvolia_vpn")
            // If setState throws, the CONNECTED update is skipped and the catch block resets the
            // state.
            backend?.setState(tunnel!!, Tunnel.State.UP, wgConfig)

            _vpnState.value = VpnState.CONNECTED
            Result.success(Unit)
        } catch (e: Exception) {
            _vpnState.value = VpnState.DISCONNECTED
            Result.failure(e)
        }
    }

    /**
     * Disconnect from VPN
     */
    suspend fun disconnect(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            _vpnState.value = VpnState.DISCONNECTING

            // When there is no tunnel, the backend is not called, yet the state still ends as
            // DISCONNECTED.
            tunnel?.let {
                backend?.setState(it, Tunnel.State.DOWN, null)
            }

            tunnel = null
            _vpnState.value = VpnState.DISCONNECTED
            Result.success(Unit)
        } catch (e: Exception) {
            _vpnState.value = VpnState.DISCONNECTED
            Result.failure(e)
        }
    }

    /**
     * Build WireGuard config from server config
     */
    private fun buildWireGuardConfig(config: VpnConfig): Config {
        // Throws early if the private key is not valid base64
        Key.fromBase64(config.privateKey)
        val interfaceBuilder = Interface.Builder()
            .parsePrivateKey(config.privateKey)
            .parseAddresses(config.address)

        // Parse DNS servers
        val dns = config.dns.split(",")
        for (d in dns) {
            interfaceBuilder.parseDnsServers(d.trim())
        }

        // A keepalive of 25 makes WireGuard send a packet every 25 seconds when the link is
        // otherwise idle.
        val peerBuilder = Peer.Builder()
            .parsePublicKey(config.serverPublicKey)
            .parseEndpoint(config.endpoint)
            .parseAllowedIPs(config.allowedIPs)
            .parsePersistentKeepalive("25")

        return Config.Builder()
            .setInterface(interfaceBuilder.build())
            .addPeer(peerBuilder.build())
            .build()
    }

    /**
     * Read transfer statistics from backend
     */
    fun getStatistics(): Pair<Long, Long> {
        return try {
            tunnel?.let {
                val stats = backend?.getStatistics(it)
                // A missing backend or missing statistics gives zeros instead of null; the pair is
                // published in tx, rx order.
                val rx = stats?.totalRx() ?: 0L
                val tx = stats?.totalTx() ?: 0L
                _bytesTransferred.value = tx to rx
                return@let tx to rx
            } ?: (0L to 0L)
        } catch (e: Exception) {
            0L to 0L
        }
    }

    /**
     * Tunnel that carries only its name and ignores the state changes the backend reports.
     */
    class ZenvoliaVpnTunnel(private val tunnelName: String) : Tunnel {
        override fun getName(): String = tunnelName

        override fun onStateChange(newState: Tunnel.State) {
        }
    }
}
