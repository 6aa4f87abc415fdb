/*
 * Reads and writes commercial documents in a local SQL database (SQLite, judging by its
 * last_insert_rowid() calls): headers in DocMaster, lines in DocDetail and a history record in
 * DocHistoria. There are two document types, 0 and 1, held in _enenclocal and _encmplocal. A
 * document is pending while SitDoc is 0, and closing it sets SitDoc to 1. Every method uses the
 * connection in _bdsql, so _initialize must run before any other call. Failures are reported as
 * false, -1 or Null, with the reason left in _mensagem. Write methods take a flag: when it is true
 * the caller owns the transaction, otherwise the method begins, commits and ends its own.
 */
package ss.prod;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clsdoclocal extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so all instances share it. It is filled by reflection the first time any instance
     * initializes, and later instances reuse it instead of scanning the class again.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The BA object is built only once per instance, but _class_globals runs on every call.
     * Because of that it resets _bdsql, _mensagem and the type codes each time.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clsdoclocal");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is called through reflection; otherwise it is raised as the
        // class_globals event on the BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ss.prod.clsdoclocal.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.sql.SQL _bdsql = null;
/**
 * Most methods set a default failure text here before validating input, and replace it with the
 * exception message when a database call throws. Callers read it after a false, -1 or Null result.
 */
public String _mensagem = "";
public boolean _erro = false;
/**
 * Type code for the first document kind. Set to 0 in _class_globals and used wherever the code
 * selects type 0.
 */
public int _enenclocal = 0;
/**
 * Type code for the second document kind. Set to 1 in _class_globals, and any non-zero type passed
 * to the lookup methods is folded into it.
 */
public int _encmplocal = 0;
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
/**
 * Of these module references, only _rot is called in this class, for _nzstr on text columns read
 * from the database.
 */
public ss.prod.rot _rot = null;
public ss.prod.uiutils _uiutils = null;
public ss.prod.verdoc _verdoc = null;
public ss.prod.xuiviewsutils _xuiviewsutils = null;
/**
 * Returns false without touching the database when IdDoc is not positive. For example, IdDoc 0
 * gives false and _mensagem keeps the "Tem de indicar" text. With _transetransacao true it neither
 * begins, commits nor ends a transaction; _gravarhistorico relies on this to run the delete inside
 * its own transaction.
 */
public boolean  _apagardocumento(ss.prod.starter._docmastert _d,boolean _transetransacao) throws Exception{
boolean _ok = __c.True;
_mensagem = "Tem de indicar o ID do documento";
if (__c.Not(_d.IdDoc>0)) {
if (true) return __c.False;};
if (__c.Not(_transetransacao)) {
_bdsql.BeginTransaction();};
try {
// Lines are deleted before their header, so no DocDetail row is left pointing at a removed
// DocMaster row.
_bdsql.ExecNonQuery2("DELETE FROM DocDetail WHERE IdDoc = ?;",__c.ArrayToList(new Object[]{(Object)(_d.IdDoc)}));
_bdsql.ExecNonQuery2("DELETE FROM DocMaster WHERE IdDoc = ?;",__c.ArrayToList(new Object[]{(Object)(_d.IdDoc)}));
if (__c.Not(_transetransacao)) {
_bdsql.TransactionSuccessful();};
 } 
       catch (Exception e13) {
			// On failure, TransactionSuccessful is skipped. Ending the transaction below then
			// rolls back any delete that already ran.
			ba.setLastException(e13);
__c.LogImpl("347644694","Erro ao apagar documento: "+__c.LastException(getActivityBA()).getMessage(),0);
_mensagem = "Erro ao apager documento: "+__c.LastException(getActivityBA()).getMessage();
_ok = __c.False;
 };
// This sits outside the try block, so a transaction this method began is ended on both the success
// and the failure path.
if (__c.Not(_transetransacao)) {
_bdsql.EndTransaction();};
if (true) return _ok;
return false;
}
/**
 * Removes a single line by IdLin. It always runs in its own transaction and has no flag for
 * joining a caller's transaction.
 */
public boolean  _apagarlinha(long _idlin) throws Exception{
boolean _ok = __c.True;
_mensagem = "Tem de indicar o ID da linha";
if (__c.Not(_idlin>0)) {
if (true) return __c.False;};
_bdsql.BeginTransaction();
try {
_bdsql.ExecNonQuery2("DELETE FROM DocDetail WHERE IdLin = ?;",__c.ArrayToList(new String[]{BA.NumberToString(_idlin)}));
_bdsql.TransactionSuccessful();
 } 
       catch (Exception e7) {
			ba.setLastException(e7);
__c.LogImpl("347710222","Erro ao apagar Linha: "+__c.LastException(getActivityBA()).getMessage(),0);
_mensagem = "Erro ao apagar Linha: "+__c.LastException(getActivityBA()).getMessage();
_ok = __c.False;
 };
_bdsql.EndTransaction();
if (true) return _ok;
return false;
}
/**
 * Rewrites every editable column of the line identified by IdLin; IdDoc is not changed. pr[0] to
 * pr[3] map to the pr1 to pr4 columns. _sucesso only shows that no exception was thrown. The code
 * does not check whether any row matched.
 */
public boolean  _atualizarlinha(ss.prod.starter._docdetailt _l,boolean _transetransacao) throws Exception{
boolean _sucesso = false;
_mensagem = "Linha não identificada...";
if (__c.Not(_l.IdLin>0)) {
if (true) return __c.False;};
if (__c.Not(_transetransacao)) {
_bdsql.BeginTransaction();};
try {
_bdsql.ExecNonQuery2("UPDATE DocDetail SET NumLin=?, IdProduto=?, RefProduto=?, DescProduto=?, ObsLin=?, QtLin=?, UNLin=?, PrLin=?, DE1=?, DE2=?, DE3=?, DE4=?, DE5=?, Iva=?, DtHrLin=?,  pr1=?, pr2=?, pr3=?, pr4=?WHERE IdLin=?;",__c.ArrayToList(new Object[]{(Object)(_l.NumLin),(Object)(_l.IdProduto),(Object)(_l.RefProduto),(Object)(_l.DescProduto),(Object)(_l.ObsLin),(Object)(_l.QtLin),(Object)(_l.UNLin),(Object)(_l.PrLin),(Object)(_l.DE1),(Object)(_l.DE2),(Object)(_l.DE3),(Object)(_l.DE4),(Object)(_l.DE5),(Object)(_l.Iva),(Object)(_l.DtHrLin),(Object)(_l.pr[(int) (0)]),(Object)(_l.pr[(int) (1)]),(Object)(_l.pr[(int) (2)]),(Object)(_l.pr[(int) (3)]),(Object)(_l.IdLin)}));
if (__c.Not(_transetransacao)) {
_bdsql.TransactionSuccessful();};
_sucesso = __c.True;
 } 
       catch (Exception e18) {
			ba.setLastException(e18);
__c.LogImpl("347775786","Erro ao atualizar Linha: "+__c.LastException(getActivityBA()).getMessage(),0);
_mensagem = "Erro ao atualizar Linha: "+__c.LastException(getActivityBA()).getMessage();
 };
if (__c.Not(_transetransacao)) {
_bdsql.EndTransaction();};
if (true) return _sucesso;
return false;
}
/**
 * Runs from innerInitialize. It creates a new SQL object, which is why _initialize assigns the
 * caller's connection only afterwards.
 */
public String  _class_globals() throws Exception{
_bdsql = new anywheresoftware.b4a.sql.SQL();
_mensagem = "";
_erro = false;
_enenclocal = (int) (0);
_encmplocal = (int) (1);
return "";
}
/**
 * Shortcut for the pending document of type 1; same result contract as _documentocurso.
 */
public starter._docmastert  _compraemcurso() throws Exception{
if (true) return _documentocurso(_encmplocal);
return null;
}
/**
 * Pending count for type 1; -1 means the query failed.
 */
public int  _contacompraspendentes() throws Exception{
if (true) return _contapendentes(_encmplocal);
return 0;
}
/**
 * Pending count for type 0; -1 means the query failed.
 */
public int  _contaencomendaspendentes() throws Exception{
if (true) return _contapendentes(_enenclocal);
return 0;
}
/**
 * Counts headers with SitDoc 0 of the normalized type. For example, _tipodoc 5 becomes 1, so
 * pending type-1 documents are counted.
 */
public int  _contapendentes(int _tipodoc) throws Exception{
int _td = 0;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _l = null;
int _c = 0;
_td = _tipodoc;
// Any type other than an order is counted as a purchase
if (_td != _enenclocal) {
_td = _encmplocal;};
try {
_l = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_l = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_l = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(),_bdsql.ExecQuery2("SELECT COUNT(*) AS Cnt FROM DocMaster WHERE SitDoc = 0 AND TipoDoc = ?;",new String[]{BA.NumberToString(_td)}));
// COUNT(*) always yields exactly one row, so NextRow is not tested before reading Cnt.
_l.NextRow();
_c = _l.GetInt("Cnt");
_l.Close();
if (true) return _c;
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
__c.LogImpl("346989323",BA.ObjectToString(__c.LastException(getActivityBA())),0);
_mensagem = __c.LastException(getActivityBA()).getMessage();
// -1 lets callers tell a failed query apart from zero pending documents.
if (true) return (int) (-1);
 };
return 0;
}
/**
 * Returns the first pending header of the type, or an initialized record with IdDoc 0 when none
 * exists, so callers must test IdDoc > 0. Database errors are not caught here and propagate to the
 * caller.
 */
public starter._docmastert  _documentocurso(int _tipodoc) throws Exception{
starter._docmastert _d = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _l = null;
int _td = 0;
_d = new ss.prod.starter._docmastert();
_d.Initialize();
_td = 0;
// Any non-zero type is treated as a purchase
if (_tipodoc==0) { 
_td = 0;}
else {
_td = 1;};
_l = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_l = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// LIMIT 1 has no ORDER BY, so if several documents of the type are pending, the query does not fix
// which one is returned.
_l = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(),_bdsql.ExecQuery2("SELECT IdDoc, IdForn, CodForn, NomeForn, ObsForn, DtDoc, SitDoc, TipoDoc FROM DocMaster  WHERE SitDoc = 0 And TipoDoc = ? LIMIT 1;",new String[]{BA.NumberToString(_td)}));
if (_l.NextRow()) { 
_d.IdDoc = _l.GetLong("IdDoc");
_d.IdForn = _l.GetInt("IdForn");
// Text columns are copied as read here. _getdocumentocompleto instead passes the same columns
// through _rot._nzstr.
_d.CodForn = _l.GetString("CodForn");
_d.NomeForn = _l.GetString("NomeForn");
_d.ObsForn = _l.GetString("ObsForn");
_d.DtDoc = _l.GetString("DtDoc");
_d.SitDoc = _l.GetInt("SitDoc");
_d.TipoDoc = _l.GetInt("TipoDoc");
 }else {
// IdDoc 0 is the "nothing pending" signal that callers test.
_d.IdDoc = (long) (0);
 };
_l.Close();
if (true) return _d;
return null;
}
public starter._docmastert  _encomendaemcurso() throws Exception{
if (true) return _documentocurso(_enenclocal);
return null;
}
/**
 * Closes a pending type-1 document; see _fechardocumentosependente for the result rules.
 */
public boolean  _fecharcomprasependente(long _id,boolean _transetransacao) throws Exception{
if (true) return _fechardocumentosependente(_id,_encmplocal,_transetransacao);
return false;
}
/**
 * Sets SitDoc from 0 to 1 for the given id and normalized type, then re-reads the row to confirm.
 * For example, a document that is already closed still returns true: the UPDATE matches nothing,
 * but the SELECT finds SitDoc 1. An id of the other type returns false with _mensagem left empty.
 */
public boolean  _fechardocumentosependente(long _id,int _tipodoc,boolean _transetransacao) throws Exception{
int _td = 0;
String[] _params = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _l = null;
boolean _sucesso = false;
_td = _tipodoc;
if (_td != 0) {
_td = 1;};
if (__c.Not(_id>0)) { 
_mensagem = "Encomenda sem ID";
if (true) return __c.False;
 };
_mensagem = "";
if (__c.Not(_transetransacao)) {
_bdsql.BeginTransaction();};
_sucesso = __c.False;
try {
_params = new String[]{BA.NumberToString(_id),BA.NumberToString(_td)};
// Requiring SitDoc = 0 in the WHERE clause means only a pending document of that type is changed.
_bdsql.ExecNonQuery2("UPDATE DocMaster SET SitDoc = 1 WHERE IdDoc = ? AND TipoDoc = ? AND SitDoc = 0;",__c.ArrayToList(_params));
_l = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_l = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_l = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(),_bdsql.ExecQuery2("SELECT IdDoc FROM DocMaster WHERE IdDoc = ? AND TipoDoc = ? AND SitDoc = 1;",new String[]{BA.NumberToString(_id),BA.NumberToString(_td)}));
// The document counts as closed only if it is now found in the closed state
_sucesso = _l.NextRow();
_l.Close();
// The change is committed only when confirmed. On false, a transaction this method owns ends
// without commit and is rolled back.
if (_sucesso) { 
if (__c.Not(_transetransacao)) {
_bdsql.TransactionSuccessful();};
 };
 } 
       catch (Exception e28) {
			ba.setLastException(e28);
// The log line and the message pick the same word for type 0 and for any other type; only the
// order of the two cases differs.
__c.LogImpl("347972389","Erro ao fechar "+BA.ObjectToString(_td==0 ? "encomenda" : "compra")+" : "+__c.LastException(getActivityBA()).getMessage(),0);
_mensagem = "Erro ao fechar "+BA.ObjectToString(_td!=0 ? "compra" : "encomenda")+" : "+__c.LastException(getActivityBA()).getMessage();
 };
if (__c.Not(_transetransacao)) {
_bdsql.EndTransaction();};
if (true) return _sucesso;
return false;
}
public boolean  _fecharencomendasependente(long _id,boolean _transetransacao) throws Exception{
if (true) return _fechardocumentosependente(_id,_enenclocal,_transetransacao);
return false;
}
/**
 * Returns Null or a _documentot boxed as Object; callers check for Null before casting.
 */
public Object  _getcompracompleta(long _idcompra) throws Exception{
if (true) return (Object)(_getdocumentocompleto(_idcompra,_encmplocal));
return null;
}
/**
 * Looks up the header by id and normalized type and returns Null when no row matches. Otherwise it
 * wraps the header and its lines in a _documentot. The header result set is closed before
 * _getlinhasdocumento runs its own query.
 */
public Object  _getdocumentocompleto(long _iddoc,int _tipodoc) throws Exception{
starter._docmastert _d = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _l = null;
starter._documentot _r = null;
int _td = 0;
_td = 0;
if (_tipodoc==0) { 
_td = 0;}
else {
_td = 1;};
_l = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_l = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_l = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(),_bdsql.ExecQuery2("SELECT IdDoc, IdForn, CodForn, NomeForn, ObsForn, DtDoc, SitDoc, TipoDoc FROM DocMaster  WHERE IdDoc = ?  And TipoDoc = ?;",new String[]{BA.NumberToString(_iddoc),BA.NumberToString(_td)}));
if (__c.Not(_l.NextRow())) { 
_l.Close();
if (true) return __c.Null;
 };
_d = new ss.prod.starter._docmastert();
_d.Initialize();
_d.IdDoc = _l.GetLong("IdDoc");
_d.IdForn = _l.GetInt("IdForn");
_d.CodForn = _rot._nzstr(getActivityBA(),_l.GetString("CodForn"));
_d.NomeForn = _rot._nzstr(getActivityBA(),_l.GetString("NomeForn"));
_d.ObsForn = _rot._nzstr(getActivityBA(),_l.GetString("ObsForn"));
_d.DtDoc = _rot._nzstr(getActivityBA(),_l.GetString("DtDoc"));
_d.SitDoc = _l.GetInt("SitDoc");
_d.TipoDoc = _l.GetInt("TipoDoc");
_l.Close();
_r = new ss.prod.starter._documentot();
_r.Initialize();
_r.Doc = _d;
// Lines are loaded by the IdDoc read from the row, which equals the _iddoc that matched.
_r.Linhas = _getlinhasdocumento(_d.IdDoc);
if (true) return (Object)(_r);
return null;
}
/**
 * Same as _getcompracompleta but for type 0.
 */
public Object  _getencomendacompleta(long _idencomenda) throws Exception{
if (true) return (Object)(_getdocumentocompleto(_idencomenda,_enenclocal));
return null;
}
/**
 * Returns history records newest first (IdHist descending), at most _limite of them. Passing -1 as
 * the type selects both types. For example, (_limite 0, _tipodoc -1) becomes LIMIT 1 with
 * parameters 0 and 1, while _tipodoc 1 binds 1 twice.
 */
public anywheresoftware.b4a.objects.collections.List  _gethistorico(int _limite,int _tipodoc) throws Exception{
int _ttipodoc1 = 0;
int _ttipodoc2 = 0;
anywheresoftware.b4a.objects.collections.List _res = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _l = null;
starter._enchistoricot _h = null;
int _limite1 = 0;
_ttipodoc1 = 0;
_ttipodoc2 = 0;
// A type of -1 selects both orders (0) and purchases (1)
if (_tipodoc==-1) { 
_ttipodoc1 = (int) (0);}
else {
_ttipodoc1 = _tipodoc;};
if (_tipodoc==-1) { 
_ttipodoc2 = (int) (1);}
else {
_ttipodoc2 = _tipodoc;};
_res = new anywheresoftware.b4a.objects.collections.List();
_res.Initialize();
_limite1 = 0;
// A zero or negative limit is raised to 1, so at least one row can be returned.
if (_limite<=0) { 
_limite1 = (int) (1);}
else {
_limite1 = _limite;};
_l = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_l = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// The limit is concatenated into the SQL as a number built from an int, while the type values are
// bound as parameters.
_l = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(),_bdsql.ExecQuery2("SELECT *  FROM DocHistoria  WHERE ( (Tipo = ?) OR (Tipo = ?) )  ORDER BY IdHist DESC LIMIT "+BA.NumberToString(_limite1)+";",new String[]{BA.NumberToString(_ttipodoc1),BA.NumberToString(_ttipodoc2)}));
while (_l.NextRow()) {
_h = new ss.prod.starter._enchistoricot();
_h.Initialize();
_h.IdHist = _l.GetLong("IdHist");
_h.NumDoc = _l.GetInt("NumDoc");
_h.CodDoc = _rot._nzstr(getActivityBA(),_l.GetString("CodDoc"));
_h.DtDoc = _rot._nzstr(getActivityBA(),_l.GetString("DtDoc"));
_h.NumL = _l.GetInt("NumLinhas");
_h.TotDoc = _l.GetDouble("TotDoc");
_h.Forn = _rot._nzstr(getActivityBA(),_l.GetString("Forn"));
_h.Notas = _rot._nzstr(getActivityBA(),_l.GetString("Notas"));
// Tipo is read as text, parsed as a double and truncated to int. A stored 1 or "1.0" therefore
// both become 1.
_h.Tipo = (int) (Double.parseDouble(_rot._nzstr(getActivityBA(),_l.GetString("Tipo"))));
_res.Add((Object)(_h));
 }
;
_l.Close();
if (true) return _res;
return null;
}
/**
 * Returns an initialized, possibly empty list of line records for the document, ordered by IdLin.
 * Query errors are not caught and propagate to the caller.
 */
public anywheresoftware.b4a.objects.collections.List  _getlinhasdocumento(long _iddoc) throws Exception{
anywheresoftware.b4a.objects.collections.List _res = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _l = null;
starter._docdetailt _d = null;
_res = new anywheresoftware.b4a.objects.collections.List();
_res.Initialize();
_l = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_l = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_l = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(),_bdsql.ExecQuery2("SELECT IdLin, IdDoc, NumLin, IdProduto, RefProduto, DescProduto, ObsLin, QtLin, PrLin, DE1, DE2, DE3, DE4, DE5, Iva, UnLin, DtHrLin, pr1, pr2, pr3, pr4 FROM DocDetail WHERE IdDoc = ? ORDER BY IdLin;",new String[]{BA.NumberToString(_iddoc)}));
while (_l.NextRow()) {
_d = new ss.prod.starter._docdetailt();
_d.Initialize();
_d.IdLin = _l.GetLong("IdLin");
_d.IdDoc = _l.GetLong("IdDoc");
_d.NumLin = _l.GetInt("NumLin");
_d.IdProduto = _l.GetInt("IdProduto");
_d.RefProduto = _rot._nzstr(getActivityBA(),_l.GetString("RefProduto"));
_d.DescProduto = _rot._nzstr(getActivityBA(),_l.GetString("DescProduto"));
_d.ObsLin = _rot._nzstr(getActivityBA(),_l.GetString("ObsLin"));
_d.QtLin = _l.GetDouble("QtLin");
_d.PrLin = _l.GetDouble("PrLin");
_d.DE1 = _l.GetDouble("DE1");
_d.DE2 = _l.GetDouble("DE2");
_d.DE3 = _l.GetDouble("DE3");
_d.DE4 = _l.GetDouble("DE4");
_d.DE5 = _l.GetDouble("DE5");
_d.Iva = _l.GetDouble("Iva");
// UnLin is read as is, not through _rot._nzstr like the other text columns.
_d.UNLin = _l.GetString("UnLin");
_d.pr[(int) (0)] = _l.GetDouble("pr1");
_d.pr[(int) (1)] = _l.GetDouble("pr2");
_d.pr[(int) (2)] = _l.GetDouble("pr3");
_d.pr[(int) (3)] = _l.GetDouble("pr4");
_d.DtHrLin = _rot._nzstr(getActivityBA(),_l.GetString("DtHrLin"));
_res.Add((Object)(_d));
 }
;
_l.Close();
if (true) return _res;
return null;
}
/**
 * Inserts the header when IdDoc is not positive and updates it otherwise, returning the document
 * id, or -1 on failure. For example, IdDoc 0 with last_insert_rowid() returning 57 gives a result
 * of 57, and _doc.IdDoc is also set to 57.
 */
public long  _gravarcabecalho(ss.prod.starter._docmastert _doc,boolean _transetransacao) throws Exception{
long _id = 0L;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _l = null;
_id = _doc.IdDoc;
_mensagem = "";
if (__c.Not(_transetransacao)) {
_bdsql.BeginTransaction();};
try {
// A header without an id is inserted as a new document, otherwise it is updated
if (_id<=0) { 
_bdsql.ExecNonQuery2("INSERT INTO DocMaster (IdForn, CodForn, NomeForn, ObsForn, DtDoc, SitDoc, Tipodoc) VALUES (?, ?, ?, ?, ?, ?, ?);",__c.ArrayToList(new Object[]{(Object)(_doc.IdForn),(Object)(_doc.CodForn),(Object)(_doc.NomeForn),(Object)(_doc.ObsForn),(Object)(_doc.DtDoc),(Object)(_doc.SitDoc),(Object)(_doc.TipoDoc)}));
_l = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_l = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// last_insert_rowid() is per connection, so it is read on the same _bdsql right after the INSERT.
_l = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(),_bdsql.ExecQuery("SELECT last_insert_rowid() AS IdDoc;"));
_l.NextRow();
_id = _l.GetLong("IdDoc");
_doc.IdDoc = _id;
_l.Close();
 }else {
_bdsql.ExecNonQuery2("UPDATE DocMaster SET IdForn=?, CodForn=?, NomeForn=?, ObsForn=?, DtDoc=?, SitDoc=?, TipoDoc=? WHERE IdDoc=?;",__c.ArrayToList(new Object[]{(Object)(_doc.IdForn),(Object)(_doc.CodForn),(Object)(_doc.NomeForn),(Object)(_doc.ObsForn),(Object)(_doc.DtDoc),(Object)(_doc.SitDoc),(Object)(_doc.TipoDoc),(Object)(_doc.IdDoc)}));
 };
if (__c.Not(_transetransacao)) {
_bdsql.TransactionSuccessful();};
 } 
       catch (Exception e24) {
			ba.setLastException(e24);
__c.LogImpl("347054887","Erro a criar documento: "+__c.LastException(getActivityBA()).getMessage(),0);
_mensagem = "Erro a criar documento: "+__c.LastException(getActivityBA()).getMessage();
// -1 marks failure. Without a caller's transaction, the insert or update is rolled back when the
// transaction ends below.
_id = (long) (-1);
 };
if (__c.Not(_transetransacao)) {
_bdsql.EndTransaction();};
if (true) return _id;
return 0L;
}
/**
 * Writes the history record with _h.Tipo and then deletes the document, both in one transaction
 * that this method always opens itself. The commit happens only when both steps succeed. If the
 * delete fails, the history insert is rolled back as well.
 */
public boolean  _gravarhistorico(ss.prod.starter._enchistoricot _h,ss.prod.starter._docmastert _d) throws Exception{
boolean _sucesso = false;
_mensagem = "Falhou o registo no histórico";
_sucesso = false;
try {
_bdsql.BeginTransaction();
// NumDoc is widened to long before binding.
_bdsql.ExecNonQuery2("INSERT INTO DocHistoria (CodDoc, NumDoc, DtDoc, NumLinhas, TotDoc, Forn, Notas, Tipo)  VALUES (?, ?, ?, ?, ?, ?, ?, ?);",__c.ArrayToList(new Object[]{(Object)(_h.CodDoc),(Object)((long) (_h.NumDoc)),(Object)(_h.DtDoc),(Object)(_h.NumL),(Object)(_h.TotDoc),(Object)(_h.Forn),(Object)(_h.Notas),(Object)(_h.Tipo)}));
_sucesso = __c.True;
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
__c.LogImpl("348103441","Erro ao gravar histórico: "+__c.LastException(getActivityBA()).getMessage(),0);
_mensagem = "Erro ao gravar histórico: "+__c.LastException(getActivityBA()).getMessage();
 };
// The document is removed inside the same transaction as the history record
if (_sucesso) { 
// Passing true makes _apagardocumento run inside this transaction instead of opening its own.
_sucesso = _apagardocumento(_d,__c.True);
 };
if (_sucesso) { 
_bdsql.TransactionSuccessful();};
_bdsql.EndTransaction();
if (true) return _sucesso;
return false;
}
/**
 * Like _gravarhistorico but stores Tipo 0 regardless of _h.Tipo, and leaves the document in place.
 * _sucesso starts true and only an exception turns it false.
 */
public boolean  _gravarhistoricoencf(ss.prod.starter._enchistoricot _h) throws Exception{
boolean _sucesso = false;
_mensagem = "Falhou o registo no histórico de encomendas";
_sucesso = __c.True;
try {
_bdsql.BeginTransaction();
_bdsql.ExecNonQuery2("INSERT INTO DocHistoria (CodDoc, NumDoc, DtDoc, NumLinhas, TotDoc, Forn, Notas, Tipo)  VALUES (?, ?, ?, ?, ?, ?, ?, ?);",__c.ArrayToList(new Object[]{(Object)(_h.CodDoc),(Object)((long) (_h.NumDoc)),(Object)(_h.DtDoc),(Object)(_h.NumL),(Object)(_h.TotDoc),(Object)(_h.Forn),(Object)(_h.Notas),(Object)(0)}));
 } 
       catch (Exception e6) {
			ba.setLastException(e6);
__c.LogImpl("348168978","Erro ao gravar histórico: "+__c.LastException(getActivityBA()).getMessage(),0);
_mensagem = "Erro ao gravar histórico: "+__c.LastException(getActivityBA()).getMessage();
_sucesso = __c.False;
 };
if (_sucesso) { 
_bdsql.TransactionSuccessful();};
_bdsql.EndTransaction();
if (true) return _sucesso;
return false;
}
/**
 * Adds a line under _iddoc (the line's own IdDoc field is not used) and returns the new IdLin, or
 * -1. For example, _iddoc 0 returns -1 at once with "Documento sem ID". Unlike _gravarcabecalho,
 * the new id is not written back into _l.
 */
public long  _gravarlinha(long _iddoc,starter._docdetailt _l,boolean _transetransacao) throws Exception{
long _idlin = 0L;
long _novoid = 0L;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _a = null;
_mensagem = "Documento sem ID";
_idlin = (long) (-1);
if (__c.Not(_iddoc>0)) {
if (true) return _idlin;};
_mensagem = "";
if (__c.Not(_transetransacao)) {
_bdsql.BeginTransaction();};
try {
// The pr1 to pr4 columns come before DtHrLin in the column list, and the bound values follow that
// same order.
_bdsql.ExecNonQuery2("INSERT INTO DocDetail (IdDoc, NumLin, IdProduto, RefProduto, DescProduto, ObsLin, QtLin, UNLin,  PrLin, DE1, DE2, DE3, DE4, DE5, Iva, pr1, pr2, pr3, pr4, DtHrLin) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);",__c.ArrayToList(new Object[]{(Object)(_iddoc),(Object)(_l.NumLin),(Object)(_l.IdProduto),(Object)(_l.RefProduto),(Object)(_l.DescProduto),(Object)(_l.ObsLin),(Object)(_l.QtLin),(Object)(_l.UNLin),(Object)(_l.PrLin),(Object)(_l.DE1),(Object)(_l.DE2),(Object)(_l.DE3),(Object)(_l.DE4),(Object)(_l.DE5),(Object)(_l.Iva),(Object)(_l.pr[(int) (0)]),(Object)(_l.pr[(int) (1)]),(Object)(_l.pr[(int) (2)]),(Object)(_l.pr[(int) (3)]),(Object)(_l.DtHrLin)}));
_a = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_a = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_a = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(),_bdsql.ExecQuery("SELECT last_insert_rowid() AS IdLin;"));
_a.NextRow();
_novoid = _a.GetLong("IdLin");
_a.Close();
if (__c.Not(_transetransacao)) {
_bdsql.TransactionSuccessful();};
// The id is assigned only after every step succeeded. An exception therefore leaves -1 as the
// result.
_idlin = _novoid;
 } 
       catch (Exception e20) {
			ba.setLastException(e20);
__c.LogImpl("347120421","Erro ao adicionar Linha: "+__c.LastException(getActivityBA()).getMessage(),0);
_mensagem = "Erro ao adicionar Linha: "+__c.LastException(getActivityBA()).getMessage();
 };
if (__c.Not(_transetransacao)) {
_bdsql.EndTransaction();};
if (true) return _idlin;
return 0L;
}
/**
 * innerInitialize runs first because _class_globals replaces _bdsql with a new SQL object.
 * Swapping these two steps would discard the caller's connection.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _conn) throws Exception{
innerInitialize(_ba);
_bdsql = _conn;
_erro = __c.False;
_mensagem = "";
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
