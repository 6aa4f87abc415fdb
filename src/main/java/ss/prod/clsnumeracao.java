/*
 * Holds the settings of one document type and hands out its next sequential number. _initialize
 * binds the caller's SQL connection and resets every field through _class_globals.
 * _carregadocumento then reads one TipoDocumento row (by id, or by code when the id is 0) together
 * with the current user's rights, and derives flags, accounts, print settings and the stock and
 * current-account codes into the public fields. _carreganovonumero later checks the series and
 * validity rules and reserves the next number with a guarded update of NumUltDoc, leaving it in
 * _numerogerado. Both methods report through _erro and _descerro and return false instead of
 * throwing, and the many _get_ and _set_ methods read or override the loaded values.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class clsnumeracao extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub-name to method table shared by every instance; the first innerInitialize fills it and
     * later BA objects reuse it.
     */
    private static HashMap<String, Method> htSubs;

    /**
     * Stores the sender and answers SubNotFound for every name, so no sub is dispatched through
     * this path.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    public Common __c = null;
    /**
     * Connection behind every query here. _class_globals puts a fresh SQL object in it and
     * _initialize then replaces that with the caller's connection, so every query depends on
     * _initialize having run.
     */
    public SQL _xsql = null;
    /**
     * Width of the number part. _initialize sets 8, a load reads NDigNumDoc, and _formatnumdoc
     * treats any value below 1 as 8.
     */
    public int _numdigitos = 0;
    /**
     * A load first copies its argument here, then replaces it with the IdTipoDoc of the row found,
     * so after a lookup by code it holds the real id.
     */
    public long _idtipodoc = 0L;
    /**
     * Number reserved by _carreganovonumero. It is set to 0 when a rule check or an exception
     * stops numbering, and is left as it was on a not-found early return.
     */
    public long _numerogerado = 0L;
    /**
     * Status code. _initialize sets -1. _carregadocumento sets 1 on success, 3 when no row exists
     * and -2 on exception. _carreganovonumero sets 0 on success, 1 when the type row is missing, 3
     * when the number cannot be written, 5 to 8 for rule failures and -2 on exception.
     */
    public int _erro = 0;
    /**
     * Message that goes with _erro; emptied after a successful load and filled with the reason on
     * failure.
     */
    public String _descerro = "";
    public long _processamentogerado = 0L;
    public String _codigo = "";
    public String _designacao = "";
    public int _numvias = 0;
    public int _numlinhas = 0;
    public boolean _movimentastock = false;
    public String _textimpressao = "";
    public String _modeloimpressao = "";
    /**
     * _podeprocessar and _podeserprocessado come from the ProcDoc and PodeSerProc columns, each
     * confirmed by an AutoProcessa row for this type.
     */
    public boolean _podeprocessar = false;
    public boolean _podeserprocessado = false;
    /**
     * _tipomovimento and _campostock combine as 10 * _tipomovimento + _campostock; for example 1
     * and 2 give 12.
     */
    public int _tipomovimento = 0;
    public int _campostock = 0;
    /**
     * Entity type read from DestTipoDoc. _carreganovonumero overwrites it with the DestTipoDoc of
     * the type whose counter it used, which can be the associated type.
     */
    public int _tipoentidade = 0;
    /**
     * Read from TipoCCDoc. Values 0 to 4 select a case of the _naturezaintegrar switch, and any
     * other value leaves _naturezaintegrar as it was before the load.
     */
    public int _movimentocc = 0;
    /**
     * Each load first sets -1. It stays -1 for non-stock types and for codes not accepted for the
     * entity type, becomes 17 when EncTipoDoc is 1 without stock movement, and otherwise holds the
     * 10 * movement + field code.
     */
    public int _operacaostock = 0;
    public boolean _actquantidade = false;
    public boolean _actvalor = false;
    public int _ctrlimitecredito = 0;
    public boolean _actexi = false;
    /**
     * Number mask that _formatnumdoc builds at the end of each load; _set_formatodoc can replace
     * it until the next load.
     */
    public String _formatodoc = "";
    public int _ctrencpendentes = 0;
    public String _modeloimpcc = "";
    public int _numlinhascc = 0;
    public int _numviascc = 0;
    public boolean _fazmovtesouraria = false;
    /**
     * TipoDoc column. During a load 0 turns _facturacao on and 1 turns _ccorrente on; other values
     * leave both off.
     */
    public int _tipodocumento = 0;
    /**
     * The accounting account fields are upper-cased at load when NValor1Doc is 1, and emptied
     * otherwise.
     */
    public String _contaent = "";
    public String _contamerc = "";
    public String _contaiva = "";
    public String _contaccv = "";
    public String _contaccvcp = "";
    public boolean _integractb = false;
    public String _coddiarioctb = "";
    public String _coddocctb = "";
    public String _contapagamento = "";
    /**
     * 1 or 2 as chosen by the switch in _carregadocumento from _movimentocc and the stock code, 0
     * when case 0 matches neither code.
     */
    public int _naturezaintegrar = 0;
    public boolean _responsabilidades = false;
    /**
     * RespMovDoc; any non-zero value turns _responsabilidades on during a load.
     */
    public int _natureza = 0;
    /**
     * Entity filter SQL, passed through rot._cvrevertesql and trimmed at load.
     */
    public String _filtroentsql = "";
    public boolean _activo = false;
    public boolean _todosusers = false;
    public boolean _userdoc = false;
    public boolean _todasentidades = false;
    /**
     * Id of the type whose counter is shared. A load keeps it only when position 17 of Extra3Doc
     * is 1 and the id is positive; otherwise it is forced to 0.
     */
    public long _docassociadoid = 0L;
    public boolean _aceitaletras = false;
    public long _contaid = 0L;
    public long _iddoctes = 0L;
    public int _intdescricao = 0;
    public boolean _forcaccusto = false;
    public boolean _forcavendedor = false;
    public long _ccustocc = 0L;
    public String _contacusto = "";
    public String _contacustocp = "";
    /**
     * Default warehouse. Under starter._appdados.Profissional a non-positive NValor2Doc is
     * replaced by the first warehouse by code; without that setting it is 0.
     */
    public long _armazem = 0L;
    public boolean _pagarecebe = false;
    public boolean _numeracaoseq = false;
    public int _controlodata = 0;
    public int _controlodataop = 0;
    public int _controlapvpminimo = 0;
    public int _controlamargemminima = 0;
    public boolean _canceladescontos = false;
    public boolean _podemudardata = false;
    public boolean _podemudararmazem = false;
    public boolean _numeraentidade = false;
    public long _numerogeradoentidade = 0L;
    public long _entidadeid = 0L;
    public boolean _dadosentbloqueados = false;
    public boolean _precosbloqueados = false;
    public boolean _processarauto = false;
    public long _entidadedefault = 0L;
    public boolean _agravamento = false;
    public double _agravtaxa = 0;
    public int _agravtipo = 0;
    public long _agravdoc = 0L;
    public boolean _variosarmazens = false;
    public boolean _dualidade = false;
    public String _contaivadebcee = "";
    public String _contaivacrecee = "";
    public String _sqlprodutos = "";
    public boolean _intcvpordoc = false;
    public boolean _intcv = false;
    public boolean _validarcompra = false;
    /**
     * 0 unless starter._appdados.Letras is on, in which case it is UsoLetraTipoDoc.
     */
    public int _letrasuso = 0;
    public boolean _descontosespeciais = false;
    public int _opespecial1 = 0;
    public int _opespecial2 = 0;
    public boolean _especialop = false;
    public boolean _avisocredito = false;
    public long _listagemnumero = 0L;
    public long _ultimonumero = 0L;
    public String _textoimp1 = "";
    public String _textoimp2 = "";
    /**
     * Price type from TpPvpTipoDoc. Stored values above 4 are shifted up by 2, so 5 becomes 7 and
     * 6 becomes 8, while 0 to 4 stay as stored.
     */
    public int _tipopreco = 0;
    public boolean _pmconline = false;
    /**
     * Default texts indexed by the _entxtdef constants 0 to 5; _class_globals allocates six slots.
     */
    public String[] _textodefault = null;
    public boolean _puxadatadisp = false;
    /**
     * One of the _endocass codes, derived on each load from the entity type, TipoDoc, _movimentocc
     * and the stock code.
     */
    public int _docassistencia = 0;
    public boolean _forcaivainc = false;
    public boolean _mantemiliquido = false;
    public boolean _stockdata = false;
    public boolean _avisopmvmmv = false;
    public boolean _bloqueado = false;
    public boolean _anulacomissao = false;
    public boolean _gravaraberto = false;
    public int _defaultimp = 0;
    public int _defaultver = 0;
    public int _defaultemail = 0;
    public boolean _incluirtaxaspvp = false;
    public boolean _alteraestado = false;
    public boolean _pesqcodbar = false;
    public boolean _limitavalores = false;
    public boolean _linhadupla = false;
    public double _maximovalordoc = 0;
    public double _minimovalordoc = 0;
    public boolean _usacodbarespeciais = false;
    public boolean _resumocc = false;
    public boolean _usadescontosfin = false;
    public String _contadescfin = "";
    public boolean _documentoremoto = false;
    public boolean _pagautorizado = false;
    /**
     * These three SQL texts are stored exactly as read, without the rot._cvrevertesql conversion
     * applied to _filtroentsql and _sqlprodutos.
     */
    public String _st_existencia = "";
    public String _st_disponivel = "";
    public String _sql_descontos = "";
    public long _ecra1 = 0L;
    public boolean _taxascancela = false;
    public boolean _taxasforca = false;
    public boolean _numeragt = false;
    public boolean _ecrasuplementar = false;
    public long _regra = 0L;
    public long _regraentidade = 0L;
    public long _regralinha = 0L;
    public boolean _desligafiltroent = false;
    public boolean _periodico = false;
    public long _atalho1 = 0L;
    public long _atalho2 = 0L;
    public int _indicepeso = 0;
    public boolean _descontofrete = false;
    public long _idd1 = 0L;
    public long _idd2 = 0L;
    public String _modelomail = "";
    public int _numviasmail = 0;
    public int _numlinhasmail = 0;
    public int _tipoimpressao = 0;
    public boolean _planoenc = false;
    public long _separadorid = 0L;
    public long _pastaid = 0L;
    public String _refgdoc = "";
    public boolean _truncadesc = false;
    public boolean _dtedtv = false;
    public boolean _ignoralotes = false;
    public boolean _lotesporarmazem = false;
    public boolean _calculoespecial = false;
    public String _formula = "";
    public String _textox = "";
    public String _textoy = "";
    public boolean _deveanexar = false;
    public boolean _ignoracomposto = false;
    public boolean _vervendedor = false;
    /**
     * ServicoTipoDoc; a load keeps it only for entity type 2 and sets 0 for every other entity
     * type.
     */
    public int _requisicao = 0;
    public boolean _usapuv = false;
    public boolean _ecraqualidade = false;
    public long _pesquisaprodutos = 0L;
    public long _pesquisaentidade = 0L;
    public boolean _usanumerosserie = false;
    /**
     * Any positive value makes _get_processalotesisolados true; 5 and 8 make _getdevolucaolotes
     * true.
     */
    public int _lotesisolados = 0;
    public boolean _passaobsproduto = false;
    public boolean _descespparacctes = false;
    /**
     * When true, _carreganovonumero demands a non-blank series of letters and digits and refuses a
     * shared counter, and _formatnumdoc writes the signed form of the series prefix.
     */
    public boolean _saftassinar = false;
    public String _saftserie = "";
    public String _saftsigla = "";
    public boolean _moldurasusa = false;
    public boolean _adiantamentos = false;
    public boolean _forcalinhas = false;
    public boolean _procencsemstock = false;
    /**
     * This array and _notas have seven slots; a load fills 1 to 6 and slot 0 stays empty.
     */
    public String[] _titulotexto = null;
    public String[] _notas = null;
    public boolean _creditoarmoff = false;
    public boolean _recibogeral = false;
    public boolean _recibocaixa = false;
    public boolean _negativoslinhas = false;
    /**
     * _initialize sets the usage-limit type to 1 and a fixed early date, and loads leave both
     * unchanged.
     */
    public String _limiteusodata = "";
    public int _limiteusotipo = 0;
    public boolean _doctransporte = false;
    public boolean _doctranspenviows = false;
    public int _doctranspenviotipows = 0;
    public long _refcclinhaid = 0L;
    public boolean _doctipofactura = false;
    public boolean _doctipodevolucao = false;
    public boolean _doctipoautofactura = false;
    public boolean _docconferirentrega = false;
    public int _usosaftdoc = 0;
    public String _saftdesignacao = "";
    public boolean _desligarimpdoc = false;
    public boolean _fazprecospvp = false;
    public boolean _controloimpat = false;
    public boolean _importacarga = false;
    public boolean _editarsefechado = false;
    public boolean _stopimprefint = false;
    public boolean _stopimprefext = false;
    public boolean _stopimprefnotas = false;
    public boolean _anulalinhasproc = false;
    public boolean _ignorapvpguia = false;
    /**
     * Set only through _set_tiposaft. _carreganovonumero checks it against code lists for entity
     * type 1, and _getguia tests it.
     */
    public int _tiposaft = 0;
    public boolean _integrarpuc = false;
    public boolean _estorno = false;
    public boolean _vertqtass = false;
    public boolean _intcontaterceiros = false;
    public boolean _grupotransforigem = false;
    public boolean _grupotransfdestino = false;
    public boolean _editarcolunaiva = false;
    public boolean _creditorappel = false;
    public boolean _stopunilineares = false;
    public long _tipocontactoid = 0L;
    public boolean _doctipointerno = false;
    public boolean _facturacao = false;
    public boolean _ccorrente = false;
    public boolean _podereadwrite = false;
    public boolean _podereadonly = false;
    public boolean _usalocalpassagem = false;
    public boolean _personalizasupl = false;
    /**
     * _extratexto and _extravisto have slots 0 to 3, of which a load fills 1 to 3; _extradata has
     * slots 0 and 1, of which only 1 is filled.
     */
    public String[] _extratexto = null;
    public String[] _extravisto = null;
    public String[] _extradata = null;
    public boolean _usaoutrocae = false;
    public String _cae = "";
    public String _listaestados = "";
    public long _regraproc = 0L;
    public long _regrasituacao = 0L;
    public boolean _anexo4041incl = false;
    public boolean _anexo4041excl = false;
    public boolean _nolinecc = false;
    public boolean _numeramensal = false;
    public long _numgeradomes = 0L;
    public long _anomesnumgerado = 0L;
    public boolean _datavencoff = false;
    public boolean _retencaoon = false;
    public boolean _validarexpedicao = false;
    public long _regraestado = 0L;
    public boolean _canceladescontoscab = false;
    public boolean _podeignorarstock = false;
    public boolean _podedigitalsign = false;
    public boolean _envioemaildireto = false;
    public String _datadigitalsign = "";
    public boolean _emailpersonalizado = false;
    public String _emailassunto = "";
    public String _emailmensagem = "";
    public String _emailcc = "";
    public String _emailbcc = "";
    public String _codvalidacaoat = "";
    public String _seriechavevalida = "";
    public String _seriechavegerada = "";
    /**
     * Read from StSerieTipoDoc; _get_serieativaat counts 1 and 4 as active.
     */
    public int _seriestatusat = 0;
    public boolean _linhaduplalote = false;
    public boolean _docapoios = false;
    public boolean _moldurasstock = false;
    public boolean _mostraprecos = false;
    public int _precocalculocusto = 0;
    public String _filtrotes = "";
    public boolean _mostratotalde = false;
    public boolean _integrarserie = false;
    public boolean _forcaarmzero = false;
    public boolean _conveniousa = false;
    public boolean _convenioobr = false;
    public boolean _convenioccusto = false;
    public String _convenioconta = "";
    public boolean _historicos = false;
    public boolean _historicoc = false;
    public boolean _historicosc = false;
    public boolean _historicousa = false;
    public boolean _historicoserie = false;
    public String _historicoconta = "";
    public boolean _historicoccusto = false;
    public String _historicocontac = "";
    public boolean _historicoccustoc = false;
    public String _historicocontasc = "";
    public boolean _historicoccustosc = false;
    public int _historicodebcre = 0;
    public int _historicotipo = 0;
    public boolean _historicoobrigatorio = false;
    public boolean _historicoaberto = false;
    public int _historicocredito = 0;
    public String _historicodesc = "";
    public String _historicondoc = "";
    public String _historicodata = "";
    public double _historicovalor = 0;
    public double _historicovenc = 0;
    public boolean _historicointegractb = false;
    public int _historicodebcrec = 0;
    public int _historicotipoc = 0;
    public boolean _historicoobrigatorioc = false;
    public boolean _historicoabertoc = false;
    public int _historicodebcresc = 0;
    public int _historicotiposc = 0;
    public boolean _historicoobrigatoriosc = false;
    public boolean _historicoabertosc = false;
    public int _historicoanalise = 0;
    public boolean _historicointegrasc = false;
    public boolean _impmudarserie = false;
    public boolean _impmudarmodelo = false;
    public boolean _impmudarimpressora = false;
    public boolean _impmudarvias = false;
    public boolean _impdirecto = false;
    public boolean _imprepetir = false;
    public boolean _imppergunta = false;
    public boolean _impautomatica = false;
    public boolean _imptxt = false;
    public boolean _impexcluir = false;
    public String _impimpressora = "";
    public String _impmodelo = "";
    public String _impserie = "";
    public int _impvias = 0;
    public boolean _implogotipos = false;
    public boolean _impperguntamail = false;
    public boolean _impusapdf = false;
    public boolean _impusartf = false;
    public boolean _numeracontrolo = false;
    public boolean _podenumerarepetida = false;
    public int _tipodocst = 0;
    public boolean _juntaamounts = false;
    public boolean _usazap = false;
    public boolean _usaasscontabilidade = false;
    public boolean _usaasscomunicar = false;
    public boolean _usaassimprimir = false;
    public boolean _usaassenviar = false;
    public boolean _usaassassinar = false;
    public boolean _usaassenviaremail = false;
    public boolean _usaassenviarsms = false;
    public boolean _usaassoutro = false;
    public boolean _impostoselo = false;
    public double _percis = 0;
    public double _isespecifico = 0;
    public boolean _isbaseia = false;
    public String _formcliente = "";
    public String _formartigo = "";
    public String _formoutro = "";
    public String _formoutro2 = "";
    public String _formoutro3 = "";
    public String _formoutro4 = "";
    public String _formoutro5 = "";
    public String _formoutro6 = "";
    public String _formoutro7 = "";
    public String _formoutro8 = "";
    public String _formoutro9 = "";
    public int _limiteusodias = 0;
    public boolean _limiteusoaviso = false;
    public boolean _limiteusobloq = false;
    public String _limiteusobloqmsg = "";
    public String _limiteusoavisarmsg = "";
    public boolean _ignoralimcred = false;
    public boolean _preencheconvenio = false;
    public boolean _semalterarpreco = false;
    public boolean _dtrespobrigatoria = false;
    public int _trocosdoctes = 0;
    public boolean _integragt = false;
    public boolean _ignoraseriegt = false;
    public String _cmespecifico = "";
    public boolean _ignoraalerta = false;
    public boolean _transferdoc = false;
    public boolean _desdobradoc = false;
    public int _doctransfer = 0;
    public int _docdesdobra = 0;
    public boolean _preenchedescricaoartigo = false;
    public boolean _naoignoracredencomendas = false;
    public boolean _precomediocusto = false;
    /**
     * Codes stored in _docassistencia; _class_globals gives them the values 0 to 7.
     */
    public int _endocassnone = 0;
    public int _endocassfactura = 0;
    public int _endocassentrada = 0;
    public int _endocasscredito = 0;
    public int _endocasssaida = 0;
    public int _endocassdebito = 0;
    public int _endocasstransporte = 0;
    public int _endocasspecas = 0;
    /**
     * Indexes into _textodefault; _class_globals gives them the values 0 to 5, and _entxtdefdocmax
     * equals the highest.
     */
    public int _entxtdefinterna = 0;
    public int _entxtdefexterna = 0;
    public int _entxtdefobs = 0;
    public int _entxtdefcarga = 0;
    public int _entxtdefdescarga = 0;
    public int _entxtdefexpedicao = 0;
    public int _entxtdefdocmax = 0;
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
     * Creates the BA wrapper only on the first call for this instance and loads the shared sub
     * table once. The globals reset below runs on every call, so a second _initialize wipes
     * everything a load set.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "ss.prod.clsnumeracao");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell mode _class_globals is called by reflection; otherwise it is reached through
        // the class_globals event.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", clsnumeracao.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    // Replaces the first run of '0' or '#' in the model with the number.
    public String _aplicanumdoc(String _modelo, long _numero) throws Exception {
        // The first '0' and the first '#' are both located; whichever comes first becomes the
        // marker, and a model with neither comes back unchanged.
        int _poszeros = _modelo.indexOf("0");
        String _cardinal = "#";
        int _poscardinal = _modelo.indexOf("#");
        if (_poszeros == -1 && _poscardinal == -1) {
            return _modelo;
        }
        boolean _usazeros;
        int _inicio;
        // A '0' wins when it exists and either no '#' exists or the '0' comes earlier; for example
        // "N#-0" uses the '#' at index 1.
        if (_poszeros != -1 && (_poscardinal == -1 || _poszeros < _poscardinal)) {
            _inicio = _poszeros;
            _usazeros = true;
        } else {
            _inicio = _poscardinal;
            _usazeros = false;
        }
        String _marca = BA.ObjectToString(_usazeros ? "0" : _cardinal);
        int _fim;
        // _fim advances only while the same marker repeats, so one contiguous run is replaced:
        // "A00B00" with 7 gives "A07B00".
        for (_fim = _inicio; _fim < _modelo.length() && _modelo.charAt(_fim) == BA.ObjectToChar(_marca); _fim++) {
        }
        // The run length is the minimum width, not a limit: "00" with 1234 gives "1234", and
        // nothing is cut off.
        int _largura = _fim - _inicio;
        String _texto = BA.NumberToString(_numero);
        if (_usazeros) {
            if (_texto.length() < _largura) {
                _texto = _padleft(_texto, _largura, "0");
            }
        } else if (_texto.length() < _largura) {
            // With '#' the pad string is empty, so no padding is added and the number is inserted
            // without leading zeros: "NR###" with 7 gives "NR7".
            _texto = _padleft(_texto, _largura, "");
        }
        return _modelo.substring(0, _inicio) + _texto + _modelo.substring(_fim);
    }

    // Only letters a-z, A-Z and digits are accepted in a series.
    public boolean _carateresvalidosserie(String _serie) throws Exception {
        // An empty series passes because the loop does not run; _carreganovonumero rejects a blank
        // series before calling this.
        int _limite = _serie.length() - 1;
        for (int _i = 0; _i <= _limite; _i++) {
            // Each character is compared by its code with the three ranges, and the first one
            // outside all of them ends the check; "A-1" fails at '-'.
            int _asc = Common.Asc(BA.ObjectToChar(BA.ObjectToString(_serie.charAt(_i))));
            if ((_asc < Common.Asc(BA.ObjectToChar("0")) || _asc > Common.Asc(BA.ObjectToChar("9")))
                    && (_asc < Common.Asc(BA.ObjectToChar("a")) || _asc > Common.Asc(BA.ObjectToChar("z")))
                    && (_asc < Common.Asc(BA.ObjectToChar("A")) || _asc > Common.Asc(BA.ObjectToChar("Z")))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Loads one document type into the fields and returns true on success, or false with _erro and
     * _descerro set. It needs _initialize first, because it uses _xsql and the arrays that
     * _class_globals allocates.
     */
    public boolean _carregadocumento(long _iddocumento, String _codigodoc) throws Exception {
        SQL.ResultSetWrapper _res = null;
        try {
            String _ultsql;
            _idtipodoc = _iddocumento;
            List _lstp = new List();
            _lstp.Initialize();
            // The lookup is by code only when the id is 0 and the code is not blank; every other
            // call looks up by id, so id 0 with a blank code searches for IdTipoDoc 0.
            if (_idtipodoc == 0L && _codigodoc.trim().length() > 0) {
                _ultsql = "SELECT T.*, TextoA, TextoB, TextoC, TextoD, TextoE, TextoF, " + " CASE WHEN T.TodosUsamDoc = 1 THEN 1 ELSE ISNULL(Z.RWDoc,0) END AS PodeRW, ";
                _ultsql = _ultsql + " CASE WHEN T.TodosUsamDoc = 1 THEN 1 ELSE ISNULL(Z.RODoc,0) END AS PodeRO ";
                _ultsql = _ultsql + " FROM TipoDocumento AS T ";
                _ultsql = _ultsql + " LEFT JOIN TipoDocAnexo AS A ON T.IdTipoDoc = A.IdTipoDoc ";
                // The user code is added first because the subquery's placeholder comes before the
                // WHERE placeholder, so the two Add calls must stay in this order.
                _ultsql = _ultsql + " LEFT JOIN ( SELECT * FROM UserDoc WHERE CodUser = ? ) AS Z ON T.IdTipoDoc = Z.IdTipoDoc ";
                _ultsql = _ultsql + " WHERE T.CodTipoDoc = ?";
                _lstp.Add(starter._appuser.Codigo);
                _lstp.Add(_codigodoc);
            } else {
                _ultsql = "SELECT T.*, TextoA, TextoB, TextoC, TextoD, TextoE, TextoF, " + " CASE WHEN T.TodosUsamDoc = 1 THEN 1 ELSE ISNULL(Z.RWDoc,0) END AS PodeRW, ";
                _ultsql = _ultsql + " CASE WHEN T.TodosUsamDoc = 1 THEN 1 ELSE ISNULL(Z.RODoc,0) END AS PodeRO ";
                _ultsql = _ultsql + " FROM TipoDocumento AS T ";
                _ultsql = _ultsql + " LEFT JOIN TipoDocAnexo AS A ON T.IdTipoDoc = A.IdTipoDoc ";
                _ultsql = _ultsql + " LEFT JOIN ( SELECT * FROM UserDoc WHERE CodUser = ? ) AS Z ON T.IdTipoDoc = Z.IdTipoDoc ";
                _ultsql = _ultsql + " WHERE T.IdTipoDoc = ?";
                _lstp.Add(starter._appuser.Codigo);
                _lstp.Add(_iddocumento);
            }
            _res = _xsql.ExecQuery2(_ultsql, _lstp);
            // No row means the id or code does not exist; the result set is closed before
            // returning with _erro 3.
            if (!_res.NextRow()) {
                _res.Close();
                _erro = 3;
                _descerro = "Tipo de Documento não existe.";
                return false;
            }
            // Both rights compare the computed columns with 1, so 0 or an unreadable value denies
            // the right.
            _podereadonly = (_rsint(_res, "PodeRO") == 1);
            _podereadwrite = (_rsint(_res, "PodeRW") == 1);
            // Slots 1 to 6 of the title, note and extra arrays are filled from their columns; slot
            // 0 is never written here.
            _titulotexto[1] = _rsstr(_res, "TATipoDoc");
            _titulotexto[2] = _rsstr(_res, "TBTipoDoc");
            _titulotexto[3] = _rsstr(_res, "TCTipoDoc");
            _titulotexto[4] = _rsstr(_res, "TDTipoDoc");
            _titulotexto[5] = _rsstr(_res, "TETipoDoc");
            _titulotexto[6] = _rsstr(_res, "TFTipoDoc");
            _notas[1] = _rsstr(_res, "TextoA");
            _notas[2] = _rsstr(_res, "TextoB");
            _notas[3] = _rsstr(_res, "TextoC");
            _notas[4] = _rsstr(_res, "TextoD");
            _notas[5] = _rsstr(_res, "TextoE");
            _notas[6] = _rsstr(_res, "TextoF");
            _extratexto[1] = _rsstr(_res, "TST1TipoDoc");
            _extratexto[2] = _rsstr(_res, "TST2TipoDoc");
            _extratexto[3] = _rsstr(_res, "TST3TipoDoc");
            _extravisto[1] = _rsstr(_res, "TSV1TipoDoc");
            _extravisto[2] = _rsstr(_res, "TSV2TipoDoc");
            _extravisto[3] = _rsstr(_res, "TSV3TipoDoc");
            _extradata[1] = _rsstr(_res, "TSD1TipoDoc");
            // The id is read again from the row, which replaces the 0 passed in when the lookup
            // was by code.
            _idtipodoc = _rslong(_res, "IdTipoDoc");
            _codigo = _rsstr(_res, "CodTipoDoc");
            _designacao = _rsstr(_res, "DesTipoDoc");
            // Stock moves only when MovStockDoc is 1 and starter._appdados.Profissional is also
            // true.
            _movimentastock = (_rsint(_res, "MovStockDoc") == 1) && starter._appdados.Profissional;
            _tipoentidade = _rsint(_res, "DestTipoDoc");
            _tipomovimento = _rsint(_res, "TipoMovDoc");
            _textimpressao = _rsstr(_res, "DescEmiDoc");
            // Flags stored one per character, padded with "0"
            String _flags = _rsstr(_res, "Extra3Doc") + rot._fillchar(getActivityBA(), "0", 50);
            // Accounts are loaded upper-cased only when NValor1Doc is 1; otherwise all nine are
            // emptied, so a type loaded earlier leaves no accounts behind.
            _integractb = (_rsint(_res, "NValor1Doc") == 1);
            if (_integractb) {
                _contaccv = _rsstr(_res, "IntCCVDoc").toUpperCase(Common.stringLocale);
                _contaccvcp = _rsstr(_res, "IntCCVCPDoc").toUpperCase(Common.stringLocale);
                _contaent = _rsstr(_res, "IntEntDoc").toUpperCase(Common.stringLocale);
                _contaiva = _rsstr(_res, "IntIVADoc").toUpperCase(Common.stringLocale);
                _contamerc = _rsstr(_res, "IntMercDoc").toUpperCase(Common.stringLocale);
                _contapagamento = _rsstr(_res, "IntPagDoc").toUpperCase(Common.stringLocale);
                _contaivadebcee = _rsstr(_res, "IntIVACEEDoc").toUpperCase(Common.stringLocale);
                _contaivacrecee = _rsstr(_res, "IntIVACEECPDoc").toUpperCase(Common.stringLocale);
                _contadescfin = _rsstr(_res, "IntFinCTBDoc").toUpperCase(Common.stringLocale);
            } else {
                _contaccv = "";
                _contaccvcp = "";
                _contaent = "";
                _contaiva = "";
                _contamerc = "";
                _contapagamento = "";
                _contaivadebcee = "";
                _contaivacrecee = "";
                _contadescfin = "";
            }
            // NDigNumDoc is read without a fallback here; a 0 still ends up as 8 digits inside
            // _formatnumdoc.
            _numdigitos = _rsint(_res, "NDigNumDoc");
            _modeloimpressao = _rsstr(_res, "ModEmiDoc");
            _numvias = _rsint(_res, "NViasTipoDoc");
            _numlinhas = _rsint(_res, "NLinhasTipoDoc");
            // A stored 0 for copies or lines becomes 1, and the same rule is applied below to the
            // current-account and mail settings.
            if (_numvias == 0) {
                _numvias = 1;
            }
            if (_numlinhas == 0) {
                _numlinhas = 1;
            }
            // Only 0 and 1 set a flag below; a TipoDoc of 2 or more leaves both _facturacao and
            // _ccorrente false.
            _tipodocumento = _rsint(_res, "TipoDoc");
            _facturacao = (_tipodocumento == 0);
            _ccorrente = (_tipodocumento == 1);
            _modeloimpcc = _rsstr(_res, "ModEmiCCDoc");
            _numviascc = _rsint(_res, "NViasCCDoc");
            _numlinhascc = _rsint(_res, "NLinhasCCDoc");
            if (_numviascc == 0) {
                _numviascc = 1;
            }
            if (_numlinhascc == 0) {
                _numlinhascc = 1;
            }
            _modelomail = _rsstr(_res, "ModEmiMailDoc");
            _numviasmail = _rsint(_res, "NViasMailDoc");
            _numlinhasmail = _rsint(_res, "NLinhasMailDoc");
            if (_numviasmail == 0) {
                _numviasmail = 1;
            }
            if (_numlinhasmail == 0) {
                _numlinhasmail = 1;
            }
            // A blank mail model falls back to the print model when TipoDoc is 0, and to the
            // current-account model for any other TipoDoc.
            if (_modelomail.trim().length() == 0) {
                if (_tipodocumento == 0) {
                    _modelomail = _modeloimpressao;
                } else {
                    _modelomail = _modeloimpcc;
                }
            }
            // These two codes feed the stock and current-account derivations below, so they must
            // be read before them.
            _movimentocc = _rsint(_res, "TipoCCDoc");
            _campostock = _rsint(_res, "TipoStockDoc");
            _ctrlimitecredito = _rsint(_res, "CtrLimiteCre");
            _ctrencpendentes = _rsint(_res, "CtrLimitePend");
            // Treasury movement and its account are read only when starter._appdados.Tesouraria is
            // on; otherwise they are false and 0.
            if (starter._appdados.Tesouraria) {
                _fazmovtesouraria = (_rsint(_res, "FazMovTesDoc") == 1);
                _contaid = _rslong(_res, "IdContaDoc");
            } else {
                _fazmovtesouraria = false;
                _contaid = 0L;
            }
            // RespMovDoc is kept as _natureza and also drives _responsabilidades, so both always
            // agree right after a load.
            _natureza = _rsint(_res, "RespMovDoc");
            _responsabilidades = (_natureza != 0);
            // Letters are accepted only when PagRespDoc is 1 and starter._appdados.Letras is on.
            _aceitaletras = (_rsint(_res, "PagRespDoc") == 1) && starter._appdados.Letras;
            _docassociadoid = _rslong(_res, "IdDocAssDoc");
            _actquantidade = (_rsint(_res, "ActQuantDoc") == 1);
            _actvalor = (_rsint(_res, "ActValorDoc") == 1);
            _actexi = (_rsint(_res, "ActExiDoc") == 1);
            _requisicao = _rsint(_res, "ServicoTipoDoc");
            _tipocontactoid = _rsint(_res, "IdTipoContacto");
            _procencsemstock = (_rsint(_res, "EncTipoDoc") == 1);
            // The -1 set here is what remains for any type that none of the branches below
            // accepts.
            _operacaostock = -1;
            // stock operation code: 10 * movement type + stock field
            int _operacao;
            if (_movimentastock) {
                // Processing needs both ProcDoc = 1 and an AutoProcessa row naming this type as
                // destination; _podeproc is queried only when the column allows it.
                _podeprocessar = (_rsint(_res, "ProcDoc") == 1);
                if (_podeprocessar) {
                    _podeprocessar = _podeproc(_idtipodoc);
                }
                _operacao = 10 * _tipomovimento + _campostock;
                // For entity types 1 and 2 only the codes 0, 10, 12 and 16 are kept; entity 1 with
                // movement 1 and field 4 gives 14, which leaves _operacaostock at -1.
                if (_tipoentidade == 1 || _tipoentidade == 2) {
                    if (_operacao == 0 || _operacao == 10 || _operacao == 12 || _operacao == 16) {
                        _operacaostock = _operacao;
                    }
                } else if (_tipoentidade == 0 || _tipoentidade == 4 || _tipoentidade == 5) {
                    _operacaostock = _operacao;
                } else if (_operacao == 4 && _tipoentidade == 3 || _operacao == 12 && _tipoentidade == 0) {
                    _operacaostock = _operacao;
                }
                // Being processed later needs one of the four accepted codes, _actexi off,
                // PodeSerProc = 1 and an AutoProcessa row naming this type as origin.
                if ((_operacaostock == 0 || _operacaostock == 10 || _operacaostock == 12 || _operacaostock == 16)
                        && Common.Not(_actexi)) {
                    _podeserprocessado = (_rsint(_res, "PodeSerProc") == 1);
                    if (_podeserprocessado) {
                        _podeserprocessado = _podeserproc(_idtipodoc);
                    }
                } else {
                    _podeserprocessado = false;
                }
            } else {
                // Without stock movement both flags start false. They are read only for TipoDoc 0
                // with entity type 2 and a positive ServicoTipoDoc, or when EncTipoDoc is 1.
                _podeserprocessado = false;
                _podeprocessar = false;
                if ((_tipodocumento == 0 && _tipoentidade == 2 && _requisicao > 0) || _procencsemstock) {
                    _podeprocessar = (_rsint(_res, "ProcDoc") == 1);
                    if (_podeprocessar) {
                        _podeprocessar = _podeproc(_idtipodoc);
                    }
                    _podeserprocessado = (_rsint(_res, "PodeSerProc") == 1);
                    if (_podeserprocessado) {
                        _podeserprocessado = _podeserproc(_idtipodoc);
                    }
                }
                // The local _operacao feeds the switch below: 17 for order processing without
                // stock, 0 otherwise, so a non-stock type with _movimentocc 0 gets
                // _naturezaintegrar 2.
                if (_procencsemstock) {
                    _operacaostock = 17;
                    _operacao = 17;
                } else {
                    _operacao = 0;
                }
            }
            // ServicoTipoDoc has already been used above, so this reset only affects _requisicao
            // as callers see it later.
            if (_tipoentidade != 2) {
                _requisicao = 0;
            }
            // 1 = debit, 2 = credit
            switch (_movimentocc) {
                // With _movimentocc 0 the stock code decides: 10 gives 1, 0 gives 2, and any other
                // code, including -1 and 12, gives 0.
                case 0:
                    if (_operacao == 10) {
                        _naturezaintegrar = 1;
                    } else if (_operacao == 0) {
                        _naturezaintegrar = 2;
                    } else {
                        _naturezaintegrar = 0;
                    }
                    break;
                case 1:
                    _naturezaintegrar = 1;
                    break;
                case 2:
                    _naturezaintegrar = 2;
                    break;
                // Codes 3 and 4 depend on the entity: entity type 1 gets 1 for code 3 and 2 for
                // code 4, and every other entity type gets the opposite.
                case 3:
                    if (_tipoentidade == 1) {
                        _naturezaintegrar = 1;
                    } else {
                        _naturezaintegrar = 2;
                    }
                    break;
                case 4:
                    if (_tipoentidade == 1) {
                        _naturezaintegrar = 2;
                    } else {
                        _naturezaintegrar = 1;
                    }
                    break;
            }
            _intdescricao = _rsint(_res, "IntDescDoc");
            // Starts at the none code and changes only in the cases below, so entity types outside
            // 0 to 2 keep none.
            _docassistencia = _endocassnone;
            switch (_tipoentidade) {
                case 0:
                    if (_operacaostock == 0) {
                        _docassistencia = _endocassentrada;
                    } else if (_operacaostock == 10) {
                        _docassistencia = _endocasssaida;
                    }
                    break;
                case 1:
                    // For entity type 1 only TipoDoc 0 is classified, and the first matching test
                    // wins: _movimentocc 0 with stock code 12 gives the parts code, while a
                    // non-stock type with _movimentocc 0 and code -1 gives the transport code.
                    if (_tipodocumento == 0) {
                        if (_movimentocc == 1 || _movimentocc == 3 || _operacaostock == 10) {
                            _docassistencia = _endocassfactura;
                        } else if (_movimentocc == 2 || _movimentocc == 4 || _operacaostock == 0) {
                            _docassistencia = _endocasscredito;
                        } else if (Common.Not(_movimentastock)) {
                            _docassistencia = _endocasstransporte;
                        } else if (_operacaostock == 12) {
                            _docassistencia = _endocasspecas;
                        }
                    }
                    break;
                case 2:
                    // Entity type 2 gets the debit code only with _movimentocc 2 on TipoDoc 1.
                    if (_movimentocc == 2 && _tipodocumento == 1) {
                        _docassistencia = _endocassdebito;
                    }
                    break;
            }
            // Default texts are trimmed and stored by constant index; for example _entxtdefexterna
            // is slot 1 and _entxtdefobs is slot 2.
            _textodefault[_entxtdefexterna] = _rsstr(_res, "DefRefExtDoc").trim();
            _textodefault[_entxtdefinterna] = _rsstr(_res, "DefRefIntDoc").trim();
            _textodefault[_entxtdefobs] = _rsstr(_res, "DefRefDescDoc").trim();
            _activo = (_rsint(_res, "ActivoDoc") == 1);
            _todosusers = (_rsint(_res, "TodosUsamDoc") == 1);
            // Per-user access is queried only when the type is not open to every user; otherwise
            // access is granted without a query.
            if (Common.Not(_todosusers)) {
                _userdoc = _userdocumento(_idtipodoc);
            } else {
                _userdoc = true;
            }
            _todasentidades = (_rsint(_res, "TodasEntUsamDoc") == 1);
            // The stored filter goes through rot._cvrevertesql before use, and _sqlprodutos below
            // gets the same conversion.
            _filtroentsql = rot._cvrevertesql(getActivityBA(), _rsstr(_res, "FiltroSQLDoc").trim());
            _forcaccusto = (_rsint(_res, "ForcaCCustoDoc") == 1);
            _forcavendedor = (_rsint(_res, "ForcaVendedorDoc") == 1);
            _ccustocc = _rsint(_res, "IdCCustoDoc");
            _contacusto = _rsstr(_res, "Extra1Doc").trim();
            _contacustocp = _rsstr(_res, "Extra2Doc").trim();
            _armazem = _rsint(_res, "NValor2Doc");
            // A non-positive NValor2Doc is replaced by the warehouse with the lowest code, but
            // only under Profissional; without it the warehouse is always 0.
            if (starter._appdados.Profissional) {
                if (_armazem <= 0L) {
                    _armazem = _loadprimeiroarmazem();
                }
            } else {
                _armazem = 0L;
            }
            // Pays or receives only for entity 1 with _movimentocc 2 or entity 2 with _movimentocc
            // 1, in both cases with treasury movement on; Tesouraria must also be enabled.
            _pagarecebe = ((_tipoentidade == 1 && _movimentocc == 2 && _fazmovtesouraria) || (_tipoentidade == 2 && _movimentocc == 1 && _fazmovtesouraria));
            _pagarecebe = _pagarecebe && starter._appdados.Tesouraria;
            _numeracaoseq = (_rsint(_res, "CtrNumeracaoDoc") == 1);
            _controlodata = _rsint(_res, "CtrDataDoc");
            _controlodataop = _rsint(_res, "OpCtrDataDoc");
            _controlapvpminimo = _rsint(_res, "ControloPVPDoc");
            _controlamargemminima = _rsint(_res, "ControloMargDoc");
            _canceladescontos = (_rsint(_res, "IgnoraDescDoc") == 1);
            _resumocc = (_rsint(_res, "UsaResTipoDoc") == 1);
            _iddoctes = _rsint(_res, "IdDocCTB");
            // Each flag takes one character of _flags through rot._nzint. Most are true on 1, but
            // positions 1, 2, 24, 48 and 49 are true on 0, so a short Extra3Doc leaves those
            // turned on.
            _podemudardata = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 1, 1)) == 0);
            // The warehouse may also be changed whenever no warehouse was found, whatever position
            // 2 holds.
            _podemudararmazem = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 2, 1)) == 0) || (_armazem == 0L);
            // Numbering per entity also needs starter._appdados.NumDocForn.
            _numeraentidade = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 3, 1)) == 1) && starter._appdados.NumDocForn;
            _dadosentbloqueados = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 4, 1)) == 1);
            _precosbloqueados = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 5, 1)) == 1);
            _processarauto = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 6, 1)) == 1);
            _variosarmazens = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 7, 1)) == 1);
            _dualidade = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 8, 1)) == 1);
            _validarcompra = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 9, 1)) == 1);
            _descontosespeciais = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 10, 1)) == 1);
            _especialop = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 11, 1)) == 1);
            // Special operations 1 and 2 are normalised to 0 or 1; a '7' at position 12 gives 0.
            _opespecial1 = rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 12, 1));
            if (_opespecial1 != 1) {
                _opespecial1 = 0;
            }
            _avisocredito = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 13, 1)) == 1);
            _opespecial2 = rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 14, 1));
            if (_opespecial2 != 1) {
                _opespecial2 = 0;
            }
            _pmconline = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 15, 1)) == 1);
            _puxadatadisp = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 16, 1)) == 1);
            // The shared counter survives only with position 17 set to 1 and a positive
            // IdDocAssDoc; otherwise _docassociadoid is cleared.
            if ((rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 17, 1)) != 1) || (_docassociadoid <= 0L)) {
                _docassociadoid = 0L;
            }
            _forcaivainc = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 18, 1)) == 1);
            _mantemiliquido = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 19, 1)) == 1);
            _stockdata = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 20, 1)) == 1);
            _avisopmvmmv = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 21, 1)) == 1);
            _bloqueado = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 22, 1)) == 1);
            _anulacomissao = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 23, 1)) == 1);
            _gravaraberto = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 24, 1)) == 0);
            _defaultimp = rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 25, 1));
            _defaultver = rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 26, 1));
            _incluirtaxaspvp = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 27, 1)) == 1);
            _alteraestado = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 28, 1)) == 1);
            _pesqcodbar = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 29, 1)) == 1);
            _linhadupla = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 30, 1)) == 1);
            _limitavalores = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 31, 1)) == 1);
            _usacodbarespeciais = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 32, 1)) == 1);
            _usadescontosfin = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 33, 1)) == 1);
            _documentoremoto = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 34, 1)) == 1);
            _taxasforca = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 35, 1)) == 1);
            _taxascancela = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 36, 1)) == 1);
            _numeragt = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 37, 1)) == 1);
            _ecrasuplementar = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 38, 1)) == 1);
            _desligafiltroent = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 39, 1)) == 1);
            _periodico = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 40, 1)) == 1);
            _descontofrete = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 42, 1)) == 1);
            _planoenc = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 43, 1)) == 1);
            _truncadesc = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 44, 1)) == 1);
            _dtedtv = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 45, 1)) == 1);
            _ignoralotes = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 46, 1)) == 1);
            _lotesporarmazem = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 47, 1)) == 1);
            _deveanexar = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 48, 1)) == 0);
            _ignoracomposto = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 49, 1)) == 0);
            _usapuv = (rot._nzint(getActivityBA(), rot._mid(getActivityBA(), _flags, 50, 1)) == 1);
            // Surcharge settings are read only when TemAgravDoc is 1, and are reset to zero
            // otherwise, so no values carry over from an earlier load.
            _agravamento = (_rsint(_res, "TemAgravDoc") == 1);
            if (_agravamento) {
                _agravdoc = _rsint(_res, "DocAgravDoc");
                _agravtaxa = _rsdbl(_res, "TaxaAgravDoc");
                _agravtipo = _rsint(_res, "TipoAgravDoc");
            } else {
                _agravdoc = 0L;
                _agravtaxa = 0.0;
                _agravtipo = 0;
            }
            // CAETipoDoc goes through _toint and back to text: "12345" stays "12345", a blank
            // becomes "0", and non-numeric text throws into the catch below. It is emptied later
            // unless position 35 of OpcoesTipoDoc is 1.
            _cae = BA.NumberToString(_toint(_rsstr(_res, "CAETipoDoc")));
            // The second flag string is OpcoesTipoDoc padded with 100 '0's. Its characters go
            // through _toint, so any non-digit character throws and fails the whole load.
            _flags = _rsstr(_res, "OpcoesTipoDoc").trim() + rot._fillchar(getActivityBA(), "0", 100);
            _vervendedor = (_toint(rot._mid(getActivityBA(), _flags, 1, 1)) == 1);
            _ecraqualidade = (_toint(rot._mid(getActivityBA(), _flags, 2, 1)) == 1);
            _usanumerosserie = (_toint(rot._mid(getActivityBA(), _flags, 3, 1)) == 1);
            _passaobsproduto = (_toint(rot._mid(getActivityBA(), _flags, 4, 1)) == 1);
            _descespparacctes = (_toint(rot._mid(getActivityBA(), _flags, 5, 1)) == 1);
            _moldurasusa = (_toint(rot._mid(getActivityBA(), _flags, 6, 1)) == 1);
            _adiantamentos = (_toint(rot._mid(getActivityBA(), _flags, 7, 1)) == 1);
            _forcalinhas = (_toint(rot._mid(getActivityBA(), _flags, 8, 1)) == 1);
            _defaultemail = _toint(rot._mid(getActivityBA(), _flags, 9, 1));
            // Email as the default output switches the print and preview defaults read from
            // Extra3Doc off.
            if (_defaultemail == 1) {
                _defaultimp = 0;
                _defaultver = 0;
            }
            _creditoarmoff = (_toint(rot._mid(getActivityBA(), _flags, 10, 1)) == 1);
            _negativoslinhas = (_toint(rot._mid(getActivityBA(), _flags, 11, 1)) == 1);
            _desligarimpdoc = (_toint(rot._mid(getActivityBA(), _flags, 12, 1)) == 1);
            _fazprecospvp = (_toint(rot._mid(getActivityBA(), _flags, 13, 1)) == 1);
            _controloimpat = (_toint(rot._mid(getActivityBA(), _flags, 14, 1)) == 1);
            _importacarga = (_toint(rot._mid(getActivityBA(), _flags, 15, 1)) == 1);
            _editarsefechado = (_toint(rot._mid(getActivityBA(), _flags, 16, 1)) == 1);
            _stopimprefint = (_toint(rot._mid(getActivityBA(), _flags, 17, 1)) == 1);
            _stopimprefint = (_toint(rot._mid(getActivityBA(), _flags, 17, 1)) == 1);
            _stopimprefext = (_toint(rot._mid(getActivityBA(), _flags, 18, 1)) == 1);
            _stopimprefnotas = (_toint(rot._mid(getActivityBA(), _flags, 19, 1)) == 1);
            _anulalinhasproc = (_toint(rot._mid(getActivityBA(), _flags, 20, 1)) == 1);
            _ignorapvpguia = (_toint(rot._mid(getActivityBA(), _flags, 22, 1)) == 1);
            _emailpersonalizado = (_toint(rot._mid(getActivityBA(), _flags, 23, 1)) == 1);
            _integrarpuc = (_toint(rot._mid(getActivityBA(), _flags, 24, 1)) == 1);
            _estorno = (_toint(rot._mid(getActivityBA(), _flags, 25, 1)) == 1);
            _vertqtass = (_toint(rot._mid(getActivityBA(), _flags, 26, 1)) == 1);
            _intcontaterceiros = (_toint(rot._mid(getActivityBA(), _flags, 27, 1)) == 1);
            _grupotransforigem = (_toint(rot._mid(getActivityBA(), _flags, 28, 1)) == 1);
            _grupotransfdestino = (_toint(rot._mid(getActivityBA(), _flags, 29, 1)) == 1);
            _editarcolunaiva = (_toint(rot._mid(getActivityBA(), _flags, 30, 1)) == 1);
            _creditorappel = (_toint(rot._mid(getActivityBA(), _flags, 31, 1)) == 1);
            _stopunilineares = (_toint(rot._mid(getActivityBA(), _flags, 32, 1)) == 1);
            _usalocalpassagem = (_toint(rot._mid(getActivityBA(), _flags, 33, 1)) == 1);
            _personalizasupl = (_toint(rot._mid(getActivityBA(), _flags, 34, 1)) == 1);
            _usaoutrocae = (_toint(rot._mid(getActivityBA(), _flags, 35, 1)) == 1);
            if (Common.Not(_usaoutrocae)) {
                _cae = "";
            }
            _anexo4041excl = (_toint(rot._mid(getActivityBA(), _flags, 36, 1)) == 1);
            _anexo4041incl = (_toint(rot._mid(getActivityBA(), _flags, 37, 1)) == 1);
            _nolinecc = (_toint(rot._mid(getActivityBA(), _flags, 38, 1)) == 1);
            _numeramensal = (_toint(rot._mid(getActivityBA(), _flags, 39, 1)) == 1);
            _datavencoff = (_toint(rot._mid(getActivityBA(), _flags, 40, 1)) == 1);
            _retencaoon = (_toint(rot._mid(getActivityBA(), _flags, 41, 1)) == 1);
            // This position is inverted: expedition is validated while it holds 0, and any other
            // digit turns validation off.
            _validarexpedicao = (_toint(rot._mid(getActivityBA(), _flags, 42, 1)) == 0);
            _canceladescontoscab = (_toint(rot._mid(getActivityBA(), _flags, 43, 1)) == 1);
            _podeignorarstock = (_toint(rot._mid(getActivityBA(), _flags, 44, 1)) == 1);
            _podedigitalsign = (_toint(rot._mid(getActivityBA(), _flags, 45, 1)) == 1);
            _envioemaildireto = (_toint(rot._mid(getActivityBA(), _flags, 46, 1)) == 1);
            _linhaduplalote = (_toint(rot._mid(getActivityBA(), _flags, 47, 1)) == 1);
            _docapoios = (_toint(rot._mid(getActivityBA(), _flags, 48, 1)) == 1);
            _moldurasstock = (_toint(rot._mid(getActivityBA(), _flags, 49, 1)) == 1);
            _mostraprecos = (_toint(rot._mid(getActivityBA(), _flags, 50, 1)) == 1);
            _precocalculocusto = _toint(rot._mid(getActivityBA(), _flags, 51, 1));
            _mostratotalde = (_toint(rot._mid(getActivityBA(), _flags, 52, 1)) == 1);
            // The default entity id is read through _rsint and stored as long.
            _entidadedefault = _rsint(_res, "IdEntDoc");
            // Product filter SQL, converted like _filtroentsql; _getfiltraprodutos reports whether
            // it is non-blank.
            _sqlprodutos = rot._cvrevertesql(getActivityBA(), _rsstr(_res, "CmdSQLMovDoc").trim());
            _intcv = (_rsint(_res, "IntMovCVDoc") == 1);
            _intcvpordoc = (_rsint(_res, "IntCVPorDoc") == 1);
            _ultimonumero = _rsint(_res, "NumUltDoc");
            _maximovalordoc = _rsdbl(_res, "VMaxTipoDoc");
            _minimovalordoc = _rsdbl(_res, "VMinTipoDoc");
            // Letter usage stays 0 unless starter._appdados.Letras is on.
            _letrasuso = starter._appdados.Letras ? _rsint(_res, "UsoLetraTipoDoc") : 0;
            _listagemnumero = _rsint(_res, "ListagemTipoDoc");
            _textoimp1 = _rsstr(_res, "TextImp1TipoDoc").trim();
            _textoimp2 = _rsstr(_res, "TextImp2TipoDoc").trim();
            _tipopreco = _rsint(_res, "TpPvpTipoDoc");
            // For example a stored 5 becomes 7; values up to 4 are kept.
            if (_tipopreco > 4) {
                _tipopreco = _tipopreco + 2;
            }
            _textodefault[_entxtdefcarga] = _rsstr(_res, "DefCargaTipoDoc").trim();
            _textodefault[_entxtdefdescarga] = _rsstr(_res, "DefDescargaTipoDoc").trim();
            _textodefault[_entxtdefexpedicao] = _rsstr(_res, "DefExpTipoDoc").trim();
            // These three SQL texts are kept as read, without trimming or conversion.
            _st_existencia = _rsstr(_res, "SQL1TipoDoc");
            _st_disponivel = _rsstr(_res, "SQL2TipoDoc");
            _sql_descontos = _rsstr(_res, "SQL3TipoDoc");
            _ecra1 = _rsint(_res, "Ecra1TipoDoc");
            _regra = _rsint(_res, "RegraTipoDoc");
            _regraentidade = _rsint(_res, "Ecra3TipoDoc");
            _regralinha = _rsint(_res, "RegraLinTipoDoc");
            _regrasituacao = _rsint(_res, "RegraStatusTipoDoc");
            _regraproc = _rsint(_res, "RegraProcTipoDoc");
            _regraestado = _rsint(_res, "RegraEstadoTipoDoc");
            _emailassunto = _rsstr(_res, "AssEmailTipoDoc");
            _emailmensagem = _rsstr(_res, "MsgEmailTipoDoc");
            _emailbcc = _rsstr(_res, "BCCEmailTipoDoc");
            _emailcc = _rsstr(_res, "CCEmailTipoDoc");
            _codvalidacaoat = _rsstr(_res, "ATSerieTipoDoc");
            _seriestatusat = _rsint(_res, "StSerieTipoDoc");
            _seriechavevalida = _rsstr(_res, "ChaveTipoDoc");
            _seriechavegerada = _getchavevalidacao();
            _filtrotes = _rsstr(_res, "FiltroTesTipoDoc");
            // The mask is built last so it sees this load's _textimpressao, _codigo and
            // _numdigitos; the SAFT series fields it also reads are whatever was set before the
            // call.
            _formatodoc = _formatnumdoc(_numdigitos, false);
            _res.Close();
            // A load uses 1 for success, while _carreganovonumero uses 0.
            _erro = 1;
            _descerro = "";
            return true;
        } catch (Exception e) {
            // Any failure lands here, including a non-numeric flag or CAE. The result set is
            // closed if it was opened, and the error is logged and copied into _descerro with
            // _erro -2.
            ba.setLastException(e);
            _erro = -2;
            if (_res != null) {
                try {
                    _res.Close();
                } catch (Exception e1) {
                }
            }
            Common.LogImpl("380675519", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
            _descerro = "Ler documentos:" + BA.ObjectToString(Common.LastException(getActivityBA()));
            return false;
        }
    }

    /**
     * Reserves the next number for the loaded type, or for its associated type when one is set,
     * after checking the series and validity rules. It expects a load first, since it uses
     * _idtipodoc, _docassociadoid, _tipoentidade and _ccorrente; _dataemissao is parsed with
     * rot._parseymd.
     */
    public boolean _carreganovonumero(String _dataemissao) throws Exception {
        try {
            boolean _resp = true;
            long _iddocexec = _idtipodoc;
            // A shared counter is refused for signed types with error 5, and accepted only when
            // _docassociadovalido passes, which fails with error 6.
            if (_docassociadoid > 0L) {
                if (_saftassinar) {
                    _descerro = "Documento certificado não pode ter numeração associada.";
                    _erro = 5;
                    _resp = false;
                } else if (_docassociadovalido()) {
                    _iddocexec = _docassociadoid;
                } else {
                    _descerro = "Documento de numeração associada não pode ser certificado.";
                    _erro = 6;
                    _resp = false;
                }
            }
            if (_resp) {
                // Signed types need a non-blank series made only of letters and digits; both
                // failures give error 8.
                if (_saftassinar && _saftserie.trim().length() == 0) {
                    _descerro = "Documento com assinatura mas sem série definida.";
                    _erro = 8;
                    _resp = false;
                } else if (_saftassinar && Common.Not(_carateresvalidosserie(_saftserie))) {
                    _descerro = "Documento com assinatura e com carateres inválidos na série.";
                    _erro = 8;
                    _resp = false;
                }
            }
            if (_resp) {
                // Validity is read from the type that supplies the counter, which may be the
                // associated type rather than the loaded one.
                SQL.ResultSetWrapper _res = _xsql.ExecQuery2("SELECT TpValTipoDoc, DtValTipoDoc, SaftTipoDoc FROM TipoDocumento WHERE IdTipoDoc = ?",
                        Common.ArrayToList(new Object[]{Long.valueOf(_iddocexec)}));
                // A missing type row returns at once with _erro 1 and leaves _numerogerado as it
                // was.
                if (!_res.NextRow()) {
                    _res.Close();
                    _erro = 1;
                    _descerro = "TIPO DE Documento NÃO ENCONTRADO." + BA.ObjectToString(Common.Chr(13))
                            + "(Numeração de Documentos, Ocorrência Nº 102 )";
                    return false;
                }
                // validity columns may be null
                int _tpval;
                // A getter that throws gives 0 or an empty string, so a null validity type counts
                // as 0 and skips the date check.
                try {
                    _tpval = _res.GetInt("TpValTipoDoc");
                } catch (Exception e) {
                    ba.setLastException(e);
                    _tpval = 0;
                }
                String _dtval;
                try {
                    _dtval = _res.GetString("DtValTipoDoc");
                } catch (Exception e) {
                    ba.setLastException(e);
                    _dtval = "";
                }
                int _saft;
                try {
                    _saft = _res.GetInt("SaftTipoDoc");
                } catch (Exception e) {
                    ba.setLastException(e);
                    _saft = 0;
                }
                _res.Close();
                long _dife = rot._parseymd(getActivityBA(), _dtval);
                // _dataemissao is the "yyyy-MM-dd" text of DataEmiDocumento: read as ticks, like DtValTipoDoc.
                long _demi = rot._parseymd(getActivityBA(), _dataemissao);
                boolean _dentrovalidade;
                // _demi is compared with the value rot._parseymd gives for DtValTipoDoc, where 0 is
                // treated as no limit. Type 0 and unknown types skip the date check.
                switch (_tpval) {
                    case 0:
                        _dentrovalidade = true;
                        break;
                    // Type 1 is a last valid date: the emission passes when it is not later than
                    // DtValTipoDoc.
                    case 1:
                        _dentrovalidade = _dife == 0L || _dife >= _demi;
                        break;
                    // Type 2 needs DtValTipoDoc strictly earlier than the emission, and a 0 value
                    // makes this check fail.
                    case 2:
                        _dentrovalidade = _dife != 0L && _dife < _demi;
                        break;
                    // Only the year in the first four characters of DtValTipoDoc counts, compared
                    // with the year of the emission date. A missing, short or non-numeric
                    // year accepts every year.
                    case 3: {
                        int _ano = DateTime.GetYear(_demi);
                        int _anovalidade;
                        if (_dtval.trim().length() >= 4) {
                            try {
                                _anovalidade = (int) Double.parseDouble(_dtval.substring(0, 4));
                            } catch (Exception e) {
                                ba.setLastException(e);
                                _anovalidade = 0;
                            }
                        } else {
                            _anovalidade = 0;
                        }
                        _dentrovalidade = _anovalidade == 0 || _anovalidade == _ano;
                        break;
                    }
                    default:
                        _dentrovalidade = true;
                        break;
                }
                // By SAFT code: 3, 5, 6, 7 and 8 are allowed only up to the earlier cutoff date
                // written here, 28 only up to the later one, 19 and 27 only after the earlier one,
                // and every other code on any date.
                boolean _saftpermitido = !(rot._isinlistint(getActivityBA(), _saft, new int[]{3, 5, 6, 7, 8})
                        ? !(_demi <= rot._parseymd(getActivityBA(), "2012-12-31"))
                        : _saft == 28 ? !(_demi <= rot._parseymd(getActivityBA(), "2017-06-30"))
                        : rot._isinlistint(getActivityBA(), _saft, new int[]{19, 27})
                        && !(_demi > rot._parseymd(getActivityBA(), "2012-12-31")));
                // The validity rule and the SAFT cutoff must both hold; either failing gives error
                // 7.
                if (Common.Not(_dentrovalidade && _saftpermitido)) {
                    _descerro = "Data de emissão fora da validade definida no tipo de documento.";
                    _erro = 7;
                    _resp = false;
                }
            }
            // Entity type 1 adds a SAFT check: current-account types must use one of the listed
            // codes, and other types must avoid 9, 10, 23 and 26. _tiposaft comes only from
            // _set_tiposaft, so its default 0 fails the current-account list.
            if (_resp && _tipoentidade == 1) {
                if (_ccorrente) {
                    if (rot._isinlistint(getActivityBA(), _tiposaft, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 23, 26, 27})) {
                        _resp = true;
                    } else {
                        _descerro = "Tipo de Documento SAFT não pode movimentar C.Corrente...";
                        _erro = 8;
                        _resp = false;
                    }
                } else {
                    if (rot._isinlistint(getActivityBA(), _tiposaft, new int[]{9, 10, 23, 26})) {
                        _descerro = "Tipo de Documento SAFT não pode ser usado na Facturação...";
                        _erro = 8;
                        _resp = false;
                    } else {
                        _resp = true;
                    }
                }
            }
            if (_resp) {
                // The counter is read again just before reserving, and DestTipoDoc is kept so
                // _tipoentidade can follow the counter's type on success.
                SQL.ResultSetWrapper _res = _xsql.ExecQuery2("SELECT NumUltDoc, DestTipoDoc FROM TipoDocumento WHERE IdTipoDoc = ?",
                        Common.ArrayToList(new String[]{BA.NumberToString(_iddocexec)}));
                if (!_res.NextRow()) {
                    _res.Close();
                    _erro = 1;
                    _descerro = "TIPO DE Documento NÃO ENCONTRADO." + BA.ObjectToString(Common.Chr(13))
                            + "(Numeração de Documentos, Ocorrência Nº 102 )";
                    return false;
                }
                long _ultnum;
                try {
                    _ultnum = _res.GetLong("NumUltDoc");
                } catch (Exception e) {
                    ba.setLastException(e);
                    _ultnum = 0L;
                }
                int _desttb;
                try {
                    _desttb = _res.GetInt("DestTipoDoc");
                } catch (Exception e) {
                    ba.setLastException(e);
                    // A failed DestTipoDoc read keeps the current entity type, so success then
                    // leaves _tipoentidade unchanged.
                    _desttb = _tipoentidade;
                }
                _res.Close();
                // The first try is the last number plus 1, guarded by the last number: NumUltDoc
                // 41 gives a try of 42 that only writes while the row still holds 41.
                _numerogerado = _ultnum + 1L;
                long _altval = _numerogerado - 1L;
                boolean _gravei = false;
                int _tentativas = 0;
                // the update only succeeds if nobody else took the number meanwhile; otherwise retry
                while (_tentativas < 10 && !_gravei) {
                    _tentativas++;
                    _xsql.ExecNonQuery2("UPDATE TipoDocumento SET NumUltDoc = ? WHERE IdTipoDoc = ? AND NumUltDoc = ?",
                            Common.ArrayToList(new Object[]{Long.valueOf(_numerogerado), Long.valueOf(_iddocexec), Long.valueOf(_altval)}));
                    _res = _xsql.ExecQuery2("SELECT NumUltDoc FROM TipoDocumento WHERE IdTipoDoc = ?",
                            Common.ArrayToList(new String[]{BA.NumberToString(_iddocexec)}));
                    // If the row cannot be read back, nothing changes and the same values are
                    // tried again on the next pass.
                    if (_res.NextRow()) {
                        long _valoratual;
                        try {
                            _valoratual = _res.GetLong("NumUltDoc");
                        } catch (Exception e) {
                            ba.setLastException(e);
                            _valoratual = 0L;
                        }
                        // The re-read decides success: if another writer moved the counter to 42
                        // first, this update matched no row, so the next try is 43 guarded by 42.
                        _gravei = (_valoratual == _numerogerado);
                        if (!_gravei) {
                            _numerogerado = _valoratual + 1L;
                            _altval = _numerogerado - 1L;
                        }
                    }
                    _res.Close();
                }
                // On success the entity type follows the type whose counter was used; after ten
                // failed tries _erro becomes 3.
                if (_gravei) {
                    _tipoentidade = _desttb;
                } else {
                    _erro = 3;
                    _descerro = "FALHA AO GERAR Nº SEQUÊNCIAL PARA Documento" + BA.ObjectToString(Common.Chr(13))
                            + "(Numeração de Documentos, Ocorrência Nº 101 )";
                    _resp = false;
                }
            } else {
                // Any check that failed before numbering clears _numerogerado.
                _numerogerado = 0L;
            }
            if (_resp) {
                _erro = 0;
            }
            return _resp;
        } catch (Exception e) {
            // An exception clears the number and sets _erro -2; the message carries no exception
            // text, which is kept only as ba's last exception.
            ba.setLastException(e);
            _erro = -2;
            _numerogerado = 0L;
            _descerro = "FALHA AO GERAR NÚMERO SEQUÊNCIAL:";
            return false;
        }
    }

    /**
     * Resets every field to a neutral value and allocates the arrays: six slots for _textodefault,
     * seven for _titulotexto and _notas, four for _extratexto and _extravisto, and two for
     * _extradata. innerInitialize runs it, so each _initialize starts from this state.
     */
    public String _class_globals() throws Exception {
        // This SQL object is only a placeholder that _initialize replaces with the caller's
        // connection.
        _xsql = new SQL();
        _numdigitos = 0;
        _idtipodoc = 0L;
        _numerogerado = 0L;
        _erro = 0;
        _descerro = "";
        _processamentogerado = 0L;
        _codigo = "";
        _designacao = "";
        _numvias = 0;
        _numlinhas = 0;
        _movimentastock = false;
        _textimpressao = "";
        _modeloimpressao = "";
        _podeprocessar = false;
        _podeserprocessado = false;
        _tipomovimento = 0;
        _campostock = 0;
        _tipoentidade = 0;
        _movimentocc = 0;
        _operacaostock = 0;
        _actquantidade = false;
        _actvalor = false;
        _ctrlimitecredito = 0;
        _actexi = false;
        _formatodoc = "";
        _ctrencpendentes = 0;
        _modeloimpcc = "";
        _numlinhascc = 0;
        _numviascc = 0;
        _fazmovtesouraria = false;
        _tipodocumento = 0;
        _contaent = "";
        _contamerc = "";
        _contaiva = "";
        _contaccv = "";
        _contaccvcp = "";
        _integractb = false;
        _coddiarioctb = "";
        _coddocctb = "";
        _contapagamento = "";
        _naturezaintegrar = 0;
        _responsabilidades = false;
        _natureza = 0;
        _filtroentsql = "";
        _activo = false;
        _todosusers = false;
        _userdoc = false;
        _todasentidades = false;
        _docassociadoid = 0L;
        _aceitaletras = false;
        _idd1 = 0L;
        _idd2 = 0L;
        _contaid = 0L;
        _iddoctes = 0L;
        _intdescricao = 0;
        _forcaccusto = false;
        _forcavendedor = false;
        _ccustocc = 0L;
        _contacusto = "";
        _contacustocp = "";
        _armazem = 0L;
        _pagarecebe = false;
        _numeracaoseq = false;
        _controlodata = 0;
        _controlodataop = 0;
        _controlapvpminimo = 0;
        _controlamargemminima = 0;
        _canceladescontos = false;
        _podemudardata = false;
        _podemudararmazem = false;
        _numeraentidade = false;
        _numerogeradoentidade = 0L;
        _entidadeid = 0L;
        _dadosentbloqueados = false;
        _precosbloqueados = false;
        _processarauto = false;
        _entidadedefault = 0L;
        _agravamento = false;
        _agravtaxa = 0;
        _agravtipo = 0;
        _agravdoc = 0L;
        _variosarmazens = false;
        _dualidade = false;
        _contaivadebcee = "";
        _contaivacrecee = "";
        _sqlprodutos = "";
        _intcvpordoc = false;
        _intcv = false;
        _validarcompra = false;
        _letrasuso = 0;
        _descontosespeciais = false;
        _opespecial1 = 0;
        _opespecial2 = 0;
        _especialop = false;
        _avisocredito = false;
        _listagemnumero = 0L;
        _ultimonumero = 0L;
        _textoimp1 = "";
        _textoimp2 = "";
        _tipopreco = 0;
        _pmconline = false;
        // Six slots match the highest _entxtdef index 5 set below, and Arrays.fill makes every
        // slot an empty string instead of null.
        _textodefault = new String[6];
        Arrays.fill(_textodefault, "");
        _puxadatadisp = false;
        _docassistencia = 0;
        // The _entxtdef indexes are zeroed first and then given their values 0 to 5 a few lines
        // below; _textodefault must have room for slot 5.
        _entxtdefexterna = 0;
        _entxtdefinterna = 0;
        _entxtdefobs = 0;
        _entxtdefcarga = 0;
        _entxtdefdescarga = 0;
        _entxtdefexpedicao = 0;
        _entxtdefdocmax = 0;
        // The _endocass codes get fixed values 0 to 7 here, and the load compares and assigns only
        // these names.
        _endocassnone = 0;
        _endocassfactura = 1;
        _endocassentrada = 2;
        _endocasscredito = 3;
        _endocasssaida = 4;
        _endocassdebito = 5;
        _endocasstransporte = 6;
        _endocasspecas = 7;
        _entxtdefinterna = 0;
        _entxtdefexterna = 1;
        _entxtdefobs = 2;
        _entxtdefcarga = 3;
        _entxtdefdescarga = 4;
        _entxtdefexpedicao = 5;
        _entxtdefdocmax = _entxtdefexpedicao;
        _forcaivainc = false;
        _mantemiliquido = false;
        _stockdata = false;
        _avisopmvmmv = false;
        _bloqueado = false;
        _anulacomissao = false;
        _gravaraberto = false;
        _defaultimp = 0;
        _defaultver = 0;
        _defaultemail = 0;
        _incluirtaxaspvp = false;
        _alteraestado = false;
        _pesqcodbar = false;
        _limitavalores = false;
        _linhadupla = false;
        _maximovalordoc = 0;
        _minimovalordoc = 0;
        _usacodbarespeciais = false;
        _resumocc = false;
        _usadescontosfin = false;
        _contadescfin = "";
        _documentoremoto = false;
        _pagautorizado = false;
        _st_existencia = "";
        _st_disponivel = "";
        _sql_descontos = "";
        _ecra1 = 0L;
        _taxascancela = false;
        _taxasforca = false;
        _numeragt = false;
        _ecrasuplementar = false;
        _regra = 0L;
        _regraentidade = 0L;
        _regralinha = 0L;
        _desligafiltroent = false;
        _periodico = false;
        _atalho1 = 0L;
        _atalho2 = 0L;
        _indicepeso = 0;
        _descontofrete = false;
        _modelomail = "";
        _numviasmail = 0;
        _numlinhasmail = 0;
        _tipoimpressao = 0;
        _planoenc = false;
        _separadorid = 0L;
        _pastaid = 0L;
        _refgdoc = "";
        _truncadesc = false;
        _dtedtv = false;
        _ignoralotes = false;
        _lotesporarmazem = false;
        _calculoespecial = false;
        _formula = "";
        _textox = "";
        _textoy = "";
        _deveanexar = false;
        _ignoracomposto = false;
        _vervendedor = false;
        _requisicao = 0;
        _usapuv = false;
        _ecraqualidade = false;
        _pesquisaprodutos = 0L;
        _pesquisaentidade = 0L;
        _usanumerosserie = false;
        _lotesisolados = 0;
        _passaobsproduto = false;
        _descespparacctes = false;
        _saftassinar = false;
        _saftserie = "";
        _saftsigla = "";
        _moldurasusa = false;
        _adiantamentos = false;
        _forcalinhas = false;
        _procencsemstock = false;
        // Seven slots because loads write indexes 1 to 6 and _getusatextosanexos reads them.
        _titulotexto = new String[7];
        Arrays.fill(_titulotexto, "");
        _notas = new String[7];
        Arrays.fill(_notas, "");
        _creditoarmoff = false;
        _recibogeral = false;
        _recibocaixa = false;
        _negativoslinhas = false;
        _limiteusodata = "";
        _limiteusotipo = 0;
        _doctransporte = false;
        _doctranspenviows = false;
        _doctranspenviotipows = 0;
        _refcclinhaid = 0L;
        _doctipofactura = false;
        _doctipodevolucao = false;
        _doctipoautofactura = false;
        _docconferirentrega = false;
        _usosaftdoc = 0;
        _saftdesignacao = "";
        _desligarimpdoc = false;
        _fazprecospvp = false;
        _controloimpat = false;
        _importacarga = false;
        _editarsefechado = false;
        _stopimprefint = false;
        _stopimprefext = false;
        _stopimprefnotas = false;
        _anulalinhasproc = false;
        _ignorapvpguia = false;
        _tiposaft = 0;
        _integrarpuc = false;
        _estorno = false;
        _vertqtass = false;
        _intcontaterceiros = false;
        _grupotransforigem = false;
        _grupotransfdestino = false;
        _editarcolunaiva = false;
        _creditorappel = false;
        _stopunilineares = false;
        _tipocontactoid = 0L;
        _doctipodevolucao = false;
        _doctipoautofactura = false;
        _docconferirentrega = false;
        _usosaftdoc = 0;
        _saftdesignacao = "";
        _desligarimpdoc = false;
        _fazprecospvp = false;
        _controloimpat = false;
        _importacarga = false;
        _editarsefechado = false;
        _stopimprefint = false;
        _stopimprefext = false;
        _stopimprefnotas = false;
        _anulalinhasproc = false;
        _ignorapvpguia = false;
        _integrarpuc = false;
        _estorno = false;
        _vertqtass = false;
        _intcontaterceiros = false;
        _grupotransforigem = false;
        _grupotransfdestino = false;
        _editarcolunaiva = false;
        _creditorappel = false;
        _stopunilineares = false;
        _doctipointerno = false;
        _facturacao = false;
        _ccorrente = false;
        _podereadonly = false;
        _podereadwrite = false;
        _usalocalpassagem = false;
        _personalizasupl = false;
        // _extratexto and _extravisto reach index 3 and _extradata index 1, matching the indexes a
        // load writes.
        _extratexto = new String[4];
        Arrays.fill(_extratexto, "");
        _extravisto = new String[4];
        Arrays.fill(_extravisto, "");
        _extradata = new String[2];
        Arrays.fill(_extradata, "");
        _usaoutrocae = false;
        _cae = "";
        _listaestados = "";
        _regraproc = 0L;
        _regrasituacao = 0L;
        _anexo4041incl = false;
        _anexo4041excl = false;
        _nolinecc = false;
        _numeramensal = false;
        _numgeradomes = 0L;
        _anomesnumgerado = 0L;
        _datavencoff = false;
        _retencaoon = false;
        _validarexpedicao = false;
        _regraestado = 0L;
        _canceladescontoscab = false;
        _podeignorarstock = false;
        _podedigitalsign = false;
        _envioemaildireto = false;
        _datadigitalsign = "";
        _emailpersonalizado = false;
        _emailassunto = "";
        _emailmensagem = "";
        _emailcc = "";
        _emailbcc = "";
        _codvalidacaoat = "";
        _seriechavevalida = "";
        _seriechavegerada = "";
        _seriestatusat = 0;
        _linhaduplalote = false;
        _docapoios = false;
        _moldurasstock = false;
        _mostraprecos = false;
        _precocalculocusto = 0;
        _filtrotes = "";
        _mostratotalde = false;
        _integrarserie = false;
        _forcaarmzero = false;
        _conveniousa = false;
        _convenioobr = false;
        _convenioccusto = false;
        _convenioconta = "";
        _historicos = false;
        _historicoc = false;
        _historicosc = false;
        _historicousa = false;
        _historicoserie = false;
        _historicoconta = "";
        _historicoccusto = false;
        _historicocontac = "";
        _historicoccustoc = false;
        _historicocontasc = "";
        _historicoccustosc = false;
        _historicodebcre = 0;
        _historicotipo = 0;
        _historicoobrigatorio = false;
        _historicoaberto = false;
        _historicocredito = 0;
        _historicodesc = "";
        _historicondoc = "";
        _historicodata = "";
        _historicovalor = 0;
        _historicovenc = 0;
        _historicointegractb = false;
        _historicodebcrec = 0;
        _historicotipoc = 0;
        _historicoobrigatorioc = false;
        _historicoabertoc = false;
        _historicodebcresc = 0;
        _historicotiposc = 0;
        _historicoobrigatoriosc = false;
        _historicoabertosc = false;
        _historicoanalise = 0;
        _historicointegrasc = false;
        _impmudarserie = false;
        _impmudarmodelo = false;
        _impmudarimpressora = false;
        _impmudarvias = false;
        _impdirecto = false;
        _imprepetir = false;
        _imppergunta = false;
        _impautomatica = false;
        _imptxt = false;
        _impexcluir = false;
        _impimpressora = "";
        _impmodelo = "";
        _impserie = "";
        _impvias = 0;
        _implogotipos = false;
        _impperguntamail = false;
        _impusapdf = false;
        _impusartf = false;
        _numeracontrolo = false;
        _podenumerarepetida = false;
        _tipodocst = 0;
        _juntaamounts = false;
        _usazap = false;
        _usaasscontabilidade = false;
        _usaasscomunicar = false;
        _usaassimprimir = false;
        _usaassenviar = false;
        _usaassassinar = false;
        _usaassenviaremail = false;
        _usaassenviarsms = false;
        _usaassoutro = false;
        _impostoselo = false;
        _percis = 0;
        _isespecifico = 0;
        _isbaseia = false;
        _formcliente = "";
        _formartigo = "";
        _formoutro = "";
        _formoutro2 = "";
        _formoutro3 = "";
        _formoutro4 = "";
        _formoutro5 = "";
        _formoutro6 = "";
        _formoutro7 = "";
        _formoutro8 = "";
        _formoutro9 = "";
        _limiteusodias = 0;
        _limiteusoaviso = false;
        _limiteusobloq = false;
        _limiteusobloqmsg = "";
        _limiteusoavisarmsg = "";
        _ignoralimcred = false;
        _preencheconvenio = false;
        _semalterarpreco = false;
        _dtrespobrigatoria = false;
        _trocosdoctes = 0;
        _integragt = false;
        _ignoraseriegt = false;
        _cmespecifico = "";
        _ignoraalerta = false;
        _transferdoc = false;
        _desdobradoc = false;
        _doctransfer = 0;
        _docdesdobra = 0;
        _preenchedescricaoartigo = false;
        _naoignoracredencomendas = false;
        _precomediocusto = false;
        return "";
    }

    /**
     * Returns true only when no row exists for _docassociadoid with DestTipoDoc 1. An associated
     * type of entity 1, or any query error, refuses the shared counter; a missing id passes here
     * and then fails the row lookup in _carreganovonumero.
     */
    public boolean _docassociadovalido() throws Exception {
        try {
            int _xc = 0;
            SQL.ResultSetWrapper _res = _xsql.ExecQuery2("SELECT COUNT(*) AS Cnt FROM TipoDocumento WHERE IdTipoDoc = ? AND DestTipoDoc = 1",
                    Common.ArrayToList(new Object[]{Long.valueOf(_docassociadoid)}));
            // COUNT(*) always yields a row, so _xc is 0 only when no row matches.
            if (_res.NextRow()) {
                _xc = (int) _rslong(_res, "Cnt");
            }
            _res.Close();
            return (_xc == 0);
        } catch (Exception e) {
            ba.setLastException(e);
            return false;
        }
    }

    /**
     * Builds the number mask from _textimpressao. [!S] expands to a series prefix, then the first
     * [0] becomes a zero run of _numdigitos or [#] a '#' run. Templates under 3 characters, or
     * with neither marker, fall back to the code plus " Nº " and zeros. _exportacao picks the
     * export form of the prefix, which leaves [A] and [M] in place.
     */
    public String _formatnumdoc(int _numdigitos, boolean _exportacao) throws Exception {
        String _xstr = _textimpressao.trim();
        int _pos = _xstr.indexOf("[!S]");
        // Export form: a signed series gives sigla, series and "/[0]"; an unsigned series adds "
        // [A]/[M]_[0]"; no series gives just "[A]/[M]_[0]".
        if (_exportacao) {
            if (_pos > -1) {
                if (_saftserie.length() > 0 && _saftassinar) {
                    _xstr = _xstr.replace("[!S]", _saftsigla + " " + _saftserie + "/[0]");
                } else if (_saftserie.length() > 0) {
                    _xstr = _xstr.replace("[!S]", _saftsigla + " " + _saftserie + " [A]/[M]_[0]");
                } else {
                    _xstr = _xstr.replace("[!S]", "[A]/[M]_[0]");
                }
            }
        } else if (_pos > -1) {
            if (_saftserie.length() > 0 && _saftassinar) {
                _xstr = _xstr.replace("[!S]", _saftsigla + " " + _saftserie + "/[#]");
            } else if (_saftserie.length() > 0) {
                _xstr = _xstr.replace("[!S]", _saftsigla + " " + _saftserie + "/[#]");
            } else {
                _xstr = _xstr.replace("[!S]", "[0]");
            }
        }
        // A digit count below 1 means 8, so "FT [0]" with 0 gives "FT 00000000".
        if (_numdigitos < 1) {
            _numdigitos = 8;
        }
        String _xseq = rot._leftex(getActivityBA(), "0000000000000000000000000000", _numdigitos);
        String _resultado;
        // Templates under 3 characters after expansion use the type code: code "FT" with 5 digits
        // gives "FT Nº 00000".
        if (_xstr.length() < 3) {
            _resultado = _codigo.trim() + " Nº " + _xseq;
        } else {
            // Only the first [0] is replaced, and when a [0] exists any [#] is left as written.
            _pos = _xstr.indexOf("[0]");
            if (_pos > -1) {
                _resultado = _xstr.substring(0, _pos) + _xseq + _xstr.substring(_pos + 3);
            } else {
                _pos = _xstr.indexOf("[#]");
                if (_pos > -1) {
                    // The '#' run is followed by a double quote, which the final replace removes,
                    // so "FT A/[#]" with 4 digits gives "FT A/####".
                    _resultado = _xstr.substring(0, _pos)
                            + rot._leftex(getActivityBA(), "###################################", _numdigitos)
                            + BA.ObjectToString(Character.valueOf(Common.Chr(34))) + _xstr.substring(_pos + 3);
                } else {
                    _resultado = _codigo.trim() + " Nº " + _xseq;
                }
            }
        }
        // Double quotes anywhere in the template are dropped as well.
        return _resultado.replace(BA.ObjectToString(Character.valueOf(Common.Chr(34))), "");
    }

    public boolean _get_aceitaletras() throws Exception {
        return _aceitaletras;
    }

    public boolean _get_actexi() throws Exception {
        return _actexi;
    }

    public boolean _get_activo() throws Exception {
        return _activo;
    }

    public boolean _get_actquantidade() throws Exception {
        return _actquantidade;
    }

    public boolean _get_actvalor() throws Exception {
        return _actvalor;
    }

    public boolean _get_adiantamentos() throws Exception {
        return _adiantamentos;
    }

    public boolean _get_agravamento() throws Exception {
        return _agravamento;
    }

    public long _get_agravdoc() throws Exception {
        return _agravdoc;
    }

    public double _get_agravtaxa() throws Exception {
        return _agravtaxa;
    }

    public int _get_agravtipo() throws Exception {
        return _agravtipo;
    }

    public boolean _get_alteraestado() throws Exception {
        return _alteraestado;
    }

    public boolean _get_anexo4041excl() throws Exception {
        return _anexo4041excl;
    }

    public boolean _get_anexo4041incl() throws Exception {
        return _anexo4041incl;
    }

    public long _get_anomesnumgerado() throws Exception {
        return _anomesnumgerado;
    }

    public boolean _get_anulacomissao() throws Exception {
        return _anulacomissao;
    }

    public boolean _get_anulalinhasproc() throws Exception {
        return _anulalinhasproc;
    }

    public long _get_armazem() throws Exception {
        return _armazem;
    }

    public long _get_atalho1() throws Exception {
        return _atalho1;
    }

    public long _get_atalho2() throws Exception {
        return _atalho2;
    }

    public boolean _get_avisocredito() throws Exception {
        return _avisocredito;
    }

    public boolean _get_avisopmvmmv() throws Exception {
        return _avisopmvmmv;
    }

    public boolean _get_bloqueado() throws Exception {
        return _bloqueado;
    }

    /**
     * Empty unless position 35 of OpcoesTipoDoc is 1; otherwise the numeric CAETipoDoc as text.
     */
    public String _get_cae() throws Exception {
        return _cae;
    }

    public boolean _get_calculoespecial() throws Exception {
        return _calculoespecial;
    }

    public int _get_campostock() throws Exception {
        return _campostock;
    }

    public boolean _get_canceladescontos() throws Exception {
        return _canceladescontos;
    }

    public boolean _get_canceladescontoscab() throws Exception {
        return _canceladescontoscab;
    }

    public boolean _get_ccorrente() throws Exception {
        return _ccorrente;
    }

    public long _get_ccustocc() throws Exception {
        return _ccustocc;
    }

    public String _get_coddiarioctb() throws Exception {
        return _coddiarioctb;
    }

    public String _get_coddocctb() throws Exception {
        return _coddocctb;
    }

    /**
     * "[n/a]" until a load succeeds, then CodTipoDoc as stored.
     */
    public String _get_codigo() throws Exception {
        return _codigo;
    }

    public String _get_codvalidacaoat() throws Exception {
        return _codvalidacaoat;
    }

    public String _get_contaccv() throws Exception {
        return _contaccv;
    }

    public String _get_contaccvcp() throws Exception {
        return _contaccvcp;
    }

    public String _get_contacusto() throws Exception {
        return _contacusto;
    }

    public String _get_contacustocp() throws Exception {
        return _contacustocp;
    }

    public String _get_contadescfin() throws Exception {
        return _contadescfin;
    }

    public String _get_contaent() throws Exception {
        return _contaent;
    }

    public long _get_contaid() throws Exception {
        return _contaid;
    }

    public String _get_contaiva() throws Exception {
        return _contaiva;
    }

    public String _get_contaivacrecee() throws Exception {
        return _contaivacrecee;
    }

    public String _get_contaivadebcee() throws Exception {
        return _contaivadebcee;
    }

    public String _get_contamerc() throws Exception {
        return _contamerc;
    }

    public String _get_contapagamento() throws Exception {
        return _contapagamento;
    }

    public int _get_controlamargemminima() throws Exception {
        return _controlamargemminima;
    }

    public int _get_controlapvpminimo() throws Exception {
        return _controlapvpminimo;
    }

    public int _get_controlodata() throws Exception {
        return _controlodata;
    }

    public int _get_controlodataop() throws Exception {
        return _controlodataop;
    }

    public boolean _get_controloimpat() throws Exception {
        return _controloimpat;
    }

    public boolean _get_creditoarmoff() throws Exception {
        return _creditoarmoff;
    }

    public boolean _get_creditorappel() throws Exception {
        return _creditorappel;
    }

    public int _get_ctrencpendentes() throws Exception {
        return _ctrencpendentes;
    }

    public boolean _get_dadosentbloqueados() throws Exception {
        return _dadosentbloqueados;
    }

    public String _get_datadigitalsign() throws Exception {
        return _datadigitalsign;
    }

    public boolean _get_datavencoff() throws Exception {
        return _datavencoff;
    }

    /**
     * Position 9 of OpcoesTipoDoc as a number; when it is 1 the print and preview defaults are 0.
     */
    public int _get_defaultemail() throws Exception {
        return _defaultemail;
    }

    /**
     * Position 25 of Extra3Doc, forced to 0 when email is the default output.
     */
    public int _get_defaultimp() throws Exception {
        return _defaultimp;
    }

    /**
     * _initialize sets 1; a load takes position 26 of Extra3Doc, forced to 0 when email is the
     * default output.
     */
    public int _get_defaultver() throws Exception {
        return _defaultver;
    }

    public String _get_descerro() throws Exception {
        return _descerro;
    }

    public boolean _get_descespparacctes() throws Exception {
        return _descespparacctes;
    }

    public boolean _get_descontofrete() throws Exception {
        return _descontofrete;
    }

    public boolean _get_descontosespeciais() throws Exception {
        return _descontosespeciais;
    }

    public String _get_designacao() throws Exception {
        return _designacao;
    }

    public boolean _get_desligafiltroent() throws Exception {
        return _desligafiltroent;
    }

    public boolean _get_desligarimpdoc() throws Exception {
        return _desligarimpdoc;
    }

    /**
     * True when position 48 of Extra3Doc is 0, so a short flag string leaves it on.
     */
    public boolean _get_deveanexar() throws Exception {
        return _deveanexar;
    }

    public boolean _get_docapoios() throws Exception {
        return _docapoios;
    }

    /**
     * One of the _endocass codes; for example _endocassfactura is 1 and _endocasstransporte is 6.
     */
    public int _get_docassistencia() throws Exception {
        return _docassistencia;
    }

    /**
     * Returns _docassociadoid, which a load leaves at 0 unless position 17 of Extra3Doc enabled a
     * positive IdDocAssDoc.
     */
    public long _get_docassociado() throws Exception {
        return _docassociadoid;
    }

    public boolean _get_docconferirentrega() throws Exception {
        return _docconferirentrega;
    }

    public boolean _get_doctipoautofactura() throws Exception {
        return _doctipoautofactura;
    }

    public boolean _get_doctipodevolucao() throws Exception {
        return _doctipodevolucao;
    }

    public boolean _get_doctipofactura() throws Exception {
        return _doctipofactura;
    }

    public boolean _get_doctipointerno() throws Exception {
        return _doctipointerno;
    }

    public int _get_doctranspenviotipows() throws Exception {
        return _doctranspenviotipows;
    }

    public boolean _get_doctranspenviows() throws Exception {
        return _doctranspenviows;
    }

    public boolean _get_doctransporte() throws Exception {
        return _doctransporte;
    }

    public boolean _get_documentoremoto() throws Exception {
        return _documentoremoto;
    }

    public boolean _get_dtedtv() throws Exception {
        return _dtedtv;
    }

    public boolean _get_dualidade() throws Exception {
        return _dualidade;
    }

    public long _get_ecra1() throws Exception {
        return _ecra1;
    }

    public boolean _get_ecraqualidade() throws Exception {
        return _ecraqualidade;
    }

    public boolean _get_ecrasuplementar() throws Exception {
        return _ecrasuplementar;
    }

    public boolean _get_editarcolunaiva() throws Exception {
        return _editarcolunaiva;
    }

    public boolean _get_editarsefechado() throws Exception {
        return _editarsefechado;
    }

    public String _get_emailassunto() throws Exception {
        return _emailassunto;
    }

    public String _get_emailbcc() throws Exception {
        return _emailbcc;
    }

    public String _get_emailcc() throws Exception {
        return _emailcc;
    }

    public String _get_emailmensagem() throws Exception {
        return _emailmensagem;
    }

    public boolean _get_emailpersonalizado() throws Exception {
        return _emailpersonalizado;
    }

    public long _get_entidadedefault() throws Exception {
        return _entidadedefault;
    }

    public long _get_entidadeid() throws Exception {
        return _entidadeid;
    }

    public boolean _get_envioemaildireto() throws Exception {
        return _envioemaildireto;
    }

    /**
     * See _erro for the codes: 1 means success after a load but a missing type after
     * _carreganovonumero.
     */
    public int _get_erro() throws Exception {
        return _erro;
    }

    public boolean _get_especialop() throws Exception {
        return _especialop;
    }

    public boolean _get_estorno() throws Exception {
        return _estorno;
    }

    /**
     * Valid indexes are 0 and 1 only; a load fills 1, and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public String _get_extradata(int _fx) throws Exception {
        return _extradata[_fx];
    }

    /**
     * Indexes 0 to 3; 1 to 3 come from TST1TipoDoc to TST3TipoDoc.
     */
    public String _get_extratexto(int _fx) throws Exception {
        return _extratexto[_fx];
    }

    /**
     * Indexes 0 to 3; 1 to 3 come from TSV1TipoDoc to TSV3TipoDoc.
     */
    public String _get_extravisto(int _fx) throws Exception {
        return _extravisto[_fx];
    }

    /**
     * True when the loaded TipoDoc is 0.
     */
    public boolean _get_facuracao() throws Exception {
        return _facturacao;
    }

    public boolean _get_fazmovtesouraria() throws Exception {
        return _fazmovtesouraria;
    }

    public boolean _get_fazprecospvp() throws Exception {
        return _fazprecospvp;
    }

    public String _get_filtroentsql() throws Exception {
        return _filtroentsql;
    }

    public String _get_filtrotes() throws Exception {
        return _filtrotes;
    }

    /**
     * Returns _numdigitos, the width from NDigNumDoc, or 8 after _initialize.
     */
    public int _get_fmtnumdigitos() throws Exception {
        return _numdigitos;
    }

    public boolean _get_forcaccusto() throws Exception {
        return _forcaccusto;
    }

    public boolean _get_forcaivainc() throws Exception {
        return _forcaivainc;
    }

    public boolean _get_forcalinhas() throws Exception {
        return _forcalinhas;
    }

    public boolean _get_forcavendedor() throws Exception {
        return _forcavendedor;
    }

    public String _get_formatodoc() throws Exception {
        return _formatodoc;
    }

    public String _get_formula() throws Exception {
        return _formula;
    }

    /**
     * True when position 24 of Extra3Doc is 0.
     */
    public boolean _get_gravaraberto() throws Exception {
        return _gravaraberto;
    }

    public boolean _get_grupotransfdestino() throws Exception {
        return _grupotransfdestino;
    }

    public boolean _get_grupotransforigem() throws Exception {
        return _grupotransforigem;
    }

    public long _get_idd1() throws Exception {
        return _idd1;
    }

    public long _get_idd2() throws Exception {
        return _idd2;
    }

    public long _get_iddoctes() throws Exception {
        return _iddoctes;
    }

    public long _get_idtipodoc() throws Exception {
        return _idtipodoc;
    }

    /**
     * True when position 49 of Extra3Doc is 0.
     */
    public boolean _get_ignoracomposto() throws Exception {
        return _ignoracomposto;
    }

    public boolean _get_ignoralotes() throws Exception {
        return _ignoralotes;
    }

    public boolean _get_ignorapvpguia() throws Exception {
        return _ignorapvpguia;
    }

    public boolean _get_importacarga() throws Exception {
        return _importacarga;
    }

    public boolean _get_incluirtaxaspvp() throws Exception {
        return _incluirtaxaspvp;
    }

    public long _get_indicepeso() throws Exception {
        return _indicepeso;
    }

    public boolean _get_intcontaterceiros() throws Exception {
        return _intcontaterceiros;
    }

    public boolean _get_intcv() throws Exception {
        return _intcv;
    }

    public boolean _get_intcvpordoc() throws Exception {
        return _intcvpordoc;
    }

    public int _get_intdescricao() throws Exception {
        return _intdescricao;
    }

    public boolean _get_integractb() throws Exception {
        return _integractb;
    }

    public boolean _get_integrarpuc() throws Exception {
        return _integrarpuc;
    }

    public int _get_letrasuso() throws Exception {
        return _letrasuso;
    }

    public boolean _get_limitavalores() throws Exception {
        return _limitavalores;
    }

    /**
     * Returns _ctrlimitecredito, read from CtrLimiteCre.
     */
    public int _get_limitecredito() throws Exception {
        return _ctrlimitecredito;
    }

    public String _get_limiteusodata() throws Exception {
        return _limiteusodata;
    }

    public int _get_limiteusotipo() throws Exception {
        return _limiteusotipo;
    }

    public boolean _get_linhadupla() throws Exception {
        return _linhadupla;
    }

    public boolean _get_linhaduplalote() throws Exception {
        return _linhaduplalote;
    }

    public String _get_listaestados() throws Exception {
        return _listaestados;
    }

    public long _get_listagemnumero() throws Exception {
        return _listagemnumero;
    }

    public int _get_lotesisolados() throws Exception {
        return _lotesisolados;
    }

    public boolean _get_lotesporarmazem() throws Exception {
        return _lotesporarmazem;
    }

    public boolean _get_mantemiliquido() throws Exception {
        return _mantemiliquido;
    }

    public double _get_maximovalordoc() throws Exception {
        return _maximovalordoc;
    }

    public double _get_minimovalordoc() throws Exception {
        return _minimovalordoc;
    }

    public String _get_modeloimpcc() throws Exception {
        return _modeloimpcc;
    }

    public String _get_modeloimpressao() throws Exception {
        return _modeloimpressao;
    }

    public String _get_modelomail() throws Exception {
        return _modelomail;
    }

    public boolean _get_moldurasstock() throws Exception {
        return _moldurasstock;
    }

    public boolean _get_moldurasusa() throws Exception {
        return _moldurasusa;
    }

    public boolean _get_mostraprecos() throws Exception {
        return _mostraprecos;
    }

    public boolean _get_mostratotalde() throws Exception {
        return _mostratotalde;
    }

    public int _get_movimentocc() throws Exception {
        return _movimentocc;
    }

    /**
     * True only when MovStockDoc is 1 and Profissional is on.
     */
    public boolean _get_movstock() throws Exception {
        return _movimentastock;
    }

    public int _get_natureza() throws Exception {
        return _natureza;
    }

    public int _get_naturezaintegrar() throws Exception {
        return _naturezaintegrar;
    }

    public boolean _get_negativoslinhas() throws Exception {
        return _negativoslinhas;
    }

    public boolean _get_nolinecc() throws Exception {
        return _nolinecc;
    }

    /**
     * Indexes 0 to 6; 1 to 6 come from TextoA to TextoF, and any other index throws.
     */
    public String _get_notas(int _fx) throws Exception {
        return _notas[_fx];
    }

    public boolean _get_numeracaoseq() throws Exception {
        return _numeracaoseq;
    }

    public boolean _get_numeraentidade() throws Exception {
        return _numeraentidade;
    }

    public boolean _get_numeragt() throws Exception {
        return _numeragt;
    }

    public boolean _get_numeramensal() throws Exception {
        return _numeramensal;
    }

    /**
     * Meaningful only after _carreganovonumero returned true; otherwise 0 or an earlier value.
     */
    public long _get_numerogerado() throws Exception {
        return _numerogerado;
    }

    public long _get_numerogeradoentidade() throws Exception {
        return _numerogeradoentidade;
    }

    public long _get_numgeradomes() throws Exception {
        return _numgeradomes;
    }

    /**
     * After a load this and the other copy and line counts are at least 1, because stored zeros
     * are raised to 1.
     */
    public int _get_numlinhas() throws Exception {
        return _numlinhas;
    }

    public int _get_numlinhascc() throws Exception {
        return _numlinhascc;
    }

    public int _get_numlinhasmail() throws Exception {
        return _numlinhasmail;
    }

    public int _get_numvias() throws Exception {
        return _numvias;
    }

    public int _get_numviascc() throws Exception {
        return _numviascc;
    }

    public int _get_numviasmail() throws Exception {
        return _numviasmail;
    }

    /**
     * True from the year threshold written here onward when the type is signed or its sigla is
     * "RG"; _data is in ticks, as DateTime.GetYear expects.
     */
    public boolean _get_obrigaqrcode(long _data) throws Exception {
        return (DateTime.GetYear(_data) >= 2022 && (_saftassinar || _saftsigla.equals("RG")));
    }

    /**
     * Returns -1, 17 or an accepted 10 * movement + field code, as explained at the field.
     */
    public int _get_operacaostock() throws Exception {
        return _operacaostock;
    }

    public int _get_opespecial1() throws Exception {
        return _opespecial1;
    }

    public int _get_opespecial2() throws Exception {
        return _opespecial2;
    }

    public boolean _get_pagarecebe() throws Exception {
        return _pagarecebe;
    }

    public boolean _get_pagautorizado() throws Exception {
        return _pagautorizado;
    }

    public boolean _get_passaobsproduto() throws Exception {
        return _passaobsproduto;
    }

    public long _get_pastaid() throws Exception {
        return _pastaid;
    }

    public boolean _get_periodico() throws Exception {
        return _periodico;
    }

    public boolean _get_personalizasupl() throws Exception {
        return _personalizasupl;
    }

    public boolean _get_pesqcodbar() throws Exception {
        return _pesqcodbar;
    }

    public long _get_pesquisaentidade() throws Exception {
        return _pesquisaentidade;
    }

    public long _get_pesquisaprodutos() throws Exception {
        return _pesquisaprodutos;
    }

    public boolean _get_planoenc() throws Exception {
        return _planoenc;
    }

    public boolean _get_pmconline() throws Exception {
        return _pmconline;
    }

    public boolean _get_podedigitalsign() throws Exception {
        return _podedigitalsign;
    }

    public boolean _get_podeignorarstock() throws Exception {
        return _podeignorarstock;
    }

    /**
     * True when position 2 of Extra3Doc is 0 or no warehouse was set.
     */
    public boolean _get_podemudararmazem() throws Exception {
        return _podemudararmazem;
    }

    /**
     * True when position 1 of Extra3Doc is 0, so a short flag string allows changing the date.
     */
    public boolean _get_podemudardata() throws Exception {
        return _podemudardata;
    }

    public boolean _get_podeprocessar() throws Exception {
        return _podeprocessar;
    }

    public boolean _get_podereadonly() throws Exception {
        return _podereadonly;
    }

    public boolean _get_podereadwrite() throws Exception {
        return _podereadwrite;
    }

    public boolean _get_podeserprocessado() throws Exception {
        return _podeserprocessado;
    }

    public int _get_precocalculocusto() throws Exception {
        return _precocalculocusto;
    }

    public boolean _get_precosbloqueados() throws Exception {
        return _precosbloqueados;
    }

    public boolean _get_procencsemstock() throws Exception {
        return _procencsemstock;
    }

    /**
     * True for any positive _lotesisolados.
     */
    public boolean _get_processalotesisolados() throws Exception {
        return _lotesisolados > 0;
    }

    public long _get_processamentogerado() throws Exception {
        return _processamentogerado;
    }

    public boolean _get_processarauto() throws Exception {
        return _processarauto;
    }

    /**
     * True when the stock code is 16.
     */
    public boolean _get_proposta() throws Exception {
        return _operacaostock == 16;
    }

    public boolean _get_puxadatadisp() throws Exception {
        return _puxadatadisp;
    }

    public boolean _get_recibocaixa() throws Exception {
        return _recibocaixa;
    }

    public boolean _get_recibogeral() throws Exception {
        return _recibogeral;
    }

    public long _get_refcclinhaid() throws Exception {
        return _refcclinhaid;
    }

    public String _get_refgdoc() throws Exception {
        return _refgdoc;
    }

    public long _get_regra() throws Exception {
        return _regra;
    }

    public long _get_regraentidade() throws Exception {
        return _regraentidade;
    }

    public long _get_regraestado() throws Exception {
        return _regraestado;
    }

    public long _get_regralinha() throws Exception {
        return _regralinha;
    }

    /**
     * Returns _regraproc, read from RegraProcTipoDoc.
     */
    public long _get_regraprocessamento() throws Exception {
        return _regraproc;
    }

    public long _get_regrasituacao() throws Exception {
        return _regrasituacao;
    }

    public int _get_requisicao() throws Exception {
        return _requisicao;
    }

    public boolean _get_responsabilidades() throws Exception {
        return _responsabilidades;
    }

    public boolean _get_resumocc() throws Exception {
        return _resumocc;
    }

    public boolean _get_retencaoon() throws Exception {
        return _retencaoon;
    }

    /**
     * Signing flag, set only through _set_saftassinarproperty.
     */
    public boolean _get_saftassinarproperty() throws Exception {
        return _saftassinar;
    }

    public String _get_saftdesignacao() throws Exception {
        return _saftdesignacao;
    }

    public String _get_saftserie() throws Exception {
        return _saftserie;
    }

    public String _get_saftsigla() throws Exception {
        return _saftsigla;
    }

    public long _get_separadorid() throws Exception {
        return _separadorid;
    }

    /**
     * Status 1 or 4 counts as active; any other status, including the default 0, does not.
     */
    public boolean _get_serieativaat() throws Exception {
        return (_seriestatusat == 1 || _seriestatusat == 4);
    }

    public String _get_seriechavegerada() throws Exception {
        return _seriechavegerada;
    }

    public String _get_seriechavevalida() throws Exception {
        return _seriechavevalida;
    }

    public int _get_seriestatusat() throws Exception {
        return _seriestatusat;
    }

    public String _get_sql_descontos() throws Exception {
        return _sql_descontos;
    }

    public String _get_sqlprodutos() throws Exception {
        return _sqlprodutos;
    }

    public String _get_st_disponivel() throws Exception {
        return _st_disponivel;
    }

    public String _get_st_existencia() throws Exception {
        return _st_existencia;
    }

    public boolean _get_stockdata() throws Exception {
        return _stockdata;
    }

    /**
     * True for stock codes 0 and 10 on types that move stock.
     */
    public boolean _get_stockdevlotes() throws Exception {
        return (_operacaostock == 0 || _operacaostock == 10) && _movimentastock;
    }

    public boolean _get_stopimprefext() throws Exception {
        return _stopimprefext;
    }

    public boolean _get_stopimprefint() throws Exception {
        return _stopimprefint;
    }

    public boolean _get_stopimprefnotas() throws Exception {
        return _stopimprefnotas;
    }

    public boolean _get_stopunilineares() throws Exception {
        return _stopunilineares;
    }

    public boolean _get_taxascancela() throws Exception {
        return _taxascancela;
    }

    public boolean _get_taxasforca() throws Exception {
        return _taxasforca;
    }

    /**
     * Indexed by the _entxtdef constants; slots run 0 to 5.
     */
    public String _get_textodefault(int _fx) throws Exception {
        return _textodefault[_fx];
    }

    public String _get_textoimp1() throws Exception {
        return _textoimp1;
    }

    /**
     * A blank value is replaced by "Listagem" and stored, so later calls return it too.
     */
    public String _get_textoimp2() throws Exception {
        if (_textoimp2.trim().length() <= 0) {
            _textoimp2 = "Listagem";
        }
        return _textoimp2;
    }

    public String _get_textoimpressao() throws Exception {
        return _textimpressao;
    }

    public String _get_textox() throws Exception {
        return _textox;
    }

    public String _get_textoy() throws Exception {
        return _textoy;
    }

    public long _get_tipocontactoid() throws Exception {
        return _tipocontactoid;
    }

    public int _get_tipodocumento() throws Exception {
        return _tipodocumento;
    }

    /**
     * Can change after _carreganovonumero when the counter belonged to an associated type with a
     * different DestTipoDoc.
     */
    public int _get_tipoentidade() throws Exception {
        return _tipoentidade;
    }

    public int _get_tipoimpressao() throws Exception {
        return _tipoimpressao;
    }

    public int _get_tipomovimento() throws Exception {
        return _tipomovimento;
    }

    public int _get_tipopreco() throws Exception {
        return _tipopreco;
    }

    public int _get_tiposaft() throws Exception {
        return _tiposaft;
    }

    /**
     * Indexes 0 to 6, with 1 to 6 filled from the title columns.
     */
    public String _get_titulotexto(int _fx) throws Exception {
        return _titulotexto[_fx];
    }

    public boolean _get_todasentidades() throws Exception {
        return _todasentidades;
    }

    public boolean _get_todosusers() throws Exception {
        return _todosusers;
    }

    /**
     * NumUltDoc as read at load time; numbers reserved later by _carreganovonumero do not update
     * it.
     */
    public long _get_ultimonumero() throws Exception {
        return _ultimonumero;
    }

    public boolean _get_usacodbarespeciais() throws Exception {
        return _usacodbarespeciais;
    }

    public boolean _get_usadescontosfin() throws Exception {
        return _usadescontosfin;
    }

    public boolean _get_usalocalpassagem() throws Exception {
        return _usalocalpassagem;
    }

    public boolean _get_usanumerosserie() throws Exception {
        return _usanumerosserie;
    }

    public boolean _get_usaoutrocae() throws Exception {
        return _usaoutrocae;
    }

    public boolean _get_usapuv() throws Exception {
        return _usapuv;
    }

    public boolean _get_userdoc() throws Exception {
        return _userdoc;
    }

    public int _get_usosaftdoc() throws Exception {
        return _usosaftdoc;
    }

    public boolean _get_validarcompra() throws Exception {
        return _validarcompra;
    }

    /**
     * True while position 42 of OpcoesTipoDoc is 0.
     */
    public boolean _get_validarexpedicao() throws Exception {
        return _validarexpedicao;
    }

    public boolean _get_variosarmazens() throws Exception {
        return _variosarmazens;
    }

    public boolean _get_vertqtass() throws Exception {
        return _vertqtass;
    }

    public boolean _get_vervendedor() throws Exception {
        return _vervendedor;
    }

    /**
     * True for stock code 0 on entity type 2 types that move stock.
     */
    public boolean _getcompra() throws Exception {
        return _operacaostock == 0 && _tipoentidade == 2 && _movimentastock;
    }

    /**
     * Decided by the SAFT sigla alone: true only for "NC".
     */
    public boolean _getcredito() throws Exception {
        return _saftsigla.equals("NC");
    }

    /**
     * True for _lotesisolados 5 or 8.
     */
    public boolean _getdevolucaolotes() throws Exception {
        return _lotesisolados == 5 || _lotesisolados == 8;
    }

    public boolean _get_devolucaoqt() throws Exception {
        return false;
    }

    /**
     * True when the stock code is 12.
     */
    public boolean _getencomenda() throws Exception {
        return _operacaostock == 12;
    }

    /**
     * True for siglas "FT" and "FR"; _getfactura also accepts "FS".
     */
    public boolean _getetaxfree() throws Exception {
        return _saftsigla.equals("FT") || _saftsigla.equals("FR");
    }

    public boolean _getfactura() throws Exception {
        return (_saftsigla.equals("FT") || _saftsigla.equals("FR") || _saftsigla.equals("FS"));
    }

    /**
     * True when CmdSQLMovDoc gave non-blank SQL after conversion.
     */
    public boolean _getfiltraprodutos() throws Exception {
        return (_sqlprodutos.trim().length() > 0);
    }

    /**
     * True for _tiposaft 12 or 13.
     */
    public boolean _getguia() throws Exception {
        return (_tiposaft == 12 || _tiposaft == 13);
    }

    /**
     * True for types that move stock, for entity type 2 with a positive _requisicao, and for order
     * processing without stock.
     */
    public boolean _getprocessastock() throws Exception {
        return _movimentastock || (_requisicao > 0 && _tipoentidade == 2) || _procencsemstock;
    }

    /**
     * Locked when position 22 of Extra3Doc is set or UsaResTipoDoc is 1.
     */
    public boolean _gettrancado() throws Exception {
        return _bloqueado || _resumocc;
    }

    public boolean _gettruncadescontos() throws Exception {
        return _truncadesc;
    }

    /**
     * True when any of the three rule ids is positive; _regrasituacao, _regraproc and _regraestado
     * are not considered.
     */
    public boolean _getusaregra() throws Exception {
        return (_regra > 0L || _regraentidade > 0L || _regralinha > 0L);
    }

    public boolean _getusaregraentidade() throws Exception {
        return _regraentidade > 0L;
    }

    public boolean _getusaregralinha() throws Exception {
        return _regralinha > 0L;
    }

    /**
     * True when any title in slots 1 to 6 is non-blank; slot 0 is not checked.
     */
    public boolean _getusatextosanexos() throws Exception {
        return (_titulotexto[1].trim().length() > 0 || _titulotexto[2].trim().length() > 0
                || _titulotexto[3].trim().length() > 0 || _titulotexto[4].trim().length() > 0
                || _titulotexto[5].trim().length() > 0 || _titulotexto[6].trim().length() > 0);
    }

    public String _getchavevalidacao() throws Exception {
        return "";
    }

    /**
     * Must run before any other method: it resets all state through innerInitialize, binds
     * _sqlbase as the connection, and sets the pre-load defaults, namely _erro -1, _codigo
     * "[n/a]", 8 digits, preview default 1 and usage-limit type 1.
     */
    public String _initialize(BA _ba, SQL _sqlbase) throws Exception {
        innerInitialize(_ba);
        // The connection is assigned after innerInitialize because _class_globals puts a new SQL
        // object in _xsql.
        _xsql = _sqlbase;
        for (int _x = 0; _x <= _notas.length - 1; _x++) {
            _notas[_x] = "";
        }
        for (int _x = 0; _x <= _titulotexto.length - 1; _x++) {
            _titulotexto[_x] = "";
        }
        // _erro -1 with "Número não gerado" marks an object that has neither loaded a type nor
        // reserved a number.
        _erro = -1;
        _idtipodoc = 0L;
        _numerogerado = 0L;
        _descerro = "Número não gerado";
        _codigo = "[n/a]";
        _numdigitos = 8;
        _alteraestado = false;
        _st_disponivel = "";
        _st_existencia = "";
        _ecra1 = 0L;
        _taxascancela = false;
        _taxasforca = false;
        _numeragt = false;
        _ecrasuplementar = false;
        _atalho1 = 0L;
        _atalho2 = 0L;
        _planoenc = false;
        _dtedtv = false;
        _truncadesc = false;
        _ignoralotes = false;
        _lotesporarmazem = false;
        _formula = "";
        _calculoespecial = false;
        _deveanexar = false;
        _ignoracomposto = false;
        _vervendedor = false;
        _lotesisolados = 0;
        _passaobsproduto = false;
        _descespparacctes = false;
        _regra = 0L;
        _regraentidade = 0L;
        _regralinha = 0L;
        _moldurasusa = false;
        _adiantamentos = false;
        _forcalinhas = false;
        _procencsemstock = false;
        _defaultemail = 0;
        _defaultimp = 0;
        _defaultver = 1;
        _numeraentidade = false;
        _numerogeradoentidade = 0L;
        _entidadeid = 0L;
        _dadosentbloqueados = false;
        _creditoarmoff = false;
        _recibogeral = false;
        _recibocaixa = false;
        _negativoslinhas = false;
        _limiteusotipo = 1;
        _limiteusodata = "1900-01-01";
        _integrarserie = false;
        _forcaarmzero = false;
        _conveniousa = false;
        _convenioobr = false;
        _convenioccusto = false;
        _convenioconta = "";
        _historicos = false;
        _historicoc = false;
        _historicosc = false;
        _historicousa = false;
        _historicoserie = false;
        _historicoconta = "";
        _historicoccusto = false;
        _historicocontac = "";
        _historicoccustoc = false;
        _historicocontasc = "";
        _historicoccustosc = false;
        _historicodebcre = 0;
        _historicotipo = 0;
        _historicoobrigatorio = false;
        _historicoaberto = false;
        _historicocredito = 0;
        _historicodesc = "";
        _historicondoc = "";
        _historicodata = "1900-01-01";
        _historicovalor = 0.0;
        _historicovenc = 0.0;
        _historicointegractb = false;
        _historicodebcrec = 0;
        _historicotipoc = 0;
        _historicoobrigatorioc = false;
        _historicoabertoc = false;
        _historicodebcresc = 0;
        _historicotiposc = 0;
        _historicoobrigatoriosc = false;
        _historicoabertosc = false;
        _historicoanalise = 0;
        _historicointegrasc = false;
        _impmudarserie = false;
        _impmudarmodelo = false;
        _impmudarimpressora = false;
        _impmudarvias = false;
        _impdirecto = false;
        _imprepetir = false;
        _imppergunta = false;
        _impautomatica = false;
        _imptxt = false;
        _impexcluir = false;
        _impimpressora = "";
        _impmodelo = "";
        _impserie = "";
        _impvias = 0;
        _implogotipos = false;
        _impperguntamail = false;
        _impusapdf = false;
        _impusartf = false;
        _numeracontrolo = false;
        _podenumerarepetida = false;
        _tipodocst = 0;
        _juntaamounts = false;
        _usazap = false;
        _usaasscontabilidade = false;
        _usaasscomunicar = false;
        _usaassimprimir = false;
        _usaassenviar = false;
        _usaassassinar = false;
        _usaassenviaremail = false;
        _usaassenviarsms = false;
        _usaassoutro = false;
        _impostoselo = false;
        _percis = 0.0;
        _isespecifico = 0.0;
        _isbaseia = false;
        _formcliente = "";
        _formartigo = "";
        _formoutro = "";
        _formoutro2 = "";
        _formoutro3 = "";
        _formoutro4 = "";
        _formoutro5 = "";
        _formoutro6 = "";
        _formoutro7 = "";
        _formoutro8 = "";
        _formoutro9 = "";
        _limiteusodias = 0;
        _limiteusoaviso = false;
        _limiteusobloq = false;
        _limiteusobloqmsg = "";
        _limiteusoavisarmsg = "";
        _ignoralimcred = false;
        _preencheconvenio = false;
        _semalterarpreco = false;
        _dtrespobrigatoria = false;
        _trocosdoctes = 0;
        _integragt = false;
        _ignoraseriegt = false;
        _cmespecifico = "";
        _ignoraalerta = false;
        _transferdoc = false;
        _desdobradoc = false;
        _doctransfer = 0;
        _docdesdobra = 0;
        _preenchedescricaoartigo = false;
        _naoignoracredencomendas = false;
        _precomediocusto = false;
        _podedigitalsign = false;
        _envioemaildireto = false;
        _emailpersonalizado = false;
        _emailassunto = "";
        _emailmensagem = "";
        _emailcc = "";
        _emailbcc = "";
        _linhaduplalote = false;
        _docapoios = false;
        _moldurasstock = false;
        _mostraprecos = false;
        _filtrotes = "";
        _precocalculocusto = 0;
        _mostratotalde = false;
        _importacarga = false;
        _editarsefechado = false;
        return "";
    }

    /**
     * Returns the id of the warehouse with the lowest CODARMAZEM, or 0 when no result comes back.
     * The single result arrives as text and is parsed through double, so "12" gives 12.
     */
    public long _loadprimeiroarmazem() throws Exception {
        String _armdefault = _xsql.ExecQuerySingleResult("SELECT TOP 1 IdArmazem FROM Armazem ORDER BY CODARMAZEM;");
        if (_armdefault != null && _armdefault.length() != 0) {
            return (long) Double.parseDouble(_armdefault);
        }
        return 0L;
    }

    /**
     * Prefixes _xchar once per missing character: "42" with width 5 and "0" gives "00042". Strings
     * already at or past _xtam come back unchanged, an empty _xchar adds nothing, and a longer
     * _xchar overshoots the width.
     */
    public String _padleft(String _xlinha, int _xtam, String _xchar) throws Exception {
        int _xx = _xtam - _xlinha.length();
        if (_xx <= 0) {
            return _xlinha;
        }
        StringBuilderWrapper _xlin = new StringBuilderWrapper();
        _xlin.Initialize();
        for (int _x = 1; _x <= _xx; _x++) {
            _xlin.Append(_xchar);
        }
        _xlin.Append(_xlinha);
        return _xlin.ToString();
    }

    /**
     * True when some AutoProcessa row names the type as destination; TOP 1 stops at the first
     * match.
     */
    public boolean _podeproc(long _iddoc) throws Exception {
        SQL.ResultSetWrapper _p = _xsql.ExecQuery2("SELECT TOP 1 IdTipoDocDest  FROM AutoProcessa WHERE IdTipoDocDest = ?",
                Common.ArrayToList(new Object[]{Long.valueOf(_iddoc)}));
        boolean _resp = _p.NextRow();
        _p.Close();
        return _resp;
    }

    /**
     * Same check as _podeproc, on the origin column.
     */
    public boolean _podeserproc(long _iddoc) throws Exception {
        SQL.ResultSetWrapper _p = _xsql.ExecQuery2("SELECT TOP 1 IdTipoDocOrig  FROM AutoProcessa WHERE IdTipoDocOrig = ?",
                Common.ArrayToList(new Object[]{Long.valueOf(_iddoc)}));
        boolean _resp = _p.NextRow();
        _p.Close();
        return _resp;
    }

    /**
     * True only for 1; 0, other numbers and unreadable columns are false.
     */
    public boolean _rsbool01(SQL.ResultSetWrapper _res, String _xcampo) throws Exception {
        return (_rsint(_res, _xcampo) == 1);
    }

    /**
     * Reads the column as a double; if that throws, the string form goes through rot._nzdbl, and a
     * second failure gives 0. Both failures are recorded as the last exception instead of being
     * thrown.
     */
    public double _rsdbl(SQL.ResultSetWrapper _res, String _xstring) throws Exception {
        try {
            return _res.GetDouble(_xstring);
        } catch (Exception e) {
            ba.setLastException(e);
            try {
                return rot._nzdbl(getActivityBA(), _res.GetString(_xstring));
            } catch (Exception e1) {
                ba.setLastException(e1);
                return 0.0;
            }
        }
    }

    /**
     * Same fallback chain as _rsdbl for ints: GetInt, then rot._nzint on the string form, then 0.
     */
    public int _rsint(SQL.ResultSetWrapper _res, String _xstring) throws Exception {
        try {
            return _res.GetInt(_xstring);
        } catch (Exception e) {
            ba.setLastException(e);
            try {
                return rot._nzint(getActivityBA(), _res.GetString(_xstring));
            } catch (Exception e1) {
                ba.setLastException(e1);
                return 0;
            }
        }
    }

    /**
     * Same fallback chain for longs: GetLong, then rot._nzlong on the string form, then 0.
     */
    public long _rslong(SQL.ResultSetWrapper _res, String _xstring) throws Exception {
        try {
            return _res.GetLong(_xstring);
        } catch (Exception e) {
            ba.setLastException(e);
            try {
                return rot._nzlong(getActivityBA(), _res.GetString(_xstring));
            } catch (Exception e1) {
                ba.setLastException(e1);
                return 0L;
            }
        }
    }

    /**
     * Reads text through rot._nzstr and trims it; any failure gives an empty string, so callers
     * cannot tell a missing column from a blank one.
     */
    public String _rsstr(SQL.ResultSetWrapper _res, String _xstring) throws Exception {
        try {
            return rot._nzstr(getActivityBA(), _res.GetString(_xstring)).trim();
        } catch (Exception e) {
            ba.setLastException(e);
            return "";
        }
    }

    public String _set_aceitaletras(boolean _xb) throws Exception {
        _aceitaletras = _xb;
        return "";
    }

    public String _set_activo(boolean _xb) throws Exception {
        _activo = _xb;
        return "";
    }

    public String _set_anulalinhasproc(boolean _xb) throws Exception {
        _anulalinhasproc = _xb;
        return "";
    }

    /**
     * Overrides the warehouse chosen at load; _podemudararmazem keeps its load-time value.
     */
    public String _set_armazem(long _xa) throws Exception {
        _armazem = _xa;
        return "";
    }

    public String _set_canceladescontos(boolean _xc) throws Exception {
        _canceladescontos = _xc;
        return "";
    }

    public String _set_ccustocc(long _xcc) throws Exception {
        _ccustocc = _xcc;
        return "";
    }

    public String _set_coddiarioctb(String _xdc) throws Exception {
        _coddiarioctb = _xdc;
        return "";
    }

    public String _set_coddocctb(String _xdc) throws Exception {
        _coddocctb = _xdc;
        return "";
    }

    public String _set_contaccv(String _xc) throws Exception {
        _contaccv = _xc;
        return "";
    }

    public String _set_contaccvcp(String _xc) throws Exception {
        _contaccvcp = _xc;
        return "";
    }

    public String _set_contacusto(String _xcc) throws Exception {
        _contacusto = _xcc;
        return "";
    }

    public String _set_contacustocp(String _xcc) throws Exception {
        _contacustocp = _xcc;
        return "";
    }

    public String _set_contaent(String _xc) throws Exception {
        _contaent = _xc;
        return "";
    }

    public String _set_contaid(long _xid) throws Exception {
        _contaid = _xid;
        return "";
    }

    public String _set_contaiva(String _xc) throws Exception {
        _contaiva = _xc;
        return "";
    }

    public String _set_contaivacrecee(String _xc) throws Exception {
        _contaivacrecee = _xc;
        return "";
    }

    public String _set_contaivadebcee(String _xc) throws Exception {
        _contaivadebcee = _xc;
        return "";
    }

    public String _set_contamerc(String _xc) throws Exception {
        _contamerc = _xc;
        return "";
    }

    public String _set_contapagamento(String _xc) throws Exception {
        _contapagamento = _xc;
        return "";
    }

    public String _set_controlamargemminima(int _xc) throws Exception {
        _controlamargemminima = _xc;
        return "";
    }

    public String _set_controlapvpminimo(int _xc) throws Exception {
        _controlapvpminimo = _xc;
        return "";
    }

    public String _set_controlodata(int _xc) throws Exception {
        _controlodata = _xc;
        return "";
    }

    public String _set_controlodataop(int _xc) throws Exception {
        _controlodataop = _xc;
        return "";
    }

    public String _set_controloimpat(boolean _cio) throws Exception {
        _controloimpat = _cio;
        return "";
    }

    public String _set_dadosentbloqueados(boolean _bde) throws Exception {
        _dadosentbloqueados = _bde;
        return "";
    }

    public String _set_desligarimpdoc(boolean _valor) throws Exception {
        _desligarimpdoc = _valor;
        return "";
    }

    /**
     * A positive id makes _carreganovonumero try that type's counter; the next load overwrites it.
     */
    public String _set_docassociado(long _dao) throws Exception {
        _docassociadoid = _dao;
        return "";
    }

    public String _set_editarsefechado(boolean _esf) throws Exception {
        _editarsefechado = _esf;
        return "";
    }

    public String _set_entidadedefault(long _eid) throws Exception {
        _entidadedefault = _eid;
        return "";
    }

    public String _set_entidadeid(long _eid) throws Exception {
        _entidadeid = _eid;
        return "";
    }

    public String _set_estorno(boolean _valor) throws Exception {
        _estorno = _valor;
        return "";
    }

    /**
     * _pagarecebe keeps its load-time value.
     */
    public String _set_fazmovtesouraria(boolean _valor) throws Exception {
        _fazmovtesouraria = _valor;
        return "";
    }

    public String _set_fazprecospvp(boolean _valor) throws Exception {
        _fazprecospvp = _valor;
        return "";
    }

    public String _set_filtroentsql(String _valor) throws Exception {
        _filtroentsql = _valor;
        return "";
    }

    public String _set_forcaccusto(boolean _valor) throws Exception {
        _forcaccusto = _valor;
        return "";
    }

    public String _set_forcavendedor(boolean _valor) throws Exception {
        _forcavendedor = _valor;
        return "";
    }

    /**
     * Replaces the mask built at load; the next load rebuilds it.
     */
    public String _set_formatodoc(String _valor) throws Exception {
        _formatodoc = _valor;
        return "";
    }

    public String _set_iddoctes(long _dk) throws Exception {
        _iddoctes = _dk;
        return "";
    }

    /**
     * Changes the id that _carreganovonumero numbers without reloading the type's other settings.
     */
    public String _set_idtipodoc(long _id) throws Exception {
        _idtipodoc = _id;
        return "";
    }

    public String _set_ignorapvpguia(boolean _valor) throws Exception {
        _ignorapvpguia = _valor;
        return "";
    }

    public String _set_importacarga(boolean _ic) throws Exception {
        _importacarga = _ic;
        return "";
    }

    public String _set_intcontaterceiros(boolean _valor) throws Exception {
        _intcontaterceiros = _valor;
        return "";
    }

    public String _set_intdescricao(int _valor) throws Exception {
        _intdescricao = _valor;
        return "";
    }

    /**
     * Only the flag changes; the accounts loaded or emptied at load time stay as they were.
     */
    public String _set_integractb(boolean _xct) throws Exception {
        _integractb = _xct;
        return "";
    }

    public String _set_integrarpuc(boolean _valor) throws Exception {
        _integrarpuc = _valor;
        return "";
    }

    public String _set_modeloimpcc(String _xct) throws Exception {
        _modeloimpcc = _xct;
        return "";
    }

    /**
     * _responsabilidades keeps its load-time value.
     */
    public String _set_natureza(int _nat) throws Exception {
        _natureza = _nat;
        return "";
    }

    public String _set_naturezaintegrar(int _nint) throws Exception {
        _naturezaintegrar = _nint;
        return "";
    }

    public String _set_numeracaoseq(boolean _valor) throws Exception {
        _numeracaoseq = _valor;
        return "";
    }

    public String _set_numeraentidade(boolean _valor) throws Exception {
        _numeraentidade = _valor;
        return "";
    }

    public String _set_numerogeradoentidade(long _valor) throws Exception {
        _numerogeradoentidade = _valor;
        return "";
    }

    public String _set_numlinhascc(int _nx) throws Exception {
        _numlinhascc = _nx;
        return "";
    }

    public String _set_numviascc(int _valor) throws Exception {
        _numviascc = _valor;
        return "";
    }

    public String _set_pagarecebe(boolean _pr) throws Exception {
        _pagarecebe = _pr;
        return "";
    }

    public String _set_podemudararmazem(boolean _val) throws Exception {
        _podemudararmazem = _val;
        return "";
    }

    public String _set_podemudardata(boolean _val) throws Exception {
        _podemudardata = _val;
        return "";
    }

    public String _set_responsabilidades(boolean _res) throws Exception {
        _responsabilidades = _res;
        return "";
    }

    /**
     * Read by _carreganovonumero, _formatnumdoc and _get_obrigaqrcode; since a load builds
     * _formatodoc, set this before loading if the mask must use the signed prefix.
     */
    public String _set_saftassinarproperty(boolean _valor) throws Exception {
        _saftassinar = _valor;
        return "";
    }

    public String _set_stopimprefext(boolean _valor) throws Exception {
        _stopimprefext = _valor;
        return "";
    }

    public String _set_stopimprefint(boolean _valor) throws Exception {
        _stopimprefint = _valor;
        return "";
    }

    public String _set_stopimprefnotas(boolean _valor) throws Exception {
        _stopimprefnotas = _valor;
        return "";
    }

    /**
     * _facturacao and _ccorrente keep the values from the last load.
     */
    public String _set_tipodocumento(int _valor) throws Exception {
        _tipodocumento = _valor;
        return "";
    }

    /**
     * The only way to set _tiposaft; _carreganovonumero checks it for entity type 1, so it must be
     * set before numbering.
     */
    public String _set_tiposaft(int _valor) throws Exception {
        _tiposaft = _valor;
        return "";
    }

    public String _set_todasentidades(boolean _valor) throws Exception {
        _todasentidades = _valor;
        return "";
    }

    public String _set_todosusers(boolean _valor) throws Exception {
        _todosusers = _valor;
        return "";
    }

    public String _set_vertqtass(boolean _valor) throws Exception {
        _vertqtass = _valor;
        return "";
    }

    /**
     * Null and blank give 0; other text is parsed as a double and truncated toward zero, so "3.9"
     * gives 3 and "-2.5" gives -2, while non-numeric text throws NumberFormatException to the
     * caller.
     */
    public int _toint(Object _xobj) throws Exception {
        if (_xobj == null) {
            return 0;
        }
        String _texto = ("" + BA.ObjectToString(_xobj)).trim();
        if (_texto.length() == 0) {
            return 0;
        }
        return (int) Double.parseDouble(_texto);
    }

    // No-op update used only to find out through @@ROWCOUNT whether the user has a row for this document type.
    public boolean _userdocumento(long _iddoc) throws Exception {
        // The user code is bound twice, once as the new value and once in the WHERE, so the row
        // stays as it was.
        _xsql.ExecNonQuery2("UPDATE UserDoc SET CodUser = ? WHERE IdTipoDoc = ? AND CodUser = ?;",
                Common.ArrayToList(new Object[]{starter._appuser.Codigo, Long.valueOf(_iddoc), starter._appuser.Codigo}));
        // The SELECT must follow the UPDATE on the same connection so @@ROWCOUNT still reports it;
        // one or more matched rows means the user has access.
        return (int) Double.parseDouble(_xsql.ExecQuerySingleResult("SELECT @@ROWCOUNT")) >= 1;
    }
}
