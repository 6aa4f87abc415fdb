/*
 * Posts document lines to the stock tables through the SQL connection in _objsql, one line at a
 * time. _actualizarstockdoc reads a document's product lines, loads each one into the _m_ fields
 * through the set methods and calls _actualizastock. _actualizastock checks the PMC block date,
 * consumes processed source lines, and posts associated and composite products. It then lets
 * _lancastock dispatch to one faz method per stock operation. _setoperacao, _settipoentidade and
 * _setrequisicao recompute _opstockactual, so they must run before posting. Each faz method guards
 * its UPDATEs with WHERE conditions and reads every outcome through _sqlrowcount right after the
 * statement; failures return false with _m_msgerro set.
 */
package ss.prod;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Stock operations for one document line. The _m_ fields must be set before each call, and every
 * statement's outcome is read through _sqlrowcount right after it runs.
 *
 * Carries one stock movement in its m_ fields, which the caller fills before calling a faz method.
 * Each faz method returns true on success. On a handled failure it returns false with _m_msgerro
 * set. On an exception it records the error under its own code and returns false.
 *
 * Stock movement logic for one document line at a time. Callers set the public _m_ fields, then
 * call a movement method. Failures return false and leave a message in _m_msgerro.
 *
 * Stock bookkeeping for one document line. Callers set the _m_ fields and _opstockactual first,
 * and the methods read them as input. Failure is reported by returning false, and some methods
 * also fill _m_msgerro.
 *
 * Stock posting for one document line. Callers fill the _m_ fields before calling; the methods
 * read and overwrite them as shared state.
 *
 * Stock posting helper. The m_* fields act as implicit inputs to each method and must be set
 * before the call. Methods return False with the reason in _m_msgerro, or log the caught exception
 * under a numeric code.
 *
 * Holds the state of one stock line as public fields set through the set* methods, and writes
 * reservations and checks conditions against the database in objsql.
 */
public class clsstock extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Table from sub name to method, shared by every instance. innerInitialize fills it once, from
     * the first instance's BA, and later instances reuse it instead of loading it again.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates this instance's BA on first use and then resets the class globals. _initialize calls
     * it, so calling _initialize again clears every field set before.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clsstock");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is called by reflection; otherwise the class_globals event
        // runs it. Either way every _m_ field returns to its default value.
        if (BA.isShellModeRuntimeCheck(ba)) 	this.getClass().getMethod("_class_globals", clsstock.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
/**
 * Outcome of one posted document line, built by _loadvaloreserros and read back by _geterrolinha.
 * nLin is the line number and IdLin the line id. CodigoErro is 1 for a failed line and 0 for a
 * posted one, as _actualizarstockdoc passes them.
 */
public static class _errolinha {
public boolean IsInitialized;
public int nLin;
public long IdLin;
public int CodigoErro;
public void Initialize() {
IsInitialized = true;
nLin = 0;
IdLin = 0L;
CodigoErro = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
 
    public anywheresoftware.b4a.keywords.Common __c = null;
    /**
     * Connection that every statement runs on; _initialize or _setadost supplies it. _sqlrowcount
     * reads the row count on this same connection, so all posting must go through it.
     */
    public anywheresoftware.b4j.objects.SQL _objsql = null;
    public String _sql_up_arm = "";
    /**
     * _sql_lp, _sql_td and _sql_ins_mov are filled by _prepararcomandos, which each operation
     * setter calls. _limparprocessamentos and _registamovproc run them with parameters.
     */
    public String _sql_lp = "";
    public String _sql_td = "";
    public String _sql_ins_mov = "";
    public String _sql_mov_base = "";
    public String _sql_mov_comtipo = "";
    /**
     * Message of the last failure. _registalocalerro writes the exception text only when this is
     * empty, so the first message set in a chain of calls survives. _reservagravar clears it on
     * entry.
     */
    public String _m_msgerro = "";
    public int _multimoerrolinha = 0;
    public long _multimoerroidlin = 0;
    public int _multimoerrocodigo = 0;
    /**
     * Holds one _errolinha for every line posted by _actualizarstockdoc, successes included.
     * _class_globals leaves it uninitialised, and _initialize initialises it.
     */
    public anywheresoftware.b4a.objects.collections.List _merros = null;
    /**
     * _m_actexi, _m_actqt and _m_actvalor come from the document type: existence posting, quantity
     * update and value update. The faz methods add quantity and value clauses to their UPDATEs
     * only when the matching flag is set.
     */
    public boolean _m_actexi = false;
    public boolean _m_actqt = false;
    public boolean _m_actvalor = false;
    /**
     * Set when the movement reverses an earlier one. The external-stock methods and the
     * linear-unit method then run their statements in the opposite direction.
     */
    public boolean _m_anular = false;
    public long _m_armazemid = 0L;
    public long _m_armazemproc = 0L;
    public double _m_cambiomoeda = 0;
    public boolean _m_cancelartudo = false;
    public boolean _m_circuito = false;
    public boolean _m_circuitoerro = false;
    public boolean _m_composto = false;
    public int _m_controlocompra = 0;
    public int _m_controlomargem = 0;
    public int _m_controlopvp = 0;
    public int _m_controlostockminimo = 0;
    /**
     * When set, the customer-return checks against accumulated sales go on the Produto row instead
     * of the warehouse row, even when warehouses are in use.
     */
    public boolean _m_creditoarmoff = false;
    public double _m_custosassociados = 0;
    public String _m_data = "";
    public String _m_dataentrega = "";
    public String _m_dataentregaenc = "";
    public double _m_desconto1 = 0;
    public double _m_desconto2 = 0;
    public long _m_docactual = 0L;
    public long _m_docproc = 0L;
    /**
     * Source lines processed by each destination line number. _inserirregprocessa walks the
     * entries of _m_linha, and _actualizarstockdoc adds and removes a temporary entry per line.
     */
    public ss.prod.clsprocessa _m_docprocessados = null;
    public long _m_docrefid = 0L;
    public int _m_docreftipo = 0;
    public String _m_elementodesc = "";
    public double _m_elementodim_x = 0;
    public double _m_elementodim_y = 0;
    public double _m_elementodim_z = 0;
    public double _m_elementoqt = 0;
    public long _m_entidade = 0L;
    public int _m_erro = 0;
    /**
     * When false, exits and returns carry WHERE conditions that refuse to take stock below what is
     * available. _actualizarstockdoc sets it true whenever controls are off, which drops those
     * conditions.
     */
    public boolean _m_existencianegativa = false;
    /**
     * Whether the ArmProd row is updated alongside Produto. _insereregistoprodutoarmazem sets it
     * true when a warehouse or a lot operation is given; _lancastock sets it false when warehouses
     * are not used.
     */
    public boolean _m_fazmovarmazem = false;
    /**
     * True when this line consumes quantity from a source line. _actualizastock then runs
     * _inserirregprocessa, and _inserirmovqtvalor completes the source's movement instead of
     * inserting a new one.
     */
    public boolean _m_fazproc = false;
    public boolean _m_gerestock = false;
    public long _m_idassociado = 0L;
    public long _m_idmoeda = 0L;
    public long _m_linactual = 0L;
    public long _m_linproc = 0L;
    public int _m_linha = 0;
    public long _m_loteid = 0L;
    public double _m_margemminima = 0;
    public Object _m_objbarra = null;
    /**
     * Lot operation code handled by _actualizarlote, matching the _enumoplt_ values. The faz
     * methods set it through _fazmovimentolote just before posting lots.
     */
    public int _m_oplotes = 0;
    /**
     * Packed operation of the source document type, 10 * TipoMovDoc + TipoStockDoc.
     * _vamosprocessaroque reads 0 and 10 as a stock source, 12 as an order and 16 as a proposal.
     */
    public int _m_opstockproc = 0;
    public boolean _m_opstockprocsoqt = false;
    public int _m_operacao = 0;
    public int _m_operacaocomposto = 0;
    public boolean _m_operacaoinventario = false;
    public int _m_origemproc = 0;
    public double _m_pmcvenda = 0;
    public double _m_preco = 0;
    public double _m_precomd = 0;
    public double _m_precoultcomp = 0;
    public boolean _m_precoultcompiva = false;
    public double _m_precoultcompmd = 0;
    /**
     * _m_procencomenda, _m_procentrega, _m_procproposta and _m_procstock describe the kind of
     * source this line processes. _vamosprocessaroque sets them, and the faz methods use them to
     * skip quantities the source already moved.
     */
    public boolean _m_procencomenda = false;
    public boolean _m_procentrega = false;
    public boolean _m_procproposta = false;
    public boolean _m_procreserva = false;
    public boolean _m_procstock = false;
    public long _m_produto = 0L;
    public long _m_produtopai = 0L;
    public double _m_qtassociada = 0;
    /**
     * Quantity of the composite product that its component list makes. Components scale by the
     * line quantity divided by this value, and 0 counts as 1.
     */
    public double _m_qtbaseproduto = 0;
    public String _m_refproduto = "";
    public boolean _m_referenciasinvalidas = false;
    public int _m_requisicao = 0;
    public boolean _m_reserva = false;
    /**
     * When set, reservations are kept per delivery date. Otherwise every reservation is stored and
     * summed under one fixed date text.
     */
    public boolean _m_reservadatas = false;
    public boolean _m_reservaproc = false;
    /**
     * Turns off the margin, price, purchase and stock checks. With it set, _inserirregprocessa
     * drops a failed source processing instead of failing the line.
     */
    public boolean _m_semcontrolo = false;
    public String _m_siglamoeda = "";
    public boolean _m_simular = false;
    public boolean _m_temarmazens = false;
    public int _m_tipoentidade = 0;
    /**
     * Set when the line carries a number of elements. _escrevemov then also updates the
     * linear-unit tables through _inseremovunidadelinear.
     */
    public boolean _m_unilinear = false;
    public double _m_valorili = 0;
    public double _m_valorilimd = 0;
    public double _m_valorliq = 0;
    public double _m_valorliqmd = 0;
    public int _m_nlinhaserro = 0;
    public double _m_qt = 0;
    public double _m_qtproc = 0;
    /**
     * Current stock operation, as one of the _enumopst values. _operacaostock recomputes it from
     * entity type, operation and requisition whenever one of their setters runs; _lancastock
     * dispatches on it and it is written to TipoOpMov.
     */
    public int _opstockactual = 0;
    /**
     * Last composite marker set while posting an associated product (3) or components (2). A
     * non-zero value makes the parent's own movement carry marker 1.
     */
    public int _m_lastopcomposto = 0;
    /**
     * Stock operation codes, assigned in _class_globals. The same numbers are stored in
     * Movimento.TipoOpMov and searched for by _registadevolucaofornecedor, so existing rows depend
     * on them.
     */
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
    public int _enumopstencsemstock = 0;
    public int _enumopstpropostacli = 0;
    public int _enumopstpropostafor = 0;
    /**
     * Lot operation codes, assigned in _class_globals. _actualizarlote switches on the literal
     * numbers 1 to 9, so these values and that switch must agree.
     */
    public int _enumopltnone = 0;
    public int _enumoplt_venda = 0;
    public int _enumoplt_devcliente = 0;
    public int _enumoplt_enccliente = 0;
    public int _enumoplt_compra = 0;
    public int _enumoplt_devfornecedor = 0;
    public int _enumoplt_saida = 0;
    public int _enumoplt_entrada = 0;
    public int _enumoplt_devinterna = 0;
    public int _enumoplt_transferencia = 0;
    public int _enumstatusin = 0;
    public int _enumstatusout = 0;
    /**
     * Ids of the source documents processed while the current document posts, without duplicates.
     * _fecharprocessamentos closes them once every line has posted.
     */
    public anywheresoftware.b4a.objects.collections.List _arraydocs = null;
    public b4a.example.dateutils _dateutils = null;
    public ss.prod.main _main = null;
    public ss.prod.starter _starter = null;
    public ss.prod.menu _menu = null;
    public ss.prod.verencomendas _verencomendas = null;
    public ss.prod.fazenc _fazenc = null;
    public ss.prod.selenc _selenc = null;
    public ss.prod.produto _produto = null;
    public ss.prod.config _config = null;
    public ss.prod.enchist _enchist = null;
    public ss.prod.inventario _inventario = null;
    public ss.prod.invlista _invlista = null;
    public ss.prod.lercodebar _lercodebar = null;
    public ss.prod.pesquisa _pesquisa = null;
    public ss.prod.rot _rot = null;
    public ss.prod.uiutils _uiutils = null;
    public ss.prod.verdoc _verdoc = null;
    public ss.prod.xuiviewsutils _xuiviewsutils = null;

/**
 * Completes the movement a source line already wrote instead of inserting a new one.
 * _registamovproc calls it with the movement id and the record built by _inserirmovqtvalor.
 * Returns true only when the chosen update touched a row.
 */
public boolean  _actualizamov(long _mmovid,ss.prod.clsregistomov _rmov) throws Exception{
String _sql = "";
boolean _sqlok = false;
double _pvp2 = 0;
try {
// Delivery processing: take the returned quantity off the movement
if (_m_procentrega) { 
_sqlok = _registaqtprocdevolucao(_mmovid);
if (_sqlok==__c.True) { 
_sql = "UPDATE Movimento SET QtOutMov = QtOutMov - "+rot._convertenumerosql(getActivityBA(),__c.Abs(_m_qt))+" WHERE IdMov = "+BA.NumberToString(_mmovid);
_objsql.ExecNonQuery(_sql);
_sqlrowcount();
// Revalues the remaining out quantity at the movement's own unit price. The QtOutMov >= 0
// condition makes a return larger than the delivery touch no row, which is reported as a failure.
_sql = "UPDATE Movimento SET ValOutMov = QtOutMov * PvpMov  WHERE IdMov = "+BA.NumberToString(_mmovid)+" AND QtOutMov >= 0 ";
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount()<1) { 
_m_msgerro = "Falha ao anular quantidade no movimento: "+_m_refproduto;
return false;
 };
 };
 }else {
// Unit price from the line's net value: 90 over 3 units gives 30. It stays 0 for a zero quantity
// instead of dividing by it.
_pvp2 = 0;
if (_m_qt!=0) { 
_pvp2 = _m_valorliq/(double)_m_qt;};
// When this line carries the value, the cost of sales on the source movement is cleared.
if (_m_actvalor) { 
_rmov._custovendasmov = 0;
 };
// Only values a movement that has not been valued yet
_sql = " UPDATE Movimento  SET ValInMov = "+rot._convertenumerosql(getActivityBA(),_rmov._valinmov)+", ValOutMov = "+rot._convertenumerosql(getActivityBA(),_rmov._valoutmov)+", IdDocValMov = "+BA.NumberToString(_rmov._iddocvalormov)+", IdLinDocValMov = "+BA.NumberToString(_rmov._idlindocvalormov)+", PVPMov = "+rot._convertenumerosql(getActivityBA(),_pvp2)+", CustoVendaMov = "+rot._convertenumerosql(getActivityBA(),_rmov._custovendasmov)+" WHERE IdMov = "+BA.NumberToString(_mmovid)+" AND ValInMov = 0 AND ValOutMov = 0 ";
// Because of the ValInMov = 0 AND ValOutMov = 0 condition, a movement already valued matches no
// row, and that is reported as a failure with the product reference.
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount()<1) { 
_m_msgerro = "Falha no processamento do movimento de stock do produto: "+_m_refproduto;
 }else {
_sqlok = __c.True;
 };
 };
 } 
       catch (Exception e22) {
			// Exceptions are recorded under code 1016 and reported as a failure.
			ba.setLastException(e22);_registalocalerro((int) (1016));
			return false;
 };
return _sqlok;
}
/**
 * Writes the lot movement rows and then updates the lot balances for the operation in _m_oplotes.
 * _fazmovimentolote sets that code just before calling.
 */
public boolean  _actualizarlote() throws Exception{
boolean _sqlok = false;
// The MovimentoLote rows come first. The balance updates below run only after at least one of them
// was inserted.
_sqlok = _inserirregistolote();
if (_sqlok) { 
// Dispatch on the batch operation type
switch (_m_oplotes) {
// Sales (1) and internal exits (6) add to the out quantity. Customer returns (2) add it negated,
// so a return of 2 lowers QtOutLote by 2.
case 1: 
_sqlok = _lotegosaida(__c.False);
 break;
case 2: 
_sqlok = _lotegosaida(__c.True);
 break;
// Purchases (4) and internal entries (7) add to the in quantity. Supplier returns (5) and internal
// returns (8) add to the returned quantity, and transfers (9) move quantity between warehouses.
case 4: 
_sqlok = _lotegocompra(__c.False);
 break;
case 5: 
_sqlok = _lotegodevolucao(__c.False);
 break;
case 6: 
_sqlok = _lotegosaida(__c.False);
 break;
case 7: 
_sqlok = _lotegocompra(__c.False);
 break;
case 8: 
_sqlok = _lotegodevolucao(__c.False);
 break;
case 9: 
_sqlok = _lotegotransferencia(__c.False);
 break;
// Any other code, such as 3 for customer orders, has no lot handling and only leaves a message.
default: 
_m_msgerro = "Operação Nº "+BA.NumberToString(_m_oplotes)+" é desconhecida no processamento de lotes.";
 break;
}
;
 };
return _sqlok;
}
public boolean _actualizarlotesdoc(long _iddoc, Object _lotes, Object _lotesTabelas, int _nrlotes, long _idlin, long _idloteproc, int _qtproc) throws Exception{
if (true) return Common.False;
return false;
}
/**
 * Recomputes PMCProduto, the product's average cost, from its accumulated values and quantities.
 * The configuration flag picks between two formulas.
 */
public boolean  _actualizarpmc() throws Exception{
String _sql = "";
try {
// Recalculates the product's average cost price
if (starter._myconfiguracao._pmccv) { 
// Net cost over stock not awaiting valuation. Entries 200, existence 100 and purchases 700 minus
// cost of sales 400 give 600; stock 20 with 5 awaiting valuation gives 15, so PMC is 40. The
// guards skip the update, keeping the old PMC, when the divisor is 0 or less or the value is
// negative.
_sql = "UPDATE Produto  SET PMCProduto = ( ValAcInProduto + ValAcExiProduto + ValAcCompProduto - ValAcCVProduto )  / ( QtStockProduto - QtPorValProduto )   WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND  ( QtStockProduto - QtPorValProduto ) > 0  AND ( ValAcInProduto + ValAcExiProduto + ValAcCompProduto - ValAcCVProduto ) >=0 ";
_objsql.ExecNonQuery(_sql);
 }else {
// Initial and purchase pools only: values 300 + 900 over quantities 10 + 30, with nothing awaiting
// valuation, give 30. A zero divisor matches no row and leaves PMC as it was.
_sql = "UPDATE Produto  SET PMCProduto = ( ValAcIniPMC + ValAcCompPMC )  / ( QtAcIniPMC + QtAcCompPMC - QtPorValProduto )   WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND  ( QtAcIniPMC + QtAcCompPMC - QtPorValProduto ) <> 0 ";
_objsql.ExecNonQuery(_sql);
 };
 } 
       catch (Exception e13) {
			ba.setLastException(e13);_registalocalerro((int) (1025));
			return false;
 };
// Returns true even when a guard matched no row. The faz methods call this after their own update
// and go on whatever it returns.
return __c.True;
}
/**
 * Posts every product line of document _docid. It reads the lines with their product, type and
 * source data, loads each one into the _m_ fields and calls _actualizastock. With
 * _actualizarnaomovidos only lines not yet moved are read, and they are marked moved on success.
 * Returns true only when every line posted and the processed documents were closed.
 */
public boolean _actualizarstockdoc(long _docid,ss.prod.clsnumeracao _tipodoc,ss.prod.clsprocessa _docsprocessados,int _tipoentidade,long _dataactualizacao,long _linhaid,int _requisicao,boolean _actualizarorigem,boolean _actualizarnaomovidos) throws Exception{
StringBuilderWrapper _sql = null;
SQL.ResultSetWrapper _rs = null;
int _erros = 0;
boolean _ok = false;
long _locallong = 0L;
String _lstraux = "";
double _locaaldbl = 0;
double _valorliq = 0;
double _preco = 0;
double _nel = 0;
int _localint = 0;
int _srv = 0;
int _exi = 0;
String _fordatetimedef = "";
try {
_setsimular(false);
// Clears the per-line outcomes left by a previous document, so _merros holds only this document's
// lines.
_limparlinhaserro();
_sql = new StringBuilderWrapper();
_sql.Initialize();
_sql.Append(" SELECT D.IdEntidade, M.Idproduto, M.QuantLinhaDoc");
_sql.Append(", M.LiquidoLinhaDoc, M.IliquidoLinhaDoc, M.Desc1LinhaDoc");
_sql.Append(", M.Desc2LinhaDoc, M.LiquidoLinhaDocMd, M.IliquidoLinhaDocMd");
_sql.Append(", M.PvpLinhaDoc, M.PvpLinhaDocMd, M.NUmLinhaDoc, M.IdLinhaDoc");
_sql.Append(", M.RefProduto, M.LinProcOrigem, M.DtLimiteEncLinhaDoc");
_sql.Append(", M.IdLinOrigem, M.QtProcOrigem, M.NumElemLinhaDoc");
_sql.Append(", M.DimXLinhaDoc, M.DimYLinhaDoc, M.DimZLinhaDoc");
_sql.Append(", M.DescElemLinhaDoc, M.IdDocOrigem");
_sql.Append(", M.AEspLinhaDoc, M.IvaIncLinhaDoc, M.TotIvaLinhaDoc, M.TotIvaLinhaDocMd");
_sql.Append(", P.ControlaStock, P.StockNegativo, M.FoiResLinhaDoc");
_sql.Append(", D.IdMoedaDocumento, D.CambioDocumento, BaseMoeda.CodMoeda");
_sql.Append(", CtrPVPMinProduto, CtrMargMinProduto, MargMinProduto, CtrStockProduto, PMCProduto");
// OpStockProc packs the source document type's operation as 10 * TipoMovDoc + TipoStockDoc, the
// same codes _vamosprocessaroque reads. For example, TipoMovDoc 1 with TipoStockDoc 2 gives 12.
_sql.Append(", (10 * BT.TipoMovDoc + BT.TipoStockDoc ) AS OpStockProc");
// For flags holding 0 or 1, OpStockProcSoQt is 1 only when the source type is a destination, moves
// stock, has TipoMovDoc 1, updates quantity but not value, and has TipoStockDoc 0, since ABS(x-1)
// is 1 only for x = 0.
_sql.Append(", (BT.DestTipoDoc * BT.MovStockDoc * BT.TipoMovDoc * ABS(BT.TipoStockDoc-1) * ABS(BT.ActValorDoc-1) * BT.ActQuantDoc ) AS OpStockProcSoQt");
_sql.Append(", M.IdArmazemLinhaDoc AS ArmazemOrigem, LinP.IdArmazemLinhaDoc AS ArmazemProc");
_sql.Append(", Abs(LinP.FoiResLinhaDoc) As FoiReservada");
_sql.Append(", LinP.DtLimiteEncLinhaDoc as DataEntrega, P.CompostoProduto, P.QtBaseCompostoProduto");
_sql.Append(", M.CustosAdicLinhaDoc, M.IdAssLinhaDoc, M.QtAssLinhaDoc, M.IdLote");
// Padding with fifty zeros makes position 49 exist even for a short or empty text, which then
// reads as '0'. The same applies to position 10 of OpcoesTipoDoc below.
_sql.Append(", SUBSTRING(T.Extra3Doc + replicate('0',50),49,1) AS UseComposto");
_sql.Append(", T.ServicoTipoDoc AS ReqExterna");
_sql.Append(", SUBSTRING(T.OpcoesTipoDoc + replicate('0',50),10,1) AS IgnoraArmCredito");
_sql.Append(", DocP.TipoOriDocumento AS TipoOrigem, M.IdRefLinhaDoc AS RefID, M.TipoRefLinhaDoc AS TipoRef");
_sql.Append(" FROM Documento AS D");
_sql.Append(" LEFT JOIN LinhaDocumento AS M ON D.IdDocumento = M.IdDocumento");
_sql.Append(" LEFT JOIN TipoDocumento AS T ON D.IdTipoDoc = T.IdTipoDoc");
_sql.Append(" LEFT JOIN Produto AS P ON M.IdProduto = P.IdProduto");
_sql.Append(" LEFT JOIN Documento AS DocP ON M.IdDocOrigem = DocP.IdDocumento");
_sql.Append(" LEFT JOIN LinhaDocumento AS LinP ON M.IdLinOrigem = LinP.IdLinhaDoc");
_sql.Append(" LEFT JOIN TipoDocumento AS BT ON DocP.IdTipoDoc = BT.IdTipoDoc");
_sql.Append(" LEFT JOIN Moeda AS BaseMoeda ON D.IdMoedaDocumento = BaseMoeda.IdMoeda");
// The document id goes as a parameter. M.IdProduto > 0 leaves out lines without a product.
_sql.Append(" WHERE D.IdDocumento = ? AND M.IdProduto > 0");
if (_actualizarnaomovidos) {
_sql.Append(" AND M.JaMovStockLinhaDoc = 0");
}
_sql.Append(" ORDER BY M.NumLinhaDoc");
_rs = new SQL.ResultSetWrapper();
_rs = _objsql.ExecQuery2(_sql.ToString(),Common.ArrayToList(new Object[]{Long.valueOf(_docid)}));

// Document-level settings are loaded once, on the first row. The loop below reuses that row before
// reading the next one.
if (_rs.NextRow()) {
_setactexi(_tipodoc._actexi);
_setactqt(_tipodoc._actquantidade);
_setactvalor(_tipodoc._actvalor);
// _setoperacao, _settipoentidade and _setrequisicao each recompute _opstockactual from all three
// values. The last of them to run here therefore leaves the right operation.
_setoperacao(_tipodoc._operacaostock);
// The global date format switches to yyyy-MM-dd only while the update date is formatted, so
// _m_data holds year-month-day text as the SQL comparisons expect. The previous format is restored
// right after.
_fordatetimedef = DateTime.getDateFormat();
DateTime.setDateFormat("yyyy-MM-dd");
_setdata(DateTime.Date(_dataactualizacao));
DateTime.setDateFormat(_fordatetimedef);
_setdocactual(_docid);
_settipoentidade(_tipoentidade);
_setrequisicao(_tipodoc._requisicao);
// Empties the list of processed documents, so _fecharprocessamentos closes only the documents this
// one processes.
_prepararprocessamento();
_setdocprocessados(_docsprocessados);

_ok = true;
_erros = 0;
// The NextRow above already read the first row; each further pass reads the next one, and the loop
// ends when none is left.
for (boolean _temlinha = true; _temlinha; _temlinha = _rs.NextRow()) {
_setentidade(_rs_int(_rs,"IdEntidade"));
_locallong = _rs_long(_rs,"IdProduto");
_locaaldbl = _rs_dbl(_rs,"QuantLinhaDoc");
_valorliq = _rs_dbl(_rs,"LiquidoLinhaDoc");
_preco = _rs_dbl(_rs,"PvpLinhaDoc");
if (_locallong>0) {
// the last two digits of AEspLinhaDoc hold the service and existence flags
_lstraux = _right("000"+BA.NumberToString(_rs_int(_rs,"AEspLinhaDoc")),3);
// Example: AEspLinhaDoc 12 pads to 00012, whose last three characters are 012, so _exi is 2 and
// _srv is 1. A value of 1 gives 001, so _exi is 1 and _srv is 0. Left-padding makes both positions
// exist for one-digit values.
_exi = (int)(Double.parseDouble(_lstraux.substring(2,3)));
_srv = (int)(Double.parseDouble(_lstraux.substring(1,2)));
// Warehouse use comes from the configuration and is set for each line. The warehouse itself is the
// line's own IdArmazemLinhaDoc.
_settemarmazens(starter._myconfiguracao._temarmazens);
_setarmazemid(_rs_int(_rs,"ArmazemOrigem"));
_setproduto(_locallong);
_setqt(_locaaldbl);
_setloteid(_rs_long(_rs,"IdLote"));
_setqtassociada(_rs_dbl(_rs,"QtAssLinhaDoc"));
_setcustosassociados(_rs_dbl(_rs,"CustosAdicLinhaDoc"));
_setidassociado(_rs_long(_rs,"IdAssLinhaDoc"));
_setvalorliq(_valorliq);
_setpreco(_preco);
_setlinha(_rs_int(_rs,"NumLinhaDoc"));
_setlinactual(_rs_long(_rs,"IdLinhaDoc"));
_setrefproduto(_rs_str(_rs,"RefProduto").trim());
_setvalorili(_rs_dbl(_rs,"IliquidoLinhaDoc"));
_setvalorliqmd(_rs_dbl(_rs,"LiquidoLinhaDocMd"));
_setvalorilimd(_rs_dbl(_rs,"IliquidoLinhaDocMd"));
_setprecoultcompiva(_rs_int(_rs,"IvaIncLinhaDoc")==1);
_setdesconto1(_rs_dbl(_rs,"Desc1LinhaDoc"));
_setdesconto2(_rs_dbl(_rs,"Desc2LinhaDoc"));
_setprecomd(_rs_dbl(_rs,"PvpLinhaDocMd"));
_setidmoeda(_rs_int(_rs,"IdMoedaDocumento"));
_setcambiomoeda(_rs_dbl(_rs,"CambioDocumento"));
_setsiglamoeda(_rs_str(_rs,"CodMoeda").trim());
// Source processing happens only when the line is linked to a source line and the caller asked to
// update sources.
_setfazproc(_rs_int(_rs,"LinProcOrigem")==1 && _actualizarorigem);
// Counts the processing entries the caller already registered for this line. With none, one is
// built from the row data below and removed again after posting.
_localint = _docsprocessados._numerodocprocessados(_getlinha());
_setorigemproc(_rs_int(_rs,"TipoOrigem"));
_setdocproc(_rs_long(_rs,"IdDocOrigem"));
_setlinproc(_rs_long(_rs,"IdLinOrigem"));
_setqtproc(_rs_dbl(_rs,"QtProcOrigem"));
_setarmazemproc(_rs_int(_rs,"ArmazemProc"));
_setopstockproc(_rs_int(_rs,"OpStockProc"));
// A proposal source cannot be consumed beyond this line: with 10 proposed and 6 on the line, only
// 6 is processed.
if (_getopstockproc()==16 && _getqtproc()>_getqt()) {
_setqtproc(_getqt());
}
_setopstockprocsoqt(_rs_int(_rs,"OpStockProcSoQt")==1);
_setdataentrega(_rs_str(_rs,"DataEntrega").trim());
_setreservaproc(Common.Abs(_rs_int(_rs,"FoiReservada"))==1);
_setpmcvenda(_rs_dbl(_rs,"PMCProduto"));
if (_localint==0) {
_docsprocessados._inserirprocessamento(_getlinha(),_getdocproc(),_getlinproc(),_getqtproc());
}
// With controls on, the margin and price checks need both the product flag and the document type
// flag. They are off for existence lines, since Abs(1 - _exi) is 0 when _exi is 1.
if (Common.Not(_m_semcontrolo)) {
_setcontrolomargem((int) (_rs_int(_rs,"CtrMargMinProduto")*_tipodoc._controlamargemminima*Common.Abs((1-_exi))));
_setcontrolopvp((int) (_rs_int(_rs,"CtrPVPMinProduto")*_tipodoc._controlapvpminimo*Common.Abs((1-_exi))));
_setcontrolostockminimo(_rs_int(_rs,"CtrStockProduto"));
_setmargemminima(_rs_dbl(_rs,"MargMinProduto"));
// Purchase conditions are checked only for non-service lines of document types that ask for the
// check.
if (_tipodoc._validarcompra && _srv==0) {
_setcontrolocompra(1);
}else {
_setcontrolocompra(0);
}
_setgerestock(_rs_int(_rs,"ControlaStock")==1);
_setexistencianegativa(_rs_int(_rs,"StockNegativo")==1);
}else {
_setcontrolocompra(0);
_setcontrolomargem(0);
_setcontrolopvp(0);
_setcontrolostockminimo(0);
_setgerestock(false);
_setexistencianegativa(true);
}
_setcreditoarmoff(_rs_int(_rs,"IgnoraArmCredito")==1);
_nel = _rs_dbl(_rs,"NumElemLinhaDoc");
// A line with elements is posted to the linear-unit tables as well.
_setunilinear(_nel>0);
_setelementoqt(_nel);
_setelementodim_x(_rs_dbl(_rs,"DimXLinhaDoc"));
_setelementodim_y(_rs_dbl(_rs,"DimYLinhaDoc"));
_setelementodim_z(_rs_dbl(_rs,"DimZLinhaDoc"));
_setelementodesc(_rs_str(_rs,"DescElemLinhaDoc").trim());
_setreserva(_rs_int(_rs,"FoiResLinhaDoc")!=0);
_setdataentregaenc(_rs_str(_rs,"DtLimiteEncLinhaDoc").trim());
// A composite product is exploded into its components unless position 49 of the type's Extra3Doc
// is 1.
_setcomposto(_rs_int(_rs,"CompostoProduto")==1 && _rs_int(_rs,"UseComposto")!=1);
_setqtbaseproduto(_rs_dbl(_rs,"QtBaseCompostoProduto"));
// When the source delivery date is shorter than a full date, as when it is empty, the document
// date is used, so reservation lookups always have a date.
if (_getdataentrega().length()<8) {
_setdataentrega(_getdata());
}
_setdocrefid(_rs_long(_rs,"RefID"));
_setdocreftipo(_rs_int(_rs,"TipoRef"));
// A failed line doesn't stop the loop. Each line's outcome is recorded and failures counted, and
// the remaining lines are still posted.
_ok = _actualizastock();
// Removes the temporary processing entry added above, so the caller's list keeps only its own
// entries.
if (_localint==0) {
_docsprocessados._eliminarlinha(_getlinha());
}
if (!_ok) {
_loadvaloreserros(_getlinha(),_getlinactual(),1);
_erros++;
}else {
_loadvaloreserros(_getlinha(),_getlinactual(),0);
}
}
}
_rs.Close();
// Source documents are closed only when every line posted; a failure there counts as one error.
if (_erros==0 && !_fecharprocessamentos()) {
_erros = 1;
}
}else {
_rs.Close();
_ok = _actualizarnaomovidos;
_erros = 0;
}
if (_erros>0) {
_ok = false;
}
// On success in "not moved" mode, the product lines of the document that were not yet moved are
// flagged as moved.
if (_ok && _actualizarnaomovidos) {
_objsql.ExecNonQuery2("UPDATE LinhaDocumento SET JaMovStockLinhaDoc = 1"+" WHERE IdDocumento = ?"+" AND IdProduto > 0 AND JaMovStockLinhaDoc = 0",Common.ArrayToList(new Object[]{Long.valueOf(_docid)}));
}
return _ok;
}
catch (Exception e) {
ba.setLastException(e);
// The exception text follows a fixed heading on a new line. Unlike most methods here, no numeric
// code is recorded.
_m_msgerro = "FALHA AO GRAVAR STOCK"+Common.CRLF+Common.LastException(getActivityBA()).getMessage();
return false;
}
}
    /**
     * Posts the line held in the _m_ fields. It checks the PMC block date, consumes source lines,
     * posts the associated product and, for composites, each component, then posts the line itself
     * through _lancastock. Returns false with _m_msgerro set on the first failure.
     */
    public boolean _actualizastock() throws Exception {
        try {
            _m_cancelartudo = false;
            _m_anular = false;
            // The PMC block date must load first; without it no line is posted.
            if (Common.Not(starter._myconfiguracao._getpmcdata())) {
                _m_msgerro = "Falha ao obter Data de Bloqueio de PMC...";
                return false;
            }
            // Lines dated before the PMC block date are refused, except orders and proposals,
            // which don't change average cost. Both dates are converted through _cvtextodata
            // before comparing.
            if (rot._cvtextodata(getActivityBA(), _m_data)
                    < rot._cvtextodata(getActivityBA(), starter._myconfiguracao._pmcdata)
                    && Common.Not(_movimentodeencomenda()) && Common.Not(_movimentodeproposta())) {
                _m_msgerro = "Data do movimento inferior \u00e0 Data de Bloqueio de PMC";
                return false;
            }
            // The line's unit price is kept as the last purchase price before _m_preco becomes the
            // net unit price below.
            _m_precoultcomp = _m_preco;
            _m_precoultcompmd = _m_precomd;
            // Net unit price: a net value of 90 over 3 units gives 30. A zero quantity gives 0
            // instead of dividing.
            double qt = _m_qt;
            if (qt == 0.0) {
                _m_preco = 0.0;
            } else {
                _m_preco = _m_valorliq / qt;
            }
            boolean ok;
            // Entity type 5 skips source processing entirely. For every other type the delivery
            // and reservation flags are reset, and _vamosprocessaroque decides what kind of source
            // this line processes.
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
                // Composite markers start at 0 for every line; _lancarassociados and the component
                // loop set them.
                _m_operacaocomposto = 0;
                _m_lastopcomposto = 0;
                _m_produtopai = 0L;
                // The associated product is posted before the line itself; its failure stops the
                // line without posting it.
                if (!_lancarassociados()) {
                    return false;
                }
                // The parent's quantities, values and controls are saved because each component is
                // posted through the same fields. Purchase, margin and price checks are turned off
                // for components.
                if (_m_composto && _executacomposicao()) {
                    // Save the parent product's state while its components are posted
                    long savedProduto = _m_produto;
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
                    _m_controlocompra = 0;
                    _m_controlomargem = 0;
                    _m_controlopvp = 0;
                    _m_margemminima = 0.0;
                    // Total value of one parent unit's components, used as the divisor for sharing
                    // the line value. -1 means the query failed.
                    double custoTotal = _custototalcompostovalor();
                    if (custoTotal != -1.0) {
                        String sql;
                        // Type 2 references use the composition stored for the referenced line in
                        // ProdutoPCT. Otherwise the product's standard composition is used,
                        // limited to components flagged to move stock. ValorLinha is quantity
                        // times the price kind chosen by TPProdutoComposto.
                        if (_m_docreftipo == 2) {
                            sql = " SELECT P.Refproduto, IdProdutoCompoe, PCT.QtPCT AS QtProdutoComposto, P.ControlaStock, P.StockNegativo, PC.OpStProdutoComposto, QtPCT * CASE PC.TPProdutoComposto WHEN 0 THEN PC.PrProdutoComposto WHEN 1 THEN P.PVPProduto WHEN 2 THEN P.PVP1Produto WHEN 3 THEN P.PVP2Produto WHEN 4 THEN P.PVP3Produto WHEN 5 THEN P.PUCProduto WHEN 6 THEN P.PMCProduto ELSE 0 END AS ValorLinha FROM ProdutoPCT AS PCT INNER JOIN ProdutoComposto AS PC ON (PCT.IdProd = PC.Idproduto AND PCT.IdProdPCT = PC.IdprodutoCompoe) INNER JOIN Produto AS P ON PC.IdProdutoCompoe = P.IdProduto WHERE PC.IdProduto = "
                                    + BA.NumberToString(_m_produtopai) + " AND PCT.IdlinPM = "
                                    + BA.NumberToString(_m_docrefid) + " ORDER BY Linha";
                        } else {
                            sql = " SELECT P.Refproduto, IdProdutoCompoe, QtProdutoComposto, P.ControlaStock, P.StockNegativo, PC.OpStProdutoComposto, QtProdutoComposto * CASE PC.TPProdutoComposto WHEN 0 THEN PC.PrProdutoComposto WHEN 1 THEN P.PVPProduto WHEN 2 THEN P.PVP1Produto WHEN 3 THEN P.PVP2Produto WHEN 4 THEN P.PVP3Produto WHEN 5 THEN P.PUCProduto WHEN 6 THEN P.PMCProduto ELSE 0 END AS ValorLinha FROM ProdutoComposto AS PC INNER JOIN Produto AS P ON PC.IdProdutoCompoe = P.IdProduto WHERE PC.IdProduto = "
                                    + BA.NumberToString(_m_produtopai) + " AND OpStProdutoComposto = 1 ORDER BY Linha";
                        }
                        SQL.ResultSetWrapper wrapper = _objsql.ExecQuery(sql);
                        // Components are read into a list and the result set closed before
                        // posting, since posting runs its own statements and row counts on the
                        // same connection.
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
                            for (int index = 1; index <= count; index++) {
                                Map map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                        (java.util.Map) componentes.Get(index - 1));
                                if (_m_semcontrolo) {
                                    _m_gerestock = false;
                                    _m_existencianegativa = true;
                                } else {
                                    _m_gerestock = rot._nzint(getActivityBA(), map.Get("ControlaStock")) == 1;
                                    _m_existencianegativa = rot._nzint(getActivityBA(), map.Get("StockNegativo")) == 1;
                                }
                                double qtComponente = BA.ObjectToNumber(map.Get("QtProdutoComposto"));
                                double qtBase = _m_qtbaseproduto;
                                // Component quantity scales with the line: 6 parents over a base
                                // of 2, with 3 of the component per base, gives 9.
                                _m_qt = savedQt / (qtBase == 0.0 ? 1.0 : qtBase) * qtComponente;
                                double valorLinha = BA.ObjectToNumber(map.Get("ValorLinha"));
                                // The last component takes the rounding remainder
                                if (index == count) {
                                    _m_valorliq = savedValorLiq - valorAcumulado;
                                } else {
                                    // Every component but the last gets its share of the net
                                    // value, rounded to the configured decimals: 20 of a total
                                    // cost of 50 on a net value of 200 gives 80. A zero total
                                    // gives 0 here, so the last component takes the whole value.
                                    _m_valorliq = Common.Round2(
                                            (custoTotal == 0.0 ? 0.0 : valorLinha / custoTotal) * savedValorLiq,
                                            starter._myconfiguracao._ncasasdecimais);
                                    valorAcumulado += _m_valorliq;
                                }
                                // Unit price of the component; with a zero quantity the value
                                // itself is used.
                                if (_m_qt != 0.0) {
                                    _m_preco = _m_valorliq / _m_qt;
                                } else {
                                    _m_preco = _m_valorliq;
                                }
                                // The processed quantity scales by the component quantity only,
                                // without the base division applied to _m_qt.
                                _m_qtproc = savedQtProc * qtComponente;
                                _m_produto = BA.ObjectToLongNumber(map.Get("IdProdutoCompoe"));
                                String refProduto = BA.ObjectToString(map.Get("RefProduto"));
                                if (refProduto == null) {
                                    refProduto = "";
                                }
                                _m_refproduto = refProduto.trim();
                                _m_loteid = 0L;
                                // Marker 2 flags component movements, stored with the parent id in
                                // PCOpMov and IdProdPaiMov.
                                _m_operacaocomposto = 2;
                                _m_lastopcomposto = 2;
                                ok = _lancastock();
                                // The first failing component stops the loop; the parent's fields
                                // are still restored below.
                                if (!ok) {
                                    break;
                                }
                            }
                        }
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
                        // After components or an associated product, the parent's own movement is
                        // flagged with marker 1.
                        if (_m_lastopcomposto != 0) {
                            result = true;
                            _m_operacaocomposto = 1;
                        } else {
                            result = true;
                        }
                        // The parent id is cleared before the parent is posted below, so only
                        // component movements carry it.
                        _m_produtopai = 0L;
                    } else {
                        // A failed cost query stops the line: ok becomes false, so nothing more is
                        // posted and false is returned.
                        ok = false;
                        result = true;
                    }
                } else {
                    result = true;
                }
                // The line itself is posted last, and only after every component succeeded.
                if (ok) {
                    ok = _lancastock();
                }
            } else {
                result = true;
            }
            // _m_cancelartudo set by any step during posting turns the result into false.
            if (ok && !_m_cancelartudo) {
                return result;
            }
            return false;
        } catch (Exception e) {
            ba.setLastException(e);
            // Exceptions are recorded under code 1001 and reported as a failed line.
            _registalocalerro(1001);
            return false;
        }
    }

    /**
     * Adds a source document id to _arraydocs once, initialising the list when needed. An id
     * already present is skipped, so a document processed by several lines is closed only once.
     */
    public String _addprocessamento(long docId) throws Exception {
        if (!_arraydocs.IsInitialized()) {
            _arraydocs.Initialize();
        }
        int last = _arraydocs.getSize() - 1;
        for (int k = 0; k <= last; k++) {
            if (BA.ObjectToLongNumber(_arraydocs.Get(k)) == docId) {
                return "";
            }
        }
        _arraydocs.Add(docId);
        return "";
    }

    /**
     * Resets every field to its default and assigns the operation codes. innerInitialize runs it,
     * so _initialize always leaves a fresh object.
     */
    public String _class_globals() throws Exception {
        // A placeholder connection until _initialize or _setadost supplies the real one.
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
        // A fresh, empty processing list; _actualizarstockdoc replaces it with the caller's list.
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
        // Stock operation codes. -1 means no operation, and there is no code 16. Existence
        // movements also store 0 in TipoOpMov.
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
        // Lot operation codes 1 to 9, as _actualizarlote and _fazmovimentolote use them.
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
        // Left uninitialised until _prepararprocessamento or _addprocessamento initialises it.
        // _listaprocessamentos treats that state as an empty list.
        _arraydocs = new List();
        return "";
    }

    /**
     * Returns the value of one unit of _m_produtopai's components, each counted as quantity times
     * the price chosen by TPProdutoComposto, with the same source rule as the component query in
     * _actualizastock. Returns 0 when there are no components and -1 on error.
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
            // Type 2 needs the referenced line id as a second parameter.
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
                if (valor != null && valor.length() > 0) {
                    custoComposto = Double.parseDouble(valor);
                }
            }
            wrapper.Close();
            return custoComposto;
        } catch (Exception e) {
            ba.setLastException(e);
            // Errors are recorded under code 9013 and returned as -1, which _actualizastock treats
            // as a failed line.
            _registalocalerro(9013);
            return -1.0;
        }
    }
/**
 * Logs a reorder request in EncomendaProduto when this movement would leave stock at or below the
 * product's reorder point or minimum. The test runs on the product and, with warehouses, on the
 * line's warehouse. It runs before the stock update, so the movement's quantity is subtracted in
 * the test.
 */
public boolean  _efectuacontrolostockminimo() throws Exception{
try {
// Only movements that change quantity and don't consume a reservation are tested.
if (Common.Not(_m_procreserva) && _m_actqt) { 
String _qt = rot._convertenumerosql(getActivityBA(),Common.Abs(_m_qt));
// No-op update: its row count tells whether the stock is at or below the reorder point or the minimum
String _whereproduto = " SET Registo = Registo  WHERE CtrStockProduto = 1 AND ( "+"( QtStockProduto - QtResproduto - "+_qt+" ) <= PontoEncProduto "+" OR "+"( QtStockProduto - QtResproduto - "+_qt+" ) <= StockMinProduto "+") "+" AND IdProduto = "+BA.NumberToString(_m_produto);
// Example: stock 10 with 2 reserved and an exit of 5 leaves 3, so a reorder point of 4 matches and
// a request is logged. Products with CtrStockProduto other than 1 never match.
String _queryarmprod = " UPDATE ArmProd "+_whereproduto+" AND IdArmazem  = "+BA.NumberToString(_m_armazemid);
String _query = " UPDATE Produto "+_whereproduto;
_objsql.ExecNonQuery(_query);
if ((int) _sqlrowcount()>0) { 
// Product-level requests are logged with warehouse 0, apart from the per-warehouse requests below.
_query = " INSERT INTO EncomendaProduto "+" ( IdProduto, IdArmazem, IdLinha, IdDocumento, Registo, ControloUser, ControloData ) "+" VALUES ( "+BA.NumberToString(_m_produto)+", 0, "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_docactual)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+" ) ";
_objsql.ExecNonQuery(_query);
}
if (_m_temarmazens) { 
_objsql.ExecNonQuery(_queryarmprod);
if ((int) _sqlrowcount()>0) { 
_query = " INSERT INTO EncomendaProduto "+" ( IdProduto, IdArmazem, IdLinha, IdDocumento, Registo, ControloUser, ControloData ) "+" VALUES ( "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_m_armazemid)+", "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_docactual)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+" ) ";
_objsql.ExecNonQuery(_query);
}
}
}
// Returns true whether or not a request was logged; only an exception, recorded under code 1130,
// gives false.
return true;
} 
catch (Exception e) {
ba.setLastException(e);
_registalocalerro(1130);
return false;
}
}
/**
 * Inserts the Movimento row described by _registo and requires exactly one row inserted. Dates and
 * user arrive already formatted as SQL text.
 */
public boolean  _escrevemov(clsregistomov _registo) throws Exception{
try {
String _query = " INSERT INTO Movimento ( IdProduto, TipoEntMov, IdEntidade, DataMov,  TipoOpMov, QtInMov, QtOutMov, PvPMov, ValInMov, ValOutMov, IdDocQtMov, IdDocValMov,  IdLinDocQtMov, IdLinDocValMov, CustoVendaMov, IntCTBMov, ControloUser, ControloData, Registo,  ActCVMov, ProcMov, IdArmazemMov, PCOpMov, IdProdPaiMov, IdLote )  VALUES ( "+BA.NumberToString(_registo._idproduto)+", "+BA.NumberToString(_registo._tipoentmov)+", "+BA.NumberToString(_registo._identidade)+", "+_registo._datamov+", "+BA.NumberToString(_registo._tipoopstock)+", "+rot._convertenumerosql(getActivityBA(),_registo._qtinmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._qtoutmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._pvpmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._valinmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._valoutmov)+", "+BA.NumberToString(_registo._iddocqtmov)+", "+BA.NumberToString(_registo._iddocvalormov)+", "+BA.NumberToString(_registo._idlindocqtmov)+", "+BA.NumberToString(_registo._idlindocvalormov)+", "+rot._convertenumerosql(getActivityBA(),_registo._custovendasmov)+", "+BA.NumberToString(_registo._intctbmov)+", "+_registo._controlouser+", "+_registo._controlodata+", "+_registo._registo+", 0, 0, "+BA.NumberToString(_registo._idarmazem)+", "+BA.NumberToString(_registo._opcomposto)+", "+BA.NumberToString(_registo._produtopai)+", "+BA.NumberToString(_registo._loteid)+") ";
// ActCVMov and ProcMov are written as 0 in every new movement.
_objsql.ExecNonQuery(_query);
boolean _ok = true;
// Anything but one inserted row fails with the I31 message naming the product reference.
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "(I31)-Falha ao adiccionar um novo movimento à Referência ["+_m_refproduto+"]";
_ok = false;
}
else if (_registo._tipoentmov==3) { 
// Entity type 3: also write the mirrored movement, with entity and warehouse and in/out swapped
_query = " INSERT INTO Movimento ( IdProduto, TipoEntMov, IdEntidade, DataMov,  TipoOpMov, QtInMov, QtOutMov, PvPMov, ValInMov, ValOutMov, IdDocQtMov, IdDocValMov,  IdLinDocQtMov, IdLinDocValMov, CustoVendaMov, IntCTBMov, ControloUser, ControloData, Registo,  ActCVMov, ProcMov, IdArmazemMov, PCOpMov, IdProdPaiMov, IDLote )  VALUES ( "+BA.NumberToString(_registo._idproduto)+", "+BA.NumberToString(_registo._tipoentmov)+", "+BA.NumberToString(_registo._idarmazem)+", "+_registo._datamov+", "+BA.NumberToString(_registo._tipoopstock)+", "+rot._convertenumerosql(getActivityBA(),_registo._qtoutmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._qtinmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._pvpmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._valoutmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._valinmov)+", "+BA.NumberToString(_registo._iddocqtmov)+", "+BA.NumberToString(_registo._iddocvalormov)+", "+BA.NumberToString(_registo._idlindocqtmov)+", "+BA.NumberToString(_registo._idlindocvalormov)+", "+rot._convertenumerosql(getActivityBA(),_registo._custovendasmov)+", "+BA.NumberToString(_registo._intctbmov)+", "+_registo._controlouser+", "+_registo._controlodata+", "+_registo._registo+", 0, 0, "+BA.NumberToString(_registo._identidade)+", "+BA.NumberToString(_registo._opcomposto)+", "+BA.NumberToString(_registo._produtopai)+", "+BA.NumberToString(_registo._loteid)+") ";
// Example: a transfer of 5 from warehouse A to B writes an out of 5 at A with entity B, and this
// mirrored row, an in of 5 at B with entity A.
_objsql.ExecNonQuery(_query);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "(I31)-Falha ao adiccionar um novo movimento à Referência ["+_m_refproduto+"]";
_ok = false;
}
}
// Lines with elements also update linear-unit stock, but only after the movement rows were
// written.
return _m_unilinear && _ok ? _inseremovunidadelinear() : _ok;
} 
catch (Exception e) {
ba.setLastException(e);
_registalocalerro(1020);
return false;
}
}
/**
 * Tells _actualizastock whether to explode a composite into its components: never during
 * inventory, nor for warehouse transfers, orders or proposals.
 */
public boolean  _executacomposicao() throws Exception{
if (Common.Not(_m_operacaoinventario)) { 
// switchObjectToInt gives the index of the first matching code, or -1 for none, which falls to the
// default case.
switch (BA.switchObjectToInt(_opstockactual,_enumopstarmazem,_enumopstencomendacliente,_enumopstencomendafornecedor,_enumopstencomendainterna,_enumopstpropostacli,_enumopstpropostafor)) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
 break; 
default: 
return true;
}
}
return false;
}
/**
 * Associated products are posted for every operation except orders and proposals, which move no
 * stock.
 */
public boolean  _executamovimentoassociado() throws Exception{
switch (BA.switchObjectToInt(_opstockactual,_enumopstencomendacliente,_enumopstencomendafornecedor,_enumopstencomendainterna,_enumopstpropostacli,_enumopstpropostafor)) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
return false;
}
return true;
}
/**
 * Posts a purchase. It adds quantity and value to the product and warehouse rows, records the
 * supplier's last purchase, writes the movement and, for lots, the lot movement. Returns false on
 * a refused purchase condition or an update that doesn't touch its row.
 */
public boolean  _fazcompra() throws Exception{
try {
boolean _ok;
// Purchase conditions are checked only when the line's purchase control is on.
if (_m_controlocompra==0) { 
_ok = true;}
else {
_ok = _verificarautorizacaocompra();}
if (_ok) { 
String _querytmp = rot._convertenumerosql(getActivityBA(),_m_preco);
String _querytmpartm = rot._convertenumerosql(getActivityBA(),_m_valorliq);
String _qt = rot._convertenumerosql(getActivityBA(),_m_qt);
// The product SET clause and the warehouse SET clause are built side by side; the PMC pools exist
// only on the product.
String _query = " SET ExportProduto = 0, DtUltCompProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
String _updatesql = " SET DtUltCompProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
// Quantity is added only when this line moves it, since with _m_procstock the source already added
// it. Without a value the quantity waits in QtPorValProduto: 10 units received unvalued add 10
// there.
if (_m_actqt && Common.Not(_m_procstock)) { 
_query = _query+", AcQtCompProduto = AcQtCompProduto + "+_qt+", QtStockProduto = QtStockProduto  +  "+_qt+", QtAcCompPMC = QtAcCompPMC + "+_qt;
_updatesql = _updatesql+", AcQtCompProduto = AcQtCompProduto + "+_qt+", QtStockProduto = QtStockProduto  +  "+_qt;
if (Common.Not(_m_actvalor)) { 
_query = _query+", QtPorValProduto = QtPorValProduto + "+_qt;
_updatesql = _updatesql+", QtPorValProduto = QtPorValProduto + "+_qt;
}
}
// Values go into the purchase and PMC pools, and the unit purchase price is replaced by this
// line's net unit price.
if (_m_actvalor) { 
_query = _query+", ValAcCompProduto = ValAcCompProduto + "+_querytmpartm+", ValAcCompPMC = ValAcCompPMC + "+_querytmpartm;
_updatesql = _updatesql+", ValAcCompProduto = ValAcCompProduto + "+_querytmpartm;
if ((_m_procstock || _m_actqt) && _m_actvalor) { 
_query = _query+", PUCProduto = "+_querytmp;
_updatesql = _updatesql+", PUCProduto = "+_querytmp;
}
// Valuing a source that already moved the quantity clears it from the pending count: the invoice
// for those 10 units removes the 10.
if (_m_procstock) { 
_query = _query+", QtPorValProduto = QtPorValProduto - "+_qt;
_updatesql = _updatesql+", QtPorValProduto = QtPorValProduto - "+_qt;
}
}
// The supplier's last purchase is recorded first; if that fails no stock row is updated.
_ok = _registacomprafornecedor();
if (_ok) { 
_query = " UPDATE Produto "+_query+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_updatesql = " UPDATE ArmProd "+_updatesql+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
_objsql.ExecNonQuery(_query);
int _rowcount = (int) _sqlrowcount();
// PMC is recomputed only after a valued update changed the product row.
if (_rowcount>0) { 
if (_m_actvalor && _m_actvalor) { 
_actualizarpmc();
}
}
// The product row must match exactly once before the movement is written.
if (_rowcount!=1) { 
_m_msgerro = "Falha na actualização da ficha do produto ["+_m_refproduto+"]";
_ok = false;
}else {
_ok = _inserirmovqtvalor();
// The warehouse row is updated after the movement, and only when warehouse posting is on for the
// line.
if (_ok && _m_fazmovarmazem) { 
_objsql.ExecNonQuery(_updatesql);
if ((int) _sqlrowcount()<=0) { 
_m_msgerro = "[PRODUTO/ARMAZEM] - Falha na actualização da Ficha de armazem do Produto ["+_m_refproduto+"]";
_ok = false;
}
}
}
}
}
// Lot balances move only when this line moved quantity and names a lot.
return _ok && _m_actqt && Common.Not(_m_procstock) && _m_loteid!=0L ? _fazmovimentolote(_enumoplt_compra) : _ok;
} 
catch (Exception e) {
ba.setLastException(e);
// Exceptions are recorded under code 1009 and reported as failure.
_registalocalerro(1009);
return false;
}
}
/**
 * Posts a customer return: stock goes up and sales accumulators go down, and with a value the
 * sales value and cost of sales are reversed. Unless negative stock is allowed, the return may not
 * exceed what was sold.
 */
public boolean  _fazdevcliente() throws Exception{
try {
boolean _actualizareqt;
// Quantity moves only when this line moves it and its source did not already.
if (_m_actqt && Common.Not(_m_procstock)) { 
_actualizareqt = true;}
else {
_actualizareqt = false;}
String _querytmpartm = rot._convertenumerosql(getActivityBA(),_m_valorliq);
String _qt = rot._convertenumerosql(getActivityBA(),_m_qt);
String _query = " SET ExportProduto = 0, DtUltDevCliProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
String _updatesql = " SET DtUltDevCliProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
if (_actualizareqt) { 
_query = _query+", AcQtDevCliProduto = AcQtDevCliProduto + "+_qt+", QtStockProduto = QtStockProduto  +  "+_qt+", AcQtVendProduto = AcQtVendProduto  -  "+_qt;
_updatesql = _updatesql+", AcQtDevCliProduto = AcQtDevCliProduto + "+_qt+", QtStockProduto = QtStockProduto  +  "+_qt+", AcQtVendProduto = AcQtVendProduto  -  "+_qt;
}
if (_m_actvalor) { 
_querytmpartm = rot._convertenumerosql(getActivityBA(),_m_valorliq);
_query = _query+", ValAcVendProduto = ValAcVendProduto - "+_querytmpartm;
_updatesql = _updatesql+", ValAcVendProduto = ValAcVendProduto - "+_querytmpartm;
// Cost of sales is reversed at the current PMC: 3 units at 12.5 take 37.5 off ValAcCVProduto.
_query = _query+", ValAcCVProduto = ValAcCVProduto - ( "+_qt+" * PMCProduto ) ";
}
_query = " UPDATE Produto "+_query+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_updatesql = " UPDATE ArmProd "+_updatesql+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
// Without negative stock, the return may not exceed the accumulated sales
if (_actualizareqt && _m_gerestock && Common.Not(_m_existencianegativa)) { 
// With warehouses in use and their credit check on, the limit is checked on the warehouse row;
// otherwise on the product row.
if (_m_temarmazens && Common.Not(_m_creditoarmoff)) { 
_updatesql = _updatesql+" AND AcQtVendProduto >= "+_qt;
}else {
_query = _query+" AND AcQtVendProduto >= "+_qt;
}
}
// Value limit: the returned net value may not exceed the accumulated sales value.
if (_m_actvalor && _m_gerestock) { 
if (_m_temarmazens && Common.Not(_m_creditoarmoff)) { 
_updatesql = _updatesql+" AND ValAcVendProduto >= "+_querytmpartm;
}else {
_query = _query+" AND ValAcVendProduto >= "+_querytmpartm;
}
}
_objsql.ExecNonQuery(_query);
boolean _ok;
// A product update touching no row is read as the sales limit being exceeded.
if ((int) _sqlrowcount()>0) { 
if (_m_actvalor) { 
_actualizarpmc();}
_ok = _inserirmovqtvalor();
if (_ok && _m_fazmovarmazem) { 
_objsql.ExecNonQuery(_updatesql);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "[PRODUTO/ARMAZEM] - Acumulados de Vendas inferiores aos da devolução de ["+_m_refproduto+"]";
_ok = false;
}
}
}else {
_m_msgerro = "Acumulados de Vendas inferiores aos da devolução de ["+_m_refproduto+"]";
_ok = false;
}
// Lot code 2 takes the returned quantity off the lot's out quantity.
return _ok && _m_actqt && Common.Not(_m_procstock) && _m_loteid!=0L ? _fazmovimentolote(_enumoplt_devcliente) : _ok;
} 
catch (Exception e) {
ba.setLastException(e);
// Exceptions are recorded under code 1008 and reported as failure.
_registalocalerro(1008);
return false;
}
}
// Supplier return: takes quantity and value out of the product and warehouse accumulators.
public boolean  _fazdevfornecedor() throws Exception{
boolean _x1 = false;
String _valordev = "";
String _qtdev = "";
String _sql1 = "";
String _sql2 = "";
String _sqlarm = "";
try {
_x1 = anywheresoftware.b4a.keywords.Common.False;
// _x1 first says whether this line moves quantity; later it holds the running result.
if (_m_actqt==anywheresoftware.b4a.keywords.Common.True && _m_procstock==anywheresoftware.b4a.keywords.Common.False) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 };
_valordev = rot._convertenumerosql(getActivityBA(),_m_valorliq);
_qtdev = rot._convertenumerosql(getActivityBA(),_m_qt);
_sql1 = " SET ExportProduto = 0, "+"DtUltDevForProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_sql2 = " SET DtUltDevForProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
// Quantity leaves stock, purchases and the PMC quantity pool; unvalued, it also leaves the
// pending-valuation count.
_sql1 = _sql1+", AcQtDevForProduto = AcQtDevForProduto + "+_qtdev+", QtStockProduto = QtStockProduto - "+_qtdev+", AcQtCompProduto = AcQtCompProduto - "+_qtdev+", QtAcCompPMC = QtAcCompPMC -  "+_qtdev;
_sql2 = _sql2+", AcQtDevForProduto = AcQtDevForProduto + "+_qtdev+", QtStockProduto = QtStockProduto - "+_qtdev+", AcQtCompProduto = AcQtCompProduto - "+_qtdev;
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.False) { 
_sql1 = _sql1+", QtPorValProduto = QtPorValProduto - "+_qtdev;
_sql2 = _sql2+", QtPorValProduto = QtPorValProduto - "+_qtdev;
 };
 };
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.True) { 
// The returned value leaves the purchase and PMC value pools.
_sql1 = _sql1+", ValAcCompProduto = ValAcCompProduto - "+_valordev+", ValAcCompPMC = ValAcCompPMC - "+_valordev;
_sql2 = _sql2+", ValAcCompProduto = ValAcCompProduto - "+_valordev;
// Valuing a return whose quantity already left puts that quantity back as pending valuation on the
// product. It does the same on the warehouse when warehouses are used with their credit check on.
if (_m_procstock==anywheresoftware.b4a.keywords.Common.True) { 
_sql1 = _sql1+", QtPorValProduto = QtPorValProduto + "+_qtdev;
if (_m_temarmazens==anywheresoftware.b4a.keywords.Common.True && _m_creditoarmoff==anywheresoftware.b4a.keywords.Common.False) { 
_sql2 = _sql2+", QtPorValProduto = QtPorValProduto + "+_qtdev;
 };
 };
 };
_sql1 = " UPDATE Produto "+_sql1+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sqlarm = " UPDATE ArmProd "+_sql2+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
// Without negative stock allowed, the update only applies when enough stock is available
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
if (_m_existencianegativa==anywheresoftware.b4a.keywords.Common.False && _m_gerestock==anywheresoftware.b4a.keywords.Common.True) { 
if (_m_temarmazens==anywheresoftware.b4a.keywords.Common.True) { 
// Example: stock 10 with 3 held outside leaves 7, so returning 8 matches no row.
_sqlarm = _sqlarm+" AND ( QtStockProduto - QtExtProduto ) >= "+_qtdev;
 };
// The product row also needs the initial plus purchased PMC quantity to cover the return.
_sql1 = _sql1+" AND ( QtAcCompPMC + QtAcIniPMC ) >= "+_qtdev+" AND ( QtStockProduto - QtExtProduto ) >= "+_qtdev;
 };
 };
// Reorder check on the projected stock, run before the update.
_efectuacontrolostockminimo();
// With stock managed, the returned value may not exceed the initial plus purchased PMC value.
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.True && _m_gerestock==anywheresoftware.b4a.keywords.Common.True) { 
_sql1 = _sql1+" AND ( ValAcCompPMC + ValAcIniPMC ) >= "+_valordev;
 };
_objsql.ExecNonQuery(_sql1);
if ((int) _sqlrowcount()>0) { 
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.True) { 
_actualizarpmc();
 };
_x1 = _inserirmovqtvalor();
if (_x1==anywheresoftware.b4a.keywords.Common.True && _m_fazmovarmazem==anywheresoftware.b4a.keywords.Common.True) { 
_objsql.ExecNonQuery(_sqlarm);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_x1 = anywheresoftware.b4a.keywords.Common.False;
_m_msgerro = "[P/A]:NÃO EXISTE NO ARMAZEM A QT. A DEVOLVER ["+_m_refproduto+"]";
 };
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
// The return is logged against the latest purchase from this supplier.
_x1 = _registadevolucaofornecedor();
 };
 }else {
_m_msgerro = "[P]:ACUMULADOS DE QUANTIDADE OU VALOR SÃO INFERIORES À DEVOLUÇÃO EM ["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True && _m_actqt==anywheresoftware.b4a.keywords.Common.True && _m_procstock==anywheresoftware.b4a.keywords.Common.False && _m_loteid!=0) { 
// Lot code 5 adds the quantity to the lot's returned quantity.
_x1 = _fazmovimentolote(_enumoplt_devfornecedor);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Exceptions are recorded under code 1007 and reported as failure.
_registalocalerro((int) (1007));
return anywheresoftware.b4a.keywords.Common.False;
 };
return _x1;
}

// Customer order: updates the ordered (and optionally reserved) quantities and records the order movement.
public boolean  _fazenccliente() throws Exception{
boolean _x1 = false;
String _qtenctex = "";
String _qteniex = "";
String _sql3 = "";
try {
// Without the orders licence the order is accepted with no stock effect.
if (starter._appdados.Encomendas==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.True;};
// A reservation must name a warehouse when warehouses are in use, since reservations are stored
// per warehouse.
if (_m_temarmazens==anywheresoftware.b4a.keywords.Common.True && _m_reserva==anywheresoftware.b4a.keywords.Common.True && _m_armazemid<1) { 
_m_msgerro = "Para Efectuar RESERVAS é obrigatório indicar o Armazem. "+anywheresoftware.b4a.keywords.Common.CRLF+"Situação Detectada na Linha Nº "+BA.NumberToString(_m_linha)+" do Documento ";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 }else {
_qtenctex = " UPDATE Produto SET ExportProduto = 0, "+"AcQtEncCliproduto = AcQtEncCliproduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+", "+"DtUltEncCliProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_qteniex = " UPDATE ArmProd SET "+"AcQtEncCliproduto = AcQtEncCliproduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+", "+"DtUltEncCliProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_x1 = anywheresoftware.b4a.keywords.Common.True;
// A reserved order also raises the reserved quantity and records a customer reservation, type 1,
// under the order's delivery date.
if (_m_reserva==anywheresoftware.b4a.keywords.Common.True) { 
_qtenctex = _qtenctex+", QtResProduto = QtResProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt);
_qteniex = _qteniex+", QtResProduto = QtResProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt);
_x1 = _reservagravar(_m_qt,_m_dataentregaenc,(int) (1));
 };
// Margin and minimum price are checked before the product rows change.
if (_x1==anywheresoftware.b4a.keywords.Common.True && (_m_controlomargem==1 || _m_controlopvp==1)) { 
_x1 = _margemminimapvpminimovalido();
 };
// The WHERE clauses are appended only on success, and the statements run only in that case.
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
_qtenctex = _qtenctex+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_qteniex = _qteniex+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
_objsql.ExecNonQuery(_qtenctex);
if ((int) _sqlrowcount()==1) { 
if (_m_fazmovarmazem==anywheresoftware.b4a.keywords.Common.True) { 
_objsql.ExecNonQuery(_qteniex);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "[PRODUTO/ARMAZEM] - Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 }else {
_x1 = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_m_msgerro = "Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
// Order movement type 1 (customer) starts with nothing processed; _inserirregprocessa adds
// processed quantity later.
_sql3 = "INSERT INTO MovimentoEnc ( IdLinhaDoc, IdProduto, QtMovEnc, QtProcMovEnc, TipoMovEnc, IdEntidade ) "+" VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", 0, 1, "+BA.NumberToString(_m_entidade)+" )";
_objsql.ExecNonQuery(_sql3);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "Falha ao inserir registo de encomenda do produto ["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Exceptions are recorded under code 1005 and reported as failure.
_registalocalerro((int) (1005));
return anywheresoftware.b4a.keywords.Common.False;
 };
return _x1;
}

// Supplier order: checks purchase authorisation, updates the ordered quantities and records the order movement.
public boolean  _fazencfornecedor() throws Exception{
boolean _x1 = false;
String _qtenctex = "";
String _qteniex = "";
String _sql3 = "";
try {
// Supplier orders are subject to the purchase conditions when the line's control is on; a refusal
// leaves the message set by _verificarautorizacaocompra.
if (_m_controlocompra==0 || _verificarautorizacaocompra()==anywheresoftware.b4a.keywords.Common.True) { 
_qtenctex = " UPDATE Produto SET ExportProduto = 0, "+"AcQtEncForproduto = AcQtEncForproduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+", "+"DtUltEncForProduto = "+rot._cvtextosql(getActivityBA(),_m_data)+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_qteniex = " UPDATE ArmProd SET "+"AcQtEncForproduto = AcQtEncForproduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+", "+"DtUltEncForProduto = "+rot._cvtextosql(getActivityBA(),_m_data)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
_objsql.ExecNonQuery(_qtenctex);
if ((int) _sqlrowcount()==1) { 
// The pending quantity for this supplier goes into FornecedorProduto before the warehouse row is
// updated.
_x1 = _registaencomendafornecedor();
if (_x1==anywheresoftware.b4a.keywords.Common.True && _m_fazmovarmazem==anywheresoftware.b4a.keywords.Common.True) { 
_objsql.ExecNonQuery(_qteniex);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "[PRODUTO/ARMAZEM] - Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 }else {
_m_msgerro = "Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
// Order movement type 2 (supplier), with nothing processed yet.
_sql3 = "INSERT INTO MovimentoEnc ( IdLinhaDoc, IdProduto, QtMovEnc, QtProcMovEnc, TipoMovEnc, IdEntidade ) "+" VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", 0, 2, "+BA.NumberToString(_m_entidade)+" )";
_objsql.ExecNonQuery(_sql3);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "Falha ao inserir registo de encomenda do produto ["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
return _x1;
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Exceptions are recorded under code 1004 and reported as failure.
_registalocalerro((int) (1004));
return anywheresoftware.b4a.keywords.Common.False;
 }
}

// Internal order: updates the internally ordered (and optionally reserved) quantities and records the order movement.
public boolean  _fazencinterna() throws Exception{
boolean _x1 = false;
String _qtenctex = "";
String _qteniex = "";
String _sql3 = "";
try {
// Without the orders licence the order passes with no effect.
if (starter._appdados.Encomendas==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.True;};
if (_m_temarmazens==anywheresoftware.b4a.keywords.Common.True && _m_reserva==anywheresoftware.b4a.keywords.Common.True && _m_armazemid<1) { 
_m_msgerro = "Para Efectuar RESERVAS é obrigatório indicar o Armazem. "+anywheresoftware.b4a.keywords.Common.CRLF+"Situação Detectada na Linha Nº "+BA.NumberToString(_m_linha)+" do Documento ";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 }else {
_qtenctex = " UPDATE Produto SET ExportProduto = 0,  "+"AcQtEncIntProduto = AcQtEncIntProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt);
_qteniex = " UPDATE ArmProd SET "+"AcQtEncIntProduto = AcQtEncIntProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt);
_x1 = anywheresoftware.b4a.keywords.Common.True;
if (_m_reserva==anywheresoftware.b4a.keywords.Common.True) { 
_qtenctex = _qtenctex+", QtResProduto = QtResProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt);
_qteniex = _qteniex+", QtResProduto = QtResProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt);
// Internal reservations are stored as type 0, with entity 0.
_x1 = _reservagravar(_m_qt,_m_dataentregaenc,(int) (0));
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
_qtenctex = _qtenctex+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_qteniex = _qteniex+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
_objsql.ExecNonQuery(_qtenctex);
if ((int) _sqlrowcount()==1) { 
if (_m_fazmovarmazem==anywheresoftware.b4a.keywords.Common.True) { 
_objsql.ExecNonQuery(_qteniex);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "[PRODUTO/ARMAZEM] - Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 }else {
_x1 = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_m_msgerro = "Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
// Order movement type 0 (internal), with nothing processed yet.
_sql3 = "INSERT INTO MovimentoEnc ( IdLinhaDoc, IdProduto, QtMovEnc, QtProcMovEnc, TipoMovEnc, IdEntidade ) "+" VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", 0, 0, "+BA.NumberToString(_m_entidade)+" )";
_objsql.ExecNonQuery(_sql3);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "Falha ao inserir registo de encomenda do produto ["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Exceptions are recorded under code 1006 and reported as failure.
_registalocalerro((int) (1006));
return anywheresoftware.b4a.keywords.Common.False;
 };
return _x1;
}

// Stock entry: either an initial stock (existence) or a regular entry, for product and warehouse.
public boolean  _fazentrada() throws Exception{
String _qtin = "";
String _valorini = "";
String _custoini = "";
boolean _x1 = false;
String _sql2 = "";
String _sqlarm = "";
try {
_qtin = rot._convertenumerosql(getActivityBA(),_m_qt);
_valorini = rot._convertenumerosql(getActivityBA(),_m_valorliq);
_custoini = rot._convertenumerosql(getActivityBA(),_m_preco);
// The existence branch sets the existence accumulators and unit price; otherwise the internal
// entry accumulators are used. Both feed the PMC pools, which exist on the product only.
if (_m_actexi==anywheresoftware.b4a.keywords.Common.True) { 
// An initial stock without explicit flags updates both quantity and value
if (_m_actqt==anywheresoftware.b4a.keywords.Common.False && _m_actvalor==anywheresoftware.b4a.keywords.Common.False) { 
// These flags stay set in the fields after the call.
_m_actqt = anywheresoftware.b4a.keywords.Common.True;
_m_actvalor = anywheresoftware.b4a.keywords.Common.True;
 };
_sql2 = " SET ExportProduto = 0, DtUltExiProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_sqlarm = " SET DtUltExiProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
if (_m_actqt==anywheresoftware.b4a.keywords.Common.True) { 
_sql2 = _sql2+", AcQtExiProduto = AcQtExiProduto + "+_qtin+", QtStockProduto = QtStockProduto  +  "+_qtin+", QtAcCompPMC = QtAcCompPMC + "+_qtin;
_sqlarm = _sqlarm+", AcQtExiProduto = AcQtExiProduto + "+_qtin+", QtStockProduto = QtStockProduto  +  "+_qtin;
 };
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.True) { 
_sql2 = _sql2+", ValAcExiProduto = ValAcExiProduto + "+_valorini+", PUExiProduto = "+_custoini+", ValAcCompPMC = ValAcCompPMC + "+_valorini;
_sqlarm = _sqlarm+", ValAcExiProduto = ValAcExiProduto + "+_valorini+", PUExiProduto = "+_custoini;
 };
_sql2 = " UPDATE Produto "+_sql2+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sqlarm = " UPDATE ArmProd "+_sqlarm+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
// The product row must be touched before PMC, movement and warehouse follow.
_objsql.ExecNonQuery(_sql2);
if ((int) _sqlrowcount()>0) { 
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.True) { 
_actualizarpmc();
 };
_x1 = _inserirmovqtvalor();
if (_x1==anywheresoftware.b4a.keywords.Common.True && _m_fazmovarmazem==anywheresoftware.b4a.keywords.Common.True) { 
_objsql.ExecNonQuery(_sqlarm);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "[PRODUTO/ARMAZEM] - Falha na actualização existencial Inicial do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 }else {
_m_msgerro = "Falha na actualização exstencial Inicial do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 }else {
// A regular internal entry uses DtUltIn, AcQtIn and the unit entry price.
_sql2 = " SET ExportProduto = 0, DtUltInProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_sqlarm = " SET DtUltInProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
if (_m_actqt==anywheresoftware.b4a.keywords.Common.True) { 
_qtin = rot._convertenumerosql(getActivityBA(),_m_qt);
_sql2 = _sql2+", AcQtInProduto = AcQtInProduto + "+_qtin+", QtStockProduto = QtStockProduto  +  "+_qtin+", QtAcCompPMC = QtAcCompPMC  +  "+_qtin;
_sqlarm = _sqlarm+", AcQtInProduto = AcQtInProduto + "+_qtin+", QtStockProduto = QtStockProduto  +  "+_qtin;
 };
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.True) { 
_valorini = rot._convertenumerosql(getActivityBA(),_m_valorliq);
_sql2 = _sql2+", ValAcInProduto = ValAcInProduto + "+_valorini+", PUInProduto = "+rot._convertenumerosql(getActivityBA(),_m_preco)+", ValAcCompPMC = ValAcCompPMC + "+_valorini;
_sqlarm = _sqlarm+", ValAcInProduto = ValAcInProduto + "+_valorini+", PUInProduto = "+rot._convertenumerosql(getActivityBA(),_m_preco);
 };
_sql2 = " UPDATE Produto "+_sql2+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sqlarm = " UPDATE ArmProd "+_sqlarm+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
_objsql.ExecNonQuery(_sql2);
if ((int) _sqlrowcount()>0) { 
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.True) { 
_actualizarpmc();
 };
_x1 = _inserirmovqtvalor();
if (_x1==anywheresoftware.b4a.keywords.Common.True && _m_fazmovarmazem==anywheresoftware.b4a.keywords.Common.True) { 
_objsql.ExecNonQuery(_sqlarm);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "[PRODUTO/ARMAZEM] - Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 }else {
_m_msgerro = "Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True && _m_actqt==anywheresoftware.b4a.keywords.Common.True && _m_procstock==anywheresoftware.b4a.keywords.Common.False && _m_loteid!=0) { 
// Lot code 7 adds to the lot's in quantity.
_x1 = _fazmovimentolote(_enumoplt_entrada);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Exceptions are recorded under code 1011 and reported as failure.
_registalocalerro((int) (1011));
return anywheresoftware.b4a.keywords.Common.False;
 };
return _x1;
}
/**
 * Moves quantity back from external stock (QtExtProduto), which the exit checks subtract from
 * available stock. No movement row is written.
 */
public boolean _fazentradaexterior() throws Exception{
try {
		boolean _result = false;
		String _sq1 = "";
		String _sq2 = "";
// Cancelling gives the quantity back to the external stock; otherwise it is taken from it
if (_m_anular) { 
_sq1 = " UPDATE Produto SET ExportProduto = 0, QtExtProduto = QtExtProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sq2 = "UPDATE ArmProd SET QtExtProduto = QtExtProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
 }else {
// The QtExtProduto >= qt condition keeps external stock from going below 0: with 4 held outside,
// taking back 5 matches no row.
_sq1 = " UPDATE Produto SET ExportProduto = 0, QtExtProduto = QtExtProduto - "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND QtExtProduto >= "+rot._convertenumerosql(getActivityBA(),_m_qt);
_sq2 = " UPDATE ArmProd SET QtExtProduto = QtExtProduto - "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND QtExtProduto >= "+rot._convertenumerosql(getActivityBA(),_m_qt)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
 };
_objsql.ExecNonQuery(_sq1);
// No row means either that the product is missing or that external stock is short; the message
// covers both cases.
if ((int) _sqlrowcount()<1) { 
_m_msgerro = "Não foi encontrado o produto ou Quantidade Inválida do produto ["+_m_refproduto+"]";
 }else {
if (_m_fazmovarmazem) { 
_objsql.ExecNonQuery(_sq2);
if ((int) _sqlrowcount()<1) { 
_m_msgerro = "PRODUTO/ARMAZEM - Não foi encontrado o produto ou Quantidade Inválida do produto ["+_m_refproduto+"]";
return _result;
 };
 };
_result = anywheresoftware.b4a.keywords.Common.True;
 };
return _result;
 } 
       catch (Exception e17) {
			ba.setLastException(e17);
// Exceptions are recorded under code 1002 and reported as failure.
_registalocalerro(1002);
return false;
 }
}
/**
 * Sets the lot operation and runs the lot posting. Every faz method calls it last, after its stock
 * update succeeded.
 */
public boolean _fazmovimentolote(int _operacao) throws Exception{
_m_oplotes = _operacao;
return _actualizarlote();
}
/**
 * Customer return that processes a delivery, chosen by _lancastock when _m_procentrega is set.
 * Only quantities and sales counts change. Since the line processes a source, _inserirmovqtvalor
 * completes the delivery's movement through _registamovproc and _actualizamov.
 */
public boolean _fazprocdevcliente() throws Exception{
try {
		boolean _l_ret = false;
		boolean _actqst = false;
		String _sq0 = "";
		String _sq1 = "";
		String _sq2 = "";
_l_ret = anywheresoftware.b4a.keywords.Common.True;
// Quantity moves only when this line moves it and its source did not.
_actqst = ((_m_actqt) && (anywheresoftware.b4a.keywords.Common.Not(_m_procstock)));
_sq0 = rot._convertenumerosql(getActivityBA(),_m_qt);
_sq1 = " SET ExportProduto = 0, DtUltDevCliProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_sq2 = " SET DtUltDevCliProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
if (_actqst) { 
_sq1 = _sq1+", AcQtDevCliProduto = AcQtDevCliProduto + "+_sq0+", QtStockProduto = QtStockProduto  +  "+_sq0+", AcQtVendProduto = AcQtVendProduto  -  "+_sq0;
_sq2 = _sq2+", AcQtDevCliProduto = AcQtDevCliProduto + "+_sq0+", QtStockProduto = QtStockProduto  +  "+_sq0+", AcQtVendProduto = AcQtVendProduto  -  "+_sq0;
 };
_sq1 = " UPDATE Produto "+_sq1+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sq2 = " UPDATE ArmProd "+_sq2+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
// The return may not exceed the accumulated sales, checked per warehouse or on the product
if ((_actqst) && (_m_gerestock) && (anywheresoftware.b4a.keywords.Common.Not(_m_existencianegativa))) { 
// The warehouse row holds the limit when warehouses and their credit check are on; otherwise the
// product row holds it.
if ((_m_temarmazens) && (anywheresoftware.b4a.keywords.Common.Not(_m_creditoarmoff))) { 
_sq2 = _sq2+" AND AcQtVendProduto >= "+_sq0;
 }else {
_sq1 = _sq1+" AND AcQtVendProduto >= "+_sq0;
 };
 };
_objsql.ExecNonQuery(_sq1);
// A product update matching no row means the accumulated sales are below the return.
if ((int) _sqlrowcount()>0) { 
if (_m_actvalor) { 
_actualizarpmc();};
_l_ret = _inserirmovqtvalor();
if ((_l_ret) && (_m_fazmovarmazem)) { 
_objsql.ExecNonQuery(_sq2);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "[PRODUTO/ARMAZEM] - Acumulados de Vendas inferiores aos da devolução de ["+_m_refproduto+"]";
_l_ret = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 }else {
_m_msgerro = "Acumulados de Vendas inferiores aos da devolução de ["+_m_refproduto+"]";
_l_ret = anywheresoftware.b4a.keywords.Common.False;
 };
if (_l_ret && _m_actqt && anywheresoftware.b4a.keywords.Common.Not(_m_procstock) && _m_loteid!=0L) { 
// Lot code 2 takes the quantity off the lot's out quantity.
_l_ret = _fazmovimentolote(_enumoplt_devcliente);
 };
return _l_ret;
 } 
       catch (Exception e47) {
			ba.setLastException(e47);
// Exceptions are recorded under code 7801 and reported as failure.
_registalocalerro(7801);
return false;
 }
}
/**
 * Records a customer proposal, type 1, in MovimentoPro with nothing processed. Without the orders
 * licence it passes without writing anything.
 */
public boolean _fazpropostacliente() throws Exception{
boolean _result = false;
String _sql1 = "";
try { 
if (starter._appdados.Encomendas) { 
_sql1 = "INSERT INTO MovimentoPro ( IdLinhaDoc, IdProduto, QtMovPro, QtProcMovPro, TipoMovPro, IdEntidade )  VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", 0, 1, "+BA.NumberToString(_m_entidade)+" )";
_objsql.ExecNonQuery(_sql1);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "Falha ao inserir registo da proposta do produto ["+_m_refproduto+"]";
return _result;
 };
 };
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e13) {
			ba.setLastException(e13);
// Exceptions are recorded under code 4001 and reported as failure.
_registalocalerro(4001);
return false;
 }
}
/**
 * Records a supplier proposal, type 2, in MovimentoPro, with no licence check.
 */
public boolean _fazpropostafornecedor() throws Exception{
boolean _result = false;
String _sql1 = "";
try { 
_sql1 = "INSERT INTO MovimentoPro ( IdLinhaDoc, IdProduto, QtMovPro, QtProcMovPro, TipoMovPro, IdEntidade )  VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", 0, 2, "+BA.NumberToString(_m_entidade)+" )";
_objsql.ExecNonQuery(_sql1);
if ((int) _sqlrowcount()==1) { 
_result = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "Falha ao inserir registo de proposta do produto ["+_m_refproduto+"]";
 };
return _result;
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
_registalocalerro(4002);
return false;
 }
}
/**
 * Logs the return from a service in ProcessoIN, linking this line to the source line. Registo and
 * ControloData take the server's date as year-month-day text, the first ten characters of CONVERT
 * style 120.
 */
public boolean _fazreqentrada() throws Exception{
boolean _result = false;
String _sql1 = "";
try { 
_sql1 = "INSERT INTO ProcessoIN ( IdLinhaDoc, IdLinhaProc, IdProduto,  QtIN,  Registo, ControloData, ControloUser )  VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_linproc)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", CONVERT(NVARCHAR(10),GETDATE(),120) , CONVERT(NVARCHAR(10),GETDATE(),120) , "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+")";
_objsql.ExecNonQuery(_sql1);
if ((int) _sqlrowcount()==1) { 
_result = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "Falha ao inserir entrada de serviço do produto ["+_m_refproduto+"]";
 };
return _result;
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
_registalocalerro(2004);
return false;
 }
}
/**
 * Logs an exit to a service in ProcessoOUT with nothing processed and state 0;
 * _registarprocessamentorequisicao adds the returned quantity later.
 */
public boolean _fazreqsaida() throws Exception{
boolean _result = false;
String _sql1 = "";
try { 
_sql1 = "INSERT INTO ProcessoOUT ( IdLinhaDoc, IdLinhaProc, Idproduto,  QtOut, QtProcOut, EstadoOut,  Registo, ControloData, ControloUser )  VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_linproc)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", 0, 0 , CONVERT(NVARCHAR(10),GETDATE(),120) , CONVERT(NVARCHAR(10),GETDATE(),120) , "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+")";
_objsql.ExecNonQuery(_sql1);
if ((int) _sqlrowcount()==1) { 
_result = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "Falha ao inserir registo da saida para serviço do produto ["+_m_refproduto+"]";
 };
return _result;
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
_registalocalerro(2003);
return false;
 }
}
/**
 * Logs a request in ProcessoREQ with nothing processed and state 0; an exit processing it raises
 * QtProcReq later.
 */
public boolean _fazrequisicao() throws Exception{
boolean _result = false;
String _sql1 = "";
try { 
_sql1 = "INSERT INTO ProcessoREQ ( IdLinhaDoc, Idproduto, QtReq, QtProcReq, EstadoReq,  Registo, ControloData, ControloUser )  VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", 0, 0 , CONVERT(NVARCHAR(10),GETDATE(),120) , CONVERT(NVARCHAR(10),GETDATE(),120) , "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+")";
_objsql.ExecNonQuery(_sql1);
if ((int) _sqlrowcount()==1) { 
_result = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "Falha ao inserir registo da requisição do produto ["+_m_refproduto+"]";
 };
return _result;
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
_registalocalerro(2002);
return false;
 }
}
/**
 * Posts an internal exit, or, with _m_actexi, a downward existence correction, on product and
 * warehouse. Unless negative stock is allowed, it refuses to go below available stock.
 */
public boolean _fazsaida() throws Exception{
boolean _l_ret = false;
String _sq0 = "";
String _sq3 = "";
String _sq1 = "";
String _sq2 = "";
double _reservaacumulada = 0;
String _sqreservaacumulada = "";
String _sq10 = "";
String _sq11 = "";
String _sq12 = "";
_l_ret = anywheresoftware.b4a.keywords.Common.True;
try { 
_sq0 = rot._convertenumerosql(getActivityBA(),_m_preco);
_sq3 = rot._convertenumerosql(getActivityBA(),_m_valorliq);
_sq10 = rot._convertenumerosql(getActivityBA(),_m_qt);
// The existence branch mirrors the existence entry in _fazentrada, subtracting from the same
// accumulators and PMC pools.
if ((_m_actexi)) { 
// An existential exit updates both quantity and value when neither was requested
if (anywheresoftware.b4a.keywords.Common.Not(_m_actqt) && anywheresoftware.b4a.keywords.Common.Not(_m_actvalor)) { 
_m_actqt = anywheresoftware.b4a.keywords.Common.True;
_m_actvalor = anywheresoftware.b4a.keywords.Common.True;};
_sq1 = " SET ExportProduto = 0, DtUltExiProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_sq2 = " SET DtUltExiProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
if (_m_actqt) { 
_sq1 = _sq1+", AcQtExiProduto = AcQtExiProduto - "+_sq10+", QtStockProduto = QtStockProduto  -  "+_sq10+", QtAcCompPMC = QtAcCompPMC - "+_sq10;
_sq2 = _sq2+", AcQtExiProduto = AcQtExiProduto - "+_sq10+", QtStockProduto = QtStockProduto  -  "+_sq10;
 };
if (_m_actvalor) { 
_sq1 = _sq1+", ValAcExiProduto = ValAcExiProduto - "+_sq3+", PUExiProduto = "+_sq0+", ValAcCompPMC = ValAcCompPMC - "+_sq3;
_sq2 = _sq2+", ValAcExiProduto = ValAcExiProduto - "+_sq3;
 };
_sq1 = " UPDATE Produto "+_sq1+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sq2 = " UPDATE ArmProd "+_sq2+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
// Without negative stock, the available quantity (minus reservations and external stock) must cover the exit
if (anywheresoftware.b4a.keywords.Common.Not(_m_existencianegativa)) { 
// Available stock is stock minus reservations minus external stock: 20 in stock, 5 reserved and 3
// outside leave 12, so an exit of 12 passes and 13 matches no row.
_reservaacumulada = _reservaacumulada();
// An exit consuming a reservation doesn't count that reservation against itself.
if ((_m_procreserva)) { 
_reservaacumulada = 0;};
_sqreservaacumulada = rot._convertenumerosql(getActivityBA(),_reservaacumulada);
// With warehouses in use, the limit sits on the warehouse row only.
if (_m_temarmazens) { 
_sq2 = _sq2+" AND ( QtStockProduto - "+_sqreservaacumulada+" - QtExtProduto ) >= "+_sq10;
 }else {
_sq1 = _sq1+" AND ( QtStockProduto - "+BA.NumberToString(_reservaacumulada)+" - QtExtProduto ) >= "+_sq10;
 };
 };
_efectuacontrolostockminimo();
_objsql.ExecNonQuery(_sq1);
if ((int) _sqlrowcount()>0) { 
if (_m_actvalor) { 
_actualizarpmc();};
_l_ret = _inserirmovqtvalor();
if ((_l_ret) && (_m_fazmovarmazem)) { 
_objsql.ExecNonQuery(_sq2);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "[PRODUTO/ARMAZEM] - Falha na actualização existencial Inicial do produto ["+_m_refproduto+"]";
_l_ret = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 }else {
_m_msgerro = "Falha na actualização exstencial Inicial do produto ["+_m_refproduto+"]";
_l_ret = anywheresoftware.b4a.keywords.Common.False;
 };
}else {
// A regular exit moves quantity to AcQtOut and out of stock. With a value it also goes to
// ValAcOut, and the cost of sales grows by quantity times PMC on the product.
_sq11 = " SET ExportProduto = 0, DtUltOutProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_sq12 = " SET DtUltOutProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
if (_m_actqt) { 
_sq11 = _sq11+", AcQtOutProduto = AcQtOutProduto + "+_sq10+", QtStockProduto = QtStockProduto  -  "+_sq10;
_sq12 = _sq12+", AcQtOutProduto = AcQtOutProduto + "+_sq10+", QtStockProduto = QtStockProduto  -  "+_sq10;
 };
if (_m_actvalor) { 
_sq11 = _sq11+", ValAcOutProduto = ValAcOutProduto + "+_sq3+", PUOutProduto = "+_sq0;
_sq12 = _sq12+", ValAcOutProduto = ValAcOutProduto + "+_sq3+", PUOutProduto = "+_sq0;
_sq11 = _sq11+", ValAcCVProduto = ValAcCVProduto + ( "+_sq10+" * PMCProduto ) ";
 };
_sq11 = " UPDATE Produto "+_sq11+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sq12 = " UPDATE ArmProd "+_sq12+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
// Same availability rule as in the existence branch.
if (anywheresoftware.b4a.keywords.Common.Not(_m_existencianegativa)) { 
_reservaacumulada = _reservaacumulada();
if ((_m_procreserva)) { 
_reservaacumulada = 0;};
_sqreservaacumulada = rot._convertenumerosql(getActivityBA(),_reservaacumulada);
if (_m_temarmazens) { 
_sq12 = _sq12+" AND ( QtStockProduto - "+_sqreservaacumulada+" - QtExtProduto ) >= "+_sq10;
 }else {
_sq11 = _sq11+" AND ( QtStockProduto - "+BA.NumberToString(_reservaacumulada)+" - QtExtProduto ) >= "+_sq10;
 };
 };
_efectuacontrolostockminimo();
_objsql.ExecNonQuery(_sq11);
if ((int) _sqlrowcount()>0) { 
if (_m_actvalor) { 
_actualizarpmc();};
_l_ret = _inserirmovqtvalor();
if ((_l_ret) && (_m_fazmovarmazem)) { 
_objsql.ExecNonQuery(_sq12);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "[PRODUTO/ARMAZEM] - Quantidade em armazem do produto ["+_m_refproduto+"] não é suficiente.";
_l_ret = anywheresoftware.b4a.keywords.Common.False;
 };
 };
}else {
_m_msgerro = "Quantidade em armazem do produto ["+_m_refproduto+"] não é suficiente.";
_l_ret = anywheresoftware.b4a.keywords.Common.False;
 };
 };
if (_l_ret) { 
if (_m_actqt && anywheresoftware.b4a.keywords.Common.Not(_m_procstock) && _m_loteid!=0L) { 
// Lot code 6 adds to the lot's out quantity.
_l_ret = _fazmovimentolote(_enumoplt_saida);
 };
 };
return _l_ret;
 } 
       catch (Exception e118) {
			ba.setLastException(e118);
// Exceptions are recorded under code 1013 and reported as failure.
_registalocalerro(1013);
return false;
 }
}
/**
 * Moves quantity into external stock; cancelling takes it back, refusing to go below 0. No
 * movement row is written.
 */
public boolean _fazsaidaexterior() throws Exception{
try {
		boolean _result = false;
		String _sq1 = "";
		String _sq2 = "";
// An exit adds to the external stock; cancelling it takes the quantity back
if (anywheresoftware.b4a.keywords.Common.Not(_m_anular)) { 
_sq1 = " UPDATE Produto SET ExportProduto = 0, QtExtProduto = QtExtProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sq2 = "UPDATE ArmProd SET QtExtProduto = QtExtProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
 }else {
_sq1 = " UPDATE Produto SET ExportProduto = 0, QtExtProduto = QtExtProduto - "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND QtExtProduto >= "+rot._convertenumerosql(getActivityBA(),_m_qt);
_sq2 = " UPDATE ArmProd SET QtExtProduto = QtExtProduto - "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND QtExtProduto >= "+rot._convertenumerosql(getActivityBA(),_m_qt)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
 };
_objsql.ExecNonQuery(_sq1);
if ((int) _sqlrowcount()<1) { 
_m_msgerro = "Não foi encontrado o produto ou Quantidade Inválida do produto ["+_m_refproduto+"]";
 }else {
if (_m_fazmovarmazem) { 
_objsql.ExecNonQuery(_sq2);
if ((int) _sqlrowcount()<1) { 
_m_msgerro = "PRODUTO/ARMAZEM - Não foi encontrado o produto ou Quantidade Inválida do produto ["+_m_refproduto+"]";
return _result;
 };
 };
_result = anywheresoftware.b4a.keywords.Common.True;
 };
return _result;
 } 
       catch (Exception e17) {
			ba.setLastException(e17);
// Exceptions are recorded under code 1003 and reported as failure.
_registalocalerro(1003);
return false;
 }
}
	/**
	 * Transfers quantity and value from warehouse _m_armazemid to warehouse _m_entidade: the
	 * source ArmProd row records an exit and the destination row an entry. Product totals stay as
	 * they are.
	 */
	public boolean _faztransfarmazem() throws Exception {
		try {
			String _preco = rot._convertenumerosql(getActivityBA(),_m_preco);
			String _valor = rot._convertenumerosql(getActivityBA(),_m_valorliq);
			String _quantidade = rot._convertenumerosql(getActivityBA(),_m_qt);
			String _sqla = " SET DtUltOutProduto = " +
			rot._cvtextosql(getActivityBA(),_m_data) + "";
			String _sqlt = " SET DtUltInProduto  = " +
			rot._cvtextosql(getActivityBA(),_m_data) + "";
			_sqla = _sqla+ 
			", AcQtOutProduto = AcQtOutProduto + "+
			_quantidade +
			", QtStockProduto = QtStockProduto "+ 
			" -  "+_quantidade+"";
			_sqlt = _sqlt+
			", AcQtInProduto = AcQtInProduto + "+
			_quantidade +
			", QtStockProduto = QtStockProduto "+ 
			" +  "+_quantidade+"";
			_sqla = _sqla+
			", ValAcOutProduto = ValAcOutProduto + "+
			_valor +
			", PUOutProduto = "+
			_preco+"";
			_sqlt = _sqlt+
			", ValAcInProduto = ValAcInProduto + "+
			_valor +
			", PUInProduto = "+
			_preco+"";
			// The source row is keyed by _m_armazemid. The destination row below is keyed by
			// _m_entidade, which holds the destination warehouse for this operation.
			String _sqlpa = "UPDATE ArmProd " + 
			_sqla +
			" WHERE IdProduto = "+ 
			BA.NumberToString(_m_produto) + 
			" AND IdArmazem = "+BA.NumberToString(_m_armazemid)+"";
			String _sqlpt = "UPDATE ArmProd " + 
			_sqlt +
			" WHERE IdProduto = "+BA.NumberToString(_m_produto)+
			" AND IdArmazem = "+
			BA.NumberToString(_m_entidade)+"";
			// The product row only gets ExportProduto reset, since a transfer doesn't change its
			// totals.
			String _exportarprod = "UPDATE Produto "+
			"SET ExportProduto = 0 WHERE Idproduto = "+BA.NumberToString(_m_produto);
			_objsql.ExecNonQuery(_exportarprod);
			_efectuacontrolostockminimo();
			// Unless negative stock is allowed, the source warehouse needs enough stock net of
			// reservations and external stock; a consumed reservation counts as 0.
			if (!(_m_existencianegativa)) {
				double _res = _reservaacumulada();
				if (_m_procreserva) {
					_res = 0;
				}
				_sqlpa = _sqlpa +
				" AND " + 
				"( QtStockProduto - "+
				rot._convertenumerosql(getActivityBA(),_res) +
				" - QtExtProduto ) >= "+_quantidade+"";
			}
			_objsql.ExecNonQuery(_sqlpa);
			if ((int) _sqlrowcount()>0) {
				// The destination ArmProd row is created if missing before it is updated.
				_insereassociadoprodutoarmazem();
				_objsql.ExecNonQuery(_sqlpt);
				// A destination update touching no row fails the line with a message naming the
				// product.
				if ((int) _sqlrowcount()<=0) {
					_m_msgerro = "[PRODUTO/ARMAZEM] - 2º Movimento de ["+
					_m_refproduto+"] não efectuado.";
					return false;
				}
			} else {
				_m_msgerro = "[PRODUTO/ARMAZEM] - Quantidade em armazem do produto ["+ 
				_m_refproduto+ "] não é suficiente.";
				return false;
			}
			// The movement is written after both warehouses changed; for entity type 3,
			// _escrevemov also writes the mirrored row.
			boolean _ok = _inserirmovqtvalor();
			if (_ok && _m_actqt && Common.Not(_m_procstock) && _m_loteid!=0) {
				// Lot code 9 moves the lot between the two warehouses.
				return _fazmovimentolote(_enumoplt_transferencia);
			}
			return _ok;
		} catch (Exception e) {
			ba.setLastException(e);
			// Exceptions are recorded under code 1103 and reported as failure.
			_registalocalerro(1103);
			return false;
		}
	}

	/**
	 * Posts a sale: quantity and value leave stock and enter the sales accumulators on product and
	 * warehouse. The reorder, margin and availability checks come first.
	 */
	public boolean _fazvenda() throws Exception {
		try {
			String _preco = rot._convertenumerosql(getActivityBA(),_m_preco);
			String _valor = rot._convertenumerosql(getActivityBA(),_m_valorliq);
			String _quantidade = rot._convertenumerosql(getActivityBA(),_m_qt);
			String _sqlp = " SET ExportProduto = 0, DtUltVendProduto = " +
			rot._cvtextosql(getActivityBA(),_m_data);
			String _sqla = " SET DtUltVendProduto = " +
			rot._cvtextosql(getActivityBA(),_m_data);
			// Quantity moves only when this line moves it and the source did not. Without a value
			// it waits in QtPorFactProduto: 5 units delivered unvalued add 5 there.
			if (_m_actqt && Common.Not(_m_procstock)) {
				_sqlp = _sqlp+
				", AcQtVendProduto = AcQtVendProduto + "+
				_quantidade +
				", QtStockProduto = QtStockProduto  -  "+_quantidade;
				_sqla = _sqla+
				", AcQtVendProduto = AcQtVendProduto + "+
				_quantidade +
				", QtStockProduto = QtStockProduto  -  "+_quantidade;
				if (Common.Not(_m_actvalor)) {
					_sqlp = _sqlp+", QtPorFactProduto = QtPorFactProduto + "+_quantidade;
					_sqla = _sqla+", QtPorFactProduto = QtPorFactProduto + "+_quantidade;
				}
			}
			if (_m_actvalor) {
				_sqlp = _sqlp+
				", ValAcVendProduto = ValAcVendProduto + "+
				_valor +
				", PUVProduto = "+_preco;
				_sqla = _sqla+
				", ValAcVendProduto = ValAcVendProduto + "+
				_valor +
				", PUVProduto = "+_preco;
				// Invoicing a delivery that already moved the quantity removes it from the pending
				// count.
				if (_m_procstock) {
					_sqlp = _sqlp+", QtPorFactProduto = QtPorFactProduto - "+_quantidade;
					_sqla = _sqla+", QtPorFactProduto = QtPorFactProduto - "+_quantidade;
				}
				// Cost of sales grows by quantity times PMC, on the product row only.
				_sqlp = _sqlp+", ValAcCVProduto = ValAcCVProduto + ( "+_quantidade+" * PMCProduto ) ";
			}
			String _sqlprod = " UPDATE Produto " +
			_sqlp +
			" WHERE IdProduto = "+BA.NumberToString(_m_produto);
			String _sqlarm = " UPDATE ArmProd " +
			_sqla +
			" WHERE IdProduto = "+BA.NumberToString(_m_produto)+
			" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
			// Availability is checked only when the line moves quantity, negative stock isn't
			// allowed and controls are on; a consumed reservation counts as 0.
			if (Common.Not(_m_existencianegativa) && _m_actqt && Common.Not(_m_procstock) && Common.Not(_m_semcontrolo)) {
				double _res = _reservaacumulada();
				if (_m_procreserva) {
					_res = 0;
				}
				String _reserva = rot._convertenumerosql(getActivityBA(),_res);
				if (_m_temarmazens) {
					_sqlarm = _sqlarm+" AND ( QtStockProduto - "+_reserva+" - QtExtProduto ) >= "+_quantidade;
				} else {
					_sqlprod = _sqlprod+" AND ( QtStockProduto - "+_reserva+" - QtExtProduto ) >= "+_quantidade;
				}
			}
			_efectuacontrolostockminimo();
			// margin / minimum price is only validated when one of the controls is active
			if (_m_controlomargem == 1 || _m_controlopvp == 1) {
				// A margin or price violation stops the sale before the product update and returns
				// false.
				if (Common.Not(_margemminimapvpminimovalido())) {
					_m_msgerro = "Violação do PVP Minimo ou Margem mínima do Produto ["+
					_m_refproduto+"] ";
					return false;
				}
			}
			_objsql.ExecNonQuery(_sqlprod);
			boolean _ok;
			// Exactly one product row must change. With the availability condition on the product,
			// no row means not enough stock.
			if ((int) _sqlrowcount()!=1) {
				_m_msgerro = "Quantidade em armazem do produto ["+
				_m_refproduto+"] não é suficiente.";
				_ok = false;
			} else {
				if (_m_actvalor) {
					_actualizarpmc();
				}
				_ok = _inserirmovqtvalor();
				if (_ok && _m_fazmovarmazem) {
					_objsql.ExecNonQuery(_sqlarm);
					if ((int) _sqlrowcount()!=1) {
						_m_msgerro = "[PRODUTO/ARMAZEM] - Existência no armazem deste Produto ["+
						_m_refproduto+"] não é suficiente.";
						_ok = false;
					}
				}
			}
			if (_ok && _m_actqt && Common.Not(_m_procstock) && _m_loteid!=0) {
				// Lot code 1 adds to the lot's out quantity.
				return _fazmovimentolote(_enumoplt_venda);
			}
			return _ok;
		} catch (Exception e) {
			ba.setLastException(e);
			// Exceptions are recorded under code 1010 and reported as failure.
			_registalocalerro(1010);
			return false;
		}
	}

	/**
	 * Closes the source documents gathered in _arraydocs.
	 */
	public boolean _fecharprocessamentos() throws Exception {
		return _fecharprocessamentos_full(-1L);
	}
	/**
	 * Closes the one document given by id.
	 */
	public boolean _fecharprocessamentos_doc(long _doc) throws Exception {
		return _fecharprocessamentos_full(_doc);
	}
	/**
	 * Marks the documents in _doc, or in _arraydocs when _doc is not positive, as processed
	 * (JaProcDoc 1). It then marks them closed (2), with the movement date _m_data as end date,
	 * when their open lines are fully consumed. An empty list does nothing and returns true.
	 */
	public boolean _fecharprocessamentos_full(long _doc) throws Exception {
		try {
			String _dcs;
			String _sql;
			if (_doc>0) {
				_dcs = BA.NumberToString(_doc);
			}
			else
			{
				_dcs = _listaprocessamentos();
			}
			if (_dcs.length()>0) {
				_sql = ("UPDATE Documento "+
				" SET JaProcDoc = 1 "+
				" WHERE IdDocumento IN ("+_dcs+") ");
				// A single document may already be at 2 and drops back to 1 here; the list form
				// only touches documents below 2.
				if (_doc>0) {
					_sql = _sql+" AND JaProcDoc <= 2 ";
				}
				else
				{
					_sql = _sql+" AND JaProcDoc < 2 ";
				}
				_objsql.ExecNonQuery(_sql);
				// No document matched, for example when all of them are already closed; the ids go
				// into the message.
				if (_sqlrowcount()<1) {
					_m_msgerro = "ERRO NO PROCESSAMENTO DOS SEGUINTES DOCUMENTOS :"+_dcs;
					return false;
				}
				// A document closes when its unfinished lines (ProcLinhaDoc < 3) consumed exactly
				// their quantity: lines at 10 of 10 and 5 of 5 sum to 0 and close it, while 7 of
				// 10 keeps it at 1.
				_sql = ("UPDATE Documento "+
				" SET JaProcDoc = 2, DataFimDocumento = "+rot._cvtextosql(getActivityBA(),_getdata())+
				" WHERE IdDocumento IN ("+
				" SELECT DISTINCT D.IdDocumento "+
				" FROM Documento AS D "+
				" INNER JOIN LinhaDocumento AS L ON D.IdDocumento = L.IdDocumento "+
				" WHERE ProcLinhaDoc < 3 "+
				" GROUP BY D.IdDocumento "+
				" HAVING D.IdDocumento IN ("+_dcs+") "+
				" AND SUM(QuantLinhaDoc - QuantGastaLinhaDoc) = 0 )");
				_objsql.ExecNonQuery(_sql);
			}
			return true;
		} catch (Exception e) {
			ba.setLastException(e);
			// Exceptions are recorded under code 1022 and reported as failure.
			_registalocalerro(1022);
			return false;
		}
	}
	public boolean _getactexi() throws Exception {
		return _m_actexi;
	}
	public boolean _getactqt() throws Exception {
		return _m_actqt;
	}
	public boolean _getactvalor() throws Exception {
		return _m_actvalor;
	}
	public boolean _getanular() throws Exception {
		return _m_anular;
	}
	public long _getarmazemid() throws Exception {
		return _m_armazemid;
	}
	public long _getarmazemproc() throws Exception {
		return _m_armazemproc;
	}
	public double _getcambiomoeda() throws Exception {
		return _m_cambiomoeda;
	}
	public boolean _getcancelartudo() throws Exception {
		return _m_cancelartudo;
	}
	public boolean _getcircuito() throws Exception {
		return _m_circuito;
	}
	public boolean _getcircuitoerro() throws Exception {
		return _m_circuitoerro;
	}
	public boolean _getcomposto() throws Exception {
		return _m_composto;
	}
	public int _getcontrolocompra() throws Exception {
		return _m_controlocompra;
	}
	public int _getcontrolomargem() throws Exception {
		return _m_controlomargem;
	}
	public int _getcontrolopvp() throws Exception {
		return _m_controlopvp;
	}
	public int _getcontrolostockminimo() throws Exception {
		return _m_controlostockminimo;
	}
	public boolean _getcreditoarmoff() throws Exception {
		return _m_creditoarmoff;
	}
	public double _getcustosassociados() throws Exception {
		return _m_custosassociados;
	}
	public String _getdata() throws Exception {
		return _m_data;
	}
	public String _getdataentrega() throws Exception {
		return _m_dataentrega;
	}
	public String _getdataentregaenc() throws Exception {
		return _m_dataentregaenc;
	}
	public double _getdesconto1() throws Exception {
		return _m_desconto1;
	}
	public double _getdesconto2() throws Exception {
		return _m_desconto2;
	}
	public long _getdocactual() throws Exception {
		return _m_docactual;
	}
	public long _getdocproc() throws Exception {
		return _m_docproc;
	}
	public ss.prod.clsprocessa _getdocprocessados() throws Exception {
		return _m_docprocessados;
	}
	public long _getdocrefid() throws Exception {
		return _m_docrefid;
	}
	public int _getdocreftipo() throws Exception {
		return _m_docreftipo;
	}
	public String _getelementodesc() throws Exception {
		return _m_elementodesc;
	}
	public double _getelementodim_x() throws Exception {
		return _m_elementodim_x;
	}
	public double _getelementodim_y() throws Exception {
		return _m_elementodim_y;
	}
	public double _getelementodim_z() throws Exception {
		return _m_elementodim_z;
	}
	public double _getelementoqt() throws Exception {
		return _m_elementoqt;
	}
	public long _getentidade() throws Exception {
		return _m_entidade;
	}
	public int _geterro() throws Exception {
		return _m_erro;
	}
	/**
	 * Returns the outcome of the n-th posted line, counting from 1; an index out of range gives
	 * null.
	 */
	public ss.prod.clsstock._errolinha _geterrolinha(int _linha) throws Exception {
		if (_linha>0 && _linha<=_merros.getSize()) {
			return (ss.prod.clsstock._errolinha)(_merros.Get((int) (_linha-1)));
		}
		return null;
	}
	/**
	 * A product that doesn't manage stock always allows negative stock, whatever the field holds.
	 */
	public boolean _getexistencianegativa() throws Exception {
		if (_m_gerestock) {
			return _m_existencianegativa;
		}
		return true;
	}
	public boolean _getfazmovarmazem() throws Exception {
		return _m_fazmovarmazem;
	}
	public boolean _getfazproc() throws Exception {
		return _m_fazproc;
	}
	public boolean _getgerestock() throws Exception {
		return _m_gerestock;
	}
	public long _getidassociado() throws Exception {
		return _m_idassociado;
	}
	public long _getidmoeda() throws Exception {
		return _m_idmoeda;
	}
	public long _getlinactual() throws Exception {
		return _m_linactual;
	}
	public int _getlinha() throws Exception {
		return _m_linha;
	}
	public long _getlinproc() throws Exception {
		return _m_linproc;
	}
	public long _getloteid() throws Exception {
		return _m_loteid;
	}
	public double _getmargemminima() throws Exception {
		return _m_margemminima;
	}
	public String _getmsgerro() throws Exception {
		return _m_msgerro;
	}
	public int _getnlinhaserro() throws Exception {
		return _m_nlinhaserro;
	}
	public Object _getobjbarra() throws Exception {
		return _m_objbarra;
	}
	public int _getoperacao() throws Exception {
		return _m_operacao;
	}
	public int _getoperacaocomposto() throws Exception {
		return _m_operacaocomposto;
	}
	public boolean _getoperacaoinventario() throws Exception {
		return _m_operacaoinventario;
	}
	public int _getoplotes() throws Exception {
		return _m_oplotes;
	}
	public int _getopstockproc() throws Exception {
		return _m_opstockproc;
	}
	public boolean _getopstockprocsoqt() throws Exception {
		return _m_opstockprocsoqt;
	}
	public int _getorigemproc() throws Exception {
		return _m_origemproc;
	}
	public double _getpmcvenda() throws Exception {
		return _m_pmcvenda;
	}
	public double _getpreco() throws Exception {
		return _m_preco;
	}
	public double _getprecomd() throws Exception {
		return _m_precomd;
	}
	public double _getprecoultcomp() throws Exception {
		return _m_precoultcomp;
	}
	public boolean _getprecoultcompiva() throws Exception {
		return _m_precoultcompiva;
	}
	public double _getprecoultcompmd() throws Exception {
		return _m_precoultcompmd;
	}
	public boolean _getprocencomenda() throws Exception {
		return _m_procencomenda;
	}
	public boolean _getprocentrega() throws Exception {
		return _m_procentrega;
	}
	public boolean _getprocproposta() throws Exception {
		return _m_procproposta;
	}
	public boolean _getprocreserva() throws Exception {
		return _m_procreserva;
	}
	public boolean _getprocstock() throws Exception {
		return _m_procstock;
	}
	public long _getproduto() throws Exception {
		return _m_produto;
	}
	public long _getprodutopai() throws Exception {
		return _m_produtopai;
	}
	public double _getqt() throws Exception {
		return _m_qt;
	}
	public double _getqtassociada() throws Exception {
		return _m_qtassociada;
	}
	/**
	 * Same 0-as-1 rule that _actualizastock applies when scaling component quantities.
	 */
	public double _getqtbaseproduto() throws Exception {
		// an unset base quantity counts as 1
		if (_m_qtbaseproduto==0) {
			return 1;
		}
		return _m_qtbaseproduto;
	}
	public double _getqtproc() throws Exception {
		return _m_qtproc;
	}
	public boolean _getreferenciasinvalidas() throws Exception {
		return _m_referenciasinvalidas;
	}
	public String _getrefproduto() throws Exception {
		return _m_refproduto;
	}
	public int _getrequisicao() throws Exception {
		return _m_requisicao;
	}
	public boolean _getreserva() throws Exception {
		return _m_reserva;
	}
	public boolean _getreservadatas() throws Exception {
		return _m_reservadatas;
	}
	public boolean _getreservaproc() throws Exception {
		return _m_reservaproc;
	}
	public boolean _getsemcontrolo() throws Exception {
		return _m_semcontrolo;
	}
	public String _getsiglamoeda() throws Exception {
		return _m_siglamoeda;
	}
	public boolean _getsimular() throws Exception {
		return _m_simular;
	}
	public boolean _gettemarmazens() throws Exception {
		return _m_temarmazens;
	}
	public int _gettipoentidade() throws Exception {
		return _m_tipoentidade;
	}
	public boolean _getunilinear() throws Exception {
		return _m_unilinear;
	}
	public double _getvalorili() throws Exception {
		return _m_valorili;
	}
	public double _getvalorilimd() throws Exception {
		return _m_valorilimd;
	}
	public double _getvalorliq() throws Exception {
		return _m_valorliq;
	}
	public double _getvalorliqmd() throws Exception {
		return _m_valorliqmd;
	}
	/**
	 * Must run before anything else. It resets all fields through innerInitialize, sets the
	 * connection and initialises the error list.
	 */
	public String _initialize(BA ba,SQL _objconn) throws Exception {
		innerInitialize(ba);
		_objsql = _objconn;
		_m_msgerro = ("");
		// The list created in _class_globals needs initialising before _loadvaloreserros can add
		// to it.
		_merros.Initialize();
		_limparlinhaserro();
		return "";
	}
/**
 * Makes sure destination warehouse _m_entidade has an ArmProd row for the product, so the
 * transfer's destination update finds one. A no-op update counts the row; when there is none, one
 * is inserted with user SYS.
 */
public boolean  _insereassociadoprodutoarmazem() throws Exception{
try {
if (_m_entidade>0L) { 
String _sqlstring = "UPDATE ArmProd  SET ControloUser = ControloUser  WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_entidade);
_objsql.ExecNonQuery(_sqlstring);
// no row touched: the product is not linked to this warehouse yet
if ((int) (_sqlrowcount())==0) { 
String _agora = rot._cvdatatextosql(getActivityBA(),DateTime.getNow());
_sqlstring = "INSERT INTO ArmProd  ( Idproduto, IdArmazem, Registo, ControloData, ControloUser )  VALUES ( "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_m_entidade)+","+_agora+","+_agora+", "+rot._cvtextosql(getActivityBA(),"SYS")+" ) ";
_objsql.ExecNonQuery(_sqlstring);
_sqlrowcount();
}
}
// Returns true whether or not an insert was needed; only an exception, recorded under code 1102,
// gives false.
return true;
} 
       catch (Exception e10) {
			ba.setLastException(e10);
_registalocalerro(1102);
return false;
}
}
/**
 * Moves linear units, meaning elements of given dimensions, in ProdutoLinear per product,
 * dimensions and warehouse. They are logged in MovimentoLinear when the configuration asks.
 * Direction comes from the stock operation; operations outside this list post nothing and return
 * true.
 */
public boolean  _inseremovunidadelinear() throws Exception{
try {
int _movimento;
// Index order: transfer 0, purchase 1, customer return 2, supplier return 3, internal entry 4,
// internal exit 5, sale 6.
switch (BA.switchObjectToInt(_opstockactual,_enumopstarmazem,_enumopstcompra,_enumopstdevolucaocliente,_enumopstdevolucaofornecedor,_enumopstentradainterna,_enumopstsaidainterna,_enumopstvenda)) {
case 0:
_movimento = 2; // Arm -> Arm
break;
case 1:
case 2:
case 4:
_movimento = 1; // Entidade -> Arm
break;
case 3:
case 5:
case 6:
_movimento = 0; // Arm -> Entidade
break;
default:
_movimento = -1;
break;
}
boolean _result;
if ((_movimento>=0) && (_movimento<=1)) { 
long _armprinc = _m_armazemid;
// an annulment reverses the direction of the movement
if (_m_anular) { 
// Cancelling flips the direction: 1 becomes 0, and 0 becomes |-1| = 1.
_movimento--;
_movimento = (int) Common.Abs(_movimento);
}
String _qrystring;
int _rowupdt;
// Out: the elements are subtracted. When no matching row exists, one is inserted holding the
// negative count, such as -3.
if (_movimento==0) { 
_qrystring = "UPDATE ProdutoLinear  SET NumElemProduto = NumElemProduto - "+rot._convertenumerosql(getActivityBA(),_m_elementoqt)+", DescElemProduto = "+rot._cvtextosql(getActivityBA(),_m_elementodesc)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND DimXProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+" AND DimYProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+" AND DimZProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+" AND IdArmazem = "+BA.NumberToString(_armprinc);
_objsql.ExecNonQuery(_qrystring);
_rowupdt = (int) (_sqlrowcount());
// Matching is on exact dimensions, so another size is a separate row.
if (_rowupdt!=1) { 
_qrystring = " INSERT INTO ProdutoLinear  ( IdProduto, IdArmazem, DescElemProduto, NumElemProduto,  DimXProduto, DimYProduto, DimZProduto,  ControloData, Registo, ControloUser )  VALUES ( "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_armprinc)+", "+rot._cvtextosql(getActivityBA(),_m_elementodesc)+", "+rot._convertenumerosql(getActivityBA(),_m_elementoqt*-1.0)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+", "+rot._cvtextosql(getActivityBA(),_m_data)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
_objsql.ExecNonQuery(_qrystring);
_rowupdt = (int) (_sqlrowcount());
}
}else {
// In: the elements are added, or a row holding the positive count is inserted.
_qrystring = " UPDATE ProdutoLinear  SET NumElemProduto = NumElemProduto + "+rot._convertenumerosql(getActivityBA(),_m_elementoqt)+", DescElemProduto = "+rot._cvtextosql(getActivityBA(),_m_elementodesc)+", ControloData = "+rot._cvtextosql(getActivityBA(),_m_data)+" WHERE Idproduto = "+BA.NumberToString(_m_produto)+" AND DimXProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+" AND DimYProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+" AND DimZProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+" AND IdArmazem = "+BA.NumberToString(_armprinc);
_objsql.ExecNonQuery(_qrystring);
_rowupdt = (int) (_sqlrowcount());
if (_rowupdt!=1) { 
_qrystring = " INSERT INTO ProdutoLinear  ( IdProduto, IdArmazem, DescElemProduto, NumElemProduto,  DimXProduto, DimYProduto, DimZProduto,  ControloData, Registo, ControloUser )  VALUES ( "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_armprinc)+", "+rot._cvtextosql(getActivityBA(),_m_elementodesc)+", "+rot._convertenumerosql(getActivityBA(),_m_elementoqt)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+", "+rot._cvtextosql(getActivityBA(),_m_data)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
_objsql.ExecNonQuery(_qrystring);
_rowupdt = (int) (_sqlrowcount());
}
}
// The final update or insert must touch exactly one row.
if (_rowupdt!=1) { 
_m_msgerro = "(PL-001) Falha a inserir Movimento de Unidade Lineares no produto : "+_m_refproduto;
_result = false;
}else {
_result = true;
}
// On cancel the line's log for that warehouse is deleted; otherwise a row with the signed count is
// inserted, negative for out.
if (starter._myconfiguracao._fazmovlineares) { 
if (_m_anular) { 
_qrystring = "DELETE FROM MovimentoLinear  WHERE IdDoc = "+BA.NumberToString(_m_docactual)+" AND IdLinha = "+BA.NumberToString(_m_linactual)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_armprinc);
}else {
_qrystring = "INSERT INTO MovimentoLinear ( IdDoc, IdLinha, Idproduto, IdArmazem,  QtMovL, DimXMovL, DimYMovL, DimZMovL, DtMov, Registo, ControloUser )  VALUES ( "+BA.NumberToString(_m_docactual)+", "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_armprinc)+", "+rot._convertenumerosql(getActivityBA(),(_movimento==0 ? -1 : 1)*_m_elementoqt)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+", "+rot._cvtextosql(getActivityBA(),_m_data)+", CONVERT(nVarChar(10), GetDate(), 120) , "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
}
_objsql.ExecNonQuery(_qrystring);
_sqlrowcount();
}
}else {
// Transfer: the count is added in one warehouse and subtracted in the other, and cancelling swaps
// the two. Row counts here don't change the result, which is true.
if (_movimento==2) { 
// quantity goes into armprinc and comes out of armsecund
long _armprinc;
long _armsecund;
if (_m_anular) { 
_armprinc = _m_armazemid;
_armsecund = _m_entidade;
}else {
// Normally the destination warehouse _m_entidade receives and the line's warehouse gives.
_armprinc = _m_entidade;
_armsecund = _m_armazemid;
}
String _qrystring = " UPDATE ProdutoLinear  SET NumElemProduto = NumElemProduto + "+rot._convertenumerosql(getActivityBA(),_m_elementoqt)+", DescElemProduto = "+rot._cvtextosql(getActivityBA(),_m_elementodesc)+", ControloData = "+rot._cvtextosql(getActivityBA(),_m_data)+" WHERE Idproduto = "+BA.NumberToString(_m_produto)+" AND DimXProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+" AND DimYProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+" AND DimZProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+" AND IdArmazem = "+BA.NumberToString(_armprinc);
_objsql.ExecNonQuery(_qrystring);
if ((int) (_sqlrowcount())!=1) { 
_qrystring = " INSERT INTO ProdutoLinear  ( IdProduto, IdArmazem, DescElemProduto, NumElemProduto,  DimXProduto, DimYProduto, DimZProduto, ControloData, Registo, ControloUser )  VALUES ( "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_armprinc)+", "+rot._cvtextosql(getActivityBA(),_m_elementodesc)+", "+rot._convertenumerosql(getActivityBA(),_m_elementoqt)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+", "+rot._cvtextosql(getActivityBA(),_m_data)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
_objsql.ExecNonQuery(_qrystring);
_sqlrowcount();
}
if (starter._myconfiguracao._fazmovlineares) { 
if (_m_anular) { 
_qrystring = "DELETE FROM MovimentoLinear  WHERE IdDoc = "+BA.NumberToString(_m_docactual)+" AND IdLinha = "+BA.NumberToString(_m_linactual)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_armprinc);
}else {
_qrystring = "INSERT INTO MovimentoLinear ( IdDoc, IdLinha, Idproduto, IdArmazem,  QtMovL, DimXMovL, DimYMovL, DimZMovL, DtMov, Registo, ControloUser )  VALUES ( "+BA.NumberToString(_m_docactual)+", "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_armprinc)+", "+rot._convertenumerosql(getActivityBA(),_m_elementoqt)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+", "+rot._cvtextosql(getActivityBA(),_m_data)+", CONVERT(nVarChar(10), GetDate(), 120) , "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
}
_objsql.ExecNonQuery(_qrystring);
_sqlrowcount();
}
_qrystring = "UPDATE ProdutoLinear  SET NumElemProduto = NumElemProduto - "+rot._convertenumerosql(getActivityBA(),_m_elementoqt)+", DescElemProduto = "+rot._cvtextosql(getActivityBA(),_m_elementodesc)+" WHERE Idproduto = "+BA.NumberToString(_m_produto)+" AND DimXProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+" AND DimYProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+" AND DimZProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+" AND IdArmazem = "+BA.NumberToString(_armsecund);
_objsql.ExecNonQuery(_qrystring);
if ((int) (_sqlrowcount())!=1) { 
_qrystring = " INSERT INTO ProdutoLinear  ( IdProduto, IdArmazem, DescElemProduto, NumElemProduto,  DimXProduto, DimYProduto, DimZProduto, ControloData, Registo, ControloUser )  VALUES ( "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_armsecund)+", "+rot._cvtextosql(getActivityBA(),_m_elementodesc)+", "+rot._convertenumerosql(getActivityBA(),_m_elementoqt*-1.0)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+", "+rot._cvtextosql(getActivityBA(),_m_data)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
_objsql.ExecNonQuery(_qrystring);
_sqlrowcount();
}
if (starter._myconfiguracao._fazmovlineares) { 
if (_m_anular) { 
_qrystring = "DELETE FROM MovimentoLinear  WHERE IdDoc = "+BA.NumberToString(_m_docactual)+" AND IdLinha = "+BA.NumberToString(_m_linactual)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_armsecund);
}else {
_qrystring = "INSERT INTO MovimentoLinear ( IdDoc, IdLinha, Idproduto, IdArmazem,  QtMovL, DimXMovL, DimYMovL, DimZMovL, DtMov, Registo, ControloUser )  VALUES ( "+BA.NumberToString(_m_docactual)+", "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_armsecund)+", "+rot._convertenumerosql(getActivityBA(),-1*_m_elementoqt)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+", "+rot._cvtextosql(getActivityBA(),_m_data)+", CONVERT(nVarChar(10), GetDate(), 120) , "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
}
_objsql.ExecNonQuery(_qrystring);
_sqlrowcount();
}
}
_result = true;
}
return _result;
} 
       catch (Exception e) {
			ba.setLastException(e);
// Exceptions are recorded under code 1029 and reported as failure.
_registalocalerro(1029);
return false;
}
}
/**
 * Inserts the Processa row linking source document and line to this document and line, with the
 * processed quantity, status 1 and _tipodoc as TipoDocProc. _inserirregprocessa passes 1 when the
 * processed order carried a reservation, and _limparprocessamentos reads both fields back.
 */
public boolean  _insereregistoprocessamento(int _tipodoc) throws Exception{
boolean _result = false;
try {
String _utilizador = rot._cvtextosql(getActivityBA(),starter._appuser.Codigo);
String _agora = rot._cvdatatextosql(getActivityBA(),DateTime.getNow());
String _qrystring = "INSERT INTO Processa ( IdDocOrigem, IdDocDestino, IdLinOrigem, IdLinDestino,  QtProc, ControloUser, ControloData, Registo, StatusProc, TipoDocProc )  VALUES ("+BA.NumberToString(_m_docproc)+","+BA.NumberToString(_m_docactual)+", "+BA.NumberToString(_m_linproc)+", "+BA.NumberToString(_m_linactual)+", "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+", "+_utilizador+", "+_agora+", "+_agora+", 1,"+BA.NumberToString(_tipodoc)+"  )";
_objsql.ExecNonQuery(_qrystring);
if ((int) (_sqlrowcount())!=1) { 
_m_msgerro = "(I32)-Falha ao adiccionar processamento referente à Linha nº "+BA.NumberToString(_m_linactual);
}else {
_result = true;
}
return _result;
} 
       catch (Exception e15) {
			ba.setLastException(e15);
_registalocalerro(1023);
return false;
}
}
/**
 * Prepares warehouse posting for the line: turns _m_fazmovarmazem on and creates the ArmProd row
 * when it is missing. With no warehouse and no lot operation, warehouse posting is turned off and
 * a message set, yet true is returned and the line posts without warehouse rows.
 */
public boolean  _insereregistoprodutoarmazem() throws Exception{
SQL.ResultSetWrapper _rsp = null;
int _q = 0;
try {
if ((_m_armazemid<=0L) && (_m_oplotes<=0)) { 
_m_fazmovarmazem = false;
_m_msgerro = "Falha no ID do armazem...";
}else {
_m_fazmovarmazem = true;
_rsp = new SQL.ResultSetWrapper();
// Counts the existing rows with the product and warehouse ids passed as parameters.
_rsp = _objsql.ExecQuery2("SELECT COUNT(*) AS NumRegistos FROM ArmProd WHERE IdProduto = ? AND IdArmazem = ?",Common.ArrayToList(new Object[]{(Object)(_m_produto),(Object)(_m_armazemid)}));
if (_rsp.NextRow()) { 
_q = _rsp.GetInt("NumRegistos");
}
_rsp.Close();
if (_q==0) { 
String _agora = rot._cvdatatextosql(getActivityBA(),DateTime.getNow());
String _qrystring = "INSERT INTO ArmProd  (IdProduto, IdArmazem, Registo, ControloData, ControloUser)  VALUES (?, ?, "+_agora+", "+_agora+", "+rot._cvtextosql(getActivityBA(),"SYS")+")";
_objsql.ExecNonQuery2(_qrystring,Common.ArrayToList(new Object[]{(Object)(_m_produto),(Object)(_m_armazemid)}));
}
}
return true;
} 
       catch (Exception e15) {
			ba.setLastException(e15);
// Only the exception text is kept; no numeric code is recorded.
_m_msgerro = Common.LastException(getActivityBA()).getMessage();
return false;
}
}
/**
 * Same preparation for the ArmazemLote row of the lot in the current warehouse, using a no-op
 * update to count it. Every lot method calls it before touching balances.
 */
public boolean  _insereregistoprodutoarmazemlote() throws Exception{
try {
		if ((_m_armazemid <= 0  && _m_oplotes <= 0)){
			_m_fazmovarmazem =false;
		}
		else{
			_m_fazmovarmazem = true;
			_objsql.ExecNonQuery2("UPDATE ArmazemLote  SET ControloUser = ControloUser  WHERE IdLote = ? AND IdProduto = ? AND IdArmazem = ?",Common.ArrayToList(new Object[]{_m_loteid,_m_produto,_m_armazemid}));
			if (_sqlrowcount()==0){
			//Registo e ControloData usam a mesma data
			String _agora = rot._cvdatatextosql(getActivityBA(),DateTime.getNow());
			String _instrdet = "INSERT INTO ArmazemLote  (IdLote, IdProduto, IdArmazem, Registo, ControloData, ControloUser) " +
										" VALUES " +
										"(?, ?, ?, "+_agora+", "+_agora+", " +rot._cvtextosql(getActivityBA(),"SYS")+")";
				_objsql.ExecNonQuery2(_instrdet,Common.ArrayToList(new Object[]{_m_loteid,_m_produto,_m_armazemid}));
			}
		}
		return true;
	} 
	catch (Exception e12) {
		ba.setLastException(e12);
		// Exceptions are recorded under code 6005 and reported as failure.
		this._registalocalerro((int) (6005));
		return false;
	}
}
/**
 * Builds the movement for the current line: quantities and values go to the in or out side
 * according to the operation, each with the document and line ids that set it. It then writes the
 * movement, or completes the source's movement when processing.
 */
public boolean  _inserirmovqtvalor() throws Exception{
clsregistomov _m_mov = new clsregistomov();
try {
		_m_mov._initialize(ba);
		_m_mov._opcomposto = _m_operacaocomposto ;
		_m_mov._produtopai = _m_produtopai ;
		_m_mov._qtinmov = 0;
		_m_mov._qtoutmov = 0;
		_m_mov._valinmov = 0;
		_m_mov._valoutmov = 0;
		_m_mov._pvpmov  = 0;
		_m_mov._controlouser = rot._cvtextosql(getActivityBA(),starter._appuser.Codigo);
		_m_mov._controlodata = rot._cvdatatextosql(getActivityBA(),DateTime.getNow());
		_m_mov._registo = rot._cvdatatextosql(getActivityBA(),DateTime.getNow());
		_m_mov._idproduto = _m_produto ;
		// The entity type is stored with the movement; _escrevemov writes a mirrored row when it
		// is 3.
		_m_mov._tipoentmov = _m_tipoentidade ;
		_m_mov._identidade = _m_entidade ;
		_m_mov._datamov = rot._cvtextosql(getActivityBA(),_m_data);
		_m_mov._tipoopstock = _opstockactual ;
		_m_mov._custovendasmov =  0;
		_m_mov._intctbmov = 0;
		_m_mov._iddocqtmov = 0;
		_m_mov._iddocvalormov = 0;
		_m_mov._idlindocqtmov = 0;
		_m_mov._idlindocvalormov = 0;
		_m_mov._idarmazem = 0;
		_m_mov._loteid = _m_loteid ;
		// Warehouse 0 means none.
		if (_m_armazemid > 0)
		{_m_mov._idarmazem = _m_armazemid;}
		// Codes outside this list, such as orders, external stock and requisitions, keep zero
		// quantities and values.
		switch (BA.switchObjectToInt(_opstockactual,_enumopstcompra,_enumopstentradainterna,_enumopstvenda,_enumopstsaidainterna,_enumopstdevolucaocliente,_enumopstdevolucaofornecedor,_enumopstarmazem)) {
					//Compra
			case 0: 
			//Entrada Interna
			case 1: 
				if(_m_actqt ){
				_m_mov._qtinmov = _m_qt ;
				_m_mov._iddocqtmov = _m_docactual ;
				_m_mov._idlindocqtmov = _m_linactual ;}
				if (_m_actvalor ){
				_m_mov._valinmov = _m_valorliq ;
				_m_mov._iddocvalormov = _m_docactual ;
				_m_mov._idlindocvalormov = _m_linactual ;}
				if(_m_actqt && _m_actvalor){
				_m_mov._pvpmov = _m_preco ;}
				// Existence postings are stored as operation 0.
				if(_m_actexi){
				_m_mov._tipoopstock = 0 ;}
				break;
			//Venda
			case 2: 
				if(_m_actqt){
				_m_mov._qtoutmov = _m_qt ;
				_m_mov._iddocqtmov = _m_docactual ;
				_m_mov._idlindocqtmov = _m_linactual ;
				// Cost of sales is quantity times the sale PMC: 4 units at 12.5 give 50.
				_m_mov._custovendasmov = _valorcustovenda() ;}
				if(_m_actvalor ){
				_m_mov._valoutmov = _m_valorliq ;
				_m_mov._iddocvalormov = _m_docactual ;
				_m_mov._idlindocvalormov = _m_linactual ;}
				if(_m_actqt && _m_actvalor ){
				_m_mov._pvpmov = _m_preco ;}
	
				break;
			//Saida Interna
			case 3: 
				// An existence exit is stored as a negative entry with operation 0, so existence
				// movements net out on the in side.
				if (_m_actexi) {
					if(_m_actqt ){
					_m_mov._qtinmov = (_m_qt * -1) ;
					_m_mov._iddocqtmov = _m_docactual ;
					_m_mov._idlindocqtmov = _m_linactual ;}
					if(_m_actvalor ){
					_m_mov._valinmov = (_m_valorliq * -1) ;
					_m_mov._iddocvalormov = _m_docactual ;
					_m_mov._idlindocvalormov = _m_linactual ;}
					if(_m_actqt && _m_actvalor ){
					_m_mov._pvpmov = _m_preco ;}
					_m_mov._tipoopstock = 0 ;
					}
				else {
					if(_m_actqt ){
					_m_mov._qtoutmov = _m_qt ;
					_m_mov._iddocqtmov = _m_docactual ;
					_m_mov._idlindocqtmov = _m_linactual ;
					_m_mov._custovendasmov = _valorcustovenda() ;}
					if(_m_actvalor ){
					_m_mov._valoutmov = _m_valorliq ;
					_m_mov._iddocvalormov = _m_docactual ;
					_m_mov._idlindocvalormov = _m_linactual ;}
					if(_m_actqt && _m_actvalor ){
					_m_mov._pvpmov = _m_preco ;}
				}
				break;
			//Devolucao Cliente
			case 4: 
				// A customer return reverses a sale on the out side: 3 returned give QtOutMov -3
				// and a negative cost of sales.
				if(_m_actqt){
				_m_mov._qtoutmov = (_m_qt * -1) ;
				_m_mov._iddocqtmov = _m_docactual ;
				_m_mov._idlindocqtmov = _m_linactual ;
				_m_mov._custovendasmov = _valorcustovenda() * -1 ;}
				if(_m_actvalor ){
				_m_mov._valoutmov = (_m_valorliq * -1) ;
				_m_mov._iddocvalormov = _m_docactual ;
				_m_mov._idlindocvalormov = _m_linactual ;}
				if(_m_actqt && _m_actvalor ){
				_m_mov._pvpmov = _m_preco ;}

				break;
			//Devolucao Fornecedor
			case 5: 
				// A supplier return reverses a purchase on the in side, with negative numbers.
				if(_m_actqt ){
				_m_mov._qtinmov = (_m_qt * -1) ;
				_m_mov._iddocqtmov = _m_docactual ;
				_m_mov._idlindocqtmov = _m_linactual ;}
				if(_m_actvalor ){
				_m_mov._valinmov = (_m_valorliq * -1) ;
				_m_mov._iddocvalormov = _m_docactual ;
				_m_mov._idlindocvalormov = _m_linactual ;}
				if(_m_actqt && _m_actvalor ){
				_m_mov._pvpmov = _m_preco ;}

				break;
			//Armazem
			case 6: 
				// A transfer is an out movement from the line's warehouse; the mirrored entry
				// comes from _escrevemov.
				if(_m_actqt ){
				_m_mov._qtoutmov = _m_qt ;
				_m_mov._iddocqtmov = _m_docactual ;
				_m_mov._idlindocqtmov = _m_linactual ;}
				if(_m_actvalor ){
				_m_mov._valoutmov = _m_valorliq ;
				_m_mov._iddocvalormov = _m_docactual ;
				_m_mov._idlindocvalormov = _m_linactual ;}
				if(_m_actqt && _m_actvalor ){
				_m_mov._pvpmov = _m_preco ;}

				break;
		}
		// Processing a source outside requisitions completes the source's movement instead of
		// inserting a new one.
		if(_m_fazproc && _usarequisicao()==false){
			return _registamovproc(_m_mov);
		}
		else {
			return _escrevemov(_m_mov);}
	} 
	catch (Exception e48) {
		ba.setLastException(e48);
		// Exceptions are recorded under code 1014 and reported as failure.
		_registalocalerro((int) (1014));
		return false;
	}
}
/**
 * Inserts the MovimentoLote rows for the line. A transfer (9) writes two: the source warehouse
 * with operation -9 and the destination _m_entidade with 9. Other operations write one row with
 * the operation's absolute code. The call succeeds when at least one row was inserted.
 */
public boolean  _inserirregistolote() throws Exception{
try {
		String _instr = "";
		long _linhascomposto = 0L;
		String _opslote = "";
		long _armazem = _m_armazemid;
		long _linhasinseridas = 0L;
		// If composto movimentar tambem o pai
		if(Common.Abs(_m_oplotes)==9){
		_instr = "INSERT INTO MovimentoLote ( IdLinhaDoc, IdLote, IdProduto,  IdArmazem, QtMovLT, OpMovLT, ControloData, Registo, Controlouser ) " +
					" VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_loteid)+", "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_m_armazemid)+", " + rot._convertenumerosql(getActivityBA(),_m_qt)+", " +BA.NumberToString((int) (Common.Abs(_m_oplotes)*-1))+", "+
					"CONVERT(nvarchar(10), GetDate(), 120), CONVERT(nvarchar(10), GetDate(), 120), "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
		_objsql.ExecNonQuery(_instr);
		_linhascomposto = _sqlrowcount();
		// The second row of a transfer goes to the destination warehouse.
		_armazem = _m_entidade ;}
		//Operaca para Qualquer Tipo de Lotes
		_opslote = BA.NumberToString(Common.Abs(_m_oplotes));
		_instr = "INSERT INTO MovimentoLote ( IdLinhaDoc, IdLote, IdProduto,  IdArmazem, QtMovLT, OpMovLT, ControloData, Registo, Controlouser ) " +
		" VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_loteid)+", "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_armazem)+", "+ rot._convertenumerosql(getActivityBA(),_m_qt)+", "+_opslote+", " +
		"CONVERT(nvarchar(10), GetDate(), 120), CONVERT(nvarchar(10), GetDate(), 120), "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
		   
		_objsql.ExecNonQuery(_instr);
		// The counts of both inserts are added before the test.
		_linhasinseridas =_sqlrowcount()+_linhascomposto ;
		if(_linhasinseridas>0){
			return true;}
		else{
			_m_msgerro = "Falha ao inserir movimento associado ao lote.";
			return false;}
	} 
	catch (Exception e42) {
		ba.setLastException(e42);
		// Exceptions are recorded under code 4092 and reported as failure.
		_registalocalerro((int) (4092));
		return false;
	}
}
/**
 * Consumes every source line registered for this line in _m_docprocessados. It raises the source's
 * used quantity, checks dates, closes the source when fully used, records the Processa row, and
 * lowers order accumulators, reservations and order movements. Returns false with a message when a
 * step fails.
 */
public boolean  _inserirregprocessa() throws Exception{
try {
int _numprocessos = _m_docprocessados._numerodocprocessados(_m_linha);
boolean _result = true;
// Entries are numbered from 1; each one loads source document, source line and quantity into the
// fields.
for (int _i = 1; _i <= _numprocessos; _i++) {
clsdocprocessa _docprocessado = new clsdocprocessa();
_docprocessado._initialize(ba);
_m_docprocessados._documentoprocessado(_m_linha,_i,_docprocessado);
_m_docproc = _docprocessado._docorigem;
_m_linproc = _docprocessado._linorigem;
_m_qtproc = _docprocessado._qtproc;
// The source line may not be over-consumed nor already closed: with 10 on the line and 7 used,
// processing 4 more would reach 11 and touch no row.
String _sql = " UPDATE LinhaDocumento  SET "+
"QuantGastaLinhaDoc = QuantGastaLinhaDoc + "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+", ProcLinhaDoc = 1 "+
" WHERE "+"IdLinhaDoc = "+BA.NumberToString(_m_linproc)+" "+
"AND QuantLinhaDoc >= QuantGastaLinhaDoc + "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+" "+
"AND ProcLinhaDoc < 2 ";
_objsql.ExecNonQuery(_sql);
// Anything but one row means invalid processing data for this line.
if ((int) _sqlrowcount() != 1) {
_m_msgerro = "A linha N\u00ba "+BA.NumberToString(_m_linha)+" c/ informa\u00e7\u00e3o Inv\u00e1lida de Processamento";
_result = false;
} else {
// Touches the source document only when its date is later than this one (or, if checked, in another month)
_sql = "UPDATE Documento SET Registo = Registo "+
" WHERE "+"IdDocumento = "+BA.NumberToString(_m_docproc)+" "+
"AND ( DataEmiDocumento > "+rot._cvtextosql(getActivityBA(),_m_data);
// Unless this is order or proposal processing, or the configuration ignores months, a source in
// another month also matches. A matching row means the source is refused.
if (!_m_procencomenda && !_m_procproposta && !starter._myconfiguracao._ignoramesproc) {
_sql = _sql+" OR SUBSTRING(DataEmiDocumento,1,7) <> "+rot._cvtextosql(getActivityBA(),rot._mid(getActivityBA(),_m_data,1,7))+" ) ";
} else {
_sql = _sql+" )";
}
_objsql.ExecNonQuery(_sql);
// No row: the source date is acceptable and processing goes on.
if ((int) _sqlrowcount() <= 0) {
// The source line closes (state 2) once its used quantity reaches its quantity.
_sql = " UPDATE LinhaDocumento SET ProcLinhaDoc = 2, "+
" DtFimEncLinhaDoc = "+rot._cvtextosql(getActivityBA(),_m_data)+" "+
"WHERE IdLinhaDoc = "+BA.NumberToString(_m_linproc)+" AND QuantLinhaDoc = QuantGastaLinhaDoc ";
_objsql.ExecNonQuery(_sql);
_sqlrowcount();
// The source document is queued for closing by _fecharprocessamentos.
_addprocessamento(_m_docproc);
// Requisition documents only update the requisition processing tables.
if (_usarequisicao()) {
_result = _registarprocessamentorequisicao();
} else {
_m_procreserva = false;
int _comreserva;
// Reserved orders release their reservation, and the flag also marks the Processa row.
if (_m_procencomenda) {
if (_m_reservaproc) {
_m_procreserva = true;
_comreserva = 1;
} else {
_m_procreserva = false;
_comreserva = 0;
}
} else {
_comreserva = 0;
}
_result = _insereregistoprocessamento(_comreserva);
if (_m_procencomenda) {
int _tipoentidade = _m_tipoentidade;
// Customer orders: the ordered quantity, and any reserved quantity with its reservation row, come
// off the product. When warehouses are used, they also come off the source line's warehouse.
if (_tipoentidade == 1) {
_sql = " UPDATE Produto  SET "+
"ExportProduto = 0, AcQtEncCliProduto = AcQtEncCliProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
if (BA.ObjectToBoolean(Common.Abs(_comreserva))) {
_sql = _sql+", QtResProduto = QtResProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
// The reservation row is matched by the source line's delivery date held in _m_dataentrega.
_reservaanular(_m_qtproc,_m_dataentrega,1);
}
_sql = _sql+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() < 1) {
_m_msgerro = "Falha ao actualizar os Acumulados de Encomendas de ["+_m_refproduto+"].";
_result = false;
} else if (_m_armazemproc > 0L && _m_temarmazens) {
_sql = " UPDATE ArmProd SET "+
"AcQtEncCliProduto = AcQtEncCliProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
if (BA.ObjectToBoolean(Common.Abs(_comreserva))) {
_sql = _sql+", QtResProduto = QtResProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
}
_sql = _sql+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" "+
"AND IdArmazem = "+BA.NumberToString(_m_armazemproc);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() != 1) {
_m_msgerro = "[PRODUTO/ARMAMZEM]-Falha ao actualizar os Acumulados de Encomendas de ["+_m_refproduto+"].";
_result = false;
}
}
} else if (_tipoentidade == 2) {
// Supplier orders: the product's ordered quantity, the supplier's pending quantity in
// FornecedorProduto and the warehouse come down. Supplier orders carry no reservation.
_sql = " UPDATE Produto  SET "+
"ExportProduto = 0, AcQtEncForProduto = AcQtEncForProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+" "+
"WHERE IdProduto = "+BA.NumberToString(_m_produto);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() < 1) {
_m_msgerro = "Falha ao actualizar os Acumulados de Encomendas de ["+_m_refproduto+"].";
_result = false;
} else {
_sql = " UPDATE FornecedorProduto SET "+
"QtEncForn = QtEncForn - "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+" "+
"WHERE Idproduto = "+BA.NumberToString(_m_produto)+" "+
"AND IdFornecedor = "+BA.NumberToString(_m_entidade);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() < 1) {
_m_msgerro = "Falha ao actualizar Encomendas Pendentes\nde Fornecedores do produto ["+_m_refproduto+"].";
_result = false;
} else if (_m_temarmazens && _m_armazemproc > 0L) {
_sql = " UPDATE ArmProd  SET "+
"AcQtEncForProduto = AcQtEncForProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+" "+
"WHERE IdProduto = "+BA.NumberToString(_m_produto)+" "+
"AND idArmazem = "+BA.NumberToString(_m_armazemproc);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() < 1) {
_m_msgerro = "[PRODUTO/ARMAZEM]-Falha ao actualizar os Acumulados de Encomendas de ["+_m_refproduto+"].";
_result = false;
}
}
}
} else {
// Any other entity type is treated as an internal order, with internal reservations of type 0.
_sql = " UPDATE Produto  SET "+
"ExportProduto = 0, AcQtEncIntProduto = AcQtEncIntProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
if (BA.ObjectToBoolean(Common.Abs(_comreserva))) {
_sql = _sql+", QtResProduto = QtResProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
_reservaanular(_m_qtproc,_m_dataentrega,0);
}
_sql = _sql+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() < 1) {
_m_msgerro = "Falha ao actualizar os Acumulados de Encomendas de ["+_m_refproduto+"].";
_result = false;
} else if (_m_armazemproc > 0L && _m_temarmazens) {
_sql = " UPDATE ArmProd  SET "+
"AcQtEncIntProduto = AcQtEncIntProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
if (BA.ObjectToBoolean(Common.Abs(_comreserva))) {
_sql = _sql+", QtResProduto = QtResProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
}
_sql = _sql+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" "+
"AND IdArmazem = "+BA.NumberToString(_m_armazemproc);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() != 1) {
_m_msgerro = "[PRODUTO/ARMAMZEM]-Falha ao actualizar os Acumulados de Encomendas de ["+_m_refproduto+"].";
_result = false;
}
}
// A warehouse transfer may not process a reserved order.
if (_result && BA.ObjectToBoolean(Common.Abs(_comreserva)) && _opstockactual==_enumopstarmazem) {
_m_msgerro = "TRANSF. ARMAZEM N\u00c3O PODEM PROCESSAR ENCOMENDAS COM RESERVAS";
_result = false;
}
}
if (_result) {
// The order movement's processed quantity grows, never past its quantity: with 10 ordered and 6
// processed, up to 4 more are accepted.
_sql = "UPDATE MovimentoEnc SET QtProcMovEnc = QtProcMovEnc + "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+" "+
"WHERE QtMovEnc >= ( QtProcMovEnc + "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+" ) "+
" AND IdLinhaDoc = "+BA.NumberToString(_m_linproc);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() != 1) {
_m_msgerro = "Falha ao actualizar processamento da encomenda do ["+_m_refproduto+"].";
_result = false;
} else {
// A fully processed order movement is deleted.
_sql = "DELETE MovimentoEnc  WHERE QtMovEnc = QtProcMovEnc  AND IdLinhaDoc = "+BA.NumberToString(_m_linproc);
_objsql.ExecNonQuery(_sql);
_sqlrowcount();
}
}
}
}
} else {
// The refusal message mentions the month only when the month rule applied.
if (!_m_procencomenda && !_m_procproposta && !starter._myconfiguracao._ignoramesproc) {
_m_msgerro = "Documento da linha N\u00ba "+BA.NumberToString(_m_linha)+" c/ data posterior \u00e0 data deste documento ou o m\u00eas n\u00e3o o mesmo";
} else {
_m_msgerro = "Documento da linha N\u00ba "+BA.NumberToString(_m_linha)+" c/ data posterior \u00e0 data deste documento";
}
_result = false;
}
}
// With controls off, the loop stops at the first failure.
if (Common.Not(_result) && _m_semcontrolo) {
break;
}
}
// Without control, a failed line is dropped from processing instead of failing the document
if (Common.Not(_result) && _m_semcontrolo) {
// The line's entries are dropped, and the line posts without source processing.
_m_docprocessados._eliminarlinha(_m_linha);
_m_fazproc = false;
_result = true;
}
return _result;
} catch (Exception e) {
ba.setLastException(e);
// Exceptions are recorded under code 1021 and reported as failure.
_registalocalerro(1021);
return false;
}
}

/**
 * Posts the line's associated product as its own movement carrying the associated costs. This
 * happens only when an associated product is set with a positive quantity and the operation moves
 * stock. The main line's net value is reduced by those costs and stays reduced afterwards.
 */
public boolean  _lancarassociados() throws Exception{
try {
_m_lastopcomposto = 0;
boolean _result;
if (_m_qtassociada > 0.0 && _m_idassociado > 0L && _executamovimentoassociado()) {
// Example: net value 100, associated costs 15 and 5 units leave 85 for the line, at 17 each.
double _valorliq = _m_valorliq - _m_custosassociados;
_m_valorliq = _valorliq;
double _qt = _m_qt;
if (_qt != 0.0) {
_m_preco = _valorliq / _qt;
} else {
_m_preco = 0.0;
}
// Saves the current line's state, restored after posting the associated product
long _produto = _m_produtopai = _m_produto;
double _preco = _m_preco;
double _qtproc = _m_qtproc;
int _controlocompra = _m_controlocompra;
int _controlomargem = _m_controlomargem;
int _controlostockminimo = _m_controlostockminimo;
int _controlopvp = _m_controlopvp;
double _margemminima = _m_margemminima;
boolean _existencianegativa = _m_existencianegativa;
boolean _gerestock = _m_gerestock;
String _refproduto = _m_refproduto;
long _loteid = _m_loteid;
// Purchase, margin and price checks are off for the associated product; its stock control comes
// from its own product row.
_m_controlocompra = 0;
_m_controlomargem = 0;
_m_controlopvp = 0;
_m_margemminima = 0.0;
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
_rs = _objsql.ExecQuery2("SELECT P.RefProduto, P.ControlaStock, P.StockNegativo FROM Produto AS P WHERE P.IdProduto = ?",
Common.ArrayToList(new Object[]{Long.valueOf(_m_idassociado)}));
boolean _naoencontrado;
// An unknown associated product sets a message and posts nothing for it.
if (!_rs.NextRow()) {
_rs.Close();
_m_msgerro = "Produto associado n\u00e3o encontrado: "+BA.NumberToString(_m_idassociado);
_naoencontrado = true;
} else {
_naoencontrado = false;
}
if (Common.Not(_naoencontrado)) {
if (_m_semcontrolo) {
_m_gerestock = false;
_m_existencianegativa = true;
} else {
_m_gerestock = _rs.GetInt("ControlaStock") == 1;
_m_existencianegativa = _rs.GetInt("StockNegativo") == 1;
}
String _ref = _rs.GetString("RefProduto");
if (_ref == null) {
_ref = "";
}
_rs.Close();
// An associated quantity of 3 with costs of 15 gives a unit price of 5; a zero quantity gives 0.
double _qtassociada = _m_qtassociada;
if (_qtassociada != 0.0) {
_m_preco = _m_custosassociados / _qtassociada;
} else {
_m_preco = 0.0;
}
_m_qt = _qtassociada;
_m_valorliq = _m_custosassociados;
_m_qtproc = _qtassociada;
_m_produto = _m_idassociado;
_m_refproduto = _ref.trim();
// Marker 3 flags the associated movement.
_m_operacaocomposto = 3;
_m_lastopcomposto = 3;
_m_loteid = 0L;
_result = _lancastock();
} else {
_result = true;
}
// The line's fields come back from the saved copies; value and price keep the reduced figures
// saved above.
_m_preco = _preco;
_m_qt = _qt;
_m_produto = _produto;
_m_qtproc = _qtproc;
_m_valorliq = _valorliq;
_m_controlocompra = _controlocompra;
_m_controlomargem = _controlomargem;
_m_controlostockminimo = _controlostockminimo;
_m_controlopvp = _controlopvp;
_m_margemminima = _margemminima;
_m_existencianegativa = _existencianegativa;
_m_gerestock = _gerestock;
_m_refproduto = _refproduto;
_m_loteid = _loteid;
// The line's own movement is then flagged with marker 1.
if (_m_lastopcomposto != 0) {
_m_operacaocomposto = 1;
}
_m_produtopai = 0L;
} else {
_result = true;
_m_lastopcomposto = 0;
}
return _result;
} catch (Exception e) {
ba.setLastException(e);
// Exceptions set a message with the routine name; no numeric code is recorded.
_m_msgerro = "Erro em LancarAssociados: "+Common.LastException(getActivityBA()).getMessage();
return false;
}
}

/**
 * Dispatches the current line to the faz method for _opstockactual, after preparing its warehouse
 * row. Returns that method's result, or false with a message for operations that are not allowed
 * or not defined.
 */
public boolean  _lancastock() throws Exception{
boolean _temarmazens = _m_temarmazens;
boolean _resultado = true;
boolean _result;
// Without warehouses only the product row is updated.
if (_temarmazens) {
_result = _insereregistoprodutoarmazem();
} else {
_m_fazmovarmazem = false;
_result = true;
}
if (_result) {
// Case numbers follow the order of this list: 0 transfer, 1 purchase, 2 customer return, 3
// supplier return, 4 to 6 customer, internal and supplier orders, 7 external entry, 8 internal
// entry, 9 external exit, 10 internal exit, 11 sale, 12 to 14 requisition steps, 15 and 16
// proposals, 17 order without stock.
switch (BA.switchObjectToInt(_opstockactual,_enumopstarmazem,_enumopstcompra,_enumopstdevolucaocliente,
_enumopstdevolucaofornecedor,_enumopstencomendacliente,_enumopstencomendainterna,
_enumopstencomendafornecedor,_enumopstentradaexterior,_enumopstentradainterna,
_enumopstsaidaexterior,_enumopstsaidainterna,_enumopstvenda,_enumopstrequisicao,
_enumopstreqsaida,_enumopstreqentrada,_enumopstpropostacli,_enumopstpropostafor,
_enumopstencsemstock)) {
case 0:
return _faztransfarmazem();
case 1:
_resultado = _fazcompra();
// A purchase for requisition kind 3 also takes the quantity back from external stock and logs the
// return in ProcessoIN.
if (_resultado && _m_requisicao == 3) {
_resultado = _fazentradaexterior();
if (_resultado) {
return _fazreqentrada();
}
}
return _resultado;
case 2:
// A return that processes a delivery only changes quantities and completes the delivery's
// movement.
if (_m_procentrega) {
return _fazprocdevcliente();
}
return _fazdevcliente();
case 3:
return _fazdevfornecedor();
case 4:
// Orders need the orders licence; without it the line fails with a message.
if (starter._appdados.Encomendas) {
return _fazenccliente();
}
_m_msgerro = "(SYS):Licen\u00e7a sem autoriza\u00e7\u00e3o para gerir Encomendas";
return false;
case 5:
if (starter._appdados.Encomendas) {
return _fazencinterna();
}
_m_msgerro = "(SYS):Licen\u00e7a sem autoriza\u00e7\u00e3o para gerir Encomendas";
return false;
case 6:
if (starter._appdados.Encomendas) {
return _fazencfornecedor();
}
_m_msgerro = "(SYS):Licen\u00e7a sem autoriza\u00e7\u00e3o para gerir Encomendas";
return false;
case 7:
return _fazentradaexterior();
case 8: {
int _tipoentidade = _m_tipoentidade;
// Internal entries post for entity type 0; production (4) and works (5) entries are refused.
if (_tipoentidade != 0) {
if (_tipoentidade != 4) {
if (_tipoentidade != 5) {
break;
}
_m_msgerro = "N\u00c3O DEFINIDA - ENTRADA DE OBRA";
return false;
}
_m_msgerro = "N\u00c3O DEFINIDA - ENTRADA DE PRODU\u00c7\u00c3O";
return false;
}
_result = _fazentrada();
break;
}
case 9:
return _fazsaidaexterior();
case 10: {
// Same rule for internal exits: type 0 posts, production and works are refused.
int _tipoentidade = _m_tipoentidade;
if (_tipoentidade != 0) {
if (_tipoentidade != 4) {
if (_tipoentidade != 5) {
break;
}
_m_msgerro = "N\u00c3O DEFINIDA - SA\u00cdDA DE OBRA";
return false;
}
_m_msgerro = "N\u00c3O DEFINIDA - SA\u00cdDA DE PRODU\u00c7\u00c3O";
return false;
}
_result = _fazsaida();
break;
}
case 11:
return _fazvenda();
case 12:
return _fazrequisicao();
// Exit to a service: the quantity goes to external stock, then ProcessoOUT logs it.
case 13:
_resultado = _fazsaidaexterior();
if (_resultado) {
_resultado = _fazreqsaida();
}
return _resultado;
// Return from a service: the quantity comes back from external stock, then ProcessoIN logs it.
case 14:
_resultado = _fazentradaexterior();
if (_resultado) {
_resultado = _fazreqentrada();
}
return _resultado;
case 15:
return _fazpropostacliente();
case 16:
return _fazpropostafornecedor();
// An order without stock posts nothing and succeeds.
case 17:
return _resultado;
default:
// Any other code, including no operation, fails; a message that is already set is kept.
if (_m_msgerro.length() == 0) {
_m_msgerro = "Opera\u00e7\u00e3o de stock n\u00e3o definida: "+BA.NumberToString(_opstockactual);
}
return false;
}
}
_resultado = _result;
return _resultado;
}
/**
 * Empties the per-line outcomes; _actualizarstockdoc calls it at the start of each document.
 */
public String  _limparlinhaserro() throws Exception{
_merros.Clear();
_m_nlinhaserro = 0;
return "";
}
/**
 * Undoes the processing done by the current line (_m_linactual). For each Processa row it gives
 * the quantity back to the source line, reopens the source document and restores requisition or
 * order state. It then deletes the Processa rows and clears origin links. Needs _sql_lp and
 * _sql_td, set by _prepararcomandos.
 */
public boolean  _limparprocessamentos() throws Exception{
// true while every step succeeds
boolean _error = true;
SQL.ResultSetWrapper _rs = null;
SQL.ResultSetWrapper _rst = null;
boolean _tipoencontrado = false;
boolean _maislinhas = false;
int _req = 0;
int _op = 0;
int _tipoorigem = 0;
int _tipodocproc = 0;
double _qt = 0;
long _linid = 0;
long _docid = 0L;
long _armazemid = 0L;
long _idtipodoc = 0L;
String _data = "";
String _sql = "";
try {
// One row per source processed by this line. With none there is nothing to undo, and the method
// ends true after clearing links.
_rs = _objsql.ExecQuery2(_sql_lp,Common.ArrayToList(new Object[]{(Object)(_getlinactual())}));
if (Common.Not(_rs.NextRow())) { 
_rs.Close();
 }else {
_idtipodoc = _rs_long(_rs,"IdTipoDoc");
// The current document's type gives the requisition kind and packed operation that decide what
// else is undone.
_rst = _objsql.ExecQuery2(_sql_td,Common.ArrayToList(new Object[]{(Object)(_idtipodoc)}));
_tipoencontrado = _rst.NextRow();
if (_tipoencontrado) {
_req = _rs_int(_rst,"Requisicao");
 }else {
_req = 0;
 };
if (_tipoencontrado) {
_op = _rs_int(_rst,"OpStock");
 }else {
_op = 0;
 };
_rst.Close();
_maislinhas = true;
_error = true;
// Each pass handles one Processa row; the loop stops at the first failure.
while (_maislinhas && _error) {
_tipoorigem = _rs_int(_rs,"TipoOrigem");
_qt = _rs_dbl(_rs,"QtProc");
_linid = _rs_long(_rs,"IdLinOrigem");
_docid = _rs_long(_rs,"IdDocOrigem");
_armazemid = _rs_long(_rs,"IdArmazemLinhaDoc");
_tipodocproc = _rs_int(_rs,"TipoDocProc");
// Processed quantities are added to _m_qtproc as absolute values.
_setqtproc(_getqtproc()+Common.Abs(_qt));
// processing already exported: stop
if (_rs_int(_rs,"StatusProc")!=1) { 
_m_msgerro = "Foram encontrados processamento já exportados...";
_error = false;
// Ends the loop: _error is false, so the while condition fails before another row is read.
continue;
 };
_data = _rs_str(_rs,"DataReserva").trim();
// Source lines kept in state 3 only give the quantity back.
_sql = "UPDATE LinhaDocumento  SET QuantGastaLinhaDoc = QuantGastaLinhaDoc - "+rot._convertenumerosql(getActivityBA(),_qt)+" WHERE IdLinhaDoc = "+BA.NumberToString(_linid)+" AND ProcLinhaDoc = 3";
_objsql.ExecNonQuery(_sql);
if (_sqlrowcount()<1L) { 
// Other source lines give the quantity back and reopen, to state 0, or 3 when their document is at
// 3; the next statement sets 1 when some quantity is still used. For example, 10 used minus 4
// leaves 6 and state 1, while minus 10 leaves 0 and state 0.
_sql = "UPDATE LinhaDocumento  SET QuantGastaLinhaDoc = QuantGastaLinhaDoc - "+rot._convertenumerosql(getActivityBA(),_qt)+", ProcLinhaDoc = CASE WHEN D.JaProcDoc = 3 THEN 3 ELSE 0 END  FROM LinhaDocumento AS L  INNER JOIN Documento AS D ON L.IdDocumento = D.IdDocumento  WHERE IdLinhaDoc = "+BA.NumberToString(_linid);
_objsql.ExecNonQuery(_sql);
_sql = "UPDATE LinhaDocumento  SET ProcLinhaDoc = CASE WHEN D.JaProcDoc = 3 THEN 3 ELSE 1 END  FROM LinhaDocumento AS L  INNER JOIN Documento AS D ON L.IdDocumento = D.IdDocumento  WHERE IdLinhaDoc = "+BA.NumberToString(_linid)+" AND QuantGastaLinhaDoc > 0";
_objsql.ExecNonQuery(_sql);
 };
// The source document reopens unless it is at 3, and goes back to 1 when any of its unfinished
// product lines still has quantity used.
_sql = "UPDATE Documento";
_sql = _sql+"  SET JaProcDoc = 0, DataFimDocumento = ''";
_sql = _sql+"  WHERE IdDocumento = "+BA.NumberToString(_docid)+" AND JaProcDoc <> 3";
_objsql.ExecNonQuery(_sql);
if (_sqlrowcount()>0L) { 
_sql = "UPDATE Documento";
_sql = _sql+"  SET JaProcDoc = 1, DataFimDocumento = ''";
_sql = _sql+"  WHERE IdDocumento IN (";
_sql = _sql+" SELECT MAX(IdDocumento) AS MyDoc";
_sql = _sql+"  FROM LinhaDocumento";
_sql = _sql+"  WHERE IdDocumento = "+BA.NumberToString(_docid)+" AND ProcLinhaDoc < 3 AND IdProduto > 0";
_sql = _sql+"  GROUP BY IdDocumento HAVING SUM(QuantGastaLinhaDoc) <> 0";
_sql = _sql+" )";
_objsql.ExecNonQuery(_sql);
if (!_tipoencontrado) { 
_m_msgerro = "TIPO DE DOCUMENTO NÃO ENCONTRADO.";
_error = false;
 }else if (_req>1) {
if (_req!=2) {
if (_req==3) {
_sql = "UPDATE ProcessoOUT SET QtProcOut = QtProcOut - "+rot._convertenumerosql(getActivityBA(),_qt)+" WHERE IdLinhaDoc = "+BA.NumberToString(_linid);
_objsql.ExecNonQuery(_sql);
if (_sqlrowcount()==1L) { 
_sql = "UPDATE ProcessoOUT SET EstadoOut = 1 WHERE IdLinhaDoc = "+BA.NumberToString(_linid)+" AND QtProcOut > 0";
_objsql.ExecNonQuery(_sql);
 }else {
_m_msgerro = "Falha ao actualizar Registo de Processamento da requisicao de ["+_getrefproduto()+"]";
_error = false;
 };
 };
 }else {
_sql = "UPDATE ProcessoREQ SET QtProcReq = QtProcReq - "+rot._convertenumerosql(getActivityBA(),_qt)+", EstadoReq = 0 WHERE IdLinhaDoc = "+BA.NumberToString(_linid);
_objsql.ExecNonQuery(_sql);
if (_sqlrowcount()==1L) { 
// The request goes back to state 0 and returns to 1 while some quantity is still processed.
_sql = "UPDATE ProcessoREQ SET EstadoReq = 1 WHERE IdLinhaDoc = "+BA.NumberToString(_linid)+" AND QtProcReq > 0";
_objsql.ExecNonQuery(_sql);
 }else {
_m_msgerro = "Falha ao actualizar Registo de Processamento da requisicao de ["+_getrefproduto()+"]";
_error = false;
 };
 };
 }else if (_op==12) { 
// Order documents restore the source's order accumulators and reservation on the source line's
// warehouse. TipoDocProc from the Processa row tells whether the order was reserved.
_error = _reporacumuladosencomendas(_qt,_armazemid,_tipodocproc,_linid,_data);
_sql = "UPDATE MovimentoEnc SET QtProcMovEnc = QtProcMovEnc - "+rot._convertenumerosql(getActivityBA(),_qt)+" WHERE IdLinhaDoc = "+BA.NumberToString(_linid);
_objsql.ExecNonQuery(_sql);
// no order movement yet: create it from the document line
if (_sqlrowcount()<1L) { 
// The order movement is missing once it was deleted at full processing, so it is rebuilt from the
// source line, with its used quantity as processed.
_sql = "INSERT INTO MovimentoEnc (IdLinhaDoc, IdProduto, QtMovEnc, QtProcMovEnc, TipoMovEnc, IdEntidade)  SELECT IdLinhaDoc, IdProduto, QuantLinhaDoc, QuantGastaLinhaDoc AS QtProc, "+BA.NumberToString(_gettipoentidade())+" AS Tipo, "+BA.NumberToString(_getentidade())+" AS EntID  FROM LinhaDocumento WHERE IdLinhaDoc = "+BA.NumberToString(_linid);
_objsql.ExecNonQuery(_sql);
if (_sqlrowcount()!=1L) { 
_m_msgerro = "Falha ao Inserir Registo de Processamento da Encomenda de ["+_getrefproduto()+"]";
_error = false;
 };
 };
 };
// Source documents of origin type 15 are refused.
if (_error && _tipoorigem==15) { 
_m_msgerro = "Registo de facturação do GPAC não implementado...";
_error = false;
 };
 };
_maislinhas = _rs.NextRow();
 }
_rs.Close();
if (_error) { 
// The processing rows of this line must be deleted; deleting none fails.
_sql = "DELETE FROM Processa WHERE IdLinDestino = "+BA.NumberToString(_getlinactual());
_objsql.ExecNonQuery(_sql);
if (_sqlrowcount()<1L) { 
_m_msgerro = "REGISTOS DE PROCESSAMENTOS NÃO ELIMINADOS.";
_error = false;
 };
 };
 };
if (_error) { 
_sql = "UPDATE LinhaDocumento ";
// Clears the origin link on lines whose IdLinOrigem is this line.
_sql = _sql+" SET IdlinOrigem = 0, LinProcOrigem = 0, DescDocOrigem = '', "+" IdDocOrigem = 0, QtProcOrigem = 0 "+" WHERE IdLinOrigem = "+BA.NumberToString(_getlinactual());
_objsql.ExecNonQuery(_sql);
 };
return _error;
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Exceptions are recorded under code 1031 and reported as failure.
_registalocalerro((int) (1031));
return false;
 }
}
/**
 * Joins the queued source ids with commas, such as 12, 15, 20, for an IN list; empty when there
 * are none.
 */
public String  _listaprocessamentos() throws Exception{
StringBuilderWrapper _buf = null;
int _i = 0;
if (Common.Not(_arraydocs.IsInitialized())) { 
return "";};
if (_arraydocs.getSize()==0) { 
return "";};
_buf = new StringBuilderWrapper();
_buf.Initialize();
_buf.Append(BA.ObjectToString(_arraydocs.Get((int) (0))));
{
final int step6 = 1;
final int limit6 = (int) (_arraydocs.getSize()-1);
_i = (int) (1) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_buf.Append(", ").Append(BA.ObjectToString(_arraydocs.Get(_i)));
 }
};
return _buf.ToString();
}
/**
 * Appends one line outcome and keeps _m_nlinhaserro equal to the list size.
 */
public String  _loadvaloreserros(int _nlin,long _idlinhadoc,int _opcode) throws Exception{
clsstock._errolinha _elinha = null;
_elinha = new clsstock._errolinha();
_elinha.CodigoErro = _opcode;
_elinha.IdLin = _idlinhadoc;
_elinha.nLin = _nlin;
_merros.Add((Object)(_elinha));
_m_nlinhaserro = _merros.getSize();
return "";
}
/**
 * Adds the quantity, negated when _refund, to the lot's in total and to its in quantity in the
 * line's warehouse, and sets the lot's entity. Balances are checked after each update. Returns
 * true when all steps succeeded.
 */
public boolean  _lotegocompra(boolean _refund) throws Exception{
// true when the lot was updated
boolean _error = false;
double _qt = 0;
String _sql = "";
try {
if (_insereregistoprodutoarmazemlote()) { 
if (_refund) { 
_qt = _m_qt*-1.0;
 }else {
_qt = _m_qt;
 };
_sql = "UPDATE ProdutoLote "+" SET QtInLote = QtInLote + "+rot._convertenumerosql(getActivityBA(),_qt);
// The lot takes this line's entity and entity type.
_sql = _sql+", IdEntidade = "+BA.NumberToString(_m_entidade);
_sql = _sql+", TipoEntLote = "+BA.NumberToString(_m_tipoentidade);
_sql = _sql+" WHERE IdLote = "+BA.NumberToString(_m_loteid)+" AND IdProduto = "+BA.NumberToString(_m_produto)+"  ";
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "(C)Linha Nº"+BA.NumberToString(_m_linha)+"("+BA.NumberToString(_m_produto)+"/"+BA.NumberToString(_m_loteid)+"): Lote/edição não encontrado.";
_error = false;
 }else {
// Only a refund, which lowers the in quantity, verifies the balance.
_error = _registastatuslote(_refund);
if (_error) { 
_sql = "UPDATE ArmazemLote "+" SET QtInLote = QtInLote + "+rot._convertenumerosql(getActivityBA(),_qt)+" WHERE IdLote = "+BA.NumberToString(_m_loteid)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "(CA)Linha Nº"+BA.NumberToString(_m_linha)+"("+BA.NumberToString(_m_produto)+"/"+BA.NumberToString(_m_loteid)+"/"+BA.NumberToString(_m_armazemid)+"): Lote/edição/Armazem não encontrado.";
_error = false;
 }else {
_error = _registastatuslotearmazem(_refund);
 };
 };
 };
 }else {
_error = false;
 };
 } 
       catch (Exception e14) {
			ba.setLastException(e14);
_error = false;
// Exceptions are recorded under code 6002 and reported as failure.
_registalocalerro((int) (6002));
 };
return _error;
}
/**
 * Adds the quantity, negated when _refund, to the lot's returned total and to the warehouse
 * returned quantity. A return lowers the balance, so the balance is verified unless it is a
 * refund.
 */
public boolean  _lotegodevolucao(boolean _refund) throws Exception{
// true when the lot was updated
boolean _error = false;
double _qt = 0;
String _sql = "";
try {
if (_insereregistoprodutoarmazemlote()) { 
if (_refund) { 
_qt = _m_qt*-1.0;
 }else {
_qt = _m_qt;
 };
_sql = "UPDATE ProdutoLote "+" SET QtDevLote = QtDevLote + "+rot._convertenumerosql(getActivityBA(),_qt)+" WHERE IdLote = "+BA.NumberToString(_m_loteid)+" AND IdProduto = "+BA.NumberToString(_m_produto)+"  ";
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "(D)Linha Nº"+BA.NumberToString(_m_linha)+"("+BA.NumberToString(_m_produto)+"/"+BA.NumberToString(_m_loteid)+"/"+BA.NumberToString(_m_armazemid)+"): Lote/edição não encontrado.";
_error = false;
 }else {
_error = _registastatuslote(Common.Not(_refund));
if (_error) { 
_sql = "UPDATE ArmazemLote "+" SET QtDevLote = QtDevLote + "+rot._convertenumerosql(getActivityBA(),_qt)+" WHERE IdLote = "+BA.NumberToString(_m_loteid)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "(DA)Linha Nº"+BA.NumberToString(_m_linha)+"("+BA.NumberToString(_m_produto)+"/"+BA.NumberToString(_m_loteid)+"/"+BA.NumberToString(_m_armazemid)+"): Lote/edição/Armazem não encontrado.";
_error = false;
 }else {
_error = _registastatuslotearmazem(Common.Not(_refund));
 };
 };
 };
 }else {
_error = false;
 };
 } 
       catch (Exception e29) {
			ba.setLastException(e29);
_error = false;
_registalocalerro((int) (6003));
 };
return _error;
}
/**
 * Adds the quantity, negated when _refund as for customer returns, to the lot's out total and to
 * the warehouse out quantity. The balance is verified unless it is a refund.
 */
public boolean  _lotegosaida(boolean _refund) throws Exception{
// true when the lot was updated
boolean _error = false;
double _qt = 0;
String _sql = "";
try {
if (_insereregistoprodutoarmazemlote()) { 
if (_refund) { 
_qt = _m_qt*-1.0;
 }else {
_qt = _m_qt;
 };
_sql = "UPDATE ProdutoLote "+" SET QtOutLote = QtOutlote + "+rot._convertenumerosql(getActivityBA(),_qt)+" WHERE IdLote = "+BA.NumberToString(_m_loteid)+" AND IdProduto = "+BA.NumberToString(_m_produto)+"  ";
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount()<1) { 
_m_msgerro = "(S)Linha Nº"+BA.NumberToString(_m_linha)+"("+BA.NumberToString(_m_produto)+"/"+BA.NumberToString(_m_loteid)+"): Lote/edição não encontrado.";
_error = false;
 }else {
_error = _registastatuslote(Common.Not(_refund));
if (_error) { 
_sql = "UPDATE ArmazemLote "+" SET QtOutLote = QtOutlote + "+rot._convertenumerosql(getActivityBA(),_qt)+" WHERE IdLote = "+BA.NumberToString(_m_loteid)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "(SA)Linha Nº"+BA.NumberToString(_m_linha)+"("+BA.NumberToString(_m_produto)+"/"+BA.NumberToString(_m_loteid)+"/"+BA.NumberToString(_m_armazemid)+"): Lote/edição/Armazem não encontrado.";
_error = false;
 }else {
_error = _registastatuslotearmazem(Common.Not(_refund));
 };
 };
 };
 }else {
_error = false;
 };
 } 
       catch (Exception e29) {
			ba.setLastException(e29);
_error = false;
_registalocalerro((int) (6001));
 };
return _error;
}
/**
 * Moves lot quantity from the line's warehouse to _m_entidade: out at the source, checked, then in
 * at the destination. The product lot totals don't change.
 */
public boolean  _lotegotransferencia(boolean _refund) throws Exception{
// true when the lot was moved between warehouses
boolean _error = false;
double _qt = 0;
long _armazem = 0L;
String _sql = "";
_armazem = _m_armazemid;
try {
if (_insereregistoprodutoarmazemlote()) { 
if (_refund) { 
_qt = _m_qt*-1.0;
 }else {
_qt = _m_qt;
 };
_sql = "UPDATE ArmazemLote "+" SET QtOutLote = QtOutlote + "+rot._convertenumerosql(getActivityBA(),_qt)+" WHERE IdLote = "+BA.NumberToString(_m_loteid)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount()==1) { 
_error = _registastatuslotearmazem(Common.Not(_refund));
if (_error) { 
// destination warehouse
_m_armazemid = _m_entidade;
// _m_armazemid points at the destination while its lot row is prepared and updated; it is put back
// at the end and in the catch.
if (_insereregistoprodutoarmazemlote()) {
_sql = "UPDATE ArmazemLote "+" SET QtInLote = QtInlote + "+rot._convertenumerosql(getActivityBA(),_qt)+" WHERE IdLote = "+BA.NumberToString(_m_loteid)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount()==1) { 
_error = _registastatuslotearmazem(_refund);
 }else {
_m_msgerro = "(T)Linha Nº"+BA.NumberToString(_m_linha)+"("+BA.NumberToString(_m_produto)+"/"+BA.NumberToString(_m_loteid)+"/"+BA.NumberToString(_m_armazemid)+"): Lote/edição/Armazem(2) não encontrado.";
_error = false;
 };
 };
 };
 }else {
_m_msgerro = "(T)Linha Nº"+BA.NumberToString(_m_linha)+"("+BA.NumberToString(_m_produto)+"/"+BA.NumberToString(_m_loteid)+"/"+BA.NumberToString(_m_armazemid)+"): Lote/edição/Armazem(1) não encontrado.";
_error = false;
 };
 }else {
_error = false;
 };
 } 
       catch (Exception e21) {
			ba.setLastException(e21);
_error = false;
_m_armazemid = _armazem;
// Exceptions are recorded under code 6007 and reported as failure.
_registalocalerro((int) (6007));
 };
_m_armazemid = _armazem;
return _error;
}
/**
 * Checks the line's net unit price against the average cost (PVP minimum) and the minimum margin,
 * each only when its control is 1. The margin is taken on the price, as in verdoc: at 20% and a
 * cost of 80, a price of 100 passes and 99 fails.
 */
public boolean  _margemminimapvpminimovalido() throws Exception{
boolean _valido = true;
// _m_pmcvenda is the product's PMC read with the line in _actualizarstockdoc. A PMC of 80 with a
// net unit price of 75 fails the price check.
if (_m_controlopvp==1 && _m_preco<_m_pmcvenda) { 
_valido = false;
 };
if (_m_controlomargem==1 && (_m_preco-_m_pmcvenda)<_m_preco*_m_margemminima/(double)100) { 
_valido = false;
 };
if (Common.Not(_valido)) { 
_m_msgerro = "Violação do PVP Minimo ou Margem mínima do Produto ["+_m_refproduto+"] ";
 };
return _valido;
}
// Customer, supplier and internal orders.
public boolean  _movimentodeencomenda() throws Exception{
// Used by _actualizastock to let orders past the PMC block date.
switch (BA.switchObjectToInt(_opstockactual,_enumopstencomendacliente,_enumopstencomendafornecedor,_enumopstencomendainterna)) {
case 0: 
case 1: 
case 2: 
return true;
}
return false;
}
// Customer and supplier proposals.
public boolean  _movimentodeproposta() throws Exception{
// Used by _actualizastock to let proposals past the PMC block date.
switch (BA.switchObjectToInt(_opstockactual,_enumopstpropostacli,_enumopstpropostafor)) {
case 0: 
case 1: 
return true;
}
return false;
}
/**
 * Maps the document type's operation (10 * TipoMovDoc + TipoStockDoc: 0 in, 10 out, 12 order, 16
 * proposal, 1 and 11 in and out of the external stock, 4 warehouse transfer; 17 order without
 * stock) and the entity type to one of the _enumopst* codes. Anything else gives _enumopstnone.
 */
public int  _operacaostock(int _tipoentidade,int _operacao,int _requisicao) throws Exception{
// Code 17 maps to an order without stock for every entity type.
if (_operacao==17) { 
return _enumopstencsemstock;};
switch (_tipoentidade) {
// customer
case 1: {
switch (_operacao) {
case 0: return _enumopstdevolucaocliente;
case 10: return _enumopstvenda;
case 12: return _enumopstencomendacliente;
case 16: return _enumopstpropostacli;
}
 break; }
// supplier: a type that moves no stock is a requisition step by ServicoTipoDoc (1 request, 2 exit
// to the service, 3 return from it); a purchase keeps its requisition (see _lancastock)
case 2: {
switch (_operacao) {
case 0: return _enumopstcompra;
case 10: return _enumopstdevolucaofornecedor;
case 12: return _enumopstencomendafornecedor;
case 16: return _enumopstpropostafor;
}
// Example: a supplier document whose operation is none of the above and whose requisition kind is
// 2 maps to an exit to a service.
switch (_requisicao) {
case 1: return _enumopstrequisicao;
case 2: return _enumopstreqsaida;
case 3: return _enumopstreqentrada;
}
 break; }
// warehouse: _m_entidade holds the destination warehouse
case 3: {
if (_operacao==4) { 
return _enumopstarmazem;};
 break; }
// internal, production and works (_lancastock refuses entries and exits for types 4 and 5)
case 0: 
case 4: 
case 5: {
switch (_operacao) {
case 0: return _enumopstentradainterna;
case 1: return _enumopstentradaexterior;
case 10: return _enumopstsaidainterna;
case 11: return _enumopstsaidaexterior;
case 12: return _enumopstencomendainterna;
}
 break; }
}
;
return _enumopstnone;
}
/**
 * Sets the statements run with parameters by _limparprocessamentos (_sql_lp: the processings of a
 * destination line; _sql_td: requisition and operation of a document type, packed as in
 * _actualizarstockdoc) and by _registamovproc (_sql_ins_mov: the movement written by a processed
 * line; a movement sets only its in or its out side, so the two are added).
 */
public String  _prepararcomandos() throws Exception{
_sql_lp = "SELECT D.IdTipoDoc, DocP.TipoOriDocumento AS TipoOrigem, P.QtProc, P.IdLinOrigem, P.IdDocOrigem, LinP.IdArmazemLinhaDoc, P.TipoDocProc, P.StatusProc, LinP.DtLimiteEncLinhaDoc AS DataReserva FROM Processa AS P INNER JOIN Documento AS D ON P.IdDocDestino = D.IdDocumento LEFT JOIN Documento AS DocP ON P.IdDocOrigem = DocP.IdDocumento LEFT JOIN LinhaDocumento AS LinP ON P.IdLinOrigem = LinP.IdLinhaDoc WHERE P.IdLinDestino = ?";
_sql_td = "SELECT ServicoTipoDoc AS Requisicao, (10 * TipoMovDoc + TipoStockDoc) AS OpStock FROM TipoDocumento WHERE IdTipoDoc = ?";
// Example: a movement with in 0 and out 5 gives QtMov 5.
_sql_ins_mov = "SELECT IdMov, QtInMov + QtOutMov AS QtMov, ValInMov + ValOutMov AS ValorMov FROM Movimento WHERE IdLinDocQtMov = ? AND IdArmazemMov = ? AND IdProduto = ? AND IdEntidade = ?";
return "";
}
/**
 * Starts a document with an empty list of processed documents, so _fecharprocessamentos closes
 * only the documents this one processes.
 */
public String  _prepararprocessamento() throws Exception{
_arraydocs.Initialize();
return "";
}
/**
 * Records the line's price (without VAT when the line price includes it) and date as the last
 * purchase of the product from the supplier, creating the supplier's product row when missing.
 */
public boolean  _registacomprafornecedor() throws Exception{
double _preco = 0;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
try {
_preco = _m_precoultcomp;
if (_m_precoultcompiva) { 
_rs = _objsql.ExecQuery2("SELECT IvaLinhaDoc FROM LinhaDocumento WHERE IdLinhaDoc = ?",Common.ArrayToList(new Object[]{(Object)(_m_linactual)}));
if (_rs.NextRow()) { 
// Removes VAT at the line's rate: 123 at 23% gives 100.
_preco = _preco/(double)(1+_rs_dbl(_rs,"IvaLinhaDoc")/(double)100);
 };
_rs.Close();
 };
// _m_precoultcomp holds the line's price as given, saved by _actualizastock before it computed the
// net unit price.
_objsql.ExecNonQuery2("UPDATE FornecedorProduto SET PUCArtForn = ?, DtUltCompraForn = ? WHERE IdFornecedor = ? AND IdProduto = ?",Common.ArrayToList(new Object[]{(Object)(_preco),(Object)(_m_data),(Object)(_m_entidade),(Object)(_m_produto)}));
if (_sqlrowcount()==0) { 
// A new supplier row starts with no pending orders.
_objsql.ExecNonQuery2("INSERT INTO FornecedorProduto (IdFornecedor, IdProduto, PUCArtForn, DtUltCompraForn, QtEncForn, ControloData) VALUES (?, ?, ?, ?, 0, ?)",Common.ArrayToList(new Object[]{(Object)(_m_entidade),(Object)(_m_produto),(Object)(_preco),(Object)(_m_data),(Object)(_m_data)}));
if (_sqlrowcount()!=1) { 
_m_msgerro = "Falha ao registar a compra ao fornecedor do produto ["+_m_refproduto+"]";
return false;
 };
 };
return true;
 } 
       catch (Exception e) {
			ba.setLastException(e);
_registalocalerro((int) (5001));
return false;
 }
}
/**
 * Records the returned quantity in MovimentoDV against the latest purchase movement of the product
 * from the supplier. With no such purchase there is nothing to record against.
 */
public boolean  _registadevolucaofornecedor() throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
long _idmov = 0L;
try {
// MAX over no rows yields NULL, which _rs_long reads as 0. With no purchase, nothing is logged and
// the method succeeds.
_rs = _objsql.ExecQuery2("SELECT MAX(IdMov) AS IdMov FROM Movimento WHERE IdProduto = ? AND IdEntidade = ? AND TipoOpMov = ? AND QtInMov > 0",Common.ArrayToList(new Object[]{(Object)(_m_produto),(Object)(_m_entidade),(Object)(_enumopstcompra)}));
if (_rs.NextRow()) { 
_idmov = _rs_long(_rs,"IdMov");
 };
_rs.Close();
if (_idmov>0) { 
return _registaqtprocdevolucao(_idmov);
 };
return true;
 } 
       catch (Exception e) {
			ba.setLastException(e);
_registalocalerro((int) (5003));
return false;
 }
}
/**
 * Adds the ordered quantity to the supplier's pending orders of the product (QtEncForn), creating
 * the supplier's product row when missing.
 */
public boolean  _registaencomendafornecedor() throws Exception{
try {
_objsql.ExecNonQuery2("UPDATE FornecedorProduto SET QtEncForn = QtEncForn + ? WHERE IdFornecedor = ? AND IdProduto = ?",Common.ArrayToList(new Object[]{(Object)(_m_qt),(Object)(_m_entidade),(Object)(_m_produto)}));
if (_sqlrowcount()==0) { 
// A new supplier row starts with purchase price 0 and an empty last purchase date.
_objsql.ExecNonQuery2("INSERT INTO FornecedorProduto (IdFornecedor, IdProduto, PUCArtForn, DtUltCompraForn, QtEncForn, ControloData) VALUES (?, ?, 0, '', ?, ?)",Common.ArrayToList(new Object[]{(Object)(_m_entidade),(Object)(_m_produto),(Object)(_m_qt),(Object)(_m_data)}));
if (_sqlrowcount()!=1) { 
_m_msgerro = "Falha ao registar a encomenda ao fornecedor do produto ["+_m_refproduto+"]";
return false;
 };
 };
return true;
 } 
       catch (Exception e) {
			ba.setLastException(e);
_registalocalerro((int) (5002));
return false;
 }
}
/**
 * Keeps the code of the routine that caught the last exception in _m_erro. When no message was set
 * yet, the exception text under that code becomes the message.
 */
public String  _registalocalerro(int _codigo) throws Exception{
_m_erro = _codigo;
// For example, code 1009 with exception text x gives the message (1009) x.
if (_m_msgerro.length()==0) { 
_m_msgerro = "("+BA.NumberToString(_codigo)+") "+Common.LastException(getActivityBA()).getMessage();
 };
return "";
}
/**
 * Finds the movement the source line wrote for the same warehouse, product and entity, and
 * completes it through _actualizamov. Order processing without such a movement inserts a new one;
 * any other case fails.
 */
public boolean _registamovproc(ss.prod.clsregistomov _obj) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs1 = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
try {
// Parameters follow the placeholders of _sql_ins_mov: source line, warehouse, product and entity.
_rs1 = _objsql.ExecQuery2(_sql_ins_mov,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_m_linproc),(Object)(_m_armazemid),(Object)(_m_produto),(Object)(_m_entidade)}));
boolean _resultado;
if (_rs1.NextRow()) { 
long _idmov = _rs1.GetLong("IdMov");
double _qtmov = 0;
_qtmov = _rs1.GetDouble("QtMov");
double _valormov = 0;
_valormov = _rs1.GetDouble("ValorMov");
// Unit price comes from the net value when it is being updated, else from the existing movement value
if (_m_actvalor && _qtmov>0) { 
// Example: a net value of 250 over the movement's 10 units gives 25.
_m_preco = _m_valorliq/(double)_qtmov;
 }else if(_m_qt>0) { 
// Otherwise the movement's value is spread over this line's quantity: 300 over 12 gives 25.
_m_preco = _valormov/(double)_m_qt;
 };
_resultado = _actualizamov(_idmov,_obj);
 }else if(_m_procencomenda) { 
_resultado = _escrevemov(_obj);
 }else {
_m_msgerro = "Movimento a processar não foi encontrado"+"\n"+"Ou Entidade não é a mesma";
_resultado = anywheresoftware.b4a.keywords.Common.False;
 };
_rs1.Close();
return _resultado;
 } 
       catch (Exception e46) {
			ba.setLastException(e46);
// Exceptions are recorded under code 1015 and reported as failure.
_registalocalerro(1015);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Logs the returned absolute quantity against movement _idmov in MovimentoDV, with this document,
 * line and user SYS.
 */
public boolean  _registaqtprocdevolucao(long _idmov) throws Exception{
String _sql2 = "";
String _dt = "";
try {
_dt = rot._cvdatatextosql(getActivityBA(),DateTime.getNow());
_sql2 = "INSERT INTO MovimentoDV  ( IdMov, QtDV, IdProdDV, IdDocDV, IdLinDV, Registo, ControloData, ControloUser )  VALUES ( "+BA.NumberToString(_idmov)+", "+rot._convertenumerosql(getActivityBA(),anywheresoftware.b4a.keywords.Common.Abs(_m_qt))+", "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_m_docactual)+", "+BA.NumberToString(_m_linactual)+","+_dt+","+_dt+", "+rot._cvtextosql(getActivityBA(),"SYS")+" ) ";
_objsql.ExecNonQuery(_sql2);
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e6) {
			ba.setLastException(e6);
_registalocalerro(7802);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Records processing of a requisition step on the source line. An exit to a service consumes the
 * request (ProcessoREQ); a return or purchase consumes the exit (ProcessoOUT). Any other operation
 * is refused.
 */
public boolean  _registarprocessamentorequisicao() throws Exception{
try {
_m_msgerro = "Processar requisição - não implementado";
if (_opstockactual==_enumopstreqsaida) { 
String _sqlact = "";
// The processed quantity may not pass the requested one, and the record must be open (state 1 or
// less): 10 requested with 6 processed refuses 5 more.
_sqlact = "UPDATE ProcessoREQ SET QtProcReq = QtProcReq + "+rot._convertenumerosql(getActivityBA(),_m_qt)+" , EstadoReq = 1  WHERE IdLinhaDoc = "+BA.NumberToString(_m_linproc)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND QtReq >= ( QtProcReq + "+rot._convertenumerosql(getActivityBA(),_m_qt)+" )  AND EstadoReq <= 1 ";
_objsql.ExecNonQuery(_sqlact);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "Falha ao actualizar processamento da requisição do produto ["+_m_refproduto+"]";
return anywheresoftware.b4a.keywords.Common.False;
 };
// Close the request line once it is fully processed
_sqlact = "UPDATE ProcessoREQ SET EstadoReq = 2  WHERE IdLinhaDoc = "+BA.NumberToString(_m_linproc)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND QtReq = QtProcReq ";
_objsql.ExecNonQuery(_sqlact);
_sqlrowcount();
 }else if(_opstockactual==_enumopstreqentrada || _opstockactual==_enumopstcompra) { 
String _sqlact = "";
// Same rule for the exit: the processed quantity may not pass QtOut.
_sqlact = "UPDATE ProcessoOUT SET QtProcOut = QtProcOut + "+rot._convertenumerosql(getActivityBA(),_m_qt)+" , EstadoOut = 1  WHERE IdLinhaDoc = "+BA.NumberToString(_m_linproc)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND QtOut >= ( QtProcOut + "+rot._convertenumerosql(getActivityBA(),_m_qt)+" )  AND EstadoOut <= 1 ";
_objsql.ExecNonQuery(_sqlact);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "Falha ao actualizar processamento da saida para serviço do produto ["+_m_refproduto+"]";
return anywheresoftware.b4a.keywords.Common.False;
 };
// Close the outgoing line once it is fully processed
_sqlact = "UPDATE ProcessoOUT SET EstadoOut = 2  WHERE IdLinhaDoc = "+BA.NumberToString(_m_linproc)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND QtOut = QtProcOut ";
_objsql.ExecNonQuery(_sqlact);
_sqlrowcount();
 }else {
_m_msgerro = "Processamento de requisição: Sequência Inválida!";
return anywheresoftware.b4a.keywords.Common.False;
 };
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e43) {
			ba.setLastException(e43);
// Exceptions are recorded under code 2001 and reported as failure.
_registalocalerro(2001);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Re-reads the product lot after its quantities changed and sets CloseLote. With controls on it
 * requires non-negative totals and, when _verificasaldo is set, a non-negative balance. Exactly
 * one row must match.
 */
public boolean  _registastatuslote(boolean _verificasaldo) throws Exception{
String _sql1 = "";
int _nupdate = 0;
try {
if (starter._myconfiguracao._lotesclose) { 
// With lot closing configured, a lot closes when it had entries and in - out - returned is 0, as
// with 10 - 7 - 3.
_sql1 = "UPDATE ProdutoLote  SET CloseLote = CASE WHEN  ( QtInLote > 0 AND ( QtInLote - QtOutLote - QtDevLote ) = 0  )  THEN 1 ELSE 0 END  WHERE IdLote = "+BA.NumberToString(_m_loteid)+" AND IdProduto = "+BA.NumberToString(_m_produto)+"  ";
 }else {
_sql1 = "UPDATE ProdutoLote  SET CloseLote = 0  WHERE IdLote = "+BA.NumberToString(_m_loteid)+" AND IdProduto = "+BA.NumberToString(_m_produto)+"  ";
 };
if (anywheresoftware.b4a.keywords.Common.Not(_m_semcontrolo) && anywheresoftware.b4a.keywords.Common.Not(_m_existencianegativa)) { 
// With the balance check, in 10, out 8 and returned 3 give -1, so no row matches and the stock is
// reported invalid.
if (_verificasaldo) { 
_sql1 = _sql1+" AND (QtInLote - QtOutLote - QtDevLote ) >= 0 ";
 };
_sql1 = _sql1+" AND QtOutLote >= 0 AND QtInLote >= 0 AND QtDevLote >= 0 ";
 };
_objsql.ExecNonQuery(_sql1);
_nupdate = (int) (_sqlrowcount());
if (_nupdate==1) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else if(_nupdate>1) { 
_m_msgerro = "Falha ao processar Lote do Produto: "+_m_refproduto;
 }else {
_m_msgerro = "Stock inválido no Lote do Produto: "+_m_refproduto;
 };
return anywheresoftware.b4a.keywords.Common.False;
 } 
       catch (Exception e17) {
			ba.setLastException(e17);
// Exceptions are recorded under code 6004 and reported as failure.
_registalocalerro(6004);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Same check for the lot row of the current warehouse; the update only touches ControloData.
 */
public boolean  _registastatuslotearmazem(boolean _verificasaldo) throws Exception{
String _sql1 = "";
int _nupdate = 0;
try {
_sql1 = "UPDATE ArmazemLote  SET ControloData = CONVERT(NVARCHAR(10),Getdate(),120) WHERE IdLote = "+BA.NumberToString(_m_loteid)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
if (anywheresoftware.b4a.keywords.Common.Not(_m_semcontrolo) && anywheresoftware.b4a.keywords.Common.Not(_m_existencianegativa)) { 
if (_verificasaldo) { 
_sql1 = _sql1+" AND (QtInLote - QtOutLote - QtDevLote ) >= 0 ";
 };
_sql1 = _sql1+" AND QtOutLote >= 0 AND QtInLote >= 0 AND QtDevLote >= 0 ";
 };
_objsql.ExecNonQuery(_sql1);
_nupdate = (int) (_sqlrowcount());
if (_nupdate==1) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else if(_nupdate>1) { 
_m_msgerro = "Falha ao processar Lote do Produto ["+_m_refproduto+"] no armazem Indicado";
 }else {
_m_msgerro = "Stock inválido no Lote do Produto ["+_m_refproduto+"] no armazem Indicado";
 };
return anywheresoftware.b4a.keywords.Common.False;
 } 
       catch (Exception e17) {
			ba.setLastException(e17);
_registalocalerro(6006);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Deletes the line's lot movements; deleting none fails with a message.
 */
public boolean  _removerregistolote() throws Exception{
try {
String _sql1 = "";
_sql1 = "DELETE FROM MovimentoLote  WHERE IdLinhaDoc = "+BA.NumberToString(_m_linactual);
_objsql.ExecNonQuery(_sql1);
if ((int) _sqlrowcount()<=0) { 
_m_msgerro = "Movimento associado ao lote não detectado.";
return anywheresoftware.b4a.keywords.Common.False;
 };
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e8) {
			ba.setLastException(e8);
_registalocalerro(4091);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Gives back order accumulators when processing is undone. The quantity returns to the ordered
 * totals for the entity type, on the product and, when warehouses are used, on warehouse _armazem.
 * With _reservar 1 or -1 the reservation is restored too, and supplier orders also restore
 * FornecedorProduto. Returns the reservation result.
 */
public boolean  _reporacumuladosencomendas(double _qt,long _armazem,int _reservar,long _entidadeid,String _datareserva) throws Exception{
try {
String _sqlproduto = "";
boolean _reservaok = anywheresoftware.b4a.keywords.Common.True;
List _listaprod;
List _listaarm;
switch (_m_tipoentidade) {
case 0: {
if (anywheresoftware.b4a.keywords.Common.Abs(_reservar)==1) { 
_sqlproduto = "UPDATE Produto  SET ExportProduto = 0, AcQtEncIntProduto = AcQtEncIntProduto + ?, QtResProduto = QtResProduto + ?";
_listaprod = new List();
_listaprod.Initialize();
_listaprod.Add((Object)(_qt));
_listaprod.Add((Object)(_qt));
// The reservation goes back under the source line's delivery date.
_m_dataentrega = _datareserva;
_reservaok = _reservagravar(_qt,_datareserva,(int) (0));
 }else {
_sqlproduto = "UPDATE Produto  SET ExportProduto = 0, AcQtEncIntProduto = AcQtEncIntProduto + ?";
_listaprod = new List();
_listaprod.Initialize();
_listaprod.Add((Object)(_qt));
 };
_sqlproduto = _sqlproduto+" WHERE IdProduto = ?";
_listaprod.Add((Object)(_m_produto));
_objsql.ExecNonQuery2(_sqlproduto,_listaprod);
if (_sqlrowcount()!=1) { 
_m_msgerro = "(AC.ENC) Falha na actualização da ficha do produto ["+_m_refproduto+"]";
return anywheresoftware.b4a.keywords.Common.False;
 };
if (_armazem>0 && _m_temarmazens) { 
_sqlproduto = "UPDATE ArmProd SET AcQtEncIntProduto = AcQtEncIntProduto + ?";
_listaarm = new List();
_listaarm.Initialize();
_listaarm.Add((Object)(_qt));
if (anywheresoftware.b4a.keywords.Common.Abs(_reservar)==1) { 
_sqlproduto = "UPDATE ArmProd SET AcQtEncIntProduto = AcQtEncIntProduto + ?, QtResProduto = QtResProduto + ?";
_listaarm.Add((Object)(_qt));
 };
_sqlproduto = _sqlproduto+" WHERE IdProduto = ? AND IdArmazem = ?";
_listaarm.Add((Object)(_m_produto));
_listaarm.Add((Object)(_armazem));
_objsql.ExecNonQuery2(_sqlproduto,_listaarm);
if (_sqlrowcount()!=1) { 
_m_msgerro = "(AC.ENC/ARM) Falha na actualização da ficha do produto ["+_m_refproduto+"]";
return anywheresoftware.b4a.keywords.Common.False;
 };
 };
 break; }
case 1: {
_sqlproduto = "UPDATE Produto  SET ExportProduto = 0, AcQtEncCliproduto = AcQtEncCliproduto + ?";
_listaprod = new List();
_listaprod.Initialize();
_listaprod.Add((Object)(_qt));
if (anywheresoftware.b4a.keywords.Common.Abs(_reservar)==1) { 
_sqlproduto = "UPDATE Produto  SET ExportProduto = 0, AcQtEncCliproduto = AcQtEncCliproduto + ?, QtResProduto = QtResProduto + ?";
_listaprod.Add((Object)(_qt));
_m_dataentrega = _datareserva;
_reservaok = _reservagravar(_qt,_datareserva,(int) (1));
 };
_sqlproduto = _sqlproduto+" WHERE IdProduto = ?";
_listaprod.Add((Object)(_m_produto));
_objsql.ExecNonQuery2(_sqlproduto,_listaprod);
if (_sqlrowcount()!=1) { 
_m_msgerro = "(AC.ENC) Falha na actualização da ficha do produto ["+_m_refproduto+"]";
return anywheresoftware.b4a.keywords.Common.False;
 };
if (_armazem>0 && _m_temarmazens) { 
_sqlproduto = "UPDATE ArmProd SET AcQtEncCliproduto = AcQtEncCliproduto + ?";
_listaarm = new List();
_listaarm.Initialize();
_listaarm.Add((Object)(_qt));
if (anywheresoftware.b4a.keywords.Common.Abs(_reservar)==1) { 
_sqlproduto = "UPDATE ArmProd SET AcQtEncCliproduto = AcQtEncCliproduto + ?, QtResProduto = QtResProduto + ?";
_listaarm.Add((Object)(_qt));
 };
_sqlproduto = _sqlproduto+" WHERE IdProduto = ? AND IdArmazem = ?";
_listaarm.Add((Object)(_m_produto));
_listaarm.Add((Object)(_armazem));
_objsql.ExecNonQuery2(_sqlproduto,_listaarm);
if (_sqlrowcount()!=1) { 
_m_msgerro = "(AC.ENC/ARM) Falha na actualização da ficha do produto ["+_m_refproduto+"]";
return anywheresoftware.b4a.keywords.Common.False;
 };
 };
 break; }
case 2: {
_sqlproduto = "UPDATE Produto  SET ExportProduto = 0, AcQtEncForproduto = AcQtEncForproduto + ? WHERE IdProduto = ?";
_objsql.ExecNonQuery2(_sqlproduto,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_qt),(Object)(_m_produto)}));
if (_sqlrowcount()!=1) { 
_m_msgerro = "(AC.ENC) Falha na actualização da ficha do produto ["+_m_refproduto+"]";
return anywheresoftware.b4a.keywords.Common.False;
 };
_sqlproduto = "UPDATE FornecedorProduto  SET QtEncForn = QtEncForn + ? WHERE IdProduto = ? AND IdFornecedor = ?";
_objsql.ExecNonQuery2(_sqlproduto,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_qt),(Object)(_m_produto),(Object)(_m_entidade)}));
if (_sqlrowcount()!=1) { 
_m_msgerro = "(ENC-FOR) Falha na actualização da ficha do Fornecedor/produto ["+_m_refproduto+"]";
return anywheresoftware.b4a.keywords.Common.False;
 };
if (_armazem>0 && _m_temarmazens) { 
_sqlproduto = "UPDATE ArmProd  SET AcQtEncForproduto = AcQtEncForproduto + ? WHERE IdProduto = ? AND IdArmazem = ?";
_objsql.ExecNonQuery2(_sqlproduto,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_qt),(Object)(_m_produto),(Object)(_armazem)}));
if (_sqlrowcount()!=1) { 
_m_msgerro = "(AC.ENC/ARM) Falha na actualização da ficha do produto ["+_m_refproduto+"]";
return anywheresoftware.b4a.keywords.Common.False;
 };
 };
return anywheresoftware.b4a.keywords.Common.True;
 }
// Warehouse, production and works entities count as internal orders.
case 3: 
case 4: 
case 5: {
_sqlproduto = "UPDATE Produto  SET ExportProduto = 0, AcQtEncIntProduto = AcQtEncIntProduto + ?";
_listaprod = new List();
_listaprod.Initialize();
_listaprod.Add((Object)(_qt));
if (anywheresoftware.b4a.keywords.Common.Abs(_reservar)==1) { 
_sqlproduto = "UPDATE Produto  SET ExportProduto = 0, AcQtEncIntProduto = AcQtEncIntProduto + ?, QtResProduto = QtResProduto + ?";
_listaprod.Add((Object)(_qt));
_m_dataentrega = _datareserva;
_reservaok = _reservagravar(_qt,_datareserva,(int) (0));
 };
_sqlproduto = _sqlproduto+" WHERE IdProduto = ?";
_listaprod.Add((Object)(_m_produto));
_objsql.ExecNonQuery2(_sqlproduto,_listaprod);
if (_sqlrowcount()!=1) { 
_m_msgerro = "(AC.ENC) Falha na actualização da ficha do produto ["+_m_refproduto+"]";
return anywheresoftware.b4a.keywords.Common.False;
 };
if (_armazem>0 && _m_temarmazens) { 
_sqlproduto = "UPDATE ArmProd SET AcQtEncIntProduto = AcQtEncIntProduto + ?";
_listaarm = new List();
_listaarm.Initialize();
_listaarm.Add((Object)(_qt));
if (anywheresoftware.b4a.keywords.Common.Abs(_reservar)==1) { 
_sqlproduto = "UPDATE ArmProd SET AcQtEncIntProduto = AcQtEncIntProduto + ?, QtResProduto = QtResProduto + ?";
_listaarm.Add((Object)(_qt));
 };
_sqlproduto = _sqlproduto+" WHERE IdProduto = ? AND IdArmazem = ?";
_listaarm.Add((Object)(_m_produto));
_listaarm.Add((Object)(_armazem));
_objsql.ExecNonQuery2(_sqlproduto,_listaarm);
if (_sqlrowcount()!=1) { 
_m_msgerro = "(AC.ENC/ARM) Falha na actualização da ficha do produto ["+_m_refproduto+"]";
return anywheresoftware.b4a.keywords.Common.False;
 };
 };
 break; }
default: {
// Any other entity type is refused with a message.
_m_msgerro = "TENTATIVA DE ACTUALIZAR ENCOMENDAS DE ENTIDADES INTERNAS";
return anywheresoftware.b4a.keywords.Common.False;
 }
}
;
return _reservaok;
 } 
       catch (Exception e139) {
			ba.setLastException(e139);
// The exception text is set before _registalocalerro, which then keeps it and only records code
// 1049.
_m_msgerro = anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage();
_registalocalerro(1049);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Sums the reservations of the product in the line's warehouse; with dated reservations, only
 * those due by the movement date count. Returns 0 when there are none or on error.
 */
public double  _reservaacumulada() throws Exception{
String _sqlreserva = "";
String _datainterv = "";
double _acumuladoreservas = 0;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs1 = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
try {
// Without date-based reservations every reservation counts
if (_m_reservadatas) { 
_datainterv = rot._cvtextosql(getActivityBA(),_m_data);}
else {
// The fixed text sorts after any year-month-day date, so every reservation is included.
_datainterv = rot._cvtextosql(getActivityBA(),"9999-99-99");};
// GROUP BY with HAVING leaves at most one group, for this product and warehouse.
_sqlreserva = "SELECT SUM(QuantidadeRes) as TotalRes FROM Reservas  WHERE DataEntregaRes <= "+_datainterv+" GROUP BY IdprodutoRes, IdArmazemRes HAVING IdprodutoRes = "+BA.NumberToString(_m_produto)+" AND IdArmazemRes = "+BA.NumberToString(_m_armazemid);
_rs1 = _objsql.ExecQuery(_sqlreserva);
// No group means no row, which leaves the total at 0.
if (_rs1.NextRow() && _rs1.GetString("TotalRes")!= null) { 
_acumuladoreservas = _rs1.GetDouble("TotalRes");
 };
_rs1.Close();
return _acumuladoreservas;
 } 
       catch (Exception e25) {
			ba.setLastException(e25);
_registalocalerro(1120);
return 0;
 }
}
/**
 * Takes the absolute quantity off the reservation row for this product, warehouse, entity (0 for
 * internal) and type, under the delivery date or the fixed text. Exactly one row must match, and a
 * row left at 0 is deleted.
 */
public boolean  _reservaanular(double _qt,String _datareserva,int _tipo) throws Exception{
String _sql1 = "";
String _dvalidade = "";
try {
if (_m_reservadatas) { 
_dvalidade = rot._cvtextosql(getActivityBA(),_datareserva);
 }else {
_dvalidade = rot._cvtextosql(getActivityBA(),"9999-99-99");
 };
long _entid = 0L;
if (_tipo==0) { 
_entid = (long) (0);}
else {
_entid = _m_entidade;};
_sql1 = " UPDATE Reservas SET QuantidadeRes = QuantidadeRes - "+rot._convertenumerosql(getActivityBA(),anywheresoftware.b4a.keywords.Common.Abs(_qt))+", ControloData = "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+", ControloUser = "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" WHERE DataEntregaRes = "+_dvalidade+" AND IdprodutoRes = "+BA.NumberToString(_m_produto)+" AND IdArmazemRes = "+BA.NumberToString(_m_armazemid)+" AND IdEntidadeRes = "+BA.NumberToString(_entid)+" AND TipoRes = "+BA.NumberToString(_tipo);
_objsql.ExecNonQuery(_sql1);
if ((int) _sqlrowcount()==1) { 
// Drop reservations that are now empty
_sql1 = " DELETE FROM Reservas  WHERE DataEntregaRes = "+_dvalidade+" AND QuantidadeRes = 0  AND IdprodutoRes = "+BA.NumberToString(_m_produto)+" AND IdEntidadeRes = "+BA.NumberToString(_entid)+" AND IdArmazemRes = "+BA.NumberToString(_m_armazemid)+" AND TipoRes = "+BA.NumberToString(_tipo);
_objsql.ExecNonQuery(_sql1);
_sqlrowcount();
return anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "FALHA AO ANULAR RESERVA NO PRODUTO "+_m_refproduto;
return anywheresoftware.b4a.keywords.Common.False;
 }
 } 
       catch (Exception e26) {
			ba.setLastException(e26);
// Exceptions are recorded under code 1123 and reported as failure.
_registalocalerro(1123);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Adds the absolute quantity to the matching reservation row, inserting the row when none exists;
 * more than one matching row fails. Type 0 reservations are stored with entity 0.
 */
public boolean  _reservagravar(double _qtagravar,String _dataentrega,int _tipoentidadegravar) throws Exception{
String _rs = "";
String _dataentregasql = "";
String _agorasql = "";
long _identidaderes = 0L;
long _nlinhas = 0L;
// Starts with no message, so a later failure reports its own text.
try { _m_msgerro = "";
// without delivery dates all reservations share one fixed placeholder date
if ((_m_reservadatas==Common.True)) { 
_dataentregasql = rot._cvtextosql(getActivityBA(),_dataentrega);
 }else {
_dataentregasql = rot._cvtextosql(getActivityBA(),"9999-99-99");
 };
if ((_tipoentidadegravar==0)) { 
_identidaderes = (long) (0);
 }else {
_identidaderes = _m_entidade;
 };
_agorasql = rot._cvdatatextosql(getActivityBA(),DateTime.getNow());
_rs = "UPDATE Reservas  SET QuantidadeRes = QuantidadeRes + ?, ControloData = "+_agorasql+", ControloUser = "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" WHERE DataEntregaRes = "+_dataentregasql+" AND IdprodutoRes = ? AND IdArmazemRes = ? AND IdEntidadeRes = ? AND TipoRes = ?";
_objsql.ExecNonQuery2(_rs,Common.ArrayToList(new Object[]{(Object)(Common.Abs(_qtagravar)),(Object)(_m_produto),(Object)(_m_armazemid),(Object)(_identidaderes),(Object)(_tipoentidadegravar)}));
_nlinhas = _sqlrowcount();
if ((_nlinhas==0)) { 
_rs = "INSERT INTO Reservas  (TipoRes, IdprodutoRes, IdEntidadeRes, IdArmazemRes, DataEntregaRes, QuantidadeRes, ControloData, Registo, ControloUser) VALUES (?, ?, ?, ?, "+_dataentregasql+", ?, "+_agorasql+", "+_agorasql+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+")";
_objsql.ExecNonQuery2(_rs,Common.ArrayToList(new Object[]{(Object)(_tipoentidadegravar),(Object)(_m_produto),(Object)(_identidaderes),(Object)(_m_armazemid),(Object)(Common.Abs(_qtagravar))}));
if ((_sqlrowcount()!=1)) { 
_m_msgerro = "FALHA AO INSERIR RESERVA NO PRODUTO "+_m_refproduto;
if (true) return Common.False;
 };
 }else if((_nlinhas!=1)) { 
_m_msgerro = "FALHA AO ACTUALIZAR RESERVA NO PRODUTO "+_m_refproduto;
if (true) return Common.False;
 };
if (true) return Common.True;
 } 
       catch (Exception e) {
			// The message becomes the exception's text form before code 1121 is recorded, so
			// _registalocalerro keeps it.
			ba.setLastException(e); _m_msgerro = BA.ObjectToString(Common.LastException(getActivityBA()));
_registalocalerro((int) (1121));
if (true) return Common.False;
 };
return false;
}
/**
 * Returns the last _n characters, or the whole text when it is not longer: 00012 with 3 gives 012.
 */
public String  _right(String _text,int _n) throws Exception{
if (_text.length()<=_n) { 
if (true) return _text;
 };
if (true) return _text.substring((int) (_text.length()-_n));
return "";
}
/**
 * NULL or empty reads as 0; other text is parsed as a double and throws when it is not numeric.
 */
public double  _rs_dbl(anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs,String _nomecampo) throws Exception{
String _rts = "";
_rts = _rs_str(_rs,_nomecampo);
if ((_rts.length()==0)) { 
if (true) return 0;
 }else {
if (true) return (double)(Double.parseDouble(_rts));
 };
return 0;
}
/**
 * Parses through double, so 12.0 reads as 12; fractions truncate, and 3.7 gives 3.
 */
public int  _rs_int(anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs,String _nomecampo) throws Exception{
String _rts = "";
_rts = _rs_str(_rs,_nomecampo);
if ((_rts.length()==0)) { 
if (true) return (int) (0);
 }else {
if (true) return (int) (Double.parseDouble(_rts));
 };
return 0;
}
/**
 * Same rule for long ids: NULL or empty gives 0.
 */
public long  _rs_long(anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs,String _nomecampo) throws Exception{
String _rts = "";
_rts = _rs_str(_rs,_nomecampo);
if ((_rts.length()==0)) { 
if (true) return (long) (0);
 }else {
if (true) return (long) (Double.parseDouble(_rts));
 };
return 0L;
}
/**
 * NULL becomes empty text, so callers can trim and measure without a null check.
 */
public String  _rs_str(anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs,String _nomecampo) throws Exception{
String _rts = "";
_rts = _rs.GetString(_nomecampo);
if ((_rts== null)) { 
_rts = "";
 };
if (true) return _rts;
return "";
}
public String  _setactexi(boolean _value) throws Exception{
_m_actexi = _value;
return "";
}
public String  _setactqt(boolean _value) throws Exception{
_m_actqt = _value;
return "";
}
public String  _setactvalor(boolean _value) throws Exception{
_m_actvalor = _value;
return "";
}
/**
 * Replaces the connection; _sqlrowcount then reads counts on the new one.
 */
public String  _setadost(anywheresoftware.b4j.objects.SQL _obj) throws Exception{
_objsql = _obj;
return "";
}
public String  _setanular(boolean _value) throws Exception{
_m_anular = _value;
return "";
}
public String  _setarmazemid(long _value) throws Exception{
_m_armazemid = _value;
return "";
}
public String  _setarmazemproc(long _value) throws Exception{
_m_armazemproc = _value;
return "";
}
public String  _setcambiomoeda(double _value) throws Exception{
_m_cambiomoeda = _value;
return "";
}
public String  _setcancelartudo(boolean _value) throws Exception{
_m_cancelartudo = _value;
return "";
}
public String  _setcircuito(boolean _value) throws Exception{
_m_circuito = _value;
return "";
}
public String  _setcircuitoerro(boolean _value) throws Exception{
_m_circuitoerro = _value;
return "";
}
public String  _setcomposto(boolean _value) throws Exception{
_m_composto = _value;
return "";
}
public String  _setcontrolocompra(int _value) throws Exception{
_m_controlocompra = _value;
return "";
}
public String  _setcontrolomargem(int _value) throws Exception{
_m_controlomargem = _value;
return "";
}
public String  _setcontrolopvp(int _value) throws Exception{
_m_controlopvp = _value;
return "";
}
public String  _setcontrolostockminimo(int _value) throws Exception{
_m_controlostockminimo = _value;
return "";
}
public String  _setcreditoarmoff(boolean _value) throws Exception{
_m_creditoarmoff = _value;
return "";
}
public String  _setcustosassociados(double _value) throws Exception{
_m_custosassociados = _value;
return "";
}
public String  _setdata(String _value) throws Exception{
_m_data = _value;
return "";
}
public String  _setdataentrega(String _value) throws Exception{
_m_dataentrega = _value;
return "";
}
public String  _setdataentregaenc(String _value) throws Exception{
_m_dataentregaenc = _value;
return "";
}
public String  _setdesconto1(double _value) throws Exception{
_m_desconto1 = _value;
return "";
}
public String  _setdesconto2(double _value) throws Exception{
_m_desconto2 = _value;
return "";
}
public String  _setdocactual(long _value) throws Exception{
_m_docactual = _value;
return "";
}
public String  _setdocproc(long _value) throws Exception{
_m_docproc = _value;
return "";
}
public String  _setdocprocessados(ss.prod.clsprocessa _value) throws Exception{
_m_docprocessados = _value;
return "";
}
public String  _setdocrefid(long _value) throws Exception{
_m_docrefid = _value;
return "";
}
public String  _setdocreftipo(int _value) throws Exception{
_m_docreftipo = _value;
return "";
}
public String  _setelementodesc(String _value) throws Exception{
_m_elementodesc = _value;
return "";
}
public String  _setelementodim_x(double _value) throws Exception{
_m_elementodim_x = _value;
return "";
}
public String  _setelementodim_y(double _value) throws Exception{
_m_elementodim_y = _value;
return "";
}
public String  _setelementodim_z(double _value) throws Exception{
_m_elementodim_z = _value;
return "";
}
public String  _setelementoqt(double _value) throws Exception{
_m_elementoqt = _value;
return "";
}
public String  _setentidade(long _value) throws Exception{
_m_entidade = _value;
return "";
}
public String  _seterro(int _value) throws Exception{
_m_erro = _value;
return "";
}
public String  _setexistencianegativa(boolean _value) throws Exception{
_m_existencianegativa = _value;
return "";
}
public String  _setfazmovarmazem(boolean _value) throws Exception{
_m_fazmovarmazem = _value;
return "";
}
public String  _setfazproc(boolean _value) throws Exception{
_m_fazproc = _value;
return "";
}
public String  _setgerestock(boolean _value) throws Exception{
_m_gerestock = _value;
return "";
}
public String  _setidassociado(long _value) throws Exception{
_m_idassociado = _value;
return "";
}
public String  _setidmoeda(long _value) throws Exception{
_m_idmoeda = _value;
return "";
}
public String  _setlinactual(long _value) throws Exception{
_m_linactual = _value;
return "";
}
public String  _setlinha(int _value) throws Exception{
_m_linha = _value;
return "";
}
public String  _setlinproc(long _value) throws Exception{
_m_linproc = _value;
return "";
}
public String  _setloteid(long _value) throws Exception{
_m_loteid = _value;
return "";
}
public String  _setmargemminima(double _value) throws Exception{
_m_margemminima = _value;
return "";
}
public String  _setmsgerro(String _value) throws Exception{
_m_msgerro = _value;
return "";
}
public String  _setnlinhaserro(int _value) throws Exception{
_m_nlinhaserro = _value;
return "";
}
public String  _setobjbarra(Object _value) throws Exception{
_m_objbarra = _value;
return "";
}
/**
 * Each of the three operation setters recomputes _opstockactual and rebuilds the prepared
 * statements, so their order doesn't change the final operation.
 */
public String  _setoperacao(int _value) throws Exception{
_m_operacao = _value;
_opstockactual = _operacaostock(_m_tipoentidade,_value,_m_requisicao);
_prepararcomandos();
return "";
}
public String  _setoperacaocomposto(int _value) throws Exception{
_m_operacaocomposto = _value;
return "";
}
public String  _setoperacaoinventario(boolean _value) throws Exception{
_m_operacaoinventario = _value;
return "";
}
public String  _setoplotes(int _value) throws Exception{
_m_oplotes = _value;
return "";
}
public String  _setopstockproc(int _value) throws Exception{
_m_opstockproc = _value;
return "";
}
public String  _setopstockprocsoqt(boolean _value) throws Exception{
_m_opstockprocsoqt = _value;
return "";
}
public String  _setorigemproc(int _value) throws Exception{
_m_origemproc = _value;
return "";
}
public String  _setpmcvenda(double _value) throws Exception{
_m_pmcvenda = _value;
return "";
}
public String  _setpreco(double _value) throws Exception{
_m_preco = _value;
return "";
}
public String  _setprecomd(double _value) throws Exception{
_m_precomd = _value;
return "";
}
public String  _setprecoultcomp(double _value) throws Exception{
_m_precoultcomp = _value;
return "";
}
public String  _setprecoultcompiva(boolean _value) throws Exception{
_m_precoultcompiva = _value;
return "";
}
public String  _setprecoultcompmd(double _value) throws Exception{
_m_precoultcompmd = _value;
return "";
}
public String  _setprocencomenda(boolean _value) throws Exception{
_m_procencomenda = _value;
return "";
}
public String  _setprocentrega(boolean _value) throws Exception{
_m_procentrega = _value;
return "";
}
public String  _setprocproposta(boolean _value) throws Exception{
_m_procproposta = _value;
return "";
}
public String  _setprocreserva(boolean _value) throws Exception{
_m_procreserva = _value;
return "";
}
public String  _setprocstock(boolean _value) throws Exception{
_m_procstock = _value;
return "";
}
public String  _setproduto(long _value) throws Exception{
_m_produto = _value;
return "";
}
public String  _setprodutopai(long _value) throws Exception{
_m_produtopai = _value;
return "";
}
public String  _setqt(double _value) throws Exception{
_m_qt = _value;
return "";
}
public String  _setqtassociada(double _value) throws Exception{
_m_qtassociada = _value;
return "";
}
public String  _setqtbaseproduto(double _value) throws Exception{
_m_qtbaseproduto = _value;
return "";
}
public String  _setqtproc(double _value) throws Exception{
_m_qtproc = _value;
return "";
}
public String  _setreferenciasinvalidas(boolean _value) throws Exception{
_m_referenciasinvalidas = _value;
return "";
}
public String  _setrefproduto(String _value) throws Exception{
_m_refproduto = _value;
return "";
}
public String  _setrequisicao(int _value) throws Exception{
_m_requisicao = _value;
_opstockactual = _operacaostock(_m_tipoentidade,_m_operacao,_value);
_prepararcomandos();
return "";
}
public String  _setreserva(boolean _value) throws Exception{
_m_reserva = _value;
return "";
}
public String  _setreservadatas(boolean _value) throws Exception{
_m_reservadatas = _value;
return "";
}
public String  _setreservaproc(boolean _value) throws Exception{
_m_reservaproc = _value;
return "";
}
public String  _setsemcontrolo(boolean _value) throws Exception{
_m_semcontrolo = _value;
return "";
}
public String  _setsiglamoeda(String _value) throws Exception{
_m_siglamoeda = _value;
return "";
}
public String  _setsimular(boolean _value) throws Exception{
_m_simular = _value;
return "";
}
public String  _settemarmazens(boolean _value) throws Exception{
_m_temarmazens = _value;
return "";
}
public String  _settipoentidade(int _value) throws Exception{
_m_tipoentidade = _value;
_opstockactual = _operacaostock(_value,_m_operacao,_m_requisicao);
_prepararcomandos();
return "";
}
public String  _setunilinear(boolean _value) throws Exception{
_m_unilinear = _value;
return "";
}
public String  _setvalorili(double _value) throws Exception{
_m_valorili = _value;
return "";
}
public String  _setvalorilimd(double _value) throws Exception{
_m_valorilimd = _value;
return "";
}
public String  _setvalorliq(double _value) throws Exception{
_m_valorliq = _value;
return "";
}
public String  _setvalorliqmd(double _value) throws Exception{
_m_valorliqmd = _value;
return "";
}
// number of rows affected by the last statement run on objsql
public long  _sqlrowcount() throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
long _rotc = 0L;
_rs = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
// SQL Server's @@ROWCOUNT reports the previous statement on the session, and this SELECT resets it
// to 1. Each count must therefore be read once, straight after its statement.
_rs = _objsql.ExecQuery("SELECT @@ROWCOUNT AS RC");
_rotc = (long) (0);
// No row gives 0.
if ((_rs.NextRow())) { 
_rotc = _rs.GetLong("RC");
 };
_rs.Close();
if (true) return _rotc;
return 0L;
}
/**
 * Any requisition kind above 0 counts.
 */
public boolean  _usarequisicao() throws Exception{
if ((_m_requisicao>0)) { 
if (true) return Common.True;
 }else {
if (true) return Common.False;
 };
return false;
}
/**
 * Cost of sales as quantity times the product's PMC read with the line: 4 units at 12.5 give 50.
 */
public double  _valorcustovenda() throws Exception{
if (true) return (double) (_m_qt*_m_pmcvenda);
return 0;
}
/**
 * Classifies the source this line processes into the _m_proc flags, clearing them first. Nothing
 * is set without processing or for requisition kinds above 1. A missing source document counts as
 * an order; otherwise the source's packed operation decides. Returns true unless an exception
 * occurs, which is recorded under code 1024.
 */
public boolean  _vamosprocessaroque() throws Exception{
try { _m_procstock = Common.False;
_m_procencomenda = Common.False;
_m_procproposta = Common.False;
if ((_m_fazproc)) { 
if (_m_requisicao>1) { 
if (true) return Common.True;};
if (_m_docproc==0) { 
_m_procencomenda = Common.True;
 }else {
switch (_m_opstockproc) {
// Stock sources (0 entry, 10 exit) already moved their stock, so this line only completes it.
case 0: case 10: {
_m_procstock = Common.True;
// A quantity-only customer return of a quantity-only source is a return against a delivery.
if ((_m_opstockprocsoqt) && (_m_actqt) && (Common.Not(_m_actvalor)) && (_opstockactual==_enumopstdevolucaocliente)) { 
_m_procentrega = Common.True;
 };
 break; }
case 12: {
_m_procencomenda = Common.True;
 break; }
case 16: {
_m_procproposta = Common.True;
 break; }
}
;
 };
 };
if (true) return Common.True;
 } 
       catch (Exception e) {
			ba.setLastException(e); _registalocalerro((int) (1024));
if (true) return Common.False;
 };
return false;
}
/**
 * Enforces the supplier's forced purchase conditions for the product. With none, the purchase is
 * allowed; with some, at least one must have its minimum QtFornCmp at or below the quantity
 * bought.
 */
public boolean  _verificarautorizacaocompra() throws Exception{
String _rs = "";
boolean _flagcondicao = false;
// the updates change nothing; they only count the matching forced purchase conditions
try { _rs = "UPDATE FornecedorCompra SET QtFornCmp = QtFornCmp  WHERE IdEntidade = "+BA.NumberToString(_m_entidade)+" AND Idproduto = "+BA.NumberToString(_m_produto)+" AND ForcaFornCmp = 1 ";
_objsql.ExecNonQuery(_rs);
if (((int) _sqlrowcount()>0)) { 
// Example: a condition of 12 refuses a purchase of 10 and accepts one of 12.
_rs = "UPDATE FornecedorCompra SET QtFornCmp = QtFornCmp  WHERE IdEntidade = "+BA.NumberToString(_m_entidade)+" AND Idproduto = "+BA.NumberToString(_m_produto)+" AND ForcaFornCmp = 1  AND QtFornCmp <= "+rot._convertenumerosql(getActivityBA(),_m_qt);
_objsql.ExecNonQuery(_rs);
_flagcondicao = Common.True;
if (((int) _sqlrowcount()<=0)) { 
_flagcondicao = Common.False;
 };
if (Common.Not(_flagcondicao)) { 
_m_msgerro = "Falha na Condi\u00e7\u00e3o de Compra do Produto ["+_m_refproduto+"]";
 };
if (true) return _flagcondicao;
 }else {
if (true) return Common.True;
 };
 } 
       catch (Exception e) {
			// Exceptions are recorded under code 5004 and reported as failure.
			ba.setLastException(e); _registalocalerro((int) (5004));
if (true) return Common.False;
 };
return false;
}
/**
 * Keeps the sender and reports that no sub is handled by name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
