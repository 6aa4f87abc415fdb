package ss.prod;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.SQL;

/**
 * Carries one stock movement in its m_ fields, which the caller fills before calling a faz method.
 * Each faz method returns true on success. On a handled failure it returns false with _m_msgerro
 * set. On an exception it records the error under its own code and returns false.
 */
public class clsstock extends B4AClass.ImplB4AClass implements BA.SubDelegator{

    public SQL _objsql = null;
    public String _m_msgerro = "";
    public boolean _m_actexi = false;
    public boolean _m_actqt = false;
    public boolean _m_actvalor = false;
    public boolean _m_anular = false;
    public long _m_armazemid = 0L;
    public boolean _m_creditoarmoff = false;
    public String _m_data = "";
    public long _m_entidade = 0L;
    public boolean _m_existencianegativa = false;
    public boolean _m_fazmovarmazem = false;
    public boolean _m_gerestock = false;
    public long _m_linactual = 0L;
    public long _m_linproc = 0L;
    public long _m_loteid = 0L;
    public int _m_oplotes = 0;
    public double _m_preco = 0.0;
    public boolean _m_procreserva = false;
    public boolean _m_procstock = false;
    public long _m_produto = 0L;
    public String _m_refproduto = "";
    public boolean _m_temarmazens = false;
    public double _m_valorliq = 0.0;
    public double _m_qt = 0.0;
    public int _enumoplt_devcliente = 0;
    public int _enumoplt_saida = 0;

/**
 * The product row is changed first. The warehouse row is changed only after that succeeds, and
 * only when _m_fazmovarmazem is set.
 */
public boolean _fazentradaexterior() throws Exception{
try {
		boolean _result = false;
		String _sq1 = "";
		String _sq2 = "";
// Cancelling gives the quantity back to the external stock; otherwise it is taken from it
if (_m_anular) { 
_sq1 = " UPDATE Produto SET ExportProduto = 0, QtExtProduto = QtExtProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sq2 = "UPDATE ArmProd SET QtExtProduto = QtExtProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
 }else {
_sq1 = " UPDATE Produto SET ExportProduto = 0, QtExtProduto = QtExtProduto - "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND QtExtProduto >= "+rot._convertenumerosql(getActivityBA(),_m_qt);
_sq2 = " UPDATE ArmProd SET QtExtProduto = QtExtProduto - "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND QtExtProduto >= "+rot._convertenumerosql(getActivityBA(),_m_qt)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
 };
_objsql.ExecNonQuery(_sq1);
// No affected row means the product id matched nothing or, when taking stock out, the external
// quantity was below _m_qt.
if ((int) _sqlrowcount()<1) { 
_m_msgerro = "Não foi encontrado o produto ou Quantidade Inválida do produto ["+_m_refproduto+"]";
 }else {
if (_m_fazmovarmazem) { 
_objsql.ExecNonQuery(_sq2);
if ((int) _sqlrowcount()<1) { 
_m_msgerro = "PRODUTO/ARMAZEM - Não foi encontrado o produto ou Quantidade Inválida do produto ["+_m_refproduto+"]";
return _result;
 };
 };
_result = anywheresoftware.b4a.keywords.Common.True;
 };
return _result;
 } 
       catch (Exception e17) {
			ba.setLastException(e17);
_registalocalerro(1002);
return false;
 }
}
/**
 * The operation is kept in _m_oplotes and stays there after the call.
 */
public boolean _fazmovimentolote(int _operacao) throws Exception{
_m_oplotes = _operacao;
return _actualizarlote();
}
public boolean _fazprocdevcliente() throws Exception{
try {
		boolean _l_ret = false;
		boolean _actqst = false;
		String _sq0 = "";
		String _sq1 = "";
		String _sq2 = "";
_l_ret = anywheresoftware.b4a.keywords.Common.True;
// Quantities move only when requested and not while processing stock; otherwise only the return
// date and export flag change.
_actqst = ((_m_actqt) && (anywheresoftware.b4a.keywords.Common.Not(_m_procstock)));
_sq0 = rot._convertenumerosql(getActivityBA(),_m_qt);
_sq1 = " SET ExportProduto = 0, DtUltDevCliProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_sq2 = " SET DtUltDevCliProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
if (_actqst) { 
// A return of 4 adds 4 to returns and to stock and takes 4 from accumulated sales.
_sq1 = _sq1+", AcQtDevCliProduto = AcQtDevCliProduto + "+_sq0+", QtStockProduto = QtStockProduto  +  "+_sq0+", AcQtVendProduto = AcQtVendProduto  -  "+_sq0;
_sq2 = _sq2+", AcQtDevCliProduto = AcQtDevCliProduto + "+_sq0+", QtStockProduto = QtStockProduto  +  "+_sq0+", AcQtVendProduto = AcQtVendProduto  -  "+_sq0;
 };
_sq1 = " UPDATE Produto "+_sq1+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sq2 = " UPDATE ArmProd "+_sq2+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
// The return may not exceed the accumulated sales, checked per warehouse or on the product
if ((_actqst) && (_m_gerestock) && (anywheresoftware.b4a.keywords.Common.Not(_m_existencianegativa))) { 
// With warehouses, and unless warehouse credit is off, the limit sits on the ArmProd update. If
// that update then finds no row, the product row has already been changed and the movement already
// inserted.
if ((_m_temarmazens) && (anywheresoftware.b4a.keywords.Common.Not(_m_creditoarmoff))) { 
_sq2 = _sq2+" AND AcQtVendProduto >= "+_sq0;
 }else {
_sq1 = _sq1+" AND AcQtVendProduto >= "+_sq0;
 };
 };
_objsql.ExecNonQuery(_sq1);
if ((int) _sqlrowcount()>0) { 
if (_m_actvalor) { 
_actualizarpmc();};
// Runs only after the product row changed; when values are updated the average cost is
// recalculated first.
_l_ret = _inserirmovqtvalor();
if ((_l_ret) && (_m_fazmovarmazem)) { 
_objsql.ExecNonQuery(_sq2);
// Exactly one warehouse row must match.
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "[PRODUTO/ARMAZEM] - Acumulados de Vendas inferiores aos da devolução de ["+_m_refproduto+"]";
_l_ret = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 }else {
_m_msgerro = "Acumulados de Vendas inferiores aos da devolução de ["+_m_refproduto+"]";
_l_ret = anywheresoftware.b4a.keywords.Common.False;
 };
// A lot movement needs a quantity update outside stock processing and a nonzero lot id.
if (_l_ret && _m_actqt && anywheresoftware.b4a.keywords.Common.Not(_m_procstock) && _m_loteid!=0L) { 
_l_ret = _fazmovimentolote(_enumoplt_devcliente);
 };
return _l_ret;
 } 
       catch (Exception e47) {
			ba.setLastException(e47);
_registalocalerro(7801);
return false;
 }
}
public boolean _fazpropostacliente() throws Exception{
boolean _result = false;
String _sql1 = "";
try { 
// Without the Encomendas setting nothing is written and the call still succeeds.
if (starter._appdados.Encomendas) { 
// Client proposals are stored with TipoMovPro 1; supplier proposals use 2.
_sql1 = "INSERT INTO MovimentoPro ( IdLinhaDoc, IdProduto, QtMovPro, QtProcMovPro, TipoMovPro, IdEntidade )  VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", 0, 1, "+BA.NumberToString(_m_entidade)+" )";
_objsql.ExecNonQuery(_sql1);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "Falha ao inserir registo da proposta do produto ["+_m_refproduto+"]";
return _result;
 };
 };
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e13) {
			ba.setLastException(e13);
_registalocalerro(4001);
return false;
 }
}
public boolean _fazpropostafornecedor() throws Exception{
boolean _result = false;
String _sql1 = "";
try { 
_sql1 = "INSERT INTO MovimentoPro ( IdLinhaDoc, IdProduto, QtMovPro, QtProcMovPro, TipoMovPro, IdEntidade )  VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", 0, 2, "+BA.NumberToString(_m_entidade)+" )";
_objsql.ExecNonQuery(_sql1);
if ((int) _sqlrowcount()==1) { 
_result = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "Falha ao inserir registo de proposta do produto ["+_m_refproduto+"]";
 };
return _result;
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
_registalocalerro(4002);
return false;
 }
}
public boolean _fazreqentrada() throws Exception{
boolean _result = false;
String _sql1 = "";
try { 
// Style 120 cut to ten characters keeps only the yyyy-mm-dd part of the server date, for both
// Registo and ControloData.
_sql1 = "INSERT INTO ProcessoIN ( IdLinhaDoc, IdLinhaProc, IdProduto,  QtIN,  Registo, ControloData, ControloUser )  VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_linproc)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", CONVERT(NVARCHAR(10),GETDATE(),120) , CONVERT(NVARCHAR(10),GETDATE(),120) , "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+")";
_objsql.ExecNonQuery(_sql1);
if ((int) _sqlrowcount()==1) { 
_result = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "Falha ao inserir entrada de serviço do produto ["+_m_refproduto+"]";
 };
return _result;
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
_registalocalerro(2004);
return false;
 }
}
public boolean _fazreqsaida() throws Exception{
boolean _result = false;
String _sql1 = "";
try { 
_sql1 = "INSERT INTO ProcessoOUT ( IdLinhaDoc, IdLinhaProc, Idproduto,  QtOut, QtProcOut, EstadoOut,  Registo, ControloData, ControloUser )  VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_linproc)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", 0, 0 , CONVERT(NVARCHAR(10),GETDATE(),120) , CONVERT(NVARCHAR(10),GETDATE(),120) , "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+")";
_objsql.ExecNonQuery(_sql1);
if ((int) _sqlrowcount()==1) { 
_result = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "Falha ao inserir registo da saida para serviço do produto ["+_m_refproduto+"]";
 };
return _result;
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
_registalocalerro(2003);
return false;
 }
}
public boolean _fazrequisicao() throws Exception{
boolean _result = false;
String _sql1 = "";
try { 
_sql1 = "INSERT INTO ProcessoREQ ( IdLinhaDoc, Idproduto, QtReq, QtProcReq, EstadoReq,  Registo, ControloData, ControloUser )  VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_produto)+", "+rot._convertenumerosql(getActivityBA(),_m_qt)+", 0, 0 , CONVERT(NVARCHAR(10),GETDATE(),120) , CONVERT(NVARCHAR(10),GETDATE(),120) , "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+")";
_objsql.ExecNonQuery(_sql1);
if ((int) _sqlrowcount()==1) { 
_result = anywheresoftware.b4a.keywords.Common.True;
 }else {
_m_msgerro = "Falha ao inserir registo da requisição do produto ["+_m_refproduto+"]";
 };
return _result;
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
_registalocalerro(2002);
return false;
 }
}
public boolean _fazsaida() throws Exception{
boolean _l_ret = false;
String _sq0 = "";
String _sq3 = "";
String _sq1 = "";
String _sq2 = "";
double _reservaacumulada = 0;
String _sqreservaacumulada = "";
String _sq10 = "";
String _sq11 = "";
String _sq12 = "";
_l_ret = anywheresoftware.b4a.keywords.Common.True;
try { 
_sq0 = rot._convertenumerosql(getActivityBA(),_m_preco);
_sq3 = rot._convertenumerosql(getActivityBA(),_m_valorliq);
_sq10 = rot._convertenumerosql(getActivityBA(),_m_qt);
// Existential exits write to the Exi accumulators and also reduce the purchase totals behind the
// average cost; ordinary exits write to the Out accumulators.
if ((_m_actexi)) { 
// An existential exit updates both quantity and value when neither was requested
if (anywheresoftware.b4a.keywords.Common.Not(_m_actqt) && anywheresoftware.b4a.keywords.Common.Not(_m_actvalor)) { 
// These flags stay set on the object, so the lot check at the end also sees a quantity update.
_m_actqt = anywheresoftware.b4a.keywords.Common.True;
_m_actvalor = anywheresoftware.b4a.keywords.Common.True;};
_sq1 = " SET ExportProduto = 0, DtUltExiProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_sq2 = " SET DtUltExiProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
if (_m_actqt) { 
// An exit of 5 lowers AcQtExiProduto, QtStockProduto and QtAcCompPMC by 5 each.
_sq1 = _sq1+", AcQtExiProduto = AcQtExiProduto - "+_sq10+", QtStockProduto = QtStockProduto  -  "+_sq10+", QtAcCompPMC = QtAcCompPMC - "+_sq10;
_sq2 = _sq2+", AcQtExiProduto = AcQtExiProduto - "+_sq10+", QtStockProduto = QtStockProduto  -  "+_sq10;
 };
if (_m_actvalor) { 
_sq1 = _sq1+", ValAcExiProduto = ValAcExiProduto - "+_sq3+", PUExiProduto = "+_sq0+", ValAcCompPMC = ValAcCompPMC - "+_sq3;
_sq2 = _sq2+", ValAcExiProduto = ValAcExiProduto - "+_sq3;
 };
_sq1 = " UPDATE Produto "+_sq1+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sq2 = " UPDATE ArmProd "+_sq2+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
// Without negative stock, the available quantity (minus reservations and external stock) must cover the exit
if (anywheresoftware.b4a.keywords.Common.Not(_m_existencianegativa)) { 
_reservaacumulada = _reservaacumulada();
// When processing a reservation, accumulated reservations are not deducted from the available
// quantity.
if ((_m_procreserva)) { 
_reservaacumulada = 0;};
_sqreservaacumulada = rot._convertenumerosql(getActivityBA(),_reservaacumulada);
if (_m_temarmazens) { 
// Example: stock 10, reserved 3 and external 2 leave 5, so an exit of 6 matches no row and fails.
_sq2 = _sq2+" AND ( QtStockProduto - "+_sqreservaacumulada+" - QtExtProduto ) >= "+_sq10;
 }else {
_sq1 = _sq1+" AND ( QtStockProduto - "+BA.NumberToString(_reservaacumulada)+" - QtExtProduto ) >= "+_sq10;
 };
 };
// Called before the product row is changed.
_efectuacontrolostockminimo();
_objsql.ExecNonQuery(_sq1);
// For the product row, any affected row counts as success; the warehouse row below must match
// exactly once.
if ((int) _sqlrowcount()>0) { 
if (_m_actvalor) { 
_actualizarpmc();};
_l_ret = _inserirmovqtvalor();
if ((_l_ret) && (_m_fazmovarmazem)) { 
_objsql.ExecNonQuery(_sq2);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "[PRODUTO/ARMAZEM] - Falha na actualização existencial Inicial do produto ["+_m_refproduto+"]";
_l_ret = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 }else {
_m_msgerro = "Falha na actualização exstencial Inicial do produto ["+_m_refproduto+"]";
_l_ret = anywheresoftware.b4a.keywords.Common.False;
 };
}else {
_sq11 = " SET ExportProduto = 0, DtUltOutProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
_sq12 = " SET DtUltOutProduto = "+rot._cvtextosql(getActivityBA(),_m_data);
if (_m_actqt) { 
_sq11 = _sq11+", AcQtOutProduto = AcQtOutProduto + "+_sq10+", QtStockProduto = QtStockProduto  -  "+_sq10;
_sq12 = _sq12+", AcQtOutProduto = AcQtOutProduto + "+_sq10+", QtStockProduto = QtStockProduto  -  "+_sq10;
 };
if (_m_actvalor) { 
_sq11 = _sq11+", ValAcOutProduto = ValAcOutProduto + "+_sq3+", PUOutProduto = "+_sq0;
_sq12 = _sq12+", ValAcOutProduto = ValAcOutProduto + "+_sq3+", PUOutProduto = "+_sq0;
// The cost of goods sold uses the stored average cost, read in this same statement before
// _actualizarpmc runs: 3 units at 2.5 add 7.5. Only the product row gets this total.
_sq11 = _sq11+", ValAcCVProduto = ValAcCVProduto + ( "+_sq10+" * PMCProduto ) ";
 };
_sq11 = " UPDATE Produto "+_sq11+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sq12 = " UPDATE ArmProd "+_sq12+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
if (anywheresoftware.b4a.keywords.Common.Not(_m_existencianegativa)) { 
_reservaacumulada = _reservaacumulada();
if ((_m_procreserva)) { 
_reservaacumulada = 0;};
_sqreservaacumulada = rot._convertenumerosql(getActivityBA(),_reservaacumulada);
if (_m_temarmazens) { 
_sq12 = _sq12+" AND ( QtStockProduto - "+_sqreservaacumulada+" - QtExtProduto ) >= "+_sq10;
 }else {
_sq11 = _sq11+" AND ( QtStockProduto - "+BA.NumberToString(_reservaacumulada)+" - QtExtProduto ) >= "+_sq10;
 };
 };
_efectuacontrolostockminimo();
_objsql.ExecNonQuery(_sq11);
if ((int) _sqlrowcount()>0) { 
if (_m_actvalor) { 
_actualizarpmc();};
_l_ret = _inserirmovqtvalor();
if ((_l_ret) && (_m_fazmovarmazem)) { 
_objsql.ExecNonQuery(_sq12);
if ((int) _sqlrowcount()!=1) { 
_m_msgerro = "[PRODUTO/ARMAZEM] - Quantidade em armazem do produto ["+_m_refproduto+"] não é suficiente.";
_l_ret = anywheresoftware.b4a.keywords.Common.False;
 };
 };
}else {
_m_msgerro = "Quantidade em armazem do produto ["+_m_refproduto+"] não é suficiente.";
_l_ret = anywheresoftware.b4a.keywords.Common.False;
 };
 };
// A lot movement is attempted only after every stock update succeeded.
if (_l_ret) { 
if (_m_actqt && anywheresoftware.b4a.keywords.Common.Not(_m_procstock) && _m_loteid!=0L) { 
_l_ret = _fazmovimentolote(_enumoplt_saida);
 };
 };
return _l_ret;
 } 
       catch (Exception e118) {
			ba.setLastException(e118);
_registalocalerro(1013);
return false;
 }
}
public boolean _fazsaidaexterior() throws Exception{
try {
		boolean _result = false;
		String _sq1 = "";
		String _sq2 = "";
// An exit adds to the external stock; cancelling it takes the quantity back
if (anywheresoftware.b4a.keywords.Common.Not(_m_anular)) { 
_sq1 = " UPDATE Produto SET ExportProduto = 0, QtExtProduto = QtExtProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_sq2 = "UPDATE ArmProd SET QtExtProduto = QtExtProduto + "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
 }else {
// Cancelling cannot take the external quantity below zero; the guard makes the update match no row
// instead.
_sq1 = " UPDATE Produto SET ExportProduto = 0, QtExtProduto = QtExtProduto - "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND QtExtProduto >= "+rot._convertenumerosql(getActivityBA(),_m_qt);
_sq2 = " UPDATE ArmProd SET QtExtProduto = QtExtProduto - "+rot._convertenumerosql(getActivityBA(),_m_qt)+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" AND QtExtProduto >= "+rot._convertenumerosql(getActivityBA(),_m_qt)+" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
 };
_objsql.ExecNonQuery(_sq1);
if ((int) _sqlrowcount()<1) { 
_m_msgerro = "Não foi encontrado o produto ou Quantidade Inválida do produto ["+_m_refproduto+"]";
 }else {
if (_m_fazmovarmazem) { 
_objsql.ExecNonQuery(_sq2);
if ((int) _sqlrowcount()<1) { 
_m_msgerro = "PRODUTO/ARMAZEM - Não foi encontrado o produto ou Quantidade Inválida do produto ["+_m_refproduto+"]";
return _result;
 };
 };
_result = anywheresoftware.b4a.keywords.Common.True;
 };
return _result;
 } 
       catch (Exception e17) {
			ba.setLastException(e17);
_registalocalerro(1003);
return false;
 }
}
}
