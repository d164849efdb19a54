/*
 * Stores favourite places in SQLite through SQLiteOpenHelper, which opens the database on the
 * first writableDatabase or readableDatabase access and creates the table then. Rows go in as
 * strings and come back as FavModel objects in the order the query returns them.
 */
package com.renvano.route.maps.navigation.directions

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The saved favourite places: one table of id, name, latitude and longitude.
 */
class FavouriteDataBaseHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // Runs only when the database file does not exist yet. The coordinates are TEXT, so they
        // come back exactly as inserted, for example "41.890251".
        db.execSQL(
            "CREATE TABLE $TABLE_NAME (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, " +
                    "latitude TEXT NOT NULL, longitude TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only version 1 exists.
    }

    fun insertData(name: String, latitude: String, longitude: String): Boolean {
        val values = ContentValues()
        values.put("name", name)
        values.put("latitude", latitude)
        values.put("longitude", longitude)
        // insert returns the new row id, or -1 on failure, so true means the row was stored.
        return writableDatabase.insert(TABLE_NAME, null, values) != -1L
    }

    fun getAllData(): ArrayList<FavModel> {
        val rows = ArrayList<FavModel>()
        // use closes the cursor even if reading throws. There is no ORDER BY, so the row order is
        // whatever SQLite returns.
        readableDatabase.rawQuery("SELECT id, name, latitude, longitude FROM $TABLE_NAME", null).use {
            while (it.moveToNext()) {
                // The column indexes follow the SELECT list, so the id reaches FavModel as a
                // string.
                rows.add(FavModel(it.getString(0), it.getString(1), it.getString(2), it.getString(3)))
            }
        }
        return rows
    }

    /**
     * The id is bound as an argument, and the result is the number of rows removed, which is 0
     * when no row has that id.
     */
    fun deleteData(id: Int): Int =
        writableDatabase.delete(TABLE_NAME, "id = ?", arrayOf(id.toString()))

    companion object {
        private const val DATABASE_NAME = "favourites.db"
        private const val DATABASE_VERSION = 1
        private const val TABLE_NAME = "favourites"
    }
}
