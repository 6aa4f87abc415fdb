/*
 * Writes a document and its lines to a SQL Server database. One registration looks up the document
 * definition by code and takes a new number. It then loads the counterparty row, inserts the
 * Documento header and the LinhaDocumento rows, recalculates the totals and, if asked, closes the
 * document. _initialize must be called first, because it resets all fields and hands the shared
 * SQL object to the helper objects. The three registration entry points are resumable subs that
 * all end in _registardocumentotrans, and the outer two differ only in whether that sub opens and
 * ends the transaction itself. Failures are not thrown: each step leaves its text in _m_mensagem
 * and the sub completes with false, while the number, totals and line count are read afterwards
 * through the getters.
 */
package ss.prod;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsdocf extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance: the sub table is loaded by reflection when the first instance
     * initializes, and later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Builds the BA context only once per instance, then runs _class_globals (by reflection in
     * shell mode, otherwise as the class_globals event), which resets the state fields and creates
     * fresh helper objects.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "ss.prod.clsdocf");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba))
            this.getClass().getMethod("_class_globals", clsdocf.class).invoke(this, new Object[] {null});
        else
            this.ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public SQL _objsql = null;
public boolean _m_errograve = false;
public String _m_mensagem = "";
public String _m_txtnumdoc = "";
/**
 * Document code of the current registration; it is set before the definition is looked up with it.
 */
public String _coddoc = "";
public clsnumeracao _d = null;
public starter._entidadedoc _f = null;
public clsdocumento _dd = null;
public clscontrololog _ctr = null;
/**
 * Identity of the inserted header row; every line insert, the recalculation and the close use it.
 * It is -1 after a failed header insert.
 */
public long _m_docid = 0L;
public long _m_numdocumento = 0L;
/**
 * Set only when every line was written; each registration resets it to 0 first, so it stays 0
 * after a failure.
 */
public int _m_numlinhas = 0;
public double _m_totaldoc = 0;
public double _m_totaliva = 0;
/**
 * Copied from the registration's _armid; it is written to IdarmazemRef of the header and to
 * IdArmazemLinhaDoc of each line.
 */
public int _m_armid = 0;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public menu _menu = null;
public verencomendas _verencomendas = null;
public fazenc _fazenc = null;
public selenc _selenc = null;
public produto _produto = null;
public config _config = null;
public enchist _enchist = null;
public inventario _inventario = null;
public invlista _invlista = null;
public lercodebar _lercodebar = null;
public pesquisa _pesquisa = null;
public rot _rot = null;
public uiutils _uiutils = null;
public verdoc _verdoc = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Runs the lookup up to its first wait and returns at once; callers wait for its complete event,
 * which carries true only when a row was found.
 */
public Common.ResumableSubWrapper  _carregadadosentidade(long _id,int _tipoe) throws Exception{
ResumableSub_CarregaDadosEntidade rsub = new ResumableSub_CarregaDadosEntidade(this,_id,_tipoe);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Loads the entity (client, supplier or generic entity) used in the document header.
public static class ResumableSub_CarregaDadosEntidade extends BA.ResumableSub {
public ResumableSub_CarregaDadosEntidade(clsdocf parent,long _id,int _tipoe) {
this.parent = parent;
this._id = _id;
this._tipoe = _tipoe;
}
clsdocf parent;
long _id;
int _tipoe;
String _stab = "";
String _mysql = "";
boolean _bsaida = false;
Object _qw = null;
boolean _success = false;
SQL.ResultSetWrapper _crsr = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    // Each pass runs one state. From state 9 until state 25 or 26 the catchState is 25, so an
    // exception is stored as the last exception and control moves to 25; with catchState 0 it is
    // rethrown.
    while (true) {
        try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_stab = "";
_mysql = "";
_bsaida = false;
break;

case 1:
this.state = 8;
// Picks the table from the entity type: 0 Entidade, 1 Cliente, 2 Fornecedor. Any other value
// leaves _stab empty, for which _comandosqlentidades returns an empty string.
switch (_tipoe) {
case 0:
this.state = 3;
break;
case 1:
this.state = 5;
break;
case 2:
this.state = 7;
break;
}
break;

case 3:
this.state = 8;
_stab = "Entidade";
break;

case 5:
this.state = 8;
_stab = "Cliente";
break;

case 7:
this.state = 8;
_stab = "Fornecedor";
break;

case 8:
this.state = 9;
_mysql = parent._comandosqlentidades(_stab);
break;

case 9:
this.state = 26;
this.catchState = 25;
this.state = 11;
break;

case 11:
this.state = 12;
this.catchState = 25;
// The id is bound to the single placeholder in the WHERE clause. The query runs asynchronously,
// and resume comes back through state 27, which stores the success flag and the cursor before
// moving to state 12.
_qw = parent._objsql.ExecQueryAsync(ba, "ObjSQL", _mysql, Common.ArrayToList(new Object[]{Long.valueOf(_id)}));
Common.WaitFor("objsql_querycomplete", ba, this, _qw);
this.state = 27;
return;

case 12:
this.state = 23;
// A failed query gives the same not-found message as an empty result.
if (_success) {
this.state = 14;
} else {
this.state = 22;
}
break;

case 14:
this.state = 15;
break;

case 15:
this.state = 20;
// Only the first row is read, and the entity fields are filled only on this path.
if (_crsr.NextRow()) {
this.state = 17;
} else {
this.state = 19;
}
break;

case 17:
this.state = 20;
parent._f.Initialize();
parent._f.Id = _id;
parent._f.Codigo = _crsr.GetString("CodEntidade");
parent._f.Nome = _crsr.GetString("NomeEntidade");
parent._f.Morada = _crsr.GetString("MoraEntidade");
parent._f.Localidade = _crsr.GetString("LocaEntidade");
parent._f.CPostal = _crsr.GetString("CPostalEntidade");
parent._f.Nif = _crsr.GetString("NCtrEntidade");
parent._f.Pais = _crsr.GetString("CodigoPais");
// This is the only place that makes the lookup succeed.
_bsaida = true;
break;

case 19:
this.state = 20;
parent._m_mensagem = _stab+" não existe...";
break;

case 20:
this.state = 23;
// Closes the cursor in both the found and not-found cases; an unsuccessful query skips this step.
_crsr.Close();
break;

case 22:
this.state = 23;
parent._m_mensagem = _stab+" não existe...";
break;

case 23:
this.state = 26;
break;

case 25:
this.state = 26;
this.catchState = 0;
// The error text goes to _m_mensagem with a prefix and the full exception goes to the log; the
// lookup then completes with false.
parent._m_mensagem = "Dados entidade:"+Common.LastException(parent.getActivityBA()).getMessage();
Common.LogImpl("330933035", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
break;

case 26:
this.state = -1;
this.catchState = 0;
// This value becomes the result of the complete event that the registration waits for.
Common.ReturnFromResumableSub(this, _bsaida);
return;

case 27:
this.state = 12;
_success = (Boolean) result[0];
_crsr = (SQL.ResultSetWrapper) result[1];
break;

default:
break;
            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
        }
    }
}
/**
 * Called from innerInitialize; it creates new helper objects and a new SQL object, so anything
 * assigned earlier is replaced.
 */
public String  _class_globals() throws Exception{
_objsql = new SQL();
_m_errograve = false;
_m_mensagem = "";
_m_txtnumdoc = "";
_coddoc = "";
_d = new clsnumeracao();
_f = new starter._entidadedoc();
_dd = new clsdocumento();
_ctr = new clscontrololog();
_m_docid = 0L;
_m_numdocumento = 0L;
_m_numlinhas = 0;
_m_totaldoc = 0;
_m_totaliva = 0;
_m_armid = 0;
return "";
}
public String  _comandosqlentidades(String _tabela) throws Exception{
// The comparison is on upper-cased text, so the match ignores case; for example "fornecedor"
// selects the second query. The table name is inserted into FROM, and every query binds IdEntidade
// to one placeholder.
switch (BA.switchObjectToInt(_tabela.toUpperCase(Common.stringLocale),("Cliente").toUpperCase(Common.stringLocale),("Fornecedor").toUpperCase(Common.stringLocale),("Entidade").toUpperCase(Common.stringLocale))) {
case 0: {
// Client query: PassarCF is read from CFEntidade and ContenciosoEntidade is the real column.
// CodigoPais is the value rot._cvtextosql gives for "PT" when no Paises row joins, otherwise
// IsoPais, or CodPais when IsoPais is blank.
return "SELECT CodEntidade, MoraEntidade,NomeEntidade,LocaEntidade,CPostalEntidade, NCtrEntidade, DescBaseEntidade, D2BaseEntidade, TipoDescEntidade, TipoPvpEntidade, IvaIsentoEntidade, UsaProdTabRel, CtrCreditoEntidade,IdModPag, MoedaBase,IdMoeda, LimiteCreditoEntidade,CreditoActualEntidade, NMaxDiasCreEntidade, IncRespLimEntidade, IdVendedor, CreditoPendEntidade, TemDescEntidade, FichaActEntidade, DescontoTipoCliente, D2TipoCliente, ClasseTipoCliente , EMailEntidade, BaseEnt.IdTipoCliente, MercCEEEntidade, IdCCusto , CFEntidade AS PassarCF , TipoIvaEntidade, ParticularEntidade, ContenciosoEntidade, CodIIvaEntidade, SignDocEntidade , CASE WHEN ISNULL(P.IdPais,-1) = -1 THEN "+rot._cvtextosql(getActivityBA(),"PT")+" Else Case WHEN LEN(RTRIM(LTRIM(ISNULL(ISOPAIS,''))))=0 THEN CodPais ELSE IsoPais END END AS CodigoPais   FROM "+_tabela+" AS BaseEnt (NOLOCK)  LEFT JOIN TipoCliente AS ClEnt (NOLOCK)  ON BaseEnt.IdTipoCliente = ClEnt.IdTipoCliente   LEFT JOIN Paises AS P (NOLOCK) ON BaseEnt.IdPais = P.IdPais  WHERE  IdEntidade = ? ;";
 }
case 1: {
// Same columns as the client query, but PassarCF and ContenciosoEntidade are constant 0.
return "SELECT CodEntidade, MoraEntidade,NomeEntidade,LocaEntidade,CPostalEntidade, NCtrEntidade, DescBaseEntidade, D2BaseEntidade, TipoDescEntidade, TipoPvpEntidade, IvaIsentoEntidade, UsaProdTabRel, CtrCreditoEntidade,IdModPag, MoedaBase,IdMoeda, LimiteCreditoEntidade,CreditoActualEntidade,NMaxDiasCreEntidade, IncRespLimEntidade, IdVendedor, CreditoPendEntidade, TemDescEntidade, FichaActEntidade, DescontoTipoCliente, D2TipoCliente, ClasseTipoCliente , EMailEntidade, BaseEnt.IdTipoCliente, MercCEEEntidade, IdCCusto , 0 AS PassarCF , TipoIvaEntidade, ParticularEntidade, 0 as ContenciosoEntidade, CodIIvaEntidade, SignDocEntidade , CASE WHEN ISNULL(P.IdPais,-1) = -1 THEN "+rot._cvtextosql(getActivityBA(),"PT")+" Else Case WHEN LEN(RTRIM(LTRIM(ISNULL(ISOPAIS,''))))=0 THEN CodPais ELSE IsoPais END END AS CodigoPais  FROM "+_tabela+" AS BaseEnt (NOLOCK)  LEFT JOIN TipoCliente AS ClEnt (NOLOCK)  ON BaseEnt.IdTipoCliente = ClEnt.IdTipoCliente   LEFT JOIN Paises AS P (NOLOCK) ON BaseEnt.IdPais = P.IdPais  WHERE  IdEntidade = ? ;";
 }
case 2: {
// No Paises join: D2BaseEntidade, IncRespLimEntidade, PassarCF and ContenciosoEntidade are 0, and
// CodigoPais is always the "PT" value.
return "SELECT CodEntidade, MoraEntidade,NomeEntidade,LocaEntidade,CPostalEntidade, NCtrEntidade, DescBaseEntidade, 0 AS D2BaseEntidade, TipoDescEntidade, TipoPvpEntidade, IvaIsentoEntidade, UsaProdTabRel, CtrCreditoEntidade,IdModPag, MoedaBase,IdMoeda, LimiteCreditoEntidade,CreditoActualEntidade,NMaxDiasCreEntidade, 0 AS IncRespLimEntidade, IdVendedor, CreditoPendEntidade, TemDescEntidade, FichaActEntidade, DescontoTipoCliente, D2TipoCliente, ClasseTipoCliente, EMailEntidade, BaseEnt.IdTipoCliente, MercCEEEntidade, IdCCusto , 0 AS PassarCF , TipoIvaEntidade, ParticularEntidade, 0 AS ContenciosoEntidade, CodIIvaEntidade, SignDocEntidade , "+rot._cvtextosql(getActivityBA(),"PT")+" As CodigoPais  FROM "+_tabela+" AS BaseEnt (NOLOCK)  LEFT JOIN TipoCliente As ClEnt (NOLOCK)  ON BaseEnt.IdTipoCliente = ClEnt.IdTipoCliente   WHERE  IdEntidade = ?;";
 }
}
// An unknown table name gives an empty string.
return "";
}
public boolean  _geterrograve() throws Exception{
return _m_errograve;
}
public String  _getmensagem() throws Exception{
return _m_mensagem;
}
/**
 * Name from the last successful entity lookup.
 */
public String  _getnomeentidade() throws Exception{
return _f.Nome;
}
public long  _getnumdocumento() throws Exception{
return _m_numdocumento;
}
public int  _getnumlinhas() throws Exception{
return _m_numlinhas;
}
public double  _gettotaldoc() throws Exception{
return _m_totaldoc;
}
public double  _gettotaliva() throws Exception{
return _m_totaliva;
}
/**
 * Needs the definition loaded and _f filled first, because the entity type, document type, number
 * format and entity fields come from them. It returns false with _m_mensagem set instead of
 * throwing.
 */
public boolean  _gravarcabecalho(starter._documentot _e,long _n) throws Exception{
boolean _ok = true;
try {
_m_txtnumdoc = _d._aplicanumdoc(_d._formatodoc,_n);
// An empty internal reference is filled from ObsForn, so the header keeps a reference even when
// none was typed.
if (_e.Doc.RefInt.length()==0) {
_e.Doc.RefInt = _e.Doc.ObsForn;}
// The order must match the column list: 26 values for 26 placeholders, while Registo and
// ControloData come from GETDATE. The document date fills the emission, due, load and unload
// dates, both hours are 09:00, and Facturado, MoedaDocumento and TipoOriDocumento are fixed at 0,
// 1 and 9.
Object[] _params = new Object[]{_d._tipoentidade,_n,_m_txtnumdoc,_d._idtipodoc,_f.Id,_f.Nome,_f.Morada,_f.Localidade,_f.CPostal,_f.Nif,_e.Doc.DtDoc,_e.Doc.DtDoc,_e.Doc.RefInt,_e.Doc.ObsForn,"",_e.Doc.DtDoc,"09:00","",_e.Doc.DtDoc,"09:00",0,1,9,_m_armid,_e.Doc.IdRef,starter._appuser.Codigo};
// Inserts the header and reads back the new document id in the same batch.
SQL.ResultSetWrapper _rs = _objsql.ExecQuery2(" INSERT INTO Documento ( TipoDestDocumento, NumDocumento , TxtNumDocumento, IDTipoDoc, IDEntidade, NomeCliente, MoradaCliente, LocalidadeCliente, CPostalCliente, NContribuinteCliente, DataEmiDocumento, DataVencDocumento, RefIntDocumento, RefExtDocumento , LocalCarga, DataCarga, HoraCarga, LocalDescarga, DataDescarga, HoraDescarga, Facturado, MoedaDocumento, TipoOriDocumento, IdarmazemRef, IdRefDocumento , ControloUser, Registo, ControloData ) "+ " VALUES ( ?, ?, ?, ?, ?, ?,  ?, ?, ?, ?, ?, ?, ?, ?,  ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,  CONVERT(NVARCHAR(10), GETDATE(), 120), CONVERT(NVARCHAR(10), GETDATE(), 120) )"+";SELECT CAST(SCOPE_IDENTITY() AS BIGINT) AS LastID;",Common.ArrayToList(_params));
// Set before reading, so a failure in NextRow or GetLong leaves -1; the catch also sets -1.
_m_docid = -1L;
_rs.NextRow();
_m_docid = _rs.GetLong("LastID");
_rs.Close();
 }
       catch (Exception e40) {
			ba.setLastException(e40);
Common.LogImpl("331064116", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
_m_docid = (long) (-1);
_m_mensagem = "Gravar cab:"+Common.LastException(getActivityBA()).getMessage();
_ok = false;
 }
return _ok;
}
/**
 * Inserts one row per list entry in order, numbering from 1, with no transaction of its own. On
 * failure the rows already written stay until the caller rolls back.
 */
public boolean  _gravarlinhas(starter._documentot _lindoc) throws Exception{
int _n = 0;
try {
// Preset before any insert; each failure path below replaces it with text that names the line.
_m_mensagem = "Erro inesperado na gravação das linhas...";
String _pvpl = "";
double _plin = 0;
_n = 0;
while (_n < _lindoc.Linhas.getSize()) {
starter._docdetailt _d1 = (starter._docdetailt)(_lindoc.Linhas.Get(_n));
_pvpl = "";
_plin = 0;
// Only lines with a non-blank reference choose a price: the first positive of pr[0] to pr[3] gives
// both the price and the product column to update. For example pr = {0, 12.5, 8, 0} gives 12.5 and
// Pvp1Produto, and all zeros give 0 with no update.
if (_d1.RefProduto.trim().length()>0) {
if (_d1.pr[0]>0) {
_plin = _d1.pr[0];
_pvpl = "PvpProduto";}
else if (_d1.pr[1]>0) {
_plin = _d1.pr[1];
_pvpl = "Pvp1Produto";}
else if (_d1.pr[2]>0) {
_plin = _d1.pr[2];
_pvpl = "Pvp2Produto";}
else if (_d1.pr[3]>0) {
_plin = _d1.pr[3];
_pvpl = "Pvp3Produto";}
else {
_pvpl = "";
_plin = 0;}
}
int _nlin = _n + 1;
// There are 19 placeholders plus five empty-string columns; OUTPUT INSERTED.IdLinhaDoc returns the
// new row's id as a result set.
String _smysql = "INSERT INTO LinhaDocumento (IdDocumento, NumLinhaDoc, IdProduto, RefProduto, DesProduto, ObsLinhaDoc,  PvpLinhaDoc, PvpRefLinhaDoc, QuantLinhaDoc, Desc1LinhaDoc, Desc2LinhaDoc, D3LinhaDoc, D4LinhaDoc, D5LinhaDoc,  IvaLinhaDoc, UnidLinhaDoc,  DtLimiteEncLinhaDoc, DtFimEncLinhaDoc, DescElemLinhaDoc, DescDocOrigem, VolumeLinhaDoc, IdArmazemLinhaDoc, v1LinhaDoc, ControloUser, ControloData, Registo ) OUTPUT INSERTED.IdLinhaDoc  VALUES( ?, ?, ?, ?, ?, ?,  ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,  '', '', '', '', '',  ?, ?, ?, CONVERT(NVARCHAR(10), GETDATE(), 120), CONVERT(NVARCHAR(10), GETDATE(), 120) )";
// PvpRefLinhaDoc is fixed at -1, and v1LinhaDoc receives the chosen price _plin, which is 0 when
// none was chosen.
SQL.ResultSetWrapper _rs = _objsql.ExecQuery2(_smysql,Common.ArrayToList(new Object[]{_m_docid,_nlin,_d1.IdProduto,_d1.RefProduto,_d1.DescProduto,_d1.ObsLin,_d1.PrLin,-1,_d1.QtLin,_d1.DE1,_d1.DE2,_d1.DE3,_d1.DE4,_d1.DE5,_d1.Iva,_d1.UNLin,_m_armid,_plin,starter._appuser.Codigo}));
// No returned row means the insert reported no id, so the method stops with the line number in the
// message.
if (!_rs.NextRow()) {
_rs.Close();
_m_mensagem = "Falha ao gravar a linha nº "+BA.NumberToString(_nlin);
return false;
 }
// The new line id is needed below to link order movements to this line.
int _linid = _rs.GetInt("IdLinhaDoc");
_rs.Close();
// Updates the product's price column with the price used on this line.
if (_plin>0) {
// The column name is one of the four fixed names chosen above, and _plin > 0 means one of them was
// chosen.
String _supdate = "UPDATE Produto SET "+_pvpl+" = ? WHERE IdProduto = ?";
_objsql.ExecNonQuery2(_supdate,Common.ArrayToList(new Object[]{_plin,_d1.IdProduto}));
_ctr._logproduto(5,_d1.IdProduto,_plin,starter._appdados.CodPAD,"REGISTO COMPRA");
 }
// Lines coming from an order: mark the order movement as served and remove the temporary line.
if (_d1.Especial) {
// The order-movement update joins through the rows of the table named in sTab, so it must run
// before those rows are deleted. IdLin is narrowed to int for the SQL text.
int _idl = (int) (_d1.IdLin);
String _stab = _d1.sTab;
String _supdate = "UPDATE M Set StatusEnc = 1, IdAssEnc = "+BA.NumberToString(_linid)+" FROM "+_stab+" AS T  INNER JOIN MovimentoEnc AS M ON T.IdMovEnc = M.IdMovEnc  WHERE T.IdLin = "+BA.NumberToString(_idl);
_objsql.ExecNonQuery(_supdate);
String _sdelete = " DELETE "+_stab+" WHERE IdLin = "+BA.NumberToString(_idl);
_objsql.ExecNonQuery(_sdelete);
 }
// Advancing to _nlin keeps _n at the zero-based index of the next entry, so the catch message _n+1
// names the failing line; for example a failure on the third entry reports 3.
_n = _nlin;
 }
_m_numlinhas = _lindoc.Linhas.getSize();
return true;
 }
       catch (Exception e170) {
			ba.setLastException(e170);
Common.LogImpl("331129705", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
_m_mensagem = "Gravar Linha nº "+BA.NumberToString((_n+1))+" : "+Common.LastException(getActivityBA()).getMessage();
return false;
 }
}
/**
 * Must be called before any registration. innerInitialize runs first because it resets the fields,
 * and assigning _objsql afterwards keeps the passed connection. The same SQL object is then passed
 * to each helper.
 */
public String  _initialize(BA _ba,SQL _a) throws Exception{
innerInitialize(_ba);
_objsql = _a;
_m_errograve = false;
_m_mensagem = "";
_m_totaliva = 0;
_m_totaldoc = 0;
_m_numdocumento = 0L;
_m_numlinhas = 0;
_m_docid = 0L;
_d._initialize(ba,_a);
_f.Initialize();
_dd._initialize(ba,_a);
_ctr._initialize(ba,_a);
return "";
}
public void  _objsql_querycomplete(boolean _success,SQL.ResultSetWrapper _crsr) throws Exception{
}
public void  _complete(boolean _e) throws Exception{
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * Passes false as the external-transaction flag, so the registration begins the transaction and
 * commits or rolls it back itself.
 */
public Common.ResumableSubWrapper  _registardocumento(starter._documentot _e,String _scoddoc,boolean _bclose,int _armid) throws Exception{
ResumableSub_RegistarDocumento rsub = new ResumableSub_RegistarDocumento(this,_e,_scoddoc,_bclose,_armid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Registers the document inside its own transaction.
public static class ResumableSub_RegistarDocumento extends BA.ResumableSub {
public ResumableSub_RegistarDocumento(clsdocf parent,starter._documentot _e,String _scoddoc,boolean _bclose,int _armid) {
this.parent = parent;
this._e = _e;
this._scoddoc = _scoddoc;
this._bclose = _bclose;
this._armid = _armid;
}
clsdocf parent;
starter._documentot _e;
String _scoddoc;
boolean _bclose;
int _armid;
boolean _bresult = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
// Waits for the shared registration and completes with its boolean result.
Common.WaitFor("complete", ba, this, parent._registardocumentotrans(_e,_scoddoc,_bclose,_armid,false));
this.state = 1;
return;

case 1:
this.state = -1;
_bresult = (Boolean) result[0];
Common.ReturnFromResumableSub(this, _bresult);
return;

default:
break;
            }
        }
    }
}
/**
 * Passes true, so no transaction is begun or ended here: the caller must have begun one and must
 * commit or roll back according to the completed result.
 */
public Common.ResumableSubWrapper  _registardocumentonotrans(starter._documentot _e,String _scoddoc,boolean _bclose,int _armid) throws Exception{
ResumableSub_RegistarDocumentoNoTrans rsub = new ResumableSub_RegistarDocumentoNoTrans(this,_e,_scoddoc,_bclose,_armid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Registers the document within a transaction managed by the caller.
public static class ResumableSub_RegistarDocumentoNoTrans extends BA.ResumableSub {
public ResumableSub_RegistarDocumentoNoTrans(clsdocf parent,starter._documentot _e,String _scoddoc,boolean _bclose,int _armid) {
this.parent = parent;
this._e = _e;
this._scoddoc = _scoddoc;
this._bclose = _bclose;
this._armid = _armid;
}
clsdocf parent;
starter._documentot _e;
String _scoddoc;
boolean _bclose;
int _armid;
boolean _bresult = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
Common.WaitFor("complete", ba, this, parent._registardocumentotrans(_e,_scoddoc,_bclose,_armid,true));
this.state = 1;
return;

case 1:
this.state = -1;
_bresult = (Boolean) result[0];
Common.ReturnFromResumableSub(this, _bresult);
return;

default:
break;
            }
        }
    }
}
/**
 * Runs until its first wait and returns the wrapper; the outer subs wait for its complete event.
 */
public Common.ResumableSubWrapper  _registardocumentotrans(starter._documentot _e,String _scoddoc,boolean _bclose,int _armid,boolean _btransexterna) throws Exception{
ResumableSub_RegistarDocumentoTrans rsub = new ResumableSub_RegistarDocumentoTrans(this,_e,_scoddoc,_bclose,_armid,_btransexterna);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Numbers the document, writes header and lines, recalculates totals and optionally closes it.
public static class ResumableSub_RegistarDocumentoTrans extends BA.ResumableSub {
public ResumableSub_RegistarDocumentoTrans(clsdocf parent,starter._documentot _e,String _scoddoc,boolean _bclose,int _armid,boolean _btransexterna) {
this.parent = parent;
this._e = _e;
this._scoddoc = _scoddoc;
this._bclose = _bclose;
this._armid = _armid;
this._btransexterna = _btransexterna;
}
clsdocf parent;
starter._documentot _e;
String _scoddoc;
boolean _bclose;
int _armid;
boolean _btransexterna;
boolean _bsaida = false;
boolean _bsucess = false;
clspagamento _pag = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_bsaida = false;
parent._coddoc = _scoddoc;
break;

case 1:
this.state = 4;
// With an external transaction, this sub neither begins nor commits or rolls back.
if (Common.Not(_btransexterna)) {
this.state = 3;
}
break;

case 3:
this.state = 4;
parent._objsql.BeginTransaction();
break;

case 4:
this.state = 5;
// Per-registration results are cleared before any step can fail, so the getters do not show a
// previous document's number or line count.
parent._m_numdocumento = 0L;
parent._m_numlinhas = 0;
parent._m_txtnumdoc = "";
parent._m_armid = _armid;
break;

case 5:
this.state = 65;
// A failed definition load skips to state 64, which sets the definition's error text.
if (parent._d._carregadocumento(0L,parent._coddoc)) {
this.state = 7;
} else {
this.state = 64;
}
break;

case 7:
this.state = 8;
break;

case 8:
this.state = 62;
// Continues only when the definition is an order or a purchase and its entity type is 2; anything
// else sets an invalid-type message. For example a purchase with entity type 1 is rejected.
if ((!parent._d._getencomenda() && !parent._d._getcompra()) || parent._d._tipoentidade != 2) {
this.state = 61;
} else {
this.state = 10;
}
break;

case 10:
this.state = 11;
break;

case 11:
this.state = 59;
// The new number is taken for the document date; a failure goes to state 58, which sets the
// definition's error text.
if (parent._d._carreganovonumero(_e.Doc.DtDoc)) {
this.state = 13;
} else {
this.state = 58;
}
break;

case 13:
this.state = 14;
parent._m_numdocumento = parent._d._numerogerado;
// Entity type 2 always maps to the Fornecedor table in the lookup. The result arrives in state 75
// and is tested in state 14.
Common.WaitFor("complete", ba, this, parent._carregadadosentidade(_e.Doc.IdForn,parent._d._tipoentidade));
this.state = 75;
return;

case 14:
this.state = 56;
// If the lookup failed, its own message is kept and every later step is skipped, so _bsaida stays
// false.
if (_bsucess) {
this.state = 16;
}
break;

case 16:
this.state = 17;
break;

case 17:
this.state = 55;
// Header and line failures also keep their own messages; only the later states on the success path
// can set _bsaida.
if (parent._gravarcabecalho(_e,parent._m_numdocumento)) {
this.state = 19;
}
break;

case 19:
this.state = 20;
break;

case 20:
this.state = 54;
if (parent._gravarlinhas(_e)) {
this.state = 22;
}
break;

case 22:
this.state = 23;
break;

case 23:
this.state = 53;
// Totals are recomputed from the stored lines of the new header; a failure stores the
// recalculation's error text.
if (parent._dd._recalculadocft(parent._m_docid,0)) {
this.state = 25;
} else {
this.state = 52;
}
break;

case 25:
this.state = 26;
parent._m_totaldoc = parent._dd._gettotaldoc();
parent._m_totaliva = parent._dd._gettotaliva();
break;

case 26:
this.state = 50;
// Without closing, the registration succeeds here with an empty message. With closing, it succeeds
// only if both the update and the close succeed.
if (_bclose) {
this.state = 28;
} else {
this.state = 49;
}
break;

case 28:
this.state = 29;
(_pag = new clspagamento())._initialize(ba);
break;

case 29:
this.state = 40;
// Updates the document with a fresh payment object before closing it; either failure copies the
// helper's error text.
if (parent._dd._actualizardoc(parent._m_docid,_pag,false,false)) {
this.state = 31;
} else {
this.state = 39;
}
break;

case 31:
this.state = 32;
break;

case 32:
this.state = 37;
if (parent._dd._fechadoc(parent._m_docid)) {
this.state = 34;
} else {
this.state = 36;
}
break;

case 34:
this.state = 37;
_bsaida = true;
break;

case 36:
this.state = 37;
parent._m_mensagem = parent._dd._getdescerro();
break;

case 37:
this.state = 40;
break;

case 39:
this.state = 40;
parent._m_mensagem = parent._dd._getdescerro();
break;

case 40:
this.state = 47;
if (_bsaida) {
this.state = 42;
}
break;

case 42:
this.state = 43;
break;

case 43:
this.state = 46;
if (parent._d._getcompra() && parent._d._tipoentidade == 2) {
this.state = 45;
}
break;

case 45:
this.state = 46;
break;

case 46:
this.state = 47;
break;

case 47:
this.state = 50;
break;

case 49:
this.state = 50;
_bsaida = true;
parent._m_mensagem = "";
break;

case 50:
this.state = 53;
break;

case 52:
this.state = 53;
_bsaida = false;
parent._m_mensagem = parent._dd._getdescerro();
break;

case 53:
this.state = 54;
break;

case 54:
this.state = 55;
break;

case 55:
this.state = 56;
break;

case 56:
this.state = 59;
break;

case 58:
this.state = 59;
parent._m_mensagem = parent._d._descerro;
break;

case 59:
this.state = 62;
break;

case 61:
this.state = 62;
parent._m_mensagem = "Tipo de documento inválido...";
break;

case 62:
this.state = 65;
break;

case 64:
this.state = 65;
parent._m_mensagem = parent._d._descerro;
break;

case 65:
this.state = 74;
// When this sub owns the transaction, it commits on success and rolls back on any failure, so a
// failed registration leaves no header, lines or price updates.
if (Common.Not(_btransexterna)) {
this.state = 67;
}
break;

case 67:
this.state = 68;
break;

case 68:
this.state = 73;
if (_bsaida) {
this.state = 70;
} else {
this.state = 72;
}
break;

case 70:
this.state = 73;
parent._objsql.TransactionSuccessful();
break;

case 72:
this.state = 73;
parent._objsql.Rollback();
break;

case 73:
this.state = 74;
break;

case 74:
this.state = -1;
// The completed result is _bsaida; after false, callers read _getmensagem for the reason.
Common.ReturnFromResumableSub(this, _bsaida);
return;

case 75:
this.state = 14;
_bsucess = (Boolean) result[0];
break;

default:
break;
            }
        }
    }
}
/**
 * Formatted document number written by the last header insert; it is empty after a registration
 * that failed before the header.
 */
public String  _txtnumdoc() throws Exception{
return _m_txtnumdoc;
}
}
