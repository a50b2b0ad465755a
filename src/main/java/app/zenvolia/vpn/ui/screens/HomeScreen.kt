/*
 * Draws the VPN home screen from HomeViewModel's state flows and sends the connect button, the
 * profile button and the alert dialogs back to it. On first composition a one-time effect asks the
 * view model to load alerts and queries a DNS TXT record. The first record containing "v=alert"
 * becomes either a local alert dialog or an error text. The connect button calls toggleVpn with a
 * callback that launches an intent through an activity-result launcher, and an OK result from that
 * launcher calls toggleVpn again. InAppAlertDialog renders both the view model's alert and the DNS
 * alert, choosing the header colour and icon from the alert type.
 */
package app.zenvolia.vpn.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import app.zenvolia.vpn.R
import app.zenvolia.vpn.data.model.InAppAlert
import app.zenvolia.vpn.ui.viewmodel.HomeViewModel
import app.zenvolia.vpn.vpn.VpnState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each collected flow below recomposes the screen when it emits. The profile icon calls
 * onProfileClick when logged in and onLoginClick otherwise, and the guest prompt also uses
 * onLoginClick.
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel = hiltViewModel(),
    onLoginClick: () -> Unit,
    onProfileClick: () -> Unit
) {
    val vpnState by viewModel.vpnState.collectAsState()
    val isLoggedIn by viewModel.isLoggedIn.collectAsState()
    val profileType by viewModel.profileType.collectAsState()
    val speedLimit by viewModel.speedLimit.collectAsState()
    val alert by viewModel.currentAlert.collectAsState()
    val context = LocalContext.current
    // The composition's context must be an Activity, because the cast throws otherwise and
    // toggleVpn needs the Activity.
    val activity = context as Activity
    
    // Both values are filled only by the DNS query below, and setting either back to null closes
    // its dialog. Being remembered, they start as null again whenever the screen re-enters
    // composition, which also reruns the query.
    var dnsAlert by remember { mutableStateOf<InAppAlert?>(null) }
    var apiError by remember { mutableStateOf<String?>(null) }

    // The Unit key runs this once when the screen enters composition, not on every recomposition.
    // Any failure, including no answer or a network error, is swallowed, so the screen simply
    // shows no dialog. It first starts the view model's load of the API's alerts.
    LaunchedEffect(Unit) {
        viewModel.loadAlerts()
        // The DNS query blocks, so it runs on the IO dispatcher instead of the main thread, and
        // the dialog state is written from there.
        withContext(Dispatchers.IO) {
            try {
                // The resolver is the setting zenvolia.dns.host / zenvolia.dns.port, 1.1.1.1:53 by default.
                val client = org.xbill.DNS.SimpleResolver(System.getProperty("zenvolia.dns.host", "1.1.1.1"))
                client.setPort(Integer.getInteger("zenvolia.dns.port", 53))
                // Requests the TXT records of the host status.example.
                val lookup = org.xbill.DNS.Lookup("status.example", org.xbill.DNS.Type.TXT)
                // Passing null keeps this answer out of dnsjava's shared default cache, so each
                // run asks the resolver again.
                lookup.setCache(null)
                lookup.setResolver(client)
                // run returns null when the lookup fails or finds nothing, which is why the loop
                // is guarded.
                val records = lookup.run()
                if (records != null) {
                    for (record in records) {
                        val txt = record.rdataToString()
                        // Input format matches: v=alert;t=warning;c=ActiveDevices;m=Message;b=ok;
                        if (txt.contains("v=alert")) {
                            val data = mutableMapOf<String, String>()
                            // Clean it if records use quotes
                            val cleanStr = txt.replace("\"", "")
                            // For example, "v=alert;t=warning;m=Hello;b=Got_it;" splits into five
                            // segments. The empty segment after the final semicolon has no "=", so
                            // it is skipped.
                            val segments = cleanStr.split(";")
                            for (seg in segments) {
                                // The limit of 2 keeps any later "=" inside the value, so "m=a=b"
                                // maps m to "a=b". Keys and values are trimmed, and a repeated key
                                // keeps its last value.
                                val parts = seg.split("=", limit = 2)
                                if (parts.size == 2) {
                                    data[parts[0].trim()] = parts[1].trim()
                                }
                            }
                            
                            val vVal = data["v"]
                            // A v value of exactly "alert", or no v key at all, builds a dialog.
                            // Any other v value, such as "alert2", goes to the error dialog
                            // instead.
                            if (vVal == "alert" || vVal == null) {
                                // Tracing the example: title and type both come from t, so the
                                // title is "warning" and the type is "warning", which gives the
                                // orange header. The message is "Hello", and the button reads "Got
                                // it" because underscores become spaces. A missing m falls back to
                                // the whole cleaned record, and a missing t gives the title
                                // "Alert" and the type "info".
                                dnsAlert = InAppAlert(
                                    id = 0,
                                    title = data["t"] ?: "Alert",
                                    message = data["m"] ?: cleanStr,
                                    type = data["t"]?.lowercase() ?: "info",
                                    buttonText = (data["b"]?.replace("_", " ") ?: "OK"),
                                    buttonAction = "", showOnce = 0, maxShows = 1, delayHours = 0, priority = 0
                                )
                            } else {
                                apiError = cleanStr
                            }
                            // Only the first record containing "v=alert" is used; any later
                            // records are ignored.
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                // DNSJava ignore failures
            }
        }
    }

    // This dialog shows while apiError is non-null. Both the OK button and an outside dismissal
    // clear it.
    apiError?.let { error ->
        AlertDialog(
            onDismissRequest = { apiError = null },
            confirmButton = {
                Button(onClick = { apiError = null }) {
                    Text("OK")
                }
            },
            title = { Text("Api Error") },
            text = { Text(error) }
        )
    }

    // This dialog is rendered independently of the view model's alert below, so both can be on
    // screen at the same time.
    if (dnsAlert != null) {
        // The DNS alert's buttonAction is an empty string, so its action button only clears
        // dnsAlert and starts no activity.
        InAppAlertDialog(
            alert = dnsAlert!!,
            onDismiss = { dnsAlert = null },
            onAction = { url ->
                if (url.isNotEmpty()) context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                dnsAlert = null
            }
        )
    }

    // When this launched activity returns RESULT_OK, toggleVpn is called again without a callback.
    // Any other result code leaves the state unchanged.
    val vpnPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.toggleVpn(activity)
        }
    }

    // Only these three flags drive the colour, the scale, the click lock and the button label.
    val isConnected = vpnState == VpnState.CONNECTED
    val isConnecting = vpnState == VpnState.CONNECTING
    val isDisconnecting = vpnState == VpnState.DISCONNECTING

    // Animate button color
    val buttonColor by animateColorAsState(
        targetValue = when {
            // The colour is green when connected, orange during either transition and red when
            // disconnected, and it fades over 500 ms on each change.
            isConnected -> Color(0xFF22C55E)
            isConnecting || isDisconnecting -> Color(0xFFFFA500)
            else -> Color(0xFFEF4444)
        },
        animationSpec = tween(500),
        label = "buttonColor"
    )

    // The button shrinks to 95% while connecting or disconnecting and returns to full size over
    // 300 ms.
    val buttonScale by animateFloatAsState(
        targetValue = if (isConnecting || isDisconnecting) 0.95f else 1f,
        animationSpec = tween(300),
        label = "buttonScale"
    )

    // Show alert dialog if exists
    if (alert != null) {
        // Both the dismissal and the action call dismissAlert, which leaves the view model to
        // decide what happens to the alert. A non-empty action is opened as a URI with
        // ACTION_VIEW.
        InAppAlertDialog(
            alert = alert!!,
            onDismiss = { viewModel.dismissAlert() },
            onAction = { url ->
                if (url.isNotEmpty()) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                viewModel.dismissAlert()
            }
        )
    }

    // Layers the top bar, the centred column and the server label over a dark vertical gradient
    // that fills the screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(Color(0xFF0A0A0A), Color(0xFF1A1A1A))
                )
            )
    ) {
        // Top bar
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Logo
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "zenvolia",
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
                Box(
                    modifier = Modifier
                        .background(Color.White, RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    Text(
                        text = "vpn",
                        color = Color(0xFF0A0A0A),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Profile button
            IconButton(
                onClick = { if (isLoggedIn) onProfileClick() else onLoginClick() }
            ) {
                Icon(
                    Icons.Default.Person,
                    contentDescription = stringResource(R.string.nav_profile),
                    tint = Color.White
                )
            }
        }

        // Center content
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Status text
            val statusText = when (vpnState) {
                // The when has no else branch, so it must cover every VpnState, and a new state
                // would not compile until it is added here.
                VpnState.CONNECTED -> stringResource(R.string.connected)
                VpnState.CONNECTING -> stringResource(R.string.connecting)
                VpnState.DISCONNECTING -> stringResource(R.string.disconnecting)
                VpnState.DISCONNECTED -> stringResource(R.string.disconnected)
            }
            Text(
                text = statusText,
                color = Color(0xFF888888),
                fontSize = 18.sp,
                modifier = Modifier.padding(bottom = 32.dp)
            )

            // Main connect button
            Box(
                modifier = Modifier
                    .size(180.dp)
                    .scale(buttonScale)
                    .background(
                        color = buttonColor.copy(alpha = 0.15f),
                        shape = CircleShape
                    )
                    .border(4.dp, buttonColor, CircleShape)
                    .clickable(enabled = !isConnecting && !isDisconnecting) {
                        // Clicks are disabled during either transition, so toggleVpn cannot be
                        // called mid-change. The lambda lets the view model hand back an intent,
                        // which is launched through the permission launcher.
                        viewModel.toggleVpn(activity) { intent ->
                            vpnPermissionLauncher.launch(intent)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        Icons.Default.Lock,
                        contentDescription = null,
                        tint = buttonColor,
                        modifier = Modifier.size(48.dp)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The label reads disconnect only when connected. It reads connect in every
                    // other state, including the transitions, when clicking is disabled.
                    Text(
                        text = if (isConnected) stringResource(R.string.disconnect) else stringResource(R.string.connect),
                        color = buttonColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            Spacer(modifier = Modifier.height(48.dp))

            // Profile/Speed info
            Box(
                modifier = Modifier
                    .background(
                        color = Color(0xFF1A1A1A),
                        shape = RoundedCornerShape(20.dp)
                    )
                    .border(1.dp, Color(0xFF2A2A2A), RoundedCornerShape(20.dp))
                    .padding(horizontal = 20.dp, vertical = 12.dp)
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Profile badge
                    val profileText = if (isLoggedIn) {
                        // A logged-in user whose profileType is exactly "pro" sees pro and any
                        // other type sees free, while a logged-out user always sees guest.
                        if (profileType == "pro") stringResource(R.string.pro) else stringResource(R.string.free)
                    } else {
                        stringResource(R.string.guest)
                    }

                    // The colour depends on profileType alone and not on isLoggedIn.
                    Text(
                        text = profileText,
                        color = if (profileType == "pro") Color.White else Color(0xFF888888),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Text("•", color = Color(0xFF888888))

                    // Speed limit
                    val speedText = if (speedLimit > 0) {
                        // A positive speedLimit is formatted into the speed_limit string resource,
                        // and zero or a negative value shows the infinity sign instead.
                        stringResource(R.string.speed_limit, speedLimit)
                    } else {
                        "∞" // Unlimited
                    }

                    Text(
                        text = speedText,
                        color = Color(0xFF888888),
                        fontSize = 12.sp
                    )
                }
            }

            // Login prompt for guests
            if (!isLoggedIn) {
                // This prompt appears only for guests and calls the same onLoginClick as the
                // profile icon.
                Spacer(modifier = Modifier.height(24.dp))
                TextButton(onClick = onLoginClick) {
                    Text(
                        text = stringResource(R.string.nav_login),
                        color = Color.White
                    )
                }
            }
        }

        // Server location
        Text(
            text = stringResource(R.string.server_germany),
            color = Color(0xFF666666),
            fontSize = 12.sp,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 32.dp)
        )
    }
}

/**
 * Renders one InAppAlert as a card dialog with a coloured icon header, the message, an optional
 * action button and an always-present Cancel button. The caller's onAction receives the alert's
 * buttonAction string, and onDismiss handles both Cancel and dismissals from outside the dialog.
 */
@Composable
fun InAppAlertDialog(
    alert: InAppAlert,
    onDismiss: () -> Unit,
    onAction: (String) -> Unit
) {
    // Type matching is exact and case-sensitive; the DNS path lowercases the type before it gets
    // here. Any unknown type, such as "Warning" with a capital W, falls back to the blue info
    // header.
    val headerColor = when(alert.type) {
        "update" -> Color(0xFFC2185B)
        "promo"  -> Color(0xFF2E7D32)
        "warning"-> Color(0xFFE65100)
        else     -> Color(0xFF1565C0) // info default
    }
    // The icon follows the same type mapping as the header colour, so the two always match.
    val icon = when(alert.type) {
        "update" -> Icons.Default.Refresh
        "promo"  -> Icons.Default.Star
        "warning"-> Icons.Default.Warning
        else     -> Icons.Default.Info
    }

    Dialog(onDismissRequest = onDismiss) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFF1A1A1A))
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                // Header: icon + title
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .background(headerColor, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(icon, null, tint = Color.White, modifier = Modifier.size(16.dp))
                    }
                    Text(
                        text = alert.title,
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                
                Spacer(modifier = Modifier.height(20.dp))
                
                Text(
                    text = alert.message,
                    color = Color(0xFF888888),
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
                
                Spacer(modifier = Modifier.height(20.dp))
                
                // Buttons (full width, vertical stack)
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The action button appears only when both buttonAction and buttonText are
                    // non-null, and pressing it passes buttonAction to onAction even when it is
                    // empty.
                    if (alert.buttonAction != null && alert.buttonText != null) {
                        Button(
                            onClick = { onAction(alert.buttonAction) },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF490B))
                        ) {
                            Text(
                                text = alert.buttonText,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                    
                    // Cancel is always shown and calls the same onDismiss that Dialog uses when
                    // dismissed from outside, so both paths close the alert the same way.
                    OutlinedButton(
                        onClick = onDismiss,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        border = androidx.compose.foundation.BorderStroke(1.dp, Color.Gray)
                    ) {
                        Text(
                            text = "Cancel",
                            color = Color(0xFF888888),
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
    }
}
