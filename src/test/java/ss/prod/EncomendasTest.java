/*
 * Drives the client-order backlog screens the way a person would, by clicking visible texts and
 * answering message boxes, against an H2 database that each test seeds afresh. The seed has two
 * suppliers, two clients, products P1 and P2 with supplier prices, one open client order line for
 * each product, and the ENCF order document type. The starter service is then connected and given
 * a user before any screen opens. The helpers chain together: openOrders builds verencomendas,
 * filter applies its supplier dialog, product and fazEnc start the next screen from the intent
 * verencomendas fired, and back returns to it. Results are checked on screen and in the work
 * tables named with the device code 0007.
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
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import java.time.Duration;
import java.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Client orders into supplier orders, through verencomendas, selenc and fazenc. */
@RunWith(RobolectricTestRunner.class)
public class EncomendasTest {
    /**
     * Set by openOrders and used by filter, product, fazEnc and back, so openOrders has to run
     * first; product and fazEnc pause it and back resumes it.
     */
    ActivityController<verencomendas> ver;

    @Before
    public void erp() throws Exception {
        // The client documents are dated today, and selenc shows that date in its client row, so
        // the expected row text is built from LocalDate.now() as well.
        String today = LocalDate.now().toString();
        // Column list shared by the ENCF row at the end of the seed; NumUltDoc 41 with 4 digits is
        // why the generated order shows as "ENCF Nº 0042".
        String td = "INSERT INTO TipoDocumento (IdTipoDoc, CodTipoDoc, DesTipoDoc, TipoDoc, NumUltDoc, NDigNumDoc, TodosUsamDoc,"
                + " DestTipoDoc, TipoMovDoc, MovStockDoc, TipoStockDoc, TipoCCDoc, ActQuantDoc, ActValorDoc, TpValTipoDoc, DtValTipoDoc) VALUES ";
        // Movement 300 orders 5 of P1 with 1 already processed, so 4 remain open, which is the 4
        // the screens show. F1 prices P1 at 2.5 and F2 at 2.8, so staging at F2 gives 4 x 2.8 =
        // 11.2 on the order header.
        Erp.start("INSERT INTO ConfigBase (IdConf, GestaoStock, ExistNegativa, ControloData) VALUES (1, 1, 1, '2000-01-01')",
                "INSERT INTO Moeda VALUES (1, 'ESC', 1, 0.005), (2, 'EUR', 200.482, 1)",
                "INSERT INTO Armazem VALUES (1, '1', 'Loja')",
                "INSERT INTO Produto (RefProduto, DescProduto, TIvaProduto, UnidProduto, ActivoProduto, AcQtEncForProduto,"
                        + " AcQtEncCliProduto) VALUES ('P1', 'Parafuso', 23, 'UN', 1, 0, 4), ('P2', 'Porca', 23, 'UN', 1, 0, 3)",
                "INSERT INTO Fornecedor (IdEntidade, CodEntidade, NomeEntidade, ActivaEntidade) VALUES (10, 'F1', 'Ferragens Lda', 1),"
                        + " (11, 'F2', 'Outro', 1)",
                "INSERT INTO Cliente (IdEntidade, CodEntidade, NomeEntidade, ActivaEntidade) VALUES (20, 'C1', 'Cliente Um', 1),"
                        + " (21, 'C2', 'Cliente Dois', 1)",
                "INSERT INTO FornecedorProduto (IdFornecedor, IdProduto, PUCArtForn, DtUltCompraForn) VALUES (10, 1, 2.5, '2024-01-01'),"
                        + " (11, 1, 2.8, '2024-02-01'), (11, 2, 1, '2024-02-01')",
                "INSERT INTO Documento (IdDocumento, IdEntidade, DataEmiDocumento, DataVencDocumento, IdArmazemRef) VALUES"
                        + " (100, 20, '" + today + "', '" + today + "', 1), (101, 21, '" + today + "', '" + today + "', 1)",
                "INSERT INTO LinhaDocumento (IdLinhaDoc, IdDocumento, IdProduto, DesProduto, IdArmazemLinhaDoc, VolumeLinhaDoc,"
                        + " DtLimiteEncLinhaDoc, FoiResLinhaDoc) VALUES (200, 100, 1, 'Parafuso', 0, '', '', 1), (201, 101, 2, 'Porca', 0, '', '', 1)",
                "INSERT INTO MovimentoEnc (IdMovEnc, IdLinhaDoc, IdProduto, IdEntidade, TipoMovEnc, QtMovEnc, QtProcMovEnc, StatusEnc)"
                        + " VALUES (300, 200, 1, 20, 1, 5, 1, 0), (301, 201, 2, 21, 1, 3, 0, 0)",
                td + "(30, 'ENCF', 'Encomenda a fornecedor', 0, 41, 4, 1, 2, 1, 1, 2, 0, 1, 0, 0, '')");
        // Needs the port chosen by start, so it can only follow it; it leaves the starter
        // connected with device code 0007.
        Erp.behindLicence();
        starter._appuser.Codigo = "ANA";
        starter._appdefault.Armazem = "1";
        // The code of the TipoDocumento row seeded above, so orders generated in fazenc land as
        // type 30.
        starter._appdefault.CodEnc = "ENCF";
        starter._typedadosusr u = new starter._typedadosusr();
        u.Initialize();
        u.Codigo = "ANA";
        u.Permissoes = "0".repeat(224) + "1";
        // The user has to be installed in starter before _connectdb runs.
        starter._user._initialize(starter.processBA, u);
        starter._connectdb();
        // Drains whatever the connection posted to the main looper before a test opens a screen.
        Erp.idle();
    }

    @After
    public void stop() {
        // A fresh server per test, so rows written by one test never reach the next.
        Erp.stop();
    }

    // ---- a person's hands and eyes

    static void run() {
        // Advances the main looper clock by 600 ms, running posted and delayed tasks within that
        // window so a screen's reaction to a click is complete before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Depth-first search for the first shown TextView whose text matches exactly; buttons are
     * TextViews, so they are found too. Returns null when there is none, which tests use to assert
     * that something has left the screen.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    static TextView on(Activity a, String text) {
        TextView t = find(a.getWindow().getDecorView(), text);
        assertNotNull("not on screen: " + text, t);
        return t;
    }

    /**
     * Every click is followed by run, so the next step sees the settled screen.
     */
    static void click(Activity a, String text) {
        on(a, text).performClick();
        run();
    }

    /** The latest message box's text, answered with the given button. */
    static String answer(int button) {
        // Fails unless the latest dialog is still showing; the message is read before the click
        // because the click dismisses the dialog.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        String m = shadowOf(d).getMessage().toString();
        d.getButton(button).performClick();
        run();
        return m;
    }

    /** A table row as shown: its cells' texts joined with '|'. */
    static String row(b4xtable t, int id) {
        // Joins the row's values in the map's iteration order; an empty first cell gives the
        // leading "|", and ">" in that cell marks a staged row, for example
        // ">|P1|Parafuso|0|4|0|4|1".
        java.util.StringJoiner j = new java.util.StringJoiner("|");
        for (Object v : t._getrow(id).getObject().values()) j.add(BA.ObjectToString(v));
        return j.toString();
    }

    // ---- the steps of the jobs

    /** verencomendas as the menu starts it; its filter dialog opens first. */
    verencomendas openOrders() {
        return openOrders(new Intent(RuntimeEnvironment.getApplication(), verencomendas.class));
    }

    verencomendas openOrders(Intent i) {
        // Checks the target first, which matters when the intent comes from the menu rather than
        // being built here.
        assertEquals(verencomendas.class.getName(), i.getComponent().getClassName());
        ver = Robolectric.buildActivity(verencomendas.class, i).setup();
        run();
        return ver.get();
    }

    void filter(String supplierCode) {
        click(ver.get(), supplierCode);
        click(ver.get(), "Aplicar");
    }

    /** Clicks a product of the summary and opens the selenc it starts. */
    ActivityController<selenc> product(String design) {
        click(ver.get(), design);
        // Robolectric records the started intent without launching it, so the test builds selenc
        // from that intent itself and pauses verencomendas, as a real switch of screens would.
        Intent i = shadowOf(ver.get()).getNextStartedActivity();
        assertEquals(selenc.class.getName(), i.getComponent().getClassName());
        ver.pause();
        ActivityController<selenc> s = Robolectric.buildActivity(selenc.class, i).setup();
        run();
        return s;
    }

    /** Back from a finished screen to verencomendas. */
    void back(ActivityController<?> c) {
        // Only a screen that called finish may be torn down; resuming verencomendas afterwards is
        // what makes it reload its table.
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        ver.resume();
        run();
    }

    /** By hand: supplier F1, product Parafuso, the price of supplier F2, OK, Sim. */
    void stageParafusoAtF2() {
        // Shared setup for the delete test: one P1 line staged at F2's price of 2.8 for quantity
        // 4.
        openOrders();
        filter("F1");
        ActivityController<selenc> s = product("Parafuso");
        click(s.get(), "Outro");
        click(s.get(), "OK");
        assertEquals("Confirma esta encomenda?", answer(AlertDialog.BUTTON_POSITIVE));
        back(s);
    }

    ActivityController<fazenc> fazEnc() {
        click(ver.get(), "FazEnc");
        Intent i = shadowOf(ver.get()).getNextStartedActivity();
        assertEquals(fazenc.class.getName(), i.getComponent().getClassName());
        ver.pause();
        ActivityController<fazenc> f = Robolectric.buildActivity(fazenc.class, i).setup();
        run();
        return f;
    }

    // ---- the backlog of open client orders

    @Test
    public void filterWithOneSupplierShowsItsProductsOpenQuantities() throws Exception {
        verencomendas v = openOrders();
        // Applying with no supplier ticked raises a warning and leaves the dialog open.
        click(v, "Aplicar");
        assertEquals("Tem de escolher, pelo menos, um fornecedor...", answer(AlertDialog.BUTTON_POSITIVE));
        filter("F1");
        // Once the filter is applied, the dialog is gone.
        assertNull(find(v.getWindow().getDecorView(), "Aplicar"));
        // F1 supplies only P1, so only one product row appears, and nothing is staged yet, so
        // FazEnc stays disabled.
        assertEquals(1, v._tabenc._getsize());
        assertEquals("|P1|Parafuso|4|0|0|4|1", row(v._tabenc, 1));
        on(v, "Parafuso");
        assertFalse(v._btgeraenc.getEnabled());
    }

    // ---- a supplier price and client lines for one product

    @Test
    public void chosenPriceAndClientLinesStageTheLine() throws Exception {
        openOrders();
        filter("F1");
        ActivityController<selenc> s = product("Parafuso");
        selenc se = s.get();
        assertEquals("P1", se._lblref.getText());
        // Both prices for P1 are offered, the F1 and the F2 one, even though only F1 was filtered.
        assertEquals(2, se._tabpuc._getsize());
        // The client row ends with movement id 300 and starts with ">", so it is preselected and
        // sets the quantity field to its open 4.
        assertEquals(">|C1|Cliente Um|4||" + LocalDate.now() + "|Parafuso|0|0|300", row(se._tabenc, 1));
        assertEquals("4", se._eencqt.getText());
        se._eencqt.setText(""); // a cleared quantity: a client line still leaves and joins the selection
        click(se, "Cliente Um");
        assertEquals("", se._tabenc._getrow(1).Get("S"));
        // Clicking the row again reselects it, and the field is refilled with that line's 4.
        click(se, "Cliente Um");
        assertEquals("4", se._eencqt.getText());
        click(se, "OK");
        // OK without a chosen price row is refused with this warning.
        assertEquals("Tem de selecionar a condição de compra...", answer(AlertDialog.BUTTON_POSITIVE));
        click(se, "Outro"); // price row 2 of 2, with one client line
        assertEquals(">", se._tabpuc._getrow(2).Get("S"));
        click(se, "OK");
        assertEquals("Confirma esta encomenda?", answer(AlertDialog.BUTTON_POSITIVE));
        assertEquals("1:11:0:4.0:2.8", Erp.value("SELECT ID || ':' || IdF || ':' || IdC || ':' || CAST(Qt AS DOUBLE) || ':'"
                + " || CAST(Pr AS DOUBLE) FROM E_LIN_0007"));
        assertEquals("300", Erp.value("SELECT LISTAGG(IdMovEnc, ',') FROM E_LIG_0007 WHERE Idlin = 1"));
        back(s);
        // Back on the backlog, the row is marked ">" and the 4 has moved to another column; FazEnc
        // becomes enabled.
        assertEquals(">|P1|Parafuso|0|4|0|4|1", row(ver.get()._tabenc, 1));
        assertTrue(ver.get()._btgeraenc.getEnabled());
    }

    @Test
    public void longClickOnTheChosenPriceDeletesThatCondition() throws Exception {
        openOrders();
        filter("F1");
        selenc se = product("Parafuso").get();
        on(se, "Outro").performLongClick(); // not the chosen row: nothing happens
        run();
        // All three price rows still exist after a long click on a row that was not chosen.
        assertEquals(3L, Erp.value("SELECT COUNT(*) FROM FornecedorProduto"));
        click(se, "Ferragens Lda");
        on(se, "Ferragens Lda").performLongClick();
        run();
        assertEquals("Confirma esta eliminação?", answer(AlertDialog.BUTTON_POSITIVE));
        // Choosing the F1 row and then long-clicking it deletes F1's price from the database and
        // removes the row from the table and the screen.
        assertEquals(0L, Erp.value("SELECT COUNT(*) FROM FornecedorProduto WHERE IdFornecedor = 10"));
        assertEquals(1, se._tabpuc._getsize());
        assertNull(find(se.getWindow().getDecorView(), "Ferragens Lda"));
    }

    // ---- supplier orders from the staged lines

    /** The walk: menu, Encomendas, filter, product, selenc, back, FazEnc, Gerar, back; each step's result on screen. */
    @Test
    public void walkFromTheMenuToTheSupplierOrder() throws Exception {
        menu m = Robolectric.buildActivity(menu.class).setup().get();
        run();
        click(m, "Encomendas");
        verencomendas v = openOrders(shadowOf(m).getNextStartedActivity());
        on(v, "ENCOMENDAS DE CLIENTES");
        // The filter dialog opens with the screen and lists supplier names.
        on(v, "Ferragens Lda");
        filter("F1");
        on(v, "Parafuso");
        ActivityController<selenc> s = product("Parafuso");
        on(s.get(), "P1");
        on(s.get(), "Cliente Um");
        click(s.get(), "Outro");
        click(s.get(), "OK");
        assertEquals("Confirma esta encomenda?", answer(AlertDialog.BUTTON_POSITIVE));
        back(s);
        assertTrue(on(v, "FazEnc").isEnabled());
        ActivityController<fazenc> f = fazEnc();
        fazenc fz = f.get();
        click(fz, "Gerar");
        assertEquals("Tem de escolher, pelo menos, um fornecedor...", answer(AlertDialog.BUTTON_POSITIVE));
        // The header row for F2 totals 11.2, which is 4 x 2.8.
        assertEquals("|1|F2|Outro|11.2|||11|0", row(fz._tabcab, 1));
        click(fz, "Outro");
        on(fz, "Parafuso");
        assertEquals("|P1|Parafuso|4|2.8|0|0|1", row(fz._tablin, 1));
        fz._ecrnotas.setText("urgente");
        click(fz, "Gerar");
        assertEquals("Confirma o fecho da encomenda?", answer(AlertDialog.BUTTON_POSITIVE));
        // Two boxes follow: confirming closes the order, and the second reports the number 41 + 1
        // = 42 padded to four digits.
        assertEquals("Registada com nº: ENCF Nº 0042", answer(AlertDialog.BUTTON_POSITIVE));
        // Ids below 100 leave out the seeded client documents 100 and 101, so only the new
        // supplier order is read.
        assertEquals("30:42:11:Outro:" + LocalDate.now(), Erp.value("SELECT IdTipoDoc || ':' || NumDocumento || ':' || IdEntidade"
                + " || ':' || NomeCliente || ':' || DataEmiDocumento FROM Documento WHERE IdDocumento < 100"));
        // The lines in number order are the product, an empty line, then the notes typed above.
        assertEquals("P1:4.0:2.8,:0.0:0.0,urgente:0.0:0.0", Erp.value("SELECT LISTAGG(ISNULL(NULLIF(RefProduto, ''), DesProduto)"
                + " || ':' || CAST(QuantLinhaDoc AS DOUBLE) || ':' || CAST(PvpLinhaDoc AS DOUBLE), ',') WITHIN GROUP (ORDER BY NumLinhaDoc)"
                + " FROM LinhaDocumento WHERE IdDocumento < 100"));
        // The client movement is now status 1, which is why the backlog shows nothing when the
        // test returns to it.
        assertEquals(1, ((Number) Erp.value("SELECT StatusEnc FROM MovimentoEnc WHERE IdMovEnc = 300")).intValue());
        // The local database also gets a history row for the order.
        android.database.Cursor h = starter._bdsql.ExecQuery(
                "SELECT CodDoc || '|' || NumDoc || '|' || Forn || '|' || Notas || '|' || Tipo FROM DocHistoria");
        assertTrue(h.moveToFirst());
        assertEquals("ENCF|42|Outro|ANA|0", h.getString(0));
        h.close();
        assertEquals(0, fz._tabcab._getsize());
        assertNull(find(fz.getWindow().getDecorView(), "Parafuso"));
        click(fz, "Sair");
        back(f);
        assertEquals(0, v._tabenc._getsize());
        assertNull(find(v.getWindow().getDecorView(), "Parafuso"));
        // With nothing staged and no open lines left, FazEnc is disabled again.
        assertFalse(on(v, "FazEnc").isEnabled());
    }

    @Test
    public void deletingAStagedLineReturnsItsClientLinesToOpen() throws Exception {
        stageParafusoAtF2();
        ActivityController<fazenc> f = fazEnc();
        fazenc fz = f.get();
        click(fz, "Outro");
        on(fz, "Parafuso").performLongClick();
        run();
        assertEquals("Confirma a eliminação da linha nº1?", answer(AlertDialog.BUTTON_POSITIVE));
        // Deleting the staged line empties the line and link tables and puts movement 300 back to
        // status 0 in the group table.
        assertEquals(0L, Erp.value("SELECT COUNT(*) FROM E_LIN_0007"));
        assertEquals(0L, Erp.value("SELECT COUNT(*) FROM E_LIG_0007"));
        assertEquals(0, ((Number) Erp.value("SELECT Status FROM E_GRP_0007 WHERE IdMov = 300")).intValue());
        assertEquals(0, fz._tabcab._getsize());
        click(fz, "Sair");
        back(f);
        // The backlog row returns to the exact text it had before staging.
        assertEquals("|P1|Parafuso|4|0|0|4|1", row(ver.get()._tabenc, 1));
        assertFalse(ver.get()._btgeraenc.getEnabled());
    }
}
