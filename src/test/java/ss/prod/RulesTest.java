/*
 * Checks helper rules that need no ERP database: SQL text quoting, number and date formatting and
 * pagination text in rot, permission positions read by clsuser, and the round trip of
 * cls2019criptar. Every call gets a BA built directly on the Robolectric application.
 */
package ss.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on that need no ERP database: rot's SQL text, clsuser's permissions, the cipher. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Built from the application context with the package and main class names, so the helpers can
     * run without any activity.
     */
    private final BA ba = new BA(RuntimeEnvironment.getApplication(), null, null, "ss.prod", "ss.prod.main");

    @Test
    public void rotSqlText() throws Exception {
        // A single quote is replaced by an acute accent (U+00B4) and the text is wrapped in
        // quotes, so an embedded quote cannot end the SQL string; _cvrevertesql maps the accent
        // back.
        assertEquals("'O\u00b4Neil'", rot._cvtextosql(ba, "O'Neil"));
        assertEquals("O'Neil", rot._cvrevertesql(ba, "O\u00b4Neil"));
        // The number is written with a dot as the decimal mark and no grouping, so 1234.5 stays
        // "1234.5".
        assertEquals("1234.5", rot._convertenumerosql(ba, 1234.5));
        assertEquals("-0.125", rot._convertenumerosql(ba, -0.125));
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so the instant is exactly 1 May 2024 15:30 local time, and
        // only the date part reaches the SQL text.
        c.clear();
        c.set(2024, Calendar.MAY, 1, 15, 30);
        assertEquals("'2024-05-01'", rot._cvdatatextosql(ba, c.getTimeInMillis()));
        // "1 to 20 out of 100" becomes "1 de 20 (100)", while text without the "out of" part gives
        // an empty string.
        assertEquals("1 de 20 (100)", rot._textopaginacao(ba, "1 to 20 out of 100"));
        assertEquals("", rot._textopaginacao(ba, "1 to 20"));
    }

    @Test
    public void userPermissionPositions() throws Exception {
        starter._typedadosusr u = new starter._typedadosusr();
        // Only positions 157 and 225 are on, and the last one is the string's final character; two
        // getters read true and two unrelated ones read false.
        StringBuilder p = new StringBuilder("0".repeat(225));
        p.setCharAt(157 - 1, '1'); // inventory
        p.setCharAt(225 - 1, '1'); // supplier orders
        u.Permissoes = p.toString();
        clsuser user = new clsuser();
        user._initialize(ba, u);
        assertTrue(user._getautinv());
        assertTrue(user._getencf());
        assertFalse(user._getautproduto());
        assertFalse(user._getprecosp());
    }

    @Test
    public void cipherRoundTripsWithItsKeyOnly() throws Exception {
        cls2019criptar cry = new cls2019criptar();
        cry._initialize(ba);
        assertTrue(cry._doencrypta("segredo 1", "ANA"));
        String cipher = cry._texto();
        // _texto holds the result of the last operation: the ciphertext after encrypting and the
        // plain text after a successful decryption.
        assertNotEquals("segredo 1", cipher);
        assertTrue(cry._dodescrypta(cipher, "ANA"));
        assertEquals("segredo 1", cry._texto());
        // Either outcome is accepted for the wrong key "RUI", as long as it does not report
        // success while restoring the original text.
        assertFalse(cry._dodescrypta(cipher, "RUI") && "segredo 1".equals(cry._texto()));
    }
}
