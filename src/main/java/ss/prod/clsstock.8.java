package ss.prod;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4j.objects.SQL;

/**
 * Stock bookkeeping for one document line. Callers set the _m_ fields and _opstockactual first,
 * and the methods read them as input. Failure is reported by returning false, and some methods
 * also fill _m_msgerro.
 */
public class clsstock extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public SQL _objsql = null;
    public String _m_msgerro = "";
    public boolean _m_anular = false;
    public long _m_armazemid = 0L;
    public String _m_data = "";
    public long _m_docactual = 0L;
    public long _m_docproc = 0L;
    public String _m_elementodesc = "";
    public double _m_elementodim_x = 0.0;
    public double _m_elementodim_y = 0.0;
    public double _m_elementodim_z = 0.0;
    public double _m_elementoqt = 0.0;
    public long _m_entidade = 0L;
    public boolean _m_fazmovarmazem = false;
    public long _m_linactual = 0L;
    public long _m_linproc = 0L;
    public int _m_oplotes = 0;
    public long _m_produto = 0L;
    public String _m_refproduto = "";
    public double _m_qtproc = 0.0;
    public int _opstockactual = 0;
    public int _enumopstcompra = 0;
    public int _enumopstentradainterna = 0;
    public int _enumopstdevolucaofornecedor = 0;
    public int _enumopstvenda = 0;
    public int _enumopstsaidainterna = 0;
    public int _enumopstdevolucaocliente = 0;
    public int _enumopstarmazem = 0;

/**
 * Links _m_produto to warehouse _m_entidade in ArmProd when no link exists yet. With _m_entidade
 * at zero or below, nothing is written and true is still returned.
 */
public boolean  _insereassociadoprodutoarmazem() throws Exception{
try {
if (_m_entidade>0L) { 
// The SET assigns a column to itself, so the statement changes nothing. It only serves to learn
// from the row count whether the pair already exists.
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
return true;
} 
       catch (Exception e10) {
			ba.setLastException(e10);
// The exception is kept through setLastException and 1102 is logged; the caller only sees false.
_registalocalerro(1102);
return false;
}
}
/**
 * Applies a movement of _m_elementoqt elements sized X by Y by Z to the linear stock, in the
 * direction given by _opstockactual.
 */
public boolean  _inseremovunidadelinear() throws Exception{
try {
int _movimento;
// The case index is the position of the matching value in this list: 0 armazem, 1 compra, 2
// devolucaocliente, 3 devolucaofornecedor, 4 entradainterna, 5 saidainterna, 6 venda. An unmatched
// value gives -1, which touches nothing and returns true.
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
// Only the _m_armazemid row changes in this branch; _m_entidade is not used.
long _armprinc = _m_armazemid;
// an annulment reverses the direction of the movement
if (_m_anular) { 
// Swaps 0 and 1: 1 becomes 0, and 0 becomes -1, then 1 through Abs.
_movimento--;
_movimento = (int) Common.Abs(_movimento);
}
String _qrystring;
int _rowupdt;
if (_movimento==0) { 
_qrystring = "UPDATE ProdutoLinear  SET NumElemProduto = NumElemProduto - "+rot._convertenumerosql(getActivityBA(),_m_elementoqt)+", DescElemProduto = "+rot._cvtextosql(getActivityBA(),_m_elementodesc)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND DimXProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+" AND DimYProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+" AND DimZProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+" AND IdArmazem = "+BA.NumberToString(_armprinc);
_objsql.ExecNonQuery(_qrystring);
_rowupdt = (int) (_sqlrowcount());
// Unless exactly one row matched, a new row is created already holding the negative quantity. For
// example, 3 elements out gives NumElemProduto -3.
if (_rowupdt!=1) { 
_qrystring = " INSERT INTO ProdutoLinear  ( IdProduto, IdArmazem, DescElemProduto, NumElemProduto,  DimXProduto, DimYProduto, DimZProduto,  ControloData, Registo, ControloUser )  VALUES ( "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_armprinc)+", "+rot._cvtextosql(getActivityBA(),_m_elementodesc)+", "+rot._convertenumerosql(getActivityBA(),_m_elementoqt*-1.0)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+", "+rot._cvtextosql(getActivityBA(),_m_data)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
_objsql.ExecNonQuery(_qrystring);
_rowupdt = (int) (_sqlrowcount());
}
}else {
_qrystring = " UPDATE ProdutoLinear  SET NumElemProduto = NumElemProduto + "+rot._convertenumerosql(getActivityBA(),_m_elementoqt)+", DescElemProduto = "+rot._cvtextosql(getActivityBA(),_m_elementodesc)+", ControloData = "+rot._cvtextosql(getActivityBA(),_m_data)+" WHERE Idproduto = "+BA.NumberToString(_m_produto)+" AND DimXProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+" AND DimYProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+" AND DimZProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+" AND IdArmazem = "+BA.NumberToString(_armprinc);
_objsql.ExecNonQuery(_qrystring);
_rowupdt = (int) (_sqlrowcount());
if (_rowupdt!=1) { 
_qrystring = " INSERT INTO ProdutoLinear  ( IdProduto, IdArmazem, DescElemProduto, NumElemProduto,  DimXProduto, DimYProduto, DimZProduto,  ControloData, Registo, ControloUser )  VALUES ( "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_armprinc)+", "+rot._cvtextosql(getActivityBA(),_m_elementodesc)+", "+rot._convertenumerosql(getActivityBA(),_m_elementoqt)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+", "+rot._cvtextosql(getActivityBA(),_m_data)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
_objsql.ExecNonQuery(_qrystring);
_rowupdt = (int) (_sqlrowcount());
}
}
// Only the stock row count decides the result; the MovimentoLinear write below cannot change it.
if (_rowupdt!=1) { 
_m_msgerro = "(PL-001) Falha a inserir Movimento de Unidade Lineares no produto : "+_m_refproduto;
_result = false;
}else {
_result = true;
}
if (starter._myconfiguracao._fazmovlineares) { 
if (_m_anular) { 
// An annulment removes the movement rows of this document line instead of writing a reversing
// entry.
_qrystring = "DELETE FROM MovimentoLinear  WHERE IdDoc = "+BA.NumberToString(_m_docactual)+" AND IdLinha = "+BA.NumberToString(_m_linactual)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_armprinc);
}else {
// QtMovL is signed from the direction after any swap: 5 elements out are stored as -5, and 5
// elements in as 5.
_qrystring = "INSERT INTO MovimentoLinear ( IdDoc, IdLinha, Idproduto, IdArmazem,  QtMovL, DimXMovL, DimYMovL, DimZMovL, DtMov, Registo, ControloUser )  VALUES ( "+BA.NumberToString(_m_docactual)+", "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_armprinc)+", "+rot._convertenumerosql(getActivityBA(),(_movimento==0 ? -1 : 1)*_m_elementoqt)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+", "+rot._cvtextosql(getActivityBA(),_m_data)+", CONVERT(nVarChar(10), GetDate(), 120) , "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
}
_objsql.ExecNonQuery(_qrystring);
_sqlrowcount();
}
}else {
if (_movimento==2) { 
// quantity goes into armprinc and comes out of armsecund
long _armprinc;
long _armsecund;
// Annulling a transfer swaps the roles, so the stock goes back from _m_entidade to _m_armazemid.
if (_m_anular) { 
_armprinc = _m_armazemid;
_armsecund = _m_entidade;
}else {
_armprinc = _m_entidade;
_armsecund = _m_armazemid;
}
String _qrystring = " UPDATE Configuracao  SET NumElemProduto = NumElemProduto + "+rot._convertenumerosql(getActivityBA(),_m_elementoqt)+", DescElemProduto = "+rot._cvtextosql(getActivityBA(),_m_elementodesc)+", ControloData = "+rot._cvtextosql(getActivityBA(),_m_data)+" WHERE Idproduto = "+BA.NumberToString(_m_produto)+" AND DimXProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+" AND DimYProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+" AND DimZProduto = "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+" AND IdArmazem = "+BA.NumberToString(_armprinc);
_objsql.ExecNonQuery(_qrystring);
if ((int) (_sqlrowcount())!=1) { 
_qrystring = " INSERT INTO Configuracao  ( IdProduto, IdArmazem, DescElemProduto, NumElemProduto,  DimXProduto, DimYProduto, DimZProduto, ControloData, Registo, ControloUser )  VALUES ( "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_armprinc)+", "+rot._cvtextosql(getActivityBA(),_m_elementodesc)+", "+rot._convertenumerosql(getActivityBA(),_m_elementoqt)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+", "+rot._cvtextosql(getActivityBA(),_m_data)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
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
// The giving side is subtracted from _armsecund. When no single row matched, a row is inserted at
// minus the quantity.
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
// Each transfer leaves two movement rows for the same line: +qt on the receiving warehouse and -qt
// on the giving one.
_qrystring = "INSERT INTO MovimentoLinear ( IdDoc, IdLinha, Idproduto, IdArmazem,  QtMovL, DimXMovL, DimYMovL, DimZMovL, DtMov, Registo, ControloUser )  VALUES ( "+BA.NumberToString(_m_docactual)+", "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_armsecund)+", "+rot._convertenumerosql(getActivityBA(),-1*_m_elementoqt)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_x)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_y)+", "+rot._convertenumerosql(getActivityBA(),_m_elementodim_z)+", "+rot._cvtextosql(getActivityBA(),_m_data)+", CONVERT(nVarChar(10), GetDate(), 120) , "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
}
_objsql.ExecNonQuery(_qrystring);
_sqlrowcount();
}
}
// A transfer or an unknown operation returns true whatever the row counts were.
_result = true;
}
return _result;
} 
       catch (Exception e) {
			ba.setLastException(e);
_registalocalerro(1029);
return false;
}
}
/**
 * Records that _m_qtproc of line _m_linproc in document _m_docproc was processed into line
 * _m_linactual of _m_docactual. StatusProc is always written as 1, and _tipodoc goes to
 * TipoDocProc.
 */
public boolean  _insereregistoprocessamento(int _tipodoc) throws Exception{
boolean _result = false;
try {
String _utilizador = rot._cvtextosql(getActivityBA(),starter._appuser.Codigo);
String _agora = rot._cvdatatextosql(getActivityBA(),DateTime.getNow());
String _qrystring = "INSERT INTO Processa ( IdDocOrigem, IdDocDestino, IdLinOrigem, IdLinDestino,  QtProc, ControloUser, ControloData, Registo, StatusProc, TipoDocProc )  VALUES ("+BA.NumberToString(_m_docproc)+","+BA.NumberToString(_m_docactual)+", "+BA.NumberToString(_m_linproc)+", "+BA.NumberToString(_m_linactual)+", "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+", "+_utilizador+", "+_agora+", "+_agora+", 1,"+BA.NumberToString(_tipodoc)+"  )";
_objsql.ExecNonQuery(_qrystring);
// Exactly one inserted row counts as success. Otherwise _m_msgerro names the line and false is
// returned.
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
 * Ensures the ArmProd link between _m_produto and _m_armazemid exists and sets _m_fazmovarmazem.
 * The check fails only when both the warehouse id and _m_oplotes are zero or below, and even then
 * true is returned with _m_msgerro set.
 */
public boolean  _insereregistoprodutoarmazem() throws Exception{
SQL.ResultSetWrapper _rsp = null;
int _q = 0;
try {
// With _m_oplotes above zero, the lookup below still runs using whatever _m_armazemid holds.
if ((_m_armazemid<=0L) && (_m_oplotes<=0)) { 
_m_fazmovarmazem = false;
_m_msgerro = "Falha no ID do armazem...";
}else {
_m_fazmovarmazem = true;
_rsp = new SQL.ResultSetWrapper();
_rsp = _objsql.ExecQuery2("SELECT COUNT(*) AS NumRegistos FROM ArmProd WHERE IdProduto = ? AND IdArmazem = ?",Common.ArrayToList(new Object[]{(Object)(_m_produto),(Object)(_m_armazemid)}));
if (_rsp.NextRow()) { 
_q = _rsp.GetInt("NumRegistos");
}
_rsp.Close();
// An empty result leaves the count at 0, which also leads to the insert.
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
return true;
}
}
}
