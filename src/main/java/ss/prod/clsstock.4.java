package ss.prod;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4j.objects.SQL;

/**
 * Stock operations for one document line. The _m_ fields must be set before each call, and every
 * statement's outcome is read through _sqlrowcount right after it runs.
 */
public class clsstock extends B4AClass.ImplB4AClass implements BA.SubDelegator{
public SQL _objsql = null;
public String _m_msgerro = "";
public boolean _m_actqt = false;
public boolean _m_actvalor = false;
public long _m_armazemid = 0L;
public int _m_controlocompra = 0;
public boolean _m_creditoarmoff = false;
public String _m_data = "";
public long _m_docactual = 0L;
public boolean _m_existencianegativa = false;
public boolean _m_fazmovarmazem = false;
public boolean _m_gerestock = false;
public long _m_linactual = 0L;
public long _m_loteid = 0L;
public boolean _m_operacaoinventario = false;
public double _m_preco = 0.0;
public boolean _m_procreserva = false;
public boolean _m_procstock = false;
public long _m_produto = 0L;
public String _m_refproduto = "";
public boolean _m_temarmazens = false;
public boolean _m_unilinear = false;
public double _m_valorliq = 0.0;
public double _m_qt = 0.0;
public int _opstockactual = 0;
public int _enumopstarmazem = 0;
public int _enumopstencomendacliente = 0;
public int _enumopstencomendafornecedor = 0;
public int _enumopstencomendainterna = 0;
public int _enumopstpropostacli = 0;
public int _enumopstpropostafor = 0;
public int _enumoplt_devcliente = 0;
public int _enumoplt_compra = 0;

public boolean  _efectuacontrolostockminimo() throws Exception{
try {
if (Common.Not(_m_procreserva) && _m_actqt) { 
// Abs makes a negative quantity also count as stock going out. For example, stock 10, reserved 3
// and quantity 5 or -5 leave 2, so the product is flagged when its reorder point or minimum is 2
// or more.
String _qt = rot._convertenumerosql(getActivityBA(),Common.Abs(_m_qt));
// No-op update: its row count tells whether the stock is at or below the reorder point or the minimum
String _whereproduto = " SET Registo = Registo  WHERE CtrStockProduto = 1 AND ( "+"( QtStockProduto - QtResproduto - "+_qt+" ) <= PontoEncProduto "+" OR "+"( QtStockProduto - QtResproduto - "+_qt+" ) <= StockMinProduto "+") "+" AND IdProduto = "+BA.NumberToString(_m_produto);
String _queryarmprod = " UPDATE ArmProd "+_whereproduto+" AND IdArmazem  = "+BA.NumberToString(_m_armazemid);
String _query = " UPDATE Produto "+_whereproduto;
_objsql.ExecNonQuery(_query);
if ((int) _sqlrowcount()>0) { 
// IdArmazem 0 marks the product-wide alert. The warehouse check below adds its own row with the
// warehouse id.
_query = " INSERT INTO EncomendaProduto "+" ( IdProduto, IdArmazem, IdLinha, IdDocumento, Registo, ControloUser, ControloData ) "+" VALUES ( "+BA.NumberToString(_m_produto)+", 0, "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_docactual)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+" ) ";
_objsql.ExecNonQuery(_query);
}
if (_m_temarmazens) { 
_objsql.ExecNonQuery(_queryarmprod);
if ((int) _sqlrowcount()>0) { 
_query = " INSERT INTO EncomendaProduto "+" ( IdProduto, IdArmazem, IdLinha, IdDocumento, Registo, ControloUser, ControloData ) "+" VALUES ( "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_m_armazemid)+", "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_docactual)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+", "+rot._cvdatatextosql(getActivityBA(),DateTime.getNow())+" ) ";
_objsql.ExecNonQuery(_query);
}
}
}
// A check that finds no shortage is not a failure; only an exception returns false.
return true;
} 
catch (Exception e) {
ba.setLastException(e);
_registalocalerro(1130);
return false;
}
}
public boolean  _escrevemov(clsregistomov _registo) throws Exception{
try {
String _query = " INSERT INTO Movimento ( IdProduto, TipoEntMov, IdEntidade, DataMov,  TipoOpMov, QtInMov, QtOutMov, PvPMov, ValInMov, ValOutMov, IdDocQtMov, IdDocValMov,  IdLinDocQtMov, IdLinDocValMov, CustoVendaMov, IntCTBMov, ControloUser, ControloData, Registo,  ActCVMov, ProcMov, IdArmazemMov, PCOpMov, IdProdPaiMov, IdLote )  VALUES ( "+BA.NumberToString(_registo._idproduto)+", "+BA.NumberToString(_registo._tipoentmov)+", "+BA.NumberToString(_registo._identidade)+", "+_registo._datamov+", "+BA.NumberToString(_registo._tipoopstock)+", "+rot._convertenumerosql(getActivityBA(),_registo._qtinmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._qtoutmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._pvpmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._valinmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._valoutmov)+", "+BA.NumberToString(_registo._iddocqtmov)+", "+BA.NumberToString(_registo._iddocvalormov)+", "+BA.NumberToString(_registo._idlindocqtmov)+", "+BA.NumberToString(_registo._idlindocvalormov)+", "+rot._convertenumerosql(getActivityBA(),_registo._custovendasmov)+", "+BA.NumberToString(_registo._intctbmov)+", "+_registo._controlouser+", "+_registo._controlodata+", "+_registo._registo+", 0, 0, "+BA.NumberToString(_registo._idarmazem)+", "+BA.NumberToString(_registo._opcomposto)+", "+BA.NumberToString(_registo._produtopai)+", "+BA.NumberToString(_registo._loteid)+") ";
_objsql.ExecNonQuery(_query);
boolean _ok = true;
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "(I31)-Falha ao adiccionar um novo movimento à Referência ["+_m_refproduto+"]";
_ok = false;
}
else if (_registo._tipoentmov==3) { 
// Entity type 3: also write the mirrored movement, with entity and warehouse and in/out swapped
_query = " INSERT INTO Movimento ( IdProduto, TipoEntMov, IdEntidade, DataMov,  TipoOpMov, QtInMov, QtOutMov, PvPMov, ValInMov, ValOutMov, IdDocQtMov, IdDocValMov,  IdLinDocQtMov, IdLinDocValMov, CustoVendaMov, IntCTBMov, ControloUser, ControloData, Registo,  ActCVMov, ProcMov, IdArmazemMov, PCOpMov, IdProdPaiMov, IDLote )  VALUES ( "+BA.NumberToString(_registo._idproduto)+", "+BA.NumberToString(_registo._tipoentmov)+", "+BA.NumberToString(_registo._idarmazem)+", "+_registo._datamov+", "+BA.NumberToString(_registo._tipoopstock)+", "+rot._convertenumerosql(getActivityBA(),_registo._qtoutmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._qtinmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._pvpmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._valoutmov)+", "+rot._convertenumerosql(getActivityBA(),_registo._valinmov)+", "+BA.NumberToString(_registo._iddocqtmov)+", "+BA.NumberToString(_registo._iddocvalormov)+", "+BA.NumberToString(_registo._idlindocqtmov)+", "+BA.NumberToString(_registo._idlindocvalormov)+", "+rot._convertenumerosql(getActivityBA(),_registo._custovendasmov)+", "+BA.NumberToString(_registo._intctbmov)+", "+_registo._controlouser+", "+_registo._controlodata+", "+_registo._registo+", 0, 0, "+BA.NumberToString(_registo._identidade)+", "+BA.NumberToString(_registo._opcomposto)+", "+BA.NumberToString(_registo._produtopai)+", "+BA.NumberToString(_registo._loteid)+") ";
_objsql.ExecNonQuery(_query);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "(I31)-Falha ao adiccionar um novo movimento à Referência ["+_m_refproduto+"]";
_ok = false;
}
}
// With unit linear on, the extra movement's result becomes the result.
return _m_unilinear && _ok ? _inseremovunidadelinear() : _ok;
} 
catch (Exception e) {
ba.setLastException(e);
_registalocalerro(1020);
return false;
}
}
public boolean  _executacomposicao() throws Exception{
if (Common.Not(_m_operacaoinventario)) { 
// BA.switchObjectToInt gives the position of the first matching value, or -1 if none match.
// Composition runs only outside inventory and for operations other than these six.
switch (BA.switchObjectToInt(_opstockactual,_enumopstarmazem,_enumopstencomendacliente,_enumopstencomendafornecedor,_enumopstencomendainterna,_enumopstpropostacli,_enumopstpropostafor)) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
 break; 
default: 
return true;
}
}
return false;
}
public boolean  _executamovimentoassociado() throws Exception{
// Order and proposal operations have no associated movement. Any other operation does, the
// warehouse operation included.
switch (BA.switchObjectToInt(_opstockactual,_enumopstencomendacliente,_enumopstencomendafornecedor,_enumopstencomendainterna,_enumopstpropostacli,_enumopstpropostafor)) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
return false;
}
return true;
}
public boolean  _fazcompra() throws Exception{
try {
boolean _ok;
// A zero purchase control skips the authorisation check.
if (_m_controlocompra==0) { 
_ok = true;}
else {
_ok = _verificarautorizacaocompra();}
if (_ok) { 
String _querytmp = rot._convertenumerosql(getActivityBA(),_m_preco);
String _querytmpartm = rot._convertenumerosql(getActivityBA(),_m_valorliq);
String _qt = rot._convertenumerosql(getActivityBA(),_m_qt);
String _query = " SET ExportProduto = 0, DtUltCompProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
String _updatesql = " SET DtUltCompProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
// The Produto and ArmProd SET clauses are built side by side. Only Produto gets ExportProduto and
// the PMC accumulators.
if (_m_actqt && Common.Not(_m_procstock)) { 
_query = _query+", AcQtCompProduto = AcQtCompProduto + "+_qt+", QtStockProduto = QtStockProduto  +  "+_qt+", QtAcCompPMC = QtAcCompPMC + "+_qt;
_updatesql = _updatesql+", AcQtCompProduto = AcQtCompProduto + "+_qt+", QtStockProduto = QtStockProduto  +  "+_qt;
// Quantity received without a value is added to QtPorValProduto, the quantity still to be valued.
if (Common.Not(_m_actvalor)) { 
_query = _query+", QtPorValProduto = QtPorValProduto + "+_qt;
_updatesql = _updatesql+", QtPorValProduto = QtPorValProduto + "+_qt;
}
}
if (_m_actvalor) { 
_query = _query+", ValAcCompProduto = ValAcCompProduto + "+_querytmpartm+", ValAcCompPMC = ValAcCompPMC + "+_querytmpartm;
_updatesql = _updatesql+", ValAcCompProduto = ValAcCompProduto + "+_querytmpartm;
// PUC takes the unit price, while the value accumulators take the net line value.
if ((_m_procstock || _m_actqt) && _m_actvalor) { 
_query = _query+", PUCProduto = "+_querytmp;
_updatesql = _updatesql+", PUCProduto = "+_querytmp;
}
// A value posted with procstock on takes that quantity off QtPorValProduto.
if (_m_procstock) { 
_query = _query+", QtPorValProduto = QtPorValProduto - "+_qt;
_updatesql = _updatesql+", QtPorValProduto = QtPorValProduto - "+_qt;
}
}
// The supplier purchase is registered before any product row is touched. If it fails, no update
// runs.
_ok = _registacomprafornecedor();
if (_ok) { 
_query = " UPDATE Produto "+_query+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_updatesql = " UPDATE ArmProd "+_updatesql+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
_objsql.ExecNonQuery(_query);
int _rowcount = (int) _sqlrowcount();
// PMC is recomputed whenever any Produto row changed, before the exactly-one-row check below can
// still reject the purchase.
if (_rowcount>0) { 
if (_m_actvalor && _m_actvalor) { 
_actualizarpmc();
}
}
if (_rowcount!=1) { 
_m_msgerro = "Falha na actualização da ficha do produto ["+_m_refproduto+"]";
_ok = false;
}else {
_ok = _inserirmovqtvalor();
if (_ok && _m_fazmovarmazem) { 
_objsql.ExecNonQuery(_updatesql);
if ((int) _sqlrowcount()<=0) { 
_m_msgerro = "[PRODUTO/ARMAZEM] - Falha na actualização da Ficha de armazem do Produto ["+_m_refproduto+"]";
_ok = false;
}
}
}
}
}
// A lot movement happens only when quantity entered stock in this call and a lot is set. Any
// earlier failure, including a refused purchase authorisation, returns false here.
return _ok && _m_actqt && Common.Not(_m_procstock) && _m_loteid!=0L ? _fazmovimentolote(_enumoplt_compra) : _ok;
} 
catch (Exception e) {
ba.setLastException(e);
_registalocalerro(1009);
return false;
}
}
public boolean  _fazdevcliente() throws Exception{
try {
boolean _actualizareqt;
if (_m_actqt && Common.Not(_m_procstock)) { 
_actualizareqt = true;}
else {
_actualizareqt = false;}
String _querytmpartm = rot._convertenumerosql(getActivityBA(),_m_valorliq);
String _qt = rot._convertenumerosql(getActivityBA(),_m_qt);
String _query = " SET ExportProduto = 0, DtUltDevCliProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
String _updatesql = " SET DtUltDevCliProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
if (_actualizareqt) { 
_query = _query+", AcQtDevCliProduto = AcQtDevCliProduto + "+_qt+", QtStockProduto = QtStockProduto  +  "+_qt+", AcQtVendProduto = AcQtVendProduto  -  "+_qt;
_updatesql = _updatesql+", AcQtDevCliProduto = AcQtDevCliProduto + "+_qt+", QtStockProduto = QtStockProduto  +  "+_qt+", AcQtVendProduto = AcQtVendProduto  -  "+_qt;
}
if (_m_actvalor) { 
_querytmpartm = rot._convertenumerosql(getActivityBA(),_m_valorliq);
_query = _query+", ValAcVendProduto = ValAcVendProduto - "+_querytmpartm;
_updatesql = _updatesql+", ValAcVendProduto = ValAcVendProduto - "+_querytmpartm;
// This uses the PMCProduto stored before the return, because _actualizarpmc only runs after this
// update. For example, returning 2 units at a PMC of 7.5 lowers ValAcCVProduto by 15.
_query = _query+", ValAcCVProduto = ValAcCVProduto - ( "+_qt+" * PMCProduto ) ";
}
_query = " UPDATE Produto "+_query+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_updatesql = " UPDATE ArmProd "+_updatesql+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
// Without negative stock, the return may not exceed the accumulated sales
if (_actualizareqt && _m_gerestock && Common.Not(_m_existencianegativa)) { 
// With warehouses on and warehouse credit not off, the guard goes on the ArmProd row. The Produto
// update is then not limited, and only the ArmProd update below can reject the return. For
// example, with accumulated sales of 4 and a return of 5, no row matches and the return is
// refused.
if (_m_temarmazens && Common.Not(_m_creditoarmoff)) { 
_updatesql = _updatesql+" AND AcQtVendProduto >= "+_qt;
}else {
_query = _query+" AND AcQtVendProduto >= "+_qt;
}
}
// The value guard applies whenever stock is managed, even where negative stock is allowed.
if (_m_actvalor && _m_gerestock) { 
if (_m_temarmazens && Common.Not(_m_creditoarmoff)) { 
_updatesql = _updatesql+" AND ValAcVendProduto >= "+_querytmpartm;
}else {
_query = _query+" AND ValAcVendProduto >= "+_querytmpartm;
}
}
_objsql.ExecNonQuery(_query);
boolean _ok;
if ((int) _sqlrowcount()>0) { 
if (_m_actvalor) { 
_actualizarpmc();}
_ok = _inserirmovqtvalor();
if (_ok && _m_fazmovarmazem) { 
_objsql.ExecNonQuery(_updatesql);
// By now the Produto row, the PMC and the movements are already written. A failed warehouse guard
// only sets the message and returns false.
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "[PRODUTO/ARMAZEM] - Acumulados de Vendas inferiores aos da devolução de ["+_m_refproduto+"]";
_ok = false;
}
}
}else {
_m_msgerro = "Acumulados de Vendas inferiores aos da devolução de ["+_m_refproduto+"]";
_ok = false;
}
return _ok && _m_actqt && Common.Not(_m_procstock) && _m_loteid!=0L ? _fazmovimentolote(_enumoplt_devcliente) : _ok;
} 
catch (Exception e) {
ba.setLastException(e);
_registalocalerro(1008);
return false;
}
}
}
