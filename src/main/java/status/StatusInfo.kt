package status

/** What the phone-desktop sync reports about a call: the text that can be taken as a note. */
data class StatusInfo(val text: String? = null)
