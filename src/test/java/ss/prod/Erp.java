package ss.prod;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.provider.Settings;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The ERP stand-in for one test: an H2 server on a free port with the test's own rows, and the
 * program started up to the point that a valid licence leaves it at (the licence check itself
 * stays in force and is not passed: this starts behind it).
 */
final class Erp {
    static org.h2.tools.Server server;
    static int port;

    /** Starts a fresh ERP database and runs the given SQL (the test's data) in it. */
    static void start(String... data) throws Exception {
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        server = net.sourceforge.jtds.jdbc.Driver.serve(port, "ERP", "stubs/erp/schema.sql");
        sql(data);
    }

    static void stop() {
        if (server != null) server.stop();
        server = null;
    }

    static Connection open() throws Exception {
        return DriverManager.getConnection("jdbc:h2:tcp://127.0.0.1:" + port + "/mem:ERP;MODE=MSSQLServer;"
                + "DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE", "sa", "");
    }

    static void sql(String... statements) throws Exception {
        try (Connection c = open(); Statement st = c.createStatement()) {
            for (String s : statements) st.execute(s);
        }
    }

    /** The first column of the first row, or null. */
    static Object value(String query) throws Exception {
        try (Connection c = open(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(query)) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the starter service as the program does, with a device id. */
    static void startStarter() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "a1b2c3d4e5f6");
        Robolectric.buildService(starter.class).create().startCommand(0, 1);
        idle();
    }

    /**
     * Saves this server as the connection (device number 7), opens it with starter._connect() and
     * loads what a valid licence loads: the configuration, the device code and the feature flags.
     */
    static void behindLicence() throws Exception {
        startStarter();
        starter._appconn.SERVER = "127.0.0.1:" + port;
        starter._appconn.DB = "ERP";
        starter._appconn.UID = "sa";
        starter._appconn.PWD = "";
        starter._appdados.Numero = 7;
        starter._putdadosconnecion();
        idle();
        starter._connect();
        idle();
        assertTrue(starter._mensagem, starter._appconn.OnLine);
        starter._appdados.CodPAD = "0007";
        starter._appdados.Profissional = true;
        starter._appdados.Fact = true;
        starter._appdados.Tesouraria = true;
        starter._appdados.Encomendas = true;
        starter._appdados.MoedaBase = 2;
        starter._myconfiguracao._initialize(starter.processBA, starter._objsql);
        starter._myconfiguracao._loadconfig();
    }
}
