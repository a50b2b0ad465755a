package app.zenvolia.vpn.ui.viewmodel

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Which alerts were seen, how often and when each was last shown.
 */
val Context.alertDataStore: DataStore<Preferences> by preferencesDataStore(name = "alerts")
