/*
 * Checks that a fresh launch with no stored session shows home in its guest state: disconnected
 * with a connect button, the guest label and its speed text, the login button and the country
 * text.
 */
package app.zenvolia.vpn

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsGuestHome() {
        rule.onNodeWithText("Disconnected").assertIsDisplayed()
        rule.onNodeWithText("Connect").assertIsDisplayed()
        rule.onNodeWithText("Guest").assertIsDisplayed()
        rule.onNodeWithText("20 Mbps").assertIsDisplayed()
        rule.onNodeWithText("Login or register").assertIsDisplayed()
        rule.onNodeWithText("Germany").assertIsDisplayed()
    }
}
