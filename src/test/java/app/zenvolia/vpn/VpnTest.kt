/*
 * Drives MainActivity through its Compose screen under Robolectric, against the loopback API
 * server and GoBackend's in-memory tunnel state. Servers is rule order 0, so its properties are
 * set before createAndroidComposeRule launches the activity, and @Before runs after both, once
 * rule.activity exists. Each step clicks, then waits on screen text or on the server's recorded
 * fields, since the app's calls finish off the test thread.
 */
package app.zenvolia.vpn

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import stubs.ApiServer

@RunWith(RobolectricTestRunner::class)
class VpnTest {
    @get:Rule(order = 0)
    val servers = Servers()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun grantConsentAndSetDeviceId() {
        // A null prepare result means consent is already given, so Connect connects directly.
        ShadowVpnService.setPrepareResult(null)
        // The device id the app reports; the server's guests map is read under it below.
        Settings.Secure.putString(rule.activity.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /**
     * Any expected value but "Connected" clicks Disconnect.
     */
    private fun toggle(expected: String) {
        rule.onNodeWithText(if (expected == "Connected") "Connect" else "Disconnect").performClick()
        rule.waitForText(expected)
    }

    @Test
    fun guestConnectsAndReportsTrafficOnDisconnect() {
        toggle("Connected")
        // The guest config's speed limit of 10, as the screen shows it.
        rule.onNodeWithText("10 Mbps").assertIsDisplayed()
        rule.onNodeWithText("Guest").assertIsDisplayed()
        assertEquals(Tunnel.State.UP, GoBackend.getState("zenvolia_vpn"))
        // 2000 in and 1000 out must reach the server as bytesDown 2000 and bytesUp 1000.
        GoBackend.addTraffic("zenvolia_vpn", 2000, 1000)
        toggle("Disconnected")
        rule.waitUntil(10_000) { servers.api.guests["device-1"]!!.bytesDown == 2000L }
        assertEquals(1000L, servers.api.guests["device-1"]!!.bytesUp)
        assertEquals(Tunnel.State.DOWN, GoBackend.getState("zenvolia_vpn"))
    }

    @Test
    fun signedInProConnectsWithTokenAndDisconnectAddsBandwidth() {
        val user = ApiServer.User(1, "alice", null, "secret1")
        servers.api.users += user
        rule.onNodeWithText("Login or register").performClick()
        rule.onNodeWithText("Email or username").performTextInput("alice")
        rule.onNodeWithText("Password").performTextInput("secret1")
        rule.onNodeWithText("Sign in").performClick()
        rule.waitForText("Free")
        servers.api.promote("alice")
        toggle("Connected")
        rule.onNodeWithText("Pro").assertIsDisplayed()
        // A pro config carries a null speed limit, shown as ∞.
        rule.onNodeWithText("∞").assertIsDisplayed()
        // The server records the device id sent on POST /vpn/connect.
        rule.waitUntil(10_000) { user.deviceId == "device-1" }
        GoBackend.addTraffic("zenvolia_vpn", 300, 200)
        toggle("Disconnected")
        // 300 + 200: the server adds both directions into bandwidthUsed.
        rule.waitUntil(10_000) { user.bandwidthUsed == 500L }
    }

    @Test
    fun configWithBadKeyLeavesDisconnected() {
        // Key.fromBase64 refuses any text that is not 44 characters long, as this one is.
        servers.api.privateKeyOverride = "not-a-key"
        rule.onNodeWithText("Connect").performClick()
        rule.waitForText("10 Mbps")
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Connecting…").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Disconnected").assertIsDisplayed()
    }

    @Test
    fun consentIsLaunchedAndOnlyOkConnects() {
        val activity = shadowOf(rule.activity)
        // Launches the consent screen, then answers it as the user would; prepare() asks no more.
        fun answerConsent(resultCode: Int) {
            ShadowVpnService.setPrepareResult(Intent("android.net.vpn.CONSENT"))
            rule.onNodeWithText("Connect").performClick()
            rule.waitForIdle()
            // Takes the launch the app recorded; null, and the test fails here, if it started
            // none.
            val launched = activity.nextStartedActivityForResult.intent
            assertEquals("android.net.vpn.CONSENT", launched.action)
            ShadowVpnService.setPrepareResult(null)
            activity.receiveResult(launched, resultCode, null)
        }
        answerConsent(Activity.RESULT_CANCELED)
        rule.waitForIdle()
        rule.onNodeWithText("Disconnected").assertIsDisplayed()

        answerConsent(Activity.RESULT_OK)
        rule.waitForText("Connected")
        // Exactly one guest-connect: the canceled answer connected nothing.
        assertEquals(1, servers.api.guests.getValue("device-1").sessions)
        // Brings the tunnel down, since GoBackend's tunnel map is static and nothing here clears
        // it.
        toggle("Disconnected")
    }
}
