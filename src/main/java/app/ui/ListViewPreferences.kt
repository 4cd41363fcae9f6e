/*
 * Persists the list display settings in a private SharedPreferences file: load builds a
 * ListenAnzeige from stored enum names and flags with defaults, and save writes all five values at
 * once.
 */
package app.ui

import android.content.Context
import app.deletion.EditorField
import app.deletion.EntryKind
import app.deletion.ListenAnzeige

/** Speichert die Listenanzeige (Sortierung, Richtung, Tagesgruppen) wie SwipePreferences die Wischanzeige. */
class ListViewPreferences(context: Context) {
    /**
     * The file name and keys must stay stable, or previously saved settings load as defaults.
     */
    private val prefs = context.applicationContext.getSharedPreferences("magnolie_list_view", Context.MODE_PRIVATE)

    /** Missing or unknown names fall back to the first sort field. */
    fun load(): ListenAnzeige = ListenAnzeige(
        aufgaben = EditorField.entries.firstOrNull { it.name == prefs.getString("tasks", null) } ?: EditorField.FAELLIGKEIT,
        aufgabenAbsteigend = prefs.getBoolean("tasks_desc", false),
        notizen = EntryKind.entries.firstOrNull { it.name == prefs.getString("notes", null) } ?: EntryKind.DATUM,
        notizenAbsteigend = prefs.getBoolean("notes_desc", true),
        tagesgruppen = prefs.getBoolean("day_groups", false),
    )

    fun save(value: ListenAnzeige) {
        // commit writes synchronously and returns false on failure; save turns that into an
        // exception rather than losing the change silently.
        if (!prefs.edit()
                .putString("tasks", value.aufgaben.name)
                .putBoolean("tasks_desc", value.aufgabenAbsteigend)
                .putString("notes", value.notizen.name)
                .putBoolean("notes_desc", value.notizenAbsteigend)
                .putBoolean("day_groups", value.tagesgruppen)
                .commit()
        ) {
            throw IllegalStateException("list_view_preferences_unavailable")
        }
    }
}
