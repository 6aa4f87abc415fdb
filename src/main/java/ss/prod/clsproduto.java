/*
 * Wraps one product record and one warehouse stock record around a SQL connection, loading,
 * inserting and updating the product table. Callers first call _initialize with a BA and an open
 * SQL object, then work on the held record with the get/set pairs. _pesquisaproduto fills _m_prod
 * and _obterstockarmazem fills _m_armst from that product's Id; both run as resumable subs over an
 * async query. _gravarproduto chooses between _insertproduto and _updateproduto and writes audit
 * entries through _ctr. Each database method reports through _m_mensagem and, for writes,
 * _m_errograve, which the caller reads afterwards.
 */
package ss.prod;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsproduto extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares one sub table, built by reflection only for the first
     * instance created.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Builds this instance's BA on the first call only. It then runs _class_globals, which
     * replaces every field holding state with a fresh object, so it must run before any field is
     * used.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
			ba = new BA(_ba, this, htSubs, "ss.prod.clsproduto");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is called by reflection; otherwise it is raised as the
        // class_globals event through BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", clsproduto.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4j.objects.SQL _objsql = null;
/**
 * Last status or error text, cleared at the start of each query sub and set on not-found or
 * failure.
 */
public String _m_mensagem = "";
/**
 * The single product record that every getter, setter and SQL method reads or writes.
 */
public ss.prod.starter._fichaproduto _m_prod = null;
/**
 * Stock row for one warehouse, filled only by _obterstockarmazem.
 */
public ss.prod.starter._stockarm _m_armst = null;
/**
 * Set to true only by _insertproduto and _updateproduto on failure; _initialize and both query
 * subs reset it to false.
 */
public boolean _m_errograve = false;
public ss.prod.clscontrololog _ctr = null;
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
/**
 * Runs through innerInitialize before _initialize assigns its own values, so _objsql and _ctr here
 * are replaced right afterwards.
 */
public String  _class_globals() throws Exception{
_objsql = new SQL();
_m_mensagem = "";
_m_prod = new ss.prod.starter._fichaproduto();
_m_armst = new ss.prod.starter._stockarm();
_m_errograve = false;
_ctr = new ss.prod.clscontrololog();
return "";
}
/**
 * Resets only _m_prod; _m_armst, _m_mensagem and _m_errograve keep their values.
 */
public String  _clear() throws Exception{
_limparproduto();
return "";
}
public boolean  _getactivo() throws Exception{
return _m_prod.Activo;
}
public boolean  _getactualizado() throws Exception{
return _m_prod.Actualizado;
}
public double  _getareaunidade() throws Exception{
return _m_prod.AreaUnid;
}
public ss.prod.starter._stockarm  _getarmst() throws Exception{
return _m_armst;
}
public String  _getcodbarras() throws Exception{
return _m_prod.CodBar;
}
public String  _getdesignacao() throws Exception{
return _m_prod.Design;
}
public boolean  _geterrograve() throws Exception{
return _m_errograve;
}
public double  _getfactorunp() throws Exception{
return _m_prod.FactorUnP;
}
public boolean  _getgerestock() throws Exception{
return _m_prod.GereStock;
}
public int  _getid() throws Exception{
return _m_prod.Id;
}
/**
 * Returns the live array, so changing an element changes the held record too.
 */
public boolean[]  _getinciva() throws Exception{
return _m_prod.IvaInc;
}
public String  _getmensagem() throws Exception{
return _m_mensagem;
}
public double  _getpesounidade() throws Exception{
return _m_prod.PesoUnid;
}
public ss.prod.starter._fichaproduto  _getproduto() throws Exception{
return _m_prod;
}
/**
 * Returns the live array; index 0 maps to PvpProduto and indexes 1 to 3 map to Pvp1Produto to
 * Pvp3Produto.
 */
public double[]  _getpvp() throws Exception{
return _m_prod.Pvp;
}
public double  _getqtdisponivel() throws Exception{
// Quantity left free: stock minus reserved minus external, e.g. 10 - 2 - 1 = 7. It can go
// negative.
return _m_prod.QtStock-_m_prod.QtReservada-_m_prod.QtExterna;
}
public double  _getqtenccli() throws Exception{
return _m_prod.QtEncCli;
}
public double  _getqtencfor() throws Exception{
return _m_prod.QtEncFor;
}
public double  _getqtexterna() throws Exception{
return _m_prod.QtExterna;
}
public double  _getqtreservada() throws Exception{
return _m_prod.QtReservada;
}
public double  _getqtstock() throws Exception{
return _m_prod.QtStock;
}
public double  _getqtvenda() throws Exception{
// Quantity that can be sold: stock plus open supplier orders minus open client orders, e.g. 10 + 5
// - 3 = 12.
return _m_prod.QtStock+_m_prod.QtEncFor-_m_prod.QtEncCli;
}
public String  _getreferencia() throws Exception{
return _m_prod.Ref;
}
public boolean  _getstocknegativo() throws Exception{
return _m_prod.StockNegativo;
}
public double  _gettaxaiva() throws Exception{
return _m_prod.TxIva;
}
public double  _gettxivacompra() throws Exception{
return _m_prod.TxIvaCmp;
}
public String  _getunidade() throws Exception{
return _m_prod.Unidade;
}
public String  _getunidadep() throws Exception{
return _m_prod.UnidPrincipal;
}
public boolean  _getusaivacompra() throws Exception{
return _m_prod.UsaIvaCmp;
}
public double  _getvolunidade() throws Exception{
return _m_prod.VolUnid;
}
/**
 * Inserts when _binsert is true, otherwise updates by _m_prod.Id, then writes the audit entries.
 * The entries are written whatever the result, and _iocorrencia records which path ran.
 */
public boolean  _gravarproduto(boolean _binsert,boolean _klog) throws Exception{
int _iocorrencia = 0;
boolean _bresult = false;
// 0 = new product record, 3 = product record update
if (_binsert) { 
_iocorrencia = (int) (0);
_bresult = _insertproduto();
 }else {
_iocorrencia = (int) (3);
_bresult = _updateproduto();
 };
// On an insert this runs after _insertproduto, so _m_prod.Id is the new id if the row came back.
_ctr._logproduto(_iocorrencia,_m_prod.Id,ba.numberCast(double.class, 0),_m_prod.Ref,starter._appdados.CodPAD);
// A second entry with code 5 is added for every insert and for updates only when _klog is true.
if (_binsert || _klog) { 
_ctr._logproduto((int) (5),_m_prod.Id,ba.numberCast(double.class, 0),starter._appdados.CodPAD,"FICHA DO PRODUTO");
 };
return _bresult;
}
/**
 * Order matters: innerInitialize resets the fields, then the given connection replaces the one
 * made in _class_globals and is shared with _ctr before the records are initialised and cleared.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4j.objects.SQL _bdprod) throws Exception{
innerInitialize(_ba);
_objsql = _bdprod;
_ctr._initialize(ba,_bdprod);
_m_errograve = __c.False;
_m_mensagem = "";
_m_prod.Initialize();
_m_armst.Initialize();
_limparproduto();
return "";
}
/**
 * Returns true only if the INSERT runs without an exception. The new IdProduto is read back from
 * the same statement into _m_prod.Id.
 */
public boolean  _insertproduto() throws Exception{
boolean _bresult = false;
String _insertsql = "";
try {
_bresult = __c.True;
// Text fields go in as ? parameters. Numbers and flags are written straight into the SQL text, so
// the column list and the appended values must stay in the same order.
_insertsql = "INSERT INTO Produto (RefProduto, DescUsrProduto, DescProduto, CodBarraProduto, PvpProduto, Pvp1Produto, Pvp2Produto, Pvp3Produto, PvpIvaInc, PvpIvaInc1, PvpIvaInc2, PvpIvaInc3, TIvaProduto, PesoUnidProduto, DimYProduto, DimZProduto, FtUnPProduto, UnidProduto, UnPProduto, ActivoProduto, ControlaStock, StockNegativo, ControloData, Registo, ControloUser ) OUTPUT INSERTED.IdProduto VALUES (";
_insertsql = _insertsql+"?, ";
_insertsql = _insertsql+"?, ";
_insertsql = _insertsql+"?, ";
_insertsql = _insertsql+"?, ";
// Prices and measures are formatted by _rot._convertenumerosql before they are appended.
_insertsql = _insertsql+_rot._convertenumerosql(getActivityBA(),_m_prod.Pvp[(int) (0)])+", ";
_insertsql = _insertsql+_rot._convertenumerosql(getActivityBA(),_m_prod.Pvp[(int) (1)])+", ";
_insertsql = _insertsql+_rot._convertenumerosql(getActivityBA(),_m_prod.Pvp[(int) (2)])+", ";
_insertsql = _insertsql+_rot._convertenumerosql(getActivityBA(),_m_prod.Pvp[(int) (3)])+", ";
// Booleans are stored as 1 or 0.
_insertsql = _insertsql+__c.IIf(_m_prod.IvaInc[(int) (0)],"1","0")+", ";
_insertsql = _insertsql+__c.IIf(_m_prod.IvaInc[(int) (1)],"1","0")+", ";
_insertsql = _insertsql+__c.IIf(_m_prod.IvaInc[(int) (2)],"1","0")+", ";
_insertsql = _insertsql+__c.IIf(_m_prod.IvaInc[(int) (3)],"1","0")+", ";
_insertsql = _insertsql+_rot._convertenumerosql(getActivityBA(),_m_prod.TxIva)+", ";
_insertsql = _insertsql+_rot._convertenumerosql(getActivityBA(),_m_prod.PesoUnid)+", ";
_insertsql = _insertsql+_rot._convertenumerosql(getActivityBA(),_m_prod.AreaUnid)+", ";
_insertsql = _insertsql+_rot._convertenumerosql(getActivityBA(),_m_prod.VolUnid)+", ";
_insertsql = _insertsql+_rot._convertenumerosql(getActivityBA(),_m_prod.FactorUnP)+", ";
_insertsql = _insertsql+"?, ";
_insertsql = _insertsql+"?, ";
_insertsql = _insertsql+__c.IIf(_m_prod.Activo,"1","0")+", ";
_insertsql = _insertsql+__c.IIf(_m_prod.GereStock,"1","0")+", ";
// negative stock is only restricted when the product manages stock
_insertsql = _insertsql+__c.IIf(_m_prod.GereStock&&_m_prod.StockNegativo==__c.False,"0","1");
// ControloData and Registo both get the current server date. Style 120 cut to 10 characters keeps
// only the yyyy-mm-dd part.
_insertsql = _insertsql+", CONVERT(NVARCHAR(10), GETDATE(),120) , CONVERT(NVARCHAR(10), GETDATE(),120) , ";
_insertsql = _insertsql+"?)";
// Parameters in placeholder order: Ref, Design twice (DescUsrProduto and DescProduto), CodBar,
// Unidade, UnidPrincipal, then the current user's code for ControloUser.
SQL.ResultSetWrapper _rs = _objsql.ExecQuery2(_insertsql,__c.ArrayToList(new Object[]{(Object)(_m_prod.Ref),(Object)(_m_prod.Design),(Object)(_m_prod.Design),(Object)(_m_prod.CodBar),(Object)(_m_prod.Unidade),(Object)(_m_prod.UnidPrincipal),(Object)(starter._appuser.Codigo)}));
// OUTPUT INSERTED.IdProduto makes the INSERT return a row, so ExecQuery2 is used to read the
// generated id.
if (_rs.NextRow()) {
_m_prod.Id = _rs.GetInt2(0);
}
_rs.Close();
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("388145969",BA.ObjectToString(__c.LastException(getActivityBA())),0);
// A failed insert sets the fatal flag and a message, then returns false rather than throwing.
_m_errograve = __c.True;
_m_mensagem = "Inserir produto:"+__c.LastException(getActivityBA()).getMessage();
_bresult = __c.False;
 };
return _bresult;
}
/**
 * Puts _m_prod back to defaults: zero numbers, empty strings, false flags, and all four IvaInc
 * entries true.
 */
public String  _limparproduto() throws Exception{
_m_prod.Id = 0;
_m_prod.Ref = "";
_m_prod.Design = "";
_m_prod.CodBar = "";
_m_prod.Unidade = "";
// Indexes 0 to 3, so Pvp and IvaInc must hold at least four entries each; a shorter array set with
// _setpvp or _setinciva would throw here.
for (int i = 0; i <= 3; i++) {
_m_prod.Pvp[i] = 0.0;
_m_prod.IvaInc[i] = true;
}
_m_prod.QtStock = 0.0;
_m_prod.QtEncCli = 0.0;
_m_prod.QtEncFor = 0.0;
_m_prod.QtExterna = 0.0;
_m_prod.QtReservada = 0.0;
_m_prod.Activo = false;
_m_prod.Actualizado = false;
_m_prod.AreaUnid = 0.0;
_m_prod.VolUnid = 0.0;
_m_prod.FactorUnP = 0.0;
_m_prod.PesoUnid = 0.0;
_m_prod.UnidPrincipal = "";
_m_prod.TxIvaCmp = 0.0;
_m_prod.UsaIvaCmp = false;
_m_prod.TxIva = 0.0;
_m_prod.GereStock = false;
_m_prod.StockNegativo = false;
return "";
}
/**
 * Starts the state machine straight away and returns a wrapper the caller can wait on. It
 * completes with true only when a stock row was found.
 */
public Common.ResumableSubWrapper  _obterstockarmazem(String _codigo) throws Exception{
ResumableSub_ObterStockArmazem rsub = new ResumableSub_ObterStockArmazem(this,_codigo);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Reads the stock row for warehouse code _codigo and the current _m_prod.Id, so a product must be
 * loaded or its Id set first.
 */
public static class ResumableSub_ObterStockArmazem extends BA.ResumableSub {
public ResumableSub_ObterStockArmazem(ss.prod.clsproduto parent,String _codigo) {
this.parent = parent;
this._codigo = _codigo;
}
ss.prod.clsproduto parent;
String _codigo;
String _mysql = "";
boolean _bresult = false;
boolean _success = false;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        // Each case is one step; state says where to continue on the next pass or resume, and
        // catchState says where an exception jumps.
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

// Clears the message, the fatal flag and every _m_armst field before querying, so a failed lookup
// leaves zeros rather than old values.
case 0:
this.state = 1;
_mysql = "";
_bresult = false;
_bresult = parent.__c.False;
parent._m_mensagem = "";
parent._m_errograve = parent.__c.False;
parent._m_armst.IdArm = 0;
parent._m_armst.IdProd = 0;
parent._m_armst.QtEncCli = 0;
parent._m_armst.QtEncForn = 0;
parent._m_armst.QtReservada = 0;
parent._m_armst.QtExterior = 0;
parent._m_armst.QtStock = 0;
break;

// From here until the catch handler runs, any exception moves control to state 17.
case 1:
this.state = 18;
this.catchState = 17;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 17;
// Joins Armazem and ArmProd so the warehouse is found by its code, not its id.
_mysql = "SELECT M.IdArmazem, M.IdProduto, M.QtExtProduto, M.QtStockProduto, M.QtResProduto, M.AcQtEncCliProduto, M.AcQtEncForProduto "+" FROM  Armazem AS A  INNER Join ArmProd AS M ON A.IdArmazem = M.IdArmazem  WHERE A.CodArmazem = ? "+" AND  M.IdProduto = ? ";
parent.__c.LogImpl("387949340",_mysql,0);
// Suspends until the ObjSQL query-complete event fires; resume is then called again at state 19
// with that event's arguments.
parent.__c.WaitFor("objsql_querycomplete", ba, this, (Object)(parent._objsql.ExecQueryAsync(ba,"ObjSQL",_mysql,parent.__c.ArrayToList(new Object[]{(Object)(_codigo),(Object)(parent._m_prod.Id)}))));
this.state = 19;
return;
case 19:
this.state = 4;
// result holds the event arguments: the success flag, then the result set.
_success = (boolean) result[0];
_rs = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
break;

case 4:
this.state = 15;
// A failed query goes to state 14 and sets the same not-found message as an empty result.
if (_success) { 
this.state = 6;
}else {
this.state = 14;
}
break;

case 6:
this.state = 7;
break;

case 7:
// only the first row is read
this.state = 12;
if (_rs.NextRow()) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
// Reads columns by name, so the column names in the SELECT must match these.
parent._m_armst.IdProd = _rs.GetInt("IdProduto");
parent._m_armst.IdArm = _rs.GetInt("IdArmazem");
parent._m_armst.QtStock = _rs.GetDouble("QtStockProduto");
parent._m_armst.QtReservada = _rs.GetDouble("QtResProduto");
parent._m_armst.QtExterior = _rs.GetDouble("QtExtProduto");
parent._m_armst.QtEncCli = _rs.GetDouble("AcQtEncCliProduto");
parent._m_armst.QtEncForn = _rs.GetDouble("AcQtEncForProduto");
_bresult = parent.__c.True;
break;

case 11:
this.state = 12;
parent._m_mensagem = "Informa\u00e7\u00e3o no armazem n\u00e3o existe...";
break;

case 12:
this.state = 15;
_rs.Close();
break;

case 14:
this.state = 15;
parent._m_mensagem = "Informa\u00e7\u00e3o no armazem n\u00e3o existe...";
break;

case 15:
this.state = 18;
break;

// Exception path: the error is logged and put in _m_mensagem, the result stays false and
// _m_errograve is left unchanged. catchState is reset so a later exception is rethrown.
case 17:
this.state = 18;
this.catchState = 0;
parent.__c.LogImpl("387949368","Erro:"+BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
parent._m_mensagem = "Erro (SQL-ST ARM): "+BA.ObjectToString(parent.__c.LastException(parent.getActivityBA()));
break;

// Hands _bresult to whoever is waiting on the wrapper and ends the machine.
case 18:
this.state = -1;
this.catchState = 0;
parent.__c.ReturnFromResumableSub(this,_bresult);
return;
}
        }
        catch (Exception e) {
            // With no handler active the exception goes to the caller; otherwise it is stored as
            // the last exception and the loop carries on at the handler state.
            if (this.catchState == 0)
                throw e;
            else {
                this.state = this.catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
/**
 * Empty body; the query results reach the waiting subs through WaitFor on this event name.
 */
public void  _objsql_querycomplete(boolean _success,anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr) throws Exception{
}
/**
 * Starts the product lookup and returns a wrapper that completes with true when a product row was
 * loaded into _m_prod.
 */
public Common.ResumableSubWrapper  _pesquisaproduto(String _codigo) throws Exception{
ResumableSub_PesquisaProduto rsub = new ResumableSub_PesquisaProduto(this,_codigo);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Looks up one product whose barcode or reference equals _codigo.
 */
public static class ResumableSub_PesquisaProduto extends BA.ResumableSub {
public ResumableSub_PesquisaProduto(ss.prod.clsproduto parent,String _codigo) {
this.parent = parent;
this._codigo = _codigo;
}
ss.prod.clsproduto parent;
String _codigo;
String _mysql = "";
boolean _bresult = false;
boolean _success = false;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

// _m_prod is cleared before the query, so on not-found or error the record holds defaults rather
// than the previous product.
case 0:
this.state = 1;
_mysql = "";
_bresult = false;
_bresult = parent.__c.False;
parent._m_mensagem = "";
parent._m_errograve = parent.__c.False;
parent._limparproduto();
break;

case 1:
this.state = 24;
this.catchState = 23;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 23;
// The same value is bound to both placeholders, so a code can match either column. If several rows
// match, only the first returned is used.
_mysql = "SELECT *  FROM  Produto  WHERE CodBarraProduto = ? OR RefProduto = ? ";
parent.__c.LogImpl("387883799",_mysql,0);
parent.__c.WaitFor("objsql_querycomplete", ba, this, (Object)(parent._objsql.ExecQueryAsync(ba,"ObjSQL",_mysql,parent.__c.ArrayToList(new Object[]{(Object)(_codigo),(Object)(_codigo)}))));
this.state = 25;
return;
case 25:
this.state = 4;
_success = (boolean) result[0];
_rs = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
break;

case 4:
this.state = 21;
if (_success) { 
this.state = 6;
}else {
this.state = 20;
}
break;

case 6:
this.state = 7;
break;

case 7:
// only the first row is read
this.state = 18;
if (_rs.NextRow()) { 
this.state = 9;
}else {
this.state = 17;
}
break;

// Text, prices and flags are read first; missing UnidPrincipal is handled in the next step.
case 9:
this.state = 10;
parent._m_prod.Id = _rs.GetInt("IdProduto");
parent._m_prod.Ref = _rs.GetString("RefProduto");
parent._m_prod.Design = _rs.GetString("DescUsrProduto");
parent._m_prod.CodBar = _rs.GetString("CodBarraProduto");
parent._m_prod.Pvp[(int) (0)] = _rs.GetDouble("PvpProduto");
parent._m_prod.Pvp[(int) (1)] = _rs.GetDouble("Pvp1Produto");
parent._m_prod.Pvp[(int) (2)] = _rs.GetDouble("Pvp2Produto");
parent._m_prod.Pvp[(int) (3)] = _rs.GetDouble("Pvp3Produto");
// Flags count as true only when the stored integer is exactly 1.
parent._m_prod.IvaInc[(int) (0)] = _rs.GetInt("PvpIvaInc")==1;
parent._m_prod.IvaInc[(int) (1)] = _rs.GetInt("PvpIvaInc1")==1;
parent._m_prod.IvaInc[(int) (2)] = _rs.GetInt("PvpIvaInc2")==1;
parent._m_prod.IvaInc[(int) (3)] = _rs.GetInt("PvpIvaInc3")==1;
parent._m_prod.TxIva = _rs.GetDouble("TIvaProduto");
parent._m_prod.Unidade = _rs.GetString("Unidproduto");
parent._m_prod.UnidPrincipal = _rs.GetString("UnPProduto");
break;

case 10:
this.state = 15;
// A NULL UnPProduto comes back as null and is replaced with an empty string.
if (parent._m_prod.UnidPrincipal== null) { 
this.state = 12;
}
break;

case 12:
this.state = 15;
parent._m_prod.UnidPrincipal = "";
break;

case 15:
this.state = 18;
parent._m_prod.FactorUnP = _rs.GetDouble("FtUnPProduto");
parent._m_prod.PesoUnid = _rs.GetDouble("PesoUnidproduto");
parent._m_prod.AreaUnid = _rs.GetDouble("DimYProduto");
parent._m_prod.VolUnid = _rs.GetDouble("DimZProduto");
// ActProduto and the stock quantities are read here but are never written by _insertproduto or
// _updateproduto.
parent._m_prod.Activo = _rs.GetInt("ActivoProduto")==1;
parent._m_prod.Actualizado = _rs.GetInt("ActProduto")==1;
parent._m_prod.StockNegativo = _rs.GetInt("StockNegativo")==1;
parent._m_prod.GereStock = _rs.GetInt("ControlaStock")==1;
parent._m_prod.QtStock = _rs.GetDouble("QtStockProduto");
parent._m_prod.QtReservada = _rs.GetDouble("QtResProduto");
parent._m_prod.QtExterna = _rs.GetDouble("QtExtProduto");
parent._m_prod.QtEncCli = _rs.GetDouble("AcQtEncCliProduto");
parent._m_prod.QtEncFor = _rs.GetDouble("AcQtEncForProduto");
// Read as a double and compared with 1, so only a stored value of exactly 1 gives true.
parent._m_prod.UsaIvaCmp = _rs.GetDouble("UsaTxIvaCmpProduto")==1;
parent._m_prod.TxIvaCmp = _rs.GetDouble("TIvaCmpProduto");
_bresult = parent.__c.True;
break;

// Both the empty result and the failed query give the same not-found text, so callers cannot tell
// them apart by message.
case 17:
this.state = 18;
parent._m_mensagem = "Produto n\u00e3o existe...";
break;

case 18:
this.state = 21;
_rs.Close();
break;

case 20:
this.state = 21;
parent._m_mensagem = "Produto n\u00e3o existe...";
break;

case 21:
this.state = 24;
break;

// Logs the exception and stores it in _m_mensagem; _bresult stays false.
case 23:
this.state = 24;
this.catchState = 0;
parent.__c.LogImpl("387883858","Erro:"+BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
parent._m_mensagem = "Erro (SQL-PR): "+BA.ObjectToString(parent.__c.LastException(parent.getActivityBA()));
break;

// Completes the wrapper with _bresult and ends the machine.
case 24:
this.state = -1;
this.catchState = 0;
parent.__c.ReturnFromResumableSub(this,_bresult);
return;
}
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            else {
                this.state = this.catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
/**
 * The setters below only change _m_prod in memory; nothing reaches the database until
 * _gravarproduto runs.
 */
public String  _setactivo(boolean _value) throws Exception{
_m_prod.Activo = _value;
return "";
}
public String  _setactualizado(boolean _value) throws Exception{
_m_prod.Actualizado = _value;
return "";
}
public String  _setareaunidade(double _value) throws Exception{
_m_prod.AreaUnid = _value;
return "";
}
public String  _setcodbarras(String _value) throws Exception{
_m_prod.CodBar = _value;
return "";
}
public String  _setdesignacao(String _value) throws Exception{
_m_prod.Design = _value;
return "";
}
public String  _setfactorunp(double _value) throws Exception{
_m_prod.FactorUnP = _value;
return "";
}
public String  _setgerestock(boolean _value) throws Exception{
_m_prod.GereStock = _value;
return "";
}
public String  _setid(int _value) throws Exception{
_m_prod.Id = _value;
return "";
}
/**
 * Keeps the caller's array itself; SQL writes read indexes 0 to 3 from it.
 */
public String  _setinciva(boolean[] _value) throws Exception{
_m_prod.IvaInc = _value;
return "";
}
public String  _setpesounidade(double _value) throws Exception{
_m_prod.PesoUnid = _value;
return "";
}
/**
 * Keeps the caller's array itself; SQL writes read indexes 0 to 3 from it.
 */
public String  _setpvp(double[] _value) throws Exception{
_m_prod.Pvp = _value;
return "";
}
public String  _setqtenccli(double _value) throws Exception{
_m_prod.QtEncCli = _value;
return "";
}
public String  _setqtencfor(double _value) throws Exception{
_m_prod.QtEncFor = _value;
return "";
}
public String  _setqtexterna(double _value) throws Exception{
_m_prod.QtExterna = _value;
return "";
}
public String  _setqtreservada(double _value) throws Exception{
_m_prod.QtReservada = _value;
return "";
}
public String  _setqtstock(double _value) throws Exception{
_m_prod.QtStock = _value;
return "";
}
public String  _setreferencia(String _value) throws Exception{
_m_prod.Ref = _value;
return "";
}
public String  _setstocknegativo(boolean _value) throws Exception{
_m_prod.StockNegativo = _value;
return "";
}
public String  _settaxaiva(double _value) throws Exception{
_m_prod.TxIva = _value;
return "";
}
public String  _setunidade(String _value) throws Exception{
_m_prod.Unidade = _value;
return "";
}
public String  _setunidadep(String _value) throws Exception{
_m_prod.UnidPrincipal = _value;
return "";
}
public String  _setvolunidade(double _value) throws Exception{
_m_prod.VolUnid = _value;
return "";
}
/**
 * Updates every editable column of the row whose IdProduto equals _m_prod.Id. It returns true when
 * no exception occurs, even if no row matched.
 */
public boolean  _updateproduto() throws Exception{
boolean _bresult = false;
String _mysql = "";
_bresult = __c.False;
try { _mysql = "UPDATE Produto SET ";
_mysql = _mysql+"RefProduto = ?, ";
_mysql = _mysql+"DescUsrProduto = ?, ";
_mysql = _mysql+"CodBarraProduto = ?, ";
_mysql = _mysql+"PvpProduto = "+_rot._convertenumerosql(getActivityBA(),_m_prod.Pvp[(int) (0)])+", ";
_mysql = _mysql+"Pvp1Produto = "+_rot._convertenumerosql(getActivityBA(),_m_prod.Pvp[(int) (1)])+", ";
_mysql = _mysql+"Pvp2Produto = "+_rot._convertenumerosql(getActivityBA(),_m_prod.Pvp[(int) (2)])+", ";
_mysql = _mysql+"Pvp3Produto = "+_rot._convertenumerosql(getActivityBA(),_m_prod.Pvp[(int) (3)])+", ";
_mysql = _mysql+"PvpIvaInc = "+__c.IIf(_m_prod.IvaInc[(int) (0)],"1","0")+", ";
_mysql = _mysql+"PvpIvaInc1 = "+__c.IIf(_m_prod.IvaInc[(int) (1)],"1","0")+", ";
_mysql = _mysql+"PvpIvaInc2 = "+__c.IIf(_m_prod.IvaInc[(int) (2)],"1","0")+", ";
_mysql = _mysql+"PvpIvaInc3 = "+__c.IIf(_m_prod.IvaInc[(int) (3)],"1","0")+", ";
_mysql = _mysql+"TIvaProduto = "+_rot._convertenumerosql(getActivityBA(),_m_prod.TxIva)+", ";
_mysql = _mysql+"PesoUnidProduto = "+_rot._convertenumerosql(getActivityBA(),_m_prod.PesoUnid)+", ";
_mysql = _mysql+"DimYProduto = "+_rot._convertenumerosql(getActivityBA(),_m_prod.AreaUnid)+", ";
_mysql = _mysql+"DimZProduto = "+_rot._convertenumerosql(getActivityBA(),_m_prod.VolUnid)+", ";
_mysql = _mysql+"FtUnPProduto = "+_rot._convertenumerosql(getActivityBA(),_m_prod.FactorUnP)+", ";
_mysql = _mysql+"UnidProduto = ?, ";
_mysql = _mysql+"UnPProduto = ?, ";
_mysql = _mysql+"ActivoProduto = "+__c.IIf(_m_prod.Activo,"1","0")+", ";
_mysql = _mysql+"ControlaStock = "+__c.IIf(_m_prod.GereStock,"1","0")+", ";
// negative stock is only restricted when the product manages stock
_mysql = _mysql+"StockNegativo = "+__c.IIf(_m_prod.GereStock&&_m_prod.StockNegativo==__c.False,"0","1");
// The id is written into the SQL text, while text fields stay as ? parameters.
_mysql = _mysql+" WHERE Idproduto = "+BA.NumberToString(_m_prod.Id);
// Parameters in placeholder order: Ref, Design, CodBar, Unidade, UnidPrincipal. Unlike the insert,
// DescProduto is not changed.
_objsql.ExecNonQuery2(_mysql,__c.ArrayToList(new Object[]{(Object)(_m_prod.Ref),(Object)(_m_prod.Design),(Object)(_m_prod.CodBar),(Object)(_m_prod.Unidade),(Object)(_m_prod.UnidPrincipal)}));
_bresult = __c.True;
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("388080413",BA.ObjectToString(__c.LastException(getActivityBA())),0);
// A failed update sets the fatal flag and a message and returns false.
_m_errograve = __c.True;
_m_mensagem = "Atualizar produto:"+BA.ObjectToString(__c.LastException(getActivityBA()));
 };
return _bresult;
}
/**
 * Stores the sender for the current thread and reports every sub name as not found here.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
