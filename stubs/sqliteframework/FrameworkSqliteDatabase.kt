// Stand-in for a database library's SqliteDatabase over Android's SQLiteDatabase (renamed package).
package sqliteframework

import android.database.sqlite.SQLiteDatabase
import sqlite.SqliteDatabase

class FrameworkSqliteDatabase(private val db: SQLiteDatabase) : SqliteDatabase {
    fun execSQL(sql: String) = db.execSQL(sql)
}
