/*
 * Keeps usage records in SQLite until they are uploaded. UsageDao inserts them off the main
 * thread, lists the rows still flagged as not uploaded by row id, and flips that flag on the rows
 * it is given. SQLiteOpenHelper opens the database on the first readable or writable access and
 * runs onCreate then for a new one. Query gives subclasses a statement whose arguments are bound
 * rather than pasted into the SQL.
 */
package dralalio.launcher.savesystem

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.core.UsageRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app's own database on Android's SQLite; a null [name] keeps it in memory. */
class Database @JvmOverloads constructor(context: Context, name: String? = "launcher.db") :
    SQLiteOpenHelper(context, name, null, 1) {
    /**
     * One DAO per Database, sharing this helper and so its connection.
     */
    private val usage = UsageDao(this)

    fun usageDao() = usage

    override fun onCreate(db: SQLiteDatabase) {
        // uploaded holds 0 or 1: pending selects 0 and markUploaded writes 1.
        db.execSQL("CREATE TABLE Usage (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, usageId TEXT NOT NULL, " +
            "uploaded INTEGER NOT NULL, startTime INTEGER NOT NULL, duration INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE CustomIcon (id INTEGER PRIMARY KEY, flags INTEGER NOT NULL DEFAULT 0)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}

class UsageDao(private val db: Database) {
    /** Stores [record]; a database error is thrown as android.database.SQLException. */
    suspend fun insert(record: UsageRecord): Long = withContext(Dispatchers.IO) {
        db.writableDatabase.insertOrThrow("Usage", null, ContentValues().apply {
            put("type", record.type)
            put("usageId", record.usageId)
            put("uploaded", record.uploaded)
            put("startTime", record.startTime)
            put("duration", record.duration)
        })
    }

    /** The records not yet uploaded, by row id. */
    fun pending(): Map<Long, UsageRecord> = db.readableDatabase.rawQuery(
        "SELECT id, type, usageId, uploaded, startTime, duration FROM Usage WHERE uploaded = 0", null).use { c ->
        buildMap { while (c.moveToNext()) put(c.getLong(0), UsageRecord(c.getInt(1), c.getString(2), c.getInt(3), c.getLong(4), c.getLong(5))) }
    }

    /**
     * Runs one UPDATE per id. An empty collection runs none, and an id without a row changes
     * nothing.
     */
    fun markUploaded(ids: Collection<Long>) = ids.forEach { db.writableDatabase.execSQL("UPDATE Usage SET uploaded = 1 WHERE id = ?", arrayOf(it)) }
}

/** A statement on [db] whose values are bound as parameters. */
abstract class Query(@JvmField val db: Database) {
    abstract fun getSql(): String
    /**
     * args arrive as one array and are bound in order to the ? placeholders of getSql().
     */
    fun execute(vararg args: Any?) = db.writableDatabase.execSQL(getSql(), args)
}
