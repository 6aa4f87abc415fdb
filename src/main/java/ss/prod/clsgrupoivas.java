/*
 * Groups document amounts by VAT rate in a table of up to four rows and derives each rate's base,
 * VAT and per-ton freight deductions. _initialize or _inicializar clears the table and marks its
 * rows free. _acumular then adds each line into the row for its rate, and _recalculariva sorts the
 * rows by rate, drops manual edits and recomputes the freight deductions. Reads go through
 * _getincidencia and _getvalor, which prefer an edited value, then an altered one, then the
 * freight result, then the sum built from the lines. The totals add these over rows whose rate is
 * not -1, and rounding uses m_ndec decimals through the rot helpers.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsgrupoivas extends B4AClass.ImplB4AClass implements BA.SubDelegator
{
	/**
	 * Sub table shared by every instance, filled by the first one that initializes.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public boolean _m_estado = false;
	public boolean _m_calculofinal = false;
	public boolean _m_ivaeditado = false;
	public boolean _m_ivaalterado = false;
	/**
	 * Rows 1 to 4 each hold one rate. Row 5 is cleared along with them but is never filled by
	 * _acumular, and row 0 and column 0 are unused. Columns are addressed through the _civa
	 * indices set in _class_globals.
	 */
	public double[][] _m_vectorivas = null;
	/**
	 * Index of the next free row, 1 after _inicializar. The number of used rows is this value
	 * minus one.
	 */
	public int _m_linhalivre = 0;
	/**
	 * Decimals used for rounding. It is 2 after _inicializar and is replaced by _recalculariva.
	 */
	public int _m_ndec = 0;
	
	
	/**
	 * Per-ton goods and freight prices that _calculardescontofretes deducts from each rate's base.
	 */
	public double _m_pvpton = 0;
	public double _m_pvpfrete = 0;
	/**
	 * When true, _acumular and _recalculariva also recompute the freight deduction of the row they
	 * touch, and _totald1, _totald2 and _totalkilos return their sums instead of 0.
	 */
	public boolean _m_qttonon = false;
	
	public String _m_mensagem = "";
	public int _civataxa = 0;
	public int _civaincidencia = 0;
	public int _civavalor = 0;
	public int _civa_editado = 0;
	public int _civaincidencia_edt = 0;
	public int _civavalor_edt = 0;
	public int _civa_alterado = 0;
	public int _civaincidencia_alt = 0;
	public int _civavalor_alt = 0;
	public int _civavalorinc = 0;
	public int _civadescontos = 0;
	
	public int _civatotalpeso = 0;
	public int _civa_frete = 0;
	public int _civaincidencia_frete = 0;
	public int _civavalor_frete = 0;
	public int _civadesc1_frete = 0;
	public int _civadesc2_frete = 0;
	
	/**
	 * Last column index, used as the inclusive upper bound when rows are cleared or swapped.
	 */
	public int _civamax_col = 0;
	
	public int _endescfinmercadoria = 0;
	public int _endescfintotdocumento = 0;
	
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
	 * Creates the BA only once per instance. It then runs class_globals by reflection in shell
	 * mode, or as a raised event otherwise.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "ss.prod.clsgrupoivas");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", clsgrupoivas.class).invoke(this, new Object[] {null});
		} else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}
	
	/**
	 * Scans rows 1 to m_linhalivre - 1 for _taxa. When no row matches, the scan stops on the first
	 * free row, whose rate is -1, and m_linhalivre advances. Example: after _inicializar, rate 23
	 * takes row 1 and m_linhalivre becomes 2. Rate 6 then passes row 1, stops at row 2 and
	 * m_linhalivre becomes 3. A fifth distinct rate reaches row 5 and fails with m_estado false.
	 * _inicializar must have run first.
	 */
	public boolean _acumular(double _taxa,double _incidencia,double _valor,double _v_descontos,boolean _incluida,boolean _adelivery,double _m_peso) throws Exception{
int _i = 0;
_i = (int) (1);
// find the row holding this tax rate, or the first free row
while (_i<_m_linhalivre && _taxa!=_m_vectorivas[_i][_civataxa]) {
_i = (int) (_i+1);
 }
if (_i>4) { 
_m_estado = __c.False;
_m_mensagem = "Excesso de taxas de IVA";
return __c.False;
 }
if ((_m_vectorivas[_i][_civataxa]!=_taxa)) { 
_m_linhalivre = (int) (_m_linhalivre+1);
 }
_m_vectorivas[_i][_civataxa] = _taxa;
_m_vectorivas[_i][_civadescontos] = _m_vectorivas[_i][_civadescontos]+_v_descontos;
// With final-document calculation on, VAT-inclusive lines are kept as gross amounts in the
// valorinc column and are split into base and VAT only when read.
if ((_incluida && _m_calculofinal)) { 
_m_vectorivas[_i][_civavalorinc] = _m_vectorivas[_i][_civavalorinc]+_incidencia+_valor;
 }else {
_m_vectorivas[_i][_civaincidencia] = _m_vectorivas[_i][_civaincidencia]+_incidencia;
_m_vectorivas[_i][_civavalor] = _m_vectorivas[_i][_civavalor]+_valor;
// For these lines the stored VAT is replaced, not added: it is recomputed from the whole
// accumulated base. For example, base 100 at rate 23 becomes rot._arredsql of 23 with m_ndec.
if ((_adelivery && _m_calculofinal && (__c.Not(_incluida)))) { 
_m_vectorivas[_i][_civavalor] = rot._arredsql(getActivityBA(),((_m_vectorivas[_i][_civaincidencia]*_taxa)/(double)100),_m_ndec);
 }
 }
_m_vectorivas[_i][_civatotalpeso] = _m_vectorivas[_i][_civatotalpeso]+_m_peso;
// A false result here means the freight deduction could not be applied, but the line amounts are
// already accumulated at this point.
if (_m_qttonon) { 
_m_estado = _calculardescontofretes(_i);
return _m_estado;
 }
return __c.True;
}
/**
 * Drops manual edits on rows 1 to 5 but keeps the freight columns, so reads fall back to the
 * freight result or to the line sums.
 */
public String  _anularedicao() throws Exception{
int _i = 0;
_m_ivaeditado = __c.False;
_m_ivaalterado = __c.False;
{
final int step4 = 1;
final int limit4 = (int) (5);
_i = (int) (1) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_m_vectorivas[_i][_civa_editado] = 0.0;
_m_vectorivas[_i][_civaincidencia_edt] = 0.0;
_m_vectorivas[_i][_civavalor_edt] = 0.0;
_m_vectorivas[_i][_civa_alterado] = 0.0;
_m_vectorivas[_i][_civaincidencia_alt] = 0.0;
_m_vectorivas[_i][_civavalor_alt] = 0.0;
 }
}
return "";
}
/**
 * Computes the row's base minus the per-ton deductions and recomputes its VAT from that reduced
 * base. D2 is the freight part and D1 is the rest. Returns false only when the deduction would
 * reach or exceed the base, and in that case nothing is deducted. When there is no weight or no
 * base, D1 and D2 stay 0 and the result is true.
 */
public boolean  _calculardescontofretes(int _index) throws Exception{
boolean _v_ddet = false;
double _v_incl = 0;
double _v_taxa = 0;
double _v_peso = 0;
double _v_final = 0;
double _v_totaldesc = 0;
double _v_d1 = 0;
double _v_d2 = 0;
_v_incl = _incidencialinhas(_index);
_v_taxa = _gettaxa(_index);
_v_peso = _m_vectorivas[_index][_civatotalpeso];
_v_final = _valorlinhas(_index);
_v_ddet = __c.True;
// weight is in kilos, prices are per ton
if ((_v_peso>0 && _v_incl>0)) { 
// Example: 2000 kg at pvpton 10 and pvpfrete 5 gives 20 + 10 = 30 before rot._truncasql. On a base
// of 100 this leaves a base of 70, with D2 the freight part of 10 and D1 the remaining 20.
_v_totaldesc = rot._truncasql(getActivityBA(),((_m_pvpton*_v_peso)/(double)1000)+((_m_pvpfrete*_v_peso)/(double)1000),_m_ndec);
if ((_v_totaldesc>=_v_incl)) { 
_v_totaldesc = 0;
_v_d1 = 0;
_v_d2 = 0;
_v_ddet = __c.False;
 }else {
_v_d2 = rot._truncasql(getActivityBA(),(_m_pvpfrete*_v_peso)/(double)1000,_m_ndec);
_v_d1 = _v_totaldesc-_v_d2;
_v_ddet = __c.True;
 }
_v_incl = _v_incl-_v_totaldesc;
_v_final = _calculoiva((int) (0),_v_incl,(_v_taxa*0.01),_m_ndec);
 }else {
_v_d1 = 0;
_v_d2 = 0;
 }
// The freight flag is set even when nothing was deducted. The freight columns then repeat the line
// values, and they take precedence in the getters.
_m_vectorivas[_index][_civa_frete] = 1;
_m_vectorivas[_index][_civavalor_frete] = _v_final;
_m_vectorivas[_index][_civaincidencia_frete] = _v_incl;
_m_vectorivas[_index][_civadesc1_frete] = _v_d1;
_m_vectorivas[_index][_civadesc2_frete] = _v_d2;
return _v_ddet;
}
/**
 * _perciva is a fraction, not a percent, so callers pass rate * 0.01. Any _tipo other than 0, or a
 * zero rate, gives 0.
 */
public double  _calculoiva(int _tipo,double _base,double _perciva,int _ndec1) throws Exception{
if (_tipo!=0) { 
return 0;
 }
if (_perciva==0) { 
return 0;}
return rot._arredsql(getActivityBA(),_base*_perciva,_ndec1);
}
/**
 * Example: 123 at 0.23 gives 123 - 123 / 1.23 = 123 - 100 = 23 before rounding with rot._arredsql.
 * Any _tipo other than 0, or a zero rate, gives 0.
 */
public double  _calculoivainc(int _tipo,double _base,double _perciva,int _ndec1) throws Exception{
if (_tipo!=0) { 
return 0;
 }
if (_perciva==0) { 
return 0;}
// VAT contained in a VAT-inclusive amount
return rot._arredsql(getActivityBA(),_base-(_base/(1+_perciva)),_ndec1);
}
public String  _class_globals() throws Exception{
_m_estado = false;
_m_calculofinal = false;
_m_ivaeditado = false;
_m_ivaalterado = false;
// Six rows of 18 columns, so that row and column indices can start at 1.
_m_vectorivas = new double[(int) (6)][];
{
int d0 = _m_vectorivas.length;
for (int i0 = 0;i0 < d0;i0++) {
_m_vectorivas[i0] = new double[(int) (18)];
}
}
_m_linhalivre = 0;
_m_ndec = 0;
_m_pvpton = 0;
_m_pvpfrete = 0;
_m_qttonon = false;
_m_mensagem = "";
// column indices of each tax row in m_vectorivas
_civataxa = (int) (1);
_civaincidencia = (int) (2);
_civavalor = (int) (3);
_civa_editado = (int) (4);
_civaincidencia_edt = (int) (5);
_civavalor_edt = (int) (6);
_civa_alterado = (int) (7);
_civaincidencia_alt = (int) (8);
_civavalor_alt = (int) (9);
_civavalorinc = (int) (10);
_civadescontos = (int) (11);
_civatotalpeso = (int) (12);
_civa_frete = (int) (13);
_civaincidencia_frete = (int) (14);
_civavalor_frete = (int) (15);
_civadesc1_frete = (int) (16);
_civadesc2_frete = (int) (17);
_civamax_col = (int) (17);
_endescfinmercadoria = (int) (0);
_endescfintotdocumento = (int) (1);
return "";
}
public boolean  _getcalculoivafinaldoc() throws Exception{
return _m_calculofinal;
}
public int  _getcasasdecimais() throws Exception{
return _m_ndec;
}
/**
 * An index outside 1 to 4 gives -1. Otherwise an edited base wins, then an altered one, then the
 * freight base, then the base computed from the lines.
 */
public double  _getincidencia(int _index) throws Exception{
if ((_index<1 || _index>4)) { 
return -1;}
if (_m_vectorivas[_index][_civa_editado]==1) { 
return _m_vectorivas[_index][_civaincidencia_edt];
 }else if(_m_vectorivas[_index][_civa_alterado]==1) { 
return _m_vectorivas[_index][_civaincidencia_alt];
 }else if(_m_vectorivas[_index][_civa_frete]==1) { 
return _m_vectorivas[_index][_civaincidencia_frete];
 }else {
return _incidenciareal(_index);
 }
}
public boolean  _getivaalterado() throws Exception{
return _m_ivaalterado;
}
public boolean  _getivaeditado() throws Exception{
return _m_ivaeditado;
}
/**
 * Returns 2 when any value was edited, else 1 when final-document calculation is on, else 0.
 */
public int  _getivafinaldoc() throws Exception{
if (_m_ivaeditado) { 
return (int) (2);
 }else {
if (_m_calculofinal) { 
return (int) (1);
 }else {
return (int) (0);
 }
 }
}
public String  _getmensagem() throws Exception{
return _m_mensagem;
}
/**
 * m_linhalivre starts at 1, so this counts the rows filled so far.
 */
public int  _getnumerolinhasiva() throws Exception{
return (int) ((_m_linhalivre-1));
}
public double  _getpvpfrete() throws Exception{
return (_m_pvpfrete);
}
public double  _getpvpton() throws Exception{
return (_m_pvpton);
}
public boolean  _getqttonon() throws Exception{
return _m_qttonon;
}
public boolean  _getstatus() throws Exception{
return _m_estado;
}
/**
 * An index outside 1 to 4 gives -1, and a free row also holds -1. Callers therefore test for >= 0
 * to skip unused rows.
 */
public double  _gettaxa(int _index) throws Exception{
if ((_index<1 || _index>4)) { 
return -1;}
return _m_vectorivas[_index][_civataxa];
}
/**
 * Follows the same order of precedence as _getincidencia, but for the VAT amount.
 */
public double  _getvalor(int _index) throws Exception{
if ((_index<1 || _index>4)) { 
return -1;}
if (_m_vectorivas[_index][_civa_editado]==1) { 
return _m_vectorivas[_index][_civavalor_edt];
 }else if(_m_vectorivas[_index][_civa_alterado]==1) { 
return _m_vectorivas[_index][_civavalor_alt];
 }else if(_m_vectorivas[_index][_civa_frete]==1) { 
return _m_vectorivas[_index][_civavalor_frete];
 }else {
return _valorreal(_index);
 }
}
/**
 * True when the discounts summed over the used rows are nonzero.
 */
public boolean  _houvedescontos() throws Exception{
double _v_d = 0;
int _i = 0;
_v_d = 0.0;
{
final int step5 = 1;
final int limit5 = (int) (4);
_i = (int) (1) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
if (_gettaxa(_i)>=0.0) { 
_v_d = _v_d+_m_vectorivas[_i][_civadescontos];}
 }
}
if (_v_d==0.0) { 
return __c.False;}
else {
return __c.True;}
}
/**
 * Net base of the row: the plain bases plus the VAT-inclusive amounts minus the VAT they contain.
 * Example at rate 23: base 100 and gross 123 give 100 + (123 - 23) = 200.
 */
public double  _incidencialinhas(int _index) throws Exception{
double _v_incl1 = 0;
double _v_iva = 0;
double _v_inciva = 0;
_v_incl1 = _m_vectorivas[_index][_civaincidencia];
_v_inciva = _calculoivainc((int) (0),_m_vectorivas[_index][_civavalorinc],(0.01*_m_vectorivas[_index][_civataxa]),_m_ndec);
_v_iva = _v_incl1+(_m_vectorivas[_index][_civavalorinc]-_v_inciva);
return _v_iva;
}
/**
 * Ignores manual edits: it returns the freight base when the row has one, otherwise the line base.
 * The setters use it as the unedited reference.
 */
public double  _incidenciareal(int _index) throws Exception{
if (_m_vectorivas[_index][_civa_frete]==1) { 
return _m_vectorivas[_index][_civaincidencia_frete];}
else {
return _incidencialinhas(_index);}
}
/**
 * Must run before _acumular. It resets the row counter and the decimals, clears rows 1 to 5 and
 * marks each one free. _mt turns on final-document calculation, which changes how _acumular treats
 * VAT-inclusive lines.
 */
public String  _inicializar(boolean _mt,boolean _qttonon) throws Exception{
int _i = 0;
int _j = 0;
_m_linhalivre = (int) (1);
_m_ndec = (int) (2);
_m_estado = __c.True;
_m_calculofinal = _mt;
_m_ivaeditado = __c.False;
_m_ivaalterado = __c.False;
_m_qttonon = _qttonon;
{
final int step7 = 1;
final int limit7 = (int) (5);
_i = (int) (1) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
{
final int step8 = 1;
final int limit8 = _civamax_col;
_j = (int) (1) ;
for (;_j <= limit8 ;_j = _j + step8 ) {
_m_vectorivas[_i][_j] = 0;
 }
}
// -1 marks a free row
_m_vectorivas[_i][_civataxa] = -1;
 }
}
return "";
}
/**
 * A new instance starts with final-document calculation and per-ton mode both off.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_inicializar(__c.False,__c.False);
return "";
}
/**
 * Sums the bases as the getters report them, so edits and freight deductions are included.
 */
public double  _mercadoria() throws Exception{
int _i = 0;
double _v_total = 0;
_v_total = 0.0;
{
final int step3 = 1;
final int limit3 = (int) (4);
_i = (int) (1) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
if (_gettaxa(_i)>=0.0) { 
_v_total = _v_total+_getincidencia(_i);}
 }
}
return _v_total;
}
/**
 * Sorts the used rows 1 to m_linhalivre - 1 by ascending rate, swapping columns 1 to 17 so each
 * row stays whole. With m_linhalivre 4, the first pass compares rows 1-2 and 2-3, then the second
 * compares rows 1-2. With one or no used row nothing moves. Always returns true.
 */
public boolean  _processar() throws Exception{
int _i = 0;
int _j = 0;
int _nlinhas = 0;
double _l1 = 0;
double _l2 = 0;
int _k = 0;
_nlinhas = (int) (_m_linhalivre-2);
// bubble sort of the used rows by tax rate
{
final int step6 = -1;
final int limit6 = (int) (1);
_i = _nlinhas ;
for (;_i >= limit6 ;_i = _i + step6 ) {
{
final int step7 = 1;
final int limit7 = _i;
_j = (int) (1) ;
for (;_j <= limit7 ;_j = _j + step7 ) {
if (_m_vectorivas[_j][_civataxa]>_m_vectorivas[(int) (_j+1)][_civataxa]) { 
{
final int step10 = 1;
final int limit10 = _civamax_col;
_k = (int) (1) ;
for (;_k <= limit10 ;_k = _k + step10 ) {
_l1 = _m_vectorivas[_j][_k];
_l2 = _m_vectorivas[(int) (_j+1)][_k];
_m_vectorivas[_j][_k] = _l2;
_m_vectorivas[(int) (_j+1)][_k] = _l1;
 }
}
 }
 }
}
 }
}
return __c.True;
}
/**
 * Sorts the rows, then for each of rows 1 to 4 clears edits, alterations and freight results
 * before reading its VAT. The returned sum is therefore the line VAT of the used rows, read before
 * the freight deduction is recomputed. A failed deduction sets m_estado false and the message, but
 * the loop continues. _qttdec sets m_ndec through rot._ncasasdecimais.
 */
public double  _recalculariva(String _qttdec) throws Exception{
int _i = 0;
double _r = 0;
boolean _temp = false;
double _iva = 0;
double _valor = 0;
_m_estado = __c.True;
_m_ndec = rot._ncasasdecimais(getActivityBA(),_qttdec);
_m_ivaeditado = __c.False;
_m_ivaalterado = __c.False;
_temp = _processar();
_r = 0;
{
final int step13 = 1;
final int limit13 = (int) (4);
_i = (int) (1) ;
for (;_i <= limit13 ;_i = _i + step13 ) {
_m_vectorivas[_i][_civa_editado] = 0;
_m_vectorivas[_i][_civavalor_edt] = 0;
_m_vectorivas[_i][_civaincidencia_edt] = 0;
_m_vectorivas[_i][_civa_alterado] = 0;
_m_vectorivas[_i][_civavalor_alt] = 0;
_m_vectorivas[_i][_civaincidencia_alt] = 0;
_m_vectorivas[_i][_civa_frete] = 0;
_m_vectorivas[_i][_civavalor_frete] = 0;
_m_vectorivas[_i][_civaincidencia_frete] = 0;
_m_vectorivas[_i][_civadesc1_frete] = 0;
_m_vectorivas[_i][_civadesc2_frete] = 0;
_iva = _gettaxa(_i);
_valor = _getvalor(_i);
if (_iva>=0.0) { 
if (_m_qttonon) { 
_temp = _calculardescontofretes(_i);
if ((__c.Not(_temp))) { 
_m_estado = __c.False;
_m_mensagem = "Falha ao processar Incidência na Taxa de IVA "+__c.NumberFormat(_iva,(int) (1),(int) (1))+"%";
 }
 }
_r = _r+_valor;
 }
 }
}
return _r;
}
public String  _setcasasdecimais(int _ndec) throws Exception{
_m_ndec = _ndec;
return "";
}
/**
 * Only rows 1 to m_linhalivre - 1 are accepted, and other indices are ignored. The VAT captured
 * here is not recomputed from the new base.
 */
public String  _setincidencia_editada(int _index,double _incidencia) throws Exception{
if ((_index<1 || _index>=_m_linhalivre)) { 
return "";}
// Keeps the current VAT as well, because the edited flag makes _getvalor read only the edited
// column.
if (_m_vectorivas[_index][_civa_editado]!=1.0) { 
_m_vectorivas[_index][_civavalor_edt] = _valorreal(_index);
 }
_m_vectorivas[_index][_civa_editado] = 1.0;
_m_vectorivas[_index][_civaincidencia_edt] = _incidencia;
_m_ivaeditado = __c.True;
return "";
}
public String  _setpvpfrete(double _valor) throws Exception{
_m_pvpfrete = _valor;
return "";
}
public String  _setpvpton(double _valor) throws Exception{
_m_pvpton = _valor;
return "";
}
public String  _setqttonon(boolean _on) throws Exception{
_m_qttonon = _on;
return "";
}
/**
 * Also overwrites the edited base with the unedited one from _incidenciareal, so a base set
 * earlier by _setincidencia_editada is lost.
 */
public String  _setvalor_editado(int _index,double _valor) throws Exception{
if ((_index<1 || _index>=_m_linhalivre)) { 
return "";}
_m_vectorivas[_index][_civa_editado] = 1.0;
_m_vectorivas[_index][_civavalor_edt] = _valor;
_m_vectorivas[_index][_civaincidencia_edt] = _incidenciareal(_index);
_m_ivaeditado = __c.True;
return "";
}
/**
 * Returns 0 unless per-ton mode is on. Otherwise it sums the D1 amounts left by the last
 * _calculardescontofretes of each used row.
 */
public double  _totald1() throws Exception{
int _i = 0;
double _v_result = 0;
if (_m_qttonon==__c.False) { 
return 0.0;}
_v_result = 0.0;
{
final int step5 = 1;
final int limit5 = (int) (4);
_i = (int) (1) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
if (_gettaxa(_i)>=0.0) { 
_v_result = _v_result+_m_vectorivas[_i][_civadesc1_frete];}
 }
}
return _v_result;
}
/**
 * Same as _totald1, but sums the freight-part D2 amounts.
 */
public double  _totald2() throws Exception{
int _i = 0;
double _v_result = 0;
if (_m_qttonon==__c.False) { 
return 0.0;}
_v_result = 0.0;
{
final int step5 = 1;
final int limit5 = (int) (4);
_i = (int) (1) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
if (_gettaxa(_i)>=0.0) { 
_v_result = _v_result+_m_vectorivas[_i][_civadesc2_frete];}
 }
}
return _v_result;
}
/**
 * Sums VAT as the getters report it, including edits and freight results.
 */
public double  _totaliva() throws Exception{
int _i = 0;
double _v_total = 0;
_v_total = 0;
{
final int step3 = 1;
final int limit3 = (int) (4);
_i = (int) (1) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
if (_gettaxa(_i)>=0.0) { 
_v_total = _v_total+_getvalor(_i);}
 }
}
return _v_total;
}
/**
 * Total weight accumulated by _acumular over the used rows. It is 0 when per-ton mode is off, even
 * if weights were added.
 */
public double  _totalkilos() throws Exception{
int _i = 0;
double _v_total = 0;
if (_m_qttonon==__c.False) { 
return 0.0;}
_v_total = 0.0;
{
final int step5 = 1;
final int limit5 = (int) (4);
_i = (int) (1) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
if (_gettaxa(_i)>=0.0) { 
_v_total = _v_total+_m_vectorivas[_i][_civatotalpeso];}
 }
}
return _v_total;
}
/**
 * Line VAT: the plain VAT column plus the VAT contained in the row's VAT-inclusive amounts.
 */
public double  _valorlinhas(int _index) throws Exception{
return _m_vectorivas[_index][_civavalor]+_calculoivainc((int) (0),_m_vectorivas[_index][_civavalorinc],(0.01*_m_vectorivas[_index][_civataxa]),_m_ndec);
}
/**
 * Returns the freight VAT when the row has one, otherwise the line VAT. Edits are ignored.
 */
public double  _valorreal(int _index) throws Exception{
if (_m_vectorivas[_index][_civa_frete]==1) { 
return _m_vectorivas[_index][_civavalor_frete];}
else {
return _valorlinhas(_index);}
}
/**
 * Records the sender and reports every sub name as not found.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
