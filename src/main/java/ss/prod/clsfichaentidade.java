/*
 * Holds one entity record as public text, id, flag and discount fields that callers read and write
 * directly. _initialize builds the BA runtime through innerInitialize and then resets every field
 * to empty, zero or false through _clear. _class_globals sets the same defaults, and callSub
 * exposes no subs.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsfichaentidade extends B4AClass.ImplB4AClass implements BA.SubDelegator
{
	/**
	 * Sub table shared by every instance: the first instance to initialize loads it by reflection,
	 * and later instances reuse it when they build their BA.
	 */
	private static HashMap<String, Method> htSubs;
	public anywheresoftware.b4a.keywords.Common __c = null;
	public String _codentidade = "";
	public long _identidade = 0L;
	public long _idvendedor = 0L;
	public String _nomeentidade = "";
	public String _moraentidade = "";
	public String _locaentidade = "";
	public String _cpostalentidade = "";
	public String _emailentidade = "";
	public String _nctrentidade = "";
	public String _teleentidade = "";
	public String _obs1entidade = "";
	public String _codigopais = "";
	public long _ccusto = 0L;
	public boolean _agravamento = false;
	public long _tipoclienteid = 0L;

	public boolean _usadescontosclasse;
	public int _classedescontoclasse;
	public double _descontobaseclasse;
	public double _desconto2baseclasse;
	public int _classedescontocliente;

	public b4a.example.dateutils _dateutils = null;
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
	 * Creates the BA only once per instance. It then runs class_globals by a reflective call in
	 * shell mode, or as a raised event otherwise.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "ss.prod.clsfichaentidade");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", clsfichaentidade.class).invoke(this, new Object[] {null});
		} else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}
	
	public String _class_globals() throws Exception {
		_codentidade = "";
		_identidade = 0L;
		_idvendedor = 0L;
		_nomeentidade = "";
		_moraentidade = "";
		_locaentidade = "";
		_cpostalentidade = "";
		_emailentidade = "";
		_nctrentidade = "";
		_teleentidade = "";
		_obs1entidade = "";
		_codigopais = "";
		_ccusto = 0L;
		_agravamento = false;
		_tipoclienteid = 0L;
		
		_usadescontosclasse = false;
		_classedescontoclasse = 0;
		_descontobaseclasse = 0d;
		_desconto2baseclasse = 0d;
		_classedescontocliente = 0;

		return "";
	}
	/**
	 * Resets the same fields to the same defaults as _class_globals, so one instance can be reused
	 * for another record. Keep both lists in step when a field is added.
	 */
	public String _clear() throws Exception {
		_codentidade = "";
		_identidade = 0L;
		_idvendedor = 0L;
		_nomeentidade = "";
		_moraentidade = "";
		_locaentidade = "";
		_cpostalentidade = "";
		_emailentidade = "";
		_nctrentidade = "";
		_teleentidade = "";
		_obs1entidade = "";
		_codigopais = "";
		_ccusto = 0L;
		_agravamento = false;
		_tipoclienteid = 0L;
		
		_usadescontosclasse = false;
		_classedescontoclasse = 0;
		_descontobaseclasse = 0d;
		_desconto2baseclasse = 0d;
		_classedescontocliente = 0;

		return "";
	}
	/**
	 * Must run before the fields are used. The _clear call repeats the defaults after
	 * class_globals has run.
	 */
	public String _initialize(final anywheresoftware.b4a.BA ba) throws Exception {
		innerInitialize(ba);
		_clear();
		return "";
	}
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
		}
}
