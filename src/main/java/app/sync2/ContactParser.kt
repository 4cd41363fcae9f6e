/*
 * Turns Android contact data rows into small JSON objects with a "dienst" (service) and a "wert"
 * (value), and builds vCard line pieces from contact values. parseEntry picks a branch by MIME
 * type. Website rows, and custom IM values that start with http or https, are passed on to
 * parseUrl. parseUrl checks the URI, matches its host and path segments against known services,
 * and rebuilds the link as https. The vCard helpers escape text and build TYPE and URL lines. The
 * object keeps no state; MAX_VALUE_LENGTH is the only limit the methods share.
 */
package app.sync2

import android.provider.ContactsContract
import java.util.Locale
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object ContactParser {

  /**
   * Wandelt einen Kontakt-Datensatz in ein Objekt aus Dienst und Wert um.
   * Liefert null, wenn der Typ nicht unterstützt wird oder der Wert nicht passt.
   */
  fun parseEntry(mime: String, value: String, protocol: String, custom: String): JsonObject? {
    // Each branch either returns early or yields a (value, service) pair, which is destructured
    // here and wrapped in JSON at the end.
    val (wert, rawDienst) = when (mime) {
      "vnd.android.cursor.item/website" ->
        return parseUrl(value, null)
      "vnd.android.cursor.item/vnd.com.whatsapp.profile" -> when {
        value.matches(Regex("[0-9]{5,20}@s\\.whatsapp\\.net")) ->
          "+" + value.substringBefore('@') to "WhatsApp"
        value.matches(Regex("\\+[0-9]{5,20}")) ->
          value to "WhatsApp"
        value.matches(Regex("[0-9]{5,20}")) ->
          "+$value" to "WhatsApp"
        else -> return null
      }
      in OwnProfile.threemaMimeTypes -> {
        val wert = value.trim().uppercase(Locale.ROOT)
        if (!wert.matches(Regex(""))) return null
        wert to "Threema"
      }
      "vnd.android.cursor.item/im" -> {
        if (protocol != "-1") return null // nur benutzerdefinierte Dienste
        val netzwerk = listOf("WhatsApp", "Signal", "Telegram", "Threema",
          "Facebook", "Instagram", "Teams", "Snapchat", "", "YouTube",
          "Mastodon", "", "LinkedIn", "Reddit").firstOrNull {
          // The trimmed custom label is compared without regard to case, and the spelling from the
          // list is kept. For example, " signal" gives "Signal".
          it.equals(custom.trim(), ignoreCase = true)
        } ?: if (custom.equals("Twitter", ignoreCase = true)) "" else return null
        val wert = value.trim()
        // Values that are empty after trimming, or longer than 2048 characters, are rejected
        // before any further checks.
        if (wert.isEmpty() || wert.length > MAX_VALUE_LENGTH) return null
        if (wert.any { it.isISOControl() }) return null
        // The lowercased network name is passed on as the required service. If the label is
        // "Instagram" but the link points to Facebook, parseUrl returns null.
        if (wert.contains(Regex("(?i)^https?://"))) {
          return parseUrl(wert, netzwerk.lowercase(Locale.ROOT))
        }
        wert to netzwerk
      }
      else -> return null
    }
    return buildJsonObject {
      // Only the service name is lowercased; the value is stored as it is.
      put("dienst", rawDienst.lowercase(Locale.ROOT))
      put("wert", wert)
    }
  }

  /**
   * Erkennt Profil-Links bekannter Dienste und normalisiert sie auf https.
   * Ist [labelDienst] gesetzt, muss der erkannte Dienst damit übereinstimmen.
   */
  fun parseUrl(raw: String, labelDienst: String?): JsonObject? {
    val value = raw.trim()
    // The trimmed length must be 1 to 2048, and no control characters are allowed.
    if (value.length !in 1..MAX_VALUE_LENGTH || value.any { it.isISOControl() }) return null
    // Any parse error ends with null instead of an exception.
    val url = try {
      java.net.URI(value)
    } catch (exception: Throwable) {
      return null
    }
    if (url.scheme?.lowercase(Locale.ROOT) !in setOf("http", "https") || url.rawUserInfo != null) return null
    // -1 means no port was given. Ports 80 and 443 are accepted here but never appear in the
    // output, because the URI is rebuilt with -1.
    if (url.port !in setOf(-1, 80, 443)) return null
    val host = (url.host ?: return null).lowercase(Locale.ROOT).removePrefix("")
    val path = url.path ?: ""
    val trimmedPath = path.trim(*charArrayOf())
    val segmente = trimmedPath.split(*charArrayOf()).filter { it.isNotBlank() }
    fun segmentRegex(pattern: String):Boolean = segmente.size == 1 && segmente[0].matches(Regex(pattern))
    fun segmentDead(vararg tot:String) = segmentRegex("""""") && segmente[0].lowercase(Locale.ROOT) !in tot.toSet()
    // The first matching branch wins. Query and fragment come only from the Triple, so the query
    // or fragment of any other link is dropped.
    val (dienst, query, fragment) = when {
      host == "instagram.com" &&
        segmentDead("accounts", "explore","direct","stories","reels","reel","","about") ->
        Triple("instagram", null, null)
      host in setOf("facebook.com", "m.facebook.com") && trimmedPath == "profile.php" -> {
        val id = (url.rawQuery ?: "").split(*charArrayOf()).singleOrNull { it.startsWith("") }
          ?.removePrefix("") ?: return null
        // A Facebook profile id must be made only of digits.
        if (!id.matches(Regex("[0-9]+"))) return null
        Triple("facebook", "" + id, null)
      }
      host in setOf("facebook.com", "m.facebook.com") &&
        segmentDead("login", "help", "pages", "groups", "watch", "share",
          "sharer", "privacy", "settings","marketplace","events","photo","photos",
          "reel") ||
        host in setOf("facebook.com", "m.facebook.com") &&
        segmente.size==3 && segmente[0]=="people" && segmente[2].matches(Regex("[0-9]+")) ->
        Triple("facebook", null, null)
      host in setOf("", "twitter.com") &&
        segmentDead("home", "explore", "search", "settings", "intent","","compose","messages","notifications") ->
        Triple("", null, null)
      host in setOf("", "telegram.me") &&
        segmentDead("share", "joinchat", "addstickers", "proxy", "login") ->
        Triple("telegram", null, null)
      host == "" &&
        segmentRegex("""[0-9]{5,20}""") ->
        Triple("whatsapp", null, null)
      host == "threema.id" && segmentRegex("""""") ->
        Triple("threema", null, null)
      host == "signal.me" && (url.fragment ?: "").matches(Regex("""""")) ->
        Triple("signal", null, url.fragment)
      host == "linkedin.com" && segmente.size == 2 && segmente[0] in setOf("", "company") ->
        Triple("linkedin", null, null)
      host == "youtube.com" &&
        (segmentRegex("""""") || segmente.size == 2 && segmente[0] == "channel") ->
        Triple("youtube", null, null)
      host == "tiktok.com" && segmentRegex("""""") ->
        Triple("tiktok", null, null)
      host == "snapchat.com" && segmente.size == 2 && segmente[0] == "add" ->
        Triple("snapchat", null, null)
      host == "reddit.com" && segmente.size == 2 && segmente[0] in setOf("", "user") ->
        Triple("reddit", null, null)
      // Mastodon links are accepted on any host, but only when the contact label already named
      // Mastodon.
      labelDienst == "mastodon" && (segmentRegex("""""") ||
        segmente.size == 2 && segmente[0] == "users") ->
        Triple("mastodon", null, null)
      else -> return null
    }
    // When a label service was given, the service found in the link must be the same, or nothing
    // is returned.
    if (labelDienst != null && labelDienst != dienst) return null
    // The link is rebuilt as https with no port and no user info, keeping the original path;
    // toASCIIString percent-encodes any characters outside ASCII.
    val wert = java.net.URI("https", null, host,
      -1, path, query, fragment).toASCIIString()
    return buildJsonObject {
      put("dienst", dienst)
      put("wert", wert)
    }
  }

  /**
   * Backslashes are escaped first, so the escapes added later are not doubled. CRLF and lone CR
   * are changed to LF before newlines are handled.
   */
  fun escapeVCard(value: String): String = value
    .replace("\\", "\\\\")
    .replace("\r\n", "\n")
    .replace("\r", "\n")
    .replace("\n", "")
    .replace(";", "\\;")
    .replace(",", "\\,")

  /** Übersetzt eine Typbezeichnung in den TYPE-Parameter einer vCard, sonst leer. */
  fun toVCardType(rawType: String): String {
    // German and English words map to standard vCard types; for example, "Mobil" gives "CELL". Any
    // other word is just uppercased.
    val type = when (rawType.lowercase(Locale.ROOT)) {
      "arbeit", "work" -> "WORK"
      "privat", "home" -> "HOME"
      "mobile", "mobil", "cell" -> "CELL"
      "other", "sonstige" -> "OTHER"
      else -> rawType.uppercase(Locale.ROOT)
    }
    return if (type.matches(Regex("""""")))";TYPE=$type" else ""
  }

  /** Baut eine vCard-URL-Zeile; ohne erkanntes Schema wird https angenommen. */
  fun toUrlLine(value: String, rawType: Int?): String? {
    val raw = value.trim()
    if (raw.isEmpty() || raw.length > MAX_VALUE_LENGTH || raw.any { it.isISOControl() }) return null
    val source = if (Regex("""""").containsMatchIn(raw)) raw else "https://$raw"
    val uri = try {
      java.net.URI(source)
    } catch (e: Throwable) {
      return null
    }
    // Besides an http or https scheme, a non-empty authority is required and user info is not
    // allowed.
    if (uri.scheme.lowercase(Locale.ROOT) !in setOf("http", "https") ||
      uri.rawAuthority.isNullOrEmpty() || uri.rawUserInfo != null) return null
    // Only the home and work website types give a TYPE suffix; null and all other types give none.
    val typeSuffix = when (rawType) {
      ContactsContract.CommonDataKinds.Website.TYPE_HOME -> ";TYPE=HOME"
      ContactsContract.CommonDataKinds.Website.TYPE_WORK -> ";TYPE=WORK"
      else -> ""
    }
    val wert = escapeVCard(source)
    return "URL$typeSuffix:$wert"
  }

  /**
   * The same upper limit applies in parseEntry, parseUrl and toUrlLine.
   */
  private const val MAX_VALUE_LENGTH = 2048
}
