/*
 * Wires the four screens into one navigation graph that starts at home. Login and register are
 * pushed on top of home, and register is pushed on top of login. Every successful form, and
 * logout, leaves through backToHome, and home then reads the login state again.
 */
package app.zenvolia.vpn

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.zenvolia.vpn.ui.screens.HomeScreen
import app.zenvolia.vpn.ui.screens.LoginScreen
import app.zenvolia.vpn.ui.screens.ProfileScreen
import app.zenvolia.vpn.ui.screens.RegisterScreen
import app.zenvolia.vpn.ui.viewmodel.HomeViewModel

@Composable
fun ZenvoliaNavHost(navController: NavHostController = rememberNavController()) {
    // Pops down to the existing home entry and keeps it, because inclusive is false. After a
    // successful form the stack is home alone, so pressing back does not reopen the form. Example:
    // the stack home, login, register becomes home.
    val backToHome: () -> Unit = { navController.popBackStack("home", inclusive = false) }
    NavHost(navController = navController, startDestination = "home") {
        composable("home") {
            val viewModel: HomeViewModel = hiltViewModel()
            // Home is shown again after a login, a register or a logout: re-read what is stored.
            LaunchedEffect(Unit) { viewModel.refreshLoginState() }
            HomeScreen(
                viewModel = viewModel,
                onLoginClick = { navController.navigate("login") },
                onProfileClick = { navController.navigate("profile") }
            )
        }
        composable("login") {
            LoginScreen(onLoginSuccess = backToHome, onRegisterClick = { navController.navigate("register") })
        }
        composable("register") {
            // Register is only reached from login here, so a plain pop goes back to the login form
            // that is already on the stack and does not push a new one.
            RegisterScreen(onRegisterSuccess = backToHome, onLoginClick = { navController.popBackStack() })
        }
        composable("profile") {
            ProfileScreen(onLogout = backToHome)
        }
    }
}
