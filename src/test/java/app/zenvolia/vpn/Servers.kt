/*
 * Gives each test its own API and DNS servers through JUnit's ExternalResource, which calls
 * before() ahead of the test and after() once it ends, passed or failed. waitForText polls the
 * Compose tree for up to 10 seconds and fails the test when the text never shows.
 */
package app.zenvolia.vpn

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.rules.ExternalResource
import stubs.ApiServer
import stubs.DnsServer

/**
 * Starts the API and DNS replacements on loopback and points the app's settings at them.
 */
class Servers : ExternalResource() {
    lateinit var api: ApiServer
    lateinit var dns: DnsServer

    override fun before() {
        api = ApiServer()
        dns = DnsServer()
        System.setProperty("zenvolia.api.url", api.url)
        System.setProperty("zenvolia.dns.host", "127.0.0.1")
        System.setProperty("zenvolia.dns.port", dns.port.toString())
    }

    override fun after() {
        api.close()
        dns.close()
    }
}

/** Waits, while the app's calls to the servers finish, until the text is on the screen. */
fun ComposeTestRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
