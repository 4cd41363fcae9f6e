package app.sync2

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The phone sync's SQLite store. Its tables hold the columns the sync's queries read and write:
 * the key-value table `meta` (the scoped runs' actor journal and wire messages, scopes), the
 * event dedupe of call commands, and the queues whose size [checkQueueCapacity] limits.
 */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, "magnolie_telefon.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE meta (key TEXT PRIMARY KEY NOT NULL, value BLOB NOT NULL)")
        db.execSQL("CREATE TABLE event_dedupe (event_key TEXT PRIMARY KEY NOT NULL, seen_ms INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE outbox (payload BLOB NOT NULL)")
        db.execSQL("CREATE TABLE inbox (payload BLOB NOT NULL)")
        db.execSQL("CREATE TABLE personal_batch (payload BLOB NOT NULL)")
        db.execSQL("CREATE TABLE personal_run (payload BLOB NOT NULL)")
        db.execSQL("CREATE TABLE personal_attachment_transfer (metadata BLOB NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}

/** The same store under the name the personal sync's start opens it. */
typealias SyncDatabaseHelper = DatabaseHelper
