/*
 * A key with a nullable long, plus an insert adapter that binds the two columns in order and
 * writes SQL NULL when the value is missing.
 */
package app.core

import android.database.sqlite.SQLiteStatement
import storage.Database
import storage.InsertAdapter

// A row of the Preference table: a key and an optional long value.
class Preference(@JvmField val key: String, @JvmField val value: Long?) {
    // Writes Preference rows, replacing the row with the same key.
    class Adapter(database: Database) : InsertAdapter(database) {
        /**
         * With OR REPLACE, a row that breaks a uniqueness constraint is replaced instead of the
         * insert failing.
         */
        override fun createQuery() = "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)"

        override fun bind(statement: SQLiteStatement, entity: Any?) {
            // The cast throws for null or for any entity that is not a Preference.
            val preference = entity as Preference
            statement.bindString(1, preference.key)
            // Placeholders are 1-based: key is 1 and long_value is 2.
            if (preference.value == null) statement.bindNull(2) else statement.bindLong(2, preference.value)
        }
    }
}
