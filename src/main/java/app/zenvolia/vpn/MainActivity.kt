/*
 * Hosts the Compose UI: on creation it sets the navigation host, wrapped in the app theme, as
 * content, and Hilt can inject into this activity.
 */
package app.zenvolia.vpn

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZenvoliaVpnTheme { ZenvoliaNavHost() }
        }
    }
}
