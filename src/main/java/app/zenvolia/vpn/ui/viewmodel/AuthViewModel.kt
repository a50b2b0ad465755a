/*
 * Runs login and register requests for the two forms and exposes their progress. Both go through
 * submit(), which launches in viewModelScope. A request therefore survives recomposition but is
 * cancelled when the view model is cleared.
 */
package app.zenvolia.vpn.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zenvolia.vpn.data.model.AuthResponse
import app.zenvolia.vpn.data.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    // The server's refusal text, or null.
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    fun login(identifier: String, password: String, onSuccess: () -> Unit) =
        submit(onSuccess) { authRepository.login(identifier, password) }

    fun register(identifier: String, password: String, onSuccess: () -> Unit) =
        submit(onSuccess) { authRepository.register(identifier, password) }

    private fun submit(onSuccess: () -> Unit, call: suspend () -> Result<AuthResponse>) {
        viewModelScope.launch {
            _isLoading.value = true
            // The old error is cleared first, so the previous refusal disappears while a retry is
            // running.
            _error.value = null
            // viewModelScope runs on the main thread, so onSuccess can navigate directly. A
            // failure stores only the exception's message.
            call().onSuccess { onSuccess() }.onFailure { _error.value = it.message }
            _isLoading.value = false
        }
    }
}
