/*
 * Gives the composables inside it a Material 3 dark colour scheme. Only primary, background and
 * surface are set, so every other colour role keeps the dark defaults.
 */
package app.zenvolia.vpn

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The dark look HomeScreen paints by hand, with its orange accent as the primary colour.
 */
@Composable
fun ZenvoliaVpnTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = Color(0xFFFF490B),
            background = Color(0xFF0A0A0A),
            surface = Color(0xFF1A1A1A)
        ),
        content = content
    )
}
