package app.sync2

import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

/** Regions and parsing of phone numbers for the published call state. */
object PhoneNumberHelper {
    val phoneNumberUtil: PhoneNumberUtil get() = PhoneNumberUtil.getInstance()

    /** A country code as libphonenumber's region ("de" → "DE"); null when blank or unknown. */
    fun normalizeRegion(country: String?): String? =
        country?.trim()?.uppercase(Locale.ROOT)?.takeIf { it in phoneNumberUtil.supportedRegions }
}
