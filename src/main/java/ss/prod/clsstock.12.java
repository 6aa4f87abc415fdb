package ss.prod;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.SQL;

/**
 * Stock posting helper. The m_* fields act as implicit inputs to each method and must be set
 * before the call. Methods return False with the reason in _m_msgerro, or log the caught exception
 * under a numeric code.
 */
public class clsstock extends B4AClass.ImplB4AClass implements BA.SubDelegator{

public anywheresoftware.b4j.objects.SQL _objsql = null;
public String _sql_ins_mov = "";
public String _m_msgerro = "";
public boolean _m_actvalor = false;
public long _m_armazemid = 0L;
public String _m_data = "";
public String _m_dataentrega = "";
public long _m_docactual = 0L;
public long _m_entidade = 0L;
public boolean _m_existencianegativa = false;
public long _m_linactual = 0L;
public long _m_linproc = 0L;
public long _m_loteid = 0L;
public double _m_preco = 0;
public boolean _m_procencomenda = false;
public long _m_produto = 0L;
public String _m_refproduto = "";
public boolean _m_reservadatas = false;
public boolean _m_semcontrolo = false;
public boolean _m_temarmazens = false;
public int _m_tipoentidade = 0;
public double _m_valorliq = 0;
public double _m_qt = 0;
public int _opstockactual = 0;
public int _enumopstcompra = 0;
public int _enumopstreqsaida = 0;
public int _enumopstreqentrada = 0;

public boolean _registamovproc(ss.prod.clsregistomov _obj) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs1 = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
try {
// Parameter order must match the placeholders in _sql_ins_mov: processed line, warehouse, product,
// entity.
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
_m_preco = _m_valorliq/(double)_qtmov;
 }else if(_m_qt>0) { 
// Uses _m_qt, not the movement quantity. For example, a value of 20 over _m_qt 5 gives 4. When
// neither condition holds, _m_preco keeps its previous value.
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
_registalocalerro(1015);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
public boolean  _registaqtprocdevolucao(long _idmov) throws Exception{
String _sql2 = "";
String _dt = "";
try {
_dt = rot._cvdatatextosql(getActivityBA(),DateTime.getNow());
// The quantity is stored as an absolute value, so a negative _m_qt of -3 is recorded as 3. Registo
// and ControloData get the same timestamp.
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
public boolean  _registarprocessamentorequisicao() throws Exception{
try {
_m_msgerro = "Processar requisição - não implementado";
if (_opstockactual==_enumopstreqsaida) { 
String _sqlact = "";
// The QtReq guard makes the update touch no row when it would overshoot. For example, QtReq 10,
// QtProcReq 7 and qt 4 gives 11, so 0 rows are updated and the call fails. EstadoReq <= 1 excludes
// lines already closed (2).
_sqlact = "UPDATE ProcessoREQ SET QtProcReq = QtProcReq + "+rot._convertenumerosql(getActivityBA(),_m_qt)+" , EstadoReq = 1  WHERE IdLinhaDoc = "+BA.NumberToString(_m_linproc)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND QtReq >= ( QtProcReq + "+rot._convertenumerosql(getActivityBA(),_m_qt)+" )  AND EstadoReq <= 1 ";
_objsql.ExecNonQuery(_sqlact);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "Falha ao actualizar processamento da requisição do produto ["+_m_refproduto+"]";
return anywheresoftware.b4a.keywords.Common.False;
 };
// Close the request line once it is fully processed
_sqlact = "UPDATE ProcessoREQ SET EstadoReq = 2  WHERE IdLinhaDoc = "+BA.NumberToString(_m_linproc)+" AND IdProduto = "+BA.NumberToString(_m_produto)+" AND QtReq = QtProcReq ";
_objsql.ExecNonQuery(_sqlact);
// Zero rows here is normal: the line is only partly processed.
_sqlrowcount();
 }else if(_opstockactual==_enumopstreqentrada || _opstockactual==_enumopstcompra) { 
String _sqlact = "";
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
_registalocalerro(2001);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
public boolean  _registastatuslote(boolean _verificasaldo) throws Exception{
String _sql1 = "";
int _nupdate = 0;
try {
if (starter._myconfiguracao._lotesclose) { 
// A lot is closed only if something came in and the balance is exactly zero. For example, in 10,
// out 8 and returned 2 closes it. A lot with nothing received stays open.
_sql1 = "UPDATE ProdutoLote  SET CloseLote = CASE WHEN  ( QtInLote > 0 AND ( QtInLote - QtOutLote - QtDevLote ) = 0  )  THEN 1 ELSE 0 END  WHERE IdLote = "+BA.NumberToString(_m_loteid)+" AND IdProduto = "+BA.NumberToString(_m_produto)+"  ";
 }else {
_sql1 = "UPDATE ProdutoLote  SET CloseLote = 0  WHERE IdLote = "+BA.NumberToString(_m_loteid)+" AND IdProduto = "+BA.NumberToString(_m_produto)+"  ";
 };
// These filters are appended to the WHERE clause. A lot with a bad balance matches no row and is
// reported as invalid stock rather than raising an error. Uncontrolled products and negative-stock
// mode skip the checks.
if (anywheresoftware.b4a.keywords.Common.Not(_m_semcontrolo) && anywheresoftware.b4a.keywords.Common.Not(_m_existencianegativa)) { 
if (_verificasaldo) { 
_sql1 = _sql1+" AND (QtInLote - QtOutLote - QtDevLote ) >= 0 ";
 };
_sql1 = _sql1+" AND QtOutLote >= 0 AND QtInLote >= 0 AND QtDevLote >= 0 ";
 };
_objsql.ExecNonQuery(_sql1);
_nupdate = (int) (_sqlrowcount());
// Exactly one row is required. More than one means duplicate lot rows. Zero means the lot is
// missing or failed the balance filters.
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
_registalocalerro(6004);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
public boolean  _registastatuslotearmazem(boolean _verificasaldo) throws Exception{
String _sql1 = "";
int _nupdate = 0;
try {
// The update only refreshes ControloData (style 120 truncated to yyyy-mm-dd). Its real purpose is
// the row count, which serves as an existence and balance check for the lot in this warehouse.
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
public boolean  _removerregistolote() throws Exception{
try {
String _sql1 = "";
// Removes every lot movement of the current line. Any count of one or more counts as success.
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
public boolean  _reporacumuladosencomendas(double _qt,long _armazem,int _reservar,long _entidadeid,String _datareserva) throws Exception{
try {
String _sqlproduto = "";
boolean _reservaok = anywheresoftware.b4a.keywords.Common.True;
List _listaprod;
List _listaarm;
// Entity types 0 and 3–5 post to the internal order total, 1 to the client total and 2 to the
// supplier total. Any other type is refused.
switch (_m_tipoentidade) {
case 0: {
// Abs makes both +1 and -1 apply the reservation, so QtResProduto moves by the same signed _qt as
// the order total.
if (anywheresoftware.b4a.keywords.Common.Abs(_reservar)==1) { 
_sqlproduto = "UPDATE Produto  SET ExportProduto = 0, AcQtEncIntProduto = AcQtEncIntProduto + ?, QtResProduto = QtResProduto + ?";
_listaprod = new List();
_listaprod.Initialize();
// Values are added in placeholder order: the quantity (twice when reserving), then product, then
// warehouse.
_listaprod.Add((Object)(_qt));
_listaprod.Add((Object)(_qt));
_m_dataentrega = _datareserva;
// The reservation is written before the product row. A failed product update returns False, but
// the reservation is already saved.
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
// Warehouse totals are updated only for a real warehouse id when warehouses are enabled.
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
// Supplier orders never reserve. They also update FornecedorProduto and return True directly, so
// _reservaok is not consulted.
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
_m_msgerro = "TENTATIVA DE ACTUALIZAR ENCOMENDAS DE ENTIDADES INTERNAS";
return anywheresoftware.b4a.keywords.Common.False;
 }
}
;
// A failed reservation surfaces only here, after all totals have been posted.
return _reservaok;
 } 
       catch (Exception e139) {
			ba.setLastException(e139);
// The exception text replaces any earlier message.
_m_msgerro = anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage();
_registalocalerro(1049);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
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
// Dates compare as yyyy-mm-dd text, so this sentinel sorts after every real date and includes all
// reservations.
_datainterv = rot._cvtextosql(getActivityBA(),"9999-99-99");};
// HAVING applies after grouping, leaving at most one summed row for this product and warehouse.
_sqlreserva = "SELECT SUM(QuantidadeRes) as TotalRes FROM Reservas  WHERE DataEntregaRes <= "+_datainterv+" GROUP BY IdprodutoRes, IdArmazemRes HAVING IdprodutoRes = "+BA.NumberToString(_m_produto)+" AND IdArmazemRes = "+BA.NumberToString(_m_armazemid);
_rs1 = _objsql.ExecQuery(_sqlreserva);
if (_rs1.NextRow() && _rs1.GetString("TotalRes")!= null) { 
_acumuladoreservas = _rs1.GetDouble("TotalRes");
 };
_rs1.Close();
return _acumuladoreservas;
 } 
       catch (Exception e25) {
			ba.setLastException(e25);
_registalocalerro(1120);
// Returns 0 both when no reservation exists and on error.
return 0;
 }
}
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
// Internal reservations (tipo 0) are keyed to entity 0 rather than the current entity.
if (_tipo==0) { 
_entid = (long) (0);}
else {
_entid = _m_entidade;};
// Unlike _reservaacumulada, the date must match exactly. Without date reservations, only rows
// stored under the sentinel date match. The update must hit exactly one row.
_sql1 = " UPDATE Reservas SET QuantidadeRes = QuantidadeRes - "+rot._convertenumerosql(getActivityBA(),anywheresoftware.b4a.keywords.Common.Abs(_qt))+", ControloData = "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+", ControloUser = "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" WHERE DataEntregaRes = "+_dvalidade+" AND IdprodutoRes = "+BA.NumberToString(_m_produto)+" AND IdArmazemRes = "+BA.NumberToString(_m_armazemid)+" AND IdEntidadeRes = "+BA.NumberToString(_entid)+" AND TipoRes = "+BA.NumberToString(_tipo);
_objsql.ExecNonQuery(_sql1);
if ((int) _sqlrowcount()==1) { 
// Drop reservations that are now empty
_sql1 = " DELETE FROM Reservas  WHERE DataEntregaRes = "+_dvalidade+" AND QuantidadeRes = 0  AND IdprodutoRes = "+BA.NumberToString(_m_produto)+" AND IdEntidadeRes = "+BA.NumberToString(_entid)+" AND IdArmazemRes = "+BA.NumberToString(_m_armazemid)+" AND TipoRes = "+BA.NumberToString(_tipo);
// Only rows at exactly zero are removed. A row driven below zero remains, and the delete count is
// not checked.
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
_registalocalerro(1123);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
}
