/*
 * Covers start-up: starter's stored settings, main's installation and connection dialogs, the
 * licence refusal, login against Users rows, Back with the drawer, and the menu's permission gates
 * with its local database. freshDevice resets the selected installation and deletes the internal
 * files before each test, and Erp.stop runs after each one. The helpers find views by the text
 * they show rather than by id, and they idle the looper for 3 seconds so dialogs and delayed work
 * finish.
 */
package ss.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import java.net.ServerSocket;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The start: starter, main's dialogs, the licence refusal, login and the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void freshDevice() {
        // the process (its context, data directory and globals) outlives a test: each starts as a new one
        starter._selconn = 0;
        // On the first test there is no application context yet, and so no data directory to
        // clear.
        if (anywheresoftware.b4a.BA.applicationContext == null) return;
        for (java.io.File f : new java.io.File(File.getDirInternal()).listFiles()) f.delete();
    }

    @After
    public void stop() {
        Erp.stop();
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The starter first (as the program starts it), then main and its start-up flow. */
    static main startMain() {
        Erp.startStarter();
        main m = Robolectric.buildActivity(main.class).setup().get();
        idle();
        return m;
    }

    /** The shown view whose text is t (a label, a button, a dialog's button). */
    static View shown(View v, String t) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(t)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = shown(((ViewGroup) v).getChildAt(i), t);
                if (r != null) return r;
            }
        return null;
    }

    static void click(main m, String text) {
        View v = shown(m.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        idle();
    }

    /**
     * Sets the text directly without moving focus, unlike InventarioTest's type, so no focus-loss
     * handler runs.
     */
    static void type(anywheresoftware.b4a.objects.EditTextWrapper e, String s) {
        ((EditText) e.getObject()).setText(s);
    }

    /**
     * Returns a port that was free and is closed again, so a connection to it fails and exercises
     * the error path.
     */
    static int closedPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
    }

    /** In the open ecrConn dialog: shows the fields, types the connection, OK. */
    static void enterConnection(main m, String server, String pwd) {
        // The connection fields only appear after a long click on the dialog's title text.
        shown(m.getWindow().getDecorView(), "Ligação ao servidor").performLongClick();
        type(main.mostCurrent._ecrserver, server);
        type(main.mostCurrent._ecrbd, "ERP");
        type(main.mostCurrent._ecruser, "sa");
        type(main.mostCurrent._ecrpwd, pwd);
        type(main.mostCurrent._ecrid, "7");
        click(m, "OK");
    }

    @Test
    public void starterReadsDeviceCodeConnectionAndDefaults() throws Exception {
        Erp.startStarter();
        clsposto p = new clsposto();
        p._initialize(starter.processBA);
        assertTrue(starter._appdados.MacAddressON);
        // Dispositivo is compared with clsposto's own result for the same inputs, so the test
        // holds whatever that derivation is.
        assertEquals(p._gerarcodigo(38, "a1b2c3d4e5f6"), starter._appdados.Dispositivo);
        assertEquals("", starter._appconn.SERVER);
        assertEquals(3, starter._appdefault.DiasEnc);
        assertEquals(4, starter._appdefault.DiasEntrega);
        assertTrue(starter._appdefault.CharChar);
        starter._appconn.SERVER = "10.0.0.9:1433";
        starter._appconn.DB = "LOJA";
        starter._appconn.UID = "sa";
        starter._appconn.PWD = "pw";
        starter._appdados.Numero = 7;
        // The values are written through _putdadosconnecion and _putdadosdefault, and the second
        // startStarter reads them back, showing both survive a restart.
        starter._putdadosconnecion();
        starter._appdefault.Armazem = "A2";
        starter._appdefault.DiasEnc = 9;
        starter._appdefault.ePvp[2] = true;
        starter._putdadosdefault();
        Erp.startStarter();
        assertEquals("10.0.0.9:1433", starter._appconn.SERVER);
        assertEquals("LOJA", starter._appconn.DB);
        assertEquals("pw", starter._appconn.PWD);
        assertEquals(7, starter._appdados.Numero);
        assertEquals("A2", starter._appdefault.Armazem);
        assertEquals(9, starter._appdefault.DiasEnc);
        assertTrue(starter._appdefault.ePvp[2]);
    }

    @Test
    public void installationAddedIsSavedAndSelectsItsFiles() throws Exception {
        main m = startMain();
        click(m, "CANCEL");
        anywheresoftware.b4a.objects.collections.List l = new anywheresoftware.b4a.objects.collections.List();
        l.Initialize();
        l.Add("Loja A");
        // The installations file is written before Configurar opens, so the dialog starts with
        // "Loja A"; "Loja B" is appended, and selecting index 1 sets starter._selconn to 1.
        File.WriteList(File.getDirInternal(), "InstSS.txt", l);
        click(m, "Configurar");
        shown(m.getWindow().getDecorView(), "Ligações").performLongClick();
        type(main.mostCurrent._ecrnova, "Loja B");
        main.mostCurrent._btnew.getObject().performClick();
        idle();
        ((Spinner) shownSpinner(m.getWindow().getDecorView())).setSelection(1);
        idle();
        click(m, "OK");
        assertEquals(java.util.Arrays.asList("Loja A", "Loja B"), java.nio.file.Files.readAllLines(
                new java.io.File(File.getDirInternal(), "InstSS.txt").toPath()));
        assertEquals(1, starter._selconn);
        enterConnection(m, "127.0.0.1:" + closedPort(), "");
        // Installation index 1 saves its connection to AppGpaCon1.map, while index 0 uses
        // AppGpaCon.map, as the next test shows.
        assertTrue(File.Exists(File.getDirInternal(), "AppGpaCon1.map"));
        assertFalse(File.Exists(File.getDirInternal(), "AppGpaCon.map"));
    }

    /**
     * Returns the first shown Spinner found depth first; isShown also checks ancestors, so a
     * spinner inside a hidden panel is skipped.
     */
    static View shownSpinner(View v) {
        if (v instanceof Spinner && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = shownSpinner(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    @Test
    public void connectionIsSavedWithSsPasswordAndReadBack() throws Exception {
        main m = startMain();
        assertEquals("Aplicação sem dados para estabelecer a ligação...", main.mostCurrent._lblerroconn.getText());
        enterConnection(m, "127.0.0.1:" + closedPort(), "segredo");
        Map saved = File.ReadMap(File.getDirInternal(), "AppGpaCon.map");
        String pwd = String.valueOf(saved.Get("PWD"));
        // The stored password carries the "[SS]" prefix and does not contain the plain text;
        // _getdadosconnecion turns it back into "segredo".
        assertTrue(pwd, pwd.startsWith("[SS]") && !pwd.contains("segredo"));
        assertEquals("7", String.valueOf(saved.Get("ID")));
        starter._getdadosconnecion();
        assertEquals("segredo", starter._appconn.PWD);
        // a password stored without the prefix reads back empty
        saved.Put("PWD", "segredo");
        File.WriteMap(File.getDirInternal(), "AppGpaCon.map", saved);
        starter._getdadosconnecion();
        assertEquals("", starter._appconn.PWD);
    }

    @Test
    public void licenceRefusedAndNoServerAreShown() throws Exception {
        // Device 7 gets a Dispositivo row, and the saved connection points at Erp's port before
        // main starts, so start-up reaches the licence check and refuses it.
        Erp.start("INSERT INTO Dispositivo (Numero, App, NS, NIF, Versao, Chave, ControloData) "
                + "VALUES (7, 38, 'NS1', '500100200', '1', 'X', '2099-12-31')",
                "INSERT INTO Config (Id, NumCtrEmpresa, NumSerieApp, NomeEmpresa) VALUES (5, 'A', 'B', 'Loja')");
        Erp.startStarter();
        starter._appconn.SERVER = "127.0.0.1:" + Erp.port;
        starter._appconn.DB = "ERP";
        starter._appconn.UID = "sa";
        starter._appdados.Numero = 7;
        starter._putdadosconnecion();
        main m = startMain();
        String msg = String.valueOf(main.mostCurrent._lblmsg.getText());
        assertTrue(msg, msg.startsWith("Licenciamento inválido"));
        assertFalse(main.mostCurrent._btentrar.getVisible());
        assertEquals(msg, main.mostCurrent._lblerroconn.getText());
        enterConnection(m, "127.0.0.1:" + closedPort(), "");
        String fail = String.valueOf(main.mostCurrent._lblerroconn.getText());
        // A failed retry against a closed port replaces the licence text with a different,
        // non-empty error, and CANCEL copies it to lblmsg and leaves the drawer open.
        assertTrue(fail, fail.length() > 0 && !fail.equals(msg));
        click(m, "CANCEL");
        assertEquals(fail, main.mostCurrent._lblmsg.getText());
        assertTrue(main.mostCurrent._drawer._getleftopen());
    }

    /**
     * Builds a stored password: encrypt the control text with the user code, take the security
     * code as key, then encrypt the password with key plus code. The control text is "10" followed
     * by the permissions, matching the second, third and fourth values of the Users rows built
     * with it.
     */
    static String pwd2(String code, String control, String pwd) throws Exception {
        cls2019criptar c = new cls2019criptar();
        c._initialize(starter.processBA);
        c._doencrypta(control, code);
        String key = c._codigoseguranca();
        c._doencrypta(pwd, key + code);
        return c._cripta();
    }

    /**
     * Returns 225 '0' characters with a '1' at each 1-based position given; perms() with no
     * arguments grants nothing.
     */
    static String perms(int... on) {
        StringBuilder p = new StringBuilder("0".repeat(225));
        for (int i : on) p.setCharAt(i - 1, '1');
        return p.toString();
    }

    @Test
    public void loginBehindLicenceStartsMenu() throws Exception {
        Erp.start();
        main m = startMain();
        click(m, "CANCEL");
        Erp.behindLicence();
        String inv = perms(157), none = perms();
        Erp.sql("INSERT INTO Users VALUES ('ANA', 1, 0, '" + inv + "', '', '" + pwd2("ANA", "10" + inv, "ana1") + "')",
                "INSERT INTO Users VALUES ('RUI', 1, 0, '" + none + "', '', '" + pwd2("RUI", "10" + none, "rui1") + "')");
        // Opens the login dialog directly, without going through start-up.
        main._validarutilizador();
        idle();
        click(m, "OK");
        assertEquals(" Utilizador e senha são obrigatórios...", main.mostCurrent._lblerrouser.getText());
        type(main.mostCurrent._ecrnomeuser, "ana");
        type(main.mostCurrent._ecrpwduser, "errada");
        click(m, "OK");
        // A wrong password gives a message starting with "(1)". RUI's correct password but empty
        // permissions gives "(8)". The lower-case name "ana" still matches the row 'ANA'.
        assertTrue(String.valueOf(main.mostCurrent._lblerrouser.getText()).startsWith("(1)"));
        type(main.mostCurrent._ecrnomeuser, "rui");
        type(main.mostCurrent._ecrpwduser, "rui1");
        click(m, "OK");
        assertTrue(String.valueOf(main.mostCurrent._lblerrouser.getText()).startsWith("(8)"));
        type(main.mostCurrent._ecrnomeuser, "ana");
        type(main.mostCurrent._ecrpwduser, "ana1");
        click(m, "OK");
        // A successful login stores the user code in starter._appuser and starts menu.
        assertEquals("ANA", starter._appuser.Codigo);
        Intent next = Shadows.shadowOf(m).getNextStartedActivity();
        assertEquals(menu.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backClosesDrawerThenActivity() throws Exception {
        main m = startMain();
        click(m, "CANCEL");
        assertTrue(main.mostCurrent._drawer._getleftopen());
        // The first Back only closes the open drawer; the second one finishes main.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(main.mostCurrent._drawer._getleftopen());
        assertFalse(m.isFinishing());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(m.isFinishing());
    }

    @Test
    public void menuGatesByPermissionAndCreatesLocalDatabase() throws Exception {
        Erp.startStarter();
        starter._appuser.Codigo = "ANA";
        starter._appuser.Permissoes = perms(157);
        starter._user._initialize(starter.processBA, starter._appuser);
        menu mn = Robolectric.buildActivity(menu.class).setup().get();
        idle();
        // With only position 157 on, inventory is visible, orders are hidden and the in-progress
        // button is disabled.
        assertTrue(menu.mostCurrent._btinventario.getVisible());
        assertFalse(menu.mostCurrent._btencomendas.getVisible());
        assertFalse(menu.mostCurrent._btenccurso.getEnabled());
        // The database is opened read-only, so checking its tables cannot change what menu
        // created.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new java.io.File(File.getDirInternal(), "TmpIM0.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'Doc%' ORDER BY name", null)) {
            StringBuilder t = new StringBuilder();
            while (c.moveToNext()) t.append(c.getString(0)).append(' ');
            assertEquals("DocDetail DocHistoria DocMaster ", t.toString());
        }
        db.close();
        // Clicking inventory starts inventario, which is read from the application's queue of
        // started activities.
        menu.mostCurrent._btinventario.getObject().performClick();
        idle();
        assertEquals(inventario.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
