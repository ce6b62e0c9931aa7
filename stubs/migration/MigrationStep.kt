// Stand-in for a database library's migration step interface (renamed package).
package migration

import sqlite.SqliteDatabase

interface MigrationStep {
    fun migrate(database: SqliteDatabase?)
}
