// Stand-in for the B4A runtime's SQL library (anywheresoftware.b4a.sql.SQL) on android.database.sqlite.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL {
    private SQLiteDatabase db;

    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        int flags = SQLiteDatabase.OPEN_READWRITE | (createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : 0);
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null, flags);
    }

    public boolean IsInitialized() { return db != null && db.isOpen(); }

    public void Close() {
        if (db != null) db.close();
    }

    public void ExecNonQuery(String sql) { db.execSQL(sql); }

    public void ExecNonQuery2(String sql, List args) {
        db.execSQL(sql, args.IsInitialized() ? args.getObject().toArray() : new Object[0]);
    }

    public Cursor ExecQuery(String sql) { return db.rawQuery(sql, null); }

    public Cursor ExecQuery2(String sql, String[] args) { return db.rawQuery(sql, args); }

    public void BeginTransaction() { db.beginTransaction(); }

    public void TransactionSuccessful() { db.setTransactionSuccessful(); }

    public void EndTransaction() { db.endTransaction(); }

    /** A query's rows; columns are read by name. */
    public static class ResultSetWrapper extends AbsObjectWrapper<Cursor> {
        public boolean NextRow() { return getObject().moveToNext(); }

        private int col(String name) { return getObject().getColumnIndexOrThrow(name); }

        public String GetString(String column) { return getObject().getString(col(column)); }

        public int GetInt(String column) { return getObject().getInt(col(column)); }

        public long GetLong(String column) { return getObject().getLong(col(column)); }

        public Double GetDouble(String column) { return getObject().getDouble(col(column)); }

        public void Close() { getObject().close(); }
    }
}
