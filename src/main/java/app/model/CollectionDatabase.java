/*
 * Keeps collection entries in one SQLite table of five text columns, with collection_time as the
 * primary key. saveCollection works as an upsert keyed on the name with apostrophes removed: it
 * updates every row with that name if one exists, and inserts otherwise. getCollectionCount counts
 * the table's rows by walking a cursor over it.
 */
package app.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CollectionDatabase extends SQLiteOpenHelper {
  public final String createTableSql;

  @Override
  public final void onCreate(SQLiteDatabase database) {
    database.execSQL(this.createTableSql);
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
  }

  public final int getCollectionCount() {
    Cursor cursor = this.getReadableDatabase().query("collection_table",
        new String[] { "collection_name" }, null, null, null, null, null);
    int count = 0;
    int rowCount = 0;

    try {
      while (cursor.moveToNext()) {
        ++rowCount;
      }
      // The count is copied only after the loop ends, so an exception partway through returns 0,
      // not a partial count.
      count = rowCount;
    } catch (Exception e) {
      e.printStackTrace();
    }

    cursor.close();
    return count;
  }

  public final void saveCollection(
      String name, String image, String data, String time, String url) {
    SQLiteDatabase writableDatabase = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    // Apostrophes are removed from the name and the data, so "Rose's" is stored and looked up as
    // "Roses".
    values.put("collection_name", name.replace("'", ""));
    values.put("collection_image", image);
    values.put("collection_data", data.replace("'", ""));
    values.put("collection_url", url);
    values.put("collection_time", time);

    try {
      Cursor cursor = this.getReadableDatabase().query("collection_table",
          new String[] { "collection_data", "collection_time" }, "collection_name = ?",
          new String[] { name.replace("'", "") }, null, null, "collection_time");
      boolean exists;
      try {
        exists = cursor.getCount() > 0;
      } finally {
        cursor.close();
      }
      if (exists) {
        writableDatabase.update("collection_table", values, "collection_name = ?", new String[] { name.replace("'", "") });
      } else {
        writableDatabase.insert("collection_table", null, values);
      }
    } catch (Exception e) {
      // When the lookup or update throws, the entry is inserted instead. An insert whose time is
      // already in the table breaks the primary key, and SQLiteDatabase.insert then returns -1
      // instead of throwing.
      writableDatabase.insert("collection_table", null, values);
    }
  }

  public CollectionDatabase(Context context) {
    super(context, "collection_database", null, 1);
    // This is assigned after super(). SQLiteOpenHelper calls onCreate only when a database is
    // first opened, which is after construction, so the field is set by then.
    this.createTableSql = "CREATE TABLE collection_table(collection_name TEXT,collection_image TEXT,collection_data TEXT,collection_url TEXT,collection_time TEXT PRIMARY KEY);";
  }
}
