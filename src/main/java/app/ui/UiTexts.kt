package app.ui

import ui.zeitText

/**
 * The screens' texts before UiTextResolver resolves them: a resource with its arguments, or a text
 * as it stands (a snapshot's kind and reason as the journal writes them, a time of deletion).
 */
object UiTexts {
    @JvmStatic
    fun resource(id: Int): Any = LokalisierterTechnischerWert(id, null, emptyList())

    @JvmStatic
    fun resourceWith(id: Int, argument: Any?): Any = LokalisierterTechnischerWert(id, null, listOf(argument))

    @JvmStatic
    fun snapshotKindText(kind: String): Any = kind

    @JvmStatic
    fun snapshotReasonText(reason: String): Any = reason

    @JvmStatic
    fun deletedAtText(ms: Long): Any = zeitText(ms)
}
