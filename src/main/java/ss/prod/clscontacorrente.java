/*
 * Keeps a current-account ledger (the CCorrente table) in step with entity balance columns in the
 * Cliente and Fornecedor tables and with treasury movements, all through one shared SQL
 * connection. Posting, updating, cancelling and deleting a movement each write the CCorrente row
 * and call _gravarcreditoentidade to move the matching balance columns, with the _m_estorno flag
 * choosing add or subtract. Before a movement is cancelled or deleted, its LiquidaCC settlement
 * rows are undone through clsliquidar. Every write goes through _execnonqueryrowcount, and most
 * steps succeed only when exactly one row changed. Failures return false and leave a coded message
 * in _m_descerro, and _initialize must run before anything else.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * State lives in instance fields between calls: the error pair _m_erro and _m_descerro, the sign
 * flag _m_estorno, the id of the last posted row and the document properties set through the
 * accessors. Methods read and overwrite these fields as they go, so each operation's outcome must
 * be read before the next one starts on the same instance.
 */
public class clscontacorrente extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method lookup table shared by every instance of the class. The first instance's
     * innerInitialize fills it, and each later BA is built with it.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Builds this instance's BA only once, then runs class_globals on every call, which resets all
     * fields. Because of that reset, _initialize stores the caller's SQL only after this method
     * returns.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clscontacorrente");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode, class_globals is found by reflection and invoked directly. Otherwise it
        // is raised as an event. Either way the fields end up reinitialised.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ss.prod.clscontacorrente.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
/**
 * _objsql is the connection used by every query and write in this class. class_globals creates a
 * fresh SQL object here, and _initialize then replaces it with the caller's connection.
 */
public SQL _objsql = null;
/**
 * Movement type codes written to TipoLancCC: 1 stores the amount as debit, 2 as credit, and 3 and
 * 4 fill both sides and are stored already settled. _gravarcreditoentidade accepts only 1 to 4.
 */
public int _lanc_debito = 0;
public int _lanc_credito = 0;
public int _lanc_deb_cre = 0;
public int _lanc_deb_cre_dev = 0;
/**
 * Settlement states written to SituacaoCC: 0 pending, 1 partly settled, 2 settled. Cancelled rows
 * instead get -1 or -2 from _anularcontacorrente.
 */
public int _st_por_liquidar = 0;
public int _st_parc_liquidado = 0;
public int _st_liquidado = 0;
public int _cctiponone = 0;
public int _cctipodebito = 0;
public int _cctipocredito = 0;
public int _cctipodebitocredito = 0;
/**
 * Entity kind codes. In _gravarcreditoentidade and _actualizarpendentes, 1 selects the Cliente
 * table and any other value selects Fornecedor.
 */
public int _cccliente = 0;
public int _ccfornecedor = 0;
/**
 * Treasury helper initialised with the same connection. _lancacontatesouraria uses it, and when a
 * treasury step fails, callers copy its message text into _m_descerro.
 */
public ss.prod.clstesouraria _mclstesouraria = null;
public long _m_iddocumento = 0L;
public long _m_idcc = 0L;
public int _m_tipoentidade = 0;
public String _m_coddoc = "";
public long _m_numdoc = 0L;
public String _m_descdoc = "";
public double _m_valordoc = 0;
public long _m_datemisao = 0L;
public long _m_datapagamento = 0L;
public double _m_valorpago = 0;
public long _m_identidade = 0L;
/**
 * _m_erro and _m_descerro carry the outcome of the last operation. Numeric codes differ per
 * method: for example, 3 is a missing entity in _gravarcreditoentidade and 5 is a missing entity
 * in _eliminarcontacorrente.
 */
public int _m_erro = 0;
public String _m_descerro = "";
public int _m_tipocc = 0;
public double _m_valorcre = 0;
public double _m_valordeb = 0;
public int _m_situacaodoc = 0;
/**
 * When true, _gravarcreditoentidade applies the opposite sign to every column it changes. Cancel
 * and delete set it around their reversal calls, while posting and updating clear it first.
 */
public boolean _m_estorno = false;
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
 * Adds paid amounts to one CCorrente row, recomputes its settlement state, then adjusts the
 * entity's pending balance by the document value. _oper 0 subtracts from SaldoRespEntidade. Any
 * other value adds to both SaldoRespEntidade and AcumRespEntidade. Returns true only when the row
 * exists, its update hits exactly one row and the entity update succeeds.
 */
public boolean  _actualizarliquidacaopendente(long _idcc,double _pagodeb,double _pagocre,double _pagodeb_md,double _pagocre_md,int _oper) throws Exception{
SQL.ResultSetWrapper _rs = null;
int _ea_tipoentidade = 0;
long _ea_identidade = 0L;
double _ea_valordeb = 0;
double _ea_valorcre = 0;
double _ea_pagoactualdeb = 0;
double _ea_pagoactualcre = 0;
double _ea_pagoactualdeb_md = 0;
double _ea_pagoactualcre_md = 0;
String _ea_strsql = "";
int _ea_numrec = 0;
int _ea_nv_situacaocc = 0;
double _ea_nv_pagodeb = 0;
double _ea_nv_pagocre = 0;
double _ea_nv_pagodeb_md = 0;
double _ea_nv_pagocre_md = 0;
double _nv_liquidado = 0;
double _ea_nv_valordocumento = 0;
boolean _ea_limpaveis = false;
double _ea_valordocumento = 0;
_rs = new SQL.ResultSetWrapper();
try { _ea_strsql = "SELECT TipoEntidadeCC, IdEntidade, ValorDebCC, ValorCreCC, PagoDebCC, PagoCreCC, ValorDebCCMd, ValorCreCCMd, PagoDebCCMd, PagoCreCCMd FROM CCorrente  WHERE IdCC = "+BA.NumberToString(_idcc);
_rs = _objsql.ExecQuery(_ea_strsql);
if (_rs.NextRow()) { 
_ea_tipoentidade = _rs.GetInt("TipoEntidadeCC");
_ea_identidade = _rs.GetLong("IdEntidade");
_ea_valordeb = _rs.GetDouble("ValorDebCC");
_ea_valorcre = _rs.GetDouble("ValorCreCC");
_ea_pagoactualdeb = _rs.GetDouble("PagoDebCC");
_ea_pagoactualcre = _rs.GetDouble("PagoCreCC");
_ea_pagoactualdeb_md = _rs.GetDouble("PagoDebCCMd");
_ea_pagoactualcre_md = _rs.GetDouble("PagoCreCCMd");
_rs.Close();
// Each new paid total is the stored total plus the increment passed in. The Md columns are updated
// the same way but take no part in the state decision below.
_ea_nv_pagodeb = _ea_pagoactualdeb+_pagodeb;
_ea_nv_pagocre = _ea_pagoactualcre+_pagocre;
_ea_nv_pagodeb_md = _ea_pagoactualdeb_md+_pagodeb_md;
_ea_nv_pagocre_md = _ea_pagoactualcre_md+_pagocre_md;
// Example: ValorDebCC 100, ValorCreCC 0, PagoDebCC 40 and _pagodeb 60 give paid debit 100 and
// total paid 100. Both limits are met, so the state is settled (2). With _pagodeb 20, paid debit
// is 60 and the state is partly settled (1).
_ea_nv_valordocumento = _ea_valordeb+_ea_valorcre;
_nv_liquidado = _ea_nv_pagodeb+_ea_nv_pagocre;
// A document whose debit plus credit is zero or less counts as settled whatever has been paid. A
// document with nothing paid in total stays pending.
if (_ea_nv_valordocumento<=0.00) { 
_ea_nv_situacaocc = _st_liquidado;
 }else if(_nv_liquidado<=0.00) { 
_ea_nv_situacaocc = _st_por_liquidar;
 }else {
if (_ea_nv_pagodeb>=_ea_valordeb && _ea_nv_pagocre>=_ea_valorcre) { 
_ea_nv_situacaocc = _st_liquidado;
 }else {
_ea_nv_situacaocc = _st_parc_liquidado;
 };
 };
_ea_strsql = "UPDATE CCorrente  SET PagoDebCC = "+rot._convertenumerosql(getActivityBA(),_ea_nv_pagodeb)+", PagoCreCC = "+rot._convertenumerosql(getActivityBA(),_ea_nv_pagocre)+", PagoDebCCMd = "+rot._convertenumerosql(getActivityBA(),_ea_nv_pagodeb_md)+", PagoCreCCMd = "+rot._convertenumerosql(getActivityBA(),_ea_nv_pagocre_md)+", SituacaoCC = "+BA.NumberToString(_ea_nv_situacaocc)+" WHERE IdCC = "+BA.NumberToString(_idcc);
_ea_numrec = _execnonqueryrowcount(_ea_strsql);
if (_ea_numrec==1) { 
_ea_limpaveis = __c.True;
// The value passed on is the debit amount, or the credit amount when the debit is exactly zero.
// For debit 0 and credit 75 it is 75.
_ea_valordocumento = BA.ObjectToNumber(((_ea_valordeb!=0.00) ? (Object)(_ea_valordeb) : (Object)(_ea_valorcre)));
// Both branches pass soactdeb true and soactcre false. So _oper 0 changes only SaldoRespEntidade,
// while any other value also adds to AcumRespEntidade. In both branches a failed entity update
// makes the result false, and _m_descerro keeps the entity's own error text.
if (_oper==0) {
if (__c.Not(_actualizarpendentes(_ea_tipoentidade,_ea_identidade,_ea_valordocumento,(int) (0),__c.True,__c.False))) { 
if (true) return __c.False;
 };
 }else {
if (__c.Not(_actualizarpendentes(_ea_tipoentidade,_ea_identidade,_ea_valordocumento,(int) (1),__c.True,__c.False))) { 
_ea_limpaveis = __c.False;
 };
 };
 }else {
_m_descerro = "(CC-L02) Falha ao actualizar movimento CC (IdCC="+BA.NumberToString(_idcc)+")";
_ea_limpaveis = __c.False;
 };
 }else {
// The reader is closed here too, because the earlier Close runs only on the branch where a row was
// found.
_rs.Close();
_m_descerro = "(CC-L01) Movimento CC não encontrado (IdCC="+BA.NumberToString(_idcc)+")";
_ea_limpaveis = __c.False;
 };
 } 
       catch (Exception e29) {
			ba.setLastException(e29);
// _rs is still the empty wrapper if the query itself threw, so it is closed only when initialised.
if (_rs.IsInitialized()) { 
_rs.Close();};
_m_descerro = "(CC-L99) Erro em ActualizarLiquidacaoPendente: "+__c.LastException(getActivityBA()).getMessage();
_ea_limpaveis = __c.False;
 };
if (true) return _ea_limpaveis;
return false;
}
/**
 * Changes SaldoRespEntidade by _valor in one Cliente row (type 1) or Fornecedor row (any other
 * type). AcumRespEntidade changes too unless a flag suppresses it. ExportEntidade is set to 0 on
 * every change. Returns true only when exactly one row changed.
 */
public boolean  _actualizarpendentes(int _ep_tipoentidade,long _ep_identidade,double _valor,int _oper,boolean _soactdeb,boolean _soactcre) throws Exception{
String _ep_tabela = "";
String _strsql = "";
int _numrec = 0;
try { if (_ep_tipoentidade==1) { 
_ep_tabela = "Cliente";
 }else {
_ep_tabela = "Fornecedor";
 };
// Example with _valor 50: _oper 0 and _soactdeb false build "SaldoRespEntidade = SaldoRespEntidade
// - 50, AcumRespEntidade = AcumRespEntidade - 50". With _soactdeb true, only the first assignment
// is built. _soactdeb is read only on this subtracting branch and _soactcre only on the adding
// one.
if (_oper==0) { 
_strsql = " SaldoRespEntidade = SaldoRespEntidade - "+rot._convertenumerosql(getActivityBA(),_valor);
if (__c.Not(_soactdeb)) { 
_strsql = _strsql+", AcumRespEntidade = AcumRespEntidade - "+rot._convertenumerosql(getActivityBA(),_valor);
 };
 }else {
_strsql = " SaldoRespEntidade = SaldoRespEntidade + "+rot._convertenumerosql(getActivityBA(),_valor);
if (_soactcre) { 
// With _soactcre set, the column is assigned to itself. The SET list keeps the same shape while
// the value stays as it was.
_strsql = _strsql+", AcumRespEntidade = AcumRespEntidade";
 }else {
_strsql = _strsql+", AcumRespEntidade = AcumRespEntidade + "+rot._convertenumerosql(getActivityBA(),_valor);
 };
 };
// The fragment starts with a space and no comma, so it slots straight after SET.
_strsql = "UPDATE "+_ep_tabela+" SET "+_strsql+", ExportEntidade = 0  WHERE IdEntidade = "+BA.NumberToString(_ep_identidade);
_numrec = _execnonqueryrowcount(_strsql);
if (_numrec==1) { 
if (true) return __c.True;
 }else {
_m_descerro = "(CC-P03)ENTIDADE NÃO ENCONTRADA";
if (true) return __c.False;
 };
 } 
       catch (Exception e23) {
			ba.setLastException(e23);
// Any exception, whatever its cause, is reported with this code and text. The exception itself is
// kept only through setLastException.
_m_descerro = "(CC-P02)ENTIDADE EM USO EXCLUSIVO";
 };
if (true) return __c.False;
return false;
}
/**
 * Flips a movement's TipoMovCC between 0 and 1 and moves the entity's pending balance to match.
 * The entity update runs first, and the movement row is rewritten only after it succeeds. Either
 * failure returns false with _m_descerro set.
 */
public boolean  _alterarnatureza(long _idcc,boolean _soactdeb,boolean _soactcre) throws Exception{
SQL.ResultSetWrapper _rs = null;
String _strsql = "";
int _entidade_oper = 0;
int _nv_tipomovcc = 0;
int _cc_tipoentidade = 0;
long _cc_identidade = 0L;
double _cc_valor = 0;
int _numrec = 0;
double _cc_valordeb = 0;
double _cc_valorcre = 0;
_rs = new SQL.ResultSetWrapper();
try { _strsql = "SELECT TipoMovCC, TipoEntidadeCC, IdEntidade, ValorDebCC, ValorCreCC FROM CCorrente  WHERE IdCC = "+BA.NumberToString(_idcc);
_rs = _objsql.ExecQuery(_strsql);
if (_rs.NextRow()) { 
_nv_tipomovcc = _rs.GetInt("TipoMovCC");
_cc_tipoentidade = _rs.GetInt("TipoEntidadeCC");
_cc_identidade = _rs.GetLong("IdEntidade");
_cc_valordeb = _rs.GetDouble("ValorDebCC");
_cc_valorcre = _rs.GetDouble("ValorCreCC");
_rs.Close();
// Same value rule as _actualizarliquidacaopendente: the debit amount when nonzero, otherwise the
// credit amount.
if (_cc_valordeb!=0) { 
_cc_valor = _cc_valordeb;
 }else {
_cc_valor = _cc_valorcre;
 };
// Invert the movement nature and the entity balance operation
if (_nv_tipomovcc==0) { 
// Only 0 becomes 1; 1 and any unexpected code become 0. The new nature doubles as the entity
// operation: becoming 1 adds the value, becoming 0 subtracts it.
_nv_tipomovcc = (int) (1);
_entidade_oper = (int) (1);
 }else {
_nv_tipomovcc = (int) (0);
_entidade_oper = (int) (0);
 };
// Example from _lancacontatesouraria, which passes soactdeb false and soactcre true. A movement
// with TipoMovCC 0 and value 50 becomes 1, SaldoRespEntidade rises by 50 and AcumRespEntidade
// stays unchanged. Flipping the other way lowers both by 50.
if (__c.Not(_actualizarpendentes(_cc_tipoentidade,_cc_identidade,_cc_valor,_entidade_oper,_soactdeb,_soactcre))) { 
if (true) return __c.False;
 }else {
_strsql = "UPDATE CCorrente  SET TipoMovCC = "+BA.NumberToString(_nv_tipomovcc)+" WHERE IdCC = "+BA.NumberToString(_idcc);
_numrec = _execnonqueryrowcount(_strsql);
if (_numrec==1) { 
if (true) return __c.True;
 }else {
_m_descerro = "(CC-N02) Falha ao actualizar TipoMovCC (IdCC="+BA.NumberToString(_idcc)+")";
if (true) return __c.False;
 };
 };
 }else {
_rs.Close();
_m_descerro = "(CC-N01) Movimento CC não encontrado (IdCC="+BA.NumberToString(_idcc)+")";
if (true) return __c.False;
 };
 } 
       catch (Exception e39) {
			ba.setLastException(e39);
if (_rs.IsInitialized()) { 
_rs.Close();};
_m_descerro = "(CC-N99) Erro em AlterarNatureza: "+__c.LastException(getActivityBA()).getMessage();
if (true) return __c.False;
 };
if (true) return __c.False;
return false;
}
/**
 * Cancels a movement without deleting its row. For types 1 and 2 it first removes every settlement
 * linked to the row. It then reverses the movement's effect on the entity and sets SituacaoCC to
 * -2 when _cancelar is true, or -1 otherwise. A _tipolanc outside 1 to 4 returns false and leaves
 * _m_descerro as it was.
 */
public boolean  _anularcontacorrente(long _idcc,int _tipoentidade,long _identidade,double _valor,int _tipolanc,int _natureza,boolean _cancelar) throws Exception{
clsliquidar _s_contacorrente = null;
SQL.ResultSetWrapper _rsliquida = null;
String _strsql = "";
long _ccc_idccliquidador = 0L;
long _ccc_idcclquidado = 0L;
double _ccc_valorliqcc = 0;
double _ccc_valorliqccmd = 0;
double _ccc_valorliqccmddoc = 0;
double _ccc_debdescliqcc = 0;
double _ccc_crydescliqcc = 0;
double _ccc_debdescliqccmd = 0;
double _ccc_crydescliqccmd = 0;
double _ccc_debdescliqccmdMdDoc = 0;
double _ccc_cryescliqccmdMddoc = 0;
double _valordebcre = 0;
boolean _atualizou = false;
int _ccc_tipoliqcc = 0;
int _ccc_natureza = 0;
int _ccc_naturezaliquida = 0;
boolean _estornoanterior = false;
int _naturezalanc = 0;
_s_contacorrente = new clsliquidar();
// Any nonzero _natureza becomes 1, which is the only nature value _gravarcreditoentidade treats
// specially.
if (_natureza==0) { 
_naturezalanc = (int) (0);
 }else {
_naturezalanc = (int) (1);
 };
if (_tipolanc>=1 && _tipolanc<=4) { 
// Only types 1 and 2 look up LiquidaCC rows. Types 3 and 4 skip that step and go straight to the
// reversal.
try { if (_tipolanc<3) { 
// Undo the settlements linked to this movement first
if (_tipolanc==1) { 
// The two queries differ only in the order of the OR terms. Both return every LiquidaCC row where
// this movement is either the settling or the settled side, joined to each side's TipoMovCC.
_strsql = " SELECT BaseLiq.*, CCCre.TipoMovCC as NatLiquidador, CCDeb.TipoMovCC as NatLiquidado  FROM ( LiquidaCC AS BaseLiq  LEFT JOIN CCorrente AS CCCre ON BaseLiq.IdCCLiquidador = CCCre.IdCC )  LEFT JOIN CCorrente AS CCDeb ON BaseLiq.IdCCLiquidado = CCDeb.IdCC  WHERE IdCCLiquidado = "+BA.NumberToString(_idcc)+" OR IdCCLiquidador = "+BA.NumberToString(_idcc);
 }else {
_strsql = " SELECT BaseLiq.*, CCCre.TipoMovCC as NatLiquidador, CCDeb.TipoMovCC as NatLiquidado  FROM ( LiquidaCC AS BaseLiq  LEFT JOIN CCorrente AS CCCre ON BaseLiq.IdCCLiquidador = CCCre.IdCC )  LEFT JOIN CCorrente AS CCDeb ON BaseLiq.IdCCLiquidado = CCDeb.IdCC  WHERE IdCCLiquidador = "+BA.NumberToString(_idcc)+" OR IdCCLiquidado = "+BA.NumberToString(_idcc);
 };
_rsliquida = _objsql.ExecQuery(_strsql);
_s_contacorrente._initialize(ba,_objsql);
_valordebcre = 0;
_atualizou = __c.True;
// The loop stops at the first clsliquidar._eliminar call that returns false, leaving later rows
// untouched. Its message is then copied into _m_descerro below.
while (_rsliquida.NextRow() && _atualizou) {
_ccc_idccliquidador = rot._nzlong(getActivityBA(),_rsliquida.GetLong("IdCCLiquidador"));
_ccc_naturezaliquida = rot._nzint(getActivityBA(),_rsliquida.GetInt("NatLiquidador"));
_ccc_idcclquidado = rot._nzlong(getActivityBA(),_rsliquida.GetLong("IdCCLiquidado"));
_ccc_natureza = rot._nzint(getActivityBA(),_rsliquida.GetInt("NatLiquidado"));
_ccc_valorliqcc = rot._nzdbl(getActivityBA(),_rsliquida.GetDouble("ValorLiqCC"));
_ccc_debdescliqcc = rot._nzdbl(getActivityBA(),_rsliquida.GetDouble("DebDescLiqCC"));
_ccc_crydescliqcc = rot._nzdbl(getActivityBA(),_rsliquida.GetDouble("CreDescLiqCC"));
_ccc_valorliqccmd = rot._nzdbl(getActivityBA(),_rsliquida.GetDouble("ValorLiqCCMd"));
_ccc_debdescliqccmd = rot._nzdbl(getActivityBA(),_rsliquida.GetDouble("DebDescLiqCCMd"));
_ccc_crydescliqccmd = rot._nzdbl(getActivityBA(),_rsliquida.GetDouble("CreDescLiqCCMd"));
_ccc_valorliqccmddoc = rot._nzdbl(getActivityBA(),_rsliquida.GetDouble("ValorLiqCCMdDocLiq"));
_ccc_debdescliqccmdMdDoc = rot._nzdbl(getActivityBA(),_rsliquida.GetDouble("DebDescLiqCCMdDocLiq"));
_ccc_cryescliqccmdMddoc = rot._nzdbl(getActivityBA(),_rsliquida.GetDouble("CreDescLiqCCMdDocLiq"));
_ccc_tipoliqcc = rot._nzint(getActivityBA(),_rsliquida.GetInt("TipoLiqCC"));
// Discounts are summed as absolute differences per row. A row with DebDescLiqCC 5 and CreDescLiqCC
// 0, followed by a row with 0 and 3, adds up to 8.
_valordebcre = __c.Abs(_ccc_debdescliqcc-_ccc_crydescliqcc)+_valordebcre;
_atualizou = _s_contacorrente._eliminar(_ccc_idccliquidador,_ccc_natureza,_ccc_idcclquidado,_ccc_naturezaliquida,_ccc_valorliqcc,_ccc_valorliqccmd,_ccc_valorliqccmddoc,_ccc_crydescliqcc,_ccc_crydescliqccmd,_ccc_cryescliqccmdMddoc,_ccc_debdescliqcc,_ccc_debdescliqccmd,_ccc_debdescliqccmdMdDoc,_tipoentidade,_idcc,_ccc_tipoliqcc);
 }
;
_rsliquida.Close();
// A nonzero discount total is posted back to the entity as a reversal, using type |tipoentidade -
// 3| and nature 0. A client (1) therefore gets type 2 and a supplier (2) gets type 1. The earlier
// _m_estorno value is restored afterwards.
if (_atualizou && _valordebcre>0.00) { 
_estornoanterior = _m_estorno;
_m_estorno = __c.True;
_atualizou = _gravarcreditoentidade(_tipoentidade,_identidade,_valordebcre,(int) (__c.Abs(_tipoentidade-3)),(int) (0));
_m_estorno = _estornoanterior;
 };
 }else {
_atualizou = __c.True;
 };
// _m_estorno stays true for the movement's own reversal. It is then cleared to false rather than
// restored, so it is always false when this branch returns.
if (_atualizou) { 
_m_estorno = __c.True;
if (_gravarcreditoentidade(_tipoentidade,_identidade,_valor,_tipolanc,_naturezalanc)) { 
// SituacaoCC gets -2 or -1 depending on _cancelar. The row must match exactly once; otherwise
// error 4 is set and false is returned.
_strsql = "UPDATE CCOrrente SET SituacaoCC = "+BA.ObjectToString(((_cancelar)?("-2"):("-1")))+" WHERE IdCC = "+BA.NumberToString(_idcc);
if (_execnonqueryrowcount(_strsql)!=1) { 
_m_erro = (int) (4);
_m_descerro = "[CC-401] Documento de Conta Corrente não encontrado.";
_atualizou = __c.False;
 };
 }else {
_atualizou = __c.False;
 };
_m_estorno = __c.False;
if (true) return _atualizou;
 }else {
// Reached when a settlement could not be removed. No entity update has run for this movement yet,
// but LiquidaCC rows handled earlier in the loop are already gone.
_m_descerro = _s_contacorrente._getmsgerro();
if (true) return _atualizou;
 };
 } 
       catch (Exception e69) {
			// Any exception sets error 1 and wraps the exception text in the CC-400 message.
			ba.setLastException(e69);
_m_erro = (int) (1);
_m_descerro = "[CC-400] FALHA AO ANULAR MOVIMENTO DE CONTA CORRENTE.\n("+__c.LastException(getActivityBA()).getMessage()+")";
if (true) return __c.False;
 };
 };
if (true) return __c.False;
return false;
}
/**
 * Resets every field to its starting value and creates a new SQL object and a new clstesouraria.
 * It runs from innerInitialize whenever _initialize is called, so calling _initialize again
 * discards any document state held by the instance.
 */
public String  _class_globals() throws Exception{
_objsql = new SQL();
_lanc_debito = (int) (1);
_lanc_credito = (int) (2);
_lanc_deb_cre = (int) (3);
_lanc_deb_cre_dev = (int) (4);
_st_por_liquidar = (int) (0);
_st_parc_liquidado = (int) (1);
_st_liquidado = (int) (2);
_cctiponone = (int) (0);
_cctipodebito = (int) (1);
_cctipocredito = (int) (2);
_cctipodebitocredito = (int) (3);
_cccliente = (int) (1);
_ccfornecedor = (int) (2);
_m_iddocumento = 0L;
_m_idcc = 0L;
_m_tipoentidade = 0;
_m_coddoc = "";
_m_numdoc = 0L;
_m_descdoc = "";
_m_valordoc = 0;
_m_datemisao = 0L;
_m_datapagamento = 0L;
_m_valorpago = 0;
_m_identidade = 0L;
_m_erro = 0;
_m_descerro = "";
_m_tipocc = 0;
_m_valorcre = 0;
_m_valordeb = 0;
_m_situacaodoc = 0;
_m_estorno = __c.False;
_mclstesouraria = new clstesouraria();
return "";
}
/**
 * Deletes a movement after undoing its settlements and reversing its effect on the entity. The
 * steps match _anularcontacorrente, except the last one is a DELETE instead of a SituacaoCC
 * change, and an invalid type gets the CC-310 message.
 */
public boolean  _eliminarcontacorrente(long _idcc,int _tipoentidade,long _identidade,double _valor,int _tipolanc,int _natureza) throws Exception{
clsliquidar _s_contacorrente = null;
SQL.ResultSetWrapper _rsliquida = null;
String _strsql = "";
long _idccliquidador = 0L;
long _idcclquidado = 0L;
double _valorliqcc = 0;
double _valorliqccmd = 0;
double _valorliqccmddoc = 0;
double _debdescliqcc = 0;
double _crydescliqcc = 0;
double _debdescliqccmd = 0;
double _crydescliqccmd = 0;
double _debdescliqccmd_doc = 0;
double _cryescliqccmd_doc = 0;
double _valordebcre = 0;
boolean _atualizou = false;
int _tipoliqcc = 0;
int _naturezaliquidado = 0;
int _naturezaliquida = 0;
boolean _estornoanterior = false;
int _naturezalanc = 0;
_s_contacorrente = new clsliquidar();
_rsliquida = new SQL.ResultSetWrapper();
try { if (_tipolanc>=1 && _tipolanc<=4) { 
if (_tipolanc<3) { 
// Undo the settlements linked to this movement first
_strsql = " SELECT BaseLiq.*,  CCCre.TipoMovCC as NatLiquidador, CCDeb.TipoMovCC as NatLiquidado  FROM LiquidaCC AS BaseLiq  LEFT JOIN CCorrente AS CCCre ON BaseLiq.IdCCLiquidador = CCCre.IdCC  LEFT JOIN CCorrente AS CCDeb ON BaseLiq.IdCCLiquidado = CCDeb.IdCC  WHERE IdCCLiquidado = "+BA.NumberToString(_idcc)+" Or IdCCLiquidador = "+BA.NumberToString(_idcc);
_rsliquida = _objsql.ExecQuery(_strsql);
_s_contacorrente._initialize(ba,_objsql);
_valordebcre = 0;
_atualizou = __c.True;
while (_rsliquida.NextRow() && _atualizou) {
// Here amounts are read as strings and passed through rot._nzdbl, while ids, natures and TipoLiqCC
// are read directly. _anularcontacorrente wraps every column read in a rot._nz call.
_idccliquidador = _rsliquida.GetLong("IdCCLiquidador");
_naturezaliquida = _rsliquida.GetInt("NatLiquidador");
_idcclquidado = _rsliquida.GetLong("IdCCLiquidado");
_naturezaliquidado = _rsliquida.GetInt("NatLiquidado");
_valorliqcc = rot._nzdbl(getActivityBA(),_rsliquida.GetString("ValorLiqCC"));
_valorliqccmd = rot._nzdbl(getActivityBA(),_rsliquida.GetString("ValorLiqCCMd"));
_valorliqccmddoc = rot._nzdbl(getActivityBA(),_rsliquida.GetString("ValorLiqCCMdDocLiq"));
_debdescliqcc = rot._nzdbl(getActivityBA(),_rsliquida.GetString("DebDescLiqCC"));
_crydescliqcc = rot._nzdbl(getActivityBA(),_rsliquida.GetString("CreDescLiqCC"));
_debdescliqccmd = rot._nzdbl(getActivityBA(),_rsliquida.GetString("DebDescLiqCCMd"));
_crydescliqccmd = rot._nzdbl(getActivityBA(),_rsliquida.GetString("CreDescLiqCCMd"));
_debdescliqccmd_doc = rot._nzdbl(getActivityBA(),_rsliquida.GetString("DebDescLiqCCMdDocLiq"));
_cryescliqccmd_doc = rot._nzdbl(getActivityBA(),_rsliquida.GetString("CreDescLiqCCMdDocLiq"));
_tipoliqcc = _rsliquida.GetInt("TipoLiqCC");
_valordebcre = __c.Abs(_debdescliqcc-_crydescliqcc)+_valordebcre;
// Arguments go to clsliquidar._eliminar in this order: the credit discount values come before the
// debit ones, followed by the entity kind, this movement's id and the settlement type.
_atualizou = _s_contacorrente._eliminar(_idccliquidador,_naturezaliquidado,_idcclquidado,_naturezaliquida,_valorliqcc,_valorliqccmd,_valorliqccmddoc,_crydescliqcc,_crydescliqccmd,_cryescliqccmd_doc,_debdescliqcc,_debdescliqccmd,_debdescliqccmd_doc,_tipoentidade,_idcc,_tipoliqcc);
 }
;
// As in _anularcontacorrente, the summed discounts are reversed on the entity before the movement
// itself, with _m_estorno restored afterwards. Here the reader is closed after that posting rather
// than before it.
if (_atualizou && _valordebcre>0) { 
_estornoanterior = _m_estorno;
_m_estorno = __c.True;
_atualizou = _gravarcreditoentidade(_tipoentidade,_identidade,_valordebcre,(int) (__c.Abs(_tipoentidade-3)),(int) (0));
_m_estorno = _estornoanterior;
 };
_rsliquida.Close();
 }else {
_atualizou = __c.True;
 };
// The entity reversal must succeed before the row is deleted. A missing entity (CC-301, error 5)
// leaves the row in place.
if (_atualizou) { 
if (_natureza==0) { 
_naturezalanc = (int) (0);
 }else {
_naturezalanc = (int) (1);
 };
_m_estorno = __c.True;
if (_gravarcreditoentidade(_tipoentidade,_identidade,_valor,_tipolanc,_naturezalanc)) { 
// Success means exactly one deleted row. Zero rows, or -1 from _execnonqueryrowcount, gives error
// 4.
if (_execnonqueryrowcount("DELETE FROM CCorrente WHERE IdCC = "+BA.NumberToString(_idcc))!=1) { 
_m_erro = (int) (4);
_m_descerro = "[CC-302] MOVIMENTO DE CONTA CORRENTE NÃO ENCONTRADO.";
_atualizou = __c.False;
 };
 }else {
_m_erro = (int) (5);
_m_descerro = "[CC-301] ENTIDADE DO MOVIMENTO DE NÃO ENCONTRADA.";
_atualizou = __c.False;
 };
_m_estorno = __c.False;
 }else {
_m_descerro = _s_contacorrente._getmsgerro();
 };
if (true) return _atualizou;
 }else {
_m_descerro = "[CC-310] TIPO DE MOVIMENTO INVÁLIDO NA ELIMINAÇÃO DE CONTA CORRENTE.";
 };
if (true) return __c.False;
 } 
       catch (Exception e54) {
			ba.setLastException(e54);
if (_rsliquida.IsInitialized()) { 
_rsliquida.Close();};
_m_erro = (int) (1);
_m_descerro = "[CC-300] FALHA AO ELIMINAR MOVIMENTO DE CONTA CORRENTE.\n("+__c.LastException(getActivityBA()).getMessage()+")";
 };
if (true) return __c.False;
return false;
}
/**
 * Deletes only the CCorrente row. Unlike _eliminarcontacorrente, it leaves settlements and entity
 * balances as they are. It clears the error fields first, sets error 1 when anything other than
 * one row was deleted, and sets error 2 on an exception.
 */
public boolean  _eliminardocccorrente(long _idcc) throws Exception{
try { _m_erro = (int) (0);
_m_descerro = "";
if ((_execnonqueryrowcount("DELETE FROM CCorrente  WHERE IdCC = "+BA.NumberToString(_idcc))==1)) { 
if (true) return __c.True;
 }else {
_m_erro = (int) (1);
_m_descerro = "(CC-D01) Documento de CC não pode ser eliminado (IdCC="+BA.NumberToString(_idcc)+")";
if (true) return __c.False;
 };
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
_m_erro = (int) (2);
_m_descerro = "(CC-D02) Erro ao eliminar documento de CC (IdCC="+BA.NumberToString(_idcc)+"): "+__c.LastException(getActivityBA()).getMessage();
if (true) return __c.False;
 };
if (true) return __c.True;
return false;
}
/**
 * Runs a write and returns the number of rows it changed. Callers compare this with 1, except
 * _reactualizacreditosentidade, which tests for more than 0. Returns 0 when no count row comes
 * back and -1 after an exception. The exception is logged, not stored in _m_descerro.
 */
public int  _execnonqueryrowcount(String _strsql) throws Exception{
SQL.ResultSetWrapper _rsnones = null;
int _nonqnrecords = 0;
_rsnones = new SQL.ResultSetWrapper();
_nonqnrecords = 0;
try { // The affected row count is read back through a trailing @@ROWCOUNT query
_strsql = _strsql+"; SELECT @@ROWCOUNT AS NRECORDS";
// The write and the count query go to the server as one batch. @@ROWCOUNT reports the rows touched
// by the statement before it, so an UPDATE that matches one row yields 1.
_rsnones = _objsql.ExecQuery(_strsql);
if (_rsnones.NextRow()) { 
_nonqnrecords = _rsnones.GetInt("NRECORDS");
 };
_rsnones.Close();
if (true) return _nonqnrecords;
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
Common.LogImpl("343515912",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
if (true) return (int) (-1);
return 0;
}
/**
 * Accessors over the _m_ fields. Of the document fields, the ledger methods read only
 * _m_datemisao, as the DtStLetraMov date in _lancacontatesouraria. _m_idcc is filled by
 * _lancarcontacorrente.
 */
public String  _getcoddoc() throws Exception{
if (true) return _m_coddoc;
return "";
}
public long  _getdatapagamento() throws Exception{
if (true) return _m_datapagamento;
return 0L;
}
public long  _getdatemisao() throws Exception{
if (true) return _m_datemisao;
return 0L;
}
public String  _getdescdoc() throws Exception{
if (true) return _m_descdoc;
return "";
}
/**
 * Holds the coded message of the last failure. It is empty after a successful post or update.
 * _reactualizacreditos appends to it instead of replacing it.
 */
public String  _getdescerro() throws Exception{
if (true) return _m_descerro;
return "";
}
public int  _geterro() throws Exception{
if (true) return _m_erro;
return 0;
}
public boolean  _getestorno() throws Exception{
if (true) return _m_estorno;
return false;
}
/**
 * After a successful _lancarcontacorrente this is the id found by _selectiddoccc. A failed post or
 * update sets it to 0.
 */
public long  _getidcc() throws Exception{
if (true) return _m_idcc;
return 0L;
}
public long  _getiddocumento() throws Exception{
if (true) return _m_iddocumento;
return 0L;
}
public long  _getidentidade() throws Exception{
if (true) return _m_identidade;
return 0L;
}
public long  _getnumdoc() throws Exception{
if (true) return _m_numdoc;
return 0L;
}
public int  _getsituacaodoc() throws Exception{
if (true) return _m_situacaodoc;
return 0;
}
public int  _gettipocc() throws Exception{
if (true) return _m_tipocc;
return 0;
}
public int  _gettipoentidade() throws Exception{
if (true) return _m_tipoentidade;
return 0;
}
public double  _getvalorcre() throws Exception{
if (true) return _m_valorcre;
return 0;
}
public double  _getvalordeb() throws Exception{
if (true) return _m_valordeb;
return 0;
}
public double  _getvalordoc() throws Exception{
if (true) return _m_valordoc;
return 0;
}
public double  _getvalorpago() throws Exception{
if (true) return _m_valorpago;
return 0;
}
/**
 * Applies one movement's amount to the entity's balance columns. It builds two SET fragments that
 * depend on entity table, nature, type and _m_estorno, then updates one row and sets
 * ExportEntidade to 0. For clients, nature 1 accepts only types 2 and 3; for suppliers it accepts
 * only type 1. Other natures accept types 1 to 4. Returns true only when exactly one entity row
 * changed.
 */
public boolean  _gravarcreditoentidade(int _ce_tipoentidade,long _ce_identidade,double _ce_valor,int _ce_tipolanc,int _ce_naturezalancamento) throws Exception{
String _ce_tabela = "";
String _a_val1 = "";
String _b_val2 = "";
boolean _ce_dodb = false;
boolean _success = false;
// Only nature 1 takes the first branch of each table; 0 and every other value take the second.
if (_ce_naturezalancamento==1) { 
_ce_dodb = __c.True;
 }else {
_ce_dodb = __c.False;
 };
// Types outside 1 to 4 skip all of this and fall through to the CC-104 error with code 2.
try { if (_ce_tipolanc>=1 && _ce_tipolanc<=4) { 
if (_ce_tipoentidade==1) { 
_ce_tabela = "Cliente";
if (_ce_dodb) { 
// Client nature-1 example, value 100, no reversal. Type 2 gives AcumRespEntidade +100,
// CreditoActualEntidade -100, SaldoRespEntidade +100 and AcCreditoEntidade +100. Type 3 raises
// AcumRespEntidade, SaldoRespEntidade and both accumulators by 100. With _m_estorno set, every
// sign flips.
switch (_ce_tipolanc) {
case 2: 
if (_m_estorno) { 
_b_val2 = " AcumRespEntidade = AcumRespEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor)+",  CreditoActualEntidade = CreditoActualEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_a_val1 = " SaldoRespEntidade = SaldoRespEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor)+", AcCreditoEntidade = AcCreditoEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 }else {
_b_val2 = " AcumRespEntidade = AcumRespEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor)+",  CreditoActualEntidade = CreditoActualEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_a_val1 = " SaldoRespEntidade = SaldoRespEntidade  + "+rot._convertenumerosql(getActivityBA(),_ce_valor)+", AcCreditoEntidade = AcCreditoEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 };
_success = __c.True;
 break;
case 3: 
if (_m_estorno) { 
_b_val2 = " AcumRespEntidade = AcumRespEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor)+", SaldoRespEntidade = SaldoRespEntidade  - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_a_val1 = " AcDebitoEntidade = AcDebitoEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor)+", AcCreditoEntidade = AcCreditoEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 }else {
_b_val2 = " AcumRespEntidade = AcumRespEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor)+", SaldoRespEntidade = SaldoRespEntidade  + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_a_val1 = " AcDebitoEntidade = AcDebitoEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor)+", AcCreditoEntidade = AcCreditoEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 };
_success = __c.True;
 break;
// Types 1 and 4 end here with CC-103. _success false stops the UPDATE below, and the method
// returns false without changing _m_erro.
default: 
_m_descerro = "[CC-103] Movimento Pendente a débito em Clientes.";
_b_val2 = "";
_a_val1 = "";
_success = __c.False;
 break;
}
;
 }else {
// Client example for other natures, value 100, no reversal. Type 1 raises CreditoActualEntidade
// and AcDebitoEntidade by 100. Type 2 lowers CreditoActualEntidade and raises AcCreditoEntidade.
// Type 3 raises both accumulators.
switch (_ce_tipolanc) {
case 1: 
if (_m_estorno) { 
_a_val1 = " CreditoActualEntidade = CreditoActualEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcDebitoEntidade = AcDebitoEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 }else {
_a_val1 = " CreditoActualEntidade = CreditoActualEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcDebitoEntidade = AcDebitoEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 };
 break;
case 2: 
if (_m_estorno) { 
_a_val1 = " CreditoActualEntidade = CreditoActualEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcCreditoEntidade = AcCreditoEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 }else {
_a_val1 = " CreditoActualEntidade = CreditoActualEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcCreditoEntidade = AcCreditoEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 };
 break;
case 3: 
if (_m_estorno) { 
_a_val1 = " AcDebitoEntidade = AcDebitoEntidade  - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcCreditoEntidade = AcCreditoEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 }else {
_a_val1 = " AcDebitoEntidade = AcDebitoEntidade  + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcCreditoEntidade = AcCreditoEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 };
 break;
// Type 4 runs opposite to type 3. Without reversal both accumulators go down by the value; with
// _m_estorno both go up.
case 4: 
if (_m_estorno) { 
_a_val1 = " AcDebitoEntidade = AcDebitoEntidade  + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcCreditoEntidade = AcCreditoEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 }else {
_a_val1 = " AcDebitoEntidade = AcDebitoEntidade  - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcCreditoEntidade = AcCreditoEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 };
 break;
default: 
_b_val2 = "";
 break;
}
;
_success = __c.True;
 };
 }else {
// Every entity kind other than 1, including 0, uses the Fornecedor table.
_ce_tabela = "Fornecedor";
if (_ce_dodb) { 
// Supplier nature-1 example, value 100, no reversal. Type 1 gives AcumRespEntidade +100,
// CreditoActualEntidade -100, SaldoRespEntidade +100 and AcDebitoEntidade +100. Any other type
// reports CC-102 and returns false.
if (_ce_tipolanc==1) { 
if (_m_estorno) { 
_b_val2 = " AcumRespEntidade = AcumRespEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor)+",  CreditoActualEntidade = CreditoActualEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_a_val1 = " SaldoRespEntidade = SaldoRespEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor)+", AcDebitoEntidade = AcDebitoEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 }else {
_b_val2 = " AcumRespEntidade = AcumRespEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor)+",  CreditoActualEntidade = CreditoActualEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_a_val1 = " SaldoRespEntidade = SaldoRespEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor)+", AcDebitoEntidade = AcDebitoEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 };
_success = __c.True;
 }else {
_m_descerro = "[CC-102] Movimento Pendente a Crédito em Fornecedores.";
_b_val2 = "";
_a_val1 = "";
_success = __c.False;
 };
 }else {
// For types 1 and 2, suppliers move CreditoActualEntidade the opposite way from clients. Type 1
// with value 100 and no reversal lowers it by 100 and raises AcDebitoEntidade by 100. Type 2
// raises it by 100. Types 3 and 4 behave as on the client side.
switch (_ce_tipolanc) {
case 1: 
if (_m_estorno) { 
_a_val1 = " CreditoActualEntidade = CreditoActualEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcDebitoEntidade = AcDebitoEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 }else {
_a_val1 = " CreditoActualEntidade = CreditoActualEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcDebitoEntidade = AcDebitoEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 };
 break;
case 2: 
if (_m_estorno) { 
_a_val1 = " CreditoActualEntidade = CreditoActualEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcCreditoEntidade = AcCreditoEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 }else {
_a_val1 = " CreditoActualEntidade = CreditoActualEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcCreditoEntidade = AcCreditoEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 };
 break;
case 3: 
if (_m_estorno) { 
_a_val1 = " AcDebitoEntidade = AcDebitoEntidade  - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcCreditoEntidade = AcCreditoEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 }else {
_a_val1 = " AcDebitoEntidade = AcDebitoEntidade  + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcCreditoEntidade = AcCreditoEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 };
 break;
case 4: 
if (_m_estorno) { 
_a_val1 = " AcDebitoEntidade = AcDebitoEntidade  + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcCreditoEntidade = AcCreditoEntidade + "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 }else {
_a_val1 = " AcDebitoEntidade = AcDebitoEntidade  - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
_b_val2 = " AcCreditoEntidade = AcCreditoEntidade - "+rot._convertenumerosql(getActivityBA(),_ce_valor);
 };
 break;
default: 
_b_val2 = "";
 break;
}
;
_success = __c.True;
 };
 };
// The fragments are joined as "a, b, ExportEntidade = 0". The UPDATE runs only when _success is
// true. Anything other than one changed row becomes error 3 (CC-101).
if (_success && _execnonqueryrowcount("UPDATE "+_ce_tabela+" SET "+_a_val1+", "+_b_val2+", ExportEntidade = 0  WHERE IdEntidade = "+BA.NumberToString(_ce_identidade))!=1) { 
_m_erro = (int) (3);
_m_descerro = "[CC-101] Entidade não encontrada. Débito/Crédito não actualizado. ";
_success = __c.False;
 };
if (true) return _success;
 };
_m_descerro = "[CC-104] Tipo de movimento de CC é inválido.";
_m_erro = (int) (2);
if (true) return __c.False;
 } 
       catch (Exception e24) {
			ba.setLastException(e24);
_m_erro = (int) (1);
_m_descerro = "[CC-100] Falha ao Registar Dados Na Entidade.\n("+__c.LastException(getActivityBA()).getMessage()+")";
 };
if (true) return __c.False;
return false;
}
/**
 * Must be called before any other method. It runs innerInitialize, which resets all fields through
 * class_globals. It then stores the caller's SQL and initialises the treasury helper with it, so
 * both work on one connection.
 */
public String  _initialize(BA _ba,SQL _initobjsql) throws Exception{
innerInitialize(_ba);
_objsql = _initobjsql;
_m_erro = (int) (0);
_m_descerro = "";
_mclstesouraria._initialize(ba,_initobjsql);
return "";
}
/**
 * Walks the payment lines held by _movimentostesouraria, from index 1 up to _getcountpag. For each
 * line it removes the treasury movements tied to the line's quemusa and quemusaid, then either
 * links an existing movement or inserts a new one against _ct_idcc. A line with processamov set
 * also flips the nature of its ledger row idccass and updates that bank movement's pending and
 * letter status. Processing stops at the first failing step.
 */
public boolean  _lancacontatesouraria(ss.prod.clspagamento _movimentostesouraria,long _ct_idcc,long _ct_identidade,int _ct_tipolanc,double _ct_valor,int _ct_tipoentidade) throws Exception{
long _ct_movcontab = 0L;
long _ct_movinternb = 0L;
String _ct_numdocb = "";
String _ct_digenttransb = "";
String _ct_banco = "";
String _ct_balcao = "";
String _t1data = "";
String _t2data = "";
String _t3data = "";
long _ct_categb = 0L;
long _ct_ccustoB = 0L;
String _ct_obsb = "";
int _ct_pendenteb = 0;
int _ct_letrab = 0;
int _ct_situacaob = 0;
long _ct_idsessionb = 0L;
double _ct_deb = 0;
double _ct_cre = 0;
double _ct_valorpagoB = 0;
double _ct_trocoB = 0;
double _ct_valorlancamento = 0;
double _manual = 0;
long _ct_importadoId = 0L;
boolean _cashmachine = false;
long _cashmachineidposto = 0L;
boolean _completo = false;
// Each pass reads the line fields through _getdados after the index has been set. The index moves
// on only at the end of a successful pass.
try { _movimentostesouraria._setindexpag((int) (1));
_cashmachine = _movimentostesouraria._getcashmachine();
_cashmachineidposto = _movimentostesouraria._getcashmachineposto();
// Reinitialised with this instance's connection on every call, before any line is processed.
_mclstesouraria._initialize(ba,_objsql);
_ct_deb = 0;
_ct_cre = 0;
_completo = __c.True;
while (_completo) {
_ct_movcontab = _movimentostesouraria._getdados()._movconta;
_ct_movinternb = _movimentostesouraria._getdados()._movinterno;
_ct_numdocb = _movimentostesouraria._getdados()._txtnumdoc;
_ct_digenttransb = _movimentostesouraria._getdados()._descmovinterno;
_ct_banco = _movimentostesouraria._getdados()._banco;
_ct_balcao = _movimentostesouraria._getdados()._balcao;
_t1data = rot._cvdatatextosql(getActivityBA(),_movimentostesouraria._getdados()._datalancamento);
_t2data = rot._cvdatatextosql(getActivityBA(),_movimentostesouraria._getdados()._datavencimento);
_t3data = rot._cvdatatextosql(getActivityBA(),_movimentostesouraria._getdados()._datavalor);
_ct_categb = _movimentostesouraria._getdados()._categoria;
_ct_ccustoB = _movimentostesouraria._getdados()._centrocusto;
_ct_obsb = _movimentostesouraria._getdados()._observacoes;
_ct_pendenteb = _movimentostesouraria._getdados()._pendente;
_ct_letrab = _movimentostesouraria._getdados()._letra;
_ct_situacaob = _movimentostesouraria._getdados()._situacao;
_ct_idsessionb = _movimentostesouraria._getdados()._sessao;
// The paid amount adds the absolute change to the value: value 50 with troco -5 gives 55, and
// troco 5 also gives 55.
_ct_valorpagoB = _movimentostesouraria._getdados()._valorlancamento+__c.Abs(_movimentostesouraria._getdados()._troco);
_ct_trocoB = _movimentostesouraria._getdados()._troco;
_ct_importadoId = _movimentostesouraria._getdados()._importadoid;
_ct_valorlancamento = _movimentostesouraria._getdados()._valorlancamento;
_manual = _movimentostesouraria._getdados()._manual;
if (_completo) { 
// Movements tied to this line's owner are removed first. A false result stops the line before
// anything new is written.
_completo = _mclstesouraria._eliminarmovimentosaco(_movimentostesouraria._getdados()._quemusa,_movimentostesouraria._getdados()._quemusaid);
 };
if (_completo) { 
// With fazligacao set and a positive movimentoid, the existing movement is linked to the ledger
// row and nothing is inserted. Otherwise a movement is inserted for clients (1) or suppliers (2).
// Other entity kinds insert nothing and leave _completo true.
if (_movimentostesouraria._getdados()._fazligacao && _movimentostesouraria._getdados()._movimentoid>0L) { 
_completo = _mclstesouraria._ligarmovimentocc(_movimentostesouraria._getdados()._movimentoid,_ct_idcc,_ct_tipoentidade,_ct_identidade);
 }else if(_ct_tipoentidade==1) { 
// Client split for types 1 and 4: a negative value goes to debit as its absolute value, so -30
// gives debit 30 and credit 0, and a positive value goes to credit. Types 2 and 3 reverse this, so
// 30 gives debit 30.
if (_ct_tipolanc!=2 && _ct_tipolanc!=3) { 
if (_ct_valorlancamento<0) { 
_ct_deb = __c.Abs(_ct_valorlancamento);
_ct_cre = 0;
 }else {
_ct_cre = _ct_valorlancamento;
_ct_deb = 0;
 };
 }else {
if (!(_ct_valorlancamento<0)) { 
_ct_deb = _ct_valorlancamento;
_ct_cre = 0;
 }else {
_ct_cre = __c.Abs(_ct_valorlancamento);
_ct_deb = 0;
 };
 };
// The argument list mixes this line's fields with fixed zeros and empty strings. It also passes
// the ledger id _ct_idcc, the result of rot._datahoje and the user code from starter._appuser.
_completo = _mclstesouraria._inserirmov("",_ct_movcontab,0L,_ct_numdocb,_ct_movinternb,_ct_digenttransb,_ct_banco,_ct_balcao,_t1data,_t2data,_t3data,_ct_tipoentidade,_ct_identidade,_ct_deb,_ct_cre,_ct_obsb,0L,"","","",0,0,(int) (1),0L,0L,_ct_idcc,rot._cvdatatextosql(getActivityBA(),rot._datahoje(getActivityBA())),starter._appuser.Codigo,_t1data,_ct_valorlancamento,_ct_ccustoB,_ct_categb,_ct_pendenteb,_ct_letrab,0L,_ct_situacaob,_ct_idsessionb,_ct_valorpagoB,_ct_trocoB,_ct_importadoId,0,0L,0L,"","",_cashmachine,_cashmachineidposto,_manual);
 }else if(_ct_tipoentidade==2) { 
// The supplier split depends only on the type. Types 2 and 4 put the whole value in the debit
// argument, types 1 and 3 in the credit argument, and the value keeps its sign.
if (_ct_tipolanc!=1 && _ct_tipolanc!=3) { 
_completo = _mclstesouraria._inserirmov("",_ct_movcontab,0L,_ct_numdocb,_ct_movinternb,_ct_digenttransb,_ct_banco,_ct_balcao,_t1data,_t2data,_t3data,_ct_tipoentidade,_ct_identidade,_ct_valorlancamento,0.0,_ct_obsb,0L,"","","",0,0,(int) (1),0L,0L,_ct_idcc,rot._cvdatatextosql(getActivityBA(),rot._datahoje(getActivityBA())),starter._appuser.Codigo,_t1data,_ct_valorlancamento,_ct_ccustoB,_ct_categb,_ct_pendenteb,_ct_letrab,0L,_ct_situacaob,_ct_idsessionb,_ct_valorpagoB,_ct_trocoB,_ct_importadoId,0,0L,0L,"","",_cashmachine,_cashmachineidposto,_manual);
_ct_cre = 0;
_ct_deb = _ct_valorlancamento;
 }else {
_completo = _mclstesouraria._inserirmov("",_ct_movcontab,0L,_ct_numdocb,_ct_movinternb,_ct_digenttransb,_ct_banco,_ct_balcao,_t1data,_t2data,_t3data,_ct_tipoentidade,_ct_identidade,0.0,_ct_valorlancamento,_ct_obsb,0L,"","","",0,0,(int) (1),0L,0L,_ct_idcc,rot._cvdatatextosql(getActivityBA(),rot._datahoje(getActivityBA())),starter._appuser.Codigo,_t1data,_ct_valorlancamento,_ct_ccustoB,_ct_categb,_ct_pendenteb,_ct_letrab,0L,_ct_situacaob,_ct_idsessionb,_ct_valorpagoB,_ct_trocoB,_ct_importadoId,0,0L,0L,"","",_cashmachine,_cashmachineidposto,_manual);
_ct_deb = 0;
_ct_cre = _ct_valorlancamento;
 };
 };
// Runs only when the line was written and names a bank movement in processamov. The ledger row
// idccass has its nature flipped first with soactdeb false and soactcre true. A flip to 1
// therefore moves only SaldoRespEntidade, while a flip to 0 also lowers AcumRespEntidade.
if ((_completo) && (_movimentostesouraria._getdados()._processamov>0L)) { 
_completo = _alterarnatureza(_movimentostesouraria._getdados()._idccass,__c.False,__c.True);
if ((_completo)) { 
_completo = _mclstesouraria._alterarestadopendente(_movimentostesouraria._getdados()._processamov,_ct_movcontab,_ct_cre,_ct_deb,(int) (1));
if (_completo) { 
// The bank movement's letter status takes the line's _letra. Its date comes from _m_datemisao,
// which is 0 unless _setdatemisao was called. Any count other than one reports TES#101 through the
// treasury helper.
if ((_execnonqueryrowcount("UPDATE MovimentoContaB  SET StatusLetraMov = "+BA.NumberToString(_movimentostesouraria._getdados()._letra)+", DtStLetraMov = "+rot._cvdatatextosql(getActivityBA(),_m_datemisao)+" WHERE IdMovBanco = "+BA.NumberToString(_movimentostesouraria._getdados()._processamov))!=1)) { 
_mclstesouraria._setmsgerro("TES#101#:Falha ao actualizar Movimento reformado/devolvido");
_completo = __c.False;
 };
 };
 }else {
// The nature flip's message is copied into the treasury helper, so callers reading its _getmsgerro
// see it.
_mclstesouraria._setmsgerro(_m_descerro);
 };
 };
 };
if (_completo) { 
// The loop ends through break after the last line, or through the while test as soon as a step
// fails.
if (_movimentostesouraria._getindexpag()<_movimentostesouraria._getcountpag()) { 
_movimentostesouraria._setindexpag((int) (_movimentostesouraria._getindexpag()+1));
 }else {
if (true) break;
 };
 };
 }
;
 } 
       catch (Exception e40) {
			// An exception ends the walk with error 1. The message goes to _m_descerro here, not
			// to the treasury helper.
			ba.setLastException(e40);
_completo = __c.False;
_m_erro = (int) (1);
_m_descerro = "Falha em LancaContaTesouraria: "+__c.LastException(getActivityBA()).getMessage();
 };
if (true) return _completo;
return false;
}
/**
 * Posts a new ledger row, applies it to the entity balances and, when asked, records its treasury
 * movements. The row is inserted first, and its id is then looked up by document type and number.
 * That id ties the treasury lines and the later settlement update to the row. Returns true with
 * the error fields cleared, or false with _m_erro 1 and _m_idcc 0 (error 2 on an exception).
 */
public boolean  _lancarcontacorrente(long _lc_iddocumento,int _lc_tipoentidade,long _lc_identidade,long _lc_idtipodoc,String _lc_coddoc,String _lc_numdoctexto,String _lc_descdoc,String _lc_obsdoc,long _lc_numdoc,String _lc_datemissao,String _lc_vencimento,double _lc_valordoc,int _lc_tipolanc,long _lc_idrefdoc,ss.prod.clsfichaentidade _lc_fichaentidade,String _lc_refinterna,String _lc_refexterna,boolean _lc_moverparatesouraria,ss.prod.clspagamento _movimentostesouraria,int _lc_moeda,long _lc_idmoeda,double _lc_cambio,double _lc_valordoc_md,int _lc_debcre,double _lc_totalcomi,double _lc_pagacomi,int _mercado_cee,String _cod_pais,String _cod_pais_iva,long _ano_mes,long _numero_mes,String _data_doc) throws Exception{
String _refinternacab = "";
String _refexternacab = "";
String _obsdoccab = "";
String _descdoccab = "";
String _numdoctextocab = "";
String _coddoccab = "";
int _cc_tipomovcc = 0;
String _ec_nome = "";
String _ec_morada = "";
String _ec_localidade = "";
String _ec_cpostal = "";
String _ec_ncontrib = "";
long _ec_idvendedor = 0L;
long _ec_idccusto = 0L;
double _ecl_ivalorretido = 0;
long _ecl_itipoterecido = 0L;
long _ccc_idclasse = 0L;
long _ct_datahora = 0L;
boolean _execnpt = false;
double _pagodebcc = 0;
double _pagocrecc = 0;
double _pagodebcc_md = 0;
double _pagocrecc_md = 0;
int _situacaocc = 0;
int _tipolanccc = 0;
// Text fields go through rot._cvtextoleftsql with a limit of 50, or 15 for the tax number. They
// are concatenated without extra quotes, and so are _lc_datemissao and _lc_vencimento, so callers
// must pass those dates already in SQL literal form.
_coddoccab = rot._cvtextoleftsql(getActivityBA(),_lc_coddoc,(int) (50));
_descdoccab = rot._cvtextoleftsql(getActivityBA(),_lc_descdoc,(int) (50));
_obsdoccab = rot._cvtextoleftsql(getActivityBA(),_lc_obsdoc,(int) (50));
_refinternacab = rot._cvtextoleftsql(getActivityBA(),_lc_refinterna,(int) (50));
_refexternacab = rot._cvtextoleftsql(getActivityBA(),_lc_refexterna,(int) (50));
_numdoctextocab = rot._cvtextoleftsql(getActivityBA(),_lc_numdoctexto,(int) (50));
// Nature for TipoMovCC: 0 stays 0 and every other value is stored as 1. The same value goes to
// _gravarcreditoentidade as its nature.
if (_lc_debcre==0) { 
_cc_tipomovcc = (int) (0);
 }else {
_cc_tipomovcc = (int) (1);
 };
try { _ec_nome = rot._cvtextoleftsql(getActivityBA(),_lc_fichaentidade._nomeentidade,(int) (50));
_ec_morada = rot._cvtextoleftsql(getActivityBA(),_lc_fichaentidade._moraentidade,(int) (50));
_ec_localidade = rot._cvtextoleftsql(getActivityBA(),_lc_fichaentidade._locaentidade,(int) (50));
_ec_cpostal = rot._cvtextoleftsql(getActivityBA(),_lc_fichaentidade._cpostalentidade,(int) (50));
_ec_ncontrib = rot._cvtextoleftsql(getActivityBA(),_lc_fichaentidade._nctrentidade,(int) (15));
_ec_idvendedor = _lc_fichaentidade._idvendedor;
_ec_idccusto = _lc_fichaentidade._ccusto;
_ecl_ivalorretido = _movimentostesouraria._getvalorreter();
_ecl_itipoterecido = _movimentostesouraria._gettiporetencao();
_ccc_idclasse = _movimentostesouraria._getidclassecc();
_m_erro = (int) (0);
// This placeholder stays in _m_descerro on any failure path that does not write its own message.
// Success clears it.
_m_descerro = "Vai lançar Conta Corrente e Crédito/Débito.";
_m_estorno = __c.False;
_ct_datahora = DateTime.getNow();
// Type 1 stores the amount only in ValorDebCC and ValorDebCCMd. A zero amount is stored as
// settled; anything else as pending.
if (_lc_tipolanc==1) { 
_tipolanccc = _lanc_debito;
if (_lc_valordoc==0.00) { 
_situacaocc = _st_liquidado;
 }else {
_situacaocc = _st_por_liquidar;
 };
// Column and value lists are matched by position, so adding a column means editing both lists in
// all three inserts. The inserts differ only in which amount, paid and DataPagCC columns receive
// the document values.
if (_execnonqueryrowcount("INSERT INTO CCorrente  ( IdEntidade, TipoEntidadeCC, IdTipoDocCC, CodDocCC, DescDocCC, ObsDocCC, NumDocCC, IdDocumento, SituacaoCC, PagoDebCC, PagoCreCC, ValorDebCC, ValorCreCC, DatEmiDocCC, DatVencDocCC, TipoLancCC, IdRef, NomeEntidade,MoraEntidade,LocaEntidade,CPostalEntidade, NCtrEntidade , TxtNumDocCC,  RefInternaCC, RefExternaCC, DescDebCC, DescCreCC, ControloData,Registo,ControloUser,MoedaDocumento, IdMoedaDocumento,CambioDocumento,PagoDebCCMd, PagoCreCCMd,ValorDebCCMd,ValorCreCCMd,IdClasseCC, TipoMovCC, IdVendedorCC, TotalComiCC, PagasComiCC,  ValorRetidoCC, IdTipoRetencaoCC, IdCCustoCC, MercCEECC, CodPaisCC, CodIIvaCC,  AnoMesCC, NumeroMesCC, DataDocCC )"
+" VALUES ("+BA.NumberToString(_lc_identidade)+", "+BA.NumberToString(_lc_tipoentidade)+", "+BA.NumberToString(_lc_idtipodoc)+", "+_coddoccab+", "+_descdoccab+", "+_obsdoccab+", "+BA.NumberToString(_lc_numdoc)+", "+BA.NumberToString(_lc_iddocumento)+", "+BA.NumberToString(_situacaocc)
+", 0, 0, "+rot._convertenumerosql(getActivityBA(),_lc_valordoc)+", 0, "+_lc_datemissao+", "+_lc_vencimento+", "+BA.NumberToString(_tipolanccc)+", "+BA.NumberToString(_lc_idrefdoc)
+", "+_ec_nome+", "+_ec_morada+", "+_ec_localidade+", "+_ec_cpostal+", "+_ec_ncontrib+", "+_numdoctextocab+", "+_refinternacab+", "+_refexternacab+", 0, 0, "
+rot._cvdatatextosql(getActivityBA(),_ct_datahora)+", "+rot._cvdatatextosql(getActivityBA(),_ct_datahora)+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+", "+BA.NumberToString(_lc_moeda)+", "+BA.NumberToString(_lc_idmoeda)+", "+rot._convertenumerosql(getActivityBA(),_lc_cambio)
+", "+rot._convertenumerosql(getActivityBA(),0.0)+", "+rot._convertenumerosql(getActivityBA(),0.0)+", "+rot._convertenumerosql(getActivityBA(),_lc_valordoc_md)+", "+rot._convertenumerosql(getActivityBA(),0.0)+", "+BA.NumberToString(_ccc_idclasse)
+", "+BA.NumberToString(_cc_tipomovcc)+", "+BA.NumberToString(_ec_idvendedor)+", "+rot._convertenumerosql(getActivityBA(),_lc_totalcomi)+", "+rot._convertenumerosql(getActivityBA(),_lc_pagacomi)
+", "+rot._convertenumerosql(getActivityBA(),_ecl_ivalorretido)+", "+BA.NumberToString(_ecl_itipoterecido)+", "+BA.NumberToString(_ec_idccusto)
+", "+BA.NumberToString(_mercado_cee)+", "+rot._cvtextosql(getActivityBA(),_cod_pais)+", "+rot._cvtextosql(getActivityBA(),_cod_pais_iva)
+", "+BA.NumberToString(_ano_mes)+", "+BA.NumberToString(_numero_mes)+", "+rot._cvtextosql(getActivityBA(),_data_doc)+")")==1) { 
_execnpt = _gravarcreditoentidade(_lc_tipoentidade,_lc_identidade,_lc_valordoc,_lc_tipolanc,_cc_tipomovcc);
 }else {
_m_descerro = "[CC-204] Falha ao Inserir Movimento na Conta Corrente";
_execnpt = __c.False;
 };
 }else if(_lc_tipolanc==2) { 
// Type 2 stores the amount in ValorCreCC and ValorCreCCMd and also writes _lc_vencimento into
// DataPagCC.
_tipolanccc = _lanc_credito;
if (_lc_valordoc==0.00) { 
_situacaocc = _st_liquidado;
 }else {
_situacaocc = _st_por_liquidar;
 };
if (_execnonqueryrowcount("INSERT INTO CCorrente  ( IdEntidade, TipoEntidadeCC, idTipoDocCC, CodDocCC, DescDocCC,ObsDocCC, NumDocCC, IdDocumento, SituacaoCC, PagoDebCC, PagoCreCC,  ValorDebCC, ValorCreCC, DatEmiDocCC, DatVencDocCC, TipoLancCC, DataPagCC, IdRef, NomeEntidade,MoraEntidade,LocaEntidade,CPostalEntidade, NCtrEntidade, TxtNumDocCC,  RefInternaCC, RefExternaCC, DescDebCC, DescCreCC, ControloData,Registo,ControloUser,MoedaDocumento,IdMoedaDocumento, CambioDocumento,PagoDebCCMd,PagoCreCCMd,ValorDebCCMd, ValorCreCCMd,IdClasseCC, TipoMovCC, IdVendedorCC, TotalComiCC, PagasComiCC,  ValorRetidoCC, IdTipoRetencaoCC, IdCCustoCC, MercCEECC, CodPaisCC, CodIIvaCC,  AnoMesCC, NumeroMesCC, DataDocCC )"
+" VALUES ("+BA.NumberToString(_lc_identidade)+", "+BA.NumberToString(_lc_tipoentidade)+", "+BA.NumberToString(_lc_idtipodoc)+", "+_coddoccab+", "+_descdoccab+", "+_obsdoccab+", "+BA.NumberToString(_lc_numdoc)+", "+BA.NumberToString(_lc_iddocumento)+", "+BA.NumberToString(_situacaocc)
+", 0, 0, 0, "+rot._convertenumerosql(getActivityBA(),_lc_valordoc)+", "+_lc_datemissao+", "+_lc_vencimento+", "+BA.NumberToString(_tipolanccc)+", "+_lc_vencimento+", "+BA.NumberToString(_lc_idrefdoc)
+", "+_ec_nome+", "+_ec_morada+", "+_ec_localidade+", "+_ec_cpostal+", "+_ec_ncontrib+", "+_numdoctextocab+", "+_refinternacab+", "+_refexternacab+", 0, 0, "
+rot._cvdatatextosql(getActivityBA(),_ct_datahora)+", "+rot._cvdatatextosql(getActivityBA(),_ct_datahora)+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+", "+BA.NumberToString(_lc_moeda)+", "+BA.NumberToString(_lc_idmoeda)+", "+rot._convertenumerosql(getActivityBA(),_lc_cambio)
+", "+rot._convertenumerosql(getActivityBA(),0.0)+", "+rot._convertenumerosql(getActivityBA(),0.0)+", "+rot._convertenumerosql(getActivityBA(),0.0)+", "+rot._convertenumerosql(getActivityBA(),_lc_valordoc_md)+", "+BA.NumberToString(_ccc_idclasse)
+", "+BA.NumberToString(_cc_tipomovcc)+", "+BA.NumberToString(_ec_idvendedor)+", "+rot._convertenumerosql(getActivityBA(),_lc_totalcomi)+", "+rot._convertenumerosql(getActivityBA(),_lc_pagacomi)
+", "+rot._convertenumerosql(getActivityBA(),_ecl_ivalorretido)+", "+BA.NumberToString(_ecl_itipoterecido)+", "+BA.NumberToString(_ec_idccusto)
+", "+BA.NumberToString(_mercado_cee)+", "+rot._cvtextosql(getActivityBA(),_cod_pais)+", "+rot._cvtextosql(getActivityBA(),_cod_pais_iva)
+", "+BA.NumberToString(_ano_mes)+", "+BA.NumberToString(_numero_mes)+", "+rot._cvtextosql(getActivityBA(),_data_doc)+")")==1) { 
_execnpt = _gravarcreditoentidade(_lc_tipoentidade,_lc_identidade,_lc_valordoc,_lc_tipolanc,_cc_tipomovcc);
 }else {
_m_descerro = "[CC-203] Falha ao Inserir Movimento na Conta Corrente";
_execnpt = __c.False;
 };
 }else if(_lc_tipolanc==3 || _lc_tipolanc==4) { 
// Types 3 and 4 write the value into both amount columns and both paid columns, so the row is
// inserted settled. The paid values are kept for the settlement update after the treasury step.
if (_lc_tipolanc==3) { 
_tipolanccc = _lanc_deb_cre;
 }else {
_tipolanccc = _lanc_deb_cre_dev;
 };
_pagodebcc = _lc_valordoc;
_pagocrecc = _lc_valordoc;
_pagodebcc_md = _lc_valordoc_md;
_pagocrecc_md = _lc_valordoc_md;
_situacaocc = _st_liquidado;
if (_execnonqueryrowcount("INSERT INTO CCorrente ( IdEntidade, TipoEntidadeCC, IdTipoDocCC, CodDocCC, DescDocCC, ObsDocCC,NumDocCC, IdDocumento, SituacaoCC, PagoDebCC, PagoCreCC, ValorDebCC, ValorCreCC, DatEmiDocCC, DatVencDocCC, TipoLancCC, DataPagCC, IdRef, NomeEntidade,MoraEntidade,LocaEntidade,CPostalEntidade, NCtrEntidade, TxtNumDocCC, RefInternaCC, RefExternaCC, DescDebCC, DescCreCC, ControloData,Registo,ControloUser,MoedaDocumento,IdMoedaDocumento, CambioDocumento,PagoDebCCMd,PagoCreCCMd,ValorDebCCMd, ValorCreCCMd,IdClasseCC, TipoMovCC, IdVendedorCC, TotalComiCC, PagasComiCC,  ValorRetidoCC, IdTipoRetencaoCC, IdCCustoCC, MercCEECC, CodPaisCC, CodIIvaCC,  AnoMesCC, NumeroMesCC, DataDocCC )"
+" VALUES ("+BA.NumberToString(_lc_identidade)+", "+BA.NumberToString(_lc_tipoentidade)+", "+BA.NumberToString(_lc_idtipodoc)+", "+_coddoccab+", "+_descdoccab+", "+_obsdoccab+", "+BA.NumberToString(_lc_numdoc)+", "+BA.NumberToString(_lc_iddocumento)+", "+BA.NumberToString(_situacaocc)
+", "+rot._convertenumerosql(getActivityBA(),_lc_valordoc)+", "+rot._convertenumerosql(getActivityBA(),_lc_valordoc)+", "+rot._convertenumerosql(getActivityBA(),_lc_valordoc)+", "+rot._convertenumerosql(getActivityBA(),_lc_valordoc)
+", "+_lc_datemissao+", "+_lc_vencimento+", "+BA.NumberToString(_tipolanccc)+", "+_lc_vencimento+", "+BA.NumberToString(_lc_idrefdoc)
+", "+_ec_nome+", "+_ec_morada+", "+_ec_localidade+", "+_ec_cpostal+", "+_ec_ncontrib+", "+_numdoctextocab+", "+_refinternacab+", "+_refexternacab+", 0, 0, "
+rot._cvdatatextosql(getActivityBA(),_ct_datahora)+", "+rot._cvdatatextosql(getActivityBA(),_ct_datahora)+", "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+", "+BA.NumberToString(_lc_moeda)+", "+BA.NumberToString(_lc_idmoeda)+", "+rot._convertenumerosql(getActivityBA(),_lc_cambio)
+", "+rot._convertenumerosql(getActivityBA(),_lc_valordoc_md)+", "+rot._convertenumerosql(getActivityBA(),_lc_valordoc_md)+", "+rot._convertenumerosql(getActivityBA(),_lc_valordoc_md)+", "+rot._convertenumerosql(getActivityBA(),_lc_valordoc_md)+", "+BA.NumberToString(_ccc_idclasse)
+", "+BA.NumberToString(_cc_tipomovcc)+", "+BA.NumberToString(_ec_idvendedor)+", "+rot._convertenumerosql(getActivityBA(),_lc_totalcomi)+", "+rot._convertenumerosql(getActivityBA(),_lc_pagacomi)
+", "+rot._convertenumerosql(getActivityBA(),_ecl_ivalorretido)+", "+BA.NumberToString(_ecl_itipoterecido)+", "+BA.NumberToString(_ec_idccusto)
+", "+BA.NumberToString(_mercado_cee)+", "+rot._cvtextosql(getActivityBA(),_cod_pais)+", "+rot._cvtextosql(getActivityBA(),_cod_pais_iva)
+", "+BA.NumberToString(_ano_mes)+", "+BA.NumberToString(_numero_mes)+", "+rot._cvtextosql(getActivityBA(),_data_doc)+")")==1) { 
if ((__c.Not(_gravarcreditoentidade(_lc_tipoentidade,_lc_identidade,_lc_valordoc,_lc_tipolanc,_cc_tipomovcc)))) { 
_execnpt = __c.False;
 }else {
_execnpt = __c.True;
 };
 }else {
_m_descerro = "[CC-202] Falha ao Inserir Movimento na Conta Corrente";
_execnpt = __c.False;
 };
 }else {
_m_descerro = "[CC-205] Tipo de movimento inválido.";
_execnpt = __c.False;
 };
if (_execnpt) { 
// The new id is found by IdTipoDocCC and NumDocCC, taking the first row returned. If nothing
// matches, the result is 0.
_m_idcc = _selectiddoccc(_lc_idtipodoc,_lc_numdoc);
if ((_lc_moverparatesouraria)) { 
_movimentostesouraria._setindexpag((int) (1));
// Treasury posting needs the first payment line to name both an account movement and an internal
// movement. Without them the result is CC-201 and false.
if ((_movimentostesouraria._getdados()._movconta>0L) && (_movimentostesouraria._getdados()._movinterno>0L)) { 
// Owner of the treasury lines: kind 0 with the document id when there is one, otherwise kind 1
// with the new ledger id. Only the first payment line's owner is set here.
if (_lc_iddocumento==0L) { 
_movimentostesouraria._getdados()._quemusa = (int) (1);
_movimentostesouraria._getdados()._quemusaid = _m_idcc;
 }else {
_movimentostesouraria._getdados()._quemusa = (int) (0);
_movimentostesouraria._getdados()._quemusaid = _lc_iddocumento;
 };
// After treasury succeeds, a nature-1 movement of type 3 or 4 also runs
// _actualizarliquidacaopendente with oper 2. That adds the document value to the row's paid
// totals, and to SaldoRespEntidade and AcumRespEntidade.
if (__c.Not(_lancacontatesouraria(_movimentostesouraria,_m_idcc,_lc_identidade,_lc_tipolanc,_lc_valordoc,_lc_tipoentidade))) { 
_m_descerro = _mclstesouraria._getmsgerro();
_execnpt = __c.False;
 }else if(_cc_tipomovcc==1 && (_lc_tipolanc==3 || _lc_tipolanc==4) && __c.Not(_actualizarliquidacaopendente(_m_idcc,_pagodebcc,_pagocrecc,_pagodebcc_md,_pagocrecc_md,(int) (2)))) { 
_execnpt = __c.False;
 };
 }else {
_m_descerro = "[CC-201] Dados incompletos para movimento de TESOURARIA.";
_execnpt = __c.False;
 };
 };
 };
if (_execnpt) { 
_m_erro = (int) (0);
_m_descerro = "";
if (true) return __c.True;
 }else {
_m_erro = (int) (1);
_m_idcc = (long) (0);
 };
 } 
       catch (Exception e146) {
			ba.setLastException(e146);
_m_erro = (int) (2);
_m_descerro = "[CC-200] FALHA AO REGISTAR MOVIMENTO EM CONTA CORRENTE\n("+__c.LastException(getActivityBA()).getMessage()+")";
 };
if (true) return __c.False;
return false;
}
/**
 * Rebuilds the credit and accumulator columns of every entity that has ledger rows. It zeroes them
 * per entity kind, then replays each CCorrente row through _gravarcreditoentidade. Returns true
 * only when every row replayed; otherwise the document numbers of the failed rows are appended to
 * _m_descerro.
 */
public boolean  _reactualizacreditos() throws Exception{
SQL.ResultSetWrapper _rs = null;
boolean _reactcreditos = false;
int _numrecs = 0;
int _numactualizados = 0;
String _coddocerros = "";
String _errodoc = "";
int _ac_tipolancamento = 0;
int _ac_tipoentidade = 0;
long _ac_identidade = 0L;
int _cc_tipomovcc = 0;
double _valorcc = 0;
_rs = new SQL.ResultSetWrapper();
_reactcreditos = __c.False ;
// The counts from these resets are ignored. Kinds 0, 1 and 2 are reset in Entidade, Cliente and
// Fornecedor respectively, and only Cliente also has ExportEntidade set to 0.
try { _execnonqueryrowcount("UPDATE Entidade  SET CreditoActualEntidade = 0, AcDebitoEntidade = 0, AcCreditoEntidade = 0 WHERE IdEntidade IN (SELECT IdEntidade FROM CCorrente WHERE TipoEntidadeCC = 0)");
_execnonqueryrowcount("UPDATE Cliente  SET CreditoActualEntidade = 0, AcDebitoEntidade = 0, AcCreditoEntidade = 0, ExportEntidade = 0 WHERE IdEntidade IN (SELECT IdEntidade FROM CCorrente WHERE TipoEntidadeCC = 1)");
_execnonqueryrowcount("UPDATE Fornecedor  SET CreditoActualEntidade = 0, AcDebitoEntidade = 0, AcCreditoEntidade = 0 WHERE IdEntidade IN (SELECT IdEntidade FROM CCorrente WHERE TipoEntidadeCC = 2)");
_rs = _objsql.ExecQuery("SELECT TXTNUMDOCCC, TipoLancCC, ValorDebCC, ValorCreCC, IdEntidade, TipoEntidadeCC, TipoMovCC FROM CCorrente");
_coddocerros = "";
_numrecs = (int) (0);
_numactualizados = (int) (0);
while (_rs.NextRow()) {
_numrecs = (int) (_numrecs+1);
_ac_tipolancamento = _rs.GetInt("TipoLancCC");
_ac_tipoentidade = _rs.GetInt("TipoEntidadeCC");
_ac_identidade = _rs.GetLong("IdEntidade");
_cc_tipomovcc = _rs.GetInt("TipoMovCC");
_valorcc = 0;
// Replay amount: ValorCreCC for type 2 and ValorDebCC for types 1, 3 and 4. Any other type replays
// 0 and fails in _gravarcreditoentidade with CC-104.
switch (_ac_tipolancamento) {
case 1: 
_valorcc = _rs.GetDouble("ValorDebCC");
 break;
case 2: 
_valorcc = _rs.GetDouble("ValorCreCC");
 break;
case 3: 
_valorcc = _rs.GetDouble("ValorDebCC");
 break;
case 4: 
_valorcc = _rs.GetDouble("ValorDebCC");
 break;
}
;
// The replay uses whatever _m_estorno holds at the time. It must be false for the amounts to be
// added rather than subtracted.
if (_gravarcreditoentidade(_ac_tipoentidade,_ac_identidade,_valorcc,_ac_tipolancamento,_cc_tipomovcc)) { 
_numactualizados = (int) (_numactualizados+1);
 }else {
// Each failed row adds its trimmed TXTNUMDOCCC followed by a comma, so two failures give text such
// as "A1,B2,". A null number adds nothing.
_errodoc = _rs.GetString("TXTNUMDOCCC");
if (__c.Not(_errodoc== null)) { 
_coddocerros = _coddocerros+_errodoc.trim()+",";
 };
 };
 }
;
_rs.Close();
if ((_numrecs==_numactualizados)) { 
_reactcreditos = __c.True;
 }else {
_m_descerro = _m_descerro+"\n NO(s) Documento(s) "+_coddocerros;
 };
 } 
       catch (Exception e53) {
			ba.setLastException(e53);
_m_erro = (int) (1);
_m_descerro = "Falha em ReactualizaCreditos: "+__c.LastException(getActivityBA()).getMessage();
 };
if (true) return _reactcreditos;
return false;
}
/**
 * The same rebuild for a single entity: it resets that entity's three columns, then replays only
 * its own rows. An unknown entity kind returns false with error 2. A reset that changes no row
 * returns false before any replay.
 */
public boolean  _reactualizacreditosentidade(int _oldacentidade_tipoentidade,long _oldacentidade_identidade) throws Exception{
SQL.ResultSetWrapper _rs = null;
String _sql = "";
String _cc_sql = "";
int _numrecs = 0;
int _numactualizados = 0;
boolean _success = false;
int _ac_tipolancamento = 0;
int _cc_tipomovcc = 0;
double _valorcc = 0;
_rs = new SQL.ResultSetWrapper();
_success = __c.True ;
try { switch (_oldacentidade_tipoentidade) {
case 0: 
_sql = "UPDATE Entidade  SET CreditoActualEntidade = 0, AcDebitoEntidade = 0, AcCreditoEntidade = 0 WHERE IdEntidade = "+BA.NumberToString(_oldacentidade_identidade);
 break;
case 1: 
_sql = "UPDATE Cliente  SET CreditoActualEntidade = 0, AcDebitoEntidade = 0, AcCreditoEntidade = 0, ExportEntidade = 0 WHERE IdEntidade = "+BA.NumberToString(_oldacentidade_identidade);
 break;
case 2: 
_sql = "UPDATE Fornecedor  SET CreditoActualEntidade = 0, AcDebitoEntidade = 0, AcCreditoEntidade = 0 WHERE IdEntidade = "+BA.NumberToString(_oldacentidade_identidade);
 break;
default: 
_m_erro = (int) (2);
_m_descerro = "TipoEntidade inválido em ReactualizaCreditosEntidade: "+BA.NumberToString(_oldacentidade_tipoentidade);
if (true) return __c.False;
 break;
}
;
// A -1 from a failed reset also fails this test.
if (_execnonqueryrowcount(_sql)>0) { 
_cc_sql = "SELECT TipoLancCC, ValorDebCC, ValorCreCC, TipoMovCC FROM CCorrente  WHERE IdEntidade = "+BA.NumberToString(_oldacentidade_identidade)+" AND TipoEntidadeCC = "+BA.NumberToString(_oldacentidade_tipoentidade);
_rs = _objsql.ExecQuery(_cc_sql);
while (_rs.NextRow()) {
_numrecs = (int) (_numrecs+1);
_ac_tipolancamento = _rs.GetInt("TipoLancCC");
_cc_tipomovcc = _rs.GetInt("TipoMovCC");
_valorcc = 0;
switch (_ac_tipolancamento) {
case 1: 
_valorcc = _rs.GetDouble("ValorDebCC");
 break;
case 2: 
_valorcc = _rs.GetDouble("ValorCreCC");
 break;
case 3: 
_valorcc = _rs.GetDouble("ValorDebCC");
 break;
case 4: 
_valorcc = _rs.GetDouble("ValorDebCC");
 break;
}
;
// Unlike the full rebuild, failed rows are only counted, with no document numbers recorded. Any
// mismatch turns the result false.
if (_gravarcreditoentidade(_oldacentidade_tipoentidade,_oldacentidade_identidade,_valorcc,_ac_tipolancamento,_cc_tipomovcc)) { 
_numactualizados = (int) (_numactualizados+1);
 };
 }
;
_rs.Close();
if (_numrecs!=_numactualizados) { 
_success = __c.False;
 };
 }else {
_success = __c.False;
 };
 } 
       catch (Exception e58) {
			ba.setLastException(e58);
_m_erro = (int) (1);
_m_descerro = "Falha em ReactualizaCreditosEntidade: "+__c.LastException(getActivityBA()).getMessage();
if (true) return __c.False;
 };
if (true) return _success;
return false;
}
/**
 * Returns the IdCC of the first ledger row with the given document type and number. Returns 0 when
 * nothing matches, and 0 with error 2 after an exception.
 */
public long  _selectiddoccc(long _idtipodoc,long _numdoc) throws Exception{
SQL.ResultSetWrapper _rs = null;
String _strsql = "";
long _siddoccc = 0L;
_rs = new SQL.ResultSetWrapper();
try { _strsql = "SELECT IDCC As ID FROM CCorrente  WHERE NumDocCC = "+BA.NumberToString(_numdoc)+" AND IdTipoDocCC = "+BA.NumberToString(_idtipodoc);
_rs = _objsql.ExecQuery(_strsql);
if (_rs.NextRow()) { 
_siddoccc = _rs.GetLong("ID");
 };
_rs.Close();
if (true) return _siddoccc;
 } 
       catch (Exception e17) {
			ba.setLastException(e17);
if (_rs.IsInitialized()) { 
_rs.Close();};
_m_erro = (int) (2);
_m_descerro = "[CC] Falha em SelectIdDocCC: "+__c.LastException(getActivityBA()).getMessage();
 };
if (true) return (long) (0);
return 0L;
}
/**
 * Setters store the value unchanged and return an empty string. They do no checking and no
 * database work.
 */
public String  _setcoddoc(String _value) throws Exception{
_m_coddoc = _value;
return "";
}
public String  _setdatapagamento(long _value) throws Exception{
_m_datapagamento = _value;
return "";
}
public String  _setdatemisao(long _value) throws Exception{
_m_datemisao = _value;
return "";
}
public String  _setdescdoc(String _value) throws Exception{
_m_descdoc = _value;
return "";
}
public String  _setdescerro(String _value) throws Exception{
_m_descerro = _value;
return "";
}
public String  _seterro(int _value) throws Exception{
_m_erro = _value;
return "";
}
/**
 * Setting this changes the sign used by the next _gravarcreditoentidade call. _lancarcontacorrente
 * and _updatecontacorrente clear it themselves before posting.
 */
public String  _setestorno(boolean _value) throws Exception{
_m_estorno = _value;
return "";
}
public String  _setidcc(long _value) throws Exception{
_m_idcc = _value;
return "";
}
public String  _setiddocumento(long _value) throws Exception{
_m_iddocumento = _value;
return "";
}
public String  _setidentidade(long _value) throws Exception{
_m_identidade = _value;
return "";
}
public String  _setnumdoc(long _value) throws Exception{
_m_numdoc = _value;
return "";
}
public String  _setsituacaodoc(int _value) throws Exception{
_m_situacaodoc = _value;
return "";
}
public String  _settipocc(int _value) throws Exception{
_m_tipocc = _value;
return "";
}
public String  _settipoentidade(int _value) throws Exception{
_m_tipoentidade = _value;
return "";
}
public String  _setvalorcre(double _value) throws Exception{
_m_valorcre = _value;
return "";
}
public String  _setvalordeb(double _value) throws Exception{
_m_valordeb = _value;
return "";
}
public String  _setvalordoc(double _value) throws Exception{
_m_valordoc = _value;
return "";
}
public String  _setvalorpago(double _value) throws Exception{
_m_valorpago = _value;
return "";
}
/**
 * Rewrites an existing ledger row, matched by _uc_idcc, from the given document data. It then
 * applies the amount to the entity's balances and, when asked, rewrites the row's treasury lines.
 * Returns true with the error fields cleared, or false with _m_erro 1 (error 2 on an exception)
 * and _m_idcc 0.
 */
public boolean  _updatecontacorrente(long _uc_iddocumento,int _uc_tipoentidade,long _uc_identidade,String _uc_obsdoc,String _uc_datemissao,String _uc_vencimento,double _uc_valordoc,int _uc_tipolanc,long _uc_idrefdoc,ss.prod.clsfichaentidade _uc_fichaentidade,String _uc_refinterna,String _uc_refexterna,boolean _uc_moverparatesouraria,ss.prod.clspagamento _movimentostesouraria,int _uc_moeda,long _uc_idmoeda,double _uc_cambio,double _uc_valordoc_md,int _uc_debcre,long _uc_idcc,int _uc_doc_a_imprimir,int _mercado_cee,String _cod_pais,String _cod_pais_iva,String _data_doc) throws Exception{
String _refinterna_cab = "";
String _refexterna_cab = "";
String _obsdoc_cab = "";
int _uc_tipolanccc = 0;
int _uc_situacaocc = 0;
double _uc_pagodebcc = 0;
double _uc_valordebcc = 0;
double _uc_valorcrecc = 0;
double _uc_valordebcc_md = 0;
double _uc_valorcrecc_md = 0;
String _ec_nome = "";
String _ec_morada = "";
String _ec_localidade = "";
String _ec_cpostal = "";
String _ec_ncontrib = "";
long _ec_idvendedor = 0L;
long _ec_idccusto = 0L;
double _ecl_ivalorretido = 0;
long _ecl_itipoterecido = 0L;
long _ccc_idclasse = 0L;
boolean _completo = false;
_refinterna_cab = rot._cvtextoleftsql(getActivityBA(),_uc_refinterna,(int) (50));
_refexterna_cab = rot._cvtextoleftsql(getActivityBA(),_uc_refexterna,(int) (50));
_obsdoc_cab = rot._cvtextoleftsql(getActivityBA(),_uc_obsdoc,(int) (50));
try { _ec_nome = rot._cvtextoleftsql(getActivityBA(),_uc_fichaentidade._nomeentidade,(int) (50));
_ec_morada = rot._cvtextoleftsql(getActivityBA(),_uc_fichaentidade._moraentidade,(int) (50));
_ec_localidade = rot._cvtextoleftsql(getActivityBA(),_uc_fichaentidade._locaentidade,(int) (50));
_ec_cpostal = rot._cvtextoleftsql(getActivityBA(),_uc_fichaentidade._cpostalentidade,(int) (50));
_ec_ncontrib = rot._cvtextoleftsql(getActivityBA(),_uc_fichaentidade._nctrentidade,(int) (15));
_ec_idvendedor = _uc_fichaentidade._idvendedor;
_ec_idccusto = _uc_fichaentidade._ccusto;
_ecl_ivalorretido = _movimentostesouraria._getvalorreter();
_ecl_itipoterecido = _movimentostesouraria._gettiporetencao();
_ccc_idclasse = _movimentostesouraria._getidclassecc();
_completo = __c.False ;
_m_erro = (int) (0);
_m_descerro = "Vai actualizar Conta Corrente e Crédito/Débito.";
_setestorno(__c.False);
// Amounts per type: type 1 puts the value in the debit columns and type 2 in the credit columns,
// each pending unless the value is zero. Types 3 and 4 fill both sides and are stored settled.
if (_uc_tipolanc==1) { 
_uc_pagodebcc = 0.00;
_uc_valordebcc = _uc_valordoc;
_uc_valorcrecc = 0.00;
_uc_valordebcc_md = _uc_valordoc_md;
_uc_valorcrecc_md = 0;
_uc_situacaocc = _st_por_liquidar;
_uc_tipolanccc = _lanc_debito;
if (_uc_valordoc==0.00) { 
_uc_situacaocc = _st_liquidado;
 };
 }else if(_uc_tipolanc==2) { 
_uc_pagodebcc = 0.00;
_uc_valordebcc = 0;
_uc_valorcrecc = _uc_valordoc;
_uc_valordebcc_md = 0;
_uc_valorcrecc_md = _uc_valordoc_md;
_uc_situacaocc = _st_por_liquidar;
_uc_tipolanccc = _lanc_credito;
if (_uc_valordoc==0.00) { 
_uc_situacaocc = _st_liquidado;
 };
 }else if(_uc_tipolanc==3 || _uc_tipolanc==4) { 
if (_uc_tipolanc==3) { 
_uc_tipolanccc = _lanc_deb_cre;
 }else {
_uc_tipolanccc = _lanc_deb_cre_dev;
 };
// _uc_pagodebcc feeds both PagoDebCC and PagoCreCC in the UPDATE. It is 0 for types 1 and 2 and
// the full value for types 3 and 4, so a value of 80 writes 80 to each.
_uc_pagodebcc = _uc_valordoc;
_uc_valordebcc = _uc_valordoc;
_uc_valorcrecc = _uc_valordoc;
_uc_valordebcc_md = _uc_valordoc_md;
_uc_valorcrecc_md = _uc_valordoc_md;
_uc_situacaocc = _st_liquidado;
 }else {
_m_descerro = "(CC) - Documento de CC não pode ser actualizado.";
if (true) return __c.False;
 };
// TipoMovCC is written straight from _uc_debcre, without the 0-or-1 mapping that
// _lancarcontacorrente applies. The same value is the nature for _gravarcreditoentidade, where
// only 1 takes the first branch.
if (_execnonqueryrowcount("UPDATE CCorrente  SET IdEntidade = "+BA.NumberToString(_uc_identidade)+", TipoEntidadeCC = "+BA.NumberToString(_uc_tipoentidade)+", ObsDocCC = "+_obsdoc_cab+", IdDocumento = "+BA.NumberToString(_uc_iddocumento)+", SituacaoCC = "+BA.NumberToString(_uc_situacaocc)+", PagoDebCC = "+rot._convertenumerosql(getActivityBA(),_uc_pagodebcc)+", PagoCreCC = "+rot._convertenumerosql(getActivityBA(),_uc_pagodebcc)+", ValorDebCC = "+rot._convertenumerosql(getActivityBA(),_uc_valordebcc)+", ValorCreCC = "+rot._convertenumerosql(getActivityBA(),_uc_valorcrecc)+", DatEmiDocCC = "+_uc_datemissao+", DatVencDocCC = "+_uc_vencimento+", TipoLancCC = "+BA.NumberToString(_uc_tipolanccc)+", IdRef = "+BA.NumberToString(_uc_idrefdoc)+", NomeEntidade = "+_ec_nome+", MoraEntidade = "+_ec_morada+", LocaEntidade = "+_ec_localidade+", CPostalEntidade = "+_ec_cpostal+", NCtrEntidade = "+_ec_ncontrib+", RefInternaCC = "+_refinterna_cab+", RefExternaCC = "+_refexterna_cab+", DescDebCC = 0, DescCreCC = 0, MoedaDocumento = "+BA.NumberToString(_uc_moeda)+", IdMoedaDocumento = "+BA.NumberToString(_uc_idmoeda)+", CambioDocumento = "+rot._convertenumerosql(getActivityBA(),_uc_cambio)+", ValorCreCCMd = "+rot._convertenumerosql(getActivityBA(),_uc_valorcrecc_md)+", ValorDebCCMd = "+rot._convertenumerosql(getActivityBA(),_uc_valordebcc_md)+", TipoMovCC = "+BA.NumberToString(_uc_debcre)+", IdClasseCC = "+BA.NumberToString(_ccc_idclasse)+", IdVendedorCC = "+BA.NumberToString(_ec_idvendedor)+", MercCEECC = "+BA.NumberToString(_mercado_cee)+", CodIIvaCC = "+rot._cvtextosql(getActivityBA(),_cod_pais_iva)+", CodPaisCC = "+rot._cvtextosql(getActivityBA(),_cod_pais)+", DataDocCC = "+rot._cvtextosql(getActivityBA(),_data_doc)+", IdCCustoCC = "+BA.NumberToString(_ec_idccusto)+", valorRetidoCC = "+rot._convertenumerosql(getActivityBA(),_ecl_ivalorretido)+", IdTipoRetencaoCC = "+BA.NumberToString(_ecl_itipoterecido)+", PrintDoc = "+BA.NumberToString(_uc_doc_a_imprimir)+" WHERE IdCC = "+BA.NumberToString(_uc_idcc))==1) { 
_completo = _gravarcreditoentidade(_uc_tipoentidade,_uc_identidade,_uc_valordoc,_uc_tipolanc,_uc_debcre);
 }else {
_completo = __c.False;
 };
if ((_completo)) { 
// Unlike _lancarcontacorrente, this uses the first payment line's owner (quemusa, quemusaid) as
// the caller left it.
if ((_uc_moverparatesouraria)) { 
_movimentostesouraria._setindexpag((int) (1));
if ((_movimentostesouraria._getdados()._movconta>0L) && (_movimentostesouraria._getdados()._movinterno>0L)) { 
_completo = _lancacontatesouraria(_movimentostesouraria,_uc_idcc,_uc_identidade,_uc_tipolanc,_uc_valordoc,_uc_tipoentidade);
if ((_completo==__c.False)) { 
_m_descerro = _mclstesouraria._getmsgerro();
 };
 }else {
_m_descerro = "(CC) - Dados insuficientes para actualizar movimento de tesouraria.";
_completo = __c.False;
 };
 };
 }else {
_m_descerro = "(CC) - Documento de CC não pode ser actualizado.";
 };
if ((_completo)) { 
_m_erro = (int) (0);
_m_descerro = "";
if (true) return __c.True;
 }else {
_m_erro = (int) (1);
_m_idcc = (long) (0);
 };
 } 
       catch (Exception e136) {
			ba.setLastException(e136);
_m_erro = (int) (2);
_m_idcc = (long) (0);
// The exception text is used only when _m_descerro is empty; otherwise the existing message is
// kept.
if (_m_descerro.length()==0) { 
_m_descerro = "(CC) - Falha no UpdateContaCorrente: "+__c.LastException(getActivityBA()).getMessage();};
 };
if (true) return __c.False;
return false;
}
/**
 * Stores the sender and reports every requested name as not found, so no sub of this class runs
 * through this entry point.
 */
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
public long  _registarnovaletra(ss.prod.clspagamento _movimentostesouraria,long _idcc,double _valor,int _tipolanc,long _identidade) throws Exception{
return 0L;
}
}
