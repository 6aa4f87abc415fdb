// Stand-in for the B4J SQL library (anywheresoftware.b4j.objects.SQL) on plain JDBC: the driver class is loaded
// by name and the connection comes from DriverManager. Async calls run the work at once and raise
// <eventname>_ready / <eventname>_querycomplete on the given BA through the main looper.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQL {
    private Connection conn;

    public void Initialize(String driverClass, String url) throws Exception {
        Class.forName(driverClass);
        conn = DriverManager.getConnection(url);
    }

    public void Initialize2(String driverClass, String url, String user, String password) throws Exception {
        Class.forName(driverClass);
        conn = DriverManager.getConnection(url, user, password);
    }

    public void InitializeAsync(final BA ba, String eventName, String driverClass, String url, String user, String password) {
        final String event = eventName.toLowerCase(BA.cul) + "_ready";
        boolean ok;
        try {
            // Connecting blocks the caller here until it finishes, unlike B4J, which connects on a
            // background thread and returns at once.
            Initialize2(driverClass, url, user, password);
            ok = true;
        } catch (Exception e) {
            ba.setLastException(e);
            ok = false;
        }
        final boolean success = ok;
        BA.handler.post(new Runnable() {
            public void run() { ba.raiseEvent(SQL.this, event, success); }
        });
    }

    public boolean IsInitialized() { return conn != null; }

    public void Close() throws SQLException {
        if (conn != null) conn.close();
        conn = null;
    }

    private PreparedStatement prepare(String sql, List args) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        if (args != null && args.IsInitialized()) {
            for (int i = 0; i < args.getSize(); i++) ps.setObject(i + 1, args.Get(i));
        }
        return ps;
    }

    public void ExecNonQuery(String sql) throws SQLException {
        try (Statement st = conn.createStatement()) {
            st.execute(sql);
        }
    }

    public void ExecNonQuery2(String sql, List args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args)) {
            ps.execute();
        }
    }

    public ResultSetWrapper ExecQuery(String sql) throws SQLException {
        ResultSetWrapper rs = new ResultSetWrapper();
        rs.setObject(conn.createStatement().executeQuery(sql));
        return rs;
    }

    public ResultSetWrapper ExecQuery2(String sql, List args) throws SQLException {
        ResultSetWrapper rs = new ResultSetWrapper();
        rs.setObject(prepare(sql, args).executeQuery());
        return rs;
    }

    /** The first column of the first row, or null when there is no row. */
    public String ExecQuerySingleResult(String sql) throws SQLException {
        try (Statement st = conn.createStatement(); ResultSet r = st.executeQuery(sql)) {
            return r.next() ? r.getString(1) : null;
        }
    }

    /** Runs the query and raises eventName_querycomplete(success, rs) with the returned object as sender. */
    public Object ExecQueryAsync(final BA ba, String eventName, String sql, List args) {
        final Object sender = new Object();
        final String event = eventName.toLowerCase(BA.cul) + "_querycomplete";
        final ResultSetWrapper rs = new ResultSetWrapper();
        boolean ok;
        try {
            // Unlike B4J, which runs the query on a background thread, the caller blocks here
            // until the query has finished.
            rs.setObject(prepare(sql, args).executeQuery());
            ok = true;
        } catch (Exception e) {
            ba.setLastException(e);
            ok = false;
        }
        final boolean success = ok;
        BA.handler.post(new Runnable() {
            public void run() { ba.raiseEvent(sender, event, success, rs); }
        });
        return sender;
    }

    public void BeginTransaction() throws SQLException { conn.setAutoCommit(false); }

    public void TransactionSuccessful() throws SQLException {
        conn.commit();
        conn.setAutoCommit(true);
    }

    public void Rollback() throws SQLException {
        conn.rollback();
        conn.setAutoCommit(true);
    }

    /** A query's rows over java.sql.ResultSet; columns by name, or by 0-based index in GetInt2. */
    public static class ResultSetWrapper extends AbsObjectWrapper<ResultSet> {
        public boolean NextRow() throws SQLException { return getObject().next(); }

        public String GetString(String column) throws SQLException { return getObject().getString(column); }

        public int GetInt(String column) throws SQLException { return getObject().getInt(column); }

        public int GetInt2(int index) throws SQLException { return getObject().getInt(index + 1); }

        public long GetLong(String column) throws SQLException { return getObject().getLong(column); }

        public Double GetDouble(String column) throws SQLException { return getObject().getDouble(column); }

        public byte[] GetBlob(String column) throws SQLException { return getObject().getBytes(column); }

        public void Close() throws SQLException {
            if (getObject() == null) return;
            Statement st = getObject().getStatement();
            getObject().close();
            if (st != null) st.close();
        }
    }
}
