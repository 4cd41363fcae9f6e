/* Alias of androidx.room.RoomSQLiteQuery (acquire(sql, argCount), release()) under its compiled name. */
package j1

typealias s_2 = androidx.room.RoomSQLiteQuery
