/*
 * Declares the open-helper callback contract a subclass must complete: creating, opening,
 * upgrading and downgrading the schema, migration hooks, schema validation, five integer getters
 * and value formatting. onConfigure is left as a no-op. The companion adds deleteDatabase, which
 * removes a database file from disk. It skips in-memory and blank paths, and it logs a failed
 * deletion instead of throwing.
 */
package support.sqlite

import androidx.sqlite.db.SupportSQLiteDatabase as SupportDatabase
import androidx.room.RoomOpenHelper.ValidationResult as CheckResult
import format.FormatValue
import androidx.sqlite.db.SupportSQLiteOpenHelper

import android.database.sqlite.SQLiteDatabase
import android.util.Log

import java.io.File
import java.util.Locale

/**
 * version is passed unchanged to the SupportSQLiteOpenHelper.Callback schema version.
 */
abstract class DatabaseCallback(
    @JvmField
    val version: Int
) : SupportSQLiteOpenHelper.Callback(version) {

    override fun onConfigure(db: SupportDatabase) {}

    abstract override fun onCreate(db: SupportDatabase)

    abstract override fun onOpen(db: SupportDatabase)

    abstract fun getPrimaryValue(): Int

    abstract fun getSecondaryValue(): Int

    abstract fun getTertiaryValue(): Int

    abstract fun getQuaternaryValue(): Int

    abstract fun getQuinaryValue(): Int

    abstract fun reset()

    abstract fun createAllTables(db: SupportDatabase)

    abstract override fun onUpgrade(db: SupportDatabase, oldVersion: Int, newVersion: Int)

    abstract fun onPreMigrate(db: SupportDatabase)

    abstract fun onPostMigrate(db: SupportDatabase)

    abstract override fun onDowngrade(db: SupportDatabase, oldVersion: Int, newVersion: Int)

    abstract fun validateSchema(db: SupportDatabase): CheckResult

    abstract fun format(value: FormatValue, locale: Locale): String

    companion object {
        /**
         * Deletes the database file if it possible.
         *
         * @param databaseFilePath The database file path.
         */
        @JvmStatic
        fun deleteDatabase(databaseFilePath: String) {
            // In-memory databases have no file to delete.
            if (databaseFilePath.contains(":memory:")) {
                return
            }

            // Trimming every char up to a space strips control characters too, so a path such as a
            // lone tab is skipped.
            if (databaseFilePath.trim { it <= ' ' }.isEmpty()) {
                return
            }

            Log.w("SupportSQLite", "deleting the database file: $databaseFilePath")

            try {
                val file = File(databaseFilePath)
                // Android's deleteDatabase removes the database file along with its journal and
                // companion files.
                SQLiteDatabase.deleteDatabase(file)
            } catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
                Log.w("SupportSQLite", "delete failed: ", e)
            }
        }
    }

}
