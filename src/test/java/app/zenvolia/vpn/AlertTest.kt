/*
 * Checks the in-app alert dialog on home. Alerts come from the stub API or from a DNS TXT record.
 * Dismissing an alert leaves records in the alerts DataStore. Each test seeds the stubs and then
 * recreates the activity, so home loads again and fetches from the stubs as they are now.
 */
package app.zenvolia.vpn

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.zenvolia.vpn.data.model.InAppAlert
import app.zenvolia.vpn.ui.viewmodel.alertDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlertTest {
    @get:Rule(order = 0)
    val servers = Servers()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun alert(id: Int, type: String, buttonText: String?, url: String?, showOnce: Int) =
        InAppAlert(id, "Title $id", "Message $id", type, buttonText, url, showOnce, 3, 0, 1)

    private fun waitUntilGone(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    private fun stored() = runBlocking { rule.activity.alertDataStore.data.first() }

    /**
     * The rule launched the activity before the test body seeded anything, so recreating it is
     * what makes home fetch again.
     */
    private fun launchHome() = rule.activity.recreate()

    @Test
    fun apiAlertShowsAndDismissRecordsCountAndSeenIdThenTheNextOneShows() {
        servers.api.alerts += alert(7, "warning", null, null, showOnce = 1)
        servers.api.alerts += alert(9, "info", null, null, showOnce = 0)
        launchHome()
        rule.waitForText("Title 7")
        rule.onNodeWithText("Message 7").assertIsDisplayed()
        rule.onNodeWithText("Cancel").performClick()
        waitUntilGone("Title 7")
        // Alert 7 has showOnce set, so dismissing it adds its ID to the seen set. On the next
        // launch it is skipped and alert 9 shows instead.
        assertEquals(setOf("7"), stored()[stringSetPreferencesKey("seen_alerts")])
        assertEquals(1, stored()[intPreferencesKey("alert_count_7")])
        assertNotNull(stored()[longPreferencesKey("alert_last_7")])
        launchHome()
        rule.waitForText("Title 9")
        rule.onNodeWithText("Title 7").assertDoesNotExist()
    }

    @Test
    fun actionOpensTheUrlAndDismisses() {
        servers.api.alerts += alert(8, "update", "Get it", "https://example.com/app", showOnce = 0)
        launchHome()
        rule.waitForText("Get it")
        rule.onNodeWithText("Get it").performClick()
        val opened = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/app", opened.dataString)
        waitUntilGone("Title 8")
        assertEquals(1, stored()[intPreferencesKey("alert_count_8")])
        // Alert 8 has showOnce at 0, so it is counted but its ID stays out of the seen set.
        assertNull(stored()[stringSetPreferencesKey("seen_alerts")]?.find { it == "8" })
    }

    @Test
    fun txtAlertShowsItsDialogAndItsButtonCloses() {
        servers.dns.txt["status.example."] = listOf("v=alert;t=warning;m=Disk full;b=got_it")
        launchHome()
        rule.waitForText("Disk full")
        rule.onNodeWithText("warning").assertIsDisplayed()
        // The button label comes from the record with its underscore shown as a space. Closing the
        // dialog through that button starts no activity.
        rule.onNodeWithText("got it").performClick()
        waitUntilGone("Disk full")
        assertNull(shadowOf(rule.activity).nextStartedActivity)
    }

    @Test
    fun txtWithAnotherVersionShowsApiError() {
        servers.dns.txt["status.example."] = listOf("v=alerts;m=x")
        launchHome()
        rule.waitForText("Api Error")
        rule.onNodeWithText("v=alerts;m=x").assertIsDisplayed()
        rule.onNodeWithText("OK").performClick()
        waitUntilGone("Api Error")
    }

    @Test
    fun noRecordShowsNothing() {
        launchHome()
        // Waits until the stub DNS has answered, then allows a short pause before checking that no
        // dialog appeared.
        rule.waitUntil(10_000) { servers.dns.answered > 0 }
        Thread.sleep(300)
        rule.waitForIdle()
        rule.onNodeWithText("Cancel").assertDoesNotExist()
        rule.onNodeWithText("Api Error").assertDoesNotExist()
    }
}
