/*
 * Keeps the app's currency state: which of three currency codes is the base, the previous and the
 * current one, plus per-currency decimal counts and conversion rates. _initialize must run first;
 * it builds the BA context, stores the SQL connection and loads decimals and the base currency
 * from starter's configuration. _carregainfo moves the current selection into the old fields and
 * loads the new rate from the Moeda table. The conversor methods read those shared fields to move
 * amounts between old, base, current and dual currencies. Each conversor swaps in a chosen decimal
 * format while it works and puts the previous counts back before returning.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clsmoeda extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static and shared by every instance; it is filled by loadHtSubs only on the first
     * initialization, while htSubs is still null, and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is built only once per instance, but the class_globals step below runs on every call,
        // so each re-initialization resets all fields.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clsmoeda");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches end up running _class_globals: by reflection in shell mode, otherwise
        // through the "class_globals" event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ss.prod.clsmoeda.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The three currency codes are instance fields set to 1, 2 and 3 in _class_globals; the conversors
 * compare against these fields, not against literals.
 */
public int _m_escudos = 0;
public int _m_euros = 0;
public int _m_outra = 0;
public double _taxa_euro = 0;
public anywheresoftware.b4j.objects.SQL _m_sql = null;
public int _m_moedabase = 0;
/**
 * Previous currency, written by _carregainfo before it changes the current one; only
 * _conversormoeda reads it to undo the old conversion.
 */
public int _m_oldmoeda = 0;
public int _m_moedaactual = 0;
/**
 * Changed only through _setmoedadupla; when true, _carregainfo treats a euro selection with an id
 * as a lookup of the dual rate.
 */
public boolean _m_moedadupla = false;
public long _m_idmoedaactual = 0L;
public long _m_idmoedadupla = 0L;
public long _m_idoldmoeda = 0L;
/**
 * Rate of the current currency against the escudo code; 1 whenever the current code is not the
 * "outra" code, no row is found, the lookup fails or the stored rate is zero.
 */
public double _m_taxaconvactualesc = 0;
public double _m_taxaconvactualeuro = 0;
public double _m_oldtaxaconveuro = 0;
public double _m_oldtaxaconvesc = 0;
/**
 * Dual rate loaded by _carregainfo; _conversordupmoeda divides by it, and its starting value of 0
 * there means no division.
 */
public double _m_taxaconvoutraeuro = 0;
/**
 * Rounding decimals per currency; _class_initialize loads the "vendas" formats, and the conversors
 * only replace them for the length of one call.
 */
public int _m_ndecbase = 0;
public int _m_ndeceuro = 0;
public int _m_ndecesc = 0;
public int _m_ndecoutra = 0;
public String _m_siglamoeda = "";
public b4a.example.dateutils _dateutils = null;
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
 * Selects a currency and loads its rates. For example, non-dual with _moeda = 1 returns early with
 * both current rates at 1 and no query. With dual mode on, _moeda = 2 and id 5, the current rates
 * become 1 and the current id 0, while row 5's TxConvEuro goes to _m_taxaconvoutraeuro and 5 to
 * _m_idmoedadupla.
 */
public String  _carregainfo(int _moeda,long _aidmoeda) throws Exception{
boolean _txcomp = false;
String _sql1 = "";
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _c = null;
// in dual-currency mode a euro selection with an id loads the rate of the other currency
if (_m_moedadupla==anywheresoftware.b4a.keywords.Common.True && _moeda==_m_euros && _aidmoeda>0) { 
_txcomp = anywheresoftware.b4a.keywords.Common.True;
 };
// The snapshot happens before any early return, so every call shifts the current state into the
// old fields; two calls in a row leave the first selection's values lost from the old fields.
_m_oldmoeda = _m_moedaactual;
_m_oldtaxaconvesc = _m_taxaconvactualesc;
_m_oldtaxaconveuro = _m_taxaconvactualeuro;
_m_idoldmoeda = _m_idmoedaactual;
_m_moedaactual = _moeda;
// Escudos or euros without the dual case need no lookup, because their rates are fixed at 1 here.
if (_moeda!=_m_outra && _txcomp==anywheresoftware.b4a.keywords.Common.False) { 
_m_idmoedaactual = (long) (0);
_m_taxaconvactualesc = 1;
_m_taxaconvactualeuro = 1;
return "";
 };
if (_txcomp==anywheresoftware.b4a.keywords.Common.True) { 
_m_idmoedaactual = (long) (0);
_m_taxaconvactualesc = 1;
_m_taxaconvactualeuro = 1;
 }else {
_m_idmoedaactual = _aidmoeda;
 };
_c = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
// The id is concatenated into the SQL text; an id with no matching row falls into the reset branch
// below.
_sql1 = "SELECT TxConvEsc, TxConvEuro, CodMoeda FROM Moeda WHERE IdMoeda = " + BA.NumberToString(_aidmoeda);
_c = _m_sql.ExecQuery(_sql1);
try { 
if (_c.NextRow()) { 
if (_txcomp==anywheresoftware.b4a.keywords.Common.False) { 
_m_taxaconvactualesc = rot._nzdbl(getActivityBA(),_c.GetString("TxConvEsc"));
// A zero rate becomes 1, so later multiplications never zero an amount and later divisions never
// divide by zero.
if (_m_taxaconvactualesc==0) { 
_m_taxaconvactualesc = 1;};
_m_taxaconvactualeuro = rot._nzdbl(getActivityBA(),_c.GetString("TxConvEuro"));
if (_m_taxaconvactualeuro==0) { 
_m_taxaconvactualeuro = 1;};
_m_siglamoeda = rot._nzstr(getActivityBA(),_c.GetString("CodMoeda")).trim();
 }else {
_m_idmoedadupla = _aidmoeda;
_m_taxaconvoutraeuro = rot._nzdbl(getActivityBA(),_c.GetString("TxConvEuro"));
if (_m_taxaconvoutraeuro==0) { 
_m_taxaconvoutraeuro = 1;};
 };
 }else {
if (_txcomp==anywheresoftware.b4a.keywords.Common.False) { 
_m_taxaconvactualesc = 1;
_m_taxaconvactualeuro = 1;
_m_siglamoeda = "";
_m_idmoedaactual = (long) (0);
 }else {
_m_idmoedadupla = (long) (0);
_m_taxaconvoutraeuro = 1;
 };
 };
 } 
       catch (Exception e) {
			// The exception is stored via setLastException and not rethrown; the same defaults as
			// the no-row case are applied instead.
			ba.setLastException(e);
if (_txcomp==anywheresoftware.b4a.keywords.Common.False) { 
_m_taxaconvactualesc = 1;
_m_taxaconvactualeuro = 1;
_m_siglamoeda = "";
_m_idmoedaactual = (long) (0);
 }else {
_m_idmoedadupla = (long) (0);
_m_taxaconvoutraeuro = 1;
 };
 };
// Runs after both the success path and a caught exception.
_c.Close();
return "";
}
/**
 * Resets every field to its default and defines the currency codes; it runs from innerInitialize
 * on each initialization.
 */
public String  _class_globals() throws Exception{
_m_escudos = (int) (1);
_m_euros = (int) (2);
_m_outra = (int) (3);
// fixed escudo/euro conversion rate
_taxa_euro = 200.482;
// This fresh SQL object is replaced by the connection passed to _initialize right afterwards.
_m_sql = new anywheresoftware.b4j.objects.SQL();
_m_moedabase = (int) (0);
_m_oldmoeda = (int) (0);
_m_moedaactual = (int) (0);
_m_moedadupla = false;
_m_idmoedaactual = 0L;
_m_idmoedadupla = 0L;
_m_idoldmoeda = 0L;
_m_taxaconvactualesc = 0;
_m_taxaconvactualeuro = 0;
_m_oldtaxaconveuro = 0;
_m_oldtaxaconvesc = 0;
_m_taxaconvoutraeuro = 0;
_m_ndecbase = (int) (0);
_m_ndeceuro = (int) (0);
_m_ndecesc = (int) (0);
_m_ndecoutra = (int) (0);
_m_siglamoeda = "";
return "";
}
/**
 * Needs starter._myconfiguracao and starter._appdados to be ready; base, old and current all start
 * as MoedaBase, so a first conversion changes nothing until _carregainfo selects another currency.
 */
public String  _class_initialize() throws Exception{
_m_ndecbase = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._vendasformato);
_m_ndecesc = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._vendasescudos);
_m_ndeceuro = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._vendaseuros);
_m_ndecoutra = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._vendasoutras);
_m_moedabase = starter._appdados.MoedaBase;
_m_oldmoeda = starter._appdados.MoedaBase;
_m_moedaactual = starter._appdados.MoedaBase;
_m_taxaconvactualesc = 1;
_m_taxaconvactualeuro = 1;
_m_idoldmoeda = (long) (0);
_m_siglamoeda = "";
_m_moedadupla = false;
_m_idmoedadupla = (long) (0);
_m_taxaconvoutraeuro = 0;
return "";
}
/**
 * Converts an amount from the current currency into the base currency, rounded to the base
 * decimals. Example: base 2, current 3, _m_taxaconvactualeuro 0.5 and valor 10 gives 10 * 0.5 =
 * 5.0 at the base decimals.
 */
public double  _conversorbase(double _valor,int _deccorrente) throws Exception{
int _decbaseorig = 0;
int _decescorig = 0;
int _deceuroorig = 0;
int _decoutraorig = 0;
// decimal settings are saved here and restored before returning
_decbaseorig = _m_ndecbase;
_decescorig = _m_ndecesc;
_deceuroorig = _m_ndeceuro;
_decoutraorig = _m_ndecoutra;
// 0 keeps the current decimals, 1 uses the PVP format, anything else the final price format
switch (BA.switchObjectToInt(_deccorrente,(int) (0),(int) (1))) {
case 0: {
 break; }
case 1: {
_m_ndecbase = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._pvpformato);
_m_ndecesc = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._pvpescudos);
_m_ndeceuro = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._pvpeuros);
_m_ndecoutra = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._pvpoutras);
 break; }
default: {
_m_ndecbase = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._prfinformato);
_m_ndecesc = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._prfinescudos);
_m_ndeceuro = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._prfineuros);
_m_ndecoutra = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._prfinoutras);
 break; }
}
;
// When current equals base the amount is returned unchanged and unrounded.
if (_m_moedaactual==_m_moedabase) { 
 }else {
switch (BA.switchObjectToInt(_m_moedabase,_m_escudos,_m_euros)) {
case 0: {
switch (BA.switchObjectToInt(_m_moedaactual,_m_euros,_m_outra)) {
case 0: {
// Base escudos, current euros: multiply by the fixed rate.
_valor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor)*_taxa_euro,_m_ndecbase);
 break; }
case 1: {
_valor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor)*_m_taxaconvactualesc,_m_ndecbase);
 break; }
// Pairs not listed here, and any base other than codes 1 or 2, make the result 0.
default: {
_valor = 0;
 break; }
}
;
 break; }
case 1: {
switch (BA.switchObjectToInt(_m_moedaactual,_m_escudos,_m_outra)) {
case 0: {
_valor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor)/_taxa_euro,_m_ndecbase);
 break; }
case 1: {
_valor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor)*_m_taxaconvactualeuro,_m_ndecbase);
 break; }
default: {
_valor = 0;
 break; }
}
;
 break; }
default: {
_valor = 0;
 break; }
}
;
 };
// Restores the caller's decimal counts saved at the start of the method.
_m_ndecbase = _decbaseorig;
_m_ndecesc = _decescorig;
_m_ndeceuro = _deceuroorig;
_m_ndecoutra = _decoutraorig;
return _valor;
}
/**
 * Keeps the decimal counts already set.
 */
public double  _conversorbasedefault(double _valor) throws Exception{
return _conversorbase(_valor,(int) (0));
}
/**
 * Turns an amount into the base currency for dual mode: only when current and base are both euros
 * is it divided by _m_taxaconvoutraeuro. Example: 12 with rate 1.2 and 2 decimals gives 10.0; with
 * rate 0 it is just rounded. In every other case the rounded input is returned.
 */
public double  _conversordupmoeda(double _valor,int _deccorrente) throws Exception{
int _decbaseorig = 0;
int _decescorig = 0;
int _deceuroorig = 0;
int _decoutraorig = 0;
double _nvalor = 0;
double _valorbase = 0;
// decimal settings are saved here and restored before returning
_decbaseorig = _m_ndecbase;
_decescorig = _m_ndecesc;
_deceuroorig = _m_ndeceuro;
_decoutraorig = _m_ndecoutra;
// 0 keeps the current decimals, 1 uses the PVP format, anything else the final price format
switch (BA.switchObjectToInt(_deccorrente,(int) (0),(int) (1))) {
case 0: {
 break; }
case 1: {
_m_ndecbase = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._pvpformato);
_m_ndecesc = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._pvpescudos);
_m_ndeceuro = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._pvpeuros);
_m_ndecoutra = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._pvpoutras);
 break; }
default: {
_m_ndecbase = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._prfinformato);
_m_ndecesc = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._prfinescudos);
_m_ndeceuro = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._prfineuros);
_m_ndecoutra = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._prfinoutras);
 break; }
}
;
_nvalor = 0;
_valorbase = 0;
// _nvalor is the input rounded to the base decimals, returned as-is outside the euro/euro case.
_nvalor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor),_m_ndecbase);
if (_m_moedaactual==_m_euros && _m_moedabase==_m_euros) { 
if (_m_taxaconvoutraeuro==0) { 
_valorbase = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor)*1,_m_ndecbase);
 }else {
_valorbase = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor)/_m_taxaconvoutraeuro,_m_ndecbase);
 };
 }else {
_valorbase = _nvalor;
 };
_m_ndecbase = _decbaseorig;
_m_ndecesc = _decescorig;
_m_ndeceuro = _deceuroorig;
_m_ndecoutra = _decoutraorig;
return _valorbase;
}
public double  _conversordupmoedadefault(double _valor) throws Exception{
return _conversordupmoeda(_valor,(int) (0));
}
/**
 * Two steps: the value is first turned from the old currency into the base using the old rates,
 * then from the base into the current currency. Example: base 2, old 3 with old euro rate 0.5,
 * current 2 and valor 10: step one gives 5.0, step two rounds it to the euro decimals and returns
 * 5.0.
 */
public double  _conversormoeda(double _valor,int _deccorrente) throws Exception{
int _decbaseorig = 0;
int _decescorig = 0;
int _deceuroorig = 0;
int _decoutraorig = 0;
double _nvalor = 0;
// decimal settings are saved here and restored before returning
_decbaseorig = _m_ndecbase;
_decescorig = _m_ndecesc;
_deceuroorig = _m_ndeceuro;
_decoutraorig = _m_ndecoutra;
// 0 keeps the current decimals, 1 uses the PVP format, anything else the sales format
switch (BA.switchObjectToInt(_deccorrente,(int) (0),(int) (1))) {
case 0: {
 break; }
case 1: {
_m_ndecbase = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._pvpformato);
_m_ndecesc = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._pvpescudos);
_m_ndeceuro = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._pvpeuros);
_m_ndecoutra = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._pvpoutras);
 break; }
default: {
_m_ndecbase = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._vendasformato);
_m_ndecesc = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._vendasescudos);
_m_ndeceuro = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._vendaseuros);
_m_ndecoutra = rot._ncasasdecimais(getActivityBA(),starter._myconfiguracao._vendasoutras);
 break; }
}
;
_nvalor = 0;
// Preset to the rounded input; it is returned unchanged if the current code matches none of the
// three cases below, or if it is "outra" with a base other than 1 or 2.
_nvalor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor),_m_ndecbase);
// first bring the value from the previous currency back to the base currency
if (_m_oldmoeda!=_m_moedabase) { 
switch (BA.switchObjectToInt(_m_moedabase,_m_escudos,_m_euros)) {
case 0: {
switch (BA.switchObjectToInt(_m_oldmoeda,_m_euros,_m_outra)) {
case 0: {
_valor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor)*_taxa_euro,_m_ndecbase);
 break; }
case 1: {
_valor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor)*_m_oldtaxaconvesc,_m_ndecbase);
 break; }
default: {
_valor = 0;
 break; }
}
;
 break; }
case 1: {
switch (BA.switchObjectToInt(_m_oldmoeda,_m_escudos,_m_outra)) {
case 0: {
_valor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor)/_taxa_euro,_m_ndecbase);
 break; }
case 1: {
_valor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor)*_m_oldtaxaconveuro,_m_ndecbase);
 break; }
default: {
_valor = 0;
 break; }
}
;
 break; }
default: {
_valor = 0;
 break; }
}
;
 };
// then convert from the base currency to the current one
switch (BA.switchObjectToInt(_m_moedaactual,_m_escudos,_m_euros,_m_outra)) {
case 0: {
if (_m_moedabase!=_m_escudos) { 
_nvalor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor)*_taxa_euro,_m_ndecesc);
 }else {
_nvalor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor),_m_ndecesc);
 };
 break; }
case 1: {
if (_m_moedabase!=_m_euros) { 
_nvalor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor)/_taxa_euro,_m_ndeceuro);
 }else {
_nvalor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor),_m_ndeceuro);
 };
 break; }
case 2: {
switch (BA.switchObjectToInt(_m_moedabase,_m_escudos,_m_euros)) {
case 0: {
// A zero rate skips the division and only rounds.
if (_m_taxaconvactualesc!=0) { 
_nvalor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor)/_m_taxaconvactualesc,_m_ndecoutra);
 }else {
_nvalor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor),_m_ndecoutra);
 };
 break; }
case 1: {
if (_m_taxaconvactualeuro!=0) { 
_nvalor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor)/_m_taxaconvactualeuro,_m_ndecoutra);
 }else {
_nvalor = anywheresoftware.b4a.keywords.Common.Round2(rot._nzdbl(getActivityBA(),_valor),_m_ndecoutra);
 };
 break; }
}
;
 break; }
}
;
_m_ndecbase = _decbaseorig;
_m_ndecesc = _decescorig;
_m_ndeceuro = _deceuroorig;
_m_ndecoutra = _decoutraorig;
return _nvalor;
}
/**
 * Keeps the decimal counts already set.
 */
public double  _conversormoedadefault(double _valor) throws Exception{
return _conversormoeda(_valor,(int) (0));
}
/**
 * Getters return the shared fields as they stand, with no checks.
 */
public long  _getidmoedaactual() throws Exception{
return _m_idmoedaactual;
}
public long  _getidmoedadupla() throws Exception{
return _m_idmoedadupla;
}
public long  _getidoldmoeda() throws Exception{
return _m_idoldmoeda;
}
public int  _getmoedaactual() throws Exception{
return _m_moedaactual;
}
public int  _getmoedabase() throws Exception{
return _m_moedabase;
}
public boolean  _getmoedadupla() throws Exception{
return _m_moedadupla;
}
public int  _getndecbase() throws Exception{
return _m_ndecbase;
}
public int  _getndecesc() throws Exception{
return _m_ndecesc;
}
public int  _getndeceuro() throws Exception{
return _m_ndeceuro;
}
public int  _getndecoutra() throws Exception{
return _m_ndecoutra;
}
public int  _getoldmoeda() throws Exception{
return _m_oldmoeda;
}
public double  _getoldtaxaconvesc() throws Exception{
return _m_oldtaxaconvesc;
}
public double  _getoldtaxaconveuro() throws Exception{
return _m_oldtaxaconveuro;
}
public String  _getsiglamoeda() throws Exception{
return _m_siglamoeda;
}
public double  _gettaxaconvactualesc() throws Exception{
return _m_taxaconvactualesc;
}
public double  _gettaxaconvactualeuro() throws Exception{
return _m_taxaconvactualeuro;
}
public double  _gettaxaconvoutraeuro() throws Exception{
return _m_taxaconvoutraeuro;
}
/**
 * The order matters: innerInitialize resets every field and creates a new SQL object, so the
 * connection must be stored after it, and _class_initialize then loads the configured defaults.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4j.objects.SQL _asql) throws Exception{
innerInitialize(_ba);
_m_sql = _asql;
_class_initialize();
return "";
}
/**
 * Setters write the fields with no validation; unlike _carregainfo, _setmoedaactual does not shift
 * the current values into the old fields.
 */
public String  _setidmoedaactual(long _aidmoedaactual) throws Exception{
_m_idmoedaactual = _aidmoedaactual;
return "";
}
public String  _setidoldmoeda(long _aidoldmoeda) throws Exception{
_m_idoldmoeda = _aidoldmoeda;
return "";
}
public String  _setmoedaactual(int _moeda) throws Exception{
_m_moedaactual = _moeda;
return "";
}
public String  _setmoedabase(int _moeda) throws Exception{
_m_moedabase = _moeda;
return "";
}
public String  _setmoedadupla(boolean _moedadupla) throws Exception{
_m_moedadupla = _moedadupla;
return "";
}
public String  _setndecbase(int _decimais) throws Exception{
_m_ndecbase = _decimais;
return "";
}
public String  _setndecesc(int _decimais) throws Exception{
_m_ndecesc = _decimais;
return "";
}
public String  _setndeceuro(int _decimais) throws Exception{
_m_ndeceuro = _decimais;
return "";
}
public String  _setndecoutra(int _decimais) throws Exception{
_m_ndecoutra = _decimais;
return "";
}
public String  _setoldmoeda(int _moeda) throws Exception{
_m_oldmoeda = _moeda;
return "";
}
public String  _setoldtaxaconvesc(double _oldtaxaconvesc) throws Exception{
_m_oldtaxaconvesc = _oldtaxaconvesc;
return "";
}
public String  _setoldtaxaconveuro(double _oldtaxaconveuro) throws Exception{
_m_oldtaxaconveuro = _oldtaxaconveuro;
return "";
}
public String  _setsiglamoeda(String _siglamoeda) throws Exception{
_m_siglamoeda = _siglamoeda;
return "";
}
public String  _settaxaconvactualesc(double _taxaconvactualesc) throws Exception{
_m_taxaconvactualesc = _taxaconvactualesc;
return "";
}
public String  _settaxaconvactualeuro(double _taxaconvactualeuro) throws Exception{
_m_taxaconvactualeuro = _taxaconvactualeuro;
return "";
}
public String  _settaxaconvoutraeuro(double _taxaconvoutraeuro) throws Exception{
_m_taxaconvoutraeuro = _taxaconvoutraeuro;
return "";
}
/**
 * Stores the sender in BA.senderHolder and returns SubNotFound for every sub name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
