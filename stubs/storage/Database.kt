// Stand-ins for Room's database, pooled query and insertion adapter, over Android's SQLite.
package storage

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.os.Looper

class Database(@JvmField val sqlite: SQLiteDatabase, private val allowMainThreadQueries: Boolean = false) {
    fun assertNotMainThread() {
        check(allowMainThreadQueries || Looper.myLooper() != Looper.getMainLooper()) { "Cannot access database on the main thread" }
    }

    fun beginTransaction() = sqlite.beginTransaction()

    fun setTransactionSuccessful() = sqlite.setTransactionSuccessful()

    fun endTransaction() = sqlite.endTransaction()
}

class SqlQuery private constructor(@JvmField val sql: String, argCount: Int) {
    @JvmField val args = arrayOfNulls<String>(argCount)

    fun bindString(index: Int, value: String?) {
        args[index - 1] = value
    }

    fun release() = args.fill(null)

    companion object {
        // Always builds a new query, unlike Room's acquire, which reuses pooled ones; release here
        // only clears the args.
        fun acquire(argCount: Int, sql: String) = SqlQuery(sql, argCount)
    }
}

abstract class InsertAdapter(private val database: Database) {
    protected abstract fun createQuery(): String

    protected abstract fun bind(statement: SQLiteStatement, entity: Any?)

    fun insert(entity: Any?) {
        database.sqlite.compileStatement(createQuery()).use {
            bind(it, entity)
            it.executeInsert()
        }
    }
}
