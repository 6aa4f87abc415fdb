/*
 * Records and reverses settlements between pairs of current-account documents in the CCorrente
 * table, with currency conversion and exchange differences. _liquidar reads both documents and
 * gets an exchange difference from _calculodifcambiais. It then has _calculototais fill the shared
 * _total, inserts one LiquidaCC row and calls _actualizacc once per document. _eliminar reads back
 * the LiquidaCC exchange differences, runs _actualizaccestorno on both documents and deletes the
 * LiquidaCC row. Failures are reported as a false return with text in _m_msgerro, which
 * _getmsgerro returns. _initialize must run first, because it supplies the SQL connection and
 * prepares the stateful _mymoeda converter that every calculation uses.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsliquidar extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so all instances share it; only the first instance to initialize fills it through
     * loadHtSubs, and later instances reuse the cached table.
     */
    private static HashMap<String, Method> htSubs;
	/**
	 * Builds the BA context only once per instance, then runs _class_globals, which resets
	 * _mymoeda, _total, _m_sql and _m_msgerro.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clsliquidar");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked by reflection with a null argument; otherwise it
        // is raised as the class_globals event. Either way the fields are recreated.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", ss.prod.clsliquidar.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 /**
  * Gives access to the True/False constants, CRLF, Abs, DateTime.TicksPerDay and LastException
  * used throughout.
  */
 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Stateful converter: each conversion uses whatever current currency, old currency and rate were
 * set on it last, so every caller sets these immediately before converting.
 */
public ss.prod.clsmoeda _mymoeda = null;
/**
 * Amounts produced by _calculototais: Mb columns hold base-currency values, Md columns hold
 * document-currency values, and DocLiq columns hold values for the liquidating document.
 */
public static class _typetotais{
public boolean IsInitialized;
public double ValorPagoMb;
public double ValorPagoMd;
public double ValorDescMb;
public double ValorDescMd;
public double ValorPagoMdDocLiq;
public double ValorDescMdDocLiq;
public void Initialize() {
IsInitialized = true;
ValorPagoMb = 0;
ValorPagoMd = 0;
ValorDescMb = 0;
ValorDescMd = 0;
ValorPagoMdDocLiq = 0;
ValorDescMdDocLiq = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Shared between calls; _calculototais writes it and _liquidar reads it straight afterwards, so no
 * other calculation may run between those two steps.
 */
public ss.prod.clsliquidar._typetotais _total = null;
/**
 * In-memory view of one CCorrente row as used by the settlement code; the dates are tick values
 * that the code divides by DateTime.TicksPerDay.
 */
public static class _fichadoccc{
public boolean IsInitialized;
public int TipoCC;
	/**
	 * Whole days between OutraData and DataDoc, filled only while the entity's average settlement
	 * days are recalculated.
	 */
	public long nDias;
/**
 * True only when the row has (TipoEntidadeCC 1, TipoLancCC 1) or (2, 2); only such documents
 * change the entity's average settlement days.
 */
public boolean FazActPrazo;
public long Entidade;
public int TipoEntidade;
public long DataDoc;
/**
 * For a settled document this is the other document's emission date; it becomes DataPagCC and the
 * end of the day count.
 */
public long OutraData;
public String TxtDoc;
/**
 * Taken from the other document's TipoMovCC; 0 books amounts into the Pago columns and any other
 * value into the PagPend columns.
 */
public int Natureza;
public long DocCC;
public void Initialize() {
IsInitialized = true;
TipoCC = 0;
nDias = 0;
FazActPrazo = false;
Entidade = 0;
TipoEntidade = 0;
DataDoc = 0;
OutraData = 0;
TxtDoc = "";
Natureza = 0;
DocCC = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Replaced by the connection passed to _initialize; every query in the class runs on it.
 */
public SQL _m_sql = null;
/**
 * Holds the last failure text; methods clear it on success and set it before returning false.
 */
public String _m_msgerro = "";
public dateutils _dateutils = null;
/**
 * _starter is read for the app base currency, the configured rates and the user code. The rot
 * calls go through the class's static methods, not through the _rot field.
 */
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
 * Adds one settlement's amounts to a CCorrente row and marks the row as partly settled (SituacaoCC
 * 1). It then promotes the row to SituacaoCC 2 when the outstanding balance reaches zero, and at
 * that moment may update the entity's average settlement days. Returns false with _m_msgerro set
 * if the first update fails or touches no row.
 */
public boolean  _actualizacc(ss.prod.clsliquidar._fichadoccc _doc,double _myvalordocmbliq,double _myvalordocmbliqmd,double _myvalordeclmb,double _myvalordeclmd,double _myvalordocmbliqml,double _myvalordocmbliqmdml,double _myvalordecl,double _myvalordeclml,double _difcambdebml,double _difcambcreml,int _moedalq) throws Exception{
String _mysql = "";
Map _m = null;
String _myquery = "";
double _diasdif = 0;
try {
// Natureza 0 books the declared amounts as paid (Pago columns); any other value books them as
// pending (PagPend), while the other pair only has 0 added.
if (_doc.Natureza==0) { 
_mysql = "UPDATE CCorrente  SET  DescCreCC = DescCreCC + "+rot._convertenumerosql(getActivityBA(),_myvalordocmbliq)+", DescDebCC = DescDebCC + "+rot._convertenumerosql(getActivityBA(),_myvalordocmbliqmd)+", PagoDebCC = PagoDebCC + "+rot._convertenumerosql(getActivityBA(),_myvalordeclmb)+", PagoCreCC = PagoCreCC + "+rot._convertenumerosql(getActivityBA(),_myvalordeclmd)+", PagPendDebCC = PagPendDebCC + 0, PagPendCreCC = PagPendCreCC + 0, "+
"DescCreCCMd = DescCreCCMd + "+rot._convertenumerosql(getActivityBA(),_myvalordocmbliqml)+", DescDebCCMd = DescDebCCMd + "+rot._convertenumerosql(getActivityBA(),_myvalordocmbliqmdml)+", PagoDebCCMd = PagoDebCCMd + "+rot._convertenumerosql(getActivityBA(),_myvalordecl)+", PagoCreCCMd = PagoCreCCMd + "+rot._convertenumerosql(getActivityBA(),_myvalordeclml)+", PagPendDebCCMd = PagPendDebCCMd + 0, PagPendCreCCMd = PagPendCreCCMd + 0, "+
"SituacaoCC = 1, DataPagCC = "+rot._cvdatatextosql(getActivityBA(),_doc.OutraData)+", DifCambDeb = DifCambDeb + "+rot._convertenumerosql(getActivityBA(),_difcambdebml)+", "+
"DifCambCre = DifCambCre + "+rot._convertenumerosql(getActivityBA(),_difcambcreml)+" WHERE IdCC = "+BA.NumberToString(_doc.DocCC)+"";
 }else {
_mysql = "UPDATE CCorrente  SET  DescCreCC = DescCreCC + "+rot._convertenumerosql(getActivityBA(),_myvalordocmbliq)+", DescDebCC = DescDebCC + "+rot._convertenumerosql(getActivityBA(),_myvalordocmbliqmd)+", PagPendDebCC = PagPendDebCC + "+rot._convertenumerosql(getActivityBA(),_myvalordeclmb)+", PagPendCreCC = PagPendCreCC + "+rot._convertenumerosql(getActivityBA(),_myvalordeclmd)+", PagoDebCC = PagoDebCC + 0, PagoCreCC = PagoCreCC + 0, "+
"DescCreCCMd = DescCreCCMd + "+rot._convertenumerosql(getActivityBA(),_myvalordocmbliqml)+", DescDebCCMd = DescDebCCMd + "+rot._convertenumerosql(getActivityBA(),_myvalordocmbliqmdml)+", PagPendDebCCMd = PagPendDebCCMd + "+rot._convertenumerosql(getActivityBA(),_myvalordecl)+", PagPendCreCCMd = PagPendCreCCMd + "+rot._convertenumerosql(getActivityBA(),_myvalordeclml)+", PagoDebCCMd = PagoDebCCMd + 0, PagoCreCCMd = PagoCreCCMd + 0, "+
"SituacaoCC = 1, DataPagCC = "+rot._cvdatatextosql(getActivityBA(),_doc.OutraData)+", DifCambDeb = DifCambDeb + "+rot._convertenumerosql(getActivityBA(),_difcambdebml)+", DifCambCre = DifCambCre + "+rot._convertenumerosql(getActivityBA(),_difcambcreml)+" WHERE IdCC = "+BA.NumberToString(_doc.DocCC)+"";
 };
// rot._sqlrowcountex returns a Map with Success, ErrorMessage and RowCount; the code checks
// Success first and reads RowCount only on success.
_m = new Map();
_m = rot._sqlrowcountex(getActivityBA(),_m_sql,_mysql);
if (_m.Get((Object)("Success")).equals((Object)(__c.False))) { 
_m_msgerro = "(LCC-8) Documento Conta Corrente em uso por outro utilizador."+__c.CRLF+rot._nzstr(getActivityBA(),_m.Get((Object)("ErrorMessage")));
if (true) return __c.False;
 }else {
// A RowCount of zero means no row has IdCC equal to DocCC, which the code treats as a failure.
if (rot._nzint(getActivityBA(),_m.Get((Object)("RowCount")))<=0) { 
_m_msgerro = "Falha na Actualiza\u00e7\u00e3o dos Registos de Conta Corrente";
if (true) return __c.False;
 };
 };
 // Marks the document as settled once nothing remains open
if (_moedalq==1 || _moedalq==2) { 
_mysql = "UPDATE CCorrente SET SituacaoCC = 2, DataPagCC = "+rot._cvdatatextosql(getActivityBA(),_doc.OutraData)+" WHERE IdCC = "+BA.NumberToString(_doc.DocCC)+" AND ( (ValorDebCC + ValorCreCC) - (PagoDebCC + PagoCreCC +  PagPendDebCC + PagPendCreCC + DescDebCC + DescCreCC + DifCambDeb + DifCambCre)) = 0 ";
 }else if(_moedalq==3) { 
_mysql = "UPDATE CCorrente SET SituacaoCC = 2, DataPagCC = "+rot._cvdatatextosql(getActivityBA(),_doc.OutraData)+" WHERE IdCC = "+BA.NumberToString(_doc.DocCC)+" AND ( (ValorDebCCMd + ValorCreCCMd) - (PagoDebCCMd + PagoCreCCMd +  PagPendDebCCMd + PagPendCreCCMd + DescDebCCMd + DescCreCCMd)) = 0 ";
 };
// RowCount 1 here means the row has just become settled; 0 means a balance is still open, and that
// is still a success.
_m = rot._sqlrowcountex(getActivityBA(),_m_sql,_mysql);
if (_m.Get((Object)("Success")).equals((Object)(__c.False))) { 
_m_msgerro = "(LCC-8) Documento Conta Corrente em uso por outro utilizador."+__c.CRLF+rot._nzstr(getActivityBA(),_m.Get((Object)("ErrorMessage")));
if (true) return __c.False;
 }else {
if (rot._nzint(getActivityBA(),_m.Get((Object)("RowCount")))==1) { 
// The average is updated only on the call that settles the document, so each settled document
// counts once.
if (_doc.FazActPrazo) { 
 // Updates the entity's average settlement days
_myquery = "";
if (_doc.TipoEntidade==1) { 
_myquery = "UPDATE Cliente SET ";
 }else {
_myquery = "UPDATE Fornecedor SET ";
 };
// New average = (old average × old count ± days) / (old count + 1); for example a stored average
// of 10 over 3 documents with nDias 20 gives (10×3 + 20) / 4 = 12.5.
_myquery = _myquery+"NumDocLiqEntidade = NumDocLiqEntidade + 1, DiasMedLiqEntidade = (DiasMedLiqEntidade * NumDocLiqEntidade ";
_diasdif = 0;
// Ticks are divided by TicksPerDay and truncated to a whole number of days; a payment 5 days after
// emission gives nDias 5.
_diasdif = (double) ((_doc.OutraData-(_doc.DataDoc)));
_doc.nDias = (long) (_diasdif/(double)__c.DateTime.TicksPerDay);
// A negative day count is written as "- n" so that the SQL never contains "+ -n".
if (_doc.nDias<0) { 
_myquery = _myquery+" - "+BA.NumberToString(__c.Abs(_doc.nDias));
 }else {
_myquery = _myquery+" + "+BA.NumberToString((_doc.nDias));
 };
_myquery = _myquery+" ) / (NumDocLiqEntidade + 1)  WHERE IdEntidade = "+BA.NumberToString(_doc.Entidade)+"";
_m = rot._sqlrowcountex(getActivityBA(),_m_sql,_myquery);
 };
 };
// Reached after any successful first update, whether or not the row became settled.
_m_msgerro = "";
if (true) return __c.True;
 };
 } 
       catch (Exception e60) {
			ba.setLastException(e60);
// Any exception, including one from the SQL helpers, becomes a false return with the exception
// message appended.
_m_msgerro = "(LCC-8) Documento Conta Corrente em uso por outro utilizador."+__c.CRLF+__c.LastException(getActivityBA()).getMessage();
if (true) return __c.False;
 };
return false;
}
/**
 * Subtracts a previously booked settlement from one CCorrente row and sets it back to SituacaoCC
 * 1. If the row had been settled and counts for average days, that document is also removed from
 * the entity's average. The row is then reset to SituacaoCC 0 when a side has value but nothing
 * paid or pending. Returns false with _m_msgerro set when no row is found or an update fails.
 */
public boolean  _actualizaccestorno(long _myiddoc,double _mydescmd,double _mydescmb,double _mydescmdml,double _mydescmbml,double _mypagomd,double _mypagomb,double _mypagomdml,double _mypagombml,double _difcambdeb,double _difcambcre,int _lquirs) throws Exception{
String _mysql = "";
String _mysqlset = "";
Map _m = null;
int _nlinhas = 0;
SQL.ResultSetWrapper _cr = null;
ss.prod.clsliquidar._fichadoccc _doc = null;
double _diasdif = 0;
String _tabela = "";
String _sql = "";
try {
_mysql = "";
_mysql = "UPDATE CCorrente SET ";
// Parameter-to-column mapping as coded: _mydescmd feeds DescDebCC, _mydescmdml DescCreCC,
// _mydescmb DescDebCCMd and _mydescmbml DescCreCCMd. Callers must pass values in this order.
_mysql = _mysql+"DescDebCC = DescDebCC - "+rot._convertenumerosql(getActivityBA(),_mydescmd)+", ";
_mysql = _mysql+"DescCreCC = DescCreCC - "+rot._convertenumerosql(getActivityBA(),_mydescmdml)+", ";
_mysql = _mysql+"DescDebCCMd = DescDebCCMd - "+rot._convertenumerosql(getActivityBA(),_mydescmb)+", ";
_mysql = _mysql+"DescCreCCMd = DescCreCCMd - "+rot._convertenumerosql(getActivityBA(),_mydescmbml);
// _lquirs 0 reverses the Pago columns and any other value reverses the PagPend columns; _eliminar
// passes an entity type here.
if (_lquirs==0) { 
_mysql = _mysql+", PagoDebCC = PagoDebCC - "+rot._convertenumerosql(getActivityBA(),_mypagomd)+"";
_mysql = _mysql+", PagoCreCC = PagoCreCC - "+rot._convertenumerosql(getActivityBA(),_mypagomdml)+"";
_mysql = _mysql+", PagPendDebCC = PagPendDebCC - "+rot._convertenumerosql(getActivityBA(),(double) (0))+"";
_mysql = _mysql+", PagPendCreCC = PagPendCreCC - "+rot._convertenumerosql(getActivityBA(),(double) (0))+"";
_mysql = _mysql+", PagoDebCCMd = PagoDebCCMd - "+rot._convertenumerosql(getActivityBA(),_mypagomb)+"";
_mysql = _mysql+", PagoCreCCMd = PagoCreCCMd - "+rot._convertenumerosql(getActivityBA(),_mypagombml)+"";
_mysql = _mysql+", PagPendDebCCMd = PagPendDebCCMd - "+rot._convertenumerosql(getActivityBA(),(double) (0))+"";
_mysql = _mysql+", PagPendCreCCMd = PagPendCreCCMd - "+rot._convertenumerosql(getActivityBA(),(double) (0))+"";
 }else { 
_mysql = _mysql+", PagoDebCC = PagoDebCC - "+rot._convertenumerosql(getActivityBA(),(double) (0))+"";
_mysql = _mysql+", PagoCreCC = PagoCreCC - "+rot._convertenumerosql(getActivityBA(),(double) (0))+"";
_mysql = _mysql+", PagPendDebCC = PagPendDebCC - "+rot._convertenumerosql(getActivityBA(),_mypagomd)+"";
_mysql = _mysql+", PagPendCreCC = PagPendCreCC - "+rot._convertenumerosql(getActivityBA(),_mypagomdml)+"";
_mysql = _mysql+", PagoDebCCMd = PagoDebCCMd - "+rot._convertenumerosql(getActivityBA(),(double) (0))+"";
_mysql = _mysql+", PagoCreCCMd = PagoCreCCMd - "+rot._convertenumerosql(getActivityBA(),(double) (0))+"";
_mysql = _mysql+", PagPendDebCCMd = PagPendDebCCMd - "+rot._convertenumerosql(getActivityBA(),_mypagomb)+"";
_mysql = _mysql+", PagPendCreCCMd = PagPendCreCCMd - "+rot._convertenumerosql(getActivityBA(),_mypagombml)+"";
 };
_mysql = _mysql+", DifCambDeb = DifCambDeb - "+rot._convertenumerosql(getActivityBA(),_difcambdeb)+", ";
_mysql = _mysql+"DifCambCre = DifCambCre - "+rot._convertenumerosql(getActivityBA(),_difcambcre)+", ";
_mysql = _mysql+"SituacaoCC = 1 ";
// The SET clause is kept without a WHERE so it can be reused for the unconditional second attempt.
_mysqlset = _mysql;
// The extra conditions match exactly the settled documents whose FazActPrazo was true, so only
// those take the average-days branch below.
_mysql = _mysql+" WHERE SituacaoCC = 2 AND ( ( TipoEntidadeCC = 1 AND TipoLancCC = 1 ) OR  ( TipoEntidadeCC = 2 AND TipoLancCC = 2 ) ) AND IdCC = "+BA.NumberToString(_myiddoc)+" ; ";
_m = new Map();
_m = rot._sqlrowcountex(getActivityBA(),_m_sql,_mysql);
if (_m.Get((Object)("Success")).equals((Object)(__c.False))) { 
_m_msgerro = "(LCC-10) Documento Conta Corrente em uso por outro utilizador."+__c.CRLF+rot._nzstr(getActivityBA(),_m.Get((Object)("ErrorMessage")));
if (true) return __c.False;
 }else {
_nlinhas = rot._nzint(getActivityBA(),_m.Get((Object)("RowCount")));
// Zero rows means the row is not settled, not of a counted type, or missing; the unconditional
// retry tells these cases apart through its own RowCount.
if (_nlinhas<=0) { 
 // The document was not settled: reverse the values without the settlement condition
_mysql = _mysqlset+" WHERE IdCC = "+BA.NumberToString(_myiddoc)+" ; ";
_m = rot._sqlrowcountex(getActivityBA(),_m_sql,_mysql);
if (_m.Get((Object)("Success")).equals((Object)(__c.False))) { 
_m_msgerro = "(LCC-10) Documento Conta Corrente em uso por outro utilizador."+__c.CRLF+rot._nzstr(getActivityBA(),_m.Get((Object)("ErrorMessage")));
if (true) return __c.False;
 }else {
_nlinhas = rot._nzint(getActivityBA(),_m.Get((Object)("RowCount")));
 };
 }else {
_cr = new SQL.ResultSetWrapper();
// Re-reads the dates because they are not passed in; DataPagCC holds the date written by
// _actualizacc when the row was settled.
_cr = _m_sql.ExecQuery("SELECT TipoEntidadeCC, IdEntidade, DatEmiDocCC, DataPagCC FROM CCorrente WHERE IdCC = "+BA.NumberToString(_myiddoc));
if (_cr.NextRow()) { 
_doc = new ss.prod.clsliquidar._fichadoccc();
_doc.TipoEntidade = rot._nzint(getActivityBA(),_cr.GetInt("TipoEntidadeCC"));
_doc.Entidade = rot._nzlong(getActivityBA(),_cr.GetLong("IdEntidade"));
_doc.DataDoc = rot._cvtextodata(getActivityBA(),rot._nzstr(getActivityBA(),_cr.GetString("DatEmiDocCC")));
_doc.OutraData = rot._cvtextodata(getActivityBA(),rot._nzstr(getActivityBA(),_cr.GetString("DataPagCC")));
 // Removes this document from the entity's average settlement days
_diasdif = (double) ((_doc.DataDoc-(_doc.OutraData)));
// The sign is the reverse of _actualizacc, so the days are taken off. For example, an average of
// 12.5 over 4 with a document paid 20 days after emission gives nDias -20 and (12.5×4 - 20) / 3 =
// 10.
_doc.nDias = (long) (_diasdif/(double)__c.DateTime.TicksPerDay);
_tabela = "";
if (_doc.TipoEntidade==1) { 
_tabela = "Cliente";
 }else {
_tabela = "Fornecedor";
 };
_mysql = "UPDATE "+_tabela+" SET ";
_mysql = _mysql+"NumDocLiqEntidade = NumDocLiqEntidade - 1, DiasMedLiqEntidade = ( DiasMedLiqEntidade * NumDocLiqEntidade ";
if (_doc.nDias<0) { 
_mysql = _mysql+" - "+BA.NumberToString(__c.Abs(_doc.nDias));
 }else {
_mysql = _mysql+" + "+BA.NumberToString(__c.Abs(_doc.nDias));
 };
// The WHERE NumDocLiqEntidade > 1 condition avoids dividing by zero; when the count is 1 or less
// nothing is updated and the reset below runs.
_mysql = _mysql+" ) / ( NumDocLiqEntidade - 1 )  WHERE NumDocLiqEntidade > 1 AND IdEntidade = "+BA.NumberToString(_doc.Entidade)+"";
_m = rot._sqlrowcountex(getActivityBA(),_m_sql,_mysql);
if (_m.Get((Object)("Success")).equals((Object)(__c.False))) { 
_cr.Close();
_m_msgerro = "Falha ao recalcular prazos de pagamentos.";
if (true) return __c.False;
 }else {
// Removing the last counted document sets both the count and the average to 0.
if (rot._nzint(getActivityBA(),_m.Get((Object)("RowCount")))==0) { 
_sql = "";
_sql = "UPDATE "+_tabela+" SET NumDocLiqEntidade = 0, DiasMedLiqEntidade = 0  WHERE IdEntidade = "+BA.NumberToString(_doc.Entidade)+"";
rot._sqlrowcountex(getActivityBA(),_m_sql,_sql);
 };
_cr.Close();
 };
 }else {
_m_msgerro = "Falha ao recalcular prazos de pagamentos.";
_cr.Close();
if (true) return __c.False;
 };
 };
if (_nlinhas>0) { 
// A row returns to open (SituacaoCC 0) only when a side with a positive value has no paid and no
// pending amount left; otherwise it stays at 1.
_mysql = "UPDATE CCorrente SET SituacaoCC = 0  WHERE IdCC = "+BA.NumberToString(_myiddoc)+" AND ( ( ValorDebCC > 0 AND PagoDebCC = 0 AND PagPendDebCC = 0 ) OR ( ValorCreCC > 0 AND PagoCreCC = 0 AND PagPendCreCC = 0 ) )";
_m_sql.ExecNonQuery(_mysql);
if (true) return __c.True;
 }else {
// Reached when neither the conditional nor the unconditional update found the IdCC.
_m_msgerro = "N\u00e3o encontrou Documento para estornar valores.";
if (true) return __c.False;
 };
 };
 } 
       catch (Exception e154) {
			ba.setLastException(e154);
_m_msgerro = "(LCC-10) Documento Conta Corrente em uso por outro utilizador."+__c.CRLF+__c.LastException(getActivityBA()).getMessage();
if (true) return __c.False;
 };
return false;
}
/**
 * Converts the same amount twice in the settlement currency, once at the base rate and once at the
 * counter rate, and returns the difference. The sign depends on entity type and side. With
 * conversions giving 200 and 210, entity 1 on side 2 or another entity on side 1 gets +10; the
 * other combinations get -10. _mymoedabase and _mymoedacontra do not change the result.
 */
public double  _calculodifcambiais(double _myvalorbase,int _mymoedabase,double _mytaxabase,int _mymoedacontra,double _mytaxacontra,int _myentidade,int _mylado,int _mymoedaliquidacao) throws Exception{
double _valorbase = 0;
double _valorcontra = 0;
// The rate setter is picked by the app base currency: the esc setter when it equals rot._md_esc,
// otherwise the euro setter.
_mymoeda._setmoedaactual(_mymoedaliquidacao);
if (_starter._appdados.MoedaBase==rot._md_esc) { 
_mymoeda._settaxaconvactualesc(_mytaxabase);
 }else {
_mymoeda._settaxaconvactualeuro(_mytaxabase);
 };
_valorbase = 0;
_valorbase = _mymoeda._conversorbasedefault(_myvalorbase);
if (_starter._appdados.MoedaBase==rot._md_esc) { 
_mymoeda._settaxaconvactualesc(_mytaxacontra);
 }else {
_mymoeda._settaxaconvactualeuro(_mytaxacontra);
 };
_valorcontra = 0;
// Same input value as the first conversion; only the loaded rate differs.
_valorcontra = _mymoeda._conversorbasedefault(_myvalorbase);
if (_myentidade==1) { 
if (_mylado==2) { 
if (true) return (_valorcontra-_valorbase);
 }else {
if (true) return (_valorbase-_valorcontra);
 };
 }else {
if (_mylado==1) { 
if (true) return (_valorcontra-_valorbase);
 }else {
if (true) return (_valorbase-_valorcontra);
 };
 };
return 0;
}
/**
 * Fills the shared _total with base, document and liquidating-document amounts for the paid value
 * and the discount. The branch depends on which of the payment, document and settlement currencies
 * coincide. It returns the _doc passed in, not a new record, so the caller receives the same
 * object.
 */
public ss.prod.clsliquidar._fichadoccc  _calculototais(double _myvalorpagomd,double _myvalordeclmd,int _moedapagamento,int _mymoedadoccc,double _mytaxadoccc,int _mymoedaliq,double _mytaxaliq,ss.prod.clsliquidar._fichadoccc _doc) throws Exception{
ss.prod.clsliquidar._fichadoccc _resul = null;
double _valorpagobasedoc = 0;
double _valordeclbasedoc = 0;
double _valorpagobasemdliq = 0;
double _valordeclbasemdliq = 0;
_resul = new ss.prod.clsliquidar._fichadoccc();
_resul.Initialize();
// The payment currency is made current first; conversions in the branches below that do not set a
// rate use whichever rate _mymoeda already holds.
_mymoeda._setmoedaactual(_moedapagamento);
// First branch: payment in the settlement currency.
if (_moedapagamento==_mymoedaliq) { 
// All three currencies are equal, so base values are computed twice: at the document rate and at
// the settlement rate.
if (_mymoedadoccc==_mymoedaliq) { 
_valorpagobasedoc = 0;
_valordeclbasedoc = 0;
if (_starter._appdados.MoedaBase==rot._md_esc) { 
_mymoeda._settaxaconvactualesc(_mytaxadoccc);
 }else {
_mymoeda._settaxaconvactualeuro(_mytaxadoccc);
 };
_valorpagobasedoc = _mymoeda._conversorbasedefault(_myvalorpagomd);
_valordeclbasedoc = _mymoeda._conversorbasedefault(_myvalordeclmd);
_valorpagobasemdliq = 0;
_valordeclbasemdliq = 0;
if (_starter._appdados.MoedaBase==rot._md_esc) { 
_mymoeda._settaxaconvactualesc(_mytaxaliq);
 }else {
_mymoeda._settaxaconvactualeuro(_mytaxaliq);
 };
_valorpagobasemdliq = _mymoeda._conversorbasedefault(_myvalorpagomd);
_valordeclbasemdliq = _mymoeda._conversorbasedefault(_myvalordeclmd);
// When paying in the app base currency the given values are already Mb, and Md is converted into
// the document currency at the document rate.
if (_moedapagamento==_starter._appdados.MoedaBase) { 
_mymoeda._setoldmoeda(_starter._appdados.MoedaBase);
_mymoeda._setmoedaactual(_mymoedadoccc);
_mymoeda._settaxaconvactualesc(_mytaxadoccc);
_mymoeda._settaxaconvactualeuro(_mytaxadoccc);
_total.ValorPagoMb = _myvalorpagomd;
_total.ValorDescMb = _myvalordeclmd;
_total.ValorPagoMd = _mymoeda._conversormoedadefault(_myvalorpagomd);
_total.ValorDescMd = _mymoeda._conversormoedadefault(_myvalordeclmd);
 }else {
_total.ValorPagoMd = _myvalorpagomd;
_total.ValorDescMd = _myvalordeclmd;
// Entity 1 with TipoCC 2, or another entity with any TipoCC other than 2, takes the
// settlement-rate base values; the two remaining combinations take the document-rate values.
if (_doc.TipoEntidade==1) { 
if (_doc.TipoCC==2) { 
_total.ValorPagoMb = _valorpagobasemdliq;
_total.ValorDescMb = _valordeclbasemdliq;
 }else {
_total.ValorPagoMb = _valorpagobasedoc;
_total.ValorDescMb = _valordeclbasedoc;
 };
 }else {
if (_doc.TipoCC==2) { 
_total.ValorPagoMb = _valorpagobasedoc;
_total.ValorDescMb = _valordeclbasedoc;
 }else {
_total.ValorPagoMb = _valorpagobasemdliq;
_total.ValorDescMb = _valordeclbasemdliq;
 };
 };
 };
// With all currencies equal, the liquidating-document values are the same as the document-currency
// values.
_total.ValorPagoMdDocLiq = _total.ValorPagoMd;
_total.ValorDescMdDocLiq = _total.ValorDescMd;
 }else {
// The document currency differs from the payment currency here. BA.switchObjectToInt maps the
// payment currency to 0, 1 or 2 in the order esc, euro, outra; any other value runs no case and
// leaves _total as the last call left it.
switch (BA.switchObjectToInt(_moedapagamento,rot._md_esc,rot._md_euro,rot._md_outra)) {
case 0: {
switch (BA.switchObjectToInt(_mymoedadoccc,rot._md_euro,rot._md_outra)) {
case 0: {
// esc payment with a euro document: Md is derived from the converted base value through
// rot._conversoreuro, using mode 2 and the configured euro rate.
_total.ValorPagoMb = _mymoeda._conversorbasedefault(_myvalorpagomd);
_total.ValorDescMb = _mymoeda._conversorbasedefault(_myvalordeclmd);
_total.ValorPagoMd = rot._conversoreuro(getActivityBA(),_total.ValorPagoMb,(int) (2),_starter._myconfiguracao._vendaseuros);
_total.ValorDescMd = rot._conversoreuro(getActivityBA(),_total.ValorDescMb,(int) (2),_starter._myconfiguracao._vendaseuros);
_total.ValorPagoMdDocLiq = _myvalorpagomd;
_total.ValorDescMdDocLiq = _myvalordeclmd;
 break; }
case 1: {
_total.ValorPagoMb = _mymoeda._conversorbasedefault(_myvalorpagomd);
_total.ValorDescMb = _mymoeda._conversorbasedefault(_myvalordeclmd);
_mymoeda._setmoedaactual(_mymoedadoccc);
_mymoeda._settaxaconvactualesc(_mytaxadoccc);
_mymoeda._settaxaconvactualeuro(_mytaxadoccc);
// esc payment with an outra document: the original values, not the base ones, are converted at the
// document rate.
_total.ValorPagoMd = _mymoeda._conversormoedadefault(_myvalorpagomd);
_total.ValorDescMd = _mymoeda._conversormoedadefault(_myvalordeclmd);
_total.ValorPagoMdDocLiq = _myvalorpagomd;
_total.ValorDescMdDocLiq = _myvalordeclmd;
 break; }
}
;
 break; }
case 1: {
switch (BA.switchObjectToInt(_mymoedadoccc,rot._md_esc,rot._md_outra)) {
case 0: {
_total.ValorPagoMb = _mymoeda._conversorbasedefault(_myvalorpagomd);
_total.ValorDescMb = _mymoeda._conversorbasedefault(_myvalordeclmd);
// euro payment with an esc document: the original values are passed to rot._conversoreuro with
// mode 1 and the configured escudo rate.
_total.ValorPagoMd = rot._conversoreuro(getActivityBA(),_myvalorpagomd,(int) (1),_starter._myconfiguracao._vendasescudos);
_total.ValorDescMd = rot._conversoreuro(getActivityBA(),_myvalordeclmd,(int) (1),_starter._myconfiguracao._vendasescudos);
_total.ValorPagoMdDocLiq = _myvalorpagomd;
_total.ValorDescMdDocLiq = _myvalordeclmd;
 break; }
case 1: {
_total.ValorPagoMb = _mymoeda._conversorbasedefault(_myvalorpagomd);
_total.ValorDescMb = _mymoeda._conversorbasedefault(_myvalordeclmd);
_mymoeda._setmoedaactual(_mymoedadoccc);
_mymoeda._settaxaconvactualesc(_mytaxadoccc);
_mymoeda._settaxaconvactualeuro(_mytaxadoccc);
// euro payment with an outra document: unlike the esc case, the base values are converted at the
// document rate.
_total.ValorPagoMd = _mymoeda._conversormoedadefault(_total.ValorPagoMb);
_total.ValorDescMd = _mymoeda._conversormoedadefault(_total.ValorDescMb);
_total.ValorPagoMdDocLiq = _myvalorpagomd;
_total.ValorDescMdDocLiq = _myvalordeclmd;
 break; }
}
;
 break; }
case 2: {
switch (BA.switchObjectToInt(_mymoedadoccc,rot._md_esc,rot._md_euro)) {
case 0: {
// outra payment: the settlement rate is loaded before the base conversion.
if (_starter._appdados.MoedaBase==rot._md_esc) { 
_mymoeda._settaxaconvactualesc(_mytaxaliq);
 }else {
_mymoeda._settaxaconvactualeuro(_mytaxaliq);
 };
_total.ValorPagoMb = _mymoeda._conversorbasedefault(_myvalorpagomd);
_total.ValorDescMb = _mymoeda._conversorbasedefault(_myvalordeclmd);
// When the document currency is the app base currency, Md is left at 0 instead of being converted.
if (_starter._appdados.MoedaBase==rot._md_esc) { 
_total.ValorPagoMd = 0;
_total.ValorDescMd = 0;
 }else {
_total.ValorPagoMd = rot._conversoreuro(getActivityBA(),_total.ValorPagoMb,(int) (1),_starter._myconfiguracao._vendasescudos);
_total.ValorDescMd = rot._conversoreuro(getActivityBA(),_total.ValorDescMb,(int) (1),_starter._myconfiguracao._vendasescudos);
 };
_total.ValorPagoMdDocLiq = _myvalorpagomd;
_total.ValorDescMdDocLiq = _myvalordeclmd;
 break; }
case 1: {
if (_starter._appdados.MoedaBase==rot._md_esc) { 
_mymoeda._settaxaconvactualesc(_mytaxaliq);
 }else {
_mymoeda._settaxaconvactualeuro(_mytaxaliq);
 };
_total.ValorPagoMb = _mymoeda._conversorbasedefault(_myvalorpagomd);
_total.ValorDescMb = _mymoeda._conversorbasedefault(_myvalordeclmd);
// Same rule for a euro document: 0 when the app base currency is euro, otherwise converted with
// mode 2.
if (_starter._appdados.MoedaBase==rot._md_euro) { 
_total.ValorPagoMd = 0;
_total.ValorDescMd = 0;
 }else {
_total.ValorPagoMd = rot._conversoreuro(getActivityBA(),_total.ValorPagoMb,(int) (2),_starter._myconfiguracao._vendaseuros);
_total.ValorDescMd = rot._conversoreuro(getActivityBA(),_total.ValorDescMb,(int) (2),_starter._myconfiguracao._vendaseuros);
 };
_total.ValorPagoMdDocLiq = _myvalorpagomd;
_total.ValorDescMdDocLiq = _myvalordeclmd;
 break; }
}
;
 break; }
}
;
 };
 }else {
// Second branch: payment currency differs from the settlement currency. When the document is in
// the payment currency, the given values are Mb and Md stays 0.
if (_mymoedadoccc==_moedapagamento) { 
_total.ValorPagoMb = _myvalorpagomd;
_total.ValorDescMb = _myvalordeclmd;
_total.ValorPagoMd = 0;
_total.ValorDescMd = 0;
// DocLiq converts into the settlement currency at the settlement rate.
_mymoeda._setmoedaactual(_mymoedaliq);
_mymoeda._settaxaconvactualesc(_mytaxaliq);
_mymoeda._settaxaconvactualeuro(_mytaxaliq);
_total.ValorPagoMdDocLiq = _mymoeda._conversormoedadefault(_myvalorpagomd);
_total.ValorDescMdDocLiq = _mymoeda._conversormoedadefault(_myvalordeclmd);
 }else {
// Base values use the rate still loaded on _mymoeda, then Md is converted from them into the
// document currency at the document rate.
_total.ValorPagoMb = _mymoeda._conversorbasedefault(_myvalorpagomd);
_total.ValorDescMb = _mymoeda._conversorbasedefault(_myvalordeclmd);
_mymoeda._setmoedaactual(_mymoedadoccc);
_mymoeda._settaxaconvactualesc(_mytaxadoccc);
_mymoeda._settaxaconvactualeuro(_mytaxadoccc);
_total.ValorPagoMd = _mymoeda._conversormoedadefault(_total.ValorPagoMb);
_total.ValorDescMd = _mymoeda._conversormoedadefault(_total.ValorDescMb);
// The payment currency becomes the old currency so the DocLiq conversion below starts from it.
_mymoeda._setoldmoeda(_moedapagamento);
_mymoeda._setmoedaactual(_mymoedaliq);
// An outra document keeps the document rate for DocLiq; the other documents use the settlement
// rate.
if (_mymoedadoccc==rot._md_outra) { 
_mymoeda._settaxaconvactualesc(_mytaxadoccc);
_mymoeda._settaxaconvactualeuro(_mytaxadoccc);
_total.ValorPagoMdDocLiq = _mymoeda._conversormoedadefault(_myvalorpagomd);
_total.ValorDescMdDocLiq = _mymoeda._conversormoedadefault(_myvalordeclmd);
 }else {
_mymoeda._settaxaconvactualesc(_mytaxaliq);
_mymoeda._settaxaconvactualeuro(_mytaxaliq);
_total.ValorPagoMdDocLiq = _mymoeda._conversormoedadefault(_myvalorpagomd);
_total.ValorDescMdDocLiq = _mymoeda._conversormoedadefault(_myvalordeclmd);
 };
 };
 };
// _doc is returned unchanged; all results are in _total.
if (true) return _doc;
return null;
}
/**
 * Runs during innerInitialize; creating a new SQL here is why _initialize assigns the real
 * connection afterwards.
 */
public String  _class_globals() throws Exception{
_mymoeda = new ss.prod.clsmoeda();
_total = new ss.prod.clsliquidar._typetotais();
_m_sql = new SQL();
_m_msgerro = "";
return "";
}
/**
 * Undoes one LiquidaCC settlement. It reads that row's exchange differences, reverses both
 * CCorrente documents through _actualizaccestorno (the second only if the first succeeds), then
 * deletes the LiquidaCC row. The argument pattern depends on _nmsaz, _mylado and whether
 * _idcambial is the liquidating document. Returns false with _m_msgerro set if a reversal fails or
 * no row is deleted.
 */
public boolean  _eliminar(long _idccrecld,int _tipo_ent_recld,long _idccliquidado,int _tipo_ent_liqtndo,double _myvalorpagomb,double _mydescmb,double _mypagomb,double _myvalordebmb,double _mydescmd,double _mypagomd,double _myvalordebmd,double _difcambdeb,double _difcambcre,int _mylado,long _idcambial,int _nmsaz) throws Exception{
SQL.ResultSetWrapper _cr_ml = null;
Map _m = null;
String _mysql = "";
boolean _certo = false;
double _difcambcremlc = 0;
double _difcambdebmlc = 0;
try {
_cr_ml = new SQL.ResultSetWrapper();
_m = new Map();
_mysql = "";
// The row is located by IdCambial, which is matched to the liquidating document on side 1 and to
// the liquidated one otherwise.
if (_mylado==1) { 
_mysql = "SELECT DifCambDeb, DifCambCre FROM LiquidaCC  WHERE IdCambial = "+BA.NumberToString(_idccrecld)+" AND IdCCLiquidador = "+BA.NumberToString(_idccrecld)+" AND IdCCLiquidado = "+BA.NumberToString(_idccliquidado)+"";
 }else {
_mysql = "SELECT DifCambDeb, DifCambCre FROM LiquidaCC  WHERE IdCambial = "+BA.NumberToString(_idccliquidado)+" AND IdCCLiquidador = "+BA.NumberToString(_idccrecld)+" AND IdCCLiquidado = "+BA.NumberToString(_idccliquidado)+"";
 };
_difcambcremlc = 0;
_difcambdebmlc = 0;
_cr_ml = _m_sql.ExecQuery(_mysql);
// With no matching row, both LiquidaCC exchange differences stay 0 and are passed as 0.
if (_cr_ml.NextRow()) { 
// The stored values are read as text and parsed with Double.parseDouble; a parse failure ends in
// the catch block.
_difcambcremlc = (double)(Double.parseDouble(rot._nzstr(getActivityBA(),_cr_ml.GetString("DifCambCre"))));
_difcambdebmlc = (double)(Double.parseDouble(rot._nzstr(getActivityBA(),_cr_ml.GetString("DifCambDeb"))));
 };
_cr_ml.Close();
_certo = false;
// _nmsaz 0 passes positive paid amounts to both documents; otherwise some calls pass paid or
// discount amounts multiplied by -1. A double negative in the subtraction adds them back.
if (_nmsaz==0) { 
if (_mylado==1) { 
if (_idcambial==_idccrecld) { 
// The entity type is passed as _lquirs, so type 0 reverses the Pago columns and any other type
// reverses the PagPend columns.
_certo = _actualizaccestorno(_idccrecld,(double) (0),(double) (0),_myvalordebmd,_difcambcre,(double) (0),(double) (0),_myvalorpagomb,_mypagomb,(double) (0),(double) (0),_tipo_ent_recld);
if (_certo==__c.True) { 
_certo = _actualizaccestorno(_idccliquidado,_myvalordebmb,_mydescmd,(double) (0),(double) (0),_myvalorpagomb,_mydescmb,(double) (0),(double) (0),_difcambcremlc,_difcambdebmlc,_tipo_ent_liqtndo);
 };
 }else {
_certo = _actualizaccestorno(_idccrecld,(double) (0),(double) (0),_myvalordebmd,_difcambdeb,(double) (0),(double) (0),_myvalorpagomb,_mydescmb,(double) (0),(double) (0),_tipo_ent_recld);
if (_certo==__c.True) { 
_certo = _actualizaccestorno(_idccliquidado,_myvalordebmb,_mydescmd,(double) (0),(double) (0),_myvalorpagomb,_mypagomb,(double) (0),(double) (0),_difcambcremlc,_difcambdebmlc,_tipo_ent_liqtndo);
 };
 };
 }else {
if (_idcambial==_idccrecld) { 
_certo = _actualizaccestorno(_idccrecld,(double) (0),(double) (0),_myvalordebmd,_difcambcre,(double) (0),(double) (0),_myvalorpagomb,_mypagomb,_difcambcremlc,_difcambdebmlc,_tipo_ent_recld);
if (_certo==__c.True) { 
_certo = _actualizaccestorno(_idccliquidado,_myvalordebmb,_mydescmd,(double) (0),(double) (0),_myvalorpagomb,_mydescmb,(double) (0),(double) (0),(double) (0),(double) (0),_tipo_ent_liqtndo);
 };
 }else {
_certo = _actualizaccestorno(_idccrecld,(double) (0),(double) (0),_myvalordebmd,_difcambdeb,(double) (0),(double) (0),_myvalorpagomb,_mydescmb,_difcambcremlc,_difcambdebmlc,_tipo_ent_recld);
if (_certo==__c.True) { 
_certo = _actualizaccestorno(_idccliquidado,_myvalordebmb,_mydescmd,(double) (0),(double) (0),_myvalorpagomb,_mypagomb,(double) (0),(double) (0),(double) (0),(double) (0),_tipo_ent_liqtndo);
 };
 };
 };
 }else {
if (_mylado==1) { 
if (_idcambial==_idccrecld) { 
_certo = _actualizaccestorno(_idccrecld,_myvalordebmb,_mydescmd,(double) (0),(double) (0),(double) (0),(double) (0),_myvalorpagomb * -1,_mypagomb * -1,(double) (0),(double) (0),_tipo_ent_recld);
if (_certo==__c.True) { 
_certo = _actualizaccestorno(_idccliquidado,(double) (0),(double) (0),_myvalordebmd,_difcambdeb,(double) (0),(double) (0),_myvalorpagomb,_mydescmb,_difcambcremlc,_difcambdebmlc,_tipo_ent_liqtndo);
 };
 }else {
_certo = _actualizaccestorno(_idccrecld,_myvalordebmb,_mydescmd,(double) (0),(double) (0),(double) (0),(double) (0),_myvalorpagomb * -1,_mydescmb * -1,(double) (0),(double) (0),_tipo_ent_recld);
if (_certo==__c.True) { 
_certo = _actualizaccestorno(_idccliquidado,(double) (0),(double) (0),_myvalordebmd,_difcambdeb,(double) (0),(double) (0),_myvalorpagomb,_mypagomb,_difcambcremlc,_difcambdebmlc,_tipo_ent_liqtndo);
 };
 };
 }else {
if (_idcambial==_idccrecld) { 
_certo = _actualizaccestorno(_idccrecld,_myvalordebmb,_mydescmd,(double) (0),(double) (0),_myvalorpagomb,_mypagomb,(double) (0),(double) (0),_difcambcremlc,_difcambdebmlc,_tipo_ent_recld);
if (_certo==__c.True) { 
_certo = _actualizaccestorno(_idccliquidado,(double) (0),(double) (0),_myvalordebmd,_difcambdeb,_myvalorpagomb * -1,_mydescmb * -1,(double) (0),(double) (0),(double) (0),(double) (0),_tipo_ent_liqtndo);
 };
 }else {
_certo = _actualizaccestorno(_idccrecld,_myvalordebmb,_mydescmd,(double) (0),(double) (0),_myvalorpagomb,_mydescmb,(double) (0),(double) (0),_difcambcremlc,_difcambdebmlc,_tipo_ent_recld);
if (_certo==__c.True) { 
_certo = _actualizaccestorno(_idccliquidado,(double) (0),(double) (0),_myvalordebmd,_difcambdeb,_myvalorpagomb * -1,_mypagomb * -1,(double) (0),(double) (0),(double) (0),(double) (0),_tipo_ent_liqtndo);
 };
 };
 };
 };
// The LiquidaCC row is removed only after both documents were reversed; on failure _m_msgerro
// already holds the text set by _actualizaccestorno.
if (_certo==__c.True) { 
_mysql = "DELETE FROM LiquidaCC  WHERE IdCCLiquidador = "+BA.NumberToString(_idccrecld)+" AND IdCCLiquidado = "+BA.NumberToString(_idccliquidado)+" ;";
_m = rot._sqlrowcountex(getActivityBA(),_m_sql,_mysql);
if (_m.Get((Object)("Success")).equals((Object)(__c.False))) { 
_m_msgerro = "(LCC-4) Documentos de Conta Corrente em uso por outro utilizador."+__c.CRLF+rot._nzstr(getActivityBA(),_m.Get((Object)("ErrorMessage")));
if (true) return __c.False;
 }else {
// Deleting no row counts as a failure even though both documents were reversed.
if (rot._nzint(getActivityBA(),_m.Get((Object)("RowCount")))<=0) { 
_m_msgerro = "N\u00e3o Foi Poss\u00edvel Eliminar o registo da Liquida\u00e7\u00e3o.";
if (true) return __c.False;
 }else {
if (true) return __c.True;
 };
 };
 }else {
if (true) return __c.False;
 };
 } 
       catch (Exception e219) {
			ba.setLastException(e219);
_m_msgerro = "(LCC-4) Documentos de Conta Corrente em uso por outro utilizador."+__c.CRLF+__c.LastException(getActivityBA()).getMessage();
if (true) return __c.False;
 };
return false;
}
/**
 * Returns the text of the last failure, or an empty string after a success.
 */
public String  _getmsgerro() throws Exception{
if (true) return _m_msgerro;
return "";
}
/**
 * Must be called before any other method. innerInitialize first resets the fields, then the given
 * connection replaces the blank SQL, and _mymoeda is initialized with the app base currency as
 * current.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,SQL _mysql) throws Exception{
innerInitialize(_ba);
_m_sql = _mysql;
_mymoeda._initialize(ba,_m_sql);
_mymoeda._setmoedaactual(_starter._appdados.MoedaBase);
_mymoeda._carregainfo(_mymoeda._getmoedaactual(),(long) (0));
_m_msgerro = "";
return "";
}
/**
 * Settles the liquidated document (_idccliqtndo) against the liquidating one (_idccrecld) for a
 * paid value and discount on date _adata. Each document takes Natureza and payment date from the
 * other's row. Returns true only when the LiquidaCC insert and both CCorrente updates succeed.
 */
public boolean  _liquidar(long _adata,double _myvalor_rec,double _myvalordesc,double _percdesc,long _idccrecld,long _idccliqtndo,int _mylado,int _mymoedaliqua,int _mymoedarecb,double _mytaxarecb,int _mymoedalqdo,double _mytaxalqdo) throws Exception{
SQL.ResultSetWrapper _cr = null;
ss.prod.clsliquidar._fichadoccc _liqrecld = null;
ss.prod.clsliquidar._fichadoccc _liquidado = null;
ss.prod.clsliquidar._fichadoccc _myfichaentidade = null;
ss.prod.clsliquidar._fichadoccc _fichaliquidador = null;
ss.prod.clsliquidar._fichadoccc _fichaliquidado = null;
double _diferenciacambial = 0;
boolean _certo = false;
String _myobsdifcambial = "";
String _myobsdecubto = "";
long _idccdecbto = 0;
long _iddoccambcial = 0;
int _moedaliquidador = 0;
double _debdescmb = 0;
double _credescmb = 0;
double _debdescmd = 0;
double _credescmd = 0;
double _debdescmddocliq = 0;
double _credescmddocliq = 0;
double _valorliq = 0;
double _valorliqmd = 0;
double _valorliqmddocliq = 0;
int _tipoliq = 0;
String _q = "";
double _difcambdeb = 0;
double _difcambcre = 0;
Map _m = null;
try {
_cr = new SQL.ResultSetWrapper();
_liqrecld = new ss.prod.clsliquidar._fichadoccc();
_liquidado = new ss.prod.clsliquidar._fichadoccc();
_myfichaentidade = new ss.prod.clsliquidar._fichadoccc();
// Kept as the message if neither lookup is reached; it is cleared once the first document is
// found.
_m_msgerro = "Movimentos a liquidar n\u00e3o encontrados.";
_liqrecld.DocCC = _idccrecld;
_liquidado.DocCC = _idccliqtndo;
_cr = _m_sql.ExecQuery("SELECT SituacaoCC, TipoLancCC, TipoEntidadeCC, IdEntidade, DatEmiDocCC, TxtNumDocCC, TipoMovCC FROM CCorrente WHERE IdCC = "+BA.NumberToString(_idccrecld)+" ORDER BY IdCC");
if (_cr.NextRow()) { 
_m_msgerro = "";
_liqrecld.TipoCC = rot._nzint(getActivityBA(),_cr.GetInt("TipoLancCC"));
_liqrecld.Entidade = rot._nzlong(getActivityBA(),_cr.GetLong("IdEntidade"));
_liqrecld.TipoEntidade = rot._nzint(getActivityBA(),_cr.GetInt("TipoEntidadeCC"));
_liqrecld.DataDoc = rot._cvtextodata(getActivityBA(),rot._nzstr(getActivityBA(),_cr.GetString("DatEmiDocCC")));
_liqrecld.TxtDoc = rot._nzstr(getActivityBA(),_cr.GetString("TxtNumDocCC")).trim();
// Fields are crossed: the liquidated document takes Natureza and OutraData from the liquidating
// row, and the liquidating document takes them from the liquidated row below.
_liquidado.Natureza = rot._nzint(getActivityBA(),_cr.GetInt("TipoMovCC"));
_liquidado.OutraData = rot._cvtextodata(getActivityBA(),rot._nzstr(getActivityBA(),_cr.GetString("DatEmiDocCC")));
if ((_liqrecld.TipoEntidade==1 && _liqrecld.TipoCC==1) || (_liqrecld.TipoEntidade==2 && _liqrecld.TipoCC==2)) { 
_liqrecld.FazActPrazo = __c.True;
 }else {
_liqrecld.FazActPrazo = __c.False;
 };
 }else {
_m_msgerro = "(LCC-24) Movimentos de Liquida\u00e7\u00e3o n\u00e3o encontrado.";
_cr.Close();
if (true) return __c.False;
 };
// Each ResultSetWrapper is closed before the next query reuses the variable.
_cr.Close();
_cr = _m_sql.ExecQuery("SELECT SituacaoCC, TipoLancCC, TipoEntidadeCC, IdEntidade, DatEmiDocCC, TxtNumDocCC, TipoMovCC FROM CCorrente WHERE IdCC = "+BA.NumberToString(_idccliqtndo)+" ORDER BY IdCC");
if (_cr.NextRow()) { 
_liquidado.TipoCC = rot._nzint(getActivityBA(),_cr.GetInt("TipoLancCC"));
_liquidado.Entidade = rot._nzlong(getActivityBA(),_cr.GetLong("IdEntidade"));
_liquidado.TipoEntidade = rot._nzint(getActivityBA(),_cr.GetInt("TipoEntidadeCC"));
_liquidado.DataDoc = rot._cvtextodata(getActivityBA(),rot._nzstr(getActivityBA(),_cr.GetString("DatEmiDocCC")));
_liquidado.TxtDoc = rot._nzstr(getActivityBA(),_cr.GetString("TxtNumDocCC")).trim();
_liqrecld.Natureza = rot._nzint(getActivityBA(),_cr.GetInt("TipoMovCC"));
_liqrecld.OutraData = rot._cvtextodata(getActivityBA(),rot._nzstr(getActivityBA(),_cr.GetString("DatEmiDocCC")));
if ((_liquidado.TipoEntidade==1 && _liquidado.TipoCC==1) || (_liquidado.TipoEntidade==2 && _liquidado.TipoCC==2)) { 
_liquidado.FazActPrazo = __c.True;
 }else {
_liquidado.FazActPrazo = __c.False;
 };
 }else {
_m_msgerro = "(LCC-23) Movimentos a Liquidar n\u00e3o encontrado.";
_cr.Close();
if (true) return __c.False;
 };
_cr.Close();
// An exchange difference is computed only when settlement, liquidated and received currencies are
// all the same; otherwise it is 0. The side argument is the liquidating document's TipoCC, not
// _mylado.
if (_mymoedaliqua==_mymoedalqdo && _mymoedalqdo==_mymoedarecb) { 
_diferenciacambial = _calculodifcambiais(_myvalor_rec,_mymoedarecb,_mytaxarecb,_mymoedalqdo,_mytaxalqdo,_liqrecld.TipoEntidade,_liqrecld.TipoCC,_mymoedaliqua);
 }else {
_diferenciacambial = 0;
 };
// The result is the same object as _liqrecld, so _myfichaentidade and _liqrecld name one record.
_myfichaentidade = _calculototais(_myvalor_rec,_myvalordesc,_mymoedaliqua,_mymoedarecb,_mytaxarecb,_mymoedalqdo,_mytaxalqdo,_liqrecld);
 // Splits the discount into debit and credit parts and picks the liquidating and liquidated documents
if (_myfichaentidade.TipoCC==2) { 
// The discount goes to the debit columns when the liquidated document has TipoCC 2 and to the
// credit columns otherwise; the DocLiq part goes to the credit side.
if (_liquidado.TipoCC==2) { 
_debdescmb = _total.ValorDescMb;
_debdescmd = _total.ValorDescMd;
_credescmb = 0;
_credescmd = 0;
 }else {
_credescmb = _total.ValorDescMb;
_credescmd = _total.ValorDescMd;
_debdescmd = 0;
_debdescmb = 0;
 };
_credescmddocliq = _total.ValorDescMdDocLiq;
// With the liquidating document of TipoCC 2 it stays the liquidator; otherwise the roles swap and
// _mymoedarecb is reassigned to the liquidated currency for the updates below.
_moedaliquidador = _mymoedalqdo;
_fichaliquidado = _liquidado;
_fichaliquidador = _myfichaentidade;
_debdescmddocliq = 0;
 }else {
if (_liquidado.TipoCC==1) { 
_credescmb = _total.ValorDescMb;
_credescmd = _total.ValorDescMd;
_debdescmd = 0;
_debdescmb = 0;
 }else {
_debdescmb = _total.ValorDescMb;
_debdescmd = _total.ValorDescMd;
_credescmb = 0;
_credescmd = 0;
 };
_debdescmddocliq = _total.ValorDescMdDocLiq;
_moedaliquidador = _mymoedarecb;
_mymoedarecb = _mymoedalqdo;
_fichaliquidado = _myfichaentidade;
_credescmddocliq = 0;
_fichaliquidador = _liquidado;
 };
// A discount record points at the liquidating document; _mylado 0 labels it DOC. and other values
// MERC., and it is also stored as TipoDescLiqCC.
if (_myvalordesc>0) { 
if (_mylado==0) { 
_idccdecbto = _myfichaentidade.DocCC;
_myobsdecubto = BA.NumberToString(_percdesc)+"% Desc. (DOC.), "+_liquidado.TxtDoc;
 }else {
_idccdecbto = _myfichaentidade.DocCC;
_myobsdecubto = BA.NumberToString(_percdesc)+"% Desc. (MERC.), "+_liquidado.TxtDoc;
 };
 }else {
_myobsdecubto = "";
_idccdecbto = (long) (0);
 };
// For the LiquidaCC row, a positive difference is a debit for liquidator entity 1 and a credit for
// other entities; a negative one is the reverse, stored as an absolute value.
if (_fichaliquidador.TipoEntidade==1) { 
if (_diferenciacambial>0) { 
_difcambdeb = __c.Abs(_diferenciacambial);
_difcambcre = 0;
 }else {
_difcambcre = __c.Abs(_diferenciacambial);
_difcambdeb = 0;
 };
 }else {
if (_diferenciacambial>0) { 
_difcambcre = __c.Abs(_diferenciacambial);
_difcambdeb = 0;
 }else {
_difcambdeb = __c.Abs(_diferenciacambial);
_difcambcre = 0;
 };
 };
// IdCambial is 0 without a difference; otherwise it is the liquidator for entity 1 and the
// liquidated document for other entities, with the other one's document text in ObsDifCamb.
if (_diferenciacambial==0) { 
_iddoccambcial = (long) (0);
_myobsdifcambial = "";
 }else {
if (_fichaliquidador.TipoEntidade==1) { 
_iddoccambcial = _fichaliquidador.DocCC;
_myobsdifcambial = "DIFEREN\u00c7AS CAMBIAIS "+_fichaliquidado.TxtDoc;
 }else {
_iddoccambcial = _fichaliquidado.DocCC;
_myobsdifcambial = "DIFEREN\u00c7AS CAMBIAIS "+_fichaliquidador.TxtDoc;
 };
 };
// Net settled amounts are paid minus discount; for example, paying 100 with a 5 discount records
// 95.
_valorliq = _total.ValorPagoMb-_total.ValorDescMb;
_valorliqmd = _total.ValorPagoMd-_total.ValorDescMd;
_valorliqmddocliq = _total.ValorPagoMdDocLiq-_total.ValorDescMdDocLiq;
// TipoLiqCC is 0 when the two documents have different TipoCC and 1 when they match.
if (_myfichaentidade.TipoCC!=_liquidado.TipoCC) { 
_tipoliq = 0;
 }else {
_tipoliq = 1;
 };
_q = "INSERT INTO LiquidaCC  (IdCCLiquidador, IdCCLiquidado, ValorLiqCC, DataLiqCC, DescontoLiqCC, IdCCDesc, DebDescLiqCC,  CreDescLiqCC, ObsLiqCC, TipoDescLiqCC, DifCambDeb, DifCambCre,  ValorLiqCCMd, DebDescLiqCCMd, CreDescLiqCCMd,  ValorLiqCCMdDocLiq, DebDescLiqCCMdDocLiq, CreDescLiqCCMdDocLiq,  ControloUser, ControloData, Registo, IdCambial, ObsDifCamb, IdRefDocLiq, TipoLiqCC) ";
_q = _q+" VALUES (";
_q = _q+BA.NumberToString(_fichaliquidador.DocCC)+", ";
_q = _q+BA.NumberToString(_fichaliquidado.DocCC)+", ";
_q = _q+rot._convertenumerosql(getActivityBA(),_valorliq)+", ";
_q = _q+rot._cvdatatextosql(getActivityBA(),_adata)+", ";
_q = _q+rot._convertenumerosql(getActivityBA(),_percdesc)+", ";
_q = _q+BA.NumberToString(_idccdecbto)+", ";
_q = _q+rot._convertenumerosql(getActivityBA(),_debdescmb)+", ";
_q = _q+rot._convertenumerosql(getActivityBA(),_credescmb)+", ";
// The discount note is cut to 50 characters with rot._mid starting at 1.
_q = _q+rot._cvtextosql(getActivityBA(),rot._mid(getActivityBA(),_myobsdecubto,(int) (1),(int) (50)))+", ";
_q = _q+BA.NumberToString(_mylado)+", ";
_q = _q+rot._convertenumerosql(getActivityBA(),_difcambdeb)+", ";
_q = _q+rot._convertenumerosql(getActivityBA(),_difcambcre)+", ";
_q = _q+rot._convertenumerosql(getActivityBA(),_valorliqmd)+", ";
_q = _q+rot._convertenumerosql(getActivityBA(),_debdescmd)+", ";
_q = _q+rot._convertenumerosql(getActivityBA(),_credescmd)+", ";
_q = _q+rot._convertenumerosql(getActivityBA(),_valorliqmddocliq)+", ";
_q = _q+rot._convertenumerosql(getActivityBA(),_debdescmddocliq)+", ";
_q = _q+rot._convertenumerosql(getActivityBA(),_credescmddocliq)+", ";
// The settlement date is also written as ControloData and Registo.
_q = _q+rot._cvtextosql(getActivityBA(),_starter._appuser.Codigo)+", ";
_q = _q+rot._cvdatatextosql(getActivityBA(),_adata)+", ";
_q = _q+rot._cvdatatextosql(getActivityBA(),_adata)+", ";
_q = _q+BA.NumberToString(_iddoccambcial)+", "+rot._cvtextosql(getActivityBA(),_myobsdifcambial)+", ";
_q = _q+BA.NumberToString(_idccrecld)+", ";
_q = _q+BA.NumberToString(_tipoliq)+")";
_m = new Map();
_m = rot._sqlrowcountex(getActivityBA(),_m_sql,_q);
if (_m.Get((Object)("Success")).equals((Object)(__c.False))) { 
_m_msgerro = "(LCC-22) Falha ao inserir registo de Liquida\u00e7\u00e3o: "+rot._nzstr(getActivityBA(),_m.Get((Object)("ErrorMessage")));
if (true) return __c.False;
 }else 
if (rot._nzint(getActivityBA(),_m.Get((Object)("RowCount")))==1) { 
// _certo stays false unless one of the update branches below runs and succeeds, so combinations
// not handled there return false.
_certo = __c.False;
 }else {
_m_msgerro = "(LCC-22) Falha ao inserir registo de Liquida\u00e7\u00e3o.";
if (true) return __c.False;
 };
 // Exchange differences as posted on the current account documents
if (_fichaliquidador.TipoEntidade==1) { 
// For the CCorrente rows the sides are swapped relative to the LiquidaCC row: liquidator entity 1
// books a positive difference as credit.
if (_diferenciacambial>0) { 
_difcambcre = __c.Abs(_diferenciacambial);
_difcambdeb = 0;
 }else {
_difcambdeb = __c.Abs(_diferenciacambial);
_difcambcre = 0;
 };
 }else {
if (_diferenciacambial>0) { 
_difcambdeb = __c.Abs(_diferenciacambial);
_difcambcre = 0;
 }else {
_difcambcre = __c.Abs(_diferenciacambial);
_difcambdeb = 0;
 };
 };
// Different TipoCC: the liquidated document is updated first, the liquidating one only if that
// succeeds. The exchange difference goes to the liquidated document for liquidator entity 1 and to
// the liquidator otherwise.
if (_myfichaentidade.TipoCC!=_liquidado.TipoCC) { 
if (_myfichaentidade.TipoCC==2) { 
if (_fichaliquidador.TipoEntidade==1) { 
// The document read from _idccrecld always receives _valorliqmddocliq in its Md columns and the
// other document _valorliqmd, whichever role it has.
_certo = _actualizacc(_fichaliquidado,(double) (0),_credescmb,_valorliq,(double) (0),(double) (0),_credescmd,_valorliqmd,(double) (0),_difcambdeb,_difcambcre,_mymoedarecb);
if (_certo==__c.True) { 
_certo = _actualizacc(_fichaliquidador,_debdescmb,(double) (0),(double) (0),_valorliq,_debdescmd,(double) (0),(double) (0),_valorliqmddocliq,(double) (0),(double) (0),_moedaliquidador);
 };
 }else {
_certo = _actualizacc(_fichaliquidado,(double) (0),_credescmb,_valorliq,(double) (0),(double) (0),_credescmd,_valorliqmd,(double) (0),(double) (0),(double) (0),_mymoedarecb);
if (_certo==__c.True) { 
_certo = _actualizacc(_fichaliquidador,_debdescmb,(double) (0),(double) (0),_valorliq,_debdescmd,(double) (0),(double) (0),_valorliqmddocliq,_difcambdeb,_difcambcre,_moedaliquidador);
 };
 };
 }else {
if (_fichaliquidador.TipoEntidade==1) { 
_certo = _actualizacc(_fichaliquidado,(double) (0),_credescmb,_valorliq,(double) (0),(double) (0),_credescmd,_valorliqmddocliq,(double) (0),_difcambdeb,_difcambcre,_mymoedarecb);
if (_certo==__c.True) { 
_certo = _actualizacc(_fichaliquidador,_debdescmb,(double) (0),(double) (0),_valorliq,_debdescmd,(double) (0),(double) (0),_valorliqmd,(double) (0),(double) (0),_moedaliquidador);
 };
 }else {
_certo = _actualizacc(_fichaliquidado,(double) (0),_credescmb,_valorliq,(double) (0),(double) (0),_credescmd,_valorliqmddocliq,(double) (0),(double) (0),(double) (0),_mymoedarecb);
if (_certo==__c.True) { 
_certo = _actualizacc(_fichaliquidador,_debdescmb,(double) (0),(double) (0),_valorliq,_debdescmd,(double) (0),(double) (0),_valorliqmd,_difcambdeb,_difcambcre,_moedaliquidador);
 };
 };
 };
 }else if (_myfichaentidade.TipoCC==2) { 
// Same TipoCC 2: only liquidator entity 1 is handled, and the liquidator's paid amounts are
// negated so that they are subtracted.
if (_fichaliquidador.TipoEntidade==1) { 
_certo = _actualizacc(_fichaliquidado,_debdescmb,(double) (0),(double) (0),_valorliq,_debdescmd,(double) (0),(double) (0),_valorliqmddocliq,_difcambdeb,_difcambcre,_moedaliquidador);
if (_certo==__c.True) { 
_certo = _actualizacc(_fichaliquidador,(double) (0),_credescmb,(double) (0),_valorliq * -1,(double) (0),_credescmb,(double) (0),_valorliqmddocliq * -1,_difcambdeb,_difcambcre,_moedaliquidador);
 };
 };
 }else {
// Same TipoCC other than 2: only liquidators of an entity other than 1 are handled, and the
// liquidated document's paid amounts are negated.
if (_fichaliquidador.TipoEntidade!=1) { 
_certo = _actualizacc(_fichaliquidado,_debdescmb,(double) (0),_valorliq * -1,(double) (0),_debdescmd,(double) (0),_valorliqmddocliq * -1,(double) (0),(double) (0),(double) (0),_mymoedarecb);
if (_certo==__c.True) { 
_certo = _actualizacc(_fichaliquidador,(double) (0),_credescmb,_valorliq,(double) (0),(double) (0),_credescmd,_valorliqmddocliq,(double) (0),(double) (0),(double) (0),_mymoedarecb);
 };
 };
 };
// Returns the result of the last _actualizacc call that ran; a failed first call skips the second.
if (true) return _certo;
 } 
       catch (Exception e366) {
			ba.setLastException(e366);
_m_msgerro = "(LCC-6) Documentos de Conta Corrente em uso por outro utilizador."+__c.CRLF+__c.LastException(getActivityBA()).getMessage();
if (true) return __c.False;
 };
return false;
}
/**
 * Lets callers set the text that _getmsgerro will return.
 */
public String  _setmsgerro(String _merro) throws Exception{
_m_msgerro = _merro;
return "";
}
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		// Records the sender and reports every name as not found, so no sub is dispatched by name
		// through this path.
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
