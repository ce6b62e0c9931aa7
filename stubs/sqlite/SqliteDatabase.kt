// Stand-in for a database library's SQLite database interface (renamed package).
package sqlite

interface SqliteDatabase
