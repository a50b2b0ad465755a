/*
 * Shows the signed-in user's profile and a logout button, reusing the auth form layout. The
 * username is the title and the email is the subtitle. Loading starts once, when the screen enters
 * composition. Until the profile arrives, the title falls back to a generic label and the subtitle
 * is empty.
 */
package app.zenvolia.vpn.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.zenvolia.vpn.R
import app.zenvolia.vpn.ui.viewmodel.ProfileViewModel

@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel = hiltViewModel(),
    onLogout: () -> Unit
) {
    val profile by viewModel.profile.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()

    LaunchedEffect(Unit) { viewModel.loadProfile() }

    AuthForm(profile?.username ?: stringResource(R.string.profile), profile?.email.orEmpty()) {
        if (isLoading) CircularProgressIndicator()
        // No profile lines appear until the profile loads. The logout button shows in every state.
        profile?.let {
            listOf(
                R.string.account_type to it.profileType,
                R.string.profile_id to it.profileId,
                R.string.bandwidth_used to "${it.bandwidthUsed} B"
            ).forEach { (label, value) ->
                Text(text = "${stringResource(label)}: $value", color = Color.White)
            }
        }
        Button(
            onClick = {
                viewModel.logout()
                onLogout()
            },
            modifier = Modifier.fillMaxWidth()
        ) { Text(stringResource(R.string.logout)) }
    }
}
