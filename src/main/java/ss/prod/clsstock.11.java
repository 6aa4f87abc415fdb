package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.SQL;

public class clsstock extends B4AClass.ImplB4AClass implements BA.SubDelegator {
public SQL _objsql = null;
public String _sql_lp = "";
public String _sql_td = "";
public String _m_msgerro = "";
public List _merros = null;
public long _m_armazemid = 0L;
public long _m_entidade = 0L;
public int _m_linha = 0;
public long _m_loteid = 0L;
public long _m_produto = 0L;
public int _m_tipoentidade = 0;
public int _m_nlinhaserro = 0;
public double _m_qt = 0;
public List _arraydocs = null;
/**
 * One error record per document line: the line number, the line id and an error code.
 */
public static class _errolinha{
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
      return BA.TypeToString(this, false);}
}
/**
 * Clears the error list and keeps the count at zero to match it.
 */
public String  _limparlinhaserro() throws Exception{
_merros.Clear();
_m_nlinhaserro = 0;
return "";
}
/**
 * Undoes the processing recorded against the current line. Returns true only when every row and
 * the final cleanup succeed, and stops at the first failure.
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
_rs = _objsql.ExecQuery2(_sql_lp,Common.ArrayToList(new Object[]{(Object)(_getlinactual())}));
if (Common.Not(_rs.NextRow())) { 
_rs.Close();
 }else {
_idtipodoc = _rs_long(_rs,"IdTipoDoc");
_rst = _objsql.ExecQuery2(_sql_td,Common.ArrayToList(new Object[]{(Object)(_idtipodoc)}));
// With no type row, requisition and op both become 0. The type error is only raised later, and
// only if the document gets reopened.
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
while (_maislinhas && _error) {
_tipoorigem = _rs_int(_rs,"TipoOrigem");
_qt = _rs_dbl(_rs,"QtProc");
_linid = _rs_long(_rs,"IdLinOrigem");
_docid = _rs_long(_rs,"IdDocOrigem");
_armazemid = _rs_long(_rs,"IdArmazemLinhaDoc");
_tipodocproc = _rs_int(_rs,"TipoDocProc");
// The absolute quantity is added before the status check, so a row that is then rejected is still
// counted in the processed total.
_setqtproc(_getqtproc()+Common.Abs(_qt));
// processing already exported: stop
if (_rs_int(_rs,"StatusProc")!=1) { 
_m_msgerro = "Foram encontrados processamento já exportados...";
_error = false;
// Setting _error to false ends the loop here, since continue goes back to the while test and skips
// NextRow. So the first exported row stops the undo, and earlier rows stay reversed.
continue;
 };
_data = _rs_str(_rs,"DataReserva").trim();
// Lines whose ProcLinhaDoc is 3 only get their spent quantity reduced. The two updates below run
// only when no such row matched.
_sql = "UPDATE LinhaDocumento  SET QuantGastaLinhaDoc = QuantGastaLinhaDoc - "+rot._convertenumerosql(getActivityBA(),_qt)+" WHERE IdLinhaDoc = "+BA.NumberToString(_linid)+" AND ProcLinhaDoc = 3";
_objsql.ExecNonQuery(_sql);
if (_sqlrowcount()<1L) { 
_sql = "UPDATE LinhaDocumento  SET QuantGastaLinhaDoc = QuantGastaLinhaDoc - "+rot._convertenumerosql(getActivityBA(),_qt)+", ProcLinhaDoc = CASE WHEN D.JaProcDoc = 3 THEN 3 ELSE 0 END  FROM LinhaDocumento AS L  INNER JOIN Documento AS D ON L.IdDocumento = D.IdDocumento  WHERE IdLinhaDoc = "+BA.NumberToString(_linid);
_objsql.ExecNonQuery(_sql);
// This must run after the subtraction above, because it tests the already reduced
// QuantGastaLinhaDoc. A line that still has spent quantity goes back to state 1, unless its
// document is in state 3.
_sql = "UPDATE LinhaDocumento  SET ProcLinhaDoc = CASE WHEN D.JaProcDoc = 3 THEN 3 ELSE 1 END  FROM LinhaDocumento AS L  INNER JOIN Documento AS D ON L.IdDocumento = D.IdDocumento  WHERE IdLinhaDoc = "+BA.NumberToString(_linid)+" AND QuantGastaLinhaDoc > 0";
_objsql.ExecNonQuery(_sql);
 };
_sql = "UPDATE Documento";
_sql = _sql+"  SET JaProcDoc = 0, DataFimDocumento = ''";
_sql = _sql+"  WHERE IdDocumento = "+BA.NumberToString(_docid)+" AND JaProcDoc <> 3";
_objsql.ExecNonQuery(_sql);
// The type, requisition and order steps below run only when the document was actually reopened. A
// document in state 3 skips them, and so does an unknown type.
if (_sqlrowcount()>0L) { 
// The reopened document is marked partly processed (1) when any of its product lines below 3 still
// has a nonzero spent total.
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
// Requisition 2 updates ProcessoREQ and 3 updates ProcessoOUT. Other values above 1 change neither
// table.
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
_sql = "UPDATE ProcessoREQ SET EstadoReq = 1 WHERE IdLinhaDoc = "+BA.NumberToString(_linid)+" AND QtProcReq > 0";
_objsql.ExecNonQuery(_sql);
 }else {
_m_msgerro = "Falha ao actualizar Registo de Processamento da requisicao de ["+_getrefproduto()+"]";
_error = false;
 };
 };
 }else if (_op==12) { 
_error = _reporacumuladosencomendas(_qt,_armazemid,_tipodocproc,_linid,_data);
_sql = "UPDATE MovimentoEnc SET QtProcMovEnc = QtProcMovEnc - "+rot._convertenumerosql(getActivityBA(),_qt)+" WHERE IdLinhaDoc = "+BA.NumberToString(_linid);
_objsql.ExecNonQuery(_sql);
// no order movement yet: create it from the document line
if (_sqlrowcount()<1L) { 
// QtProc is copied from the line's QuantGastaLinhaDoc after the subtraction above has been
// applied.
_sql = "INSERT INTO MovimentoEnc (IdLinhaDoc, IdProduto, QtMovEnc, QtProcMovEnc, TipoMovEnc, IdEntidade)  SELECT IdLinhaDoc, IdProduto, QuantLinhaDoc, QuantGastaLinhaDoc AS QtProc, "+BA.NumberToString(_gettipoentidade())+" AS Tipo, "+BA.NumberToString(_getentidade())+" AS EntID  FROM LinhaDocumento WHERE IdLinhaDoc = "+BA.NumberToString(_linid);
_objsql.ExecNonQuery(_sql);
if (_sqlrowcount()!=1L) { 
_m_msgerro = "Falha ao Inserir Registo de Processamento da Encomenda de ["+_getrefproduto()+"]";
_error = false;
 };
 };
 };
// Origin type 15 always fails, and only after all the updates for its row have been applied.
if (_error && _tipoorigem==15) { 
_m_msgerro = "Registo de facturação do GPAC não implementado...";
_error = false;
 };
 };
_maislinhas = _rs.NextRow();
 }
_rs.Close();
if (_error) { 
_sql = "DELETE FROM Processa WHERE IdLinDestino = "+BA.NumberToString(_getlinactual());
_objsql.ExecNonQuery(_sql);
// Deleting zero Processa rows counts as a failure.
if (_sqlrowcount()<1L) { 
_m_msgerro = "REGISTOS DE PROCESSAMENTOS NÃO ELIMINADOS.";
_error = false;
 };
 };
 };
// When the first query returns no rows, _error is still true. The origin links are then cleared
// and the method returns true.
if (_error) { 
_sql = "UPDATE LinhaDocumento ";
_sql = _sql+" SET IdlinOrigem = 0, LinProcOrigem = 0, DescDocOrigem = '', "+" IdDocOrigem = 0, QtProcOrigem = 0 "+" WHERE IdLinOrigem = "+BA.NumberToString(_getlinactual());
_objsql.ExecNonQuery(_sql);
 };
return _error;
 } 
       catch (Exception e) {
			// Updates already made before the exception are not undone here.
			ba.setLastException(e);
// Any exception makes the method return false.
_registalocalerro((int) (1031));
return false;
 }
}
/**
 * Joins the document list with ", ". For example, A, B, C gives "A, B, C". An empty or
 * uninitialized list gives "".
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
public String  _loadvaloreserros(int _nlin,long _idlinhadoc,int _opcode) throws Exception{
clsstock._errolinha _elinha = null;
_elinha = new clsstock._errolinha();
_elinha.CodigoErro = _opcode;
_elinha.IdLin = _idlinhadoc;
_elinha.nLin = _nlin;
_merros.Add((Object)(_elinha));
// The count is kept equal to the list size after each add.
_m_nlinhaserro = _merros.getSize();
return "";
}
public boolean  _lotegocompra(boolean _refund) throws Exception{
// true when the lot was updated
boolean _error = false;
double _qt = 0;
String _sql = "";
try {
if (_insereregistoprodutoarmazemlote()) { 
if (_refund) { 
// A refund reverses the movement. For example, _m_qt 5 adds -5 to QtInLote.
_qt = _m_qt*-1.0;
 }else {
_qt = _m_qt;
 };
_sql = "UPDATE ProdutoLote "+" SET QtInLote = QtInLote + "+rot._convertenumerosql(getActivityBA(),_qt);
_sql = _sql+", IdEntidade = "+BA.NumberToString(_m_entidade);
_sql = _sql+", TipoEntLote = "+BA.NumberToString(_m_tipoentidade);
_sql = _sql+" WHERE IdLote = "+BA.NumberToString(_m_loteid)+" AND IdProduto = "+BA.NumberToString(_m_produto)+"  ";
_objsql.ExecNonQuery(_sql);
// Exactly one ProdutoLote row must change, otherwise the lot is reported as not found.
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "(C)Linha Nº"+BA.NumberToString(_m_linha)+"("+BA.NumberToString(_m_produto)+"/"+BA.NumberToString(_m_loteid)+"): Lote/edição não encontrado.";
_error = false;
 }else {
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
_registalocalerro((int) (6002));
 };
return _error;
}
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
// Returns and exits both pass the inverted refund flag to the status calls, while purchases pass
// it unchanged.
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
// Unlike the other lot updates, this accepts more than one matched row. Only zero rows is treated
// as missing.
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
public boolean  _lotegotransferencia(boolean _refund) throws Exception{
// true when the lot was moved between warehouses
boolean _error = false;
double _qt = 0;
long _armazem = 0L;
String _sql = "";
// Saves the source warehouse so the field can be put back after the destination step.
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
// Leaving the source warehouse counts as an outflow, so its status gets the inverted flag. The
// destination below gets _refund as given.
_error = _registastatuslotearmazem(Common.Not(_refund));
if (_error) { 
// destination warehouse
_m_armazemid = _m_entidade;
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
_registalocalerro((int) (6007));
 };
_m_armazemid = _armazem;
return _error;
}
}
