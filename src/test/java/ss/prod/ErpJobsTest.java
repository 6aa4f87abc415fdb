/*
 * Runs the data-side classes directly, with no screens: the stock-take count (clsinventario), the
 * staging of client orders into supplier order lines (clsenccli), and document registering and
 * closing (clsdocf, clsdocumento), each against an H2 database seeded per test. Setup seeds two
 * warehouses, products P1 with stock 10 and P2 with none, two suppliers and a client, then
 * connects the starter. Each group has a fixture that adds its own rows and builds the class on
 * starter.processBA and starter._objsql. Resumable subs are run to their end through done, and the
 * other methods are asserted directly.
 */
package ss.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ERP-side rules of the stock-take (clsinventario), the supplier orders (clsenccli) and the registering (clsdocf) on the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ErpJobsTest {
    @Before
    public void erp() throws Exception {
        // P1 has stock 10 both in Produto and in ArmProd for warehouse 1, the baselines that the
        // purchase and close tests raise to 13 and 12. Warehouse codes are '1' and '5'.
        Erp.start(
                "INSERT INTO ConfigBase (IdConf, GestaoStock, ExistNegativa, TemArmazens, ControloData) VALUES (1, 1, 1, 1, '2000-01-01')",
                "INSERT INTO Moeda VALUES (1, 'ESC', 1, 0.005), (2, 'EUR', 200.482, 1)",
                "INSERT INTO Armazem VALUES (1, '1', 'Loja'), (2, '5', 'Exterior')",
                "INSERT INTO Produto (RefProduto, DescProduto, DescUsrProduto, CodBarraProduto, TIvaProduto, UnidProduto,"
                        + " ControlaStock, ActivoProduto, PMCProduto, PUCProduto, QtStockProduto, QtResProduto, AcQtCompProduto,"
                        + " ValAcCompProduto, AcQtEncForProduto, AcQtEncCliProduto, QtAcCompPMC, ValAcCompPMC, QtAcIniPMC, ValAcIniPMC)"
                        + " VALUES ('P1', 'Parafuso', 'Parafuso', '5600000000017', 23, 'UN', 1, 1, 2, 2, 10, 0, 0, 0, 0, 5, 10, 20, 0, 0),"
                        + " ('P2', 'Porca', 'Porca', '', 23, 'UN', 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)",
                "INSERT INTO ArmProd (IdProduto, IdArmazem, QtStockProduto, QtResProduto, AcQtCompProduto, ValAcCompProduto,"
                        + " AcQtEncForProduto, AcQtEncCliProduto) VALUES (1, 1, 10, 0, 0, 0, 0, 5)",
                "INSERT INTO Fornecedor (IdEntidade, CodEntidade, NomeEntidade, ActivaEntidade, AcDebitoEntidade, AcCreditoEntidade,"
                        + " SaldoRespEntidade, AcumRespEntidade, CreditoActualEntidade) VALUES (10, 'F1', 'Ferragens Lda', 1, 0, 0, 0, 0, 0),"
                        + " (11, 'F2', 'Outro', 1, 0, 0, 0, 0, 0)",
                "INSERT INTO Cliente (IdEntidade, CodEntidade, NomeEntidade, ActivaEntidade) VALUES (20, 'C1', 'Cliente Um', 1)");
        Erp.behindLicence();
        DateTime.setDateFormat("yyyy-MM-dd"); // as the licence check (starter._validardispositivo) leaves it
        starter._appuser.Codigo = "ANA";
        starter._appdefault.Armazem = "1";
    }

    @After
    public void stop() {
        Erp.stop();
    }

    /** The value a resumable sub returns, once the main looper has run it to its end. */
    static Object done(Common.ResumableSubWrapper w) {
        // Starts as "not completed" so that a sub which never resumes shows that text in the
        // assertion instead of null; an array lets the anonymous callback write the result.
        Object[] r = {"not completed"};
        w.getObject().waitForCompletion(starter.processBA, new BA.ResumableSub() {
            public void resume(BA ba, Object[] a) { r[0] = a[0]; }
        });
        // The callback is registered first, and then draining the looper runs the sub and its
        // resume.
        Erp.idle();
        return r[0];
    }

    static double num(String query) throws Exception {
        // Going through Number accepts whichever numeric type H2 returns for the column, whether a
        // COUNT or a decimal sum.
        return ((Number) Erp.value(query)).doubleValue();
    }

    // ---- stock-take count (clsinventario)

    clsinventario inventory() throws Exception {
        // INV1 is open with warehouse range '1' to '3', INV2 is flagged as processed, and REF has
        // an empty range. The one detail line belongs to INV1 and comes from equipment '0009'.
        Erp.sql("INSERT INTO InvMaster VALUES (1, 'INV1', 'Lojas 1-3', '1', '3', 0, 1), (2, 'INV2', 'Fechado', '', '', 1, 1),"
                        + " (3, 'REF', 'Referência', '', '', 0, 0)",
                "INSERT INTO InvDetail (IdInv, IdArmazem, IdProduto, QtLinInv, EquipInv) VALUES (1, 1, 1, 2, '0009')");
        clsinventario inv = new clsinventario();
        inv._initialize(starter.processBA, starter._objsql);
        return inv;
    }

    @Test
    public void inventoryAndWarehouseAreChecked() throws Exception {
        clsinventario inv = inventory();
        assertEquals(false, done(inv._validarinventario("INV2")));
        assertEquals("Inventário já está processado...", inv._getmensagem());
        assertEquals(false, done(inv._validarinventario("NADA")));
        assertEquals("Inventário não existe...", inv._getmensagem());
        assertEquals(true, done(inv._validarinventario("INV1")));
        // Warehouse code '5' lies outside INV1's range '1' to '3' and is refused, while '1' is
        // accepted and gives its name.
        assertEquals(false, done(inv._validararmazem("5")));
        assertEquals("Armazém não pertence ao inventário...", inv._getmensagem());
        assertEquals(true, done(inv._validararmazem("1")));
        assertEquals("Loja", inv._getarmdesign());
    }

    @Test
    public void productIsFoundByReferenceOrBarcode() throws Exception {
        clsinventario inv = inventory();
        done(inv._validarinventario("INV1"));
        done(inv._validararmazem("1"));
        // The product is found by barcode and then by reference. P2 exists but is refused for
        // INV1, and P9 does not exist at all.
        assertEquals(true, done(inv._validarproduto("5600000000017")));
        assertEquals("P1", inv._getprodcodigo());
        assertEquals("Inventário : 0 / 2 (Geral) ", inv._getmensagem());
        assertEquals(true, done(inv._validarproduto("P1")));
        assertEquals("5600000000017", inv._getprodcodbarras());
        assertEquals(false, done(inv._validarproduto("P2")));
        assertEquals("Produto não pertence a este inventário...", inv._getmensagem());
        assertEquals(false, done(inv._validarproduto("P9")));
        assertEquals("Produto não existe...", inv._getmensagem());
    }

    @Test
    public void countsAreRecordedAndASecondCountMarksBothLines() throws Exception {
        clsinventario inv = inventory();
        // Under REF, P2 is accepted, which is not the case under INV1.
        done(inv._validarinventario("REF"));
        done(inv._validararmazem("1"));
        assertEquals(true, done(inv._validarproduto("P2")));
        assertEquals(true, done(inv._registarcontagem(4, "caixa aberta")));
        // After one count the line is not yet marked as a multiple count.
        assertEquals(null, Erp.value("SELECT MultLinInv FROM InvDetail WHERE IdInv = 3"));
        assertEquals(true, done(inv._registarcontagem(1.5, "")));
        assertEquals("1.5 - Porca", inv._getlastcontagem());
        // After the second count, both lines carry the mark, the device code 0007 and the user
        // ANA, and they add up to 4 + 1.5 = 5.5.
        assertEquals(5.5, num("SELECT SUM(QtLinInv) FROM InvDetail WHERE IdInv = 3 AND IdArmazem = 1 AND IdProduto = 2"
                + " AND EquipInv = '0007' AND MultLinInv = 1 AND ControloUser = 'ANA'"), 0);
        assertEquals("caixa aberta", Erp.value("SELECT ObsLinInv FROM InvDetail WHERE QtLinInv = 4"));
        assertEquals(true, done(inv._obterultimacontagem()));
        assertEquals("Qt: 1.5 de Porca", inv._getmensagem());
    }

    // ---- client orders to supplier order lines (clsenccli)

    void openOrders() throws Exception {
        // Movement 300 has 4 of 5 still open, and 302 is open with a limit date and volume text.
        // Each of 301 and 303 to 306 differs from these in one column: a product F1 does not
        // supply, status 1, fully processed, movement type 0, or a 2023 document. Only 300 and 302
        // reach the work table with status 0.
        Erp.sql("INSERT INTO FornecedorProduto (IdFornecedor, IdProduto) VALUES (10, 1), (11, 2)",
                "INSERT INTO Documento (IdDocumento, IdEntidade, DataEmiDocumento, DataVencDocumento, IdArmazemRef)"
                        + " VALUES (100, 20, '2024-05-01', '2024-05-10', 1), (101, 20, '2023-01-01', '2023-01-10', 1)",
                "INSERT INTO LinhaDocumento (IdLinhaDoc, IdDocumento, IdProduto, DesProduto, IdArmazemLinhaDoc, VolumeLinhaDoc,"
                        + " DtLimiteEncLinhaDoc) VALUES (200, 100, 1, 'Parafuso', 0, 'CX', ''), (201, 100, 2, 'Porca', 0, '', ''),"
                        + " (202, 100, 1, 'Parafuso', 1, 'Caixa 12', '2024-06-01'), (203, 101, 1, 'Parafuso', 0, '', '')",
                "INSERT INTO MovimentoEnc (IdMovEnc, IdLinhaDoc, IdProduto, IdEntidade, TipoMovEnc, QtMovEnc, QtProcMovEnc, StatusEnc)"
                        + " VALUES (300, 200, 1, 20, 1, 5, 1, 0), (301, 201, 2, 20, 1, 3, 0, 0), (302, 202, 1, 20, 1, 2, 0, 0),"
                        + " (303, 202, 1, 20, 1, 2, 0, 1), (304, 202, 1, 20, 1, 2, 2, 0), (305, 202, 1, 20, 0, 2, 0, 0),"
                        + " (306, 203, 1, 20, 1, 2, 0, 0)");
    }

    @Test
    public void workTablesHoldTheOpenOrdersOfTheChosenSuppliers() throws Exception {
        openOrders();
        clsenccli enc = new clsenccli();
        enc._initialize(starter.processBA, starter._objsql, null);
        List forn = new List();
        forn.Initialize();
        forn.Add(10);
        assertTrue(enc._gerarlistaencomendas("", "zzzzz", "", "zzz", forn, "2024-01-01", false, false));
        // The delivery date is the document due date for 300 and the line's limit date for 302,
        // and only 302 carries its volume text as line info.
        assertEquals("300:4.0:2024-05-10:,302:2.0:2024-06-01:Caixa 12", Erp.value("SELECT LISTAGG(IdMov || ':' || CAST(QtE AS DOUBLE)"
                + " || ':' || DTEntrega || ':' || InfoLin, ',') WITHIN GROUP (ORDER BY Ordem) FROM E_GRP_0007 WHERE Status = 0"));
        assertTrue(enc._listaactiva());
        assertFalse(enc._pendentes());
        assertTrue(enc._gerarlistaencomendas("", "zzzzz", "", "zzz", forn, "2024-01-01", false, true));
        // With the last flag set, the group table holds three rows instead of two.
        assertEquals(3L, Erp.value("SELECT COUNT(*) FROM E_GRP_0007"));
        assertTrue(enc._gerarlistaencomendas("D", "zzzzz", "", "zzz", forn, "2024-01-01", false, false));
        // With "D" as the first argument, the list is no longer active.
        assertFalse(enc._listaactiva());
    }

    @Test
    public void registarLinhaStagesALineAndMarksItsClientLines() throws Exception {
        openOrders();
        clsenccli enc = new clsenccli();
        enc._initialize(starter.processBA, starter._objsql, null);
        List forn = new List();
        forn.Initialize();
        forn.Add(10);
        enc._gerarlistaencomendas("", "zzzzz", "", "zzz", forn, "2024-01-01", false, false);
        starter._linhaef l = new starter._linhaef();
        l.Initialize();
        l.Produto = 1;
        l.Fornecedor = 10;
        l.Cliente = 20;
        l.Designacao = "Parafuso";
        // 6 is 4 + 2, the open quantities of the two movements linked below.
        l.Qt = 6;
        l.Pc = 2.5;
        l.Notas = "CX";
        List movs = new List();
        movs.Initialize();
        movs.Add(300);
        movs.Add(302);
        assertTrue(enc._registarlinha(l, movs));
        assertEquals("1:10:20:6.0:2.5:CX", Erp.value("SELECT ID || ':' || IdF || ':' || IdC || ':' || CAST(Qt AS DOUBLE) || ':'"
                + " || CAST(Pr AS DOUBLE) || ':' || Notas FROM E_LIN_0007"));
        assertEquals("300,302", Erp.value("SELECT LISTAGG(IdMovEnc, ',') WITHIN GROUP (ORDER BY IdMovEnc) FROM E_LIG_0007 WHERE Idlin = 1"));
        // Registering takes both movements off status 0 and leaves a pending line, so the list is
        // no longer active.
        assertEquals(0L, Erp.value("SELECT COUNT(*) FROM E_GRP_0007 WHERE Status = 0"));
        assertTrue(enc._pendentes());
        assertFalse(enc._listaactiva());
    }

    // ---- registering the local order or purchase in the ERP (clsdocf)

    static starter._documentot document(int idForn, double qt, double pr) {
        // Builds a one-line document for P1 with a 10 % discount and 23 % VAT, giving a total of
        // qt x pr x 0.9 x 1.23 rounded to cents.
        starter._documentot d = new starter._documentot();
        d.Initialize();
        d.Doc.Initialize();
        d.Linhas.Initialize();
        d.Doc.IdForn = idForn;
        d.Doc.DtDoc = "2024-05-20";
        d.Doc.ObsForn = "obs";
        starter._docdetailt l = new starter._docdetailt();
        l.Initialize();
        l.IdProduto = 1;
        l.RefProduto = "P1";
        l.DescProduto = "Parafuso";
        l.UNLin = "UN";
        l.QtLin = qt;
        l.PrLin = pr;
        l.DE1 = 10;
        l.Iva = 23;
        d.Linhas.Add(l);
        return d;
    }

    clsdocf docf() throws Exception {
        String cols = "INSERT INTO TipoDocumento (IdTipoDoc, CodTipoDoc, DesTipoDoc, TipoDoc, NumUltDoc, NDigNumDoc, TodosUsamDoc,"
                + " DestTipoDoc, TipoMovDoc, MovStockDoc, TipoStockDoc, TipoCCDoc, ActQuantDoc, ActValorDoc, TpValTipoDoc, DtValTipoDoc) VALUES ";
        // ENCF continues from 41 with 4 digits and CMPF from 7 with 3, giving "ENCF Nº 0042" and
        // "CMPF Nº 008"; VD is the type that registering refuses.
        Erp.sql(cols + "(30, 'ENCF', 'Encomenda a fornecedor', 0, 41, 4, 1, 2, 1, 1, 2, 0, 1, 0, 1, '2099-12-31')",
                cols + "(31, 'CMPF', 'Compra a fornecedor', 1, 7, 3, 1, 2, 0, 1, 0, 2, 1, 1, 0, '')",
                cols + "(32, 'VD', 'Venda', 0, 1, 3, 1, 1, 1, 1, 0, 1, 1, 1, 0, '')");
        clsdocf f = new clsdocf();
        f._initialize(starter.processBA, starter._objsql);
        return f;
    }

    @Test
    public void supplierOrderIsNumberedAndWrittenWithItsTotals() throws Exception {
        clsdocf f = docf();
        Erp.sql("CREATE TABLE E_LIG_0007 (Idlin INT, IdMovEnc INT)", "INSERT INTO E_LIG_0007 VALUES (1, 300)",
                "INSERT INTO MovimentoEnc (IdMovEnc, IdProduto, IdEntidade, TipoMovEnc, QtMovEnc, QtProcMovEnc, StatusEnc)"
                        + " VALUES (300, 1, 20, 1, 5, 0, 0)");
        starter._documentot d = document(10, 4, 2.5);
        starter._docdetailt l = (starter._docdetailt) d.Linhas.Get(0);
        l.Especial = true;
        l.IdLin = 1;
        l.sTab = "E_LIG_0007";
        Object ok = done(f._registardocumento(d, "ENCF", false, 1));
        assertEquals(f._getmensagem(), true, ok);
        assertEquals(42L, f._getnumdocumento());
        assertEquals("ENCF Nº 0042", f._txtnumdoc());
        assertEquals(42L, ((Number) Erp.value("SELECT NumUltDoc FROM TipoDocumento WHERE IdTipoDoc = 30")).longValue());
        assertEquals("30:42:ENCF Nº 0042:10:Ferragens Lda:2024-05-20:0", Erp.value("SELECT IdTipoDoc || ':' || NumDocumento || ':'"
                + " || TxtNumDocumento || ':' || IdEntidade || ':' || NomeCliente || ':' || DataEmiDocumento || ':' || Facturado FROM Documento"));
        assertEquals(11.07, num("SELECT TotDoc FROM Documento"), 1e-9); // 4 x 2.5 - 10 % + 23 % IVA
        assertEquals(9, num("SELECT LiquidoLinhaDoc FROM LinhaDocumento WHERE RefProduto = 'P1' AND QuantLinhaDoc = 4"), 1e-9);
        assertEquals("1:" + Erp.value("SELECT IdLinhaDoc FROM LinhaDocumento"),
                Erp.value("SELECT StatusEnc || ':' || IdAssEnc FROM MovimentoEnc WHERE IdMovEnc = 300"));
        assertEquals(0L, Erp.value("SELECT COUNT(*) FROM E_LIG_0007"));
        // Registering an order leaves stock at 10.
        assertEquals(10, num("SELECT QtStockProduto FROM Produto WHERE IdProduto = 1"), 0);
    }

    @Test
    public void purchaseWithCloseMovesStockAndCurrentAccount() throws Exception {
        clsdocf f = docf();
        // With the close flag set, the purchase is invoiced at once: stock goes from 10 to 13 in
        // Produto and in ArmProd for the default warehouse, a stock movement and a current-account
        // entry by ANA are written, and the supplier's credit rises by the 13.28 total (12 x 0.9 x
        // 1.23 = 13.284, rounded).
        Object ok = done(f._registardocumento(document(10, 3, 4), "CMPF", true, 1));
        assertEquals(f._getmensagem(), true, ok);
        assertEquals("CMPF Nº 008", f._txtnumdoc());
        assertEquals(1, num("SELECT Facturado FROM Documento"), 0);
        assertEquals(13.28, f._gettotaldoc(), 1e-9); // 3 x 4 - 10 % + 23 % IVA
        assertEquals(13, num("SELECT QtStockProduto FROM Produto WHERE IdProduto = 1"), 0);
        assertEquals(3, num("SELECT AcQtCompProduto FROM Produto WHERE IdProduto = 1"), 0);
        assertEquals(13, num("SELECT QtStockProduto FROM ArmProd WHERE IdProduto = 1 AND IdArmazem = 1"), 0);
        assertEquals("3:1:10", Erp.value("SELECT CAST(QtInMov AS INT) || ':' || IdArmazemMov || ':' || IdEntidade FROM Movimento"));
        assertEquals("10:ANA", Erp.value("SELECT IdEntidade || ':' || ControloUser FROM CCorrente"));
        assertEquals(13.28, num("SELECT AcCreditoEntidade FROM Fornecedor WHERE IdEntidade = 10"), 1e-9);
    }

    @Test
    public void closeSkipsAMissingAssociatedProduct() throws Exception {
        docf();
        // Document 50 is an unclosed CMPF whose line points to associated product 999, which is
        // not in the table.
        Erp.sql("INSERT INTO Documento (IdDocumento, IdTipoDoc, NumDocumento, IdEntidade, DataEmiDocumento, DataVencDocumento,"
                        + " Facturado, TotDoc) VALUES (50, 31, 1, 10, '2024-05-20', '2024-05-20', 0, 0)",
                "INSERT INTO LinhaDocumento (IdDocumento, NumLinhaDoc, IdProduto, RefProduto, QuantLinhaDoc, PvpLinhaDoc, LiquidoLinhaDoc,"
                        + " IdArmazemLinhaDoc, IdAssLinhaDoc, QtAssLinhaDoc, CustosAdicLinhaDoc) VALUES (50, 1, 1, 'P1', 2, 1, 2, 1, 999, 1, 0.5)");
        clsdocumento dd = new clsdocumento();
        dd._initialize(starter.processBA, starter._objsql);
        boolean ok = dd._actualizardoc(50, null, false, false);
        assertTrue(dd._getdescerro(), ok);
        // Closing still succeeds, and stock rises by the line's 2, from 10 to 12.
        assertEquals(12, num("SELECT QtStockProduto FROM Produto WHERE IdProduto = 1"), 0);
    }

    @Test
    public void wrongDocumentTypeIsRefused() throws Exception {
        clsdocf f = docf();
        assertEquals(false, done(f._registardocumento(document(10, 1, 1), "VD", false, 1)));
        assertEquals("Tipo de documento inválido...", f._getmensagem());
        assertEquals(0L, Erp.value("SELECT COUNT(*) FROM Documento"));
        // The refused type gets no document, and its last number stays at 1, so no number is
        // consumed.
        assertEquals(1, num("SELECT NumUltDoc FROM TipoDocumento WHERE IdTipoDoc = 32"), 0);
    }
}
