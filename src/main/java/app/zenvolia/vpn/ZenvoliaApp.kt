/*
 * Application class marked for Hilt, which builds the app-wide dependency graph here.
 */
package app.zenvolia.vpn

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class ZenvoliaApp : Hilt_ZenvoliaApp()
