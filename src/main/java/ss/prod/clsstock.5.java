package ss.prod;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.SQL;

public class clsstock extends B4AClass.ImplB4AClass implements BA.SubDelegator{

public SQL _objsql = null;
public String _m_msgerro = "";
public boolean _m_actexi = false;
public boolean _m_actqt = false;
public boolean _m_actvalor = false;
public long _m_armazemid = 0L;
public int _m_controlocompra = 0;
public int _m_controlomargem = 0;
public int _m_controlopvp = 0;
public boolean _m_creditoarmoff = false;
public String _m_data = "";
public String _m_dataentregaenc = "";
public long _m_entidade = 0L;
public boolean _m_existencianegativa = false;
public boolean _m_fazmovarmazem = false;
public boolean _m_gerestock = false;
public long _m_linactual = 0L;
public int _m_linha = 0;
public long _m_loteid = 0L;
public double _m_preco = 0;
public boolean _m_procstock = false;
public long _m_produto = 0L;
public String _m_refproduto = "";
public boolean _m_reserva = false;
public boolean _m_temarmazens = false;
public double _m_valorliq = 0;
public double _m_qt = 0;
public int _enumoplt_devfornecedor = 0;
public int _enumoplt_entrada = 0;

// Supplier return: takes quantity and value out of the product and warehouse accumulators.
public boolean  _fazdevfornecedor() throws Exception{
boolean _x1 = false;
String _valordev = "";
String _qtdev = "";
String _sql1 = "";
String _sql2 = "";
String _sqlarm = "";
try {
_x1 = anywheresoftware.b4a.keywords.Common.False;
// Quantity columns move only for unprocessed stock with quantity updating on. Otherwise only dates
// and values change.
if (_m_actqt==anywheresoftware.b4a.keywords.Common.True && _m_procstock==anywheresoftware.b4a.keywords.Common.False) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 };
_valordev = rot._convertenumerosql(getActivityBA(),_m_valorliq);
_qtdev = rot._convertenumerosql(getActivityBA(),_m_qt);
_sql1 = " SET ExportProduto = 0, "+"DtUltDevForProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_sql2 = " SET DtUltDevForProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
// Only Produto tracks QtAcCompPMC. The ArmProd statement leaves it out.
_sql1 = _sql1+", AcQtDevForProduto = AcQtDevForProduto + "+_qtdev+", QtStockProduto = QtStockProduto - "+_qtdev+", AcQtCompProduto = AcQtCompProduto - "+_qtdev+", QtAcCompPMC = QtAcCompPMC -  "+_qtdev;
_sql2 = _sql2+", AcQtDevForProduto = AcQtDevForProduto + "+_qtdev+", QtStockProduto = QtStockProduto - "+_qtdev+", AcQtCompProduto = AcQtCompProduto - "+_qtdev;
// When value is not being updated, the quantity awaiting valuation falls with the stock.
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.False) { 
_sql1 = _sql1+", QtPorValProduto = QtPorValProduto - "+_qtdev;
_sql2 = _sql2+", QtPorValProduto = QtPorValProduto - "+_qtdev;
 };
 };
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.True) { 
_sql1 = _sql1+", ValAcCompProduto = ValAcCompProduto - "+_valordev+", ValAcCompPMC = ValAcCompPMC - "+_valordev;
_sql2 = _sql2+", ValAcCompProduto = ValAcCompProduto - "+_valordev;
// When value is being updated on processed stock, the returned quantity is added back to awaiting
// valuation. In ArmProd this happens only with warehouses and without credit-off.
if (_m_procstock==anywheresoftware.b4a.keywords.Common.True) { 
_sql1 = _sql1+", QtPorValProduto = QtPorValProduto + "+_qtdev;
if (_m_temarmazens==anywheresoftware.b4a.keywords.Common.True && _m_creditoarmoff==anywheresoftware.b4a.keywords.Common.False) { 
_sql2 = _sql2+", QtPorValProduto = QtPorValProduto + "+_qtdev;
 };
 };
 };
_sql1 = " UPDATE Produto "+_sql1+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sqlarm = " UPDATE ArmProd "+_sql2+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
// Without negative stock allowed, the update only applies when enough stock is available
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
// These guards apply only when quantities actually move (_x1 true). Value-only returns skip the
// stock checks.
if (_m_existencianegativa==anywheresoftware.b4a.keywords.Common.False && _m_gerestock==anywheresoftware.b4a.keywords.Common.True) { 
if (_m_temarmazens==anywheresoftware.b4a.keywords.Common.True) { 
// The warehouse guard is applied only to the ArmProd statement. With QtStockProduto 10 and
// QtExtProduto 4 in that warehouse, at most 6 can be returned.
_sqlarm = _sqlarm+" AND ( QtStockProduto - QtExtProduto ) >= "+_qtdev;
 };
// Either guard failing makes the Produto UPDATE match zero rows, which lands in the error branch
// below. For example, with QtAcCompPMC 3 and QtAcIniPMC 2, a return of 6 is refused.
_sql1 = _sql1+" AND ( QtAcCompPMC + QtAcIniPMC ) >= "+_qtdev+" AND ( QtStockProduto - QtExtProduto ) >= "+_qtdev;
 };
 };
// This runs before the Produto UPDATE executes, whether or not that update then succeeds.
_efectuacontrolostockminimo();
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.True && _m_gerestock==anywheresoftware.b4a.keywords.Common.True) { 
// The value guard is appended even when no quantity moves, provided stock is managed. It is added
// after the stock-minimum control has already run.
_sql1 = _sql1+" AND ( ValAcCompPMC + ValAcIniPMC ) >= "+_valordev;
 };
_objsql.ExecNonQuery(_sql1);
// Produto accepts any positive row count, while every ArmProd update below requires exactly one
// row.
if ((int) _sqlrowcount()>0) { 
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.True) { 
// PMC is recalculated only after the Produto accumulators have been changed, so it sees the new
// totals.
_actualizarpmc();
 };
_x1 = _inserirmovqtvalor();
if (_x1==anywheresoftware.b4a.keywords.Common.True && _m_fazmovarmazem==anywheresoftware.b4a.keywords.Common.True) { 
// The Produto update and movement are already written when this runs. This method does not undo
// them if the warehouse row is missing or short.
_objsql.ExecNonQuery(_sqlarm);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_x1 = anywheresoftware.b4a.keywords.Common.False;
_m_msgerro = "[P/A]:NÃO EXISTE NO ARMAZEM A QT. A DEVOLVER ["+_m_refproduto+"]";
 };
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
_x1 = _registadevolucaofornecedor();
 };
 }else {
_m_msgerro = "[P]:ACUMULADOS DE QUANTIDADE OU VALOR SÃO INFERIORES À DEVOLUÇÃO EM ["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
// A lot movement is recorded only after a successful quantity return on a line that has a lot.
if (_x1==anywheresoftware.b4a.keywords.Common.True && _m_actqt==anywheresoftware.b4a.keywords.Common.True && _m_procstock==anywheresoftware.b4a.keywords.Common.False && _m_loteid!=0) { 
_x1 = _fazmovimentolote(_enumoplt_devfornecedor);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Any exception is logged under 1007 and reported as failure, whatever was already written.
_registalocalerro((int) (1007));
return anywheresoftware.b4a.keywords.Common.False;
 };
return _x1;
}

// Customer order: updates the ordered (and optionally reserved) quantities and records the order movement.
public boolean  _fazenccliente() throws Exception{
boolean _x1 = false;
String _qtenctex = "";
String _qteniex = "";
String _sql3 = "";
try {
// With orders disabled, this is a no-op that reports success.
if (starter._appdados.Encomendas==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.True;};
// A reservation needs a real warehouse id (1 or more) when warehouses are in use. Otherwise
// nothing is written.
if (_m_temarmazens==anywheresoftware.b4a.keywords.Common.True && _m_reserva==anywheresoftware.b4a.keywords.Common.True && _m_armazemid<1) { 
_m_msgerro = "Para Efectuar RESERVAS é obrigatório indicar o Armazem. "+anywheresoftware.b4a.keywords.Common.CRLF+"Situação Detectada na Linha Nº "+BA.NumberToString(_m_linha)+" do Documento ";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 }else {
_qtenctex = " UPDATE Produto SET ExportProduto = 0, "+"AcQtEncCliproduto = AcQtEncCliproduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+", "+"DtUltEncCliProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_qteniex = " UPDATE ArmProd SET "+"AcQtEncCliproduto = AcQtEncCliproduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+", "+"DtUltEncCliProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_x1 = anywheresoftware.b4a.keywords.Common.True;
if (_m_reserva==anywheresoftware.b4a.keywords.Common.True) { 
_qtenctex = _qtenctex+", QtResProduto = QtResProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt);
_qteniex = _qteniex+", QtResProduto = QtResProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt);
// The reservation is saved before the product rows. Type 1 marks a customer reservation, and
// internal orders pass 0.
_x1 = _reservagravar(_m_qt,_m_dataentregaenc,(int) (1));
 };
// The margin/PVP check runs only when one of the controls equals exactly 1. A failure leaves both
// statements without WHERE, and they are never executed.
if (_x1==anywheresoftware.b4a.keywords.Common.True && (_m_controlomargem==1 || _m_controlopvp==1)) { 
_x1 = _margemminimapvpminimovalido();
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
_qtenctex = _qtenctex+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_qteniex = _qteniex+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
_objsql.ExecNonQuery(_qtenctex);
// Exactly one Produto row must match. Zero means the product id does not exist.
if ((int) _sqlrowcount()==1) { 
if (_m_fazmovarmazem==anywheresoftware.b4a.keywords.Common.True) { 
_objsql.ExecNonQuery(_qteniex);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "[PRODUTO/ARMAZEM] - Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 }else {
_x1 = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_m_msgerro = "Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
// TipoMovEnc is 1 for customer, 2 for supplier and 0 for internal orders. QtProcMovEnc always
// starts at 0.
_sql3 = "INSERT INTO MovimentoEnc ( IdLinhaDoc, IdProduto, QtMovEnc, QtProcMovEnc, TipoMovEnc, IdEntidade ) "+" VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", 0, 1, "+BA.NumberToString(_m_entidade)+" )";
_objsql.ExecNonQuery(_sql3);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "Falha ao inserir registo de encomenda do produto ["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_registalocalerro((int) (1005));
return anywheresoftware.b4a.keywords.Common.False;
 };
return _x1;
}

// Supplier order: checks purchase authorisation, updates the ordered quantities and records the order movement.
public boolean  _fazencfornecedor() throws Exception{
boolean _x1 = false;
String _qtenctex = "";
String _qteniex = "";
String _sql3 = "";
try {
// With purchase control off (0), authorisation is skipped. If authorisation is refused, nothing is
// written and false is returned without a message set here. This path does not check the
// Encomendas setting.
if (_m_controlocompra==0 || _verificarautorizacaocompra()==anywheresoftware.b4a.keywords.Common.True) { 
_qtenctex = " UPDATE Produto SET ExportProduto = 0, "+"AcQtEncForproduto = AcQtEncForproduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+", "+"DtUltEncForProduto = "+rot._cvtextosql(getActivityBA(),_m_data)+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_qteniex = " UPDATE ArmProd SET "+"AcQtEncForproduto = AcQtEncForproduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+", "+"DtUltEncForProduto = "+rot._cvtextosql(getActivityBA(),_m_data)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
_objsql.ExecNonQuery(_qtenctex);
if ((int) _sqlrowcount()==1) { 
// The supplier order record is written between the Produto and ArmProd updates. A failure there
// stops the warehouse update and the movement insert.
_x1 = _registaencomendafornecedor();
if (_x1==anywheresoftware.b4a.keywords.Common.True && _m_fazmovarmazem==anywheresoftware.b4a.keywords.Common.True) { 
_objsql.ExecNonQuery(_qteniex);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "[PRODUTO/ARMAZEM] - Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 }else {
_m_msgerro = "Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
// TipoMovEnc 2 identifies a supplier order movement.
_sql3 = "INSERT INTO MovimentoEnc ( IdLinhaDoc, IdProduto, QtMovEnc, QtProcMovEnc, TipoMovEnc, IdEntidade ) "+" VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", 0, 2, "+BA.NumberToString(_m_entidade)+" )";
_objsql.ExecNonQuery(_sql3);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "Falha ao inserir registo de encomenda do produto ["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
return _x1;
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Supplier order exceptions are logged under 1004.
_registalocalerro((int) (1004));
return anywheresoftware.b4a.keywords.Common.False;
 }
}

// Internal order: updates the internally ordered (and optionally reserved) quantities and records the order movement.
public boolean  _fazencinterna() throws Exception{
boolean _x1 = false;
String _qtenctex = "";
String _qteniex = "";
String _sql3 = "";
try {
if (starter._appdados.Encomendas==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.True;};
if (_m_temarmazens==anywheresoftware.b4a.keywords.Common.True && _m_reserva==anywheresoftware.b4a.keywords.Common.True && _m_armazemid<1) { 
_m_msgerro = "Para Efectuar RESERVAS é obrigatório indicar o Armazem. "+anywheresoftware.b4a.keywords.Common.CRLF+"Situação Detectada na Linha Nº "+BA.NumberToString(_m_linha)+" do Documento ";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 }else {
// Internal orders set no last-order date column.
_qtenctex = " UPDATE Produto SET ExportProduto = 0,  "+"AcQtEncIntProduto = AcQtEncIntProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt);
_qteniex = " UPDATE ArmProd SET "+"AcQtEncIntProduto = AcQtEncIntProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt);
_x1 = anywheresoftware.b4a.keywords.Common.True;
if (_m_reserva==anywheresoftware.b4a.keywords.Common.True) { 
_qtenctex = _qtenctex+", QtResProduto = QtResProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt);
_qteniex = _qteniex+", QtResProduto = QtResProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt);
// Reservation type 0 distinguishes internal reservations from customer ones (1).
_x1 = _reservagravar(_m_qt,_m_dataentregaenc,(int) (0));
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
_qtenctex = _qtenctex+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_qteniex = _qteniex+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
_objsql.ExecNonQuery(_qtenctex);
if ((int) _sqlrowcount()==1) { 
if (_m_fazmovarmazem==anywheresoftware.b4a.keywords.Common.True) { 
_objsql.ExecNonQuery(_qteniex);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "[PRODUTO/ARMAZEM] - Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 }else {
_x1 = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_m_msgerro = "Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
if (_x1==anywheresoftware.b4a.keywords.Common.True) { 
// TipoMovEnc 0 identifies an internal order movement.
_sql3 = "INSERT INTO MovimentoEnc ( IdLinhaDoc, IdProduto, QtMovEnc, QtProcMovEnc, TipoMovEnc, IdEntidade ) "+" VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", 0, 0, "+BA.NumberToString(_m_entidade)+" )";
_objsql.ExecNonQuery(_sql3);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "Falha ao inserir registo de encomenda do produto ["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Internal order exceptions are logged under 1006, and customer order exceptions under 1005.
_registalocalerro((int) (1006));
return anywheresoftware.b4a.keywords.Common.False;
 };
return _x1;
}

// Stock entry: either an initial stock (existence) or a regular entry, for product and warehouse.
public boolean  _fazentrada() throws Exception{
String _qtin = "";
String _valorini = "";
String _custoini = "";
boolean _x1 = false;
String _sql2 = "";
String _sqlarm = "";
try {
_qtin = rot._convertenumerosql(getActivityBA(),_m_qt);
_valorini = rot._convertenumerosql(getActivityBA(),_m_valorliq);
_custoini = rot._convertenumerosql(getActivityBA(),_m_preco);
// An initial stock writes the Exi columns, and a regular entry writes the In columns. Both feed
// QtStockProduto and the PMC accumulators on Produto only.
if (_m_actexi==anywheresoftware.b4a.keywords.Common.True) { 
// An initial stock without explicit flags updates both quantity and value
if (_m_actqt==anywheresoftware.b4a.keywords.Common.False && _m_actvalor==anywheresoftware.b4a.keywords.Common.False) { 
// These assignments change the instance fields, so they stay true after this call and affect any
// later call on the same object.
_m_actqt = anywheresoftware.b4a.keywords.Common.True;
_m_actvalor = anywheresoftware.b4a.keywords.Common.True;
 };
_sql2 = " SET ExportProduto = 0, DtUltExiProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_sqlarm = " SET DtUltExiProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
if (_m_actqt==anywheresoftware.b4a.keywords.Common.True) { 
_sql2 = _sql2+", AcQtExiProduto = AcQtExiProduto + "+_qtin+", QtStockProduto = QtStockProduto  +  "+_qtin+", QtAcCompPMC = QtAcCompPMC + "+_qtin;
_sqlarm = _sqlarm+", AcQtExiProduto = AcQtExiProduto + "+_qtin+", QtStockProduto = QtStockProduto  +  "+_qtin;
 };
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.True) { 
// PUExiProduto is replaced by the latest unit cost, not accumulated.
_sql2 = _sql2+", ValAcExiProduto = ValAcExiProduto + "+_valorini+", PUExiProduto = "+_custoini+", ValAcCompPMC = ValAcCompPMC + "+_valorini;
_sqlarm = _sqlarm+", ValAcExiProduto = ValAcExiProduto + "+_valorini+", PUExiProduto = "+_custoini;
 };
_sql2 = " UPDATE Produto "+_sql2+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sqlarm = " UPDATE ArmProd "+_sqlarm+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
_objsql.ExecNonQuery(_sql2);
// As with returns, any positive Produto row count counts as success.
if ((int) _sqlrowcount()>0) { 
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.True) { 
// PMC is recalculated only after the value accumulators have been increased.
_actualizarpmc();
 };
_x1 = _inserirmovqtvalor();
if (_x1==anywheresoftware.b4a.keywords.Common.True && _m_fazmovarmazem==anywheresoftware.b4a.keywords.Common.True) { 
_objsql.ExecNonQuery(_sqlarm);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "[PRODUTO/ARMAZEM] - Falha na actualização existencial Inicial do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 }else {
_m_msgerro = "Falha na actualização exstencial Inicial do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 }else {
_sql2 = " SET ExportProduto = 0, DtUltInProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_sqlarm = " SET DtUltInProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
if (_m_actqt==anywheresoftware.b4a.keywords.Common.True) { 
// This recomputes the same quantity string already built above.
_qtin = rot._convertenumerosql(getActivityBA(),_m_qt);
_sql2 = _sql2+", AcQtInProduto = AcQtInProduto + "+_qtin+", QtStockProduto = QtStockProduto  +  "+_qtin+", QtAcCompPMC = QtAcCompPMC  +  "+_qtin;
_sqlarm = _sqlarm+", AcQtInProduto = AcQtInProduto + "+_qtin+", QtStockProduto = QtStockProduto  +  "+_qtin;
 };
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.True) { 
_valorini = rot._convertenumerosql(getActivityBA(),_m_valorliq);
// PUInProduto is likewise overwritten with the latest price, while ValAcInProduto accumulates.
_sql2 = _sql2+", ValAcInProduto = ValAcInProduto + "+_valorini+", PUInProduto = "+rot._convertenumerosql(getActivityBA(),_m_preco)+", ValAcCompPMC = ValAcCompPMC + "+_valorini;
_sqlarm = _sqlarm+", ValAcInProduto = ValAcInProduto + "+_valorini+", PUInProduto = "+rot._convertenumerosql(getActivityBA(),_m_preco);
 };
_sql2 = " UPDATE Produto "+_sql2+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sqlarm = " UPDATE ArmProd "+_sqlarm+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
_objsql.ExecNonQuery(_sql2);
if ((int) _sqlrowcount()>0) { 
if (_m_actvalor==anywheresoftware.b4a.keywords.Common.True) { 
_actualizarpmc();
 };
_x1 = _inserirmovqtvalor();
if (_x1==anywheresoftware.b4a.keywords.Common.True && _m_fazmovarmazem==anywheresoftware.b4a.keywords.Common.True) { 
_objsql.ExecNonQuery(_sqlarm);
if ((int) _sqlrowcount()==1) { 
_x1 = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "[PRODUTO/ARMAZEM] - Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 }else {
_m_msgerro = "Falha na actualização da ficha do produto "+"["+_m_refproduto+"]";
_x1 = anywheresoftware.b4a.keywords.Common.False;
 };
 };
// A lot entry is made only for unprocessed stock with quantity updating on and a non-zero lot.
if (_x1==anywheresoftware.b4a.keywords.Common.True && _m_actqt==anywheresoftware.b4a.keywords.Common.True && _m_procstock==anywheresoftware.b4a.keywords.Common.False && _m_loteid!=0) { 
_x1 = _fazmovimentolote(_enumoplt_entrada);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Entry exceptions are logged under 1011.
_registalocalerro((int) (1011));
return anywheresoftware.b4a.keywords.Common.False;
 };
return _x1;
}
}
