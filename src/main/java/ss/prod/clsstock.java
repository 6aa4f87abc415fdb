package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsstock extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * This is shared by all instances. It is filled from the class's methods only on the first
     * initialization and reused after that.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is built only once per instance, so calling this again only reruns the globals.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clsstock");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals method is called by reflection. Otherwise the same
        // "class_globals" sub is raised through BA.
        if (BA.isShellModeRuntimeCheck(ba)) 	this.getClass().getMethod("_class_globals", clsstock.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4j.objects.SQL _objsql = null;
    public String _sql_up_arm = "";
    public String _sql_lp = "";
    public String _sql_td = "";
    public String _sql_ins_mov = "";
    public String _sql_mov_base = "";
    public String _sql_mov_comtipo = "";
    public String _m_msgerro = "";
    public int _multimoerrolinha = 0;
    public long _multimoerroidlin = 0;
    public int _multimoerrocodigo = 0;
    public anywheresoftware.b4a.objects.collections.List _merros = null;
    public boolean _m_actexi = false;
    public boolean _m_actqt = false;
    public boolean _m_actvalor = false;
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
    public boolean _m_creditoarmoff = false;
    public double _m_custosassociados = 0;
    public String _m_data = "";
    public String _m_dataentrega = "";
    public String _m_dataentregaenc = "";
    public double _m_desconto1 = 0;
    public double _m_desconto2 = 0;
    public long _m_docactual = 0L;
    public long _m_docproc = 0L;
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
    public double _m_margemminima = 0;
    public Object _m_objbarra = null;
    public int _m_oplotes = 0;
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
    public boolean _m_procencomenda = false;
    public boolean _m_procentrega = false;
    public boolean _m_procproposta = false;
    public boolean _m_procreserva = false;
    public boolean _m_procstock = false;
    public long _m_produto = 0L;
    public long _m_produtopai = 0L;
    public double _m_qtassociada = 0;
    public double _m_qtbaseproduto = 0;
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
    public double _m_valorili = 0;
    public double _m_valorilimd = 0;
    public double _m_valorliq = 0;
    public double _m_valorliqmd = 0;
    public int _m_nlinhaserro = 0;
    public double _m_qt = 0;
    public double _m_qtproc = 0;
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
    public int _enumopstencsemstock = 0;
    public int _enumopstpropostacli = 0;
    public int _enumopstpropostafor = 0;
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

public boolean  _actualizamov(long _mmovid,ss.prod.clsregistomov _rmov) throws Exception{
String _sql = "";
boolean _sqlok = false;
double _pvp2 = 0;
try {
// Delivery processing: take the returned quantity off the movement
if (_m_procentrega) { 
_sqlok = _registaqtprocdevolucao(_mmovid);
// When the return quantity could not be recorded, nothing is changed and false is returned with no
// message set.
if (_sqlok==__c.True) { 
// Abs makes the returned quantity always reduce QtOutMov, whatever the sign of m_qt. For example,
// m_qt of 3 or -3 both subtract 3.
_sql = "UPDATE Movimento SET QtOutMov = QtOutMov - "+rot._convertenumerosql(getActivityBA(),__c.Abs(_m_qt))+" WHERE IdMov = "+BA.NumberToString(_mmovid);
_objsql.ExecNonQuery(_sql);
_sqlrowcount();
// Rows are matched only while QtOutMov is still zero or above after the subtraction. When the row
// is missing or the quantity went below zero, no row matches and false is returned, but the
// subtraction above has already run by then.
_sql = "UPDATE Movimento SET ValOutMov = QtOutMov * PvpMov  WHERE IdMov = "+BA.NumberToString(_mmovid)+" AND QtOutMov >= 0 ";
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount()<1) { 
_m_msgerro = "Falha ao anular quantidade no movimento: "+_m_refproduto;
return false;
 };
 };
 }else {
_pvp2 = 0;
if (_m_qt!=0) { 
// This is the unit price taken from the net value. For example, 50 / 4 = 12.5. A negative quantity
// gives a negative price. A zero quantity leaves 0, so there is no division by zero.
_pvp2 = _m_valorliq/(double)_m_qt;};
if (_m_actvalor) { 
// This changes the caller's movement record, so a zero sales cost is also what gets written below.
_rmov._custovendasmov = 0;
 };
// Only values a movement that has not been valued yet
_sql = " UPDATE Movimento  SET ValInMov = "+rot._convertenumerosql(getActivityBA(),_rmov._valinmov)+", ValOutMov = "+rot._convertenumerosql(getActivityBA(),_rmov._valoutmov)+", IdDocValMov = "+BA.NumberToString(_rmov._iddocvalormov)+", IdLinDocValMov = "+BA.NumberToString(_rmov._idlindocvalormov)+", PVPMov = "+rot._convertenumerosql(getActivityBA(),_pvp2)+", CustoVendaMov = "+rot._convertenumerosql(getActivityBA(),_rmov._custovendasmov)+" WHERE IdMov = "+BA.NumberToString(_mmovid)+" AND ValInMov = 0 AND ValOutMov = 0 ";
_objsql.ExecNonQuery(_sql);
// No row means the movement does not exist or already has a value. The message is set, but the
// method still returns the false in _sqlok instead of returning early.
if ((int) _sqlrowcount()<1) { 
_m_msgerro = "Falha no processamento do movimento de stock do produto: "+_m_refproduto;
 }else {
_sqlok = __c.True;
 };
 };
 } 
       catch (Exception e22) {
			// Any failure in either branch is logged under local error code 1016 and reported as
			// false.
			ba.setLastException(e22);_registalocalerro((int) (1016));
			return false;
 };
return _sqlok;
}
public boolean  _actualizarlote() throws Exception{
boolean _sqlok = false;
// The batch record is inserted first. If that fails, no batch operation runs and false is
// returned.
_sqlok = _inserirregistolote();
if (_sqlok) { 
// Dispatch on the batch operation type
switch (_m_oplotes) {
// Operations 1 and 6 both take the same exit path. Only operation 2 passes true.
case 1: 
_sqlok = _lotegosaida(__c.False);
 break;
case 2: 
_sqlok = _lotegosaida(__c.True);
 break;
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
default: 
// Any unlisted operation, including 3, sets the message and leaves _sqlok true from the insert
// above.
_m_msgerro = "Operação Nº "+BA.NumberToString(_m_oplotes)+" é desconhecida no processamento de lotes.";
 break;
}
;
 };
return _sqlok;
}
public boolean  _actualizarpmc() throws Exception{
String _sql = "";
try {
// Recalculates the product's average cost price
if (starter._myconfiguracao._pmccv) { 
// PMCProduto is updated only when the unvalued stock is positive and the accumulated value is not
// negative. Otherwise it keeps its old value. For example, (100 + 0 + 50 - 30) / (10 - 2) = 15.
_sql = "UPDATE Produto  SET PMCProduto = ( ValAcInProduto + ValAcExiProduto + ValAcCompProduto - ValAcCVProduto )  / ( QtStockProduto - QtPorValProduto )   WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND  ( QtStockProduto - QtPorValProduto ) > 0  AND ( ValAcInProduto + ValAcExiProduto + ValAcCompProduto - ValAcCVProduto ) >=0 ";
_objsql.ExecNonQuery(_sql);
 }else {
// Only a zero denominator is excluded here, so a negative quantity can give a negative cost. For
// example, (200 + 100) / (10 + 20 - 0) = 10.
_sql = "UPDATE Produto  SET PMCProduto = ( ValAcIniPMC + ValAcCompPMC )  / ( QtAcIniPMC + QtAcCompPMC - QtPorValProduto )   WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND  ( QtAcIniPMC + QtAcCompPMC - QtPorValProduto ) <> 0 ";
_objsql.ExecNonQuery(_sql);
 };
 } 
       catch (Exception e13) {
			// Errors are logged under local error code 1025 and reported as false.
			ba.setLastException(e13);_registalocalerro((int) (1025));
			return false;
 };
// Returns true even when the WHERE clause matched no row and the cost was left unchanged.
return __c.True;
}
}
