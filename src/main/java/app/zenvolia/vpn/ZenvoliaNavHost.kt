package app.zenvolia.vpn

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.zenvolia.vpn.ui.screens.HomeScreen

@Composable
fun ZenvoliaNavHost(navController: NavHostController = rememberNavController()) {
    NavHost(navController = navController, startDestination = "home") {
        composable("home") {
            HomeScreen(onLoginClick = {}, onProfileClick = {})
        }
    }
}
