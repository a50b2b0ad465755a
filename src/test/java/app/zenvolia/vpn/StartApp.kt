/*
 * Runs the app once under Robolectric to be looked at, asserting nothing. Servers, at rule order
 * 0, wraps the compose rule, so the servers and properties are in place before the activity starts
 * and are closed only after it ends. The empty compose rule launches nothing itself;
 * ActivityScenario does, and its use block closes the activity.
 */
package app.zenvolia.vpn

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command, not a test: launches the manifest's launcher activity as Android
 * would, against the API replacement on loopback, prints the texts on the screen and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class StartApp {
    @get:Rule(order = 0)
    val servers = Servers()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Null, and so a NullPointerException here, when the manifest has no launcher activity for
        // the package.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            rule.waitForIdle()
            // Unmerged, so texts inside merging nodes such as buttons print one by one.
            val hasText = SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
            rule.onAllNodes(hasText, useUnmergedTree = true).fetchSemanticsNodes()
                .flatMap { it.config[SemanticsProperties.Text] }
                .forEach { println("screen: ${it.text}") }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // Relative to the working directory; FileOutputStream throws if target does not
                // exist there.
                val out = File("target/screen.png")
                out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("screenshot: $out")
            }
        }
    }
}
