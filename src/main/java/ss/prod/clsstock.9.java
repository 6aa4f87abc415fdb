package ss.prod;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4j.objects.SQL;

public class clsstock extends B4AClass.ImplB4AClass implements BA.SubDelegator{

public SQL _objsql = null;
public String _m_msgerro = "";
public boolean _m_actexi = false;
public boolean _m_actqt = false;
public boolean _m_actvalor = false;
public long _m_armazemid = 0L;
public String _m_data = "";
public long _m_docactual = 0L;
public long _m_entidade = 0L;
public boolean _m_fazmovarmazem = false;
public boolean _m_fazproc = false;
public long _m_linactual = 0L;
public long _m_loteid = 0L;
public int _m_oplotes = 0;
public int _m_operacaocomposto = 0;
public double _m_preco = 0;
public long _m_produto = 0L;
public long _m_produtopai = 0L;
public int _m_tipoentidade = 0;
public double _m_valorliq = 0;
public double _m_qt = 0;
public int _opstockactual = 0;
public int _enumopstcompra = 0;
public int _enumopstentradainterna = 0;
public int _enumopstdevolucaofornecedor = 0;
public int _enumopstvenda = 0;
public int _enumopstsaidainterna = 0;
public int _enumopstdevolucaocliente = 0;
public int _enumopstarmazem = 0;
public boolean  _insereregistoprodutoarmazemlote() throws Exception{
try {
		// A warehouse movement is flagged only when there is a warehouse or a positive lot
		// operation; otherwise nothing is written and the method still returns true.
		if ((_m_armazemid <= 0  && _m_oplotes <= 0)){
			_m_fazmovarmazem =false;
		}
		else{
			_m_fazmovarmazem = true;
			// The UPDATE changes nothing and only tests whether the lot, product and warehouse row
			// exists; an affected-row count of zero means the row is missing and must be inserted.
			_objsql.ExecNonQuery2("UPDATE ArmazemLote  SET ControloUser = ControloUser  WHERE IdLote = ? AND IdProduto = ? AND IdArmazem = ?",Common.ArrayToList(new Object[]{_m_loteid,_m_produto,_m_armazemid}));
			if (_sqlrowcount()==0){
			//Registo e ControloData usam a mesma data
			String _agora = rot._cvdatatextosql(getActivityBA(),DateTime.getNow());
			String _instrdet = "INSERT INTO ArmazemLote  (IdLote, IdProduto, IdArmazem, Registo, ControloData, ControloUser) " +
										" VALUES " +
										"(?, ?, ?, "+_agora+", "+_agora+", " +rot._cvtextosql(getActivityBA(),"SYS")+")";
				_objsql.ExecNonQuery2(_instrdet,Common.ArrayToList(new Object[]{_m_loteid,_m_produto,_m_armazemid}));
			}
		}
		return true;
	} 
	catch (Exception e12) {
		ba.setLastException(e12);
		// Failures return false and log the local error code instead of rethrowing.
		this._registalocalerro((int) (6005));
		return false;
	}
}
public boolean  _inserirmovqtvalor() throws Exception{
clsregistomov _m_mov = new clsregistomov();
try {
		_m_mov._initialize(ba);
		_m_mov._opcomposto = _m_operacaocomposto ;
		_m_mov._produtopai = _m_produtopai ;
		_m_mov._qtinmov = 0;
		_m_mov._qtoutmov = 0;
		_m_mov._valinmov = 0;
		_m_mov._valoutmov = 0;
		_m_mov._pvpmov  = 0;
		_m_mov._controlouser = rot._cvtextosql(getActivityBA(),starter._appuser.Codigo);
		_m_mov._controlodata = rot._cvdatatextosql(getActivityBA(),DateTime.getNow());
		_m_mov._registo = rot._cvdatatextosql(getActivityBA(),DateTime.getNow());
		_m_mov._idproduto = _m_produto ;
		_m_mov._tipoentmov = _m_tipoentidade ;
		_m_mov._identidade = _m_entidade ;
		_m_mov._datamov = rot._cvtextosql(getActivityBA(),_m_data);
		_m_mov._tipoopstock = _opstockactual ;
		_m_mov._custovendasmov =  0;
		_m_mov._intctbmov = 0;
		_m_mov._iddocqtmov = 0;
		_m_mov._iddocvalormov = 0;
		_m_mov._idlindocqtmov = 0;
		_m_mov._idlindocvalormov = 0;
		_m_mov._idarmazem = 0;
		_m_mov._loteid = _m_loteid ;
		if (_m_armazemid > 0)
		{_m_mov._idarmazem = _m_armazemid;}
		// The case numbers follow the order of the arguments here, not the field order: purchase
		// 0, internal entry 1, sale 2, internal exit 3, customer return 4, supplier return 5,
		// warehouse 6. Reordering the arguments remaps every case.
		switch (BA.switchObjectToInt(_opstockactual,_enumopstcompra,_enumopstentradainterna,_enumopstvenda,_enumopstsaidainterna,_enumopstdevolucaocliente,_enumopstdevolucaofornecedor,_enumopstarmazem)) {
					//Compra
			case 0: 
			//Entrada Interna
			case 1: 
				if(_m_actqt ){
				_m_mov._qtinmov = _m_qt ;
				_m_mov._iddocqtmov = _m_docactual ;
				_m_mov._idlindocqtmov = _m_linactual ;}
				if (_m_actvalor ){
				_m_mov._valinmov = _m_valorliq ;
				_m_mov._iddocvalormov = _m_docactual ;
				_m_mov._idlindocvalormov = _m_linactual ;}
				// The price is copied only when both quantity and value are being updated.
				if(_m_actqt && _m_actvalor){
				_m_mov._pvpmov = _m_preco ;}
				if(_m_actexi){
				_m_mov._tipoopstock = 0 ;}
				break;
			//Venda
			case 2: 
				if(_m_actqt){
				_m_mov._qtoutmov = _m_qt ;
				_m_mov._iddocqtmov = _m_docactual ;
				_m_mov._idlindocqtmov = _m_linactual ;
				_m_mov._custovendasmov = _valorcustovenda() ;}
				if(_m_actvalor ){
				_m_mov._valoutmov = _m_valorliq ;
				_m_mov._iddocvalormov = _m_docactual ;
				_m_mov._idlindocvalormov = _m_linactual ;}
				if(_m_actqt && _m_actvalor ){
				_m_mov._pvpmov = _m_preco ;}
	
				break;
			//Saida Interna
			case 3: 
				// With the existence flag set, an internal exit is stored as a negative inbound
				// movement, so a quantity of 5 becomes an inbound quantity of -5.
				if (_m_actexi) {
					if(_m_actqt ){
					_m_mov._qtinmov = (_m_qt * -1) ;
					_m_mov._iddocqtmov = _m_docactual ;
					_m_mov._idlindocqtmov = _m_linactual ;}
					if(_m_actvalor ){
					_m_mov._valinmov = (_m_valorliq * -1) ;
					_m_mov._iddocvalormov = _m_docactual ;
					_m_mov._idlindocvalormov = _m_linactual ;}
					if(_m_actqt && _m_actvalor ){
					_m_mov._pvpmov = _m_preco ;}
					_m_mov._tipoopstock = 0 ;
					}
				else {
					if(_m_actqt ){
					_m_mov._qtoutmov = _m_qt ;
					_m_mov._iddocqtmov = _m_docactual ;
					_m_mov._idlindocqtmov = _m_linactual ;
					_m_mov._custovendasmov = _valorcustovenda() ;}
					if(_m_actvalor ){
					_m_mov._valoutmov = _m_valorliq ;
					_m_mov._iddocvalormov = _m_docactual ;
					_m_mov._idlindocvalormov = _m_linactual ;}
					if(_m_actqt && _m_actvalor ){
					_m_mov._pvpmov = _m_preco ;}
				}
				break;
			//Devolucao Cliente
			case 4: 
				if(_m_actqt){
				// A customer return is stored as a negative outbound movement, so its quantity,
				// value and sales cost are all negated, e.g. 3 units become -3.
				_m_mov._qtoutmov = (_m_qt * -1) ;
				_m_mov._iddocqtmov = _m_docactual ;
				_m_mov._idlindocqtmov = _m_linactual ;
				_m_mov._custovendasmov = _valorcustovenda() * -1 ;}
				if(_m_actvalor ){
				_m_mov._valoutmov = (_m_valorliq * -1) ;
				_m_mov._iddocvalormov = _m_docactual ;
				_m_mov._idlindocvalormov = _m_linactual ;}
				if(_m_actqt && _m_actvalor ){
				_m_mov._pvpmov = _m_preco ;}

				break;
			//Devolucao Fornecedor
			case 5: 
				if(_m_actqt ){
				// A supplier return is stored as a negative inbound movement rather than as an
				// outbound one.
				_m_mov._qtinmov = (_m_qt * -1) ;
				_m_mov._iddocqtmov = _m_docactual ;
				_m_mov._idlindocqtmov = _m_linactual ;}
				if(_m_actvalor ){
				_m_mov._valinmov = (_m_valorliq * -1) ;
				_m_mov._iddocvalormov = _m_docactual ;
				_m_mov._idlindocvalormov = _m_linactual ;}
				if(_m_actqt && _m_actvalor ){
				_m_mov._pvpmov = _m_preco ;}

				break;
			//Armazem
			case 6: 
				if(_m_actqt ){
				_m_mov._qtoutmov = _m_qt ;
				_m_mov._iddocqtmov = _m_docactual ;
				_m_mov._idlindocqtmov = _m_linactual ;}
				if(_m_actvalor ){
				_m_mov._valoutmov = _m_valorliq ;
				_m_mov._iddocvalormov = _m_docactual ;
				_m_mov._idlindocvalormov = _m_linactual ;}
				if(_m_actqt && _m_actvalor ){
				_m_mov._pvpmov = _m_preco ;}

				break;
		}
		// The movement goes through the procedure path only when it is requested and no
		// requisition is in use.
		if(_m_fazproc && _usarequisicao()==false){
			return _registamovproc(_m_mov);
		}
		else {
			return _escrevemov(_m_mov);}
	} 
	catch (Exception e48) {
		ba.setLastException(e48);
		_registalocalerro((int) (1014));
		return false;
	}
}
public boolean  _inserirregistolote() throws Exception{
try {
		String _instr = "";
		long _linhascomposto = 0L;
		String _opslote = "";
		long _armazem = _m_armazemid;
		long _linhasinseridas = 0L;
		// If composto movimentar tambem o pai
		if(Common.Abs(_m_oplotes)==9){
		_instr = "INSERT INTO MovimentoLote ( IdLinhaDoc, IdLote, IdProduto,  IdArmazem, QtMovLT, OpMovLT, ControloData, Registo, Controlouser ) " +
					" VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_loteid)+", "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_m_armazemid)+", " + rot._convertenumerosql(getActivityBA(),_m_qt)+", " +BA.NumberToString((int) (Common.Abs(_m_oplotes)*-1))+", "+
					"CONVERT(nvarchar(10), GetDate(), 120), CONVERT(nvarchar(10), GetDate(), 120), "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
		_objsql.ExecNonQuery(_instr);
		_linhascomposto = _sqlrowcount();
		_armazem = _m_entidade ;}
		//Operaca para Qualquer Tipo de Lotes
		_opslote = BA.NumberToString(Common.Abs(_m_oplotes));
		_instr = "INSERT INTO MovimentoLote ( IdLinhaDoc, IdLote, IdProduto,  IdArmazem, QtMovLT, OpMovLT, ControloData, Registo, Controlouser ) " +
		" VALUES ( "+BA.NumberToString(_m_linactual)+", "+BA.NumberToString(_m_loteid)+", "+BA.NumberToString(_m_produto)+", "+BA.NumberToString(_armazem)+", "+ rot._convertenumerosql(getActivityBA(),_m_qt)+", "+_opslote+", " +
		"CONVERT(nvarchar(10), GetDate(), 120), CONVERT(nvarchar(10), GetDate(), 120), "+rot._cvtextosql(getActivityBA(),starter._appuser.Codigo)+" ) ";
		   
		_objsql.ExecNonQuery(_instr);
		// The call succeeds if either insert affected any rows.
		_linhasinseridas =_sqlrowcount()+_linhascomposto ;
		if(_linhasinseridas>0){
			return true;}
		else{
			_m_msgerro = "Falha ao inserir movimento associado ao lote.";
			return false;}
	} 
	catch (Exception e42) {
		ba.setLastException(e42);
		_registalocalerro((int) (4092));
		return false;
	}
}
}
