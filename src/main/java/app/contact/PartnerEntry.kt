package app.contact

/**
 * Eine gelesene Einladung (Capabilities.parseInvite): [id] ist der Einladungstext selbst, [contact]
 * "Adresse:Port", [number] der öffentliche Schlüssel des Einladers; [detail] (ShareFileLambda) sein Name.
 */
data class PartnerEntry(val id: String, val name: String, val contact: String, val number: String) {
    val detail: String get() = name
}
