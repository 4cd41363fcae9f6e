// Stands for libphonenumber: ParsedNumber = Phonenumber.PhoneNumber, PhoneNumberParser.formatDigits =
// PhoneNumberUtil.getNationalSignificantNumber.
package phonenumber

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

typealias ParsedNumber = Phonenumber.PhoneNumber

object PhoneNumberParser {
    fun formatDigits(number: ParsedNumber): String = PhoneNumberUtil.getInstance().getNationalSignificantNumber(number)
}
