/*
 * Drives sign-up, sign-in and the profile through the real activity under Robolectric, against the
 * stubs held by the Servers rule. Each test starts on home as a guest. Each one checks both what
 * the screen shows and the users the stub API has stored.
 */
package app.zenvolia.vpn

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ApiServer

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Order 0 makes this the outer rule, so it starts before the activity rule launches
     * MainActivity and ends after it.
     */
    @get:Rule(order = 0)
    val servers = Servers()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun type(label: String, text: String) {
        // The field is cleared first because some tests type into the same field twice, such as
        // the password on a retry.
        rule.onNodeWithText(label).performTextClearance()
        rule.onNodeWithText(label).performTextInput(text)
    }

    private fun register(username: String, password: String, confirm: String) {
        type("Username", username)
        type("Password", password)
        type("Confirm password", confirm)
        rule.onNodeWithText("Create account").performClick()
    }

    private fun openRegister() {
        rule.onNodeWithText("Login or register").performClick()
        rule.onNodeWithText("No account yet? Register here").performClick()
    }

    @Test
    fun registerSignsIn() {
        openRegister()
        register("alice", "secret1", "secret1")
        // Waits for home's signed-in text, then checks that the guest's login button is gone and
        // that the stub holds exactly the one new user.
        rule.waitForText("Free")
        rule.onNodeWithText("Login or register").assertDoesNotExist()
        assertEquals("alice", servers.api.users.single().username)
    }

    @Test
    fun registerFormMistakesShowTheirMessageAndSendNothing() {
        openRegister()
        // Each call trips a different check in turn: a two-letter username, then a five-character
        // password, then a mismatch.
        register("al", "secret1", "secret1")
        rule.onNodeWithText("Username must be at least 3 characters").assertIsDisplayed()
        register("alice", "12345", "12345")
        rule.onNodeWithText("Password must be at least 6 characters").assertIsDisplayed()
        register("alice", "secret1", "secret2")
        rule.onNodeWithText("Passwords do not match").assertIsDisplayed()
        // Lets any launched work settle first, so a request sent by mistake would already have
        // added a user.
        rule.waitForIdle()
        assertTrue(servers.api.users.isEmpty())
    }

    @Test
    fun registerShowsTheServersError() {
        // Seeds a user with the same name, so the server's refusal text has to appear on the
        // register form.
        servers.api.users += ApiServer.User(1, "alice", null, "secret1")
        openRegister()
        register("alice", "secret2", "secret2")
        rule.waitForText("User already exists")
    }

    @Test
    fun refusedLoginShowsErrorThenRightPasswordSignsIn() {
        servers.api.users += ApiServer.User(1, "alice", "alice@example.com", "secret1")
        rule.onNodeWithText("Login or register").performClick()
        type("Email or username", "alice@example.com")
        type("Password", "wrong-password")
        rule.onNodeWithText("Sign in").performClick()
        // The fixed login message appears, not the server's text. A correct retry from the same
        // form then signs in.
        rule.waitForText("Login failed: wrong username or password")
        type("Password", "secret1")
        rule.onNodeWithText("Sign in").performClick()
        rule.waitForText("Free")
    }

    @Test
    fun profileShowsTheUserAndLogoutReturnsToGuest() {
        val user = ApiServer.User(1, "alice", "alice@example.com", "secret1", bandwidthUsed = 1234)
        servers.api.users += user
        rule.onNodeWithText("Login or register").performClick()
        type("Email or username", "alice")
        type("Password", "secret1")
        rule.onNodeWithText("Sign in").performClick()
        rule.waitForText("Free")
        rule.onNodeWithContentDescription("Profile").performClick()
        rule.waitForText("alice@example.com")
        rule.onNodeWithText("alice").assertIsDisplayed()
        rule.onNodeWithText("Account type: free").assertIsDisplayed()
        rule.onNodeWithText("Profile ID: ${user.profileId}").assertIsDisplayed()
        rule.onNodeWithText("Bandwidth used: 1234 B").assertIsDisplayed()
        rule.onNodeWithText("Logout").performClick()
        // Guest shows on home again, which means the stored token is gone.
        rule.waitForText("Guest")
        rule.onNodeWithText("Login or register").assertIsDisplayed()
    }
}
