// Stand-in for the jTDS SQL Server driver: jdbc:jtds:sqlserver://HOST[:PORT][/DB][;databaseName=DB] opens the
// ERP stand-in (H2 TCP server, in-memory database DB) and gives the T-SQL forms the app uses their SQL Server meaning.
package net.sourceforge.jtds.jdbc;

import java.io.FileReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.*;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Driver implements java.sql.Driver {
    static final String SETTINGS = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE";
    static final Pattern URL = Pattern.compile("(?i)jdbc:jtds:sqlserver://([^:/;]+)(?::(\\d+))?(?:/([^;]*))?(.*)");
    static final Pattern CONVERT = Pattern.compile("(?i)CONVERT\\s*\\(\\s*N?VARCHAR\\s*\\(\\s*(\\d+)\\s*\\)\\s*,\\s*GETDATE\\s*\\(\\s*\\)\\s*,\\s*(120|108)\\s*\\)");
    static final Pattern SELECT_INTO = Pattern.compile("(?is)SELECT\\s+(.*?)\\s+INTO\\s+([\\w\\[\\]]+)\\s+(FROM\\s.*)");
    static final Pattern UPDATE_FROM = Pattern.compile("(?is)UPDATE\\s+(\\w+)\\s+SET\\s+(.*?)\\s+FROM\\s+(.*?)(\\s+WHERE\\s.*)?");
    static final Pattern DELETE_FROM = Pattern.compile("(?is)DELETE\\s+(\\w+)\\s+FROM\\s+(.*?)(\\s+WHERE\\s.*)?");
    static final Pattern TABLE = Pattern.compile("(?i)(?:^|\\bJOIN\\s|,)\\s*([\\w.\\[\\]]+)(?:\\s+(?:AS\\s+)?(\\w+))?");
    static final Set<String> WORDS = Set.of("INNER", "LEFT", "RIGHT", "FULL", "CROSS", "OUTER", "JOIN", "ON", "WHERE");

    static {
        try { DriverManager.registerDriver(new Driver()); } catch (SQLException e) { throw new ExceptionInInitializerError(e); }
    }

    // The ERP server: H2 TCP server on 127.0.0.1:port holding in-memory database db (login sa, no password)
    // made afresh from the schema file.
    public static org.h2.tools.Server serve(int port, String db, String schema) throws Exception {
        System.setProperty("h2.bindAddress", "127.0.0.1");
        Properties p = new Properties();
        p.setProperty("user", "sa");
        p.setProperty("password", "");
        try (Connection c = new org.h2.Driver().connect("jdbc:h2:mem:" + db + ";DB_CLOSE_DELAY=-1" + SETTINGS, p);
             FileReader r = new FileReader(schema)) {
            c.createStatement().execute("DROP ALL OBJECTS");
            org.h2.tools.RunScript.execute(c, r);
        }
        return org.h2.tools.Server.createTcpServer("-tcpPort", String.valueOf(port)).start();
    }

    // start.sh: PORT DBNAME SCHEMA
    public static void main(String[] a) throws Exception {
        serve(Integer.parseInt(a[0]), a[1], a[2]);
        System.out.println("ERP on 127.0.0.1:" + a[0] + ";databaseName=" + a[1]);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        Matcher m = URL.matcher(url);
        if (!m.matches()) return null;
        String db = m.group(3);
        Matcher n = Pattern.compile("(?i);databaseName=([^;]*)").matcher(m.group(4));
        if (n.find()) db = n.group(1);
        Connection h2 = new org.h2.Driver().connect("jdbc:h2:tcp://" + m.group(1) + ":" + (m.group(2) == null ? "1433" : m.group(2))
                + "/mem:" + db + ";IFEXISTS=TRUE" + SETTINGS, info);
        return proxy(Connection.class, new Conn(h2));
    }

    public boolean acceptsURL(String url) { return URL.matcher(url).matches(); }
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
    public int getMajorVersion() { return 1; }
    public int getMinorVersion() { return 0; }
    public boolean jdbcCompliant() { return false; }
    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }

    static <T> T proxy(Class<T> c, InvocationHandler h) {
        return c.cast(Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[]{c}, h));
    }

    static Object call(Object target, Method m, Object[] a) throws Throwable {
        try { return m.invoke(target, a); } catch (InvocationTargetException e) { throw e.getCause(); }
    }

    // One session: @@ROWCOUNT is the row count of the last statement run on it.
    static final class Conn implements InvocationHandler {
        final Connection h2;
        long last;

        Conn(Connection h2) { this.h2 = h2; }

        public Object invoke(Object p, Method m, Object[] a) throws Throwable {
            if (m.getName().equals("createStatement") && a == null)
                return proxy(Statement.class, new St(this, h2.createStatement(), List.of()));
            if (m.getName().equals("prepareStatement") && a.length == 1) {
                List<String> parts = split((String) a[0]);
                if (parts.isEmpty()) parts = List.of((String) a[0]);
                // Only the first statement of a batch is prepared, so parameter markers in the
                // later statements, which run as plain text, are never bound; jTDS sends the whole
                // batch with all of its parameters.
                return proxy(PreparedStatement.class, new St(this, h2.prepareStatement(rewrite(parts.get(0))), parts.subList(1, parts.size())));
            }
            return call(h2, m, a);
        }

        // Runs one statement (s prepared when sql is null); returns its result set, or null after an update.
        ResultSet run(Statement s, String sql) throws SQLException {
            String q = sql == null ? null : rewrite(sql);
            // Before each statement, last is set to 0, and only an update count changes it, so
            // SELECT @@ROWCOUNT after a query gives 0 in this stub; SQL Server sets @@ROWCOUNT to
            // the number of rows a SELECT returned.
            last = 0;
            if (q == null ? ((PreparedStatement) s).execute() : s.execute(q)) return s.getResultSet();
            last = s.getUpdateCount();
            return null;
        }

        // T-SQL text -> H2 text, one statement: CONVERT(.., GETDATE(), 120|108), (NOLOCK), REPLICATE; IF OBJECT_ID ..
        // DROP TABLE; SELECT @@ROWCOUNT / @v; OUTPUT INSERTED; SELECT .. INTO; DELETE a FROM ..; UPDATE a SET .. FROM ..
        String rewrite(String q) {
            StringBuilder o = new StringBuilder();
            for (int i = 0, j, e; i < q.length(); i = e) {  // quoted text is left as it is
                j = q.indexOf('\'', i);
                if (j < 0) j = q.length();
                o.append(plain(q.substring(i, j)));
                e = j < q.length() ? q.indexOf('\'', j + 1) : -1;
                e = e < 0 ? q.length() : e + 1;
                o.append(q, j, e);
            }
            q = o.toString().replaceFirst("(?is)^IF\\s+OBJECT_ID\\s*\\([^)]*\\)\\s+IS\\s+NOT\\s+NULL\\s+DROP\\s+TABLE\\s", "DROP TABLE IF EXISTS ")
                    .replaceFirst("(?is)^SELECT\\s+@@?\\w+", "SELECT " + last)
                    .replaceFirst("(?is)^(INSERT\\s+INTO\\s+[\\w\\[\\]]+\\s*\\([^)]*\\))\\s*OUTPUT\\s+INSERTED\\.(\\w+)\\s+(VALUES.*)",
                            "SELECT $2 FROM FINAL TABLE ($1 $3)");
            String k = mask(q);
            Matcher x = SELECT_INTO.matcher(k);
            if (x.matches())
                return "CREATE TABLE " + x.group(2) + " AS SELECT " + q.substring(x.start(1), x.end(1)) + " " + q.substring(x.start(3));
            if ((x = DELETE_FROM.matcher(k)).matches()) {
                String[] t = target(x.group(1), x.group(2));
                return "DELETE FROM " + t[0] + " AS Z_T WHERE Z_T._ROWID_ IN (SELECT " + t[1] + "._ROWID_ FROM "
                        + q.substring(x.start(2)) + ")";
            }
            if ((x = UPDATE_FROM.matcher(k)).matches()) {
                String[] t = target(x.group(1), x.group(3));
                StringBuilder sel = new StringBuilder(), set = new StringBuilder();
                String items = q.substring(x.start(2), x.end(2)), ki = x.group(2);
                int b = 0, i = 0;
                for (int e = 0; e <= ki.length(); e++) {
                    if (e < ki.length() && ki.charAt(e) != ',') continue;
                    String it = items.substring(b, e);
                    int eq = it.indexOf('=');
                    String col = it.substring(0, eq).trim();
                    sel.append(", ").append(it.substring(eq + 1)).append(" AS Z").append(i);
                    set.append(i == 0 ? "" : ", ").append(col.substring(col.lastIndexOf('.') + 1)).append(" = Z_S.Z").append(i++);
                    b = e + 1;
                }
                return "MERGE INTO " + t[0] + " AS Z_T USING (SELECT " + t[1] + "._ROWID_ AS Z_R" + sel + " FROM "
                        + q.substring(x.start(3)) + ") AS Z_S ON Z_T._ROWID_ = Z_S.Z_R WHEN MATCHED THEN UPDATE SET " + set;
            }
            return q;
        }
    }

    // Statement or PreparedStatement; a prepared batch keeps its later statements in rest.
    static final class St implements InvocationHandler {
        final Conn c;
        final Statement s;
        final List<String> rest;

        St(Conn c, Statement s, List<String> rest) { this.c = c; this.s = s; this.rest = rest; }

        public Object invoke(Object p, Method m, Object[] a) throws Throwable {
            String n = m.getName();
            if (!n.equals("execute") && !n.equals("executeQuery") && !n.equals("executeUpdate")) return call(s, m, a);
            ResultSet rs = null;
            if (a == null) {
                rs = c.run(s, null);
                for (String q : rest) {
                    Statement x = c.h2.createStatement();
                    rs = c.run(x, q);
                    if (rs == null) x.close(); else x.closeOnCompletion();
                }
            } else for (String q : split((String) a[0])) rs = c.run(s, q);
            // The statements of a batch run one after another, and only the last one's result set
            // or update count reaches the caller; jTDS gives the first result, and getMoreResults
            // moves on to the later ones.
            if (n.equals("execute")) return rs != null;
            if (n.equals("executeUpdate")) return (int) c.last;
            if (rs == null) throw new SQLException("The executeQuery method must return a result set.");
            return rs;
        }
    }

    static String plain(String t) {
        return CONVERT.matcher(t).replaceAll(r -> "LEFT(FORMATDATETIME(GETDATE(), '"
                        + (r.group(2).equals("120") ? "yyyy-MM-dd HH:mm:ss" : "HH:mm:ss") + "'), " + r.group(1) + ")")
                .replaceAll("(?i)\\(\\s*NOLOCK\\s*\\)", "").replaceAll("(?i)\\bREPLICATE\\s*\\(", "REPEAT(");
    }

    // Batch -> statements, split at top-level ';'; DECLARE @v and SET @v = @@ROWCOUNT fall out, as @v is read as @@ROWCOUNT.
    static List<String> split(String sql) {
        // Statements are split only at ';' here, while SQL Server also takes a batch whose
        // statements are separated by whitespace alone; such a batch reaches H2 as a single text.
        String k = mask(sql);
        List<String> r = new ArrayList<>();
        for (int b = 0, i = 0; i <= k.length(); i++) {
            if (i < k.length() && k.charAt(i) != ';') continue;
            String q = sql.substring(b, i).trim();
            b = i + 1;
            if (!q.isEmpty() && !q.matches("(?is)(DECLARE\\s+@|SET\\s+@\\w+\\s*=\\s*@@ROWCOUNT\\b).*")) r.add(q);
        }
        return r;
    }

    // Same text with quoted text and the inside of parentheses blanked, so keywords are found at top level.
    static String mask(String s) {
        char[] r = s.toCharArray();
        boolean quoted = false;
        for (int i = 0, depth = 0; i < r.length; i++) {
            char ch = r[i];
            if (quoted) { quoted = ch != '\''; if (quoted) r[i] = ' '; }
            else if (ch == '\'') quoted = true;
            else if (ch == '(') { if (depth++ > 0) r[i] = ' '; }
            else if (ch == ')') { if (--depth > 0) r[i] = ' '; }
            else if (depth > 0) r[i] = ' ';
        }
        return new String(r);
    }

    // {table, name used for it in the FROM list} of the UPDATE/DELETE target x (an alias or a table name).
    static String[] target(String x, String from) {
        String[] byTable = null;
        for (Matcher m = TABLE.matcher(from); m.find(); ) {
            String t = m.group(1), alias = m.group(2) == null || WORDS.contains(m.group(2).toUpperCase()) ? t : m.group(2);
            if (alias.equalsIgnoreCase(x)) return new String[]{t, alias};
            if (byTable == null && t.equalsIgnoreCase(x)) byTable = new String[]{t, alias};
        }
        return byTable != null ? byTable : new String[]{x, x};
    }
}
