/*
 * Computes the amounts for one document line from its quantity, unit price, up to five cascading
 * discounts, IVA rate and an optional extra tax (quantity times unit price). Callers run
 * _initialize with a currency, set the inputs through the setters, call _calculo, then read the
 * results through the getters. Every calculation variant ends in _calculov1 or _calculov1comtaxa,
 * which write the results back into the same fields used as inputs. Rounding and truncation go
 * through _rot._arredsql and _rot._truncasql with _m_ndec decimal places.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clscalculolinha extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances; filled from the class's methods by the first instance created, then
     * reused.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Builds the BA context once per instance, then runs _class_globals, which allocates the two
     * five-element arrays; any setter or calculation that indexes them needs this first.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clscalculolinha");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked by reflection; otherwise the BA raises it as an
        // event.
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", ss.prod.clscalculolinha.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
/**
 * Five discount percentages, applied in cascade: each one works on what the earlier discounts
 * left.
 */
public double[] _m_txde = null;
/**
 * A fixed amount above zero replaces percentage 0 (_m_vald1) or percentage 1 (_m_vald2).
 */
public double _m_vald1 = 0;
public double _m_vald2 = 0;
public double _m_iva = 0;
public double _m_pvp = 0;
public double _m_quant = 0;
/**
 * Gross line amount. It is an input when _m_pvp is 0 and computed otherwise; after an IVA-included
 * calculation it holds the gross without tax.
 */
public double _m_iliquido = 0;
public double _m_liquido = 0;
public double _m_ivatotal = 0;
/**
 * Discount amounts matching _m_txde, summed by _getdescontos.
 */
public double[] _m_desctotal = null;
public int _m_moeda = 0;
/**
 * Decimal places for every rounding and truncation, set from the currency in _initialize.
 */
public int _m_ndec = 0;
public boolean _m_descontosiva = false;
public boolean _m_anulailiquido = false;
public boolean _m_colunapvp = false;
public double _m_pvptaxa = 0;
public double _m_qttaxa = 0;
public double _m_custosextra = 0;
public boolean _m_taxasincluidas = false;
public boolean _m_descontosold = false;
public boolean _m_usots = false;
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
 * Picks the variant from the flags and fills the result fields; the return value is always an
 * empty string.
 */
public String  _calculo(int _isento,int _ivainc) throws Exception{
// Lines with extra taxes (quantity or unit price of the tax) use the tax-aware calculation
if ((_m_qttaxa>0 || _m_pvptaxa>0)) { 
if ((_m_taxasincluidas)) { 
if ((_m_descontosiva)) { 
_calculov2inctaxa(_isento,_ivainc);
 }else {
_calculov1inctaxa(_isento,_ivainc);
 };
 }else {
if ((_m_descontosiva)) { 
_calculov2comtaxa(_isento,_ivainc);
 }else {
_calculov1comtaxa(_isento,_ivainc);
 };
 };
 }else {
// With no extra tax the extra-cost result is cleared, so _getcustosextra never reports a value
// left from an earlier calculation.
_m_custosextra = 0;
if ((_m_descontosiva)) { 
_calculov2(_isento,_ivainc);
 }else {
_calculov1(_isento,_ivainc);
 };
 };
return "";
}
/**
 * Tax on a net amount, rounded; the rate is a fraction, e.g. net 100 at 0.23 gives 23. Exempt
 * lines and a zero rate give 0.
 */
public double  _calculoiva(int _isento,double _totalliquido,double _taxa,int _casasdecimais) throws Exception{
if (_isento!=0) { 
return 0;};
if (_taxa==0) { 
return 0;};
return _rot._arredsql(getActivityBA(),(_totalliquido*_taxa),_casasdecimais);
}
/**
 * Example: 123 at rate 0.23 gives 123 - 123/1.23 = 23; exempt lines and a zero rate give 0.
 */
public double  _calculoivainc(int _isento,double _totalliquido,double _taxa,int _casasdecimais) throws Exception{
if (_isento!=0) { 
return 0;};
if (_taxa==0) { 
return 0;};
// Tax part of an amount that already includes the tax
return _rot._arredsql(getActivityBA(),(_totalliquido-(_totalliquido/(double)(_taxa+1))),_casasdecimais);
}
/**
 * Computes gross, the five discounts, net and IVA for a line without extra taxes.
 */
public String  _calculov1(int _isento,int _ivainc) throws Exception{
if (_m_pvp==0) { 
_m_iliquido = _rot._arredsql(getActivityBA(),_m_iliquido,_m_ndec);
if (_m_anulailiquido && _m_colunapvp) { 
_m_iliquido = 0;};
 }else {
// Example: quantity 3 at 10 gives a gross of 30.
_m_iliquido = _rot._arredsql(getActivityBA(),_m_quant*_m_pvp,_m_ndec);
 };
// A fixed first discount wins, then the per-unit mode, then a percentage of the gross.
if (_m_vald1>0) { 
_m_desctotal[(int) (0)] = _m_vald1;
 }else if(_m_usots) { 
// The per-unit discount is rounded before it is multiplied, so quantity 3, price 10 and 7.5% give
// 0.75 × 3 = 2.25.
_m_desctotal[(int) (0)] = _rot._arredsql(getActivityBA(),(_m_pvp*0.01*_m_txde[(int) (0)]),_m_ndec)*_m_quant;
 }else if(_m_descontosold) { 
_m_desctotal[(int) (0)] = _rot._arredsql(getActivityBA(),(_m_iliquido*0.01*_m_txde[(int) (0)]),_m_ndec);
 }else {
// Without _m_descontosold, percentage discounts are truncated instead of rounded.
_m_desctotal[(int) (0)] = _rot._truncasql(getActivityBA(),(_m_iliquido*0.01*_m_txde[(int) (0)]),_m_ndec);
 };
if (_m_vald2>0) { 
_m_desctotal[(int) (1)] = _m_vald2;
 }else {
if (_m_descontosold) { 
// Cascade example: gross 100 with 10% and 5% gives 10, then 5% of 90 = 4.5.
_m_desctotal[(int) (1)] = _rot._arredsql(getActivityBA(),(_m_txde[(int) (1)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)])),_m_ndec);
 }else {
_m_desctotal[(int) (1)] = _rot._truncasql(getActivityBA(),(_m_txde[(int) (1)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)])),_m_ndec);
 };
 };
if (_m_descontosold) { 
_m_desctotal[(int) (2)] = _rot._arredsql(getActivityBA(),(_m_txde[(int) (2)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)]-_m_desctotal[(int) (1)])),_m_ndec);
_m_desctotal[(int) (3)] = _rot._arredsql(getActivityBA(),(_m_txde[(int) (3)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)]-_m_desctotal[(int) (1)]-_m_desctotal[(int) (2)])),_m_ndec);
_m_desctotal[(int) (4)] = _rot._arredsql(getActivityBA(),(_m_txde[(int) (4)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)]-_m_desctotal[(int) (1)]-_m_desctotal[(int) (2)]-_m_desctotal[(int) (3)])),_m_ndec);
 }else {
_m_desctotal[(int) (2)] = _rot._truncasql(getActivityBA(),(_m_txde[(int) (2)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)]-_m_desctotal[(int) (1)])),_m_ndec);
_m_desctotal[(int) (3)] = _rot._truncasql(getActivityBA(),(_m_txde[(int) (3)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)]-_m_desctotal[(int) (1)]-_m_desctotal[(int) (2)])),_m_ndec);
_m_desctotal[(int) (4)] = _rot._truncasql(getActivityBA(),(_m_txde[(int) (4)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)]-_m_desctotal[(int) (1)]-_m_desctotal[(int) (2)]-_m_desctotal[(int) (3)])),_m_ndec);
 };
// The net is the gross less the sum of all five discounts, rounded.
_m_liquido = _rot._arredsql(getActivityBA(),(_m_iliquido-_getdescontos()),_m_ndec);
if (_ivainc==0) { 
_m_ivatotal = _calculoiva(_isento,_m_liquido,(_m_iva*0.01),_m_ndec);
 }else {
// Prices include IVA: the gross amount without tax, discounts folded into entry 1
double _liquidoinc = _m_iliquido-_calculoivainc(_isento,_m_iliquido,(_m_iva*0.01),_m_ndec);
// This subtraction is not rounded, unlike the net in the other branch.
_m_iliquido = _m_iliquido-_getdescontos();
_m_ivatotal = _calculoivainc(_isento,_m_iliquido,(0.01*_m_iva),_m_ndec);
_m_liquido = _m_iliquido-_m_ivatotal;
_m_desctotal[(int) (0)] = 0;
_m_desctotal[(int) (1)] = _liquidoinc-_m_liquido;
_m_desctotal[(int) (2)] = 0;
_m_desctotal[(int) (3)] = 0;
_m_desctotal[(int) (4)] = 0;
// The tax-free gross replaces the gross, so gross less discounts equals the net again.
_m_iliquido = _liquidoinc;
 };
return "";
}
/**
 * Same steps as _calculov1, plus extra costs that are left out of the discounts and added
 * afterwards.
 */
public String  _calculov1comtaxa(int _isento,int _ivainc) throws Exception{
// Example: tax quantity 2 at 1.5 gives extra costs of 3.
_m_custosextra = _rot._arredsql(getActivityBA(),(_m_qttaxa*_m_pvptaxa),_m_ndec);
if (_m_pvp==0) { 
// A supplied gross already holds the extra costs, so they are taken out before discounting and the
// result is clamped at 0.
_m_iliquido = _rot._arredsql(getActivityBA(),_m_iliquido,_m_ndec)-_m_custosextra;
if (_m_anulailiquido && _m_colunapvp) { 
_m_iliquido = 0;};
if (_m_iliquido<0) { 
_m_iliquido = 0;};
 }else {
_m_iliquido = _rot._arredsql(getActivityBA(),_m_quant*_m_pvp,_m_ndec);
 };
if (_m_vald1>0) { 
_m_desctotal[(int) (0)] = _m_vald1;
 }else if(_m_usots) { 
_m_desctotal[(int) (0)] = _rot._arredsql(getActivityBA(),(_m_pvp*0.01*_m_txde[(int) (0)]),_m_ndec)*_m_quant;
 }else if(_m_descontosold) { 
_m_desctotal[(int) (0)] = _rot._arredsql(getActivityBA(),(_m_iliquido*0.01*_m_txde[(int) (0)]),_m_ndec);
 }else {
_m_desctotal[(int) (0)] = _rot._truncasql(getActivityBA(),(_m_iliquido*0.01*_m_txde[(int) (0)]),_m_ndec);
 };
if (_m_vald2>0) { 
_m_desctotal[(int) (1)] = _m_vald2;
 }else {
if (_m_descontosold) { 
_m_desctotal[(int) (1)] = _rot._arredsql(getActivityBA(),(_m_txde[(int) (1)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)])),_m_ndec);
 }else {
_m_desctotal[(int) (1)] = _rot._truncasql(getActivityBA(),(_m_txde[(int) (1)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)])),_m_ndec);
 };
 };
if (_m_descontosold) { 
_m_desctotal[(int) (2)] = _rot._arredsql(getActivityBA(),(_m_txde[(int) (2)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)]-_m_desctotal[(int) (1)])),_m_ndec);
_m_desctotal[(int) (3)] = _rot._arredsql(getActivityBA(),(_m_txde[(int) (3)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)]-_m_desctotal[(int) (1)]-_m_desctotal[(int) (2)])),_m_ndec);
_m_desctotal[(int) (4)] = _rot._arredsql(getActivityBA(),(_m_txde[(int) (4)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)]-_m_desctotal[(int) (1)]-_m_desctotal[(int) (2)]-_m_desctotal[(int) (3)])),_m_ndec);
 }else {
_m_desctotal[(int) (2)] = _rot._truncasql(getActivityBA(),(_m_txde[(int) (2)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)]-_m_desctotal[(int) (1)])),_m_ndec);
_m_desctotal[(int) (3)] = _rot._truncasql(getActivityBA(),(_m_txde[(int) (3)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)]-_m_desctotal[(int) (1)]-_m_desctotal[(int) (2)])),_m_ndec);
_m_desctotal[(int) (4)] = _rot._truncasql(getActivityBA(),(_m_txde[(int) (4)]*0.01*(_m_iliquido-_m_desctotal[(int) (0)]-_m_desctotal[(int) (1)]-_m_desctotal[(int) (2)]-_m_desctotal[(int) (3)])),_m_ndec);
 };
_m_liquido = _rot._arredsql(getActivityBA(),(_m_iliquido-_getdescontos()),_m_ndec);
if (_ivainc==0) { 
// Extra costs join gross and net only after the discounts, so no discount touches them, and IVA is
// charged on the total.
_m_iliquido = _m_iliquido+_m_custosextra;
_m_liquido = _m_liquido+_m_custosextra;
_m_ivatotal = _calculoiva(_isento,_m_liquido,(_m_iva*0.01),_m_ndec);
 }else {
// Prices include IVA: the gross amount without tax, discounts folded into entry 1
double _liquidoinc = _m_iliquido-_calculoivainc(_isento,_m_iliquido,(_m_iva*0.01),_m_ndec);
_m_iliquido = _m_iliquido-_getdescontos();
// This IVA only serves to find the tax-free net; it is replaced below once extra costs are added.
_m_ivatotal = _calculoivainc(_isento,_m_iliquido,(_m_iva*0.01),_m_ndec);
_m_liquido = _m_iliquido-_m_ivatotal;
_m_desctotal[(int) (0)] = 0;
_m_desctotal[(int) (2)] = 0;
_m_desctotal[(int) (3)] = 0;
_m_desctotal[(int) (4)] = 0;
_m_desctotal[(int) (1)] = _liquidoinc-_m_liquido;
// Extra costs are added after the discounts and taxed on top
_m_iliquido = _liquidoinc+_m_custosextra;
_m_liquido = _m_liquido+_m_custosextra;
_m_ivatotal = _calculoiva(_isento,_m_liquido,(_m_iva*0.01),_m_ndec);
 };
return "";
}
/**
 * Only delegates, so its result is the same as _calculov1comtaxa.
 */
public String  _calculov1inctaxa(int _isento,int _ivainc) throws Exception{
_calculov1comtaxa(_isento,_ivainc);
return "";
}
/**
 * Only delegates, so _m_descontosiva does not change the result.
 */
public String  _calculov2(int _isento,int _ivainc) throws Exception{
_calculov1(_isento,_ivainc);
return "";
}
public String  _calculov2comtaxa(int _isento,int _ivainc) throws Exception{
_calculov1comtaxa(_isento,_ivainc);
return "";
}
public String  _calculov2inctaxa(int _isento,int _ivainc) throws Exception{
_calculov1inctaxa(_isento,_ivainc);
return "";
}
/**
 * Allocates the five-element arrays and zeroes every field; runs from innerInitialize.
 */
public String  _class_globals() throws Exception{
_m_txde = new double[(int) (5)];
_m_vald1 = 0;
_m_vald2 = 0;
_m_iva = 0;
_m_pvp = 0;
_m_quant = 0;
_m_iliquido = 0;
_m_liquido = 0;
_m_ivatotal = 0;
_m_desctotal = new double[(int) (5)];
_m_moeda = 0;
_m_ndec = 0;
_m_descontosiva = false;
_m_anulailiquido = false;
_m_colunapvp = false;
_m_pvptaxa = 0;
_m_qttaxa = 0;
_m_custosextra = 0;
_m_taxasincluidas = false;
_m_descontosold = false;
_m_usots = false;
return "";
}
public boolean  _getanulailiquido() throws Exception{
return _m_anulailiquido;
}
public boolean  _getcolunapvp() throws Exception{
return _m_colunapvp;
}
public double  _getcustosextra() throws Exception{
return _m_custosextra;
}
public int  _getdecimais() throws Exception{
return _m_ndec;
}
/**
 * Sum of the five discount amounts, read by the calculations after they fill _m_desctotal.
 */
public double  _getdescontos() throws Exception{
return (0+_m_desctotal[(int) (0)]+_m_desctotal[(int) (1)]+_m_desctotal[(int) (2)]+_m_desctotal[(int) (3)]+_m_desctotal[(int) (4)]);
}
public boolean  _getdescontosiva() throws Exception{
return _m_descontosiva;
}
public boolean  _getdescontosold() throws Exception{
return _m_descontosold;
}
/**
 * Valid indexes are 0 to 4; others throw ArrayIndexOutOfBoundsException.
 */
public double  _getdesctotal(int _indice) throws Exception{
return _m_desctotal[_indice];
}
public double  _getiliquido() throws Exception{
return _m_iliquido;
}
public double  _getiva() throws Exception{
return _m_iva;
}
public double  _getivatotal() throws Exception{
return _m_ivatotal;
}
public double  _getliquido() throws Exception{
return _m_liquido;
}
public int  _getmoeda() throws Exception{
return _m_moeda;
}
public double  _getpvp() throws Exception{
return _m_pvp;
}
public double  _getpvptaxa() throws Exception{
return _m_pvptaxa;
}
public double  _getqttaxa() throws Exception{
return _m_qttaxa;
}
public double  _getquant() throws Exception{
return _m_quant;
}
public boolean  _gettaxasincluidas() throws Exception{
return _m_taxasincluidas;
}
/**
 * Valid indexes are 0 to 4, as for _getdesctotal.
 */
public double  _gettxde(int _indice) throws Exception{
return _m_txde[_indice];
}
public boolean  _getusots() throws Exception{
return _m_usots;
}
public double  _getvald1() throws Exception{
return _m_vald1;
}
public double  _getvald2() throws Exception{
return _m_vald2;
}
/**
 * Resets every input and result, so setters must be called after it. Currency 1, 2 or 3 picks the
 * decimal places from the configuration; any other value leaves _m_ndec unchanged.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,int _moeda) throws Exception{
innerInitialize(_ba);
_m_moeda = _moeda;
// Number of decimal places depends on the document currency
switch (_moeda) {
case 1: {
_m_ndec = _rot._ncasasdecimais(getActivityBA(),_starter._myconfiguracao._vendasescudos);
 break; }
case 2: {
_m_ndec = _rot._ncasasdecimais(getActivityBA(),_starter._myconfiguracao._vendaseuros);
 break; }
case 3: {
_m_ndec = _rot._ncasasdecimais(getActivityBA(),_starter._myconfiguracao._vendasoutras);
 break; }
}
;
_m_anulailiquido = __c.False;
_m_descontosiva = __c.False;
_m_colunapvp = __c.False;
_m_usots = __c.False;
_m_taxasincluidas = __c.False;
_m_descontosold = __c.False;
{
// Zeroes all five percentages and discount amounts.
final int step21 = 1;
final int limit21 = (int) (4);
int i = (int) (0) ;
for ( ;i <= limit21 ;i = i + step21 ) {
_m_txde[i] = 0;
_m_desctotal[i] = 0;
 }
};
_m_vald1 = 0;
_m_vald2 = 0;
_m_iva = 0;
_m_pvp = 0;
_m_quant = 0;
_m_iliquido = 0;
_m_liquido = 0;
_m_ivatotal = 0;
_m_pvptaxa = 0;
_m_qttaxa = 0;
_m_custosextra = 0;
return "";
}
public String  _setanulailiquido(boolean _value) throws Exception{
_m_anulailiquido = _value;
return "";
}
public String  _setcolunapvp(boolean _value) throws Exception{
_m_colunapvp = _value;
return "";
}
public String  _setcustosextra(double _value) throws Exception{
_m_custosextra = _value;
return "";
}
public String  _setdecimais(int _value) throws Exception{
_m_ndec = _value;
return "";
}
public String  _setdescontosiva(boolean _value) throws Exception{
_m_descontosiva = _value;
return "";
}
public String  _setdescontosold(boolean _value) throws Exception{
_m_descontosold = _value;
return "";
}
/**
 * Overwrites one computed discount; the next calculation recomputes every entry.
 */
public String  _setdesctotal(int _indice,double _value) throws Exception{
_m_desctotal[_indice] = _value;
return "";
}
public String  _setiliquido(double _value) throws Exception{
_m_iliquido = _value;
return "";
}
public String  _setiva(double _value) throws Exception{
_m_iva = _value;
return "";
}
public String  _setivatotal(double _value) throws Exception{
_m_ivatotal = _value;
return "";
}
public String  _setliquido(double _value) throws Exception{
_m_liquido = _value;
return "";
}
public String  _setmoeda(int _value) throws Exception{
_m_moeda = _value;
return "";
}
public String  _setpvp(double _value) throws Exception{
_m_pvp = _value;
return "";
}
public String  _setpvptaxa(double _value) throws Exception{
_m_pvptaxa = _value;
return "";
}
public String  _setqttaxa(double _value) throws Exception{
_m_qttaxa = _value;
return "";
}
public String  _setquant(double _value) throws Exception{
_m_quant = _value;
return "";
}
public String  _settaxasincluidas(boolean _value) throws Exception{
_m_taxasincluidas = _value;
return "";
}
/**
 * Valid indexes are 0 to 4; the value is a percentage, e.g. 10 for 10%.
 */
public String  _settxde(int _indice,double _value) throws Exception{
_m_txde[_indice] = _value;
return "";
}
public String  _setusots(boolean _value) throws Exception{
_m_usots = _value;
return "";
}
public String  _setvald1(double _value) throws Exception{
_m_vald1 = _value;
return "";
}
public String  _setvald2(double _value) throws Exception{
_m_vald2 = _value;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and reports no sub found; the class's subs run through the method table
// loaded in innerInitialize.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
