/*
 * Keeps the state of one inventory-count session against a SQL database and exposes it through
 * getters. _initialize stores the open SQL object, _validarinventario loads the inventory (id,
 * warehouse code range, reference flag), _validararmazem checks a warehouse against that range,
 * and _validarproduto looks a product up by reference or barcode with the quantities already
 * counted for the chosen inventory and warehouse. _registarcontagem then inserts a count line
 * using the stored ids, and _obterultimacontagem reads back the newest line this device entered.
 * Each of these returns a ResumableSubWrapper that completes with a boolean, and leaves
 * human-readable status text in _m_mensagem. The validations feed one another through the shared
 * fields, so the inventory must be validated before the warehouse, and both before the product.
 */
package ss.prod;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator so the framework asks this instance first when it dispatches a sub by
 * name.
 */
public class clsinventario extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares one map; it is filled once, by the first instance whose BA
     * is created.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA only when none exists, so a second Initialize reuses it, and then runs
     * class_globals on every call, resetting all fields to their defaults.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clsinventario");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is called through reflection; otherwise it is raised as an
        // event on the BA. Either way it runs before _initialize assigns its own values.
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", ss.prod.clsinventario.class).invoke(this, new Object[] {null});
		}
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Replaced in _initialize by the caller's SQL object; every query, insert and transaction in this
 * class goes through it.
 */
public anywheresoftware.b4j.objects.SQL _objsql = null;
public boolean _m_errograve = false;
/**
 * Status or error text from the most recent operation; each operation overwrites it, and callers
 * read it through _getmensagem.
 */
public String _m_mensagem = "";
/**
 * Text of the last count, filled either by reading the newest line back or after a successful
 * insert.
 */
public String _m_lastcontagem = "";
public long _m_invid = 0L;
public String _m_invcodigo = "";
public String _m_invdesign = "";
/**
 * True when the loaded inventory has neither warehouse bound; it makes the warehouse and product
 * checks accept any match.
 */
public boolean _m_invreferencia = false;
public boolean _m_invok = false;
/**
 * Lower and upper warehouse codes of the inventory, kept as text and compared as numbers; an empty
 * value disables that bound.
 */
public String _m_arminf = "";
public String _m_armsup = "";
/**
 * Stored as long, but _getarmid casts it to int, so only values within int range come back
 * unchanged.
 */
public long _m_armid = 0L;
public String _m_armcod = "";
public String _m_armdesign = "";
public boolean _m_armok = false;
public int _m_prodid = 0;
public String _m_proddesign = "";
public String _m_prodcod = "";
public String _m_prodbar = "";
/**
 * Total quantity counted for the product in this inventory and warehouse across every EquipInv
 * value.
 */
public double _m_prodqtinv = 0;
public boolean _m_prodok = false;
/**
 * Part of the total whose EquipInv equals the starter's CodPAD.
 */
public double _m_prodqtequip = 0;
public dateutils _dateutils = null;
/**
 * Of these module references, the shown code reads only _starter, for CodPAD and the user code,
 * and _rot, for quoting SQL text.
 */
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
 * Creates an unconnected SQL object and resets every session field; innerInitialize runs it on
 * each Initialize.
 */
public String  _class_globals() throws Exception{
_objsql = new anywheresoftware.b4j.objects.SQL();
_m_errograve = false;
_m_mensagem = "";
_m_lastcontagem = "";
_m_invid = 0L;
_m_invcodigo = "";
_m_invdesign = "";
_m_invreferencia = false;
_m_invok = false;
_m_arminf = "";
_m_armsup = "";
_m_armid = 0L;
_m_armcod = "";
_m_armdesign = "";
_m_armok = false;
_m_prodid = 0;
_m_proddesign = "";
_m_prodcod = "";
_m_prodbar = "";
_m_prodqtinv = 0;
_m_prodok = false;
_m_prodqtequip = 0;
return "";
}
public String  _getarmdesign() throws Exception{
return _m_armdesign;
}
public int  _getarmid() throws Exception{
// Narrowing cast: ids above Integer.MAX_VALUE would not be returned intact.
return (int) (_m_armid);
}
public boolean  _getarmok() throws Exception{
return _m_armok;
}
public boolean  _geterrograve() throws Exception{
return _m_errograve;
}
public String  _getinvcodigo() throws Exception{
return _m_invcodigo;
}
public String  _getinvdesign() throws Exception{
return _m_invdesign;
}
public int  _getinvid() throws Exception{
// Same long-to-int narrowing as _getarmid.
return (int) (_m_invid);
}
public boolean  _getinvok() throws Exception{
return _m_invok;
}
public String  _getlastcontagem() throws Exception{
return _m_lastcontagem;
}
public String  _getmensagem() throws Exception{
return _m_mensagem;
}
public String  _getprodcodbarras() throws Exception{
return _m_prodbar;
}
public String  _getprodcodigo() throws Exception{
return _m_prodcod;
}
public String  _getproddesign() throws Exception{
return _m_proddesign;
}
public boolean  _getprodok() throws Exception{
return _m_prodok;
}
public double  _getprodqtinv() throws Exception{
return _m_prodqtinv;
}
/**
 * Must be called before any other sub, with an SQL object that is already connected. The resets
 * below repeat values class_globals has just set.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4j.objects.SQL _isql) throws Exception{
innerInitialize(_ba);
_objsql = _isql;
_m_errograve = __c.False;
_m_mensagem = "";
_m_invid = (long) (0);
_m_invdesign = "";
_m_invcodigo = "";
_m_invok = __c.False;
_m_armid = (long) (0);
_m_armcod = "";
_m_armdesign = "";
_m_armok = __c.False;
_m_prodid = (int) (0);
_m_prodok = __c.False;
_m_prodcod = "";
_m_prodbar = "";
_m_proddesign = "";
return "";
}
/**
 * Target of the events that ExecQueryAsync raises with the "ObjSQL" prefix; each WaitFor below
 * catches the event for its own query object, so the body has nothing to do.
 */
public void  _objsql_querycomplete(boolean _success,anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr) throws Exception{
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and reports SubNotFound for every name, which leaves each call to the
// reflected method map.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * Runs the sub synchronously up to its first WaitFor, then returns the wrapper whose completion
 * carries the boolean result.
 */
public Common.ResumableSubWrapper  _obterultimacontagem() throws Exception{
ResumableSub_ObterUltimaContagem rsub = new ResumableSub_ObterUltimaContagem(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Runs as a state machine: each case is one step, and the sub suspends until objsql_querycomplete arrives.
public static class ResumableSub_ObterUltimaContagem extends BA.ResumableSub {
public ResumableSub_ObterUltimaContagem(ss.prod.clsinventario parent) {
this.parent = parent;
}
ss.prod.clsinventario parent;
/**
 * The sub's locals are fields, so they survive each return to the caller while a query is pending.
 */
String _mysql = "";
boolean _bresult = false;
Object _qw = null;
boolean _success = false;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks back into the loop; resume returns only when it
    // suspends or finishes. An exception thrown while catchState is nonzero jumps to that state
    // and is stored as the last exception.
    while (true) {
try {
        switch (state) {
            case -1:
// Reached only if the sub is resumed after it has already completed.
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_mysql = "";
_bresult = parent.__c.False;
// Cleared up front, so a failed query leaves no stale count text behind.
parent._m_lastcontagem = "";
if (true) break;

case 1:
// Entering the try region: exceptions from the query step through step 13 are routed to step 15.
this.state = 16;
this.catchState = 15;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 15;
_bresult = parent.__c.False;
// TOP 1 with IdLinInv DESC selects the newest line for this inventory and warehouse whose EquipInv
// matches the starter's CodPAD.
_mysql = "SELECT TOP 1 P.RefProduto, P.DescProduto, QtLinInv, ObsLinInv  FROM InvDetail AS I  INNER JOIN Produto AS P ON I.IdProduto = P.IdProduto  WHERE IdInv = ? AND IdArmazem = ? and EquipInv = ?  ORDER BY IdLinInv DESC";
parent.__c.LogImpl("353084175",_mysql,0);
// Parameters follow the three placeholders in order: inventory id, warehouse id, CodPAD.
_qw = parent._objsql.ExecQueryAsync(ba,"ObjSQL",_mysql,parent.__c.ArrayToList(new Object[]{(Object)(parent._m_invid),(Object)(parent._m_armid),(Object)(parent._starter._appdados.CodPAD)}));
// Suspends here; the query event resumes the sub in state 17 with result[0] as success and
// result[1] as the cursor.
parent.__c.WaitFor("objsql_querycomplete", ba, this, _qw);
this.state = 17;
return;
case 17:
this.state = 4;
_success = (boolean) result[0];
_crsr = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
if (true) break;

case 4:
this.state = 13;
if (_success) { 
this.state = 6;
}else {
this.state = 12;
}if (true) break;

case 6:
this.state = 7;
_bresult = parent.__c.False;
// Remains the text when no row is found; step 10 then copies it into _m_lastcontagem, so the
// result is false and both fields read "...".
parent._m_mensagem = "...";
if (true) break;

case 7:
this.state = 10;
// Used as an if: a row leads to step 9, which returns here, and the end of the cursor leads to
// step 10. TOP 1 allows at most one row.
while (_crsr.NextRow()) {
this.state = 9;
if (true) break;
}
if (true) break;

case 9:
this.state = 7;
// NumberFormat2 with at least one integer digit, at most four decimals and no grouping: a quantity
// of 2.5 gives "Qt: 2.5 de " followed by the product description.
parent._m_mensagem = "Qt: "+parent.__c.NumberFormat2(_crsr.GetDouble("QtlinInv"),(int) (1),(int) (4),(int) (0),parent.__c.False)+" de "+_crsr.GetString("DescProduto");
_bresult = parent.__c.True;
if (true) break;

case 10:
this.state = 13;
parent._m_lastcontagem = parent._m_mensagem;
_crsr.Close();
if (true) break;

case 12:
this.state = 13;
parent._m_mensagem = "Sem contagem...";
// A failed query logs the last exception, and the sub returns false.
parent.__c.LogImpl("353084193",BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
if (true) break;

case 13:
this.state = 16;
if (true) break;

case 15:
this.state = 16;
this.catchState = 0;
parent.__c.LogImpl("353084198",BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
// The message includes the exception text; the sub still completes normally and returns whatever
// _bresult held.
parent._m_mensagem = "Falha grave (CNT): "+BA.ObjectToString(parent.__c.LastException(parent.getActivityBA()));
if (true) break;

case 16:
this.state = -1;
this.catchState = 0;
// Completes with true only when a row was read.
parent.__c.ReturnFromResumableSub(this,(Object)(_bresult));
return;
}
} catch (Exception e) {
if (this.catchState == 0) {
throw e;
}
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
/**
 * Nothing in this sub suspends, so the whole insert happens within this call; the result still
 * reaches the caller through the wrapper's completion.
 */
public Common.ResumableSubWrapper  _registarcontagem(double _qt,String _notas) throws Exception{
ResumableSub_RegistarContagem rsub = new ResumableSub_RegistarContagem(this,_qt,_notas);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_RegistarContagem extends BA.ResumableSub {
public ResumableSub_RegistarContagem(ss.prod.clsinventario parent,double _qt,String _notas) {
this.parent = parent;
this._qt = _qt;
this._notas = _notas;
}
ss.prod.clsinventario parent;
double _qt;
String _notas;
String _mysql = "";
boolean _bsucesso = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
try {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_mysql = "";
_bsucesso = false;
if (true) break;

case 1:
this.state = 18;
// Only the ids are tested, not _m_armok or _m_prodok; with neither set, the warehouse message is
// the one reported.
if ((parent._m_armid<=0)) { 
this.state = 3;
}else 
{
if ((parent._m_prodid<=0)) { 
this.state = 5;
}else {
this.state = 7;
}}
if (true) break;

case 3:
this.state = 18;
parent._m_mensagem = "Armazem não selecionado...";
if (true) break;

case 5:
this.state = 18;
parent._m_mensagem = "Produto não selecionado...";
if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
// notes are limited to 50 characters
this.state = 11;
// A note of 60 characters is cut to its first 50. This step comes before the try region, so an
// exception here leaves _registarcontagem instead of being caught.
if (_notas.length()>50) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
_notas = _notas.substring((int) (0),(int) (50));
if (true) break;

case 11:
this.state = 12;
// Opened before the try region, so the insert and the flag update below either commit together or
// are rolled back together.
parent._objsql.BeginTransaction();
if (true) break;

case 12:
this.state = 17;
this.catchState = 16;
this.state = 14;
if (true) break;

case 14:
this.state = 17;
this.catchState = 16;
// Registo and ControloData get the server's current date as yyyy-mm-dd (CONVERT style 120, cut to
// 10 characters); ImpLinInv is fixed at 1.
_mysql = " INSERT INTO InvDetail ( IdInv, IdArmazem, IdProduto, QtLinInv, ImpLinInv, Registo, ControloUser, ControloData, EquipInv, ObsLinInv)  Values( ?, ?, ?, ?, 1, CONVERT(NVARCHAR(10), GETDATE(), 120), ?,  CONVERT(NVARCHAR(10), GETDATE(), 120), ?, ?) ";
// Seven values for the seven placeholders: inventory, warehouse, product, quantity, user code,
// CodPAD, notes.
parent._objsql.ExecNonQuery2(_mysql,parent.__c.ArrayToList(new Object[]{(Object)(parent._m_invid),(Object)(parent._m_armid),(Object)(parent._m_prodid),(Object)(_qt),(Object)(parent._starter._appuser.Codigo),(Object)(parent._starter._appdados.CodPAD),(Object)(_notas)}));
// flags the product's lines when it was counted more than once
_mysql = "UPDATE d SET d.MultLinInv = 1 FROM InvDetail AS d WHERE d.IdInv = ? AND d.IdArmazem = ? AND d.IdProduto = ? AND EXISTS (   SELECT 1 FROM InvDetail AS x   WHERE x.IdInv = d.IdInv AND x.IdArmazem = d.IdArmazem AND x.IdProduto = d.IdProduto   GROUP BY x.IdInv, x.IdArmazem, x.IdProduto   HAVING COUNT(*) > 1 )";
parent._objsql.ExecNonQuery2(_mysql,parent.__c.ArrayToList(new Object[]{(Object)(parent._m_invid),(Object)(parent._m_armid),(Object)(parent._m_prodid)}));
// Commits both statements; the flags below are set only after the commit call returns.
parent._objsql.TransactionSuccessful();
_bsucesso = parent.__c.True;
// A quantity of 12 gives "12 - " followed by the product description.
parent._m_lastcontagem = parent.__c.NumberFormat2(_qt,(int) (1),(int) (4),(int) (0),parent.__c.False)+" - "+parent._m_proddesign;
if (true) break;

case 16:
this.state = 17;
this.catchState = 0;
parent.__c.LogImpl("353346357",BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
// Records the error, reports failure and undoes both statements of the transaction.
parent._m_mensagem = "REGISTAR QT:"+BA.ObjectToString(parent.__c.LastException(parent.getActivityBA()));
_bsucesso = parent.__c.False;
parent._objsql.Rollback();
if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
if (true) break;

case 18:
this.state = -1;
// Completes with true only when the transaction was committed.
parent.__c.ReturnFromResumableSub(this,(Object)(_bsucesso));
return;
}
} catch (Exception e) {
if (this.catchState == 0) {
throw e;
}
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
public Common.ResumableSubWrapper  _validararmazem(String _scodigo) throws Exception{
ResumableSub_ValidarArmazem rsub = new ResumableSub_ValidarArmazem(this,_scodigo);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ValidarArmazem extends BA.ResumableSub {
public ResumableSub_ValidarArmazem(ss.prod.clsinventario parent,String _scodigo) {
this.parent = parent;
this._scodigo = _scodigo;
}
ss.prod.clsinventario parent;
String _scodigo;
String _mysql = "";
boolean _bresult = false;
Object _qw = null;
boolean _success = false;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
try {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_mysql = "";
_bresult = parent.__c.False;
if (true) break;

case 1:
this.state = 33;
this.catchState = 32;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 32;
_bresult = parent.__c.False;
// The code is quoted by _rot._cvtextosql and concatenated, so the query carries no parameters and
// a Null list is passed.
_mysql = "SELECT * FROM Armazem WHERE CodArmazem = "+parent._rot._cvtextosql(parent.getActivityBA(),_scodigo);
parent.__c.LogImpl("353215241",_mysql,0);
_qw = parent._objsql.ExecQueryAsync(ba,"ObjSQL",_mysql,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) parent.__c.Null));
parent.__c.WaitFor("objsql_querycomplete", ba, this, _qw);
this.state = 34;
return;
case 34:
this.state = 4;
_success = (boolean) result[0];
_crsr = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
if (true) break;

case 4:
this.state = 30;
if (_success) { 
this.state = 6;
}else {
this.state = 29;
}if (true) break;

case 6:
this.state = 7;
_bresult = parent.__c.False;
// Default text, not cleared when the warehouse is found and accepted, so it is meaningful only
// when the result is false.
parent._m_mensagem = "Armazém não existe...";
if (true) break;

case 7:
this.state = 27;
while (_crsr.NextRow()) {
this.state = 9;
if (true) break;
}
if (true) break;

case 9:
this.state = 10;
// The fields are filled before the range check, so a rejected warehouse still leaves its id, code
// and description here.
parent._m_armid = (long) (_crsr.GetInt("IdArmazem"));
parent._m_armcod = _crsr.GetString("CodArmazem");
parent._m_armdesign = _crsr.GetString("DescArmazem");
if (true) break;

case 10:
// outside a reference inventory the warehouse code must lie within the inventory's range
this.state = 26;
if ((!parent._m_invreferencia)) { 
this.state = 12;
}else {
this.state = 25;
}if (true) break;

case 12:
this.state = 13;
_bresult = parent.__c.True;
if (true) break;

case 13:
this.state = 20;
if ((parent._m_arminf.length()>0)) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
if (true) break;

case 16:
this.state = 19;
// Runs only when a lower bound exists: a code below ArmInf is rejected.
if ((Double.parseDouble(parent._m_armcod)<Double.parseDouble(parent._m_arminf))) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_bresult = parent.__c.False;
parent._m_mensagem = "Armazém não pertence ao inventário...";
if (true) break;

case 19:
this.state = 20;
if (true) break;

case 20:
this.state = 23;
// Bounds are inclusive and compared as numbers, not text. With ArmInf "10" and ArmSup "20", code
// "015" passes while "9" and "21" fail. A non-numeric code reaching parseDouble throws, which ends
// in step 32 with the verdict reached so far. An empty ArmSup skips the upper check.
if ((_bresult && parent._m_armsup.trim().length()>0 && Double.parseDouble(parent._m_armcod.trim())>Double.parseDouble(parent._m_armsup.trim()))) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
_bresult = parent.__c.False;
parent._m_mensagem = "Armazém não pertence ao inventário...";
if (true) break;

case 23:
this.state = 26;
if (true) break;

case 25:
this.state = 26;
// A reference inventory accepts any warehouse that exists.
_bresult = parent.__c.True;
if (true) break;

case 26:
this.state = 7;
if (true) break;

case 27:
this.state = 30;
_crsr.Close();
if (true) break;

case 29:
this.state = 30;
// Reached when the query itself fails; the result stays false.
parent._m_mensagem = "Armazém não existe...";
if (true) break;

case 30:
this.state = 33;
if (true) break;

case 32:
this.state = 33;
this.catchState = 0;
parent.__c.LogImpl("353215278",BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
parent._m_mensagem = "Falha grave (ARM): "+BA.ObjectToString(parent.__c.LastException(parent.getActivityBA()));
if (true) break;

case 33:
this.state = -1;
this.catchState = 0;
// Set on every path that reaches step 33, including failures, so _getarmok mirrors the last
// result.
parent._m_armok = _bresult;
parent.__c.ReturnFromResumableSub(this,(Object)(_bresult));
return;
}
} catch (Exception e) {
if (this.catchState == 0) {
throw e;
}
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
public Common.ResumableSubWrapper  _validarinventario(String _scodigo) throws Exception{
ResumableSub_ValidarInventario rsub = new ResumableSub_ValidarInventario(this,_scodigo);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ValidarInventario extends BA.ResumableSub {
public ResumableSub_ValidarInventario(ss.prod.clsinventario parent,String _scodigo) {
this.parent = parent;
this._scodigo = _scodigo;
}
ss.prod.clsinventario parent;
String _scodigo;
String _mysql = "";
boolean _bresult = false;
boolean _bproc = false;
boolean _blinhas = false;
Object _qw = null;
boolean _success = false;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
try {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_mysql = "";
_bresult = parent.__c.False;
_bproc = parent.__c.False;
_blinhas = parent.__c.False;
if (true) break;

case 1:
this.state = 22;
this.catchState = 21;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 21;
// Reset first, so a failed lookup leaves the inventory id at 0.
parent._m_invid = (long) (0);
_mysql = "SELECT *  FROM InvMaster  WHERE CodInv = "+parent._rot._cvtextosql(parent.getActivityBA(),_scodigo);
parent.__c.LogImpl("353149712",_mysql,0);
_qw = parent._objsql.ExecQueryAsync(ba,"ObjSQL",_mysql,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) parent.__c.Null));
parent.__c.WaitFor("objsql_querycomplete", ba, this, _qw);
this.state = 23;
return;
case 23:
this.state = 4;
_success = (boolean) result[0];
_crsr = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
if (true) break;

case 4:
this.state = 19;
if (_success) { 
this.state = 6;
}else {
this.state = 18;
}if (true) break;

case 6:
this.state = 7;
_bresult = parent.__c.False;
// Default text, kept when the inventory is accepted, so it is meaningful only when the result is
// false.
parent._m_mensagem = "Inventário não existe...";
if (true) break;

case 7:
this.state = 16;
while (_crsr.NextRow()) {
this.state = 9;
if (true) break;
}
if (true) break;

case 9:
this.state = 10;
parent._m_invcodigo = _crsr.GetString("CodInv");
parent._m_invdesign = _crsr.GetString("DescInv");
parent._m_arminf = ""+_crsr.GetString("ArmInfInv");
parent._m_armsup = ""+_crsr.GetString("ArmSupInv");
// IdInv is read as text and parsed, so a value such as "12.0" becomes 12.
parent._m_invid = (long) (Double.parseDouble(_crsr.GetString("IdInv")));
// an inventory without a warehouse range is a reference inventory
parent._m_invreferencia = (double)((parent._m_arminf.trim().length()))==(double)(0) && parent._m_arminf.trim().equals(parent._m_armsup.trim());
// ProcessadoInv 1 means already processed; SituacaoInv 1 means lines were generated.
_bproc = (_crsr.GetInt("ProcessadoInv")==1);
_blinhas = (_crsr.GetInt("SituacaoInv")==1);
// Accepted only when not processed and either lines exist or it is a reference inventory; for
// example, ProcessadoInv 0 with SituacaoInv 0 passes only for a reference inventory.
_bresult = (parent.__c.Not(_bproc) && (_blinhas || parent._m_invreferencia));
if (true) break;

case 10:
this.state = 15;
// Processed is tested first, so a processed inventory without lines reports only the processed
// message.
if ((_bproc)) { 
this.state = 12;
}else 
{
if ((parent.__c.Not(_blinhas) && parent.__c.Not(parent._m_invreferencia))) { 
this.state = 14;
}}
if (true) break;

case 12:
this.state = 15;
parent._m_mensagem = "Inventário já está processado...";
if (true) break;

case 14:
this.state = 15;
parent._m_mensagem = "Inventário sem linhas geradas...";
if (true) break;

case 15:
this.state = 7;
if (true) break;

case 16:
this.state = 19;
_crsr.Close();
if (true) break;

case 18:
this.state = 19;
parent._m_mensagem = "Inventário não existe...";
if (true) break;

case 19:
this.state = 22;
if (true) break;

case 21:
this.state = 22;
this.catchState = 0;
parent.__c.LogImpl("353149747",BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
parent._m_mensagem = "Falha grave (INV): "+BA.ObjectToString(parent.__c.LastException(parent.getActivityBA()));
if (true) break;

case 22:
this.state = -1;
this.catchState = 0;
// Stored on every exit through step 22, so _getinvok reflects the latest attempt.
parent._m_invok = _bresult;
parent.__c.ReturnFromResumableSub(this,(Object)(_bresult));
return;
}
} catch (Exception e) {
if (this.catchState == 0) {
throw e;
}
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
public Common.ResumableSubWrapper  _validarproduto(String _scodigo) throws Exception{
ResumableSub_ValidarProduto rsub = new ResumableSub_ValidarProduto(this,_scodigo);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ValidarProduto extends BA.ResumableSub {
public ResumableSub_ValidarProduto(ss.prod.clsinventario parent,String _scodigo) {
this.parent = parent;
this._scodigo = _scodigo;
}
ss.prod.clsinventario parent;
String _scodigo;
boolean _bresult = false;
String _mysql = "";
Object _sf = null;
boolean _success = false;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
try {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_bresult = parent.__c.False;
_mysql = "";
_sf = new Object();
if (true) break;

case 1:
this.state = 40;
this.catchState = 39;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 39;
// Cleared before querying, so a failed or empty lookup leaves no earlier product selected;
// _m_prodcod and _m_prodqtequip keep their previous values until a row is read.
parent._m_prodid = (int) (0);
parent._m_proddesign = "";
parent._m_prodbar = "";
parent._m_prodqtinv = 0;
parent._m_prodok = parent.__c.False;
// product by reference or barcode, with the quantities counted in this inventory and warehouse
_mysql = "SELECT P.IdProduto, P.RefProduto, MAX(ISNULL(P.CodBarraProduto,'')) AS CodBarras, MAX(P.DescUsrProduto) AS DesignP,  SUM(ISNULL(I.QtLinInv,0)) As QtTotInv, Max(ISNULL(I.IdInv,0)) As InvID,  SUM (CASE WHEN ISNULL(I.EquipInv,'') = ? THEN ISNULL(I.QtLinInv,0) ELSE 0 END) AS QtEquip FROM Produto As P  LEFT JOIN (  SELECT IdProduto, IdArmazem, QtLinInv, IdInv, EquipInv  FROM InvDetail  WHERE IdInv = ? And IdArmazem = ?  ) AS I ON P.IdProduto = I.IdProduto  WHERE ( P.RefProduto = ?  OR ISNULL(P.CodBarraProduto,'') = ? )  GROUP BY P.IdProduto, P.RefProduto ";
// The outer select replaces NULL aggregates with 0, and also covers products that have no
// InvDetail lines.
_mysql = "SELECT IdProduto, RefProduto, CodBarras, DesignP, ISNULL(InvID,0) AS InventarioID,  ISNULL(QtTotInv,0) as QtTotal, ISNULL(QtEquip,0) AS QtParcial FROM ( "+_mysql+" ) AS A ";
// CodPAD fills the CASE placeholder, inventory and warehouse fill the subquery, and the code is
// passed twice to match either a reference or a barcode.
_sf = parent._objsql.ExecQueryAsync(ba,"ObjSQL",_mysql,parent.__c.ArrayToList(new Object[]{(Object)(parent._starter._appdados.CodPAD),(Object)(parent._m_invid),(Object)(parent._m_armid),(Object)(_scodigo),(Object)(_scodigo)}));
parent.__c.WaitFor("objsql_querycomplete", ba, this, _sf);
this.state = 41;
return;
case 41:
this.state = 4;
_success = (boolean) result[0];
_crsr = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
if (true) break;

case 4:
this.state = 37;
if (_success) { 
this.state = 6;
}else {
this.state = 36;
}if (true) break;

case 6:
this.state = 7;
parent._m_mensagem = "Produto não existe...";
_bresult = parent.__c.False;
if (true) break;

case 7:
this.state = 34;
// Grouped by product, so a code that matches one product's reference and another's barcode returns
// two rows, and the last row read sets the fields.
while (_crsr.NextRow()) {
this.state = 9;
if (true) break;
}
if (true) break;

case 9:
this.state = 10;
parent._m_prodid = (int) (_crsr.GetInt("IdProduto"));
parent._m_prodcod = _crsr.GetString("RefProduto");
parent._m_prodbar = _crsr.GetString("Codbarras");
parent._m_proddesign = _crsr.GetString("DesignP");
parent._m_prodqtinv = _crsr.GetDouble("QtTotal");
parent._m_prodqtequip = _crsr.GetDouble("QtParcial");
if (true) break;

case 10:
this.state = 21;
if ((parent._m_invreferencia)) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 21;
_bresult = parent.__c.True;
if (true) break;

case 14:
this.state = 15;
if (true) break;

case 15:
this.state = 20;
// InventarioID is the largest IdInv among the joined lines, or 0 when the product has none in this
// inventory and warehouse, so outside a reference inventory a product needs existing lines here.
if ((_crsr.GetInt("InventarioID")==parent._m_invid)) { 
this.state = 17;
}else {
this.state = 19;
}if (true) break;

case 17:
this.state = 20;
_bresult = parent.__c.True;
if (true) break;

case 19:
// Skips the count text below, so the refusal keeps its reason.
this.state = 33;
parent._m_mensagem = "Produto não pertence a este inventário...";
if (true) break;

case 20:
this.state = 21;
if (true) break;

case 21:
this.state = 22;
// With QtParcial 3 and QtTotal 7.5 the text becomes "Inventário : 3 / 7.5 (Geral) ".
parent._m_mensagem = "Inventário : ";
if (true) break;

case 22:
this.state = 27;
// A zero quantity is written as an explicit "0" instead of being formatted.
if ((parent._m_prodqtequip!=0)) { 
this.state = 24;
}else {
this.state = 26;
}if (true) break;

case 24:
this.state = 27;
parent._m_mensagem = parent._m_mensagem+parent.__c.NumberFormat2(parent._m_prodqtequip,(int) (0),(int) (4),(int) (0),parent.__c.False);
if (true) break;

case 26:
this.state = 27;
parent._m_mensagem = parent._m_mensagem+"0";
if (true) break;

case 27:
this.state = 28;
parent._m_mensagem = parent._m_mensagem+" / ";
if (true) break;

case 28:
this.state = 33;
// A total of zero or below prints "0 (Geral) ".
if ((parent._m_prodqtinv>0)) { 
this.state = 30;
}else {
this.state = 32;
}if (true) break;

case 30:
this.state = 33;
parent._m_mensagem = parent._m_mensagem+parent.__c.NumberFormat2(parent._m_prodqtinv,(int) (0),(int) (4),(int) (0),parent.__c.False)+" (Geral) ";
if (true) break;

case 32:
this.state = 33;
parent._m_mensagem = parent._m_mensagem+"0 (Geral) ";
if (true) break;

case 33:
this.state = 7;
if (true) break;

case 34:
this.state = 37;
_crsr.Close();
if (true) break;

case 36:
this.state = 37;
// A failed query reports only the message of the last exception.
parent._m_mensagem = "Erro SQL:"+parent.__c.LastException(parent.getActivityBA()).getMessage();
if (true) break;

case 37:
this.state = 40;
if (true) break;

case 39:
this.state = 40;
this.catchState = 0;
parent.__c.LogImpl("353280847",BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
parent._m_mensagem = "Falha grave (PROD): "+BA.ObjectToString(parent.__c.LastException(parent.getActivityBA()));
if (true) break;

case 40:
this.state = -1;
this.catchState = 0;
// Stored on every exit through step 40, so _getprodok follows the latest attempt.
parent._m_prodok = _bresult;
parent.__c.ReturnFromResumableSub(this,(Object)(_bresult));
return;
}
} catch (Exception e) {
if (this.catchState == 0) {
throw e;
}
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
}
