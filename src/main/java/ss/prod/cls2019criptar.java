/*
 * Encrypts and decrypts text with AES in a B4A class. _doencrypta and _dodescrypta both run
 * _executar, which leaves its outcome in four fields that callers read afterwards through _texto,
 * _cripta, _valido and _msgerro. Each run overwrites that shared state, so calls on one instance
 * must go one at a time. _codigoseguranca and _gerarcodigo2020 turn a SHA-256 digest into short
 * display codes.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.HashMap;

public class cls2019criptar extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so only the first instance loads the sub table and every later instance reuses it.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * The BA is created only once per instance. Every call then resets the fields through
     * class_globals, which is invoked by reflection in shell mode and raised as an event
     * otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.cls2019criptar");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ss.prod.cls2019criptar.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _m_texto = "";
public String _m_cripta = "";
public String _m_msgerro = "";
public boolean _m_valido = false;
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
public String  _class_globals() throws Exception{
_m_texto = "";
_m_cripta = "";
_m_msgerro = "";
_m_valido = false;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * AES (CBC, PKCS5) with the key and IV taken from the SHA-256 of the key text, so the same text and
 * key always give the same cipher text, written in hex. _texto and _cripta then hold it.
 */
public boolean  _doencrypta(String _stexto,String _schave) throws Exception{
return _executar(javax.crypto.Cipher.ENCRYPT_MODE,_stexto,_schave);
}
/**
 * Reverses _doencrypta with the same key. _texto then holds the plain text; a wrong key fails.
 */
public boolean  _dodescrypta(String _scripta,String _schave) throws Exception{
return _executar(javax.crypto.Cipher.DECRYPT_MODE,_scripta,_schave);
}
public boolean  _executar(int _modo,String _sentrada,String _schave) throws Exception{
// State is cleared first, so a failure leaves _texto empty and _valido false. _m_cripta is not
// cleared here and keeps its previous value when encryption fails.
_m_valido = false;
_m_msgerro = "";
_m_texto = "";
try {
// The 32-byte digest is split: bytes 0 to 15 become the AES-128 key and bytes 16 to 31 the IV, so
// the same key text rebuilds the same pair for decryption.
byte[] _h = _resumo(_schave);
javax.crypto.Cipher _c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
_c.init(_modo,new javax.crypto.spec.SecretKeySpec(_h,0,16,"AES"),new javax.crypto.spec.IvParameterSpec(_h,16,16));
if (_modo==javax.crypto.Cipher.ENCRYPT_MODE) { 
// With PKCS5 padding, a 5-byte UTF-8 input fills one 16-byte block, which gives 32 hex characters.
_m_cripta = _hex(_c.doFinal(_sentrada.getBytes("UTF-8")));
_m_texto = _m_cripta;
 }else {
_m_cripta = _sentrada;
_m_texto = new String(_c.doFinal(_unhex(_sentrada)),"UTF-8");
 };
_m_valido = true;
} catch (Exception e) {
// Any exception is recorded as text and the method returns false instead of throwing. This covers
// a null input, bad hex and a decryption failure.
_m_msgerro = e.toString();
};
return _m_valido;
}
public String  _texto() throws Exception{
return _m_texto;
}
public String  _cripta() throws Exception{
return _m_cripta;
}
/**
 * A short code of the last cipher text, in the form NNN-NNNNNN.
 */
public String  _codigoseguranca() throws Exception{
byte[] _h = _resumo(_m_cripta);
// The first four digest bytes form an unsigned number from 0 to 4294967295, which is reduced below
// one billion. For example, bytes 00 00 04 D2 give 1234, padded to 000001234 and shown as
// 000-001234.
long _n = ((_h[0] & 0xffL) << 24 | (_h[1] & 0xffL) << 16 | (_h[2] & 0xffL) << 8 | (_h[3] & 0xffL)) % 1000000000L;
String _s = String.format("%09d",_n);
return _s.substring(0,3)+"-"+_s.substring(3);
}
/**
 * The key made from a code: five groups of four hex digits of its SHA-256.
 */
public String  _gerarcodigo2020(String _scodigo) throws Exception{
// Only the first 20 of the 64 uppercase hex digits are used, giving the form
// XXXX-XXXX-XXXX-XXXX-XXXX.
String _h = _hex(_resumo(_scodigo));
return _h.substring(0,4)+"-"+_h.substring(4,8)+"-"+_h.substring(8,12)+"-"+_h.substring(12,16)+"-"+_h.substring(16,20);
}
public boolean  _valido() throws Exception{
return _m_valido;
}
public String  _msgerro() throws Exception{
return _m_msgerro;
}
public byte[]  _resumo(String _stexto) throws Exception{
return MessageDigest.getInstance("SHA-256").digest(_stexto.getBytes("UTF-8"));
}
public String  _hex(byte[] _b) throws Exception{
StringBuilder _sb = new StringBuilder();
for (byte _x : _b) _sb.append(String.format("%02X",_x));
return _sb.toString();
}
public byte[]  _unhex(String _s) throws Exception{
// Each byte comes from two characters, so an odd trailing character is ignored. A non-hex pair
// throws NumberFormatException, which _executar catches.
byte[] _b = new byte[_s.length()/2];
for (int _i = 0; _i < _b.length; _i++) _b[_i] = (byte) Integer.parseInt(_s.substring(2*_i,2*_i+2),16);
return _b;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender but resolves no sub, so every delegated call reports SubNotFound.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
