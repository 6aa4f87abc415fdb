/*
 * Drives the stock-take screens end to end under Robolectric. setUp loads the ERP database through
 * Erp with two inventory headers, two warehouses, three products and the lines for inventory 1 in
 * warehouse 1, then puts a user holding only the inventory permission into starter's globals. The
 * tests act as a person would through small helpers that find views by resource name, type, press
 * Enter, click, and read or close the latest message box. Each helper idles the main looper so
 * posted work runs before the next assertion. A header must pass validated() before any product
 * can be counted, and Erp.stop runs after every test.
 */
package ss.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The stock-take: inventario with lercodebar and invlista, behind the licence check, on the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InventarioTest {
    @Before
    public void setUp() throws Exception {
        // INV2 differs from INV1 only in its sixth value, and the refusal test expects INV2 to be
        // reported as already processed; warehouse '30' has no InvDetail line for INV1, so it is
        // refused for that inventory.
        Erp.start(
                "INSERT INTO InvMaster VALUES (1,'INV1','Inventario Loja','10','20',0,1), (2,'INV2','Fechado','10','20',1,1)",
                "INSERT INTO Armazem VALUES (1,'15','Loja'), (2,'30','Armazem Norte')",
                "INSERT INTO Produto (RefProduto, DescProduto, DescUsrProduto, CodBarraProduto) VALUES"
                        + " ('P1','Parafuso','Parafuso 5mm','5601'), ('P2','Porca','Porca M5','5602'), ('P3','Anilha','Anilha 5mm','5603')",
                // the lines the ERP generated for this inventory and warehouse: P1 and P2, not P3
                "INSERT INTO InvDetail (IdInv, IdArmazem, IdProduto, QtLinInv) VALUES (1,1,1,0), (1,1,2,0)");
        Erp.behindLicence();
        starter._typedadosusr u = new starter._typedadosusr();
        u.Codigo = "ANA";
        // The permission string is 225 characters of '0', and a '1' grants the permission at that
        // 1-based position, so position 157 is index 156.
        StringBuilder p = new StringBuilder("0".repeat(225));
        p.setCharAt(157 - 1, '1'); // inventory
        u.Permissoes = p.toString();
        starter._appuser = u;
        // starter._user is initialised from the same record, so permission checks made through it
        // see only position 157 switched on.
        starter._user._initialize(starter.processBA, u);
    }

    @After
    public void tearDown() {
        Erp.stop();
    }

    /**
     * Advances the main looper by 200 ms, which runs posted work and short delays so the screen
     * settles before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Takes the intent the previous activity started, asserts its target class and builds the new
     * activity from that same intent so its extras arrive. Robolectric removes the intent from its
     * queue, so each start can be followed only once, and a null intent fails the test.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent in = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), in.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, in).setup();
        idle();
        return c;
    }

    /**
     * Resolves the id by its resource name at run time, so tests name views as in the layout; an
     * unknown name resolves to id 0.
     */
    private static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static String text(Activity a, String field) throws Exception {
        return ((TextView) view(a, field)).getText().toString();
    }

    /** Types into a field and leaves it for the next one, as a person does. */
    private static void type(Activity a, String field, String s, String nextField) throws Exception {
        view(a, field).requestFocus();
        ((EditText) view(a, field)).setText(s);
        if (nextField != null) view(a, nextField).requestFocus();
        idle();
    }

    /**
     * Sends both key-down and key-up for Enter, so a listener acting on either one sees the key.
     */
    private static void enter(Activity a, String field) throws Exception {
        View v = view(a, field);
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /**
     * Asserting visibility first makes a hidden button fail the test instead of receiving a click
     * no user could make.
     */
    private static void click(Activity a, String field) throws Exception {
        assertTrue(field + " shown", view(a, field).isShown());
        view(a, field).performClick();
        idle();
    }

    /** The latest message box's text, closed with its OK button. */
    private static String message() {
        // The latest dialog may be one that was already closed, so a dialog that is not showing
        // counts as no message; this is what lets assertNull(message()) prove no box appeared.
        // Pressing OK closes it, so the next call will not read it again.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) return null;
        String m = shadowOf(d).getMessage().toString();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return m;
    }

    /**
     * Joins the text of every shown, non-empty TextView in tree order with " | ", giving one line
     * that tests print and search, for example "P2 | Porca | 2" for a table row.
     */
    private static String screen(Activity a) {
        ArrayList<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return String.join(" | ", out);
    }

    private static void collect(View v, ArrayList<String> out) {
        // Returning at a hidden view skips its whole subtree, so nothing in a hidden panel is
        // listed. Buttons and edit fields are TextViews, so their text is included too.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Enters INV1 and warehouse 15, validates, and checks both labels. It also checks that the
     * count label reads "..." because nothing has been counted yet, and that the product field is
     * shown. It returns the same controller so it can be chained.
     */
    private static ActivityController<inventario> validated(ActivityController<inventario> c) throws Exception {
        inventario a = c.get();
        type(a, "ecrinv", "INV1", "ecrarm");
        assertEquals("Inventario Loja", text(a, "lblinv"));
        type(a, "ecrarm", "15", null);
        click(a, "btvalidar");
        assertEquals("Loja", text(a, "lblarm"));
        assertEquals("...", text(a, "lblcnt"));
        assertTrue(view(a, "ecrcodprod").isShown());
        return c;
    }

    /**
     * Expects the quantity panel to be shown, records the quantity, requires no message box, and
     * checks that the count label reads "quantity - description", for example "3 - Parafuso 5mm".
     */
    private static void count(inventario a, String qt, String expected) throws Exception {
        assertTrue(view(a, "pnqt").isShown());
        type(a, "ecrqt", qt, null);
        click(a, "btgravar");
        assertNull(message());
        assertEquals(expected, text(a, "lblcnt"));
    }

    @Test
    public void fromMenuCountByTypingAndByScannerThenList() throws Exception {
        ActivityController<menu> m = Robolectric.buildActivity(menu.class).setup();
        idle();
        click(m.get(), "btinventario");
        ActivityController<inventario> c = validated(next(m.get(), inventario.class));
        inventario a = c.get();
        System.out.println("inventario: " + screen(a));

        // Typing alone does not look up the product; Enter in the field fills the description and
        // the info line.
        type(a, "ecrcodprod", "P1", null);
        enter(a, "ecrcodprod");
        assertEquals("Parafuso 5mm", text(a, "lbldescp"));
        assertEquals("Inventário : 0 / 0 (Geral) ", text(a, "lblinfqt"));
        count(a, "3", "3 - Parafuso 5mm");
        // The stored line carries the code of the user set in setUp in ControloUser, together with
        // the counted quantity.
        assertEquals("ANA", Erp.value("SELECT ControloUser FROM InvDetail WHERE IdProduto = 1 AND EquipInv = '0007' AND QtLinInv = 3"));
        System.out.println("inventario: " + screen(a));

        // the scanner: lercodebar's focused field takes the code a keyboard-wedge scanner types, Enter is the read
        click(a, "btcodbar");
        // Pausing before the scanner starts mirrors inventario going to the background; resuming
        // it afterwards is when the scanned code is handed back.
        c.pause();
        ActivityController<lercodebar> l = next(a, lercodebar.class);
        assertTrue(view(l.get(), "ecrcodigo").hasFocus());
        type(l.get(), "ecrcodigo", "5602", null);
        enter(l.get(), "ecrcodigo");
        // Enter with a code finishes lercodebar. The code then appears in the product field and is
        // looked up as if it had been typed: 5602 is P2's barcode, giving "Porca M5".
        assertTrue(l.get().isFinishing());
        l.pause().stop().destroy();
        c.resume();
        idle();
        assertEquals("5602", text(a, "ecrcodprod"));
        assertEquals("Porca M5", text(a, "lbldescp"));
        count(a, "2", "2 - Porca M5");

        click(a, "btlista");
        assertTrue(!view(a, "panrec").isShown());
        ActivityController<invlista> li = next(a, invlista.class);
        b4xtable t = li.get()._tabcnt;
        // Table rows are numbered from 1 here: row 1 holds P2, counted second, and row 2 holds P1.
        assertEquals(2, t._getsize());
        assertEquals("P2", t._getrow(1).Get("Ref."));
        assertEquals("Parafuso", t._getrow(2).Get("Designação"));
        String s = screen(li.get());
        System.out.println("invlista: " + s);
        assertTrue(s, s.contains("P2 | Porca | 2") && s.contains("P1 | Parafuso | 3"));
        // InvDetail started with 2 lines and two counts leave 4, so each count adds a line of its
        // own rather than filling the generated zero lines.
        assertEquals(4L, ((Number) Erp.value("SELECT COUNT(*) FROM InvDetail")).longValue());
    }

    @Test
    public void refusalsAndLeavingTheScannerWithoutACode() throws Exception {
        ActivityController<inventario> c = Robolectric.buildActivity(inventario.class).setup();
        idle();
        inventario a = c.get();
        // The inventory label reacts when focus leaves the field; after that, Validar still
        // refuses with a message box, and INV9 is reported as not existing.
        type(a, "ecrinv", "INV2", "ecrarm");
        assertEquals("Inventário já está processado...", text(a, "lblinv"));
        click(a, "btvalidar");
        assertEquals("Inventário inválido...", message());
        type(a, "ecrinv", "INV9", "ecrarm");
        assertEquals("Inventário não existe...", text(a, "lblinv"));
        type(a, "ecrinv", "INV1", "ecrarm");
        // Moving focus back to ecrinv is what triggers the warehouse check on ecrarm.
        type(a, "ecrarm", "30", "ecrinv");
        assertEquals("Armazém não pertence ao inventário...", text(a, "lblarm"));
        click(a, "btvalidar");
        assertEquals("Armazém inválido...", message());
        // After both refusals the counting panel stays hidden, so no product can be entered.
        assertTrue(!view(a, "panrec").isShown());

        validated(c);
        // P3 is in Produto but has no InvDetail line for INV1 in warehouse 1, so it is refused and
        // the quantity panel stays hidden.
        type(a, "ecrcodprod", "P3", null);
        click(a, "btok");
        assertEquals("Produto não pertence a este inventário...", message());
        assertTrue(!view(a, "pnqt").isShown());
        type(a, "ecrcodprod", "P1", null);
        click(a, "btok");
        // A comma-decimal quantity is refused, and the row count stays at 2, showing that nothing
        // was written.
        type(a, "ecrqt", "1,5", null);
        click(a, "btgravar");
        assertEquals("Quantidade inválida...", message());
        assertEquals(2L, ((Number) Erp.value("SELECT COUNT(*) FROM InvDetail")).longValue());

        // leaving the scanner without a code calls inventario back once, with no code: focus returns to the field
        view(a, "ecrqt").requestFocus();
        click(a, "btcodbar");
        c.pause();
        ActivityController<lercodebar> l = next(a, lercodebar.class);
        // Enter on an empty field does not finish lercodebar; only btexit leaves it.
        enter(l.get(), "ecrcodigo");
        assertTrue(!l.get().isFinishing());
        click(l.get(), "btexit");
        l.pause().stop().destroy();
        c.resume();
        idle();
        assertTrue(view(a, "ecrcodprod").hasFocus());
        assertEquals("P1", text(a, "ecrcodprod"));
        assertNull(message());
    }
}
