package app.zenvolia.vpn

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.rules.ExternalResource
import stubs.ApiServer

/**
 * Starts the API replacement on loopback and points the app's setting at it.
 */
class Servers : ExternalResource() {
    lateinit var api: ApiServer

    override fun before() {
        api = ApiServer()
        System.setProperty("zenvolia.api.url", api.url)
    }

    override fun after() = api.close()
}

/** Waits, while the app's calls to the servers finish, until the text is on the screen. */
fun ComposeTestRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
