/*
 * Members of PersonalSyncUtils.kt moved out of it so that its checks (queue capacity, request
 * envelope, offers, capabilities) compile: buildPhoneInfo takes EmojiCompatInitializer as its
 * context holder, which cannot compile (README, "Library copies that stay out"). This file stays
 * out of the build.
 */
package app.sync2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import contacts.ContactGroupManager
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.telefon.TelefonConsent
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private fun readField(maxLength: Int, read: () -> String?, digitsOnly: Boolean): JsonObject =
    try {
        val text = read() ?: ""
        // Blank text, "unknown" in any case, overlong text, control characters and, for digit-only
        // fields, any non-digit all map to unavailable.
        if (!text.isBlank() && !text.equals("unknown", ignoreCase = true) && text.length <= maxLength &&
            text.none { it.isISOControl() } &&
            (!digitsOnly || text.all { it in '0'..'9' })
        ) {
            statusElement("available", text)
        } else {
            statusElement("unavailable", "")
        }
    } catch (e: SecurityException) {
        statusElement("permission_missing", "")
    } catch (e: RuntimeException) {
        statusElement("unavailable", "")
    }

@SuppressLint("MissingPermission", "HardwareIds")
@Suppress("DEPRECATION")
internal fun buildPhoneInfo(source: EmojiCompatInitializer, included: Boolean): JsonObject {
    // When sharing is off, all three fields report not_shared without touching telephony.
    if (!included) return buildJsonObject {
        listOf("phone_number", "serial", "imei").forEach { put(it, statusElement("not_shared", "")) }
    }
    val subscription = try {
        SubscriptionManager.getDefaultVoiceSubscriptionId()
    } catch (e: RuntimeException) {
        -1
    }
    val context = source.context
    return buildJsonObject {
        put(
            "phone_number",
            when {
                context.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED ->
                    statusElement("permission_missing", "")
                // A negative id or Int.MAX_VALUE counts as no usable subscription; a lookup
                // failure is mapped to -1 above.
                subscription >= 0 && subscription != Int.MAX_VALUE -> readField(64, {
                    context.getSystemService(TelephonyManager::class.java).createForSubscriptionId(subscription).line1Number
                }, false)
                else -> statusElement("no_subscription", "")
            }
        )
        put(
            "serial",
            when {
                // From API 29 on, serial and IMEI are not readable by ordinary apps, so no read is
                // attempted.
                Build.VERSION.SDK_INT >= 29 -> statusElement("os_restricted", "")
                context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ->
                    readField(128, { context.getSystemService(TelephonyManager::class.java).simSerialNumber }, false)
                else -> statusElement("permission_missing", "")
            }
        )
        put(
            "imei",
            when {
                Build.VERSION.SDK_INT >= 29 -> statusElement("os_restricted", "")
                context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ->
                    if (subscription >= 0 && subscription != Int.MAX_VALUE) {
                        readField(32, {
                            context.getSystemService(TelephonyManager::class.java).createForSubscriptionId(subscription).imei
                        }, true)
                    } else {
                        statusElement("no_subscription", "")
                    }
                else -> statusElement("permission_missing", "")
            }
        )
    }
}
