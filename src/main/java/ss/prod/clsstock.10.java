package ss.prod;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4j.objects.SQL;

/**
 * Stock posting for one document line. Callers fill the _m_ fields before calling; the methods
 * read and overwrite them as shared state.
 */
public class clsstock extends B4AClass.ImplB4AClass implements BA.SubDelegator{
public SQL _objsql = null;
public String _m_msgerro = "";
public long _m_armazemproc = 0L;
public int _m_controlocompra = 0;
public int _m_controlomargem = 0;
public int _m_controlopvp = 0;
public int _m_controlostockminimo = 0;
public double _m_custosassociados = 0;
public String _m_data = "";
public String _m_dataentrega = "";
public long _m_docproc = 0L;
public clsprocessa _m_docprocessados = null;
public long _m_entidade = 0L;
public boolean _m_existencianegativa = false;
public boolean _m_fazmovarmazem = false;
public boolean _m_fazproc = false;
public boolean _m_gerestock = false;
public long _m_idassociado = 0L;
public long _m_linproc = 0L;
public int _m_linha = 0;
public long _m_loteid = 0L;
public double _m_margemminima = 0;
public int _m_operacaocomposto = 0;
public double _m_preco = 0;
public boolean _m_procencomenda = false;
public boolean _m_procentrega = false;
public boolean _m_procproposta = false;
public boolean _m_procreserva = false;
public long _m_produto = 0L;
public long _m_produtopai = 0L;
public double _m_qtassociada = 0;
public String _m_refproduto = "";
public int _m_requisicao = 0;
public boolean _m_reservaproc = false;
public boolean _m_semcontrolo = false;
public boolean _m_temarmazens = false;
public int _m_tipoentidade = 0;
public double _m_valorliq = 0;
public double _m_qt = 0;
public double _m_qtproc = 0;
public int _opstockactual = 0;
public int _m_lastopcomposto = 0;
public int _enumopstcompra = 0;
public int _enumopstentradainterna = 0;
public int _enumopstdevolucaofornecedor = 0;
public int _enumopstvenda = 0;
public int _enumopstsaidainterna = 0;
public int _enumopstdevolucaocliente = 0;
public int _enumopstsaidaexterior = 0;
public int _enumopstentradaexterior = 0;
public int _enumopstarmazem = 0;
public int _enumopstencomendacliente = 0;
public int _enumopstencomendafornecedor = 0;
public int _enumopstencomendainterna = 0;
public int _enumopstrequisicao = 0;
public int _enumopstreqsaida = 0;
public int _enumopstreqentrada = 0;
public int _enumopstencsemstock = 0;
public int _enumopstpropostacli = 0;
public int _enumopstpropostafor = 0;

public boolean  _inserirregprocessa() throws Exception{
try {
int _numprocessos = _m_docprocessados._numerodocprocessados(_m_linha);
boolean _result = true;
for (int _i = 1; _i <= _numprocessos; _i++) {
clsdocprocessa _docprocessado = new clsdocprocessa();
_docprocessado._initialize(ba);
_m_docprocessados._documentoprocessado(_m_linha,_i,_docprocessado);
_m_docproc = _docprocessado._docorigem;
_m_linproc = _docprocessado._linorigem;
_m_qtproc = _docprocessado._qtproc;
String _sql = " UPDATE LinhaDocumento  SET "+
"QuantGastaLinhaDoc = QuantGastaLinhaDoc + "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+", ProcLinhaDoc = 1 "+
" WHERE "+"IdLinhaDoc = "+BA.NumberToString(_m_linproc)+" "+
"AND QuantLinhaDoc >= QuantGastaLinhaDoc + "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+" "+
"AND ProcLinhaDoc < 2 ";
_objsql.ExecNonQuery(_sql);
// The WHERE guards make the count differ from 1 when the source line is unknown, already closed
// (ProcLinhaDoc 2) or would be consumed past QuantLinhaDoc.
if ((int) _sqlrowcount() != 1) {
_m_msgerro = "A linha N\u00ba "+BA.NumberToString(_m_linha)+" c/ informa\u00e7\u00e3o Inv\u00e1lida de Processamento";
_result = false;
} else {
// Touches the source document only when its date is later than this one (or, if checked, in another month)
_sql = "UPDATE Documento SET Registo = Registo "+
" WHERE "+"IdDocumento = "+BA.NumberToString(_m_docproc)+" "+
"AND ( DataEmiDocumento > "+rot._cvtextosql(getActivityBA(),_m_data);
if (!_m_procencomenda && !_m_procproposta && !starter._myconfiguracao._ignoramesproc) {
// With month checking on, a source document from a different month also counts as a match,
// comparing the first seven characters of both dates.
_sql = _sql+" OR SUBSTRING(DataEmiDocumento,1,7) <> "+rot._cvtextosql(getActivityBA(),rot._mid(getActivityBA(),DateTime.Date((long)(Double.parseDouble(_m_data))),1,7))+" ) ";
} else {
_sql = _sql+" )";
}
_objsql.ExecNonQuery(_sql);
// No row matched means the source document's date is acceptable, so only an empty result lets
// processing go on; a match falls to the date error below.
if ((int) _sqlrowcount() <= 0) {
// The source line is closed (state 2) only once its consumed quantity equals its ordered quantity;
// partial consumption leaves it open.
_sql = " UPDATE LinhaDocumento SET ProcLinhaDoc = 2, "+
" DtFimEncLinhaDoc = "+rot._cvtextosql(getActivityBA(),_m_data)+" "+
"WHERE IdLinhaDoc = "+BA.NumberToString(_m_linproc)+" AND QuantLinhaDoc = QuantGastaLinhaDoc ";
_objsql.ExecNonQuery(_sql);
_sqlrowcount();
_addprocessamento(_m_docproc);
if (_usarequisicao()) {
_result = _registarprocessamentorequisicao();
} else {
_m_procreserva = false;
// A reservation is released only when processing an order that was reserved; every other path uses
// 0.
int _comreserva;
if (_m_procencomenda) {
if (_m_reservaproc) {
_m_procreserva = true;
_comreserva = 1;
} else {
_m_procreserva = false;
_comreserva = 0;
}
} else {
_comreserva = 0;
}
_result = _insereregistoprocessamento(_comreserva);
if (_m_procencomenda) {
int _tipoentidade = _m_tipoentidade;
if (_tipoentidade == 1) {
_sql = " UPDATE Produto  SET "+
"ExportProduto = 0, AcQtEncCliProduto = AcQtEncCliProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
// The product-level reservation is released here together with its _reservaanular entry; the
// warehouse update below only lowers QtResProduto.
if (BA.ObjectToBoolean(Common.Abs(_comreserva))) {
_sql = _sql+", QtResProduto = QtResProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
_reservaanular(_m_qtproc,_m_dataentrega,1);
}
_sql = _sql+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() < 1) {
_m_msgerro = "Falha ao actualizar os Acumulados de Encomendas de ["+_m_refproduto+"].";
_result = false;
} else if (_m_armazemproc > 0L && _m_temarmazens) {
_sql = " UPDATE ArmProd SET "+
"AcQtEncCliProduto = AcQtEncCliProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
if (BA.ObjectToBoolean(Common.Abs(_comreserva))) {
_sql = _sql+", QtResProduto = QtResProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
}
_sql = _sql+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" "+
"AND IdArmazem = "+BA.NumberToString(_m_armazemproc);
_objsql.ExecNonQuery(_sql);
// Product totals accept any positive count, but the warehouse row must match exactly once.
if ((int) _sqlrowcount() != 1) {
_m_msgerro = "[PRODUTO/ARMAMZEM]-Falha ao actualizar os Acumulados de Encomendas de ["+_m_refproduto+"].";
_result = false;
}
}
} else if (_tipoentidade == 2) {
_sql = " UPDATE Produto  SET "+
"ExportProduto = 0, AcQtEncForProduto = AcQtEncForProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+" "+
"WHERE IdProduto = "+BA.NumberToString(_m_produto);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() < 1) {
_m_msgerro = "Falha ao actualizar os Acumulados de Encomendas de ["+_m_refproduto+"].";
_result = false;
} else {
_sql = " UPDATE FornecedorProduto SET "+
"QtEncForn = QtEncForn - "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+" "+
"WHERE Idproduto = "+BA.NumberToString(_m_produto)+" "+
"AND IdFornecedor = "+BA.NumberToString(_m_entidade);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() < 1) {
_m_msgerro = "Falha ao actualizar Encomendas Pendentes\nde Fornecedores do produto ["+_m_refproduto+"].";
_result = false;
} else if (_m_temarmazens && _m_armazemproc > 0L) {
_sql = " UPDATE ArmProd  SET "+
"AcQtEncForProduto = AcQtEncForProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+" "+
"WHERE IdProduto = "+BA.NumberToString(_m_produto)+" "+
"AND idArmazem = "+BA.NumberToString(_m_armazemproc);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() < 1) {
_m_msgerro = "[PRODUTO/ARMAZEM]-Falha ao actualizar os Acumulados de Encomendas de ["+_m_refproduto+"].";
_result = false;
}
}
}
} else {
_sql = " UPDATE Produto  SET "+
"ExportProduto = 0, AcQtEncIntProduto = AcQtEncIntProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
if (BA.ObjectToBoolean(Common.Abs(_comreserva))) {
_sql = _sql+", QtResProduto = QtResProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
_reservaanular(_m_qtproc,_m_dataentrega,0);
}
_sql = _sql+" WHERE IdProduto = "+BA.NumberToString(_m_produto);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() < 1) {
_m_msgerro = "Falha ao actualizar os Acumulados de Encomendas de ["+_m_refproduto+"].";
_result = false;
} else if (_m_armazemproc > 0L && _m_temarmazens) {
_sql = " UPDATE ArmProd  SET "+
"AcQtEncIntProduto = AcQtEncIntProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
if (BA.ObjectToBoolean(Common.Abs(_comreserva))) {
_sql = _sql+", QtResProduto = QtResProduto - "+rot._convertenumerosql(getActivityBA(),_m_qtproc);
}
_sql = _sql+" WHERE IdProduto = "+BA.NumberToString(_m_produto)+" "+
"AND IdArmazem = "+BA.NumberToString(_m_armazemproc);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() != 1) {
_m_msgerro = "[PRODUTO/ARMAMZEM]-Falha ao actualizar os Acumulados de Encomendas de ["+_m_refproduto+"].";
_result = false;
}
}
// This check comes after the order accumulators were already updated in this pass.
if (_result && BA.ObjectToBoolean(Common.Abs(_comreserva)) && _opstockactual==_enumopstarmazem) {
_m_msgerro = "TRANSF. ARMAZEM N\u00c3O PODEM PROCESSAR ENCOMENDAS COM RESERVAS";
_result = false;
}
}
if (_result) {
// Processed quantity on the order movement may not exceed its total; exactly one movement row must
// take it.
_sql = "UPDATE MovimentoEnc SET QtProcMovEnc = QtProcMovEnc + "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+" "+
"WHERE QtMovEnc >= ( QtProcMovEnc + "+rot._convertenumerosql(getActivityBA(),_m_qtproc)+" ) "+
" AND IdLinhaDoc = "+BA.NumberToString(_m_linproc);
_objsql.ExecNonQuery(_sql);
if ((int) _sqlrowcount() != 1) {
_m_msgerro = "Falha ao actualizar processamento da encomenda do ["+_m_refproduto+"].";
_result = false;
} else {
// Movements fully processed are removed.
_sql = "DELETE MovimentoEnc  WHERE QtMovEnc = QtProcMovEnc  AND IdLinhaDoc = "+BA.NumberToString(_m_linproc);
_objsql.ExecNonQuery(_sql);
_sqlrowcount();
}
}
}
}
} else {
if (!_m_procencomenda && !_m_procproposta && !starter._myconfiguracao._ignoramesproc) {
_m_msgerro = "Documento da linha N\u00ba "+BA.NumberToString(_m_linha)+" c/ data posterior \u00e0 data deste documento ou o m\u00eas n\u00e3o o mesmo";
} else {
_m_msgerro = "Documento da linha N\u00ba "+BA.NumberToString(_m_linha)+" c/ data posterior \u00e0 data deste documento";
}
_result = false;
}
}
// Without control, the first failing source stops the loop so the line can be dropped below.
if (Common.Not(_result) && _m_semcontrolo) {
break;
}
}
// Without control, a failed line is dropped from processing instead of failing the document
if (Common.Not(_result) && _m_semcontrolo) {
_m_docprocessados._eliminarlinha(_m_linha);
_m_fazproc = false;
_result = true;
}
return _result;
} catch (Exception e) {
ba.setLastException(e);
// The exception is recorded under code 1021; _m_msgerro is not set here.
_registalocalerro(1021);
return false;
}
}

public boolean  _lancarassociados() throws Exception{
try {
_m_lastopcomposto = 0;
boolean _result;
if (_m_qtassociada > 0.0 && _m_idassociado > 0L && _executamovimentoassociado()) {
// Associated costs move from the parent line to the associated product, e.g. net 100, costs 20, qt
// 4 gives net 80 and price 20.
double _valorliq = _m_valorliq - _m_custosassociados;
_m_valorliq = _valorliq;
double _qt = _m_qt;
if (_qt != 0.0) {
_m_preco = _valorliq / _qt;
} else {
_m_preco = 0.0;
}
// Saves the current line's state, restored after posting the associated product
long _produto = _m_produtopai = _m_produto;
double _preco = _m_preco;
double _qtproc = _m_qtproc;
int _controlocompra = _m_controlocompra;
int _controlomargem = _m_controlomargem;
int _controlostockminimo = _m_controlostockminimo;
int _controlopvp = _m_controlopvp;
double _margemminima = _m_margemminima;
boolean _existencianegativa = _m_existencianegativa;
boolean _gerestock = _m_gerestock;
String _refproduto = _m_refproduto;
long _loteid = _m_loteid;
// Purchase, margin and price controls are off for the associated posting; stock-minimum control
// keeps the parent's value.
_m_controlocompra = 0;
_m_controlomargem = 0;
_m_controlopvp = 0;
_m_margemminima = 0.0;
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
_rs = _objsql.ExecQuery2("SELECT P.RefProduto, P.ControlaStock, P.StockNegativo FROM Produto AS P WHERE P.IdProduto = ?",
Common.ArrayToList(new Object[]{Long.valueOf(_m_idassociado)}));
boolean _naoencontrado;
if (!_rs.NextRow()) {
_rs.Close();
_m_msgerro = "Produto associado n\u00e3o encontrado: "+BA.NumberToString(_m_idassociado);
_naoencontrado = BA.ObjectToBoolean("\t");
} else {
_naoencontrado = false;
}
if (Common.Not(_naoencontrado)) {
// Without control, the associated product is posted as not stock-managed and allowing negative
// stock, ignoring its own settings.
if (_m_semcontrolo) {
_m_gerestock = false;
_m_existencianegativa = true;
} else {
_m_gerestock = _rs.GetInt("ControlaStock") == 1;
_m_existencianegativa = _rs.GetInt("StockNegativo") == 1;
}
String _ref = _rs.GetString("RefProduto");
if (_ref == null) {
_ref = "";
}
_rs.Close();
double _qtassociada = _m_qtassociada;
if (_qtassociada != 0.0) {
// The associated product is posted at cost per unit, e.g. costs 20 over quantity 5 gives price 4.
_m_preco = _m_custosassociados / _qtassociada;
} else {
_m_preco = 0.0;
}
_m_qt = _qtassociada;
_m_valorliq = _m_custosassociados;
_m_qtproc = _qtassociada;
_m_produto = _m_idassociado;
_m_refproduto = _ref.trim();
_m_operacaocomposto = 3;
_m_lastopcomposto = 3;
_m_loteid = 0L;
_result = _lancastock();
} else {
_result = true;
}
// Price and net value go back to the reduced figures from before the associated posting, not the
// incoming ones, so the parent line keeps its net value less associated costs.
_m_preco = _preco;
_m_qt = _qt;
_m_produto = _produto;
_m_qtproc = _qtproc;
_m_valorliq = _valorliq;
_m_controlocompra = _controlocompra;
_m_controlomargem = _controlomargem;
_m_controlostockminimo = _controlostockminimo;
_m_controlopvp = _controlopvp;
_m_margemminima = _margemminima;
_m_existencianegativa = _existencianegativa;
_m_gerestock = _gerestock;
_m_refproduto = _refproduto;
_m_loteid = _loteid;
// _m_lastopcomposto is 3 only when the associated product was found and posted; the parent then
// takes composite operation 1.
if (_m_lastopcomposto != 0) {
_m_operacaocomposto = 1;
}
_m_produtopai = 0L;
} else {
_result = true;
_m_lastopcomposto = 0;
}
return _result;
} catch (Exception e) {
ba.setLastException(e);
_m_msgerro = "Erro em LancarAssociados: "+Common.LastException(getActivityBA()).getMessage();
return false;
}
}

public boolean  _lancastock() throws Exception{
boolean _temarmazens = _m_temarmazens;
boolean _resultado = true;
boolean _result;
// With warehouses, the product/warehouse record must be created first; if that fails no operation
// runs and false is returned.
if (_temarmazens) {
_result = _insereregistoprodutoarmazem();
} else {
_m_fazmovarmazem = false;
_result = true;
}
if (_result) {
// switchObjectToInt gives the position of the first argument equal to _opstockactual, so case
// numbers follow this list (0 armazem … 17 encsemstock) and no match goes to default. If two enum
// fields hold the same value, the earlier one wins.
switch (BA.switchObjectToInt(_opstockactual,_enumopstarmazem,_enumopstcompra,_enumopstdevolucaocliente,
_enumopstdevolucaofornecedor,_enumopstencomendacliente,_enumopstencomendainterna,
_enumopstencomendafornecedor,_enumopstentradaexterior,_enumopstentradainterna,
_enumopstsaidaexterior,_enumopstsaidainterna,_enumopstvenda,_enumopstrequisicao,
_enumopstreqsaida,_enumopstreqentrada,_enumopstpropostacli,_enumopstpropostafor,
_enumopstencsemstock)) {
case 0:
return _faztransfarmazem();
case 1:
_resultado = _fazcompra();
// A purchase with requisition mode 3 also posts an external entry and a requisition entry,
// stopping at the first failure.
if (_resultado && _m_requisicao == 3) {
_resultado = _fazentradaexterior();
if (_resultado) {
return _fazreqentrada();
}
}
return _resultado;
case 2:
if (_m_procentrega) {
return _fazprocdevcliente();
}
return _fazdevcliente();
case 3:
return _fazdevfornecedor();
case 4:
if (starter._appdados.Encomendas) {
return _fazenccliente();
}
_m_msgerro = "(SYS):Licen\u00e7a sem autoriza\u00e7\u00e3o para gerir Encomendas";
return false;
case 5:
if (starter._appdados.Encomendas) {
return _fazencinterna();
}
_m_msgerro = "(SYS):Licen\u00e7a sem autoriza\u00e7\u00e3o para gerir Encomendas";
return false;
case 6:
if (starter._appdados.Encomendas) {
return _fazencfornecedor();
}
_m_msgerro = "(SYS):Licen\u00e7a sem autoriza\u00e7\u00e3o para gerir Encomendas";
return false;
case 7:
return _fazentradaexterior();
// Only entity type 0 posts an internal entry; types 4 and 5 fail, and any other type leaves the
// switch returning the warehouse step's result.
case 8: {
int _tipoentidade = _m_tipoentidade;
if (_tipoentidade != 0) {
if (_tipoentidade != 4) {
if (_tipoentidade != 5) {
break;
}
_m_msgerro = "N\u00c3O DEFINIDA - ENTRADA DE OBRA";
return false;
}
_m_msgerro = "N\u00c3O DEFINIDA - ENTRADA DE PRODU\u00c7\u00c3O";
return false;
}
_result = _fazentrada();
break;
}
case 9:
return _fazsaidaexterior();
case 10: {
int _tipoentidade = _m_tipoentidade;
if (_tipoentidade != 0) {
if (_tipoentidade != 4) {
if (_tipoentidade != 5) {
break;
}
_m_msgerro = "N\u00c3O DEFINIDA - SA\u00cdDA DE OBRA";
return false;
}
_m_msgerro = "N\u00c3O DEFINIDA - SA\u00cdDA DE PRODU\u00c7\u00c3O";
return false;
}
_result = _fazsaida();
break;
}
case 11:
return _fazvenda();
case 12:
return _fazrequisicao();
case 13:
_resultado = _fazsaidaexterior();
if (_resultado) {
_resultado = _fazreqsaida();
}
return _resultado;
case 14:
_resultado = _fazentradaexterior();
if (_resultado) {
_resultado = _fazreqentrada();
}
return _resultado;
case 15:
return _fazpropostacliente();
case 16:
return _fazpropostafornecedor();
// Orders without stock post nothing beyond the warehouse record.
case 17:
return _resultado;
default:
// An error message set earlier is kept rather than replaced.
if (_m_msgerro.length() == 0) {
_m_msgerro = "Opera\u00e7\u00e3o de stock n\u00e3o definida: "+BA.NumberToString(_opstockactual);
}
return false;
}
}
_resultado = _result;
return _resultado;
}
}
