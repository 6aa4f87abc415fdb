/*
 * Drives the app's screens under Robolectric against an Erp that is seeded fresh for each test
 * with suppliers, one warehouse, two products and two document types. It checks both the local
 * SQLite tables and the Erp's rows. Every test logs a user in through login, which opens the menu.
 * Screens are then reached by clicking menu buttons through open and next, and data is entered by
 * view id. The local database and starter's static defaults are shared by all tests, so setUp
 * resets the defaults and tearDown stops the Erp and empties the local tables.
 */
package ss.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The local order in progress, from produto to the ERP and the history, and the saved defaults. */
@RunWith(RobolectricTestRunner.class)
public class DocLocalTest {
    /**
     * Set by login and used by open and order to click, pause and resume the menu, so open works
     * only after login.
     */
    private ActivityController<menu> menuC;

    @Before
    public void setUp() throws Exception {
        // The ids matter later. Supplier 10 is the only one the picker may list, because 11 and 12
        // are asserted absent. The stock of 5 in warehouse 1 belongs to product id 1, which the
        // purchase test treats as R1.
        Erp.start(
                "INSERT INTO Fornecedor (IdEntidade, CodEntidade, NomeEntidade, ActivaEntidade) VALUES"
                        + " (10,'F10','Fornecedor Um',1), (11,'F11','Velho (fechado)',1), (12,'F12','Inactivo',0)",
                "INSERT INTO ConfigBase (IdConf, ControloData, TemArmazens) VALUES (1, '2000-01-01', 1)",
                "INSERT INTO Armazem VALUES (1,'A1','Loja')",
                "INSERT INTO Produto (RefProduto, DescProduto, DescUsrProduto, CodBarraProduto, TIvaProduto, PvpProduto, UnidProduto, ActivoProduto)"
                        + " VALUES ('R1','Parafuso','Parafuso','5601',23,2.5,'UN',1), ('R2','Porca','Porca','5602',23,1,'UN',1)",
                "INSERT INTO ArmProd (IdProduto, IdArmazem, QtStockProduto) VALUES (1,1,5)",
                // a supplier order type: supplier entity (2), stock movement 1 on field 2 (operation 12)
                "INSERT INTO TipoDocumento (IdTipoDoc, CodTipoDoc, DesTipoDoc, TipoDoc, NumUltDoc, TodosUsamDoc, ActivoDoc,"
                        + " DestTipoDoc, MovStockDoc, TipoMovDoc, TipoStockDoc, ActQuantDoc) VALUES (1,'ENCF','Encomenda a fornecedor',0,41,1,1,2,1,1,2,1),"
                        // a supplier purchase: stock movement 0 on field 0
                        + " (2,'CMPF','Compra a fornecedor',0,0,1,1,2,1,0,0,1)");
        Erp.behindLicence();
        // starter's defaults are static and survive between tests. Each test therefore starts from
        // A1 and ENCF, and tests that change them (ZZ, an empty warehouse, CMPF) rely on this
        // reset.
        starter._appdefault.Armazem = "A1";
        starter._appdefault.CodEnc = "ENCF";
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so a trigger or lines left behind by a
        // failing assertion do not reach the next test.
        Erp.stop();
        emptyLocal();
    }

    /** The local database file outlives a test (and a test class). */
    private static void emptyLocal() {
        // Returns quietly when starter has not opened the local database, for example when a test
        // failed before login.
        if (starter._bdsql == null || !starter._bdsql.IsInitialized()) return;
        // The trigger is dropped first because, while it exists, every DELETE on DocDetail aborts
        // and the cleanup would fail with it.
        starter._bdsql.ExecNonQuery("DROP TRIGGER IF EXISTS travar");
        for (String t : new String[] {"DocDetail", "DocMaster", "DocHistoria"}) starter._bdsql.ExecNonQuery("DELETE FROM " + t);
    }

    /** Logs in a user with the product permission and the given flags (clsuser positions), and opens the menu. */
    private Activity login(int... flags) throws Exception {
        starter._typedadosusr u = new starter._typedadosusr();
        u.Initialize();
        u.Codigo = "ANA";
        StringBuilder p = new StringBuilder("0".repeat(225));
        // Positions are 1-based, hence the minus one. login(119) sets characters 118 and 119,
        // which are indexes 117 and 118.
        p.setCharAt(118 - 1, '1');
        for (int f : flags) p.setCharAt(f - 1, '1');
        u.Permissoes = p.toString();
        // The user goes into starter's static field and into starter._user, so screens that read
        // either one see the same permissions.
        starter._appuser = u;
        starter._user._initialize(starter.processBA, u);
        menuC = Robolectric.buildActivity(menu.class).setup();
        // The menu's start-up runs first, so the tables are emptied only after it has the local
        // database open.
        idle();
        emptyLocal();
        return menuC.get();
    }

    private static void idle() {
        // Runs posted and delayed work that falls due within 300 ms of looper time; anything
        // scheduled later stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // A missing navigation fails here with a NullPointerException, and the class check catches
        // navigation to the wrong screen.
        Intent in = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), in.getComponent().getClassName());
        // The new screen is built from that same intent, so any extras the caller put in reach it.
        ActivityController<T> c = Robolectric.buildActivity(cls, in).setup();
        idle();
        return c;
    }

    /** Clicks a button of the menu and opens the screen it starts, the menu staying behind. */
    private <T extends Activity> ActivityController<T> open(String button, Class<T> cls) {
        click(menuC.get(), button);
        // Pausing mirrors a real hand-over; callers resume menuC themselves when they come back.
        menuC.pause();
        return next(menuC.get(), cls);
    }

    private static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void type(Activity a, String id, String s) {
        // Focus comes first so the edit lands on the focused field, as it would for a user.
        view(a, id).requestFocus();
        ((EditText) view(a, id)).setText(s);
        idle();
    }

    private static void enter(Activity a, String id, String s) {
        type(a, id, s);
        ((EditText) view(a, id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    private static void click(Activity a, String id) {
        // performClick returns false for a view with no click listener, so the assert fails on a
        // button that does nothing.
        assertTrue(view(a, id).performClick());
        idle();
    }

    /** The view showing exactly this text (a table cell, a dialog button), or null. */
    private static TextView find(View v, String s) {
        // The search is depth-first in child order and returns the first match. Matching is exact,
        // so a padded or reformatted text is not found.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        return null;
    }

    private static String message() {
        // This is the latest alert dialog of the process, which can be one from an earlier step if
        // the action showed none. Tests therefore read it right after the action that should show
        // it.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    private static void answer(int button) {
        // Throws if no alert dialog has been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static long local(String sql) {
        // Reads column 0 of the first row as a long. The query must return a row, which suits
        // COUNT(*) and single-value lookups.
        android.database.Cursor c = starter._bdsql.ExecQuery2(sql, null);
        c.moveToFirst();
        long v = c.getLong(0);
        c.close();
        return v;
    }

    /** In produto: shows a product, then adds a line of the order in progress. */
    private static void addLine(Activity p, String code, String qt, String pr) {
        // ecrcodigo takes a reference or a barcode (order uses R1 and 5602); the quantity and
        // price are typed without Enter.
        enter(p, "ecrcodigo", code);
        type(p, "ecrqt", qt);
        type(p, "ecrpr", pr);
        // When the order has no supplier yet, btenc goes on to start pesquisa, and the caller must
        // handle that screen.
        click(p, "btenc");
    }

    /** A local order with Fornecedor Um made through produto and pesquisa: R1 2 x 1.50, R2 3 x 2.00. */
    private void order() throws Exception {
        ActivityController<produto> pc = open("btproduto", produto.class);
        // The first line starts the order, so produto opens the supplier picker next.
        addLine(pc.get(), "R1", "2", "1.5");
        pc.pause();
        ActivityController<pesquisa> sc = next(pc.get(), pesquisa.class);
        // pesquisa must leave out suppliers 11 and 12.
        assertNull(find(sc.get().getWindow().getDecorView(), "Velho (fechado)"));
        assertNull(find(sc.get().getWindow().getDecorView(), "Inactivo"));
        find(sc.get().getWindow().getDecorView(), "Fornecedor Um").performClick();
        idle();
        // Picking a supplier finishes pesquisa. It is destroyed by hand because Robolectric does
        // not run the back stack.
        assertTrue(sc.get().isFinishing());
        sc.pause().stop().destroy();
        pc.resume();
        idle();
        // On return, produto has cleared the quantity, so the next line starts empty.
        assertEquals("", text(pc.get(), "ecrqt"));
        addLine(pc.get(), "5602", "3", "2");
        // The second line, entered by R2's barcode 5602, joins an order that already has a
        // supplier, so no picker opens.
        assertNull(shadowOf(pc.get()).getNextStartedActivity());
        click(pc.get(), "btexit");
        pc.pause().stop().destroy();
        menuC.resume();
        idle();
    }

    @Test
    public void produtoAddsLinesToOneOrderWithThePickedSupplier() throws Exception {
        login(119);
        order();
        // clsdoclocal is set up in the instance initializer of an anonymous subclass, then asked
        // for the order in progress.
        starter._docmastert d = new clsdoclocal() {{ _initialize(starter.processBA, starter._bdsql); }}._encomendaemcurso();
        assertEquals(10, d.IdForn);
        assertEquals("Fornecedor Um", d.NomeForn);
        // One master row with two lines, both at the products' 23 % VAT.
        assertEquals(1, local("SELECT COUNT(*) FROM DocMaster"));
        assertEquals(2, local("SELECT COUNT(*) FROM DocDetail WHERE IdDoc = " + d.IdDoc + " AND Iva = 23"));
        assertEquals(3, local("SELECT QtLin FROM DocDetail WHERE RefProduto = 'R2'"));
        assertTrue(view(menuC.get(), "btenccurso").isEnabled());
        // No purchase was made, so its menu button stays off while the order's button is on.
        assertFalse(view(menuC.get(), "btcmpcurso").isEnabled());
    }

    @Test
    public void produtoShowsStockAndGuardsLines() throws Exception {
        // With flags 119 and 121, the price field ecrpvp0 is editable.
        login(119, 121);
        ActivityController<produto> pc = open("btproduto", produto.class);
        Activity p = pc.get();
        assertTrue(view(p, "ecrpvp0").isEnabled());
        // The guards are checked in order: first no product, then a product with no quantity.
        click(p, "btenc");
        assertEquals("Produto não selecionado...", message());
        enter(p, "ecrcodigo", "5601");
        assertEquals("Parafuso", text(p, "ecrdesign"));
        assertEquals("R1", text(p, "ecrref"));
        assertTrue(text(p, "ecrpvp0").startsWith("2.5"));
        // The stock comes from the seeded ArmProd row: 5 in warehouse A1.
        assertTrue(text(p, "lblstock"), text(p, "lblstock").contains("Armazém A1: 5"));
        assertTrue(view(p, "btgravar").isEnabled());
        click(p, "btenc");
        assertEquals("Quantidade inválida...", message());
        // An unknown code is reported and turns btgravar off again, and none of these failures
        // starts another screen.
        enter(p, "ecrcodigo", "R9");
        assertEquals("Produto não existe...", message());
        assertFalse(view(p, "btgravar").isEnabled());
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void newProductIsInsertedWithoutPricesWhenNotAllowed() throws Exception {
        // With only flag 120 beside 118, ecrpvp0 is disabled and btnovo is shown.
        login(120);
        Activity p = open("btproduto", produto.class).get();
        assertFalse(view(p, "ecrpvp0").isEnabled());
        assertEquals(View.VISIBLE, view(p, "btnovo").getVisibility());
        click(p, "btnovo");
        type(p, "ecrref", "N1");
        type(p, "ecrdesign", "Prego");
        type(p, "ecrcodbar", "5609");
        // The typed price is ignored on save, so the product is stored with PvpProduto 0.
        type(p, "ecrpvp0", "9");
        click(p, "btgravar");
        assertEquals("Prego", Erp.value("SELECT DescProduto FROM Produto WHERE RefProduto = 'N1' AND ActivoProduto = 1"));
        assertEquals(0, ((Number) Erp.value("SELECT PvpProduto FROM Produto WHERE RefProduto = 'N1'")).intValue());
        // The second line of lblstock reports that the new product has no warehouse row, and
        // QtStockProduto plus AcQtCompProduto is 0.
        assertEquals("Informação no armazem não existe...", text(p, "lblstock").split("\n")[1]);
        assertFalse(view(p, "btgravar").isEnabled());
        assertEquals(0, ((Number) Erp.value("SELECT QtStockProduto + AcQtCompProduto FROM Produto WHERE RefProduto = 'N1'")).intValue());
    }

    @Test
    public void orderInProgressShowsEditsAndDeletes() throws Exception {
        login(119);
        order();
        ActivityController<verdoc> vc = open("btenccurso", verdoc.class);
        Activity v = vc.get();
        assertEquals("ENCOMENDA EM CURSO", text(v, "lbltitulo"));
        assertEquals("Fornecedor Um", text(v, "lblforn"));
        // R1 2 × 1.50 = 3.00 plus R2 3 × 2.00 = 6.00 gives 9.00; 23 % VAT is 2.07, for a total of
        // 11.07.
        assertEquals("9.00 €", text(v, "lblm"));
        assertEquals("2.07 €", text(v, "lbli"));
        assertEquals("11.07 €", text(v, "lblt"));
        // A long click on a line's cell opens its edit fields, filled from that line.
        find(v.getWindow().getDecorView(), "Porca").performLongClick();
        idle();
        // The quantity may show as 3 or as 3.0; the replace makes both compare equal.
        assertEquals("3.0", text(v, "ecmpqt").replaceAll("^3$", "3.0"));
        type(v, "ecmpqt", "5");
        find(v.getWindow().getDecorView(), "Alterar").performClick();
        idle();
        // With R2 at 5: 3.00 + 10.00 = 13.00, and 13.00 × 1.23 = 15.99.
        assertEquals("13.00 €", text(v, "lblm"));
        assertEquals("15.99 €", text(v, "lblt"));
        assertEquals(5, local("SELECT QtLin FROM DocDetail WHERE RefProduto = 'R2'"));
        // a delete that the database refuses is reported and leaves the order
        starter._bdsql.ExecNonQuery("CREATE TRIGGER travar BEFORE DELETE ON DocDetail BEGIN SELECT RAISE(ABORT, 'bloqueado'); END");
        click(v, "btremove");
        assertEquals("Confirma a eliminação de toda a encomenda?", message());
        answer(AlertDialog.BUTTON_POSITIVE);
        // The database's error text reaches the message, and verdoc stays open with both lines in
        // place.
        assertTrue(message(), message().contains("bloqueado"));
        assertFalse(v.isFinishing());
        assertEquals(2, local("SELECT COUNT(*) FROM DocDetail"));
        starter._bdsql.ExecNonQuery("DROP TRIGGER travar");
        // With the trigger gone, the same confirmation deletes the lines and the master and closes
        // verdoc.
        click(v, "btremove");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(v.isFinishing());
        assertEquals(0, local("SELECT COUNT(*) FROM DocDetail"));
        assertEquals(0, local("SELECT COUNT(*) FROM DocMaster"));
    }

    /** The walk: menu, Produto, lines, the order in progress, an edit, registering, the history. */
    @Test
    public void registeringFilesTheOrderInTheErpAndTheHistory() throws Exception {
        login(119);
        order();
        // ZZ is not a seeded warehouse, so registering must be refused until A1 is set back.
        starter._appdefault.Armazem = "ZZ";
        ActivityController<verdoc> vc = open("btenccurso", verdoc.class);
        find(vc.get().getWindow().getDecorView(), "Parafuso").performLongClick();
        idle();
        type(vc.get(), "ecmpqt", "21");
        find(vc.get().getWindow().getDecorView(), "Alterar").performClick();
        idle();
        // R1 at 21 × 1.50 = 31.50, plus R2's 6.00, gives 37.50.
        assertEquals("37.50 €", text(vc.get(), "lblm"));
        click(vc.get(), "btclose");
        assertEquals("Tem de configurar o armazem de trabalho...", message());
        starter._appdefault.Armazem = "A1";
        click(vc.get(), "btclose");
        answer(AlertDialog.BUTTON_POSITIVE);
        // The message carries the text number that the Erp stored for the new document.
        assertEquals("Registada com nº: " + Erp.value("SELECT TxtNumDocumento FROM Documento"), message());
        assertTrue(vc.get().isFinishing());
        // ENCF's last number was 41, so the new document for supplier 10 and type 1 is number 42.
        assertEquals(42, ((Number) Erp.value("SELECT NumDocumento FROM Documento WHERE IdEntidade = 10 AND IdTipoDoc = 1")).intValue());
        assertEquals(2, ((Number) Erp.value("SELECT COUNT(*) FROM LinhaDocumento")).intValue());
        assertEquals(21, ((Number) Erp.value("SELECT QuantLinhaDoc FROM LinhaDocumento WHERE RefProduto = 'R1'")).intValue());
        // Registering removes the local order, so the menu turns its button off on resume.
        assertEquals(0, local("SELECT COUNT(*) FROM DocMaster"));
        vc.pause().stop().destroy();
        menuC.resume();
        idle();
        assertFalse(view(menuC.get(), "btenccurso").isEnabled());
        Activity h = open("bthistorico", enchist.class).get();
        View root = h.getWindow().getDecorView();
        assertNotNull(find(root, "Encomenda"));
        // The history lists the type code together with the number.
        assertNotNull(find(root, "ENCF 42"));
        assertNotNull(find(root, "Fornecedor Um"));
        assertNotNull(find(root, "46.13")); // 37.50 + 23 % IVA
    }

    @Test
    public void savedDefaultsAreReadBackByTheScreens() throws Exception {
        login(119);
        // With the warehouse emptied in memory, the saved file is the only source of A1.
        starter._appdefault.Armazem = "";
        Activity c = open("btconfig", config.class).get();
        // The spaces around A1 are dropped on save, as the read-back checks.
        type(c, "ecrarmazem", " A1 ");
        type(c, "ecrcodenc", "ENCF");
        ((CheckBox) view(c, "chkcloseenc")).setChecked(true);
        type(c, "ecrmarg1", "25");
        type(c, "ecrdiasenc", "7");
        click(c, "btgravar");
        assertTrue(c.isFinishing());
        // Initialize clears the in-memory defaults, so _getdadosdefault must restore them from the
        // saved file.
        starter._appdefault.Initialize();
        starter._getdadosdefault();
        assertEquals("A1", starter._appdefault.Armazem);
        assertTrue(starter._appdefault.CloseEnc);
        // ecrmarg1 is read back into vMarg[1], the second entry.
        assertEquals(25, starter._appdefault.vMarg[1], 0);
        assertEquals(7, starter._appdefault.DiasEnc);
        menuC.resume();
        idle();
        Activity p = open("btproduto", produto.class).get();
        enter(p, "ecrcodigo", "R1");
        assertTrue(text(p, "lblstock").contains("Armazém A1: 5"));
        // Like the local database, the saved file outlives the test, so it is deleted to keep
        // later tests on the setUp defaults.
        new java.io.File(p.getFilesDir(), starter._sfilecfgdefault).delete();
    }

    @Test
    public void purchaseKeepsTheSalePriceWhenTheUserSaysSo() throws Exception {
        login(119);
        starter._appdefault.CodCmp = "CMPF";
        starter._appdefault.CloseCmp = true;
        Erp.sql("DELETE FROM ArmProd"); // the purchase is R1's first movement into A1
        // With ePvp[0] on and vMarg[0] at 20, verdoc proposes a new sale price when a line's price
        // changes: 2 for 1.6.
        starter._appdefault.ePvp[0] = true;
        starter._appdefault.vMarg[0] = 20;
        ActivityController<produto> pc = open("btproduto", produto.class);
        enter(pc.get(), "ecrcodigo", "R1");
        type(pc.get(), "ecrqt", "2");
        type(pc.get(), "ecrpr", "1.5");
        // btcmp starts the purchase, and like the order its first line sends produto to the
        // supplier picker.
        click(pc.get(), "btcmp");
        pc.pause();
        ActivityController<pesquisa> sc = next(pc.get(), pesquisa.class);
        find(sc.get().getWindow().getDecorView(), "Fornecedor Um").performClick();
        idle();
        sc.pause().stop().destroy();
        pc.resume();
        idle();
        pc.pause().stop().destroy();
        menuC.resume();
        idle();
        Activity v = open("btcmpcurso", verdoc.class).get();
        assertEquals("COMPRA EM CURSO", text(v, "lbltitulo"));
        find(v.getWindow().getDecorView(), "Parafuso").performLongClick();
        idle();
        type(v, "ecmppr", "1.6");
        assertEquals("2", text(v, "enewpvp"));
        // Clicking chkok turns the price update off, which lblmsgact confirms.
        click(v, "chkok");
        assertEquals("Não actualiza preço", text(v, "lblmsgact"));
        find(v.getWindow().getDecorView(), "Alterar").performClick();
        idle();
        click(v, "btclose");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(message(), message().startsWith("Registada com nº: "));
        // The line keeps the purchase price 1.6 while R1's sale price stays 2.5.
        assertEquals(1.6, ((Number) Erp.value("SELECT PvpLinhaDoc FROM LinhaDocumento")).doubleValue(), 0);
        assertEquals(2.5, ((Number) Erp.value("SELECT PvpProduto FROM Produto WHERE RefProduto = 'R1'")).doubleValue(), 0);
        // The purchase adds 2 both to the product's stock and to the ArmProd row for A1, which the
        // DELETE had removed.
        assertEquals(2, ((Number) Erp.value("SELECT QtStockProduto FROM Produto WHERE RefProduto = 'R1'")).intValue());
        assertEquals(2, ((Number) Erp.value("SELECT QtStockProduto FROM ArmProd WHERE IdProduto = 1 AND IdArmazem = 1")).intValue());
    }
}
