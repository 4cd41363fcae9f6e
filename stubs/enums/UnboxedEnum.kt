// Stands for libphonenumber's PhoneNumberUtil.PhoneNumberFormat, read by its ordinal.
package enums

import com.google.i18n.phonenumbers.PhoneNumberUtil

object UnboxedEnum {
    fun ordinal(index: Int): Int = PhoneNumberUtil.PhoneNumberFormat.entries[index].ordinal
}
