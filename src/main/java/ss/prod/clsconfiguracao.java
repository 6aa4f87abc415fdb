/*
 * Holds the app's settings: price labels, number formats, print margins, credit and stock flags,
 * directories, and label arrays, all read from the single ConfigBase row with IdConf = 1.
 * _initialize must be called first. It runs the class globals, which allocate the label arrays and
 * a fresh SQL object, then stores the caller's connection and applies built-in defaults through
 * _inicializar. _loadconfig resets those defaults and overwrites them from the row, while
 * _getpmcdata refreshes only the control date. Both report failure by returning false, and when
 * they catch an exception they put its text in _msgerro.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class clsconfiguracao extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance of this class: the first initialization fills it through
     * loadHtSubs, and every later BA reuses the same map.
     */
    private static HashMap<String, Method> htSubs;

    /**
     * Creates the BA only once per instance, but reruns the class globals on every call. A second
     * _initialize therefore resets every field and briefly replaces _m_sql with a new, unconnected
     * SQL object.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clsconfiguracao");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // In shell mode the globals routine is invoked by reflection on this class; otherwise it
        // is raised as the class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", ss.prod.clsconfiguracao.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

/**
 * Supplies the True/False constants, Abs and LastException used throughout the methods below.
 */
public Common __c = null;
/**
 * Connection used by both queries; _initialize sets it to the caller's SQL object.
 */
public anywheresoftware.b4j.objects.SQL _m_sql = null;
/**
 * Error text from the last failed call. _inicializar clears it, but a successful or row-less
 * _getpmcdata leaves it unchanged.
 */
public String _msgerro = "";
public String _sinalizacao = "";
public String _basedados = "";
/**
 * True only after _loadconfig finds no row with IdConf = 1.
 */
public boolean _semlinhas = false;
public double _bottommargin = 0;
public double _topmargin = 0;
public double _leftmargin = 0;
public double _rightmargin = 0;
public String _percentagemformato = "";
public String _precoformato = "";
public String _quantidadeformato = "";
public String _txtpvp = "";
public String _txtpvp1 = "";
public String _txtpvp2 = "";
public String _txtpvp3 = "";
public int _incivapvp = 0;
public int _incivapvp1 = 0;
public int _incivapvp2 = 0;
public int _incivapvp3 = 0;
/**
 * Sized in _class_globals and written from index 1 upward, so the six-slot arrays hold at most
 * five labels and _containt holds three.
 */
public String[] _obsprod = null;
public String[] _obscli = null;
public String[] _stcli = null;
public String[] _obsfor = null;
public String[] _stfor = null;
public String[] _stprod = null;
public String[] _docst = null;
public String[] _stcc = null;
public String[] _containt = null;
public String _pvpescudos = "";
public String _pvpeuros = "";
public String _pvpoutras = "";
public String _prfinescudos = "";
public String _prfineuros = "";
public String _prfinoutras = "";
public String _vendasescudos = "";
public String _vendaseuros = "";
public String _vendasoutras = "";
public boolean _temarmazens = false;
public boolean _calculoivafinal = false;
public boolean _autoenccliente = false;
public boolean _autoencfornecedor = false;
public boolean _reffornecedor = false;
public double _limitecredito = 0;
public int _maxdiascredito = 0;
public boolean _usalimitecredito = false;
public boolean _gestaostock = false;
public boolean _existencianegativa = false;
public String _textoarea = "";
public String _textovolume = "";
/**
 * Control date text. _loadconfig stores "1900-01-01" when the column is empty, while _getpmcdata
 * leaves it empty when no row is found or the query fails.
 */
public String _pmcdata = "";
public boolean _ctrprint = false;
public String _dirfiles = "";
public String _dirimagens = "";
public String _filelogo = "";
public String _chavelogo = "";
public String _ligacaoctb = "";
public int _tipoligacao = 0;
public String _sconnectctb = "";
public boolean _connectctb = false;
public int _periododias = 0;
public boolean _reservadata = false;
public double _margemminima = 0;
public int _controlamargmin = 0;
public int _controlapvpmin = 0;
public int _comissoes = 0;
public int _diascomissoes = 0;
public boolean _letracliente = false;
/**
 * Set by _loadconfig to copies of the euro variants of the sales, price and cost formats.
 */
public String _pvpformato = "";
public String _vendasformato = "";
public String _prfinformato = "";
public boolean _fazmovlineares = false;
public boolean _ignoramesproc = false;
public boolean _lotesclose = false;
public boolean _pmccv = false;
public boolean _deptrf = false;
public boolean _pucproduto = false;
public int _ncasasdecimais = 0;
public dateutils _dateutils = null;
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
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public String  _class_globals() throws Exception{
// Allocates a new, unconnected SQL object. _initialize assigns the caller's connection after this
// runs, which is why that assignment must come after innerInitialize.
_m_sql = new anywheresoftware.b4j.objects.SQL();
_msgerro = "";
_sinalizacao = "";
_basedados = "";
_semlinhas = false;
_bottommargin = 0;
_topmargin = 0;
_leftmargin = 0;
_rightmargin = 0;
_percentagemformato = "";
_precoformato = "";
_quantidadeformato = "";
_txtpvp = "";
_txtpvp1 = "";
_txtpvp2 = "";
_txtpvp3 = "";
_incivapvp = 0;
_incivapvp1 = 0;
_incivapvp2 = 0;
_incivapvp3 = 0;
// Filled with empty strings so any slot that is never loaded reads as "" instead of null.
_obsprod = new String[(int) (6)];
Arrays.fill(_obsprod,"");
_obscli = new String[(int) (6)];
Arrays.fill(_obscli,"");
_stcli = new String[(int) (6)];
Arrays.fill(_stcli,"");
_obsfor = new String[(int) (6)];
Arrays.fill(_obsfor,"");
_stfor = new String[(int) (6)];
Arrays.fill(_stfor,"");
_stprod = new String[(int) (6)];
Arrays.fill(_stprod,"");
_docst = new String[(int) (6)];
Arrays.fill(_docst,"");
_stcc = new String[(int) (6)];
Arrays.fill(_stcc,"");
_containt = new String[(int) (4)];
Arrays.fill(_containt,"");
_pvpescudos = "";
_pvpeuros = "";
_pvpoutras = "";
_prfinescudos = "";
_prfineuros = "";
_prfinoutras = "";
_vendasescudos = "";
_vendaseuros = "";
_vendasoutras = "";
_temarmazens = false;
_calculoivafinal = false;
_autoenccliente = false;
_autoencfornecedor = false;
_reffornecedor = false;
_limitecredito = 0;
_maxdiascredito = 0;
_usalimitecredito = false;
_gestaostock = false;
_existencianegativa = false;
_textoarea = "";
_textovolume = "";
_pmcdata = "";
_ctrprint = false;
_dirfiles = "";
_dirimagens = "";
_filelogo = "";
_chavelogo = "";
_ligacaoctb = "";
_tipoligacao = 0;
_sconnectctb = "";
_connectctb = false;
_periododias = 0;
_reservadata = false;
_margemminima = 0;
_controlamargmin = 0;
_controlapvpmin = 0;
_comissoes = 0;
_diascomissoes = 0;
_letracliente = false;
_pvpformato = "";
_vendasformato = "";
_prfinformato = "";
_fazmovlineares = false;
_ignoramesproc = false;
_lotesclose = false;
_pmccv = false;
_deptrf = false;
_pucproduto = false;
_ncasasdecimais = 0;
return "";
}
/**
 * Re-reads only the control date and returns true when the row exists. Clearing _pmcdata first
 * means a missing row or a failed query leaves it empty, not at the placeholder date.
 */
public boolean  _getpmcdata() throws Exception{
try {
_pmcdata = "";
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
_rs = _m_sql.ExecQuery("SELECT ControloData FROM ConfigBase WHERE IdConf = 1");
if ((_rs.NextRow())) {
// No fallback date is applied here, unlike in _loadconfig.
_pmcdata = rot._nzstr(getActivityBA(),_rs.GetString("ControloData")).trim();
_rs.Close();
return __c.True;
}
// A missing row returns false without setting _msgerro.
_rs.Close();
return __c.False;
}
catch (Exception e) {
// Stores the exception so LastException can return its message on the next line.
ba.setLastException(e);
_msgerro = __c.LastException(getActivityBA()).getMessage();
return __c.False;
}
}
/**
 * Restores the built-in defaults. It writes into _obsprod, so the class globals must already have
 * allocated the arrays. It does not touch the other label arrays, so those keep earlier values
 * until _loadconfig overwrites them.
 */
public String  _inicializar() throws Exception{
_msgerro = "";
_fazmovlineares = __c.False;
_ignoramesproc = __c.False;
_lotesclose = __c.True;
_pmccv = __c.False;
_deptrf = __c.False;
_pucproduto = __c.True;
// Two decimal places; _loadconfig never changes this value.
_ncasasdecimais = (int) (2);
_sinalizacao = "";
_basedados = "";
_semlinhas = __c.False;
// Defaults of 1, 1, 2 and 1. _loadconfig overwrites all four margins whether or not the columns
// hold values.
_bottommargin = 1;
_topmargin = 1;
_leftmargin = 2;
_rightmargin = 1;
_txtpvp = "PVP";
_txtpvp1 = "PVP1";
_txtpvp2 = "PVP2";
_txtpvp3 = "PVP3";
_incivapvp = (int) (0);
_incivapvp1 = (int) (0);
_incivapvp2 = (int) (0);
_incivapvp3 = (int) (0);
_obsprod[(int) (1)] = "Obs1:";
_obsprod[(int) (2)] = "Obs2:";
_obsprod[(int) (3)] = "Obs3:";
_obsprod[(int) (4)] = "Obs4:";
_percentagemformato = "#0";
_precoformato = "#,##0.0";
_quantidadeformato = "#,##0.000";
_pvpescudos = "#,##0.00";
_pvpeuros = "#,##0.00";
_pvpoutras = "#,##0.00";
_vendasescudos = "#,##0.00";
_vendaseuros = "#,##0.00";
_vendasoutras = "#,##0.00";
_prfinescudos = "#,##0.0000";
_prfineuros = "#,##0.0000";
_prfinoutras = "#,##0.0000";
_temarmazens = __c.True;
_calculoivafinal = __c.False;
_autoenccliente = __c.False;
_autoencfornecedor = __c.False;
_reffornecedor = __c.True;
_textoarea = "";
_textovolume = "";
// Placeholder date, also used by _loadconfig when ControloData is empty.
_pmcdata = "1900-01-01";
_ctrprint = __c.False;
_dirfiles = "";
_dirimagens = "";
_filelogo = "";
_chavelogo = "";
_ligacaoctb = "";
_tipoligacao = (int) (0);
_sconnectctb = "";
_connectctb = __c.False;
// These two defaults, 30 and 90, are also the fallbacks _loadconfig uses when the stored value is
// 0.
_periododias = (int) (30);
_reservadata = __c.False;
_margemminima = 0;
_controlamargmin = (int) (0);
_controlapvpmin = (int) (0);
_comissoes = (int) (0);
_diascomissoes = (int) (90);
_letracliente = __c.False;
_pvpformato = "#,##0.00";
_vendasformato = "#,##0.00";
_prfinformato = "#,##0.0000";
return "";
}
/**
 * The order matters. innerInitialize overwrites _m_sql and allocates the arrays, so the connection
 * is assigned after it, and _inicializar runs last because it writes into _obsprod.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4j.objects.SQL _msql) throws Exception{
innerInitialize(_ba);
_m_sql = _msql;
_inicializar();
return "";
}
/**
 * Returns true only when the row was read without error.
 */
public boolean  _loadconfig() throws Exception{
// stage 4: reading the client labels; stage 6: closing the result set
int stage = 0;
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
try {
// Resetting first stops values from an earlier load surviving when a column is now empty.
_inicializar();
_sinalizacao = "";
_basedados = "";
_semlinhas = __c.False;
_rs = _m_sql.ExecQuery("SELECT * FROM ConfigBase WHERE IdConf = 1");
if (_rs.NextRow()) {
// configured texts and formats only replace the defaults when not empty
String value;
// Margins have no emptiness check, so a default such as the left margin's 2 is replaced by
// whatever rot._nzdbl returns for the column.
_bottommargin = rot._nzdbl(getActivityBA(),_rs.GetString("MargInf"));
_topmargin = rot._nzdbl(getActivityBA(),_rs.GetString("MargSup"));
_leftmargin = rot._nzdbl(getActivityBA(),_rs.GetString("MargEsq"));
_rightmargin = rot._nzdbl(getActivityBA(),_rs.GetString("MargDir"));
// The row's texts and formats are trimmed before the emptiness check. For example, "  PVP A  "
// stores "PVP A", while "   " trims to nothing and keeps "PVP".
value = rot._nzstr(getActivityBA(),_rs.GetString("TextPVP")).trim();
if ((value.length()>0)) {
_txtpvp = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("TextPVP1")).trim();
if ((value.length()>0)) {
_txtpvp1 = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("TextPVP2")).trim();
if ((value.length()>0)) {
_txtpvp2 = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("TextPVP3")).trim();
if ((value.length()>0)) {
_txtpvp3 = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("TextObs1")).trim();
if ((value.length()>0)) {
_obsprod[(int) (1)] = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("TextObs2")).trim();
if ((value.length()>0)) {
_obsprod[(int) (2)] = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("TextObs3")).trim();
if ((value.length()>0)) {
_obsprod[(int) (3)] = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("TextObs4")).trim();
if ((value.length()>0)) {
_obsprod[(int) (4)] = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("FormatoBasePercentagem")).trim();
if ((value.length()>0)) {
_percentagemformato = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("FormatoBasePrecoUnitario")).trim();
if ((value.length()>0)) {
_precoformato = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("FormatoBaseQuantidade")).trim();
if ((value.length()>0)) {
_quantidadeformato = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("FormatoPVPEsc")).trim();
if ((value.length()>0)) {
_pvpescudos = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("FormatoPVPEuro")).trim();
if ((value.length()>0)) {
_pvpeuros = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("FormatoPVPOutras")).trim();
if ((value.length()>0)) {
_pvpoutras = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("FormatoPMCEsc")).trim();
if ((value.length()>0)) {
_prfinescudos = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("FormatoPMCEuro")).trim();
if ((value.length()>0)) {
_prfineuros = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("FormatoPMCOutras")).trim();
if ((value.length()>0)) {
_prfinoutras = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("FormatoVendasEsc")).trim();
if ((value.length()>0)) {
_vendasescudos = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("FormatoVendasEuro")).trim();
if ((value.length()>0)) {
_vendaseuros = value;
 };
value = rot._nzstr(getActivityBA(),_rs.GetString("FormatoVendasOutras")).trim();
if ((value.length()>0)) {
_vendasoutras = value;
 };
_incivapvp = (int) (rot._nzint(getActivityBA(),_rs.GetInt("IncIvaPvp")));
_incivapvp1 = (int) (rot._nzint(getActivityBA(),_rs.GetInt("IncIvaPvp1")));
_incivapvp2 = (int) (rot._nzint(getActivityBA(),_rs.GetInt("IncIvaPvp2")));
_incivapvp3 = (int) (rot._nzint(getActivityBA(),_rs.GetInt("IncIvaPvp3")));
// Flags count as true only for exactly 1; a stored 2 or -1 gives false.
_calculoivafinal = (rot._nzint(getActivityBA(),(Object)(_rs.GetInt("CalcIvaFinal")))==1);
_limitecredito = rot._nzdbl(getActivityBA(),_rs.GetString("LimiteCredito"));
_maxdiascredito = (int) (rot._nzint(getActivityBA(),_rs.GetInt("NDiasCredito")));
_usalimitecredito = (rot._nzint(getActivityBA(),(Object)(_rs.GetInt("UsaLimiteCredito")))==1);
_gestaostock = (rot._nzint(getActivityBA(),(Object)(_rs.GetInt("GestaoStock")))==1);
_existencianegativa = (rot._nzint(getActivityBA(),(Object)(_rs.GetInt("ExistNegativa")))==1);
_reffornecedor = (rot._nzint(getActivityBA(),(Object)(_rs.GetInt("FlagConf1")))==1);
_textoarea = rot._nzstr(getActivityBA(),_rs.GetString("Obs1")).trim();
_textovolume = rot._nzstr(getActivityBA(),_rs.GetString("Obs2")).trim();
_pmcdata = rot._nzstr(getActivityBA(),_rs.GetString("ControloData")).trim();
// An empty control date falls back to the same placeholder that _inicializar uses.
if ((_pmcdata.length()==0)) {
_pmcdata = "1900-01-01";
 };
_ctrprint = (rot._nzint(getActivityBA(),(Object)(_rs.GetInt("CtrPrint")))==1);
_dirfiles = rot._nzstr(getActivityBA(),_rs.GetString("DirFiles")).trim();
_dirimagens = rot._nzstr(getActivityBA(),_rs.GetString("DirImagens")).trim();
_filelogo = rot._nzstr(getActivityBA(),_rs.GetString("FileLogo")).trim();
_chavelogo = rot._nzstr(getActivityBA(),_rs.GetString("ChaveLogo")).trim();
_ligacaoctb = rot._nzstr(getActivityBA(),_rs.GetString("LigacaoCTB")).trim();
_tipoligacao = (int) (rot._nzint(getActivityBA(),_rs.GetInt("TpLigCTB")));
// These copies must come after the euro formats above are read, so they pick up the configured
// values rather than the defaults.
_vendasformato = _vendaseuros;
_pvpformato = _pvpeuros;
_prfinformato = _prfineuros;
// In professional mode Abs lets -1 count as true, so AutoEncCliente = -1 gives Abs 1, which is
// true. Otherwise these features are forced off and negative stock is allowed. That overrides the
// GestaoStock and ExistNegativa values read above, which is why this block follows them.
if ((starter._appdados.Profissional)) {
_autoenccliente = (__c.Abs(rot._nzint(getActivityBA(),(Object)(_rs.GetInt("AutoEncCliente"))))==1);
_autoencfornecedor = (__c.Abs(rot._nzint(getActivityBA(),(Object)(_rs.GetInt("AutoEncFornecedor"))))==1);
_temarmazens = (__c.Abs(rot._nzint(getActivityBA(),(Object)(_rs.GetInt("TemArmazens"))))==1);
 }else {
_autoenccliente = __c.False;
_autoencfornecedor = __c.False;
_temarmazens = __c.False;
_gestaostock = __c.False;
_existencianegativa = __c.True;
 };
_periododias = (int) (rot._nzint(getActivityBA(),(Object)(_rs.GetInt("PeriodoDias"))));
// A stored 0 becomes 30; negative values are kept as read.
if ((_periododias==0)) {
_periododias = (int) (30);
 };
_reservadata = (rot._nzint(getActivityBA(),(Object)(_rs.GetInt("ReservasData")))==1);
_margemminima = rot._nzdbl(getActivityBA(),_rs.GetString("MargemMinima"));
_controlamargmin = (int) (rot._nzint(getActivityBA(),_rs.GetInt("CtrMargemMinima")));
_controlapvpmin = (int) (rot._nzint(getActivityBA(),_rs.GetInt("CtrPVPMinimo")));
_comissoes = (int) (rot._nzint(getActivityBA(),_rs.GetInt("FlagConf2")));
_diascomissoes = (int) (rot._nzint(getActivityBA(),(Object)(_rs.GetInt("FlagConf3"))));
// Same rule for the commission days: a stored 0 becomes 90.
if ((_diascomissoes==0)) {
_diascomissoes = (int) (90);
 };
stage = 4;
// Unlike the texts above, these labels are overwritten even when the column is empty.
_obscli[(int) (1)] = rot._nzstr(getActivityBA(),_rs.GetString("DescObs1Ent")).trim();
_obscli[(int) (2)] = rot._nzstr(getActivityBA(),_rs.GetString("DescObs2Ent")).trim();
_obscli[(int) (3)] = rot._nzstr(getActivityBA(),_rs.GetString("DescObs3Ent")).trim();
_stcli[(int) (1)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt1Ent")).trim();
_stcli[(int) (2)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt2Ent")).trim();
_stcli[(int) (3)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt3Ent")).trim();
stage = 5;
_stcli[(int) (4)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt4Ent")).trim();
_stcli[(int) (5)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt5Ent")).trim();
_obsfor[(int) (1)] = rot._nzstr(getActivityBA(),_rs.GetString("DescObs1For")).trim();
_obsfor[(int) (2)] = rot._nzstr(getActivityBA(),_rs.GetString("DescObs2For")).trim();
_obsfor[(int) (3)] = rot._nzstr(getActivityBA(),_rs.GetString("DescObs3For")).trim();
_stfor[(int) (1)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt1For")).trim();
_stfor[(int) (2)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt2For")).trim();
_stfor[(int) (3)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt3For")).trim();
_stfor[(int) (4)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt4For")).trim();
_stfor[(int) (5)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt5For")).trim();
_stprod[(int) (1)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt1Prod")).trim();
_stprod[(int) (2)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt2Prod")).trim();
_docst[(int) (1)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt1Doc")).trim();
_docst[(int) (2)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt2Doc")).trim();
_docst[(int) (3)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt3Doc")).trim();
_stcc[(int) (1)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt1CC")).trim();
_stcc[(int) (2)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt2CC")).trim();
_stcc[(int) (3)] = rot._nzstr(getActivityBA(),_rs.GetString("DescSt3CC")).trim();
// Only slots 1 to 3 of _containt are written.
_containt[(int) (1)] = rot._nzstr(getActivityBA(),_rs.GetString("IntMercNac")).trim();
_containt[(int) (2)] = rot._nzstr(getActivityBA(),_rs.GetString("IntMercCEE")).trim();
_containt[(int) (3)] = rot._nzstr(getActivityBA(),_rs.GetString("IntMercTerc")).trim();
stage = 6;
_letracliente = __c.False;
_rs.Close();
return __c.True;
 }else {
// With no row, the fields stay at the defaults just set by _inicializar.
_rs.Close();
_semlinhas = __c.True;
_msgerro = "Sem linhas de configuração...";
return __c.False;
 }
 }
       catch (Exception e) {
ba.setLastException(e);
// The close is guarded because _rs may never have been opened if ExecQuery threw. A close failure
// is swallowed so the message below still reports the original error.
try {
if (_rs.IsInitialized()) {
_rs.Close();
 };
 } catch (Exception closeError) {
 };
// For example, an error while reading DescSt2Ent leaves stage at 4, so the client labels become
// "Obs1:" to "Obs3:" and the states "N/CFG". An error at stage 5, or before stage 4, gets no
// fallback, and fields already loaded keep their new values.
if (stage == 4) {
_obscli[(int) (1)] = "Obs1:";
_obscli[(int) (2)] = "Obs2:";
_obscli[(int) (3)] = "Obs3:";
_stcli[(int) (1)] = "N/CFG";
_stcli[(int) (2)] = "N/CFG";
_stcli[(int) (3)] = "N/CFG";
 }else if (stage == 6) {
_letracliente = __c.False;
 };
// Returns false even though fields read before the error keep their loaded values.
_msgerro = "Loadconfig (erro) : "+__c.LastException(getActivityBA()).getMessage();
return __c.False;
 }
}
}
