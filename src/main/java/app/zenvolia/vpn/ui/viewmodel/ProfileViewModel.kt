/*
 * Exposes the signed-in user's profile and a loading flag as state flows for the UI. loadProfile
 * fills them from the auth repository, using the stored token; logout hands off to the repository.
 */
package app.zenvolia.vpn.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zenvolia.vpn.data.model.UserProfile
import app.zenvolia.vpn.data.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ProfileViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _profile = MutableStateFlow<UserProfile?>(null)
    val profile: StateFlow<UserProfile?> = _profile

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * Load user profile
     */
    fun loadProfile() {
        viewModelScope.launch {
            _isLoading.value = true
            // first() reads only the current token and then stops collecting, so the coroutine
            // does not wait for later token changes.
            val token = authRepository.getToken().first()
            // With no token, only the loading flag is cleared and the profile keeps whatever value
            // it already had.
            if (token == null) {
                _isLoading.value = false
                return@launch
            }
            val result = authRepository.getProfile(token)
            // The profile changes only on success; a failed result leaves the last value in place.
            result.onSuccess {
                _profile.value = it
            }
            _isLoading.value = false
        }
    }

    /**
     * Logout
     */
    fun logout() {
        viewModelScope.launch {
            authRepository.logout()
        }
    }
}
