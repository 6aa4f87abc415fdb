/*
 * Static helper routines for the rest of the app: null-to-default conversion, 1-based text
 * slicing, building SQL literals from numbers, dates and text, date conversion, SQL Server row
 * counts and schema checks, a two-way rate conversion, and view styling. Most date methods switch
 * the process-wide DateTime date format to yyyy-MM-dd, do their work and put the old format back,
 * because other code formats dates with that same shared setting. _ncasasdecimais reads a decimal
 * count from a sample text, which _conversoreuro and _formatarcomcasas then use. The nz helpers
 * feed _cvtextodata and _rightex. The integer constants read 0 until _process_globals assigns
 * them.
 */
package ss.prod;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class rot {
	private static rot mostCurrent = new rot();;
 	/**
 	 * Code values 0 to 7 and the mode codes below keep their declared 0 until _process_globals
 	 * runs, so read them only after that.
 	 */
 	public static int _entessit_0_valores = 0;
	public static int _entessit_1_numerario = 0;
	public static int _entessit_2_deposito = 0;
	public static int _entessit_3_transferencia = 0;
	public static int _entessit_4_valorespagos = 0;
	public static int _entessit_5_dep_numerario = 0;
	public static int _entessit_6_trf_numerario = 0;
	public static int _entessit_7_trf_letras = 0;
	public static int _md_esc = 0;
	public static int _md_euro = 0;
	public static int _md_outra = 0;
public Common __c = null;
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
public uiutils _uiutils = null;
public verdoc _verdoc = null;
public xuiviewsutils _xuiviewsutils = null;

/**
 * A static code module has no instance to hand out, so asking for one always fails with a
 * RuntimeException.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
 public static double  _arredsql(anywheresoftware.b4a.BA __ba,double _valor,int _casas) throws Exception{
return anywheresoftware.b4a.keywords.Common.Round2(_valor,_casas);
}
/**
 * Returns false when the connection is not initialized or the lookup throws; the exception is kept
 * as the process's last exception, not rethrown.
 */
public static boolean  _campoexistetabela(anywheresoftware.b4a.BA __ba,String _campo,String _tabela,anywheresoftware.b4j.objects.SQL _sql) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rset = null;
String _strsql = "";
_rset = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
if (_sql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;};
_strsql = "";
// INFORMATION_SCHEMA.COLUMNS is the standard catalog view, so the check needs no table-specific
// query.
_strsql = "SELECT 1 "+"FROM INFORMATION_SCHEMA.COLUMNS ";
_strsql = _strsql+"WHERE TABLE_NAME = ? ";
_strsql = _strsql+"AND COLUMN_NAME = ?";
try {
// Parameters bind in placeholder order, so the table name must come before the column name in the
// list.
_rset = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) _sql.ExecQuery2(_strsql,anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_tabela,_campo}));
if (_rset.NextRow()) { 
_rset.Close();
return anywheresoftware.b4a.keywords.Common.True;
 };
_rset.Close();
 } 
       catch (Exception e) {
			(__ba.processBA != null ? __ba.processBA : __ba).setLastException(e); };
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * The number of decimals comes from the text form of a sample value, such as "0.00", which gives
 * 2.
 */
public static double  _conversoreuro(anywheresoftware.b4a.BA __ba,double _valor,int _modo,String _valornzcasas) throws Exception{
double _retorno = 0;
int _casas = 0;
_retorno = 0;
_casas = 0;
_casas = _ncasasdecimais(__ba,_valornzcasas);
_retorno = _valor;
_retorno = anywheresoftware.b4a.keywords.Common.Round2(_valor,_casas);
// Mode 1 multiplies and mode 2 divides by 200.482. With 2 decimals, 10 in mode 1 gives 2004.82 and
// 1000 in mode 2 gives 4.98797 rounded to 4.99. Any other mode returns the value rounded to those
// decimals.
switch (_modo) {
case 1:
_retorno = anywheresoftware.b4a.keywords.Common.Round2(_valor*200.482,_casas);
 break;
case 2:
_retorno = anywheresoftware.b4a.keywords.Common.Round2(_valor/(double)200.482,_casas);
 break;
}
;
return _retorno;
}
/**
 * Arguments are at least 1 integer digit, up to 10 decimals, no minimum decimals and no grouping.
 * Replacing the comma turns a locale decimal comma into the dot SQL expects, so 3.5 becomes "3.5"
 * either way.
 */
public static String  _convertenumerosql(anywheresoftware.b4a.BA __ba,double _valor) throws Exception{
return anywheresoftware.b4a.keywords.Common.NumberFormat2(_valor,(int) (1),(int) (10),(int) (0),anywheresoftware.b4a.keywords.Common.False).replace(",",".");
}
/**
 * The DateTime format is shared by the whole process, so the caller's format is saved first and
 * put back after formatting.
 */
public static String  _cvdatatexto(anywheresoftware.b4a.BA __ba,long _data) throws Exception{
String _retorno = "";
String _formatoorig = "";
_retorno = "";
_formatoorig = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
_retorno = anywheresoftware.b4a.keywords.Common.DateTime.Date(_data);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_formatoorig);
return _retorno;
}
/**
 * Wraps the yyyy-MM-dd text in single quotes so it can go straight into an SQL statement.
 */
public static String  _cvdatatextosql(anywheresoftware.b4a.BA __ba,long _data) throws Exception{
return "'"+_cvdatatexto(__ba,_data)+"'";
}
public static String  _cvrevertesql(anywheresoftware.b4a.BA __ba,String _texto) throws Exception{
 // Restores the quotes that cvTextoSql stored as acute accents
return _texto.replace("\u00b4","'");
}
/**
 * Input that is empty, shorter than 10 characters or outside year 1900+, month 1-12, day 1-31
 * gives the current time instead of an error.
 */
public static long  _cvtextodata(anywheresoftware.b4a.BA __ba,String _texto) throws Exception{
int _dia = 0;
int _mes = 0;
int _ano = 0;
String _txt = "";
_dia = 0;
_mes = 0;
_ano = 0;
_txt = _nzstr(__ba,(Object)(_texto)).trim();
if (_txt.length()==0) { 
return anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 };
// Only the first 10 characters are read, so a trailing time part after the date is ignored.
if (_txt.length()>=10) { 
_txt = _txt.substring((int) (0),(int) (10));
 };
if (_txt.length()!=10) { 
return anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 }else {
 // Accepts yyyy-MM-dd or dd?MM?yyyy
if (BA.ObjectToChar(_txt.charAt((int) (4)))==BA.ObjectToChar("-")) { 
_ano = _nzint(__ba,(Object)(_txt.substring((int) (0),(int) (4))));
_mes = _nzint(__ba,(Object)(_txt.substring((int) (5),(int) (7))));
_dia = _nzint(__ba,(Object)(_txt.substring((int) (8),(int) (10))));
 }else {
_dia = _nzint(__ba,(Object)(_txt.substring((int) (0),(int) (2))));
_mes = _nzint(__ba,(Object)(_txt.substring((int) (3),(int) (5))));
_ano = _nzint(__ba,(Object)(_txt.substring((int) (6),(int) (10))));
 };
 };
// Day 31 passes this check in every month, so the final date parse decides whether the day is
// valid.
if (_ano<1900 || _mes<1 || _mes>12 || _dia<1 || _dia>31) { 
return anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 };
String _formatoorig = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
try {
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
// Month and day are padded to two digits so the string matches yyyy-MM-dd; a failed parse also
// falls back to the current time.
return anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_ano)+"-"+anywheresoftware.b4a.keywords.Common.NumberFormat2(_mes,(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+"-"+anywheresoftware.b4a.keywords.Common.NumberFormat2(_dia,(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False));
 } 
       catch (Exception e) {
			(__ba.processBA != null ? __ba.processBA : __ba).setLastException(e);
return anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 }
 finally {
// The finally block restores the caller's date format whether parsing returned a value or fell
// back.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_formatoorig);
 }
}
/**
 * Null becomes an empty literal. Text is cut to _nmaxlen before quotes are swapped, so ("d'agua",
 * 4) gives 'd´ag' with the outer quotes.
 */
public static String  _cvtextoleftsql(anywheresoftware.b4a.BA __ba,String _txt,int _nmaxlen) throws Exception{
if (_txt== null) { 
_txt = "";};
if (_txt.length()>_nmaxlen) { 
_txt = _txt.substring((int) (0),_nmaxlen);
 };
if (_txt.contains("'")) { 
_txt = _txt.replace("'","\u00b4");
 };
return "'"+_txt+"'";
}
public static String  _cvtextosql(anywheresoftware.b4a.BA __ba,String _texto) throws Exception{
 // Quotes are stored as acute accents
return "'"+_texto.replace("'","\u00b4")+"'";
}
/**
 * The current time does not depend on the date format; the format is read and set back unchanged.
 */
public static long  _datahoje(anywheresoftware.b4a.BA __ba) throws Exception{
long _data = 0L;
String _fmt = "";
_data = 0L;
_fmt = "";
_fmt = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
_data = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_fmt);
return _data;
}
/**
 * Builds yyyy-MM-dd text with month and day padded to two digits and parses it, so (year, 3, 7) is
 * read as "year-03-07".
 */
public static long  _dateserial(anywheresoftware.b4a.BA __ba,int _year,int _month,int _day) throws Exception{
String _formatoorig = "";
String _sdate = "";
long _retval = 0L;
_formatoorig = "";
_formatoorig = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
_sdate = BA.NumberToString(_year)+"-"+anywheresoftware.b4a.keywords.Common.NumberFormat2(_month,(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+"-"+anywheresoftware.b4a.keywords.Common.NumberFormat2(_day,(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
_retval = 0L;
_retval = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_sdate);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_formatoorig);
return _retval;
}
/**
 * Formats the date as yyyy-MM-dd, strips the dashes and passes it through a number, which returns
 * the digits as yyyyMMdd text.
 */
public static String  _datetoymd(anywheresoftware.b4a.BA __ba,long _date) throws Exception{
String _strret = "";
String _dformatold = "";
_strret = "";
_dformatold = "";
_dformatold = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
_strret = anywheresoftware.b4a.keywords.Common.DateTime.Date(_date);
_strret = BA.NumberToString((long) (Double.parseDouble(_strret.replace("-",""))));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_dformatold);
return _strret;
}
/**
 * Appends _vchar once per count from 1 to _qty, so ("0", 3) gives "000" and a zero or negative
 * count gives "".
 */
public static String  _fillchar(anywheresoftware.b4a.BA __ba,String _vchar,int _qty) throws Exception{
int _x = 0;
String _s = "";
_x = 0;
_s = "";
{
final int step = 1;
final int limit = _qty;
_x = (int) (1) ;
for (;(step > 0 && _x <= limit) || (step < 0 && _x >= limit) ;_x = ((int)(0 + _x + step))  ) {
_s = _s+_vchar;
 }
};
return _s;
}
/**
 * Formats with grouping and exactly as many decimals as the sample text has, so 1234.5 with "0.00"
 * shows two decimals.
 */
public static String  _formatarcomcasas(anywheresoftware.b4a.BA __ba,double _valor,String _valornzcasas) throws Exception{
int _casas = 0;
_casas = 0;
_casas = _ncasasdecimais(__ba,_valornzcasas);
return anywheresoftware.b4a.keywords.Common.NumberFormat2(_valor,(int) (1),_casas,_casas,anywheresoftware.b4a.keywords.Common.True);
}
/**
 * For example, ("abc", "c") gives 3 and ("abc", "z") gives -1 + 1 = 0.
 */
public static int  _instr(anywheresoftware.b4a.BA __ba,String _str,String _lookfor) throws Exception{
 // 1-based position, 0 when not found
return (int) (_nzint(__ba,(Object)(_str.indexOf(_lookfor)))+1);
}
/**
 * Linear scan that stops at the first match; an empty array returns false.
 */
public static boolean  _isinlistint(anywheresoftware.b4a.BA __ba,int _c,int[] _listarr) throws Exception{
int _x = 0;
{
final int step = 1;
final int limit = (int) (_listarr.length-1);
_x = (int) (0) ;
for (;(step > 0 && _x <= limit) || (step < 0 && _x >= limit) ;_x = ((int)(0 + _x + step))  ) {
if (_listarr[_x]==_c) { 
return anywheresoftware.b4a.keywords.Common.True;};
 }
};
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * A length at or past the end returns the whole text instead of throwing.
 */
public static String  _leftex(anywheresoftware.b4a.BA __ba,String _txt,int _len) throws Exception{
if (_len>=_txt.length()) { 
return _txt;};
return _txt.substring((int) (0),_len);
}
/**
 * Start is moved from 1-based to 0-based and the end is clamped to the text length, so ("abcdef",
 * 2, 3) gives "bcd" and ("abcdef", 5, 9) gives "ef".
 */
public static String  _mid(anywheresoftware.b4a.BA __ba,String _text,int _startindex,int _length) throws Exception{
int _nend = 0;
if (_text== null) { 
return "";};
 // StartIndex is 1-based
if (_startindex<1) { 
_startindex = (int) (1);};
_startindex = (int) (_startindex-1);
if (_startindex>=_text.length()) { 
return "";};
_nend = (int) (_startindex+_length);
if (_nend>_text.length()) { 
_nend = _text.length();};
return _text.substring(_startindex,_nend);
}
/**
 * No clamping: position is 1-based and position plus size minus 1 must not pass the end of the
 * text, or substring throws.
 */
public static String  _midex(anywheresoftware.b4a.BA __ba,String _texto,int _posicao,int _tamanho) throws Exception{
return _texto.substring((int) (_posicao-1),(int) (_tamanho+_posicao-1));
}
/**
 * Counts characters after the first dot, or the first comma if there is no dot. "12.345" gives
 * length 6 minus position 2 minus 1, which is 3. Null, blank or text with no separator gives 0.
 */
public static int  _ncasasdecimais(anywheresoftware.b4a.BA __ba,String _valortotal) throws Exception{
String _temp = "";
int _poszona = 0;
int _casas = 0;
int _cnt = 0;
_temp = "";
_poszona = 0;
_casas = 0;
_casas = (int) (0);
if (_valortotal== null) { 
return _casas;};
if (_valortotal.trim().length()==0) { 
return _casas;};
_temp = _valortotal.trim();
_poszona = _temp.indexOf(".");
if (_poszona==-1) { 
_poszona = _temp.indexOf(",");};
if (_poszona>-1) { 
_cnt = _temp.length();
_casas = (int) ((_cnt)-_poszona-1);
 };
return _casas;
}
/**
 * Null and the empty string give 0; any other value is parsed from its text form, so non-numeric
 * text throws.
 */
public static double  _nzdbl(anywheresoftware.b4a.BA __ba,Object _valor) throws Exception{
if (_valor== null) { 
return 0;};
if (BA.ObjectToBoolean(_valor.equals(""))) { 
return 0;};
return (double) (Double.parseDouble(BA.ObjectToString(_valor)+""));
}
/**
 * Parses as a double and then truncates, so "3.9" gives 3 and "-3.9" gives -3.
 */
public static int  _nzint(anywheresoftware.b4a.BA __ba,Object _expr) throws Exception{
if (_expr== null) { 
return (int) (0);};
if (BA.ObjectToBoolean(_expr.equals(""))) { 
return (int) (0);};
return (int) (Double.parseDouble(BA.ObjectToString(_expr)+""));
}
/**
 * Same parse-then-truncate rule as _nzint, but the result is a long.
 */
public static long  _nzlong(anywheresoftware.b4a.BA __ba,Object _expr) throws Exception{
if (_expr== null) { 
return (long) (0);};
if (BA.ObjectToBoolean(_expr.equals(""))) { 
return (long) (0);};
return (long) (Double.parseDouble(BA.ObjectToString(_expr)+""));
}
/**
 * Null becomes ""; any other object is turned into its text form.
 */
public static String  _nzstr(anywheresoftware.b4a.BA __ba,Object _valorstr) throws Exception{
if (_valorstr== null) { 
_valorstr = (Object)("");
 };
return BA.ObjectToString(_valorstr)+"";
}
/**
 * Null or blank text gives 0, not the current time. A parse error is thrown to the caller, but the
 * finally block still restores the shared date format.
 */
public static long  _parseymd(anywheresoftware.b4a.BA __ba,String _strdate) throws Exception{
long _retval = 0L;
String _dformatold = "";
if (_strdate== null || _strdate.trim().length()==0) { 
_retval = (long) (0);
 }else {
_dformatold = "";
_dformatold = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
try {
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
_retval = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_strdate);
 } 
 finally {
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_dformatold);
 }
 };
return _retval;
}
/**
 * Assigns the fixed code values: 0 to 7 in declared order, then 1, 2 and 3 for the three mode
 * codes.
 */
public static String  _process_globals() throws Exception{
_entessit_0_valores = (int) (0);
_entessit_1_numerario = (int) (1);
_entessit_2_deposito = (int) (2);
_entessit_3_transferencia = (int) (3);
_entessit_4_valorespagos = (int) (4);
_entessit_5_dep_numerario = (int) (5);
_entessit_6_trf_numerario = (int) (6);
_entessit_7_trf_letras = (int) (7);
_md_esc = (int) (1);
_md_euro = (int) (2);
_md_outra = (int) (3);
return "";
}
/**
 * Null becomes "", and a length of zero or less gives "". For example, ("abcdef", 2) gives "ef".
 */
public static String  _rightex(anywheresoftware.b4a.BA __ba,String _txt,int _len) throws Exception{
String _res = "";
_res = _nzstr(__ba,(Object)(_txt));
if (_len<=0) { 
return "";};
if (_len>=_res.length()) { 
return _res;};
return _res.substring((int) (_res.length()-_len));
}
/**
 * The result starts as failed with 0 records and an empty message, so any exception returns those
 * defaults plus the error text.
 */
public static starter._resultt  _sqlrowcount(anywheresoftware.b4a.BA __ba,anywheresoftware.b4j.objects.SQL _sql,String _strsql) throws Exception{
starter._resultt _res = null;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rset = null;
_res = new starter._resultt();
_res.Initialize();
_res.Success = anywheresoftware.b4a.keywords.Common.False;
_res.nRecords = (int) (0);
_res.ErrorMessage = "";
try {
 // Runs the statement and reads back the affected row count
_strsql = "DECLARE @rc int; "+_strsql+" ; SET @rc = @@ROWCOUNT; SELECT @rc AS rc;";
_rset = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_rset = _sql.ExecQuery(_strsql);
if (_rset.NextRow()) { 
_res.nRecords = _rset.GetInt("rc");
 };
_rset.Close();
_res.Success = anywheresoftware.b4a.keywords.Common.True;
return _res;
 } 
       catch (Exception e) {
			(__ba.processBA == null ? __ba : __ba.processBA).setLastException(e);
_res.ErrorMessage = anywheresoftware.b4a.keywords.Common.LastException(__ba).getMessage();
return _res;
 }
}
/**
 * Same row-count batch as _sqlrowcount, but the result comes back in a Map with keys Success,
 * RowCount and ErrorMessage.
 */
public static anywheresoftware.b4a.objects.collections.Map  _sqlrowcountex(anywheresoftware.b4a.BA __ba,anywheresoftware.b4j.objects.SQL _sql,String _strsql) throws Exception{
anywheresoftware.b4a.objects.collections.Map _res = null;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rset = null;
_res = new anywheresoftware.b4a.objects.collections.Map();
_res.Initialize();
_res.Put((Object)("Success"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_res.Put((Object)("RowCount"),(Object)(0));
_res.Put((Object)("ErrorMessage"),(Object)(""));
try {
_strsql = "DECLARE @rc int; "+_strsql+" ; SET @rc = @@ROWCOUNT; SELECT @rc AS rc;";
_rset = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_rset = _sql.ExecQuery(_strsql);
if (_rset.NextRow()) { 
_res.Put((Object)("RowCount"),(Object)(_rset.GetInt("rc")));
 };
_rset.Close();
_res.Put((Object)("Success"),(Object)(anywheresoftware.b4a.keywords.Common.True));
return _res;
 } 
       catch (Exception e) {
			(__ba.processBA == null ? __ba : __ba.processBA).setLastException(e);
_res.Put((Object)("ErrorMessage"),(Object)(anywheresoftware.b4a.keywords.Common.LastException(__ba).getMessage()));
return _res;
 }
}
/**
 * Gives an EditText a light gray rounded fill with a gray 1dip border and 1dip padding on every
 * side.
 */
public static String  _styledisabletext(anywheresoftware.b4a.BA __ba,anywheresoftware.b4a.objects.EditTextWrapper _edt) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
anywheresoftware.b4j.object.JavaObject _jo_view = null;
anywheresoftware.b4a.objects.B4XViewWrapper _lbl_b4xviewwrapper = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Initialize2 takes fill color, corner radius, border width and border color, in that order.
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.LightGray,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.Colors.Gray);
_edt.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_jo_view = new anywheresoftware.b4j.object.JavaObject();
// JavaObject reaches the native setPadding and requestLayout methods on the same underlying view.
_jo_view = (anywheresoftware.b4j.object.JavaObject)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (java.lang.Object)(_edt.getObject())));
_jo_view.RunMethod("setPadding",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)))});
_jo_view.RunMethod("requestLayout",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_lbl_b4xviewwrapper = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl_b4xviewwrapper = (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_edt.getObject())));
 // Re-applies the current layout so the new padding takes effect
_lbl_b4xviewwrapper.SetLayoutAnimated((int) (0),_lbl_b4xviewwrapper.getLeft(),_lbl_b4xviewwrapper.getTop(),_lbl_b4xviewwrapper.getWidth(),_lbl_b4xviewwrapper.getHeight());
return "";
}
/**
 * Same steps as _styledisabletext with a white fill instead of light gray.
 */
public static String  _styleedittext(anywheresoftware.b4a.BA __ba,anywheresoftware.b4a.objects.EditTextWrapper _edt) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
anywheresoftware.b4j.object.JavaObject _jo_view = null;
anywheresoftware.b4a.objects.B4XViewWrapper _lbl_b4xviewwrapper = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.Colors.Gray);
_edt.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_jo_view = new anywheresoftware.b4j.object.JavaObject();
_jo_view = (anywheresoftware.b4j.object.JavaObject)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (java.lang.Object)(_edt.getObject())));
_jo_view.RunMethod("setPadding",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)))});
_jo_view.RunMethod("requestLayout",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_lbl_b4xviewwrapper = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl_b4xviewwrapper = (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_edt.getObject())));
 // Re-applies the current layout so the new padding takes effect
_lbl_b4xviewwrapper.SetLayoutAnimated((int) (0),_lbl_b4xviewwrapper.getLeft(),_lbl_b4xviewwrapper.getTop(),_lbl_b4xviewwrapper.getWidth(),_lbl_b4xviewwrapper.getHeight());
return "";
}
/**
 * The second and third arguments reach Initialize2 as corner radius and border width, in that
 * order.
 */
public static String  _stylelabel(anywheresoftware.b4a.BA __ba,anywheresoftware.b4a.objects.LabelWrapper _l,int _th,int _round,int _strokecolor) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 // Fully transparent white fill, only the border shows
_cd.Initialize2(0x00FFFFFF,_th,_round,_strokecolor);
_l.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
return "";
}
/**
 * Like _stylelabel, but the caller supplies the fill color.
 */
public static String  _stylelabelall(anywheresoftware.b4a.BA __ba,anywheresoftware.b4a.objects.LabelWrapper _l,int _bgcolor,int _th,int _round,int _strokecolor) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize2(_bgcolor,_th,_round,_strokecolor);
_l.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
return "";
}
/**
 * Looks the name up in INFORMATION_SCHEMA.TABLES. A missing table and a failed query both give
 * false, and a failure is kept as the last exception.
 */
public static boolean  _tabelaexiste(anywheresoftware.b4a.BA __ba,String _tabela,anywheresoftware.b4j.objects.SQL _sql) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rset = null;
_rset = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
try {
_rset = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) _sql.ExecQuery2("SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_tabela}));
if (_rset.NextRow()) { 
_rset.Close();
return anywheresoftware.b4a.keywords.Common.True;
 };
_rset.Close();
 } 
       catch (Exception e) {
			(__ba.processBA != null ? __ba.processBA : __ba).setLastException(e); };
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Splits on single spaces and rebuilds the text from words 0, 2 and 5: six words "A x B y z C"
 * give "A de B (C)".
 */
public static String  _textopaginacao(anywheresoftware.b4a.BA __ba,String _texto_paginacao) throws Exception{
String[] _nr_pagina = null;
String _paginaini = "";
String _paginafim = "";
String _registos = "";
_nr_pagina = new String[(int) (0)];
java.util.Arrays.fill(_nr_pagina,"");
_nr_pagina = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_texto_paginacao);
 // Words 0, 2 and 5 are used below
if (_nr_pagina.length<6) { 
return "";
 };
_paginaini = _nr_pagina[(int) (0)];
_paginafim = _nr_pagina[(int) (2)];
_registos = _nr_pagina[(int) (5)];
return anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_paginaini)+" de "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_paginafim)+" ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_registos)+")";
}
/**
 * Power of ten shifts the decimals into the integer part. For example, 2.789 with 2 decimals gives
 * floor(278.9) / 100 = 2.78, and -2.789 gives ceil(-278.9) / 100 = -2.78.
 */
public static double  _truncasql(anywheresoftware.b4a.BA __ba,double _valor,int _casas) throws Exception{
double _mult = 0;
_mult = anywheresoftware.b4a.keywords.Common.Power(10,_casas);
 // Truncates towards zero
return (double)(((_valor>=0)?anywheresoftware.b4a.keywords.Common.Floor(_valor*_mult):anywheresoftware.b4a.keywords.Common.Ceil(_valor*_mult))/(double)_mult);
}
/**
 * Both branch values are worked out by the caller before the call, so each expression is evaluated
 * whichever one is returned.
 */
public static Object  _iifex(anywheresoftware.b4a.BA __ba,boolean _expressao,Object _expr1,Object _expr2) throws Exception{
if (_expressao==anywheresoftware.b4a.keywords.Common.True) { 
return _expr1;
 }else {
return _expr2;
 }
}
}
