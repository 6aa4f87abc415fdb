package ss.prod;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.SQL;

public class clsstock extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public SQL _objsql = null;
    public String _sql_up_arm = "";
    public String _sql_lp = "";
    public String _sql_td = "";
    public String _sql_ins_mov = "";
    public String _sql_mov_base = "";
    public String _sql_mov_comtipo = "";
    public String _m_msgerro = "";
    public int _multimoerrolinha = 0;
    public long _multimoerroidlin = 0L;
    public int _multimoerrocodigo = 0;
    public List _merros = null;
    public boolean _m_actexi = false;
    public boolean _m_actqt = false;
    public boolean _m_actvalor = false;
    public boolean _m_anular = false;
    public long _m_armazemid = 0L;
    public long _m_armazemproc = 0L;
    public double _m_cambiomoeda = 0.0;
    public boolean _m_cancelartudo = false;
    public boolean _m_circuito = false;
    public boolean _m_circuitoerro = false;
    public boolean _m_composto = false;
    public int _m_controlocompra = 0;
    public int _m_controlomargem = 0;
    public int _m_controlopvp = 0;
    public int _m_controlostockminimo = 0;
    public boolean _m_creditoarmoff = false;
    public double _m_custosassociados = 0.0;
    public String _m_data = "";
    public String _m_dataentrega = "";
    public String _m_dataentregaenc = "";
    public double _m_desconto1 = 0.0;
    public double _m_desconto2 = 0.0;
    public long _m_docactual = 0L;
    public long _m_docproc = 0L;
    public clsprocessa _m_docprocessados = null;
    public long _m_docrefid = 0L;
    public int _m_docreftipo = 0;
    public String _m_elementodesc = "";
    public double _m_elementodim_x = 0.0;
    public double _m_elementodim_y = 0.0;
    public double _m_elementodim_z = 0.0;
    public double _m_elementoqt = 0.0;
    public long _m_entidade = 0L;
    public int _m_erro = 0;
    public boolean _m_existencianegativa = false;
    public boolean _m_fazmovarmazem = false;
    public boolean _m_fazproc = false;
    public boolean _m_gerestock = false;
    public long _m_idassociado = 0L;
    public long _m_idmoeda = 0L;
    public long _m_linactual = 0L;
    public long _m_linproc = 0L;
    public int _m_linha = 0;
    public long _m_loteid = 0L;
    public double _m_margemminima = 0.0;
    public Object _m_objbarra = null;
    public int _m_oplotes = 0;
    public int _m_opstockproc = 0;
    public boolean _m_opstockprocsoqt = false;
    public int _m_operacao = 0;
    public int _m_operacaocomposto = 0;
    public boolean _m_operacaoinventario = false;
    public int _m_origemproc = 0;
    public double _m_pmcvenda = 0.0;
    public double _m_preco = 0.0;
    public double _m_precomd = 0.0;
    public double _m_precoultcomp = 0.0;
    public boolean _m_precoultcompiva = false;
    public double _m_precoultcompmd = 0.0;
    public boolean _m_procencomenda = false;
    public boolean _m_procentrega = false;
    public boolean _m_procproposta = false;
    public boolean _m_procreserva = false;
    public boolean _m_procstock = false;
    public long _m_produto = 0L;
    public long _m_produtopai = 0L;
    public double _m_qtassociada = 0.0;
    public double _m_qtbaseproduto = 0.0;
    public String _m_refproduto = "";
    public boolean _m_referenciasinvalidas = false;
    public int _m_requisicao = 0;
    public boolean _m_reserva = false;
    public boolean _m_reservadatas = false;
    public boolean _m_reservaproc = false;
    public boolean _m_semcontrolo = false;
    public String _m_siglamoeda = "";
    public boolean _m_simular = false;
    public boolean _m_temarmazens = false;
    public int _m_tipoentidade = 0;
    public boolean _m_unilinear = false;
    public double _m_valorili = 0.0;
    public double _m_valorilimd = 0.0;
    public double _m_valorliq = 0.0;
    public double _m_valorliqmd = 0.0;
    public int _m_nlinhaserro = 0;
    public double _m_qt = 0.0;
    public double _m_qtproc = 0.0;
    public int _opstockactual = 0;
    public int _m_lastopcomposto = 0;
    public int _enumopstnone = 0;
    public int _enumopstexi = 0;
    public int _enumopstcompra = 0;
    public int _enumopstentradainterna = 0;
    public int _enumopstdevolucaofornecedor = 0;
    public int _enumopstvenda = 0;
    public int _enumopstsaidainterna = 0;
    public int _enumopstdevolucaocliente = 0;
    public int _enumopstsaidaexterior = 0;
    public int _enumopstentradaexterior = 0;
    public int _enumopstarmazem = 0;
    public int _enumopstencomendacliente = 0;
    public int _enumopstencomendafornecedor = 0;
    public int _enumopstencomendainterna = 0;
    public int _enumopstrequisicao = 0;
    public int _enumopstreqsaida = 0;
    public int _enumopstreqentrada = 0;
    public List _arraydocs = null;

    public boolean _actualizastock() throws Exception {
        try {
            _m_cancelartudo = false;
            _m_anular = false;
            // The lock date must be loaded from configuration before the date comparison below can
            // use it.
            if (Common.Not(starter._myconfiguracao._getpmcdata())) {
                _m_msgerro = "Falha ao obter Data de Bloqueio de PMC...";
                return false;
            }
            // Movements dated before the configured cost-price lock date are rejected. Order and
            // proposal movements are exempt from this check.
            if (rot._cvtextodata(getActivityBA(), _m_data)
                    < rot._cvtextodata(getActivityBA(), starter._myconfiguracao._pmcdata)
                    && Common.Not(_movimentodeencomenda()) && Common.Not(_movimentodeproposta())) {
                _m_msgerro = "Data do movimento inferior \u00e0 Data de Bloqueio de PMC";
                return false;
            }
            // The incoming price is kept as the last purchase price before _m_preco is overwritten
            // with the unit price derived from the net value.
            _m_precoultcomp = _m_preco;
            _m_precoultcompmd = _m_precomd;
            double qt = _m_qt;
            if (qt == 0.0) {
                _m_preco = 0.0;
            } else {
                // The unit price is the net value divided by the quantity, for example 50 / 4 =
                // 12.5. A zero quantity gives a price of 0 instead of dividing by zero.
                _m_preco = _m_valorliq / qt;
            }
            boolean ok;
            // Entity type 5 skips the processing-record step and goes straight to posting.
            if (_m_tipoentidade != 5) {
                _m_procentrega = false;
                _m_procreserva = false;
                _vamosprocessaroque();
                if (_m_fazproc) {
                    ok = _inserirregprocessa();
                } else {
                    ok = true;
                }
            } else {
                ok = true;
            }
            boolean result;
            if (ok) {
                // Clear the composite markers so values from an earlier call do not leak into the
                // associated and stock postings.
                _m_operacaocomposto = 0;
                _m_lastopcomposto = 0;
                _m_produtopai = 0L;
                // Associated items are posted before any component. A failure here returns before
                // the composition is touched.
                if (!_lancarassociados()) {
                    return false;
                }
                // _executacomposicao is only called for composite products, because the &&
                // short-circuits.
                if (_m_composto && _executacomposicao()) {
                    // Save the parent product's state while its components are posted
                    long savedProduto = _m_produto;
                    // _m_produtopai must be set before _custototalcompostovalor and the component
                    // query run, since both filter on it.
                    _m_produtopai = savedProduto;
                    double savedPreco = _m_preco;
                    double savedQt = _m_qt;
                    double savedQtProc = _m_qtproc;
                    double savedValorLiq = _m_valorliq;
                    int savedControloCompra = _m_controlocompra;
                    int savedControloMargem = _m_controlomargem;
                    int savedControloStockMinimo = _m_controlostockminimo;
                    int savedControloPvp = _m_controlopvp;
                    double savedMargemMinima = _m_margemminima;
                    boolean savedExistenciaNegativa = _m_existencianegativa;
                    boolean savedGereStock = _m_gerestock;
                    String savedRefProduto = _m_refproduto;
                    long savedLoteId = _m_loteid;
                    // Purchase, margin and retail-price controls are switched off while the
                    // components are posted. The stock-minimum control is left as it is.
                    _m_controlocompra = 0;
                    _m_controlomargem = 0;
                    _m_controlopvp = 0;
                    _m_margemminima = 0.0;
                    double custoTotal = _custototalcompostovalor();
                    // A total of -1 means the cost query failed. Zero is a valid total.
                    if (custoTotal != -1.0) {
                        String sql;
                        // Reference type 2 takes per-line component quantities from ProdutoPCT for
                        // _m_docrefid. Other types use the product's own composition, limited to
                        // OpStProdutoComposto = 1. These filters must stay in step with
                        // _custototalcompostovalor, so that the row values add up to custoTotal.
                        if (_m_docreftipo == 2) {
                            sql = " SELECT P.Refproduto, IdProdutoCompoe, PCT.QtPCT AS QtProdutoComposto, P.ControlaStock, P.StockNegativo, PC.OpStProdutoComposto, QtPCT * CASE PC.TPProdutoComposto WHEN 0 THEN PC.PrProdutoComposto WHEN 1 THEN P.PVPProduto WHEN 2 THEN P.PVP1Produto WHEN 3 THEN P.PVP2Produto WHEN 4 THEN P.PVP3Produto WHEN 5 THEN P.PUCProduto WHEN 6 THEN P.PMCProduto ELSE 0 END AS ValorLinha FROM ProdutoPCT AS PCT INNER JOIN ProdutoComposto AS PC ON (PCT.IdProd = PC.Idproduto AND PCT.IdProdPCT = PC.IdprodutoCompoe) INNER JOIN Produto AS P ON PC.IdProdutoCompoe = P.IdProduto WHERE PC.IdProduto = "
                                    + BA.NumberToString(_m_produtopai) + " AND PCT.IdlinPM = "
                                    + BA.NumberToString(_m_docrefid) + " ORDER BY Linha";
                        } else {
                            sql = " SELECT P.Refproduto, IdProdutoCompoe, QtProdutoComposto, P.ControlaStock, P.StockNegativo, PC.OpStProdutoComposto, QtProdutoComposto * CASE PC.TPProdutoComposto WHEN 0 THEN PC.PrProdutoComposto WHEN 1 THEN P.PVPProduto WHEN 2 THEN P.PVP1Produto WHEN 3 THEN P.PVP2Produto WHEN 4 THEN P.PVP3Produto WHEN 5 THEN P.PUCProduto WHEN 6 THEN P.PMCProduto ELSE 0 END AS ValorLinha FROM ProdutoComposto AS PC INNER JOIN Produto AS P ON PC.IdProdutoCompoe = P.IdProduto WHERE PC.IdProduto = "
                                    + BA.NumberToString(_m_produtopai) + " AND OpStProdutoComposto = 1 ORDER BY Linha";
                        }
                        SQL.ResultSetWrapper wrapper = _objsql.ExecQuery(sql);
                        // All rows are copied into a list so the cursor is closed before any
                        // component is posted.
                        List componentes = new List();
                        componentes.Initialize();
                        while (wrapper.NextRow()) {
                            Map map = new Map();
                            map.Initialize();
                            map.Put("ControlaStock", wrapper.GetInt("ControlaStock"));
                            map.Put("StockNegativo", wrapper.GetInt("StockNegativo"));
                            map.Put("QtProdutoComposto", wrapper.GetDouble("QtProdutoComposto"));
                            map.Put("ValorLinha", wrapper.GetDouble("ValorLinha"));
                            map.Put("IdProdutoCompoe", wrapper.GetLong("IdProdutoCompoe"));
                            map.Put("RefProduto", wrapper.GetString("RefProduto"));
                            componentes.Add(map.getObject());
                        }
                        wrapper.Close();
                        if (componentes.getSize() > 0) {
                            int count = componentes.getSize();
                            double valorAcumulado = 0.0;
                            // The index is 1-based so that index == count identifies the last
                            // component.
                            for (int index = 1; index <= count; index++) {
                                Map map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                        (java.util.Map) componentes.Get(index - 1));
                                // With _m_semcontrolo set, components are posted without stock
                                // management and negative stock is allowed, whatever each
                                // component's own settings are.
                                if (_m_semcontrolo) {
                                    _m_gerestock = false;
                                    _m_existencianegativa = true;
                                } else {
                                    _m_gerestock = rot._nzint(getActivityBA(), map.Get("ControlaStock")) == 1;
                                    _m_existencianegativa = rot._nzint(getActivityBA(), map.Get("StockNegativo")) == 1;
                                }
                                double qtComponente = BA.ObjectToNumber(map.Get("QtProdutoComposto"));
                                double qtBase = _m_qtbaseproduto;
                                // The parent quantity is scaled by the component quantity per base
                                // quantity. For example, 10 / 2 * 3 = 15. A zero base quantity is
                                // treated as 1.
                                _m_qt = savedQt / (qtBase == 0.0 ? 1.0 : qtBase) * qtComponente;
                                double valorLinha = BA.ObjectToNumber(map.Get("ValorLinha"));
                                // The last component takes the rounding remainder
                                if (index == count) {
                                    _m_valorliq = savedValorLiq - valorAcumulado;
                                } else {
                                    // Each component gets a share of the parent net value in
                                    // proportion to its line value, rounded to the configured
                                    // decimals. For example, 100 split over three equal lines
                                    // gives 33.33, 33.33 and 33.34. A zero total gives 0 to every
                                    // line but the last, which then takes the whole value.
                                    _m_valorliq = Common.Round2(
                                            (custoTotal == 0.0 ? 0.0 : valorLinha / custoTotal) * savedValorLiq,
                                            starter._myconfiguracao._ncasasdecimais);
                                    valorAcumulado += _m_valorliq;
                                }
                                // With a zero quantity, the price carries the whole line value
                                // rather than dividing by zero.
                                if (_m_qt != 0.0) {
                                    _m_preco = _m_valorliq / _m_qt;
                                } else {
                                    _m_preco = _m_valorliq;
                                }
                                _m_qtproc = savedQtProc * qtComponente;
                                _m_produto = BA.ObjectToLongNumber(map.Get("IdProdutoCompoe"));
                                String refProduto = BA.ObjectToString(map.Get("RefProduto"));
                                // A NULL reference is stored as an empty string.
                                if (refProduto == null) {
                                    refProduto = "";
                                }
                                _m_refproduto = refProduto.trim();
                                // Components are posted without a lot.
                                _m_loteid = 0L;
                                // Value 2 marks a component posting. _m_lastopcomposto records
                                // that at least one component was attempted.
                                _m_operacaocomposto = 2;
                                _m_lastopcomposto = 2;
                                ok = _lancastock();
                                // Posting stops at the first failed component. Components already
                                // posted are not undone, and the parent posting is skipped because
                                // ok stays false.
                                if (!ok) {
                                    break;
                                }
                            }
                        }
                        // The parent state is restored whether the loop completed or stopped
                        // early.
                        _m_preco = savedPreco;
                        _m_qt = savedQt;
                        _m_produto = savedProduto;
                        _m_qtproc = savedQtProc;
                        _m_valorliq = savedValorLiq;
                        _m_controlocompra = savedControloCompra;
                        _m_controlomargem = savedControloMargem;
                        _m_controlostockminimo = savedControloStockMinimo;
                        _m_controlopvp = savedControloPvp;
                        _m_margemminima = savedMargemMinima;
                        _m_existencianegativa = savedExistenciaNegativa;
                        _m_gerestock = savedGereStock;
                        _m_refproduto = savedRefProduto;
                        _m_loteid = savedLoteId;
                        // After components were posted, value 1 tells the parent's own _lancastock
                        // that it is a composite parent.
                        if (_m_lastopcomposto != 0) {
                            result = true;
                            _m_operacaocomposto = 1;
                        } else {
                            result = true;
                        }
                        _m_produtopai = 0L;
                    } else {
                        // A cost-query failure makes the whole call return false, and the parent
                        // is not posted.
                        ok = false;
                        result = true;
                    }
                } else {
                    result = true;
                }
                // The parent line is posted last, and only if every earlier step succeeded.
                if (ok) {
                    ok = _lancastock();
                }
            } else {
                result = true;
            }
            // _m_cancelartudo is cleared at the start, so only a cancel raised during this call
            // makes it fail.
            if (ok && !_m_cancelartudo) {
                return result;
            }
            return false;
        } catch (Exception e) {
            ba.setLastException(e);
            // Any exception is recorded with code 1001, and the call returns false.
            _registalocalerro(1001);
            return false;
        }
    }

    /**
     * Adds a document id to _arraydocs once. Duplicates are ignored. The list is initialised on
     * first use, and the method always returns an empty string.
     */
    public String _addprocessamento(long docId) throws Exception {
        if (!_arraydocs.IsInitialized()) {
            _arraydocs.Initialize();
        }
        int last = _arraydocs.getSize() - 1;
        // A linear scan is enough for the duplicate check. A match returns without adding.
        for (int k = 0; k <= last; k++) {
            if (BA.ObjectToLongNumber(_arraydocs.Get(k)) == docId) {
                return "";
            }
        }
        _arraydocs.Add(docId);
        return "";
    }

    /**
     * Resets every field to its starting value and fills the operation-code constants.
     */
    public String _class_globals() throws Exception {
        _objsql = new SQL();
        _sql_up_arm = "";
        _sql_lp = "";
        _sql_td = "";
        _sql_ins_mov = "";
        _sql_mov_base = "";
        _sql_mov_comtipo = "";
        _m_msgerro = "";
        _multimoerrolinha = 0;
        _multimoerroidlin = 0L;
        _multimoerrocodigo = 0;
        _merros = new List();
        _m_actexi = false;
        _m_actqt = false;
        _m_actvalor = false;
        _m_anular = false;
        _m_armazemid = 0L;
        _m_armazemproc = 0L;
        _m_cambiomoeda = 0.0;
        _m_cancelartudo = false;
        _m_circuito = false;
        _m_circuitoerro = false;
        _m_composto = false;
        _m_controlocompra = 0;
        _m_controlomargem = 0;
        _m_controlopvp = 0;
        _m_controlostockminimo = 0;
        _m_creditoarmoff = false;
        _m_custosassociados = 0.0;
        _m_data = "";
        _m_dataentrega = "";
        _m_dataentregaenc = "";
        _m_desconto1 = 0.0;
        _m_desconto2 = 0.0;
        _m_docactual = 0L;
        _m_docproc = 0L;
        _m_docprocessados = new clsprocessa();
        _m_docrefid = 0L;
        _m_docreftipo = 0;
        _m_elementodesc = "";
        _m_elementodim_x = 0.0;
        _m_elementodim_y = 0.0;
        _m_elementodim_z = 0.0;
        _m_elementoqt = 0.0;
        _m_entidade = 0L;
        _m_erro = 0;
        _m_existencianegativa = false;
        _m_fazmovarmazem = false;
        _m_fazproc = false;
        _m_gerestock = false;
        _m_idassociado = 0L;
        _m_idmoeda = 0L;
        _m_linactual = 0L;
        _m_linproc = 0L;
        _m_linha = 0;
        _m_loteid = 0L;
        _m_margemminima = 0.0;
        _m_msgerro = "";
        _m_objbarra = new Object();
        _m_oplotes = 0;
        _m_opstockproc = 0;
        _m_opstockprocsoqt = false;
        _m_operacao = 0;
        _m_operacaocomposto = 0;
        _m_operacaoinventario = false;
        _m_origemproc = 0;
        _m_pmcvenda = 0.0;
        _m_preco = 0.0;
        _m_precomd = 0.0;
        _m_precoultcomp = 0.0;
        _m_precoultcompiva = false;
        _m_precoultcompmd = 0.0;
        _m_procencomenda = false;
        _m_procentrega = false;
        _m_procproposta = false;
        _m_procreserva = false;
        _m_procstock = false;
        _m_produto = 0L;
        _m_produtopai = 0L;
        _m_qtassociada = 0.0;
        _m_qtbaseproduto = 0.0;
        _m_refproduto = "";
        _m_referenciasinvalidas = false;
        _m_requisicao = 0;
        _m_reserva = false;
        _m_reservadatas = false;
        _m_reservaproc = false;
        _m_semcontrolo = false;
        _m_siglamoeda = "";
        _m_simular = false;
        _m_temarmazens = false;
        _m_tipoentidade = 0;
        _m_unilinear = false;
        _m_valorili = 0.0;
        _m_valorilimd = 0.0;
        _m_valorliq = 0.0;
        _m_valorliqmd = 0.0;
        _m_nlinhaserro = 0;
        _m_qt = 0.0;
        _m_qtproc = 0.0;
        _opstockactual = 0;
        _m_lastopcomposto = 0;
        // -1 means no operation. The stock operation codes run from 0 to 15 and then from 17 to
        // 19.
        _enumopstnone = -1;
        _enumopstexi = 0;
        _enumopstcompra = 1;
        _enumopstentradainterna = 2;
        _enumopstdevolucaofornecedor = 3;
        _enumopstvenda = 4;
        _enumopstsaidainterna = 5;
        _enumopstdevolucaocliente = 6;
        _enumopstsaidaexterior = 7;
        _enumopstentradaexterior = 8;
        _enumopstarmazem = 9;
        _enumopstencomendacliente = 10;
        _enumopstencomendafornecedor = 11;
        _enumopstencomendainterna = 12;
        _enumopstrequisicao = 13;
        _enumopstreqsaida = 14;
        _enumopstreqentrada = 15;
        _enumopstencsemstock = 17;
        _enumopstpropostacli = 18;
        _enumopstpropostafor = 19;
        // The lot operation codes use -1 for none and 1 to 9 otherwise.
        _enumopltnone = -1;
        _enumoplt_venda = 1;
        _enumoplt_devcliente = 2;
        _enumoplt_enccliente = 3;
        _enumoplt_compra = 4;
        _enumoplt_devfornecedor = 5;
        _enumoplt_saida = 6;
        _enumoplt_entrada = 7;
        _enumoplt_devinterna = 8;
        _enumoplt_transferencia = 9;
        _enumstatusin = 0;
        _enumstatusout = 1;
        _arraydocs = new List();
        return "";
    }

    /**
     * Returns the summed line value of _m_produtopai's components. It returns 0 when there are no
     * components and -1 when the query throws, and callers treat -1 as failure.
     */
    public double _custototalcompostovalor() throws Exception {
        try {
            String sql;
            if (_m_docreftipo == 2) {
                sql = "SELECT SUM(PCT.QtPCT * CASE PC.TPProdutoComposto  WHEN 0 THEN PC.PrProdutoComposto  WHEN 1 THEN P.PVPProduto  WHEN 2 THEN P.PVP1Produto  WHEN 3 THEN P.PVP2Produto  WHEN 4 THEN P.PVP3Produto  WHEN 5 THEN P.PUCProduto  WHEN 6 THEN P.PMCProduto  ELSE 0 END) AS Valor FROM ProdutoPCT AS PCT INNER JOIN ProdutoComposto AS PC ON (PCT.IdProd = PC.IdProduto AND PCT.IdProdPCT = PC.IdProdutoCompoe) INNER JOIN Produto AS P ON PC.IdProdutoCompoe = P.IdProduto WHERE PC.IdProduto = ? AND PCT.IdLinPM = ?";
            } else {
                sql = "SELECT SUM(PC.QtProdutoComposto * CASE PC.TPProdutoComposto  WHEN 0 THEN PC.PrProdutoComposto  WHEN 1 THEN P.PVPProduto  WHEN 2 THEN P.PVP1Produto  WHEN 3 THEN P.PVP2Produto  WHEN 4 THEN P.PVP3Produto  WHEN 5 THEN P.PUCProduto  WHEN 6 THEN P.PMCProduto  ELSE 0 END) AS Valor FROM ProdutoComposto AS PC INNER JOIN Produto AS P ON PC.IdProdutoCompoe = P.IdProduto WHERE PC.IdProduto = ? AND PC.OpSTProdutoComposto = 1";
            }
            SQL.ResultSetWrapper wrapper;
            // Reference type 2 binds the document line id as a second parameter.
            if (_m_docreftipo == 2) {
                wrapper = _objsql.ExecQuery2(sql,
                        Common.ArrayToList(new Object[]{Long.valueOf(_m_produtopai), Long.valueOf(_m_docrefid)}));
            } else {
                wrapper = _objsql.ExecQuery2(sql, Common.ArrayToList(new Object[]{Long.valueOf(_m_produtopai)}));
            }
            double custoComposto = 0.0;
            if (wrapper.NextRow()) {
                // SUM yields NULL when there are no components
                String valor = wrapper.GetString("Valor");
                // The value is read as text so that a NULL sum can be told apart from a real 0.
                if (valor != null && valor.length() > 0) {
                    custoComposto = Double.parseDouble(valor);
                }
            }
            wrapper.Close();
            return custoComposto;
        } catch (Exception e) {
            ba.setLastException(e);
            // Error code 9013 is recorded before returning the -1 failure value.
            _registalocalerro(9013);
            return -1.0;
        }
    }
}
