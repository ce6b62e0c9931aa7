/*
 * Two stateless helpers: a raw SQLite query that binds string or null arguments through a cursor
 * factory, and the rule for discarding stale asset-pack status updates.
 */
package app.core

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import storage.Database
import storage.SqlQuery

object Helpers {
    // Runs the query with its bound arguments (a null argument binds SQL NULL).
    fun query(database: Database, query: SqlQuery): Cursor =
        database.sqlite.rawQueryWithFactory({ _, driver, table, program ->
            query.args.forEachIndexed { i, arg -> if (arg == null) program.bindNull(i + 1) else program.bindString(i + 1, arg) }
            SQLiteCursor(driver, table, program)
        }, query.sql, null, null)

    // An asset-pack status update is stale when the stored status is final (completed 4, failed 5,
    // canceled 6) and the update differs, or when it goes back from transferring (3) or downloading (2).
    fun isStale(previousStatus: Int, status: Int) =
        if (previousStatus in 4..6) status != previousStatus
        else status !in 4..6 && stage(status) < stage(previousStatus)

    /**
     * Every other status ranks 0, so moving from status 1 to 2 or 3 is never stale.
     */
    private fun stage(status: Int) = when (status) {
        2 -> 1
        3 -> 2
        else -> 0
    }
}
