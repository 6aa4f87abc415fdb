/*
 * Builds and works through a per-device order list kept in three scratch tables: pending order
 * movements, the order lines chosen from them, and the links between lines and movements. The
 * table names end in starter._appdados.CodPAD. _gerarlistaencomendas drops and rebuilds the
 * tables. _registarlinha adds lines and flags their movements. The resumable subs read the tables
 * asynchronously for the screens. _gerarencomendaf turns the lines of one supplier and client into
 * a document inside a transaction on _objsql. Most methods report failure through the shared
 * _m_errograve and _m_mensagem fields instead of throwing, and reset them at their start.
 * _initialize must run first, because the table names are empty until it sets them.
 */
package ss.prod;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Public fields hold the connections, table names and the outcome of the last operation. The
 * resumable subs read and write these fields through their parent reference, so two overlapping
 * calls share the same error flag, message and totals.
 */
public class clsenccli extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub lookup table is loaded by reflection once for the first instance and then
     * reused by every later one.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA context only on the first call, then runs class_globals, which recreates
     * _objsql and _bdsql and clears every state field.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clsenccli");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked by reflection with a null argument; otherwise it
        // is raised as an event through the BA context.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", clsenccli.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Connection used for the scratch tables and the master data queries. _eliminalinha and
 * _gerarencomendaf open transactions on it.
 */
public SQL _objsql = null;
/**
 * Separate connection that _gerarencomendaf hands to clsdoclocal to write the history record.
 */
public anywheresoftware.b4a.sql.SQL _bdsql = null;
/**
 * Set true by the catch paths; callers read it through _geterrograve after a call returns.
 */
public boolean _m_errograve = false;
public String _m_mensagem = "";
/**
 * Movement list created by SELECT INTO, with one row per pending movement: IdMov, IdP, IdE, QtE,
 * Status, DTEntrega, Design, TipoEnt, InfoLin and Ordem. Status 0 means open and 1 means taken by
 * a line.
 */
public String _stab1 = "";
/**
 * Order lines, with an identity ID, product, supplier IdF, client IdC, quantity, price, two
 * discounts, Notas and Entrega.
 */
public String _stab2 = "";
/**
 * Link table that pairs a line Idlin with each IdMovEnc it covers.
 */
public String _stab3 = "";
/**
 * Sum of QtE over the rows that _listadetalhesenc marks with ">". The other list subs reset it to
 * 0.
 */
public double _m_vtotenc = 0;
/**
 * Sum of Qt times Pr over the rows returned by _linhasencomenda.
 */
public double _m_vvalenc = 0;
/**
 * Document number text after a successful _gerarencomendaf, or an error label after a failed one.
 */
public String _m_infodoc = "";
/**
 * InfoLin of the first open row seen by _listadetalhesenc.
 */
public String _m_notas = "";
public dateutils _dateutils = null;
public ss.prod.main _main = null;
public ss.prod.starter _starter = null;
public ss.prod.menu _menu = null;
public ss.prod.verencomendas _verencomendas = null;
public ss.prod.fazenc _fazenc = null;
public ss.prod.selenc _selenc = null;
public ss.prod.produto _produto = null;
public ss.prod.config _config = null;
public ss.prod.enchist _enchist = null;
public ss.prod.inventario _inventario = null;
public ss.prod.invlista _invlista = null;
public ss.prod.lercodebar _lercodebar = null;
public ss.prod.pesquisa _pesquisa = null;
public ss.prod.rot _rot = null;
public ss.prod.uiutils _uiutils = null;
public ss.prod.verdoc _verdoc = null;
public ss.prod.xuiviewsutils _xuiviewsutils = null;

/**
 * Runs the state machine up to its first Wait For and hands back the wrapper. The caller's Wait
 * For receives a List of Object[] rows, one per supplier and client pair in _stab2.
 */
public Common.ResumableSubWrapper _cabecalhoencomenda() throws Exception{
ResumableSub_CabecalhoEncomenda rsub = new ResumableSub_CabecalhoEncomenda(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Keeps the locals as fields so they survive between the return at the query and the resume that
 * the query-complete event triggers. The state value selects the step to run.
 */
public static class ResumableSub_CabecalhoEncomenda extends BA.ResumableSub {
	public ResumableSub_CabecalhoEncomenda(ss.prod.clsenccli parent) {
		this.parent = parent;
	}
	ss.prod.clsenccli parent;
	 String _mysql = "";
Object _qw = null;
 List _ddados = null;
 Object[] _row = null;
 boolean _success = false;
 SQL.ResultSetWrapper _crsr = null;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    // When a step throws, execution jumps to catchState and the loop continues there. A catchState
    // of 0 means no handler is active, so the exception is rethrown.
    while (true) {
        try {
            while (true) {
		switch (state) {
			case -1: {
Common.ReturnFromResumableSub(this, null);
return;
			}
// Clears the shared error state and _m_vtotenc before querying, so values from an earlier call
// don't leak into this result.
case 0:
this.state = 1;
_mysql = "";
_qw = new Object();
_ddados = new List();
parent._m_errograve = false;
parent._m_mensagem = "";
parent._m_vtotenc = 0;
_ddados.Initialize();
break;

// Enters the guarded region. From here until state 13 runs, any exception is routed to the handler
// at state 13.
case 1:
this.state = 14;
this.catchState = 13;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 13;
// The inner query groups _stab2 per supplier and client, counting lines and summing Pr*Qt. For
// example, lines of 3 at 2.5 and 1 at 4 give Linhas 2 and Total 11.5. The outer query joins
// Fornecedor with INNER JOIN, so a group only appears if its supplier exists. Cliente uses LEFT
// JOIN with ISNULL, so an IdC without a client row still appears, with empty code and name.
_mysql = " SELECT IdF, IdC, Count(*) As Linhas, SUM(Pr * Qt) AS Total   FROM "+parent._stab2+" GROUP BY IdF, IdC ";
_mysql = "SELECT G.IdF, G.IdC, G.Linhas, G.Total, F.CodEntidade As CodF, F.NomeEntidade AS NomeF,  ISNULL(E.CodEntidade,'') As CodC, ISNULL(E.NomeEntidade,'') AS NomeC  FROM ( "+_mysql+") AS G  INNER JOIN Fornecedor AS F (NOLOCK) ON G.IdF = F.IdEntidade  Left JOIN Cliente AS E (NOLOCK) ON G.IdC = E.IdEntidade ";
Common.LogImpl("35701656", _mysql, 0);
// The "ObjSQL" prefix makes the library raise objsql_querycomplete. Wait For matches that event
// through the sender object _qw, and the resume gets success in result[0] and the cursor in
// result[1].
_qw = parent._objsql.ExecQueryAsync(ba, "ObjSQL", _mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
Common.WaitFor("objsql_querycomplete", ba, this, _qw);
// Returns to the caller. State 15 is where execution continues when the event arrives.
this.state = 15;
return;
case 15:
this.state = 4;
_success = (Boolean) result[0];
_crsr = (SQL.ResultSetWrapper) result[1];
break;

// If the query reports failure, no rows are read and the empty list is returned without setting
// _m_errograve.
case 4:
this.state = 11;
if (_success) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 10;
if (_crsr.NextRow()) { 
this.state = 9;
}
break;

case 9:
this.state = 7;
// Column 0 is an empty placeholder string. It is followed by Linhas, CodF, NomeF, Total, CodC,
// NomeC, IdF and IdC, in that order.
_row = new Object[]{"", _crsr.GetInt("Linhas"), _crsr.GetString("CodF"), _crsr.GetString("NomeF"), _crsr.GetDouble("Total"), _crsr.GetString("CodC"), _crsr.GetString("NomeC"), _crsr.GetInt("IdF"), _crsr.GetInt("IdC")};
_ddados.Add(_row);
break;

case 10:
this.state = 11;
// Reached only after NextRow returns false, so the cursor is closed once all rows have been read.
_crsr.Close();
break;

case 11:
this.state = 14;
break;

// Handler for any exception in the guarded region. It sets catchState to 0 so a second failure
// propagates, records the message, and still returns the rows gathered so far.
case 13:
this.state = 14;
this.catchState = 0;
parent._m_errograve = true;
parent._m_mensagem = BA.ObjectToString(Common.LastException(parent.getActivityBA()));
Common.LogImpl("35701681", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
break;

case 14:
this.state = -1;
this.catchState = 0;
Common.ReturnFromResumableSub(this, _ddados);
return;

default:
break;
            }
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
 * Resets every field to its default and replaces both connections with new, uninitialised SQL
 * objects.
 */
public String  _class_globals() throws Exception{
_objsql = new SQL();
_bdsql = new anywheresoftware.b4a.sql.SQL();
_m_errograve = false;
_m_mensagem = "";
_stab1 = "";
_stab2 = "";
_stab3 = "";
_m_vtotenc = 0;
_m_vvalenc = 0;
_m_infodoc = "";
_m_notas = "";
return "";
}
/**
 * Removes one order line in a single transaction and returns its movements to the open state.
 * Returns true only once the commit step has run. On failure it rolls back and stores the message,
 * but _m_errograve stays unchanged.
 */
public boolean  _eliminalinha(int _idlin) throws Exception{
boolean _booleanr = false;
String _sql1 = "";
try {
_objsql.BeginTransaction();
_sql1 = ("DELETE "+_stab2+" WHERE Id = "+BA.NumberToString(_idlin));
_objsql.ExecNonQuery(_sql1);
// Sets Status back to 0 in _stab1 for each movement linked to the line. This must run before the
// links in _stab3 are deleted, because it finds the movements through those links.
_sql1 = ("UPDATE M Set Status = 0  FROM "+_stab3+" AS R  INNER JOIN "+_stab1+" As M ON R.IdMovEnc = M.IdMov  WHERE R.IdLin = "+BA.NumberToString(_idlin));
_objsql.ExecNonQuery(_sql1);
_sql1 = (" DELETE "+_stab3+" WHERE IdLin = "+BA.NumberToString(_idlin));
_objsql.ExecNonQuery(_sql1);
_objsql.TransactionSuccessful();
_booleanr = true;
 } 
       catch (Exception e) {
			ba.setLastException(e);
_objsql.Rollback();
Common.LogImpl("35832731", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
_m_mensagem = BA.ObjectToString(Common.LastException(getActivityBA()));
 }
return _booleanr;
}
/**
 * Starts the document generation sub. The awaited result is a Boolean that is true only when the
 * document was registered and the transaction committed.
 */
public Common.ResumableSubWrapper _gerarencomendaf(int _fornid,int _clienteid,String _dtdoc,String _notas) throws Exception{
ResumableSub_GerarEncomendaF rsub = new ResumableSub_GerarEncomendaF(this,_fornid,_clienteid,_dtdoc,_notas);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_GerarEncomendaF extends BA.ResumableSub {
	public ResumableSub_GerarEncomendaF(ss.prod.clsenccli parent,int _fornid,int _clienteid,String _dtdoc,String _notas) {
		this.parent = parent;
		this._fornid = _fornid;
		this._clienteid = _clienteid;
		this._dtdoc = _dtdoc;
		this._notas = _notas;
	}
	ss.prod.clsenccli parent;
	int _fornid;
	int _clienteid;
	String _dtdoc;
	String _notas;
	 boolean _bsaida = false;
ss.prod.starter._docmastert _docp = null;
ss.prod.starter._documentot _doc = null;
ss.prod.clsdocf _objdoc = null;
 String _codd = "";
 boolean _bfecha = false;
 int _armid = 0;
 boolean _bresult = false;
ss.prod.clsdoclocal _objh = null;
ss.prod.starter._enchistoricot _d = null;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
		switch (state) {
			case -1: {
Common.ReturnFromResumableSub(this, null);
return;
			}
// Opens the transaction before clsdocf is initialised on the same connection. Every later path
// ends in either TransactionSuccessful at state 20 or Rollback at state 26. _armid is -1 when the
// default warehouse code has no match.
case 0:
this.state = 1;
_bsaida = false;
_docp = new ss.prod.starter._docmastert();
_doc = new ss.prod.starter._documentot();
_objdoc = new ss.prod.clsdocf();
_codd = starter._appdefault.CodEnc;
_bfecha = starter._appdefault.CloseEnc;
_armid = parent._getarmazemid();
_doc.Initialize();
_docp.Initialize();
parent._objsql.BeginTransaction();
_objdoc._initialize(ba,parent._objsql);
_docp.DtDoc = _dtdoc;
_docp.RefInt = starter._appuser.Codigo;
_docp.IdForn = _fornid;
break;

// A negative client id, as in the -1 that _getlinhasencomenda treats as all clients, leaves the
// document reference at 0. Any other value is used as IdRef.
case 1:
this.state = 6;
if (_clienteid<0) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
_docp.IdRef = 0;
break;

case 5:
this.state = 6;
_docp.IdRef = _clienteid;
break;

case 6:
this.state = 7;
_doc.Doc = _docp;
// The flag is cleared first, so only a failure inside _getlinhasencomenda, and not an earlier one,
// sends execution to the no-document path.
parent._m_errograve = false;
// _getlinhasencomenda also deletes the lines from _stab2 and their movements from _stab1 on the
// same connection, after BeginTransaction. A later Rollback therefore restores them.
_doc.Linhas = parent._getlinhasencomenda(_fornid,_clienteid,_notas);
break;

case 7:
this.state = 18;
if (parent._m_errograve) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 18;
_bsaida = false;
break;

case 11:
this.state = 12;
// Waits for the complete event of the clsdocf resumable sub. Its first result is the Boolean that
// state 28 reads.
Common.WaitFor("complete", ba, this, _objdoc._registardocumentonotrans(_doc,_codd,_bfecha,_armid));
this.state = 28;
return;
case 28:
this.state = 12;
_bresult = (Boolean) result[0];
break;

case 12:
this.state = 17;
if (Common.Not(_bresult)) { 
this.state = 14;
}else {
this.state = 16;
}
break;

case 14:
this.state = 17;
_bsaida = false;
// Copies the document layer's message, so the caller sees why the registration failed.
parent._m_mensagem = _objdoc._getmensagem();
parent._m_infodoc = "Erro a gerar documento";
break;

case 16:
this.state = 17;
_bsaida = true;
parent._m_infodoc = _objdoc._txtnumdoc();
break;

case 17:
this.state = 18;
break;

// Commits only if the document was registered. A failure from the line build or from the
// registration rolls back.
case 18:
this.state = 27;
if (_bsaida) { 
this.state = 20;
}else {
this.state = 26;
}
break;

// After the commit, a history record is written to the local database through _bdsql. Notas takes
// the user code and Tipo is 0.
case 20:
this.state = 21;
parent._objsql.TransactionSuccessful();
_objh = new ss.prod.clsdoclocal();
_d = new ss.prod.starter._enchistoricot();
_objh._initialize(ba,parent._bdsql);
_d.Initialize();
_d.CodDoc = _codd;
_d.DtDoc = _dtdoc;
_d.Forn = _objdoc._getnomeentidade();
_d.Notas = starter._user._getcodigo();
_d.NumDoc = _objdoc._getnumdocumento();
_d.NumL = _objdoc._getnumlinhas();
_d.Tipo = 0;
_d.TotDoc = _objdoc._gettotaldoc();
break;

case 21:
this.state = 24;
// A failed history write only shows a message box. _bsaida stays true, because the document itself
// is already committed.
if (Common.Not(_objh._gravarhistoricoencf(_d))) { 
this.state = 23;
}
break;

case 23:
this.state = 24;
Common.MsgboxAsync(BA.ObjectToCharSequence(_objh._mensagem),BA.ObjectToCharSequence("Gravar histórico"),ba);
break;

case 24:
this.state = 27;
break;

case 26:
this.state = 27;
parent._objsql.Rollback();
break;

case 27:
this.state = -1;
Common.ReturnFromResumableSub(this, _bsaida);
return;

default:
break;
            }
        }
    }
}
/**
 * Rebuilds the scratch tables in three guarded steps: drop, SELECT INTO for _stab1, then CREATE
 * TABLE for _stab2 and _stab3. The first step that fails sets _m_errograve, stores its message
 * with a step prefix and returns false. Only if all three succeed does it set the success message
 * and return true.
 */
public boolean  _gerarlistaencomendas(String _codentini,String _codentfim,String _codtipoini,String _codtipofim,List _entidades,String _dataemi,boolean _comfoires,boolean _todostipos) throws Exception{
int _k = 0;
String _sql1 = "";
String _sfiltro_res = "";
String _sqltipo = "";
String _idsent = "";
List _params = new List();
_m_mensagem = "";
_m_errograve = false;
try {
if (rot._tabelaexiste(getActivityBA(),_stab1,_objsql)) { 
// Each drop is guarded twice, by rot._tabelaexiste and by OBJECT_ID inside the statement.
_sql1 = "IF OBJECT_ID('"+_stab1+"', 'U') IS NOT NULL DROP TABLE ["+_stab1+"]";
_objsql.ExecNonQuery(_sql1);
 }
if (rot._tabelaexiste(getActivityBA(),_stab2,_objsql)) { 
_sql1 = "IF OBJECT_ID('"+_stab2+"', 'U') IS NOT NULL DROP TABLE ["+_stab2+"]";
_objsql.ExecNonQuery(_sql1);
 }
if (rot._tabelaexiste(getActivityBA(),_stab3,_objsql)) { 
_sql1 = "IF OBJECT_ID('"+_stab3+"', 'U') IS NOT NULL DROP TABLE ["+_stab3+"]";
_objsql.ExecNonQuery(_sql1);
 }
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("35177383", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
_m_errograve = true;
_m_mensagem = "Remover tabelas: "+BA.ObjectToString(Common.LastException(getActivityBA()));
return false;
 }
try {
_sfiltro_res = "";
// With _comfoires, only movements whose document line has a nonzero FoiResLinhaDoc are kept.
if (_comfoires) { 
_sfiltro_res = " AND ISNULL(L.FoiResLinhaDoc,0) <> 0 ";}
// With _todostipos, movements of TipoMovEnc 0 and 1 are taken; otherwise only TipoMovEnc 1.
if (_todostipos) { 
_sqltipo = "AND M.TipoMovEnc IN (0, 1) ";}
else {
_sqltipo = "AND M.TipoMovEnc = 1 ";}
_idsent = "";
_params.Initialize();
// Builds the "( ?, ?, ... )" list of supplier id parameters
for (_k = 0; _k <= _entidades.getSize() - 1; _k++) {
// Three entities give "( ?, ?, ? )". An empty list leaves just " )", so the IN clause cannot be
// parsed and the second step returns false with its "Criar lista:" prefix.
_idsent = _idsent+(_k==0 ? "( " : ", ")+"?";
_params.Add(_entidades.Get(_k));
}
_idsent = _idsent+" )";
// Parameters must follow the order of the placeholders: the supplier ids first, then the client
// code range, the client type range, and the warehouse code. _dataemi is not a parameter; it is
// placed in the text after conversion by rot._cvtextosql.
_params.Add(_codentini);
_params.Add(_codentfim);
_params.Add(_codtipoini);
_params.Add(_codtipofim);
_params.Add(starter._appdefault.Armazem);
// Keeps movements with StatusEnc 0 and QtMovEnc above QtProcMovEnc, and stores the difference as
// QtE. For example, ordered 10 and processed 4 gives QtE 6. DTEntrega falls back to the document
// due date when the line date is empty. InfoLin is blank when the volume text is shorter than 3
// characters. The product list is grouped, so a product offered by several of the suppliers yields
// its movements only once.
_sql1 = "SELECT M.IdMovEnc AS IdMov, M.Idproduto AS IdP, M.IdEntidade AS IdE,  (QtMovEnc - QtProcMovEnc) As QtE, 0 AS Status,  CASE WHEN LEN(ISNULL(L.DtLimiteEncLinhaDoc,'')) = 0 THEN D.DataVencDocumento ELSE L.DtLimiteEncLinhaDoc END As DTEntrega,  L.DesProduto As Design, TipoMovEnc AS TipoEnt,  CASE WHEN LEN(ISNULL(L.VolumeLinhaDoc,'')) < 3 THEN '' ELSE ISNULL(L.VolumeLinhaDoc,'') END  As InfoLin,  ROW_NUMBER() OVER (ORDER BY M.IdMovEnc) AS Ordem INTO "
        +_stab1
        +" FROM (  SELECT FP.Idproduto FROM Fornecedor As F  INNER JOIN FornecedorProduto AS FP ON F.IdEntidade = FP.IdFornecedor  WHERE F.IdEntidade IN "
        +_idsent
        +" GROUP BY FP.Idproduto ) AS FX  INNER JOIN MovimentoEnc AS M ON FX.IdProduto = M.IdProduto  INNER JOIN Cliente AS E ON M.IdEntidade = E.IdEntidade  INNER JOIN LinhaDocumento AS L ON M.IdLinhaDoc = L.IdLinhaDoc  INNER JOIN Documento AS d ON L.IdDocumento = D.IdDocumento  INNER JOIN Armazem As A ON Case WHEN L.IdArmazemLinhaDoc = 0 Then D.IdArmazemRef Else L.IdArmazemLinhaDoc End = A.IdArmazem  LEFT JOIN TipoCliente AS T ON E.IdTipoEntidade= T.IdTipoCliente  WHERE E.CodEntidade >= ? And E.CodEntidade <= ?  AND ISNULL(T.CodTipoCliente,'') >= ?  AND ISNULL(T.CodTipoCliente,'') <= ?  AND M.StatusEnc = 0 "
        +_sqltipo+" AND M.QtMovEnc > M.QtProcMovEnc  AND D.DataEmiDocumento >= "
        +rot._cvtextosql(getActivityBA(),_dataemi)+" AND A.CodArmazem = ? "+_sfiltro_res;
Common.LogImpl("35177443", _sql1, 0);
_objsql.ExecNonQuery2(_sql1,_params);
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("35177448", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
_m_errograve = true;
_m_mensagem = "Criar lista: "+BA.ObjectToString(Common.LastException(getActivityBA()));
return false;
 }
try {
// The identity ID is what _registarlinha reads back through OUTPUT INSERTED.ID.
_sql1 = ("CREATE TABLE "+_stab2+" (ID Integer Identity(1,1), IdP Integer, IdF Integer, IdC integer, Designacao nVarChar(50),  Qt Money, Pr Money, D1 Money, D2 Money, Notas NVARCHAR(50), Entrega nvarchar(10), Status SmallInt)");
_objsql.ExecNonQuery(_sql1);
_sql1 = ("CREATE TABLE "+_stab3+" (Idlin Integer, IdMovEnc Integer)");
_objsql.ExecNonQuery(_sql1);
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("35177464", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
_m_errograve = true;
_m_mensagem = "Criar tabela: "+BA.ObjectToString(Common.LastException(getActivityBA()));
return false;
 }
_m_errograve = false;
_m_mensagem = "Operação realizada com sucesso";
return true;
}
/**
 * Looks up the id of the default warehouse through starter's connection, not _objsql. Returns -1
 * when no row matches or the query throws.
 */
public int  _getarmazemid() throws Exception{
int _id = -1;
SQL.ResultSetWrapper _rset = null;
try {
_rset = starter._objsql.ExecQuery2("SELECT IdArmazem AS ID FROM Armazem WHERE CodArmazem = ?",Common.ArrayToList(new String[]{starter._appdefault.Armazem}));
if (_rset.NextRow()) { 
_id = _rset.GetInt("ID");}
_rset.Close();
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("35439501", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
 }
return _id;
}
/**
 * Accessor for the error flag left by the last call that sets it.
 */
public boolean  _geterrograve() throws Exception{
return _m_errograve;
}
public String  _getinfodoc() throws Exception{
return _m_infodoc;
}
/**
 * Turns the _stab2 lines of one supplier into document detail lines, for one client or, with -1,
 * for all clients. Lines are grouped by their Notas volume text, and each consumed line's
 * movements are deleted from _stab1. At the end the lines themselves are deleted from _stab2. On
 * an exception it sets the error flag and returns the lines built so far.
 */
public List  _getlinhasencomenda(int _fornid,int _clienteid,String _notas) throws Exception{
List _ldados = new List();
ss.prod.starter._docdetailt _dadosl = null;
String _sql1 = "";
SQL.ResultSetWrapper _rset = null;
String _volume = "";
int _nlinh = 0;
String _volanterior = "";
int _idlin = 0;
try {
_ldados.Initialize();
// The "-1 = ?" test makes a client id of -1 match every IdC. Sorting by Notas descending keeps
// lines of the same volume together, and sorting by Id keeps their entry order.
_sql1 = "SELECT L.ID, P.IdProduto, P.RefProduto as Ref, L.Designacao as Design, Notas AS ObsLin, L.Qt AS QtLin, L.Pr AS PrLin,  L.D1 AS DE1, L.D2 AS DE2, P.TIvaProduto AS Iva, P.UnidProduto AS UnLin,  CONVERT(NVARCHAR(19), GetDate(), 120) As  DtHrLin, 0 As pr1, 0 As pr2, 0 As pr3, 0 As pr4  FROM "+_stab2+" AS L  INNER JOIN Produto AS P ON L.IdP = P.Idproduto  WHERE IdF = ? AND ( -1 = ? OR IdC = ? )  ORDER BY Notas desc, Id; ";
_rset = _objsql.ExecQuery2(_sql1,Common.ArrayToList(new Object[]{Integer.valueOf(_fornid),Integer.valueOf(_clienteid),Integer.valueOf(_clienteid)}));
_volanterior = "";
_nlinh = 0;
while (_rset.NextRow()) {
_nlinh = _nlinh+1;
_volume = rot._nzstr(getActivityBA(),_rset.GetString("ObsLin"));
// When the volume changes, close the previous group with a volume line and a blank line
if (_nlinh>1 && Common.Not(_volume.equalsIgnoreCase(_volanterior)) && _volanterior.trim().length()>0) { 
_nlinh = _nlinh+1;
_dadosl = new ss.prod.starter._docdetailt();
_dadosl.IdLin = 0;
_dadosl.IdDoc = 0;
_dadosl.NumLin = _nlinh;
_dadosl.IdProduto = 0;
_dadosl.RefProduto = "";
_dadosl.DescProduto = _volanterior;
_dadosl.ObsLin = "";
_ldados.Add(_dadosl);
_nlinh = _nlinh+1;
_dadosl = new ss.prod.starter._docdetailt();
_dadosl.Initialize();
_dadosl.IdLin = 0;
_dadosl.IdDoc = 0;
_dadosl.NumLin = _nlinh;
_dadosl.IdProduto = 0;
_dadosl.RefProduto = "";
_dadosl.DescProduto = "";
_dadosl.ObsLin = "";
_ldados.Add(_dadosl);
 }
_idlin = _rset.GetInt("Id");
_dadosl = new ss.prod.starter._docdetailt();
_dadosl.Initialize();
_dadosl.IdLin = _idlin;
_dadosl.IdDoc = 0;
_dadosl.NumLin = _nlinh;
_dadosl.IdProduto = _rset.GetInt("IdProduto");
_dadosl.RefProduto = rot._nzstr(getActivityBA(),_rset.GetString("Ref"));
_dadosl.DescProduto = rot._nzstr(getActivityBA(),_rset.GetString("Design"));
_dadosl.ObsLin = "";
_dadosl.VolLin = _volume;
_dadosl.QtLin = _rset.GetDouble("QtLin");
_dadosl.PrLin = _rset.GetDouble("PrLin");
_dadosl.DE1 = _rset.GetDouble("DE1");
_dadosl.DE2 = _rset.GetDouble("DE2");
_dadosl.DE3 = 0;
_dadosl.DE4 = 0;
_dadosl.DE5 = 0;
_dadosl.Iva = _rset.GetDouble("Iva");
_dadosl.UNLin = _rset.GetString("UnLin");
_dadosl.pr[0] = 0;
_dadosl.pr[1] = 0;
_dadosl.pr[2] = 0;
_dadosl.pr[3] = 0;
_dadosl.DtHrLin = rot._nzstr(getActivityBA(),_rset.GetString("DtHrLin"));
// Marks the line as special and passes it the _stab3 table name for the document layer.
_dadosl.Especial = true;
_dadosl.sTab = _stab3;
_volanterior = _dadosl.VolLin;
_ldados.Add(_dadosl);
// Release the order movements linked to this line
_sql1 = (" DELETE M  FROM "+_stab3+" AS T  INNER JOIN "+_stab1+" AS M ON T.IdMovEnc = M.IdMov  WHERE T.IdLin = "+BA.NumberToString(_idlin));
_objsql.ExecNonQuery(_sql1);
 }
_rset.Close();
// Closes the last group with its volume line, since the loop only adds one when the volume
// changes.
if (_volanterior.trim().length()>0) { 
_nlinh = _nlinh+1;
_dadosl = new ss.prod.starter._docdetailt();
_dadosl.IdLin = 0;
_dadosl.IdDoc = 0;
_dadosl.NumLin = _nlinh;
_dadosl.IdProduto = 0;
_dadosl.RefProduto = "";
_dadosl.DescProduto = _volanterior;
_dadosl.ObsLin = "";
_ldados.Add(_dadosl);
 }
// Non-blank notes are appended as a blank line, then a line holding the notes text.
if (_notas.trim().length()>0) { 
_dadosl = new ss.prod.starter._docdetailt();
_dadosl.Initialize();
_dadosl.IdLin = 0;
_dadosl.IdDoc = 0;
_dadosl.NumLin = _nlinh+1;
_dadosl.IdProduto = 0;
_dadosl.RefProduto = "";
_dadosl.DescProduto = "";
_dadosl.ObsLin = "";
_ldados.Add(_dadosl);
_dadosl = new ss.prod.starter._docdetailt();
_dadosl.IdLin = 0;
_dadosl.IdDoc = 0;
_dadosl.NumLin = _nlinh+2;
_dadosl.IdProduto = 0;
_dadosl.RefProduto = "";
_dadosl.DescProduto = _notas;
_dadosl.ObsLin = "";
_ldados.Add(_dadosl);
 }
// Deletes the same set of lines the select returned, using the same -1 wildcard, with the ids
// passed as strings.
_sql1 = (" DELETE "+_stab2+" WHERE IdF = ? AND ( IdC = ? OR -1 = ? ) ");
_objsql.ExecNonQuery2(_sql1,Common.ArrayToList(new String[]{BA.NumberToString(_fornid),BA.NumberToString(_clienteid),BA.NumberToString(_clienteid)}));
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("35374108", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
_m_errograve = true;
_m_mensagem = BA.ObjectToString(Common.LastException(getActivityBA()));
 }
return _ldados;
}
public String  _getmensagem() throws Exception{
return _m_mensagem;
}
public String  _getnotas() throws Exception{
return _m_notas;
}
public double  _gettotenccli() throws Exception{
return _m_vtotenc;
}
public double  _getvalorenc() throws Exception{
return _m_vvalenc;
}
/**
 * innerInitialize must run before the connections are assigned, because its class_globals step
 * replaces them. The table names share the CodPAD suffix; for a CodPAD of "07" they would be
 * E_GRP_07, E_LIN_07 and E_LIG_07.
 */
public String  _initialize(BA _ba,SQL _objsql1,anywheresoftware.b4a.sql.SQL _bdsql1) throws Exception{
innerInitialize(_ba);
_objsql = _objsql1;
_bdsql = _bdsql1;
_m_errograve = false;
_m_mensagem = "";
_m_infodoc = "";
_m_vvalenc = 0;
_m_vtotenc = 0;
_stab1 = "E_GRP_"+starter._appdados.CodPAD;
_stab2 = "E_LIN_"+starter._appdados.CodPAD;
_stab3 = "E_LIG_"+starter._appdados.CodPAD;
return "";
}
/**
 * Empties whichever scratch tables exist but keeps their structure. It has no try block, so a
 * failing DELETE throws to the caller, and the method never returns false.
 */
public boolean  _limpartabelas() throws Exception{
String _sql1 = "";
if (rot._tabelaexiste(getActivityBA(),_stab1,_objsql)) { 
_sql1 = "DELETE "+_stab1;
_objsql.ExecNonQuery(_sql1);
 }
if (rot._tabelaexiste(getActivityBA(),_stab2,_objsql)) { 
_sql1 = "DELETE "+_stab2;
_objsql.ExecNonQuery(_sql1);
 }
if (rot._tabelaexiste(getActivityBA(),_stab3,_objsql)) { 
_sql1 = "DELETE "+_stab3;
_objsql.ExecNonQuery(_sql1);
 }
return true;
}
/**
 * Starts the sub that lists the lines of one exact supplier and client pair. Unlike
 * _getlinhasencomenda, it has no -1 wildcard. The awaited result is a List of Object[] rows.
 */
public Common.ResumableSubWrapper _linhasencomenda(int _fornid,int _cliid) throws Exception{
ResumableSub_LinhasEncomenda rsub = new ResumableSub_LinhasEncomenda(this,_fornid,_cliid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_LinhasEncomenda extends BA.ResumableSub {
	public ResumableSub_LinhasEncomenda(ss.prod.clsenccli parent,int _fornid,int _cliid) {
		this.parent = parent;
		this._fornid = _fornid;
		this._cliid = _cliid;
	}
	ss.prod.clsenccli parent;
	int _fornid;
	int _cliid;
	 String _mysql = "";
Object _qw = null;
 List _ddados = null;
 Object[] _row = null;
 boolean _success = false;
 SQL.ResultSetWrapper _crsr = null;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
		switch (state) {
			case -1: {
Common.ReturnFromResumableSub(this, null);
return;
			}
case 0:
this.state = 1;
_mysql = "";
_qw = new Object();
_ddados = new List();
parent._m_errograve = false;
parent._m_mensagem = "";
parent._m_vtotenc = 0;
// _m_vvalenc is cleared here because the row loop adds to it.
parent._m_vvalenc = 0;
_ddados.Initialize();
break;

case 1:
this.state = 14;
this.catchState = 13;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 13;
_mysql = "SELECT L.ID, P.RefProduto As CodP, L.Designacao AS NomeP,  ISNULL(L.Qt,0) AS QtC, ISNULL(L.Pr,0) AS PrC, L.D1, L.D2  FROM "+parent._stab2+" AS L  INNER JOIN Produto AS P (NOLOCK) ON L.IdP = P.IdProduto  WHERE L.IdF = ? AND L.IdC = ?  ORDER BY L.ID ";
Common.LogImpl("35767190", _mysql, 0);
_qw = parent._objsql.ExecQueryAsync(ba, "ObjSQL", _mysql, Common.ArrayToList(new Object[]{Integer.valueOf(_fornid), Integer.valueOf(_cliid)}));
Common.WaitFor("objsql_querycomplete", ba, this, _qw);
this.state = 15;
return;
case 15:
this.state = 4;
_success = (Boolean) result[0];
_crsr = (SQL.ResultSetWrapper) result[1];
break;

case 4:
this.state = 11;
if (_success) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 10;
if (_crsr.NextRow()) { 
this.state = 9;
}
break;

case 9:
this.state = 7;
// Column 0 is an empty placeholder string. It is followed by CodP, NomeP, QtC, PrC, D1, D2 and the
// line ID.
_row = new Object[]{"", _crsr.GetString("CodP"), _crsr.GetString("NomeP"), _crsr.GetDouble("QtC"), _crsr.GetDouble("PrC"), _crsr.GetDouble("D1"), _crsr.GetDouble("D2"), _crsr.GetInt("ID")};
// Accumulates the value of each line: Qt 3 at Pr 2.5 adds 7.5.
parent._m_vvalenc = parent._m_vvalenc+_crsr.GetDouble("QtC")*_crsr.GetDouble("PrC");
_ddados.Add(_row);
break;

case 10:
this.state = 11;
_crsr.Close();
break;

case 11:
this.state = 14;
break;

case 13:
this.state = 14;
this.catchState = 0;
parent._m_errograve = true;
parent._m_mensagem = BA.ObjectToString(Common.LastException(parent.getActivityBA()));
Common.LogImpl("35767215", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
break;

case 14:
this.state = -1;
this.catchState = 0;
Common.ReturnFromResumableSub(this, _ddados);
return;

default:
break;
            }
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
 * Returns true when _stab1 exists and still holds at least one movement with Status 0. The count
 * comes back as text and is parsed as a double before comparing.
 */
public boolean  _listaactiva() throws Exception{
String _sql1 = "";
boolean _activa = false;
if (rot._tabelaexiste(getActivityBA(),_stab1,_objsql)) { 
_sql1 = "SELECT COUNT(*) FROM "+_stab1+" WHERE Status = 0 ";
if ((long) Double.parseDouble(_objsql.ExecQuerySingleResult(_sql1))>0L) { 
_activa = true;}
 }
return _activa;
}
/**
 * Starts the sub that lists the movements of one product and designation in _stab1, with a marker
 * in column 0. It also recomputes _m_vtotenc and _m_notas.
 */
public Common.ResumableSubWrapper _listadetalhesenc(int _id,String _design) throws Exception{
ResumableSub_ListaDetalhesEnc rsub = new ResumableSub_ListaDetalhesEnc(this,_id,_design);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ListaDetalhesEnc extends BA.ResumableSub {
	public ResumableSub_ListaDetalhesEnc(ss.prod.clsenccli parent,int _id,String _design) {
		this.parent = parent;
		this._id = _id;
		this._design = _design;
	}
	ss.prod.clsenccli parent;
	int _id;
	String _design;
	 String _mysql = "";
Object _qw = null;
 List _ddados = null;
int _nlin = 0;
 String _sinal = "";
 boolean _success = false;
 SQL.ResultSetWrapper _crsr = null;
 Object[] _row = null;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
		switch (state) {
			case -1: {
Common.ReturnFromResumableSub(this, null);
return;
			}
case 0:
this.state = 1;
_mysql = "";
_qw = new Object();
_ddados = new List();
_nlin = 0;
_sinal = "";
parent._m_errograve = false;
parent._m_mensagem = "";
parent._m_vtotenc = 0;
_ddados.Initialize();
break;

case 1:
this.state = 38;
this.catchState = 37;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 37;
parent._m_notas = "";
// Splits each movement's QtE into QtE when open (Status 0) or QtF when taken (Status 1). Rows are
// ordered by InfoLin, then Status, so the open rows of each volume come first.
_mysql = "SELECT CodEntidade As CodC, E.NomeEntidade AS NomeC, IdMov, CASE WHEN Status = 0 THEN QtE ELSE 0 END AS QtE, CASE WHEN Status = 1 THEN QtE ELSE 0 END AS QtF , Status, DtEntrega, G.Design As Design, G.InfoLin FROM "+parent._stab1+" AS G  INNER JOIN Cliente AS E ON G.IdE = E.IdEntidade  INNER JOIN MovimentoEnc AS M ON G.IdMov = M.IdMovEnc  INNER JOIN LinhaDocumento AS L ON M.IdLinhaDoc = L.IdLinhaDoc  WHERE G.IDP = ? AND Status in (0,1)  AND G.Design = ?  ORDER BY InfoLin, Status ";
Common.LogImpl("35636122", _mysql, 0);
_qw = parent._objsql.ExecQueryAsync(ba, "ObjSQL", _mysql, Common.ArrayToList(new Object[]{Integer.valueOf(_id), _design}));
Common.WaitFor("objsql_querycomplete", ba, this, _qw);
this.state = 39;
return;
case 39:
this.state = 4;
_success = (Boolean) result[0];
_crsr = (SQL.ResultSetWrapper) result[1];
break;

case 4:
this.state = 35;
if (_success) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 34;
if (_crsr.NextRow()) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
// Column 0 receives the marker below. It is followed by CodC, NomeC, QtE, InfoLin, DtEntrega,
// Design, QtF, Status and IdMov.
_row = new Object[]{"", _crsr.GetString("CodC"), _crsr.GetString("NomeC"), _crsr.GetDouble("QtE"), _crsr.GetString("InfoLin"), _crsr.GetString("DtEntrega"), _crsr.GetString("Design"), _crsr.GetDouble("QtF"), _crsr.GetInt("Status"), _crsr.GetInt("IdMov")};
break;

case 10:
this.state = 33;
// Taken movements get "*". Open movements go through the volume check, and rows matching neither
// condition get an empty marker.
if (_crsr.GetInt("Status")==1) { 
this.state = 12;
}else if (_crsr.GetDouble("QtF").doubleValue()==0.0) { 
this.state = 14;
}else {
this.state = 32;
}
break;

case 12:
this.state = 33;
// Closed
_row[0] = "*";
break;

case 14:
this.state = 15;
break;

case 15:
this.state = 26;
// The first open row sets _m_notas to its InfoLin and is marked ">". Later open rows get ">" only
// when their InfoLin equals it exactly, case included.
if (_nlin==0) { 
this.state = 17;
}else {
this.state = 19;
}
break;

case 17:
this.state = 26;
parent._m_notas = _crsr.GetString("InfoLin");
_sinal = ">";
break;

case 19:
this.state = 20;
break;

case 20:
this.state = 25;
if (parent._m_notas.equals(_crsr.GetString("InfoLin"))) { 
this.state = 22;
}else {
this.state = 24;
}
break;

case 22:
this.state = 25;
// Same notes as the first line
_sinal = ">";
break;

case 24:
this.state = 25;
_sinal = "";
break;

case 25:
this.state = 26;
break;

case 26:
this.state = 27;
_row[0] = _sinal;
break;

case 27:
this.state = 30;
// Only ">" rows add to the total. For example, open rows V1 with 2, V1 with 3 and V2 with 4 give
// markers ">", ">" and "", and a total of 5.
if (_sinal.equals(">")) { 
this.state = 29;
}
break;

case 29:
this.state = 30;
parent._m_vtotenc = parent._m_vtotenc+_crsr.GetDouble("QtE");
break;

case 30:
this.state = 33;
// _nlin counts only open rows, so taken rows never become the reference row for _m_notas.
_nlin = _nlin+1;
break;

case 32:
this.state = 33;
// Partially closed
_row[0] = "";
break;

case 33:
this.state = 7;
_ddados.Add(_row);
break;

case 34:
this.state = 35;
_crsr.Close();
break;

case 35:
this.state = 38;
break;

case 37:
this.state = 38;
this.catchState = 0;
parent._m_errograve = true;
parent._m_mensagem = BA.ObjectToString(Common.LastException(parent.getActivityBA()));
Common.LogImpl("35636170", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
break;

case 38:
this.state = -1;
this.catchState = 0;
Common.ReturnFromResumableSub(this, _ddados);
return;

default:
break;
            }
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
 * Starts the sub that lists purchase prices of one product. The awaited result is a List of
 * Object[] rows, with customer discount prices first.
 */
public Common.ResumableSubWrapper _listaprecos(int _id) throws Exception{
ResumableSub_ListaPrecos rsub = new ResumableSub_ListaPrecos(this,_id);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ListaPrecos extends BA.ResumableSub {
	public ResumableSub_ListaPrecos(ss.prod.clsenccli parent,int _id) {
		this.parent = parent;
		this._id = _id;
	}
	ss.prod.clsenccli parent;
	int _id;
	 String _mysql = "";
Object _qw = null;
 List _ddados = null;
 Object[] _row = null;
 boolean _success = false;
 SQL.ResultSetWrapper _crsr = null;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
		switch (state) {
			case -1: {
Common.ReturnFromResumableSub(this, null);
return;
			}
case 0:
this.state = 1;
_mysql = "";
_qw = new Object();
_ddados = new List();
parent._m_errograve = false;
parent._m_mensagem = "";
_ddados.Initialize();
break;

case 1:
this.state = 14;
this.catchState = 13;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 13;
_mysql = "select 1 AS Cmp, IdEntidade AS IDF, ISNULL(PVPFornCmp,0) As PC, 0 AS IdCli, P.ControloData as DtPC from FornecedorCompra AS F LEFT JOIN FornecedorProduto as P ON (F.Idproduto = P.IdProduto and F.IdEntidade = p.IdFornecedor) where F.idproduto = "+BA.NumberToString(_id)+" UNION SELECT 0 as Cmp, IDF, PrFDE, IdCliente as IdCli, ControloData as DtPC FROM ClienteDesconto WHERE IdProduto = "+BA.NumberToString(_id)+" AND IdF > 0 AND PrFDE > 0";
// Gives one row per supplier of the product, with Cmp 1. The price and date come from
// FornecedorCompra when a matching row exists, and otherwise fall back to PUCArtForn and
// DtUltCompraForn.
_mysql = "select 1 AS Cmp, P.IdFornecedor AS IDF, CASE WHEN ISNULL(F.Idproduto,-1) = -1 THEN PUCArtForn ELSE PVPFornCmp END As PC, 0 AS IdCli,  CASE WHEN ISNULL(F.Idproduto,-1) = -1 THEN DtUltCompraForn ELSE P.ControloData END As DtPC from FornecedorProduto AS P LEFT JOIN FornecedorCompra as F ON (P.Idproduto = F.IdProduto and P.IdFornecedor = F.IdEntidade ) where P.idproduto = "+BA.NumberToString(_id);
// Adds customer discount prices with Cmp 0, but only where IdF and PrFDE are positive.
_mysql = _mysql+"UNION SELECT 0 as Cmp, IDF, PrFDE, IdCliente as IdCli, ControloData as DtPC FROM ClienteDesconto WHERE IdProduto = "+BA.NumberToString(_id)+" AND IdF > 0 AND PrFDE > 0";
// Attaches supplier and client codes and names. The INNER JOIN drops rows whose IdF is not a
// supplier, and ordering by Cmp puts the discount rows before the purchase rows.
_mysql = "SELECT G.*,  ISNULL(F.CodEntidade,'') AS CodF, ISNULL(F.NomeEntidade,'') AS NomeF,  ISNULL(E.CodEntidade,'') AS CodC, ISNULL(E.NomeEntidade,'') AS NomeC  FROM ( "+_mysql+") as G  INNER JOIN Fornecedor As F ON G.IdF = F.IdEntidade  LEFT JOIN Cliente As E ON G.IdCli = E.IdEntidade  ORDER By Cmp ";
Common.LogImpl("35570599", _mysql, 0);
_qw = parent._objsql.ExecQueryAsync(ba, "ObjSQL", _mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
Common.WaitFor("objsql_querycomplete", ba, this, _qw);
this.state = 15;
return;
case 15:
this.state = 4;
_success = (Boolean) result[0];
_crsr = (SQL.ResultSetWrapper) result[1];
break;

case 4:
this.state = 11;
if (_success) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 10;
if (_crsr.NextRow()) { 
this.state = 9;
}
break;

case 9:
this.state = 7;
// Column 0 is an empty placeholder string. It is followed by PC, CodF, NomeF, CodC, DtPC, NomeC,
// Cmp, IdF and IdCli.
_row = new Object[]{"", _crsr.GetDouble("PC"), _crsr.GetString("CodF"), _crsr.GetString("NomeF"), _crsr.GetString("CodC"), _crsr.GetString("DtPC"), _crsr.GetString("NomeC"), _crsr.GetInt("Cmp"), _crsr.GetInt("IdF"), _crsr.GetInt("IdCli")};
_ddados.Add(_row);
break;

case 10:
this.state = 11;
_crsr.Close();
break;

case 11:
this.state = 14;
break;

case 13:
this.state = 14;
this.catchState = 0;
parent._m_errograve = true;
parent._m_mensagem = BA.ObjectToString(Common.LastException(parent.getActivityBA()));
Common.LogImpl("35570628", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
break;

case 14:
this.state = -1;
this.catchState = 0;
Common.ReturnFromResumableSub(this, _ddados);
return;

default:
break;
            }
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
 * Returns true when _stab2 holds at least one line. The existence check is made on _stab1, so the
 * result is false whenever _stab1 is missing.
 */
public boolean  _pendentes() throws Exception{
String _sql1 = "";
boolean _pendente = false;
if (rot._tabelaexiste(getActivityBA(),_stab1,_objsql)) { 
_sql1 = "SELECT COUNT(*) FROM "+_stab2;
if ((long) Double.parseDouble(_objsql.ExecQuerySingleResult(_sql1))>0L) { 
_pendente = true;}
 }
return _pendente;
}
/**
 * Starts the sub that summarises _stab1 per product. The awaited result is a Map: R holds the
 * success flag, Q the raw result set or Null, and M a message or the exception object.
 */
public Common.ResumableSubWrapper _queryresumoencomendas() throws Exception{
ResumableSub_QueryResumoEncomendas rsub = new ResumableSub_QueryResumoEncomendas(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_QueryResumoEncomendas extends BA.ResumableSub {
	public ResumableSub_QueryResumoEncomendas(ss.prod.clsenccli parent) {
		this.parent = parent;
	}
	ss.prod.clsenccli parent;
	 Map _r = null;
 String _mysql = "";
Object _qw = null;
 boolean _success = false;
 SQL.ResultSetWrapper _crsr = null;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
		switch (state) {
			case -1: {
Common.ReturnFromResumableSub(this, null);
return;
			}
case 0:
this.state = 1;
_mysql = "";
_r = new Map();
_qw = new Object();
_r.Initialize();
break;

case 1:
this.state = 12;
this.catchState = 11;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 11;
// Per product and designation, QT sums the open quantities and QTF sums the taken ones. The outer
// query adds reference, barcode and the product's accumulated client and supplier order
// quantities, sorted by reference.
_mysql = ("SELECT IdP AS ID, Design AS InfoLin, SUM(CASE Status WHEN 0 THEN QtE ELSE 0 END) As QT, SUM(CASE Status WHEN 1 THEN QtE ELSE 0 END) As QTF    FROM  "+parent._stab1+" WHERE Status in ( 0, 1)  GROUP BY IdP, Design ");
_mysql = (" SELECT G.ID, G.Qt, G.QtF, P.RefProduto as Codigo, G.InfoLin AS Design, P.CodbarraProduto As CodBar,  P.AcQtEncCliProduto As QtEC, P.AcQtEncForProduto As QtEF FROM ( "+_mysql+" ) AS G  INNER JOIN Produto AS P ON G.Id = P.IdProduto  ORDER BY P.RefProduto ");
Common.LogImpl("35505047", _mysql, 0);
_qw = parent._objsql.ExecQueryAsync(ba, "ObjSQL", _mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
Common.WaitFor("objsql_querycomplete", ba, this, _qw);
this.state = 13;
return;
case 13:
this.state = 4;
_success = (Boolean) result[0];
_crsr = (SQL.ResultSetWrapper) result[1];
// R is stored before branching, so a reported failure still leaves R false alongside M.
_r.Put("R",_success);
break;

case 4:
this.state = 9;
if (_success) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 9;
// The caller receives the underlying result set object, not the wrapper. The cursor is not closed
// here.
_r.Put("Q",_crsr.getObject());
_r.Put("M","Operação com sucesso");
break;

case 8:
this.state = 9;
_r.Put("Q",Common.Null);
_r.Put("M",Common.LastException(parent.getActivityBA()).getObject());
break;

case 9:
this.state = 12;
break;

// On an exception, R is forced to false and Q to Null, whatever was stored before.
case 11:
this.state = 12;
this.catchState = 0;
Common.LogImpl("35505063", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
_r.Put("Q",Common.Null);
_r.Put("R",false);
_r.Put("M",Common.LastException(parent.getActivityBA()).getObject());
break;

case 12:
this.state = -1;
this.catchState = 0;
Common.ReturnFromResumableSub(this, _r);
return;

default:
break;
            }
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
 * Inserts one order line into _stab2, then links each movement id in _movs to it and sets that
 * movement's Status to 1 in _stab1. This removes it from the open count in _listaactiva and marks
 * it "*" in _listadetalhesenc. Returns true only when a line ID was obtained. If no ID comes back,
 * a message is stored but _m_errograve stays false.
 */
public boolean  _registarlinha(ss.prod.starter._linhaef _linha,List _movs) throws Exception{
boolean _bsaida = false;
String _sql1 = "";
SQL.ResultSetWrapper _rset = null;
int _idlin = 0;
int _k = 0;
_m_errograve = false;
_m_mensagem = "";
// OUTPUT INSERTED.ID returns the new identity as a result set, which is why the insert runs
// through ExecQuery2.
_sql1 = ("INSERT INTO "+_stab2+" ( IdP, IdF, IdC, Designacao, Qt, Pr, D1, D2, Notas, Entrega, Status)  OUTPUT INSERTED.ID VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0 )");
try {
_rset = _objsql.ExecQuery2(_sql1,Common.ArrayToList(new Object[]{Integer.valueOf(_linha.Produto),Integer.valueOf(_linha.Fornecedor),Integer.valueOf(_linha.Cliente),_linha.Designacao,Double.valueOf(_linha.Qt),Double.valueOf(_linha.Pc),Double.valueOf(_linha.d1),Double.valueOf(_linha.d2),_linha.Notas,_linha.Entrega}));
if (_rset.NextRow()) { 
_idlin = _rset.GetInt("ID");}
else {
_idlin = 0;}
_rset.Close();
if (_idlin<=0) { 
_m_mensagem = "Falha ao obter ID da linha da encomenda...";
 }else {
// A null _movs registers the line with no links and still returns true.
if (Common.Not(_movs == null)) { 
for (_k = 0; _k <= _movs.getSize() - 1; _k++) {
_sql1 = ("INSERT INTO "+_stab3+" (Idlin, IdMovEnc) VALUES (?, ?)");
_objsql.ExecNonQuery2(_sql1,Common.ArrayToList(new Object[]{Integer.valueOf(_idlin),_movs.Get(_k)}));
_sql1 = ("UPDATE "+_stab1+" SET Status = 1  WHERE IdMov = ? ");
_objsql.ExecNonQuery2(_sql1,Common.ArrayToList(new Object[]{_movs.Get(_k)}));
 }
 }
_bsaida = true;
 }
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("35242930", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
_m_errograve = true;
_m_mensagem = "Registo de encomenda: "+BA.ObjectToString(Common.LastException(getActivityBA()));
 }
return _bsaida;
}
/**
 * Records the sender and reports every name as not found, so sub dispatch relies on the reflected
 * htSubs table instead.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
// Event targets awaited by the resumable subs through Wait For
public void _complete(boolean success) throws Exception {}
/**
 * Empty on purpose: Wait For in the resumable subs intercepts this event by name before the
 * handler would run.
 */
public void _objsql_querycomplete(boolean success, SQL.ResultSetWrapper crsr) throws Exception {}
}
