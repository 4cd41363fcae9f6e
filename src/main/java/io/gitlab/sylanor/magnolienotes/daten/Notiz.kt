package io.gitlab.sylanor.magnolienotes.daten

import kotlinx.serialization.Serializable

@Serializable
data class Notiz(
    val id: String,
    val titel: String = "",
    val text: String = "",
    val notizbuchId: String = "",
    val herkunft: String = "",
    val anhaenge: List<Anhang> = emptyList(),
    val angelegt: Long = 0L,
    val modifiedMs: Long = 0L,
    val baumFreigabe: Freigabe? = null,
    val baumQuelle: String = "",
    val baumGeaendert: Long = 0L,
    val baumVersion: Long = 0L,
    val persoenlichVerknuepft: Boolean = false,
    val ursprungApp: String = "",
    /** Das Label der Notiz (RowOptions.list), "" für keins. */
    val label: String = "",
) {
    /** Anzeigetitel mit Text-Rückfall. */
    val anzeigeTitel: String get() = titel.ifBlank { text.lineSequence().firstOrNull() ?: "" }
}

/** Anhang einer Notiz; [dataUrl] hält den Inhalt als data:-URL, [mime] ist "image" oder "pdf". */
@Serializable
data class Anhang(val id: String, val name: String = "", val mime: String = "", val dataUrl: String = "") {
    // The names under which LambdaDispatcher kind 14 reads it.
    val daten: String get() = dataUrl
    val art: String get() = mime
}

/** Freigabe einer Notiz an Partner im Baum, samt Anhang-Partnern und Quellen. */
@Serializable
data class Freigabe(
    val id: String,
    val partner: List<String> = emptyList(),
    val anhangPartner: List<String> = emptyList(),
    val quellen: List<NotizQuelle> = emptyList(),
)

/** Eintrag im Papierkorb mit genau einem Inhalt nach [art] (note, task, notebook, attachment). */
@Serializable
data class PapierkorbEintrag(
    val id: String,
    val art: String,
    val anzeigeTitel: String,
    val loeschMs: Long,
    val parentId: String = "",
    val notiz: Notiz? = null,
    val aufgabe: Aufgabe? = null,
    val notizbuch: Notizbuch? = null,
    val anhang: Anhang? = null,
    val notizZuordnungen: Map<String, String> = emptyMap(),
)

/** Entwurf im Editor: eine Notiz, eine Aufgabe oder ein Zeiteintrag. */
@Serializable
data class EditorEntwurf(val notiz: Notiz? = null, val aufgabe: Aufgabe? = null, val zeit: ZeitEntwurf? = null)
