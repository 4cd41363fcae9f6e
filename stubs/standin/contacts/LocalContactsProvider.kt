/*
 * Stand-in for Android's contacts provider (ContactsContract), which Robolectric lacks: the tables
 * the app's code reads and writes (groups, raw_contacts, data, aggregation_exceptions, and contacts as a
 * view with one contact per raw contact unless two are kept together) in an in-memory SQLite database under
 * the authority "com.android.contacts". Queries, inserts, updates and deletes really run there, a
 * batch runs in one transaction (its assert, back-reference and count checks are
 * ContentProviderOperation's own). The tests register it under ContactsContract.AUTHORITY.
 */
package standin.contacts

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

class LocalContactsProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account_name TEXT, account_type TEXT, " +
                "data_set TEXT, auto_add INTEGER NOT NULL DEFAULT 0, favorites INTEGER NOT NULL DEFAULT 0, sourceid TEXT, " +
                "deleted INTEGER NOT NULL DEFAULT 0, group_is_read_only INTEGER NOT NULL DEFAULT 0)",
        )
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, data_set TEXT, deleted INTEGER NOT NULL DEFAULT 0, " +
            "sourceid TEXT, aggregation_mode INTEGER NOT NULL DEFAULT 0, contact_id INTEGER)")
        // No aggregation: each raw contact is a contact of its own, looked up under "r" and its id.
        db.execSQL("CREATE TRIGGER kontakt AFTER INSERT ON raw_contacts WHEN NEW.contact_id IS NULL BEGIN UPDATE raw_contacts SET contact_id = NEW._id WHERE _id = NEW._id; END")
        db.execSQL("CREATE TABLE aggregation_exceptions (type INTEGER, raw_contact_id1 INTEGER, raw_contact_id2 INTEGER, UNIQUE (raw_contact_id1, raw_contact_id2))")
        db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, 'r' || contact_id AS lookup, 0 AS contact_last_updated_timestamp FROM raw_contacts WHERE deleted=0 GROUP BY contact_id")
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, mimetype TEXT, " + (1..15).joinToString("") { "data$it TEXT, " } +
            (1..4).joinToString("") { "data_sync$it TEXT, " } + "is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0)")
        return true
    }

    /** The table of groups, raw_contacts or data (or the view contacts), and the row id when the URI names one. */
    private fun ziel(uri: Uri, selection: String?, args: Array<String>?): Triple<String, String?, Array<String>?> {
        val tabelle = uri.pathSegments.first()
        require(tabelle in setOf("groups", "raw_contacts", "data", "contacts", "aggregation_exceptions")) { uri }
        if (uri.pathSegments.size < 2) return Triple(tabelle, selection, args)
        val id = ContentUris.parseId(uri).toString()
        return Triple(tabelle, listOfNotNull("_id=?", selection?.let { "($it)" }).joinToString(" AND "), arrayOf(id) + args.orEmpty())
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val (tabelle, auswahl, werte) = ziel(uri, selection, selectionArgs)
        return db.query(tabelle, projection, auswahl, werte, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // As in Android's provider, aggregation exceptions are set by update only.
        require(uri.pathSegments.first() != "aggregation_exceptions") { uri }
        return ContentUris.withAppendedId(uri, db.insertOrThrow(ziel(uri, null, null).first, null, values))
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        if (uri.pathSegments.first() == "aggregation_exceptions") return aggregiere(values!!)
        val (tabelle, auswahl, werte) = ziel(uri, selection, selectionArgs)
        return db.update(tabelle, values, auswahl, werte)
    }

    /** Sets an aggregation exception; keep-together (type 1) puts the second raw contact into the first one's contact. */
    private fun aggregiere(werte: ContentValues): Int {
        db.insertWithOnConflict("aggregation_exceptions", null, werte, SQLiteDatabase.CONFLICT_REPLACE)
        if (werte.getAsInteger("type") == 1) {
            db.execSQL("UPDATE raw_contacts SET contact_id = (SELECT contact_id FROM raw_contacts WHERE _id = ?) WHERE _id = ?",
                arrayOf(werte.getAsLong("raw_contact_id1"), werte.getAsLong("raw_contact_id2")))
        }
        return 1
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val (tabelle, auswahl, werte) = ziel(uri, selection, selectionArgs)
        return db.delete(tabelle, auswahl, werte)
    }

    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        db.beginTransaction()
        try {
            return super.applyBatch(operations).also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }

    override fun getType(uri: Uri): String? = null
}
