package app.sync

import app.sync2.VcardTextFunction

/**
 * The text function object that ContactBuilder hands to joinToString. Kind 13, the only one built,
 * escapes a vCard value (VcardTextFunction).
 */
class ActorStopper(val kind: Int) : (String) -> CharSequence {
    override fun invoke(text: String): CharSequence = VcardTextFunction(text)
}
