package ss.prod;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4j.objects.SQL;

public class clsstock extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public SQL _objsql = null;
    public String _m_msgerro = "";
    public boolean _m_semcontrolo = false;

/**
 * Moves stock for every product line of a document and returns true only if every line and the
 * final closing step succeed. Failures land in _m_msgerro or the per-line error values rather than
 * being thrown.
 */
public boolean _actualizarstockdoc(long _docid,ss.prod.clsnumeracao _tipodoc,ss.prod.clsprocessa _docsprocessados,int _tipoentidade,long _dataactualizacao,long _linhaid,int _requisicao,boolean _actualizarorigem,boolean _actualizarnaomovidos) throws Exception{
StringBuilderWrapper _sql = null;
SQL.ResultSetWrapper _rs = null;
int _erros = 0;
boolean _ok = false;
long _locallong = 0L;
String _lstraux = "";
double _locaaldbl = 0;
double _valorliq = 0;
double _preco = 0;
double _nel = 0;
int _localint = 0;
int _srv = 0;
int _exi = 0;
String _fordatetimedef = "";
try {
_setsimular(false);
_limparlinhaserro();
_sql = new StringBuilderWrapper();
_sql.Initialize();
_sql.Append(" SELECT D.IdEntidade, M.Idproduto, M.QuantLinhaDoc");
_sql.Append(", M.LiquidoLinhaDoc, M.IliquidoLinhaDoc, M.Desc1LinhaDoc");
_sql.Append(", M.Desc2LinhaDoc, M.LiquidoLinhaDocMd, M.IliquidoLinhaDocMd");
_sql.Append(", M.PvpLinhaDoc, M.PvpLinhaDocMd, M.NUmLinhaDoc, M.IdLinhaDoc");
_sql.Append(", M.RefProduto, M.LinProcOrigem, M.DtLimiteEncLinhaDoc");
_sql.Append(", M.IdLinOrigem, M.QtProcOrigem, M.NumElemLinhaDoc");
_sql.Append(", M.DimXLinhaDoc, M.DimYLinhaDoc, M.DimZLinhaDoc");
_sql.Append(", M.DescElemLinhaDoc, M.IdDocOrigem");
_sql.Append(", M.AEspLinhaDoc, M.IvaIncLinhaDoc, M.TotIvaLinhaDoc, M.TotIvaLinhaDocMd");
_sql.Append(", P.ControlaStock, P.StockNegativo, M.FoiResLinhaDoc");
_sql.Append(", D.IdMoedaDocumento, D.CambioDocumento, BaseMoeda.CodMoeda");
_sql.Append(", CtrPVPMinProduto, CtrMargMinProduto, MargMinProduto, CtrStockProduto, PMCProduto");
// Packs two flags into one number: TipoMovDoc 1 with TipoStockDoc 6 gives 16, which is the value
// tested when capping the processed quantity.
_sql.Append(", (10 * BT.TipoMovDoc + BT.TipoStockDoc ) AS OpStockProc");
// Any zero factor makes the result 0. For example, all four flags set to 1 with TipoStockDoc and
// ActValorDoc at 0 gives 1.
_sql.Append(", (BT.DestTipoDoc * BT.MovStockDoc * BT.TipoMovDoc * ABS(BT.TipoStockDoc-1) * ABS(BT.ActValorDoc-1) * BT.ActQuantDoc ) AS OpStockProcSoQt");
_sql.Append(", M.IdArmazemLinhaDoc AS ArmazemOrigem, LinP.IdArmazemLinhaDoc AS ArmazemProc");
_sql.Append(", Abs(LinP.FoiResLinhaDoc) As FoiReservada");
_sql.Append(", LinP.DtLimiteEncLinhaDoc as DataEntrega, P.CompostoProduto, P.QtBaseCompostoProduto");
_sql.Append(", M.CustosAdicLinhaDoc, M.IdAssLinhaDoc, M.QtAssLinhaDoc, M.IdLote");
// Padding with 50 zeros makes a short option string read as '0' instead of running past its end.
_sql.Append(", SUBSTRING(T.Extra3Doc + replicate('0',50),49,1) AS UseComposto");
_sql.Append(", T.ServicoTipoDoc AS ReqExterna");
_sql.Append(", SUBSTRING(T.OpcoesTipoDoc + replicate('0',50),10,1) AS IgnoraArmCredito");
_sql.Append(", DocP.TipoOriDocumento AS TipoOrigem, M.IdRefLinhaDoc AS RefID, M.TipoRefLinhaDoc AS TipoRef");
_sql.Append(" FROM Documento AS D");
_sql.Append(" LEFT JOIN LinhaDocumento AS M ON D.IdDocumento = M.IdDocumento");
_sql.Append(" LEFT JOIN TipoDocumento AS T ON D.IdTipoDoc = T.IdTipoDoc");
_sql.Append(" LEFT JOIN Produto AS P ON M.IdProduto = P.IdProduto");
_sql.Append(" LEFT JOIN Documento AS DocP ON M.IdDocOrigem = DocP.IdDocumento");
_sql.Append(" LEFT JOIN LinhaDocumento AS LinP ON M.IdLinOrigem = LinP.IdLinhaDoc");
_sql.Append(" LEFT JOIN TipoDocumento AS BT ON DocP.IdTipoDoc = BT.IdTipoDoc");
_sql.Append(" LEFT JOIN Moeda AS BaseMoeda ON D.IdMoedaDocumento = BaseMoeda.IdMoeda");
_sql.Append(" WHERE D.IdDocumento = ? AND M.IdProduto > 0");
if (_actualizarnaomovidos) {
_sql.Append(" AND M.JaMovStockLinhaDoc = 0");
}
_sql.Append(" ORDER BY M.NumLinhaDoc");
_rs = new SQL.ResultSetWrapper();
_rs = _objsql.ExecQuery2(_sql.ToString(),Common.ArrayToList(new Object[]{Long.valueOf(_docid)}));

if (_rs.NextRow()) {
_setactexi(_tipodoc._actexi);
_setactqt(_tipodoc._actquantidade);
_setactvalor(_tipodoc._actvalor);
_setoperacao(_tipodoc._operacaostock);
// The date format is global, so it is switched to yyyy-MM-dd only for this conversion and restored
// right after.
_fordatetimedef = DateTime.getDateFormat();
DateTime.setDateFormat("yyyy-MM-dd");
_setdata(DateTime.Date(_dataactualizacao));
DateTime.setDateFormat(_fordatetimedef);
_setdocactual(_docid);
_settipoentidade(_tipoentidade);
_setrequisicao(_tipodoc._requisicao);
_prepararprocessamento();
_setdocprocessados(_docsprocessados);

_ok = true;
_erros = 0;
// The first row was already read by the NextRow above, so the loop starts on it.
for (boolean _temlinha = true; _temlinha; _temlinha = _rs.NextRow()) {
_setentidade(_rs_int(_rs,"IdEntidade"));
_locallong = _rs_long(_rs,"IdProduto");
_locaaldbl = _rs_dbl(_rs,"QuantLinhaDoc");
_valorliq = _rs_dbl(_rs,"LiquidoLinhaDoc");
_preco = _rs_dbl(_rs,"PvpLinhaDoc");
if (_locallong>0) {
// the last two digits of AEspLinhaDoc hold the service and existence flags
_lstraux = _right("000"+BA.NumberToString(_rs_int(_rs,"AEspLinhaDoc")),3);
// "000" is prepended and the right three characters are kept, so AEspLinhaDoc 12 becomes "012",
// giving srv 1 and exi 2. Only the last three digits survive.
_exi = (int)(Double.parseDouble(_lstraux.substring(2,3)));
_srv = (int)(Double.parseDouble(_lstraux.substring(1,2)));
_settemarmazens(starter._myconfiguracao._temarmazens);
_setarmazemid(_rs_int(_rs,"ArmazemOrigem"));
_setproduto(_locallong);
_setqt(_locaaldbl);
_setloteid(_rs_long(_rs,"IdLote"));
_setqtassociada(_rs_dbl(_rs,"QtAssLinhaDoc"));
_setcustosassociados(_rs_dbl(_rs,"CustosAdicLinhaDoc"));
_setidassociado(_rs_long(_rs,"IdAssLinhaDoc"));
_setvalorliq(_valorliq);
_setpreco(_preco);
_setlinha(_rs_int(_rs,"NumLinhaDoc"));
_setlinactual(_rs_long(_rs,"IdLinhaDoc"));
_setrefproduto(_rs_str(_rs,"RefProduto").trim());
_setvalorili(_rs_dbl(_rs,"IliquidoLinhaDoc"));
_setvalorliqmd(_rs_dbl(_rs,"LiquidoLinhaDocMd"));
_setvalorilimd(_rs_dbl(_rs,"IliquidoLinhaDocMd"));
_setprecoultcompiva(_rs_int(_rs,"IvaIncLinhaDoc")==1);
_setdesconto1(_rs_dbl(_rs,"Desc1LinhaDoc"));
_setdesconto2(_rs_dbl(_rs,"Desc2LinhaDoc"));
_setprecomd(_rs_dbl(_rs,"PvpLinhaDocMd"));
_setidmoeda(_rs_int(_rs,"IdMoedaDocumento"));
_setcambiomoeda(_rs_dbl(_rs,"CambioDocumento"));
_setsiglamoeda(_rs_str(_rs,"CodMoeda").trim());
_setfazproc(_rs_int(_rs,"LinProcOrigem")==1 && _actualizarorigem);
_localint = _docsprocessados._numerodocprocessados(_getlinha());
_setorigemproc(_rs_int(_rs,"TipoOrigem"));
_setdocproc(_rs_long(_rs,"IdDocOrigem"));
_setlinproc(_rs_long(_rs,"IdLinOrigem"));
_setqtproc(_rs_dbl(_rs,"QtProcOrigem"));
_setarmazemproc(_rs_int(_rs,"ArmazemProc"));
_setopstockproc(_rs_int(_rs,"OpStockProc"));
if (_getopstockproc()==16 && _getqtproc()>_getqt()) {
_setqtproc(_getqt());
}
_setopstockprocsoqt(_rs_int(_rs,"OpStockProcSoQt")==1);
_setdataentrega(_rs_str(_rs,"DataEntrega").trim());
_setreservaproc(Common.Abs(_rs_int(_rs,"FoiReservada"))==1);
_setpmcvenda(_rs_dbl(_rs,"PMCProduto"));
if (_localint==0) {
_docsprocessados._inserirprocessamento(_getlinha(),_getdocproc(),_getlinproc(),_getqtproc());
}
// With _m_semcontrolo set, all controls are off, stock is not managed and negative stock is
// allowed.
if (Common.Not(_m_semcontrolo)) {
// Abs(1 - exi) is 0 only when exi is 1, which turns margin and PVP control off for that line. exi
// 0 or 2 keeps the product flags.
_setcontrolomargem((int) (_rs_int(_rs,"CtrMargMinProduto")*_tipodoc._controlamargemminima*Common.Abs((1-_exi))));
_setcontrolopvp((int) (_rs_int(_rs,"CtrPVPMinProduto")*_tipodoc._controlapvpminimo*Common.Abs((1-_exi))));
_setcontrolostockminimo(_rs_int(_rs,"CtrStockProduto"));
_setmargemminima(_rs_dbl(_rs,"MargMinProduto"));
if (_tipodoc._validarcompra && _srv==0) {
_setcontrolocompra(1);
}else {
_setcontrolocompra(0);
}
_setgerestock(_rs_int(_rs,"ControlaStock")==1);
_setexistencianegativa(_rs_int(_rs,"StockNegativo")==1);
}else {
_setcontrolocompra(0);
_setcontrolomargem(0);
_setcontrolopvp(0);
_setcontrolostockminimo(0);
_setgerestock(false);
_setexistencianegativa(true);
}
_setcreditoarmoff(_rs_int(_rs,"IgnoraArmCredito")==1);
_nel = _rs_dbl(_rs,"NumElemLinhaDoc");
_setunilinear(_nel>0);
_setelementoqt(_nel);
_setelementodim_x(_rs_dbl(_rs,"DimXLinhaDoc"));
_setelementodim_y(_rs_dbl(_rs,"DimYLinhaDoc"));
_setelementodim_z(_rs_dbl(_rs,"DimZLinhaDoc"));
_setelementodesc(_rs_str(_rs,"DescElemLinhaDoc").trim());
_setreserva(_rs_int(_rs,"FoiResLinhaDoc")!=0);
_setdataentregaenc(_rs_str(_rs,"DtLimiteEncLinhaDoc").trim());
_setcomposto(_rs_int(_rs,"CompostoProduto")==1 && _rs_int(_rs,"UseComposto")!=1);
_setqtbaseproduto(_rs_dbl(_rs,"QtBaseCompostoProduto"));
// A missing or short origin delivery date falls back to the movement date.
if (_getdataentrega().length()<8) {
_setdataentrega(_getdata());
}
_setdocrefid(_rs_long(_rs,"RefID"));
_setdocreftipo(_rs_int(_rs,"TipoRef"));
_ok = _actualizastock();
if (_localint==0) {
_docsprocessados._eliminarlinha(_getlinha());
}
if (!_ok) {
_loadvaloreserros(_getlinha(),_getlinactual(),1);
_erros++;
}else {
_loadvaloreserros(_getlinha(),_getlinactual(),0);
}
}
}
_rs.Close();
// Open processings are closed only when no line failed, and a failed close counts as an error.
if (_erros==0 && !_fecharprocessamentos()) {
_erros = 1;
}
}else {
_rs.Close();
// With no matching rows, the "not moved" mode counts as success because nothing is left to move. A
// normal call on a document without product lines returns false.
_ok = _actualizarnaomovidos;
_erros = 0;
}
if (_erros>0) {
_ok = false;
}
// On success in "not moved" mode, the moved flag is cleared on every line of the document where it
// is set.
if (_ok && _actualizarnaomovidos) {
_objsql.ExecNonQuery2("UPDATE LinhaDocumento SET JaMovStockLinhaDoc = 0"+" WHERE IdDocumento = ?"+" AND JaMovStockLinhaDoc = 1",Common.ArrayToList(new Object[]{Long.valueOf(_docid)}));
}
return _ok;
}
catch (Exception e) {
ba.setLastException(e);
_m_msgerro = "FALHA AO GRAVAR STOCK"+Common.CRLF+Common.LastException(getActivityBA()).getMessage();
return false;
}
}
}
