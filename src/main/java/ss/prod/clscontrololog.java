/*
 * Writes audit rows into an InfoBase table over a SQL connection that the caller supplies.
 * _initialize must run first. It sets up the runtime context, which fills the category and
 * operation code fields through _class_globals, and then stores the connection. Each public log
 * method fixes a category code and forwards to _loggeral. _loggeral performs one parameterised
 * INSERT, creates the table and retries once if that insert fails, and records the outcome in
 * _m_status and _m_message. Callers read that outcome through _getstatus and _getmessage, and the
 * next log call overwrites it.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clscontrololog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method table shared by every instance: the first instance to initialise loads it by
     * reflection, and later instances pass the loaded table to their BA.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * Connection used by every insert; _class_globals creates an empty one and _initialize
     * replaces it with the caller's object.
     */
    public anywheresoftware.b4j.objects.SQL _objsql = null;
    /**
     * Outcome of the most recent log call: _loggeral clears both fields at the start and sets the
     * status to true only after a successful insert.
     */
    public String _m_message = "";
    public boolean _m_status = false;
    /**
     * Category codes written to LocalST; they read zero until _class_globals assigns them the
     * values 0 to 16.
     */
    public int _logstatusnone = 0;
    public int _logstatusdocumento = 0;
    public int _logstatusccorrente = 0;
    public int _logstatustipodocumento = 0;
    public int _logstatuscliente = 0;
    public int _logstatusfornecedor = 0;
    public int _logstatusproduto = 0;
    public int _logstatusoperacaoespecial = 0;
    public int _logstatusbancario = 0;
    public int _logstatusfichatecnica = 0;
    public int _logstatusordemproducao = 0;
    public int _logstatusordemcorte = 0;
    public int _logstatuspostotrabalho = 0;
    public int _logstatuslinhadocumento = 0;
    public int _logstatuslistagens = 0;
    public int _logstatususers = 0;
    public int _logstatustesouraria = 0;
    /**
     * Operation codes 0 to 11, plus 25 for _logoperacaodel_gt, all assigned in _class_globals.
     */
    public int _logoperacaonone = 0;
    public int _logoperacaopmc = 0;
    public int _logoperacaostock = 0;
    public int _logoperacaovendedor = 0;
    public int _logoperacaocomissao = 0;
    public int _logoperacaoclientecc = 0;
    public int _logoperacaofornecedorcc = 0;
    public int _logoperacaodocumentosgrp = 0;
    public int _logoperacaoencomendas = 0;
    public int _logoperacaopmcbloqueio = 0;
    public int _logoperacaosaft = 0;
    public int _logoperacaopmcanularbloq = 0;
    public int _logoperacaodel_gt = 0;
    /**
     * Four further codes, 0 to 3, assigned in _class_globals.
     */
    public int _opconcluirencomendaembalagem = 0;
    public int _opregistaretiquetasembalagem = 0;
    public int _opconcluirencomendaexpedicao = 0;
    public int _opregistaretiquetasexpedicao = 0;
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
 * Builds the runtime context once per instance and then runs _class_globals, directly by
 * reflection in shell mode or through raiseEvent2 otherwise.
 */
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "ss.prod.clscontrololog");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    if (BA.isShellModeRuntimeCheck(ba)) 
            this.getClass().getMethod("_class_globals", ss.prod.clscontrololog.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
}
/**
 * Creates a fresh SQL object and assigns the fixed codes; for example, a banking entry is then
 * logged with category 8 and a user entry with category 15.
 */
public String  _class_globals() throws Exception{
_objsql = new anywheresoftware.b4j.objects.SQL();
_m_message = "";
_m_status = false;
_logstatusnone = (int) (0);
_logstatusdocumento = (int) (1);
_logstatusccorrente = (int) (2);
_logstatustipodocumento = (int) (3);
_logstatuscliente = (int) (4);
_logstatusfornecedor = (int) (5);
_logstatusproduto = (int) (6);
_logstatusoperacaoespecial = (int) (7);
_logstatusbancario = (int) (8);
_logstatusfichatecnica = (int) (9);
_logstatusordemproducao = (int) (10);
_logstatusordemcorte = (int) (11);
_logstatuspostotrabalho = (int) (12);
_logstatuslinhadocumento = (int) (13);
_logstatuslistagens = (int) (14);
_logstatususers = (int) (15);
_logstatustesouraria = (int) (16);
_logoperacaonone = (int) (0);
_logoperacaopmc = (int) (1);
_logoperacaostock = (int) (2);
_logoperacaovendedor = (int) (3);
_logoperacaocomissao = (int) (4);
_logoperacaoclientecc = (int) (5);
_logoperacaofornecedorcc = (int) (6);
_logoperacaodocumentosgrp = (int) (7);
_logoperacaoencomendas = (int) (8);
_logoperacaopmcbloqueio = (int) (9);
_logoperacaosaft = (int) (10);
_logoperacaopmcanularbloq = (int) (11);
_logoperacaodel_gt = (int) (25);
_opconcluirencomendaembalagem = (int) (0);
_opregistaretiquetasembalagem = (int) (1);
_opconcluirencomendaexpedicao = (int) (2);
_opregistaretiquetasexpedicao = (int) (3);
return "";
}
/**
 * Returns true when the table check succeeds or the CREATE TABLE runs without error. Returns false
 * when either throws, and the exception is kept through setLastException.
 */
public boolean  _criartabelalogs() throws Exception{
boolean _ret = false;
String _str = "";
try {
// True when the log table already exists or has just been created
_ret = rot._campoexistetabela(getActivityBA(),"UserST","InfoBase",_objsql);
if (anywheresoftware.b4a.keywords.Common.Not(_ret)) { 
_str = "CREATE TABLE InfoBase (";
// IdST is an identity column that starts at 1 and steps by 1, so the INSERT in _loggeral leaves it
// out and the database numbers each row.
_str = _str+"  IdST INT IDENTITY(1,1),";
_str = _str+"  DataST NVARCHAR(10) NULL,";
_str = _str+"  UserST NVARCHAR(10) NULL,";
_str = _str+"  HoraST NVARCHAR(10) NULL,";
_str = _str+"  LocalST SMALLINT NULL,";
_str = _str+"  IdRefST INT NULL,";
_str = _str+"  DescST NVARCHAR(50) NULL,";
_str = _str+"  EstadoST SMALLINT NULL,";
// ValorST uses the MONEY type, so the double passed as the total is stored with four decimal
// places.
_str = _str+"  ValorST MONEY NULL,";
_str = _str+"  ObsST NVARCHAR(250) NULL";
_str = _str+")";
// Runs only when the check returned false; a failure here jumps to the catch, and the method
// reports false.
_objsql.ExecNonQuery(_str);
_ret = anywheresoftware.b4a.keywords.Common.True;
 };
return _ret;
 } 
       catch (Exception e) {
			ba.setLastException(e);
return false;
 }
}
public String  _getmessage() throws Exception{
return _m_message;
}
public boolean  _getstatus() throws Exception{
return _m_status;
}
/**
 * The connection is stored after innerInitialize because _class_globals, which runs inside it,
 * would otherwise replace _objsql with a new empty SQL object.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4j.objects.SQL _psql) throws Exception{
innerInitialize(_ba);
_m_status = anywheresoftware.b4a.keywords.Common.True;
_m_message = "";
_objsql = _psql;
return "";
}
/**
 * Logs under category 8 with operation 0; the account number goes to IdRefST and the movement
 * amount to ValorST.
 */
public boolean  _logbancario(long _contabancaria,double _movimento,String _descricao,String _observacoes) throws Exception{
return _loggeral(_logstatusbancario,_contabancaria,(int) (0),_descricao,_movimento,_observacoes);
}
public boolean  _logcliente(int _operacao,long _entidade,double _valor,String _descricao,String _observacoes) throws Exception{
return _loggeral(_logstatuscliente,_entidade,_operacao,_descricao,_valor,_observacoes);
}
public boolean  _logdocccorrente(int _operacao,long _id,double _total,String _desc) throws Exception{
return _loggeral(_logstatusccorrente,_id,_operacao,_desc,_total,"");
}
/**
 * Fixed operation 15 with description ESQUECER and value 0; invoicing documents use the same
 * pairing under category 1.
 */
public boolean  _logdocccorrenteesquecer(long _id) throws Exception{
return _loggeral(_logstatusccorrente,_id,(int) (15),"ESQUECER",0,"");
}
public boolean  _logdocccorrentenewsign(long _id) throws Exception{
return _loggeral(_logstatusccorrente,_id,(int) (17),"NOVA ASSINATURA",0,"");
}
public boolean  _logdocfacturacao(int _operacao,long _id,double _total,String _desc) throws Exception{
return _loggeral(_logstatusdocumento,_id,_operacao,_desc,_total,"");
}
public boolean  _logdocfacturacaoesquecer(long _id) throws Exception{
return _loggeral(_logstatusdocumento,_id,(int) (15),"ESQUECER",0,"");
}
/**
 * Operation 16; the situation code is widened to double and stored as the value, so situation 3 is
 * written as ValorST 3.
 */
public boolean  _logdocfacturacaosituacao(long _id,int _situacao) throws Exception{
return _loggeral(_logstatusdocumento,_id,(int) (16),"SITUAÇÃO",_situacao,"");
}
/**
 * Goes through _logdocfacturacao with operation 17, so the row lands under category 1 with the
 * description NOVA ASSINATURA.
 */
public boolean  _logdocfaturacaonewsign(long _id,double _total) throws Exception{
return _logdocfacturacao((int) (17),_id,_total,"NOVA ASSINATURA");
}
/**
 * Category 1 and operation 12, with the order number as the description, value 0 and the fixed
 * note VALOR=0.
 */
public boolean  _logencencerradaprod(long _id,String _numencomenda) throws Exception{
return _loggeral(_logstatusdocumento,_id,(int) (12),_numencomenda,0,"VALOR=0");
}
/**
 * Category 7; the application version code is stored in IdRefST in place of a record id.
 */
public boolean  _logespecial(int _operacao,String _descricao,String _observacoes) throws Exception{
return _loggeral(_logstatusoperacaoespecial,anywheresoftware.b4a.keywords.Common.Application.getVersionCode(),_operacao,_descricao,0,_observacoes);
}
public boolean  _logficheirocorte(int _operacao,long _ordemcorte,double _total,String _designacao,String _pontos) throws Exception{
return _loggeral(_logstatusordemcorte,_ordemcorte,_operacao,_designacao,_total,_pontos);
}
public boolean  _logfornecedor(int _operacao,long _entidade,double _valor,String _descricao,String _observacoes) throws Exception{
return _loggeral(_logstatusfornecedor,_entidade,_operacao,_descricao,_valor,_observacoes);
}
public boolean  _logftecnica(int _operacao,long _designacao,double _total,String _descricao,String _observacoes) throws Exception{
return _loggeral(_logstatusfichatecnica,_designacao,_operacao,_descricao,_total,_observacoes);
}
/**
 * Returns the value left in _m_status, which is false unless an insert succeeded during this call.
 */
public boolean  _loggeral(int _iologstatus,long _id,int _operacao,String _descricao,double _total,String _observacoes) throws Exception{
String _str = "";
int _ret = 0;
Object[] _fields = null;
_m_status = anywheresoftware.b4a.keywords.Common.False;
_m_message = "";
// Without an initialised connection no insert is attempted, the status stays false and the message
// explains why.
if (anywheresoftware.b4a.keywords.Common.Not(_objsql.IsInitialized())) { 
_m_status = anywheresoftware.b4a.keywords.Common.False;
_m_message = "Ligação à Base dados não estabelecida(001).";
 }else {
// _ret counts attempts, and reaching 2 ends the loop whether the insert succeeded or the method
// gave up.
_ret = (int) (0);
// On the first failure the log table is created and the insert is retried once
while (_ret<2) {
try { _str = "";
_str = _str+"INSERT INTO InfoBase (";
_str = _str+" DataST, HoraST, UserST, LocalST, IdRefST, EstadoST, DescST, ValorST, ObsST";
_str = _str+") VALUES (";
// Date and time come from the database clock: style 120 cut to ten characters gives yyyy-mm-dd,
// and style 108 cut to five gives hh:mi.
_str = _str+" CONVERT(NVARCHAR(10), GETDATE(), 120),";
_str = _str+" CONVERT(NVARCHAR(5), GETDATE(), 108),";
_str = _str+" ?, ?, ?, ?, ?, ?, ?";
_str = _str+")";
// The parameter order must follow the column list: user code, category into LocalST, id into
// IdRefST, operation into EstadoST, then description, value and notes.
_fields = new Object[]{starter._appuser.Codigo,(Object)(_iologstatus),(Object)(_id),(Object)(_operacao),(Object)(_descricao),(Object)(_total),(Object)(_observacoes)};
_objsql.ExecNonQuery2(_str,anywheresoftware.b4a.keywords.Common.ArrayToList(_fields));
_ret = (int) (2);
_m_status = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Trace: the first failure sets _ret to 1 and calls _criartabelalogs. If that returns false, _ret
// becomes 2 and the call ends false with an empty message. If it returns true, the loop retries,
// and a second failure reaches 2 through the else branch with the message INFO(001).
_ret = (int) (_ret+1);
if (_ret==1) { 
if (anywheresoftware.b4a.keywords.Common.Not(_criartabelalogs())) { 
_m_status = anywheresoftware.b4a.keywords.Common.False;
_ret = (int) (_ret+1);
 };
 }else {
_ret = (int) (2);
_m_status = anywheresoftware.b4a.keywords.Common.False;
_m_message = "INFO(001): falha ao inserir registo.";
 };
 }
;
 };
 };
return _m_status;
}
/**
 * Category 13 with the operation fixed at 0; the reference is stored as the notes.
 */
public boolean  _loglinhadoc(long _id,double _total,String _desc,String _ref) throws Exception{
return _loggeral(_logstatuslinhadocumento,_id,(int) (0),_desc,_total,_ref);
}
public boolean  _loglistagem(int _operacao,long _id,double _total,String _desc,String _ref) throws Exception{
return _loggeral(_logstatuslistagens,_id,_operacao,_desc,_total,_ref);
}
public boolean  _logordemproducao(int _operacao,long _id,double _total,String _desc,String _ref) throws Exception{
return _loggeral(_logstatusordemproducao,_id,_operacao,_desc,_total,_ref);
}
public boolean  _logpostostrabalho(int _operacao,long _id,double _total,String _desc,String _ref) throws Exception{
return _loggeral(_logstatuspostotrabalho,_id,_operacao,_desc,_total,_ref);
}
public boolean  _logproduto(int _operacao,long _id,double _total,String _desc,String _ref) throws Exception{
return _loggeral(_logstatusproduto,_id,_operacao,_desc,_total,_ref);
}
public boolean  _logtesouraria(int _operacao,long _id,double _total,String _desc,String _ref) throws Exception{
return _loggeral(_logstatustesouraria,_id,_operacao,_desc,_total,_ref);
}
public boolean  _logtipodocumento(int _operacao,long _id,double _total,String _desc,String _ref) throws Exception{
return _loggeral(_logstatustipodocumento,_id,_operacao,_desc,_total,_ref);
}
/**
 * User changes use category 15, with operation 0 for edits, 1 for a password change and 2 for
 * deletion, the user name as the description and value 0.
 */
public boolean  _loguseralterousenha(long _userid,String _user) throws Exception{
return _loggeral(_logstatususers,_userid,(int) (1),_user,0,"");
}
public boolean  _logusereditar(long _userid,String _user,String _alteracoes) throws Exception{
return _loggeral(_logstatususers,_userid,(int) (0),_user,0,_alteracoes);
}
public boolean  _logusereliminado(long _userid,String _user) throws Exception{
return _loggeral(_logstatususers,_userid,(int) (2),_user,0,"");
}
/**
 * Lets callers overwrite the outcome that _getmessage and _getstatus report.
 */
public String  _setmessage(String _msg) throws Exception{
_m_message = _msg;
return "";
}
public String  _setstatus(boolean _ok) throws Exception{
_m_status = _ok;
return "";
}
/**
 * Records the sender and returns SubNotFound for every sub name, so no sub runs through this
 * method.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
