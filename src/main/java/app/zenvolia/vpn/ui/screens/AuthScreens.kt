/*
 * Draws the login and register forms on one shared layout and sends what is typed to
 * AuthViewModel. Each screen keeps its fields in remembered Compose state and watches the view
 * model's loading and error flows. It passes its success callback to the view model, which calls
 * it only when the server accepts the request.
 */
package app.zenvolia.vpn.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.zenvolia.vpn.R
import app.zenvolia.vpn.ui.viewmodel.AuthViewModel

@Composable
fun LoginScreen(
    viewModel: AuthViewModel = hiltViewModel(),
    onLoginSuccess: () -> Unit,
    onRegisterClick: () -> Unit
) {
    // While a request runs, the submit button is disabled, so a second tap cannot start a second
    // call.
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    var identifier by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    AuthForm(stringResource(R.string.login), stringResource(R.string.login_subtitle)) {
        FormField(stringResource(R.string.email_or_username), identifier) { identifier = it }
        FormField(stringResource(R.string.password), password, isPassword = true) { password = it }
        // Any refusal shows the same text, whatever the server said.
        if (error != null) ErrorText(stringResource(R.string.login_error))
        Button(
            onClick = { viewModel.login(identifier.trim(), password, onLoginSuccess) },
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth()
        ) { Text(stringResource(R.string.sign_in)) }
        LinkRow(stringResource(R.string.no_account), stringResource(R.string.register_here), onRegisterClick)
    }
}

@Composable
fun RegisterScreen(
    viewModel: AuthViewModel = hiltViewModel(),
    onRegisterSuccess: () -> Unit,
    onLoginClick: () -> Unit
) {
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    // Holds the string resource ID of the first local check that failed, or null when the form
    // passed every check.
    var formError by remember { mutableStateOf<Int?>(null) }

    AuthForm(stringResource(R.string.register), stringResource(R.string.register_subtitle)) {
        FormField(stringResource(R.string.username), username) { username = it }
        FormField(stringResource(R.string.password), password, isPassword = true) { password = it }
        FormField(stringResource(R.string.confirm_password), confirmPassword, isPassword = true) { confirmPassword = it }
        // A form mistake is shown instead of the server's error and nothing is sent.
        (formError?.let { stringResource(it) } ?: error)?.let { ErrorText(it) }
        Button(
            onClick = {
                formError = when {
                    username.trim().length < 3 -> R.string.username_min_3
                    password.length < 6 -> R.string.password_min_6
                    password != confirmPassword -> R.string.passwords_not_match
                    else -> null
                }
                if (formError == null) viewModel.register(username.trim(), password, onRegisterSuccess)
            },
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth()
        ) { Text(stringResource(R.string.create_account)) }
        LinkRow(stringResource(R.string.have_account), stringResource(R.string.login_here), onLoginClick)
    }
}

@Composable
internal fun AuthForm(title: String, subtitle: String, content: @Composable ColumnScope.() -> Unit) {
    // Fills the screen with the same background value as the theme and centres its children
    // vertically with 12 dp gaps. The title and subtitle come first, then the caller's content in
    // the same column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0A0A0A))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = title, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Text(text = subtitle, color = Color(0xFF888888), fontSize = 14.sp)
        content()
    }
}

@Composable
private fun FormField(label: String, value: String, isPassword: Boolean = false, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun ErrorText(text: String) {
    Text(text = text, color = Color(0xFFEF4444), fontSize = 14.sp)
}

@Composable
private fun LinkRow(question: String, link: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        // The question and the link are joined with one space into a single label, so tapping
        // anywhere on the text fires the click.
        Text(text = "$question $link", color = Color.White)
    }
}
