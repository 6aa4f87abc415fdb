package ss.prod;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;

/**
 * Holds the state of one stock line as public fields set through the set* methods, and writes
 * reservations and checks conditions against the database in objsql.
 */
public class clsstock extends B4AClass.ImplB4AClass implements BA.SubDelegator{

public anywheresoftware.b4j.objects.SQL _objsql = null;
public String _m_msgerro = "";
public boolean _m_actexi = false;
public boolean _m_actqt = false;
public boolean _m_actvalor = false;
public boolean _m_anular = false;
public long _m_armazemid = 0L;
public long _m_armazemproc = 0L;
public double _m_cambiomoeda = 0.0;
public boolean _m_cancelartudo = false;
public boolean _m_circuito = false;
public boolean _m_circuitoerro = false;
public boolean _m_composto = false;
public int _m_controlocompra = 0;
public int _m_controlomargem = 0;
public int _m_controlopvp = 0;
public int _m_controlostockminimo = 0;
public boolean _m_creditoarmoff = false;
public double _m_custosassociados = 0.0;
public String _m_data = "";
public String _m_dataentrega = "";
public String _m_dataentregaenc = "";
public double _m_desconto1 = 0.0;
public double _m_desconto2 = 0.0;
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
public double _m_margemminima = 0.0;
public Object _m_objbarra = null;
public int _m_oplotes = 0;
public int _m_opstockproc = 0;
public boolean _m_opstockprocsoqt = false;
public int _m_operacao = 0;
public int _m_operacaocomposto = 0;
public boolean _m_operacaoinventario = false;
public int _m_origemproc = 0;
public double _m_pmcvenda = 0.0;
public double _m_preco = 0.0;
public double _m_precomd = 0.0;
public double _m_precoultcomp = 0.0;
public boolean _m_precoultcompiva = false;
public double _m_precoultcompmd = 0.0;
public boolean _m_procencomenda = false;
public boolean _m_procentrega = false;
public boolean _m_procproposta = false;
public boolean _m_procreserva = false;
public boolean _m_procstock = false;
public long _m_produto = 0L;
public long _m_produtopai = 0L;
public double _m_qtassociada = 0.0;
public double _m_qtbaseproduto = 0.0;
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
public double _m_valorili = 0.0;
public double _m_valorilimd = 0.0;
public double _m_valorliq = 0.0;
public double _m_valorliqmd = 0.0;

public int _m_nlinhaserro = 0;
public double _m_qt = 0.0;
public double _m_qtproc = 0.0;
public int _opstockactual = 0;
public int _enumopstdevolucaocliente = 0;
/**
 * Error record for one document line. Initialize sets IsInitialized and zeroes the other fields.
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

/**
 * Adds the absolute value of qtagravar to the reservation for this product, warehouse, entity,
 * type and date. It updates an existing row first and inserts a row only when none matched. It
 * returns false with m_msgerro set when the write fails or touches other than one row.
 */
public boolean  _reservagravar(double _qtagravar,String _dataentrega,int _tipoentidadegravar) throws Exception{
String _rs = "";
String _dataentregasql = "";
String _agorasql = "";
long _identidaderes = 0L;
long _nlinhas = 0L;
try { _m_msgerro = "";
// without delivery dates all reservations share one fixed placeholder date
if ((_m_reservadatas==Common.True)) { 
_dataentregasql = rot._cvtextosql(getActivityBA(),_dataentrega);
 }else {
_dataentregasql = rot._cvtextosql(getActivityBA(),"9999-99-99");
 };
// Type 0 reservations are stored with entity 0, so all of them share one row per product,
// warehouse and date.
if ((_tipoentidadegravar==0)) { 
_identidaderes = (long) (0);
 }else {
_identidaderes = _m_entidade;
 };
_agorasql = rot._cvdatatextosql(getActivityBA(),DateTime.getNow());
// The quantity is bound as Abs, so a negative qtagravar still adds to QuantidadeRes. It never
// subtracts.
_rs = "UPDATE Reservas  SET QuantidadeRes = QuantidadeRes + ?, ControloData = "+_agorasql+", ControloUser = "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" WHERE DataEntregaRes = "+_dataentregasql+" AND IdprodutoRes = ? AND IdArmazemRes = ? AND IdEntidadeRes = ? AND TipoRes = ?";
_objsql.ExecNonQuery2(_rs,Common.ArrayToList(new Object[]{(Object)(Common.Abs(_qtagravar)),(Object)(_m_produto),(Object)(_m_armazemid),(Object)(_identidaderes),(Object)(_tipoentidadegravar)}));
// The row count must be read right after the UPDATE, because it only reflects the last statement
// run.
_nlinhas = _sqlrowcount();
// No matching row means this is the first reservation for that key, so it is inserted.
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
			ba.setLastException(e); _m_msgerro = BA.ObjectToString(Common.LastException(getActivityBA()));
// 1121 is the code logged for any exception while saving a reservation.
_registalocalerro((int) (1121));
if (true) return Common.False;
 };
return false;
}
/**
 * Returns the last n characters, or the whole text when it has n or fewer. For example ("ABCDE",
 * 2) gives "DE", and ("AB", 5) gives "AB".
 */
public String  _right(String _text,int _n) throws Exception{
if (_text.length()<=_n) { 
if (true) return _text;
 };
if (true) return _text.substring((int) (_text.length()-_n));
return "";
}
/**
 * A null or empty field reads as 0. Text that is not numeric makes parseDouble throw.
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
public int  _rs_int(anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs,String _nomecampo) throws Exception{
String _rts = "";
_rts = _rs_str(_rs,_nomecampo);
if ((_rts.length()==0)) { 
if (true) return (int) (0);
 }else {
// The value is parsed as a double and then cast, so "12.7" gives 12. Values beyond int range
// saturate at Integer.MAX_VALUE or MIN_VALUE.
if (true) return (int) (Double.parseDouble(_rts));
 };
return 0;
}
public long  _rs_long(anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs,String _nomecampo) throws Exception{
String _rts = "";
_rts = _rs_str(_rs,_nomecampo);
if ((_rts.length()==0)) { 
if (true) return (long) (0);
 }else {
// The value is parsed as a double, so fractional text is truncated toward zero. Integers above
// 2^53 can lose precision before the cast.
if (true) return (long) (Double.parseDouble(_rts));
 };
return 0L;
}
/**
 * Null field values come back as "", so callers only have to test the length.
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
public String  _setoperacao(int _value) throws Exception{
_m_operacao = _value;
// Operation, requisition and entity type together decide the stock operation. Changing any one of
// them recomputes opstockactual from the current values of the other two and rebuilds the
// commands.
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
// @@ROWCOUNT only reports on the statement run just before it in the same connection. Any
// statement in between changes the result.
_rs = _objsql.ExecQuery("SELECT @@ROWCOUNT AS RC");
// Stays 0 when the query returns no row.
_rotc = (long) (0);
if ((_rs.NextRow())) { 
_rotc = _rs.GetLong("RC");
 };
_rs.Close();
if (true) return _rotc;
return 0L;
}
public boolean  _usarequisicao() throws Exception{
// Only values above 0 count as using a requisition. Zero and negative values return false.
if ((_m_requisicao>0)) { 
if (true) return Common.True;
 }else {
if (true) return Common.False;
 };
return false;
}
public double  _valorcustovenda() throws Exception{
// Cost of the line at average cost: for example qt 3 at pmcvenda 2.5 gives 7.5.
if (true) return (double) (_m_qt*_m_pmcvenda);
return 0;
}
/**
 * Decides which earlier document kind this line processes by setting one of procstock,
 * procencomenda or procproposta. It returns true unless an exception occurs.
 */
public boolean  _vamosprocessaroque() throws Exception{
// These three flags are cleared first so that at most one of them ends up true.
try { _m_procstock = Common.False;
_m_procencomenda = Common.False;
_m_procproposta = Common.False;
if ((_m_fazproc)) { 
// A requisition value above 1 returns before any flag is set, so nothing is marked for processing.
if (_m_requisicao>1) { 
if (true) return Common.True;};
// With no source document, the line is processed as an order.
if (_m_docproc==0) { 
_m_procencomenda = Common.True;
 }else {
switch (_m_opstockproc) {
// Codes 0 and 10 are processed as stock. Any code other than 0, 10, 12 or 16 leaves all three
// flags false.
case 0: case 10: {
_m_procstock = Common.True;
// A quantity-only update without a value update, on a customer return, also marks the delivery as
// processed.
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
			// 1024 is the code logged when this decision throws.
			ba.setLastException(e); _registalocalerro((int) (1024));
if (true) return Common.False;
 };
return false;
}
/**
 * When the supplier has forced purchase conditions for this product, m_qt must reach at least one
 * of their quantities. Without forced conditions the purchase is allowed.
 */
public boolean  _verificarautorizacaocompra() throws Exception{
String _rs = "";
boolean _flagcondicao = false;
// the updates change nothing; they only count the matching forced purchase conditions
try { _rs = "UPDATE FornecedorCompra SET QtFornCmp = QtFornCmp  WHERE IdEntidade = "+BA.NumberToString(_m_entidade)+" AND Idproduto = "+BA.NumberToString(_m_produto)+" AND ForcaFornCmp = 1 ";
_objsql.ExecNonQuery(_rs);
if (((int) _sqlrowcount()>0)) { 
// This counts forced conditions whose minimum quantity is at most m_qt. For example, with a
// minimum of 10, qt 8 fails and qt 12 passes.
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
// No forced condition applies, so the purchase is authorized.
if (true) return Common.True;
 };
 } 
       catch (Exception e) {
			// 5004 is the code logged when the check throws. The purchase is then refused.
			ba.setLastException(e); _registalocalerro((int) (5004));
if (true) return Common.False;
 };
return false;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is recorded, but no sub is resolved by name here, so every call returns SubNotFound.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}

public boolean _actualizarlotesdoc(long _iddoc, Object _lotes, Object _lotesTabelas, int _nrlotes, long _idlin, long _idloteproc, int _qtproc) throws Exception{
// Always returns false without reading any of its arguments.
if (true) return Common.False;
return false;
}
}
