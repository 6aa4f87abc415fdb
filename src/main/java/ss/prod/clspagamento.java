/*
 * Holds a list of payment lines (clsdadostes objects) for one movement, addressed by a 1-based
 * current index, plus header values: retention amount and type, cost-class id, treasury and
 * cash-machine flags, and a status message. _initialize leaves exactly one blank line, and that
 * line is selected. _addpag appends further blank lines, and _iniciarlinha resets a line's fields.
 * _loaddadostesouraria rebuilds the list from the MovimentoContaB rows of one IdMovCC, filling one
 * line per row. The aggregate getters check the lines for a nonzero flag, and _totalpagamento sums
 * the line amounts. _getdados and _setdados act on the line chosen by _setindexpag.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clspagamento extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances; the first instance to initialise fills it from the
     * class's methods, and later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA context only once per instance, then resets the globals through
     * _class_globals, by reflection in shell mode and as an event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clspagamento");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ss.prod.clspagamento.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public int _m_indexpag = 0;
/**
 * Payment lines in order; position p in this list is line p+1 for the 1-based index and count
 * fields.
 */
public anywheresoftware.b4a.objects.collections.List _m_pag = null;
/**
 * Number of lines in _m_pag; _addpag and _initclass keep it equal to the list size.
 */
public int _m_countpag = 0;
public String _m_mensagem = "";
public long _m_idclassecc = 0L;
public double _m_valorreter = 0;
public long _m_tiporetencao = 0L;
public boolean _m_lancatesouraria = false;
public boolean _m_cashmachine = false;
/**
 * _initclass sets this to -1, so a freshly initialised object differs from the 0 given by
 * _class_globals.
 */
public long _m_cashmachineposto = 0L;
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
 * Appends a blank line and raises the count, but does not move the current index, so callers
 * select the new line with _setindexpag(_getcountpag()). Always returns true.
 */
public boolean  _addpag() throws Exception{
clsdadostes _vdados = null;
_m_countpag = (int) (_m_countpag+1);
_vdados = new clsdadostes();
_vdados._initialize(ba);
_m_pag.Add((Object)(_vdados));
// The new line sits at zero-based position count-1; for example, the third line is at 2.
_iniciarlinha((int) (_m_countpag-1));
if (true) return __c.True;
return false;
}
public String  _class_globals() throws Exception{
_m_indexpag = 0;
// The list object is only created here; it gets Initialize in _initclass, which must run before
// any line is added.
_m_pag = new anywheresoftware.b4a.objects.collections.List();
_m_countpag = 0;
_m_mensagem = "";
_m_idclassecc = 0L;
_m_valorreter = 0;
_m_tiporetencao = 0L;
_m_lancatesouraria = false;
_m_cashmachine = false;
_m_cashmachineposto = 0L;
return "";
}
public String  _clearpag() throws Exception{
_initclass();
return "";
}
public boolean  _getactualizado() throws Exception{
int _i = 0;
boolean _res = false;
// true as soon as any payment line is flagged
{
final int step = 1;
// With no lines the loop does not run and the result stays false.
final int limit = _m_countpag;
_i = (int) (1) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit);_i = ((int)(0 + _i + step)) ) {
// Lines are read through _getpagamento with a 1-based i running from 1 to _m_countpag.
if (!_res && _getpagamento(_i)._movactualizado==0) { 
_res = __c.False;
 }else {
_res = __c.True;
 };
 }
};
if (true) return _res;
return false;
}
public boolean  _getbloqueado() throws Exception{
int _i = 0;
boolean _res = false;
// true as soon as any payment line is flagged
{
final int step = 1;
final int limit = _m_countpag;
_i = (int) (1) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit);_i = ((int)(0 + _i + step)) ) {
if (!_res && _getpagamento(_i)._movbloqueado==0) { 
_res = __c.False;
 }else {
_res = __c.True;
 };
 }
};
if (true) return _res;
return false;
}
public boolean  _getcashmachine() throws Exception{
if (true) return _m_cashmachine;
return false;
}
public long  _getcashmachineposto() throws Exception{
if (true) return _m_cashmachineposto;
return 0L;
}
public int  _getcountpag() throws Exception{
if (true) return _m_countpag;
return 0;
}
/**
 * Returns null when the current index is outside 1.._m_countpag, instead of clamping as
 * _getpagamento does.
 */
public clsdadostes  _getdados() throws Exception{
if (_m_indexpag>=1 && _m_indexpag<=_m_countpag) { 
if (true) return (clsdadostes) (_m_pag.Get((int) (_m_indexpag-1)));
 }else {
if (true) return (clsdadostes) (__c.Null);
 };
return null;
}
public long  _getidclassecc() throws Exception{
if (true) return _m_idclassecc;
return 0L;
}
public int  _getindexpag() throws Exception{
if (true) return _m_indexpag;
return 0;
}
public boolean  _getintegradoglobal() throws Exception{
int _i = 0;
boolean _res = false;
// true as soon as any payment line is flagged
{
final int step = 1;
final int limit = _m_countpag;
_i = (int) (1) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit);_i = ((int)(0 + _i + step)) ) {
if (!_res && _getpagamento(_i)._integrado==0) { 
_res = __c.False;
 }else {
_res = __c.True;
 };
 }
};
if (true) return _res;
return false;
}
public boolean  _getlancatesouraria() throws Exception{
if (true) return _m_lancatesouraria;
return false;
}
public String  _getmensagem() throws Exception{
if (true) return _m_mensagem;
return "";
}
public clsdadostes  _getpagamento(int _index) throws Exception{
int _i = 0;
// clamp the 1-based index into the valid range
if (_index<=1) { 
_i = (int) (1);
 }else 
{ if (_index>_m_countpag) { 
_i = _m_countpag;
 }else {
_i = _index;
 }};
if (true) return (clsdadostes) (_m_pag.Get((int) (_i-1)));
return null;
}
public long  _gettiporetencao() throws Exception{
if (true) return _m_tiporetencao;
return 0L;
}
public double  _getvalorreter() throws Exception{
if (true) return _m_valorreter;
return 0;
}
public boolean  _getverificado() throws Exception{
int _i = 0;
boolean _res = false;
// true as soon as any payment line is flagged
{
final int step = 1;
final int limit = _m_countpag;
_i = (int) (1) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit);_i = ((int)(0 + _i + step)) ) {
if (!_res && _getpagamento(_i)._movverificado==0) { 
_res = __c.False;
 }else {
_res = __c.True;
 };
 }
};
if (true) return _res;
return false;
}
/**
 * Resets every field of the line at zero-based position _vpos to empty or zero. The three date
 * fields all get the same current timestamp, and both boolean flags are set to false.
 */
public String  _iniciarlinha(int _vpos) throws Exception{
clsdadostes _vdados = null;
long _now = 0L;
_vdados = (clsdadostes) (_m_pag.Get(_vpos));
_now = __c.DateTime.getNow();
_vdados._balcao = "";
_vdados._banco = "";
_vdados._categoria = (long) (0);
_vdados._centrocusto = (long) (0);
_vdados._datalancamento = _now;
_vdados._datavalor = _now;
_vdados._datavencimento = _now;
_vdados._descmovinterno = "";
_vdados._estadoletra = (int) (0);
_vdados._idccass = (long) (0);
_vdados._idmov = (long) (0);
_vdados._idmovasstes = (long) (0);
_vdados._importadoid = (long) (0);
_vdados._integrado = (int) (0);
_vdados._letra = (int) (0);
_vdados._letraid = (long) (0);
_vdados._letraorigem = (long) (0);
_vdados._letratopoorigem = (long) (0);
_vdados._mapaprint = (long) (0);
_vdados._movactualizado = (int) (0);
_vdados._movbloqueado = (int) (0);
_vdados._movconta = (long) (0);
_vdados._movinterno = (long) (0);
_vdados._movverificado = (int) (0);
_vdados._observacoes = "";
_vdados._pendente = (int) (0);
_vdados._printmov = (int) (0);
_vdados._processamov = (long) (0);
_vdados._quemusa = (int) (0);
_vdados._quemusaid = (long) (0);
_vdados._sessao = (long) (0);
_vdados._situacao = (int) (0);
_vdados._trocarlado = __c.False;
_vdados._troco = 0;
_vdados._txtnumdoc = "";
_vdados._valorlancamento = 0;
_vdados._movimentoid = (long) (0);
_vdados._fazligacao = __c.False;
_vdados._manual = 0;
return "";
}
/**
 * Discards all lines and header values, leaving one blank line that is also the current line;
 * reached through _clearpag and _initialize.
 */
public String  _initclass() throws Exception{
clsdadostes _vdados = null;
_m_mensagem = "";
_m_pag.Initialize();
_vdados = new clsdadostes();
_vdados._initialize(ba);
_m_pag.Add((Object)(_vdados));
_m_countpag = (int) (1);
_m_indexpag = (int) (1);
_iniciarlinha((int) (0));
_m_valorreter = 0;
_m_tiporetencao = (long) (0);
_m_idclassecc = (long) (0);
_m_lancatesouraria = __c.False;
_m_cashmachine = __c.False;
_m_cashmachineposto = (long) (-1);
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
// The globals must be reset first, because _clearpag relies on the list field they create.
innerInitialize(_ba);
_clearpag();
return "";
}
/**
 * Returns 0 when rows were loaded, 1 when the query returned none and -1 on any failure; the error
 * text goes into _m_mensagem.
 */
public int  _loaddadostesouraria(long _idmovcc,anywheresoftware.b4j.objects.SQL _sql) throws Exception{
int _res = 0;
String _sql1 = "";
clsdadostes _vdados = null;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
int _i = 0;
// Starts from the single blank line left by _clearpag, so the first row reuses it and only later
// rows add lines.
try { _clearpag();
_res = (int) (0);
_m_lancatesouraria = __c.False;
_m_mensagem = "";
// ValorMovimento is the absolute difference of credit and debit: credit 0 and debit 25.5 give
// 25.5. The left join keeps rows that have no matching TipoPagamento.
_sql1 = "SELECT M.*, ABS(CreMovConta - DebMovConta) AS ValorMovimento, T.MapaTipoPagamento, T.PrintTipoPagamento FROM MovimentoContaB AS M LEFT JOIN TipoPagamento AS T ON M.IdTipoMovInterno = T.IdTipoPagamento WHERE IdMovCC = "+BA.NumberToString(_idmovcc);
_rs = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_rs = _sql.ExecQuery(_sql1);
_i = (int) (0);
while (_rs.NextRow()) {
_i = (int) (_i+1);
if (_m_countpag<_i) { 
_addpag();
 };
_setindexpag(_i);
_vdados = _getdados();
_vdados._movconta = _rot._nzlong(getActivityBA(),_rs.GetString("IdMovConta"));
_vdados._idmov = _rot._nzlong(getActivityBA(),_rs.GetString("IdMovBanco"));
_vdados._movinterno = _rot._nzlong(getActivityBA(),_rs.GetString("IdTipoMovInterno"));
// A line counts as blocked when IdMovAss plus IdMovRef is nonzero; for example, 0 and 14 give 1.
if ((_rot._nzlong(getActivityBA(),_rs.GetString("IdMovAss"))+_rot._nzlong(getActivityBA(),_rs.GetString("IdMovRef")))!=0) { 
_vdados._movbloqueado = (int) (1);
 }else {
_vdados._movbloqueado = (int) (0);
 };
_vdados._movverificado = _rot._nzint(getActivityBA(),_rs.GetString("VerificadoMov"));
_vdados._integrado = _rot._nzint(getActivityBA(),_rs.GetString("IntegradoMov"));
_vdados._movactualizado = _rot._nzint(getActivityBA(),_rs.GetString("ActualizadoMov"));
_vdados._pendente = _rot._nzint(getActivityBA(),_rs.GetString("PendenteMov"));
_vdados._letra = (int) (0);
// Any positive letter status collapses to 1; zero or a negative value leaves 0.
if (_rot._nzint(getActivityBA(),_rs.GetString("StatusLetraMov"))>0) { 
_vdados._letra = (int) (1.0);
 };
_vdados._situacao = _rot._nzint(getActivityBA(),_rs.GetString("SituacaoMov"));
_vdados._sessao = _rot._nzlong(getActivityBA(),_rs.GetString("IdSessao"));
_vdados._descmovinterno = _rot._nzstr(getActivityBA(),_rs.GetString("DescMovInterno")).trim();
_vdados._categoria = _rot._nzlong(getActivityBA(),_rs.GetString("IdCategoria"));
_vdados._centrocusto = _rot._nzlong(getActivityBA(),_rs.GetString("IdCCusto"));
_vdados._txtnumdoc = _rot._nzstr(getActivityBA(),_rs.GetString("NumDocInterno")).trim();
_vdados._banco = _rot._nzstr(getActivityBA(),_rs.GetString("Banco")).trim();
_vdados._balcao = _rot._nzstr(getActivityBA(),_rs.GetString("Balcao")).trim();
_vdados._observacoes = _rot._nzstr(getActivityBA(),_rs.GetString("ObsMovConta")).trim();
_vdados._datavencimento = _rot._cvtextodata(getActivityBA(),_rs.GetString("DtVencInterno"));
_vdados._datavalor = _rot._cvtextodata(getActivityBA(),_rs.GetString("DtValorConta"));
_vdados._valorlancamento = _rot._nzdbl(getActivityBA(),_rs.GetString("ValorMovimento"));
_vdados._troco = _rot._nzdbl(getActivityBA(),_rs.GetString("TrocoMov"));
_vdados._manual = _rot._nzdbl(getActivityBA(),_rs.GetString("ManualMov"));
_vdados._printmov = (int) (_rot._nzint(getActivityBA(),_rs.GetString("PrintTipoPagamento")));
_vdados._mapaprint = _rot._nzlong(getActivityBA(),_rs.GetString("MapaTipoPagamento"));
 };
_rs.Close();
// 1 = no treasury movements found
if (_i==0) { 
_res = (int) (1);
 }else {
// The treasury flag was cleared at the start and is raised only when at least one row was loaded.
_m_lancatesouraria = __c.True;
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Closes the result set if the failure came after it was opened. A close error is swallowed, so
// the -1 result and the message are still set.
if (_rs != null && _rs.IsInitialized()) { 
try { _rs.Close(); } catch (Exception e2) { }
 };
_res = (int) (-1);
_m_mensagem = "FALHA AO PESQ. TESOURARIA: "+__c.LastException(getActivityBA()).getMessage();
 };
if (true) return _res;
return 0;
}
public String  _setcashmachine(boolean _value) throws Exception{
_m_cashmachine = _value;
return "";
}
public String  _setcashmachineposto(long _value) throws Exception{
_m_cashmachineposto = _value;
return "";
}
public String  _setdados(clsdadostes _vdados) throws Exception{
// An out-of-range index makes this a silent no-op, and the line count never changes here.
if (_m_indexpag>=1 && _m_indexpag<=_m_countpag) { 
_m_pag.Set((int) (_m_indexpag-1),(Object)(_vdados));
 };
return "";
}
public String  _setidclassecc(long _value) throws Exception{
_m_idclassecc = _value;
return "";
}
public String  _setindexpag(int _pos) throws Exception{
// Positions outside 1.._m_countpag are ignored, leaving the previous index in place.
if (_pos>=1 && _pos<=_m_countpag) { 
_m_indexpag = _pos;
 };
return "";
}
public String  _setlancatesouraria(boolean _value) throws Exception{
_m_lancatesouraria = _value;
return "";
}
public String  _settiporetencao(long _value) throws Exception{
_m_tiporetencao = _value;
return "";
}
public String  _setvalorreter(double _value) throws Exception{
_m_valorreter = _value;
return "";
}
/**
 * Sums _valorlancamento over all lines by zero-based position; for example, lines of 10, 5.5 and 0
 * give 15.5. A count of 0 returns 0.
 */
public double  _totalpagamento() throws Exception{
int _i = 0;
double _total = 0;
clsdadostes _vdados = null;
_i = 0;
_total = 0;
{
final int step = 1;
final int limit = (int) (_m_countpag-1);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit);_i = ((int)(0 + _i + step)) ) {
_vdados = (clsdadostes) (_m_pag.Get(_i));
_total = _total+_vdados._valorlancamento;
 }
};
if (true) return _total;
return 0;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
