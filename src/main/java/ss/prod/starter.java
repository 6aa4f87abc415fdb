/*
 * Runs as the app's starter Android service: it sets up the shared B4A runtime and holds every
 * process-wide value the other modules read, such as remote connection settings, local database
 * handles, licence and user data, and saved preferences. onCreate builds processBA once per
 * process, calls main's initializeProcessGlobals and registers this class's subs by name. Each
 * start reaches handleStart, which raises service_start so that _service_start resets the shared
 * records and reads the connection and preference map files. Each asynchronous step is a
 * ResumableSub state machine started by a static _xxx wrapper, and callers wait for its "complete"
 * event. _service_start must run before _connect, and _connectdb must choose _mydbname before the
 * local database is opened.
 */
package ss.prod;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;

/**
 * Only one service instance is current at a time, and almost all state is static, so it outlives
 * the instance. When the service is recreated in the same process, the static fields keep their
 * values and only the instance fields are rebuilt.
 */
public class starter extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because static code such as ValidarDispositivo and ValidarUser reaches
        // instance fields through mostCurrent (mostCurrent._rot), and those calls must see the
        // live instance and not a destroyed one.
        mostCurrent = this;
        // processBA is static, so this block runs only for the first service creation in the
        // process. Later creations skip global initialisation and reuse the registered subs and
        // all static state set by earlier runs.
        if (processBA == null) {
            processBA = new BA(this, null, null, "ss.prod", "ss.prod.starter");
            // In shell mode the runtime is told about the process before any globals exist. The
            // later CREATE event passes the helper and screen density once _service exists.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // The main module is found by package name through reflection, and its process
                // globals are initialised before any sub of this class runs. Any failure,
                // including a missing class or method, is rethrown unchecked, so service creation
                // stops instead of running with unset globals.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's methods by lowercase name in processBA.htSubs.
            // raiseEvent("service_create") then reaches _service_create, and handleStart can find
            // "service_start" there.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A new helper is made on every creation, even when processBA is reused, because it is
        // tied to this particular Service object.
        _service = new ServiceHelper(this);
        processBA.service = this;

        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "ss.prod.starter", processBA, _service, Common.Density);
        }
        // The service is marked active before service_create is raised, so handlers run as if in
        // the foreground. service_create reaches _service_create, which relaxes StrictMode before
        // any later synchronous JDBC call.
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // When the helper reports that the waiting layouts cannot run, the service was created
        // without a real start request, so it stops itself rather than stay alive with no work.
        if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
            BA.LogInfo("stopping spontaneous created service");
            stopSelf();
        }
        BA.LogInfo("*** Service (starter) Create completed ***");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Older Android versions call onStart, and it is sent to onStartCommand with zero flags
        // and startId so that both entry points take the same path.
        onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        BA.LogInfo("*** Service (starter) Started ***");
        // When the helper accepts the runnable (returns true), it is responsible for calling
        // handleStart, and the empty statement leaves nothing else to do. Otherwise the start is
        // queued behind the layouts still waiting. That queued runnable raises service_create
        // again before handleStart, then removes its own wait entry so later starts are not
        // blocked.
        if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
            ;
        else {
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        // The hook runs after start handling has been run or queued, with the original intent,
        // flags and startId passed through.
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        BA.LogInfo("*** Service (starter) Started completed ***");
        // Not sticky: once Android kills the process, the service is not restarted until a new
        // start request arrives, and that request then goes through onCreate and service_start
        // again.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Raises service_taskremoved, whose handler _service_taskremoved only returns an empty
        // string, so swiping the app away changes no state.
        processBA.raiseEvent(null, "service_taskremoved");
    }

    /**
     * Raises service_start in one of two ways, depending on the registered handler's signature. A
     * handler with a parameter receives the intent wrapped by the helper, and one with no
     * parameters gets no argument. When no handler is registered, starting the service does
     * nothing beyond logging.
     */
    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (starter) Start **");
        Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            // _service_start takes an IntentWrapper, so the first branch is the one taken while
            // that handler stays as it is.
            if (startEvent.getParameterTypes().length > 0) {
                IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }

    @Override
    public void onTimeout(int startId) {
        BA.LogInfo("** Service (starter) Timeout **");
        // The timeout start id is passed as a one-entry map keyed "StartId". This class defines no
        // service_timeout sub, so raising it here has no effect unless such a handler is
        // registered.
        Map map = new Map();
        map.Initialize();
        map.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs; processBA, the database handles and all static records are kept, so a later
        // onCreate continues with the same process state.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, and the service is only ever started.
        return null;
    }

    /**
     * Returns the class itself, not an instance. _service_start wraps it in a JavaObject.
     */
    public static Class<?> getObject() {
        return starter.class;
    }

    private ServiceHelper _service;
    /**
     * Shared runtime handle passed to every asynchronous call, WaitFor and raiseEvent. It is null
     * until the first onCreate, so calling any _xxx wrapper before the service has been created
     * fails.
     */
    public static BA processBA;
    static starter mostCurrent;
    public static RuntimePermissions _rpca;
    public static RuntimePermissions _rp;
    /**
     * Connection error flag: _connect sets it to 0 at the start of an attempt and to 1 when
     * InitializeAsync reports failure. Nothing in this class resets it on success other than the
     * next attempt.
     */
    public static int _erro;
    /**
     * Status text overwritten by nearly every operation (connect, open, schema, licence, login).
     * Callers read it after awaiting a sub, so it only describes the most recent operation that
     * wrote it.
     */
    public static String _mensagem = "";
    public static String _macadress = "";
    public static String _rede = "";
    public static String _driver = "";
    /**
     * Actual JDBC URL passed to InitializeAsync. _process_globals gives it a default, and _connect
     * replaces it each time from the template in _jdbcurlref.
     */
    public static String _jdbcurl = "";
    public static String _jdbcurlref = "";
    /**
     * Remote connection parameters and the OnLine flag. OnLine is true only after a successful
     * _connect and is cleared by Initialize, by _closeconnection, by a failed connect and by
     * ValidarDispositivo's start.
     */
    public static _connstring _appconn;
    public static _typedadosapp _appdados;
    public static _typedadosusr _appuser;
    public static _typedadosemp _appemp;
    public static _typedadosinv _appinv;
    public static _typedadosdefault _appdefault;
    /**
     * Remote SQL connection opened asynchronously with event prefix "ObjSQL". Its ready and
     * query-complete events resume the waiting subs.
     */
    public static anywheresoftware.b4j.objects.SQL _objsql;
    /**
     * Local SQLite database stored at _mypath/_mydbname. It is opened, closed and recreated by
     * _opendb and _recreatedatabase and queried synchronously.
     */
    public static SQL _bdsql;
    /**
     * Lines of InstSS.txt as read by _getlistaconnection and written back by _putlistaconnection.
     */
    public static List _listconn;
    public static boolean _roadp;
    public static String _sfileconn = "";
    public static String _sfilecfgdefault = "";
    /**
     * Selected connection index. Values 0 or below select the unsuffixed file names
     * (AppGpaCon.map, TmpIM0.db), and a positive n appends n, for example 2 gives AppGpaCon2.map
     * and TmpIM2.db.
     */
    public static int _selconn;
    /**
     * Folder for the local database and InstSS.txt. _service_start sets it to the internal files
     * directory, and it is empty before that, so file calls made before service_start use an empty
     * folder.
     */
    public static String _mypath = "";
    public static String _mydbname = "";
    /**
     * Both maps are keyed by the IDEM column as text. _usrmap holds NomeEM and _imagemap holds the
     * ObjEM blob. Both are filled by ListaUsers only after its query succeeds.
     */
    public static Map _usrmap;
    public static _entidadedoc _forne;
    public static Map _imagemap;
    public static int _inumapp;
    public static _chamadacodbar _objcaller;
    public static _typcfggestao _mycfg;
    public static _documentot _docshare;
    public static _linhaef _linhae;
    public static String _mycodp = "";
    public static clsuser _user;
    public static clsconfiguracao _myconfiguracao;
    public static Map _prodenc;
    public static Phone _p;
    /**
     * Instance references to other modules start as null. Only _rot is used in this class, and
     * always through mostCurrent.
     */
    public Common __c = null;
    public dateutils _dateutils = null;
    public main _main = null;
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
     * Returns true for every exception without looking at it or the dialog response.
     */
    public static boolean _application_error(B4AException _e, String _dialogresponse) throws Exception {
        return true;
    }

    /**
     * Marks the link offline before closing, so the next _connect goes through the full reconnect
     * path instead of treating the closed connection as live.
     */
    public static String _closeconnection() throws Exception {
        _appconn.OnLine = false;
        _objsql.Close();
        return "";
    }

    /**
     * Pattern shared by every _xxx wrapper below: the sub is built, its first resume runs on the
     * caller's thread until it either returns or reaches a WaitFor, and the wrapper is handed
     * back. Callers pass that wrapper to WaitFor("complete"), and ReturnFromResumableSub later
     * resumes them with the result.
     */
    public static Common.ResumableSubWrapper _columnexists(String _table, String _column) throws Exception {
        ResumableSub_ColumnExists rsub = new ResumableSub_ColumnExists(null, _table, _column);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_ColumnExists extends BA.ResumableSub {
        public ResumableSub_ColumnExists(starter parent, String _table, String _column) {
            this.parent = parent;
            this._table = _table;
            this._column = _column;
        }

        starter parent;
        String _table;
        String _column;
        SQL.ResultSetWrapper _rs = null;
        String _collower = "";
        String _nomecoluna = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        _rs = new SQL.ResultSetWrapper();
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                _bdsql.ExecQuery("PRAGMA table_info(" + _table + ")"));
                        _collower = _column.toLowerCase(Common.stringLocale);
                        continue;
                    case 1:
                        this.state = 8;
                        if (_rs.NextRow()) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        _nomecoluna = _rs.GetString("name");
                        continue;
                    case 4:
                        this.state = 7;
                        // A null column name never matches. Both sides are lowercased with the
                        // same locale, so "TIPO" and "tipo" compare equal.
                        if (_nomecoluna != null && _nomecoluna.toLowerCase(Common.stringLocale).equals(_collower)) {
                            this.state = 6;
                        }
                        continue;
                    case 6:
                        this.state = 7;
                        // Both exits close the cursor: here on the first match, and in state 8
                        // after the last row.
                        _rs.Close();
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 7:
                        this.state = 1;
                        continue;
                    case 8:
                        this.state = -1;
                        _rs.Close();
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    public static Common.ResumableSubWrapper _connect() throws Exception {
        ResumableSub_Connect rsub = new ResumableSub_Connect(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Opens the remote connection unless one is already marked live, and returns _appconn.OnLine.
     * The path is: reread the connection file, build the URL, start InitializeAsync, wait for
     * objsql_ready, then set OnLine and _mensagem from the result. A missing file only sets the
     * "no data" message and returns false.
     */
    public static class ResumableSub_Connect extends BA.ResumableSub {
        public ResumableSub_Connect(starter parent) {
            this.parent = parent;
        }

        starter parent;
        String _sconn = "";
        boolean _success = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                this.state = 1;
                                _sconn = "";
                                continue;
                            case 1:
                                this.state = 23;
                                // When already online the sub only logs and returns true. The
                                // connection file is not reread, so changes saved since then take
                                // effect only after OnLine has been cleared.
                                if (!_appconn.OnLine) {
                                    this.state = 3;
                                    continue;
                                }
                                this.state = 22;
                                continue;
                            case 3:
                                this.state = 4;
                                _erro = 0;
                                continue;
                            case 4:
                                this.state = 20;
                                // _getdadosconnecion calls _appconn.Initialize, which clears
                                // SERVER, DB, UID, PWD and OnLine before the map file is read. It
                                // returns false only when the connection map file is absent.
                                if (_getdadosconnecion()) {
                                    this.state = 6;
                                    continue;
                                }
                                this.state = 19;
                                continue;
                            case 6:
                                this.state = 7;
                                _sconn = _jdbcurlref.replace("$Server$", _appconn.SERVER);
                                _sconn = _sconn.replace("$DataBase$", _appconn.DB);
                                Common.LogImpl("32293772", _sconn, 0);
                                _jdbcurl = _sconn;
                                continue;
                            case 7:
                                this.state = 12;
                                // catchState 11 marks the start of a try block: an exception
                                // thrown while starting InitializeAsync is caught by the outer
                                // handler, which stores it and resumes at state 11, where _success
                                // is set to false.
                                this.catchState = 11;
                                this.state = 9;
                                continue;
                            case 9:
                                this.state = 12;
                                this.catchState = 11;
                                // The sub returns after registering for objsql_ready. The runtime
                                // later calls resume again, and state 24 reads the connection
                                // success flag from result[0].
                                _objsql.InitializeAsync(processBA, "ObjSQL", _driver, _jdbcurl, _appconn.UID, _appconn.PWD);
                                Common.WaitFor("objsql_ready", processBA, this, null);
                                this.state = 24;
                                return;
                            case 11:
                                this.state = 12;
                                this.catchState = 0;
                                Common.LogImpl("32293781", BA.ObjectToString(Common.LastException(processBA)), 0);
                                _success = false;
                                continue;
                            case 12:
                                this.state = 17;
                                this.catchState = 0;
                                // On failure, the text of the last stored exception becomes both
                                // the log entry and _mensagem, and OnLine is cleared so the next
                                // call tries again.
                                if (!_success) {
                                    this.state = 14;
                                    continue;
                                }
                                this.state = 16;
                                continue;
                            case 14:
                                this.state = 17;
                                _erro = 1;
                                Common.LogImpl("32293788", BA.ObjectToString(Common.LastException(processBA)), 0);
                                _mensagem = BA.ObjectToString(Common.LastException(processBA));
                                _appconn.OnLine = false;
                                continue;
                            case 16:
                                this.state = 17;
                                _mensagem = "Liga\u00e7\u00e3o estabelecida...";
                                Common.LogImpl("32293793", _mensagem, 0);
                                _appconn.OnLine = true;
                                continue;
                            case 17:
                                this.state = 20;
                                continue;
                            case 19:
                                this.state = 20;
                                _mensagem = "Aplica\u00e7\u00e3o sem dados para estabelecer a liga\u00e7\u00e3o...";
                                continue;
                            case 20:
                                this.state = 23;
                                continue;
                            case 22:
                                this.state = 23;
                                Common.LogImpl("32293801", "Liga\u00e7\u00e3o operacional", 0);
                                continue;
                            case 23:
                                this.state = -1;
                                // The result is the OnLine flag, so it is true both when a live
                                // link was already present and when this attempt succeeded, and
                                // false in every other case.
                                Common.ReturnFromResumableSub(this, _appconn.OnLine);
                                return;
                            case 24:
                                this.state = 12;
                                _success = (Boolean) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // catchState 0 means the failing step was outside any try block, so the
                    // exception leaves resume. Otherwise execution jumps to the handler state with
                    // the exception recorded as LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static Common.ResumableSubWrapper _connectdb() throws Exception {
        ResumableSub_ConnectDB rsub = new ResumableSub_ConnectDB(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Chooses the local database file from _selconn, then waits for EnsureDatabaseReady and stores
     * its result in _appdados.BdLocalOk. The file name has to be set here first because
     * EnsureDatabaseReady and the subs below it only read _mypath and _mydbname.
     */
    public static class ResumableSub_ConnectDB extends BA.ResumableSub {
        public ResumableSub_ConnectDB(starter parent) {
            this.parent = parent;
        }

        starter parent;
        boolean _bsucess = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        _mensagem = "abertura de base dados local";
                        continue;
                    case 1:
                        this.state = 6;
                        // Zero and negative values, including the -1 set by _getlistaconnection
                        // when InstSS.txt is missing or empty, all use TmpIM0.db. For example,
                        // _selconn 3 gives TmpIM3.db.
                        if (_selconn <= 0) {
                            this.state = 3;
                            continue;
                        }
                        this.state = 5;
                        continue;
                    case 3:
                        this.state = 6;
                        _mydbname = "TmpIM0.db";
                        continue;
                    case 5:
                        this.state = 6;
                        _mydbname = "TmpIM" + BA.NumberToString(_selconn) + ".db";
                        continue;
                    case 6:
                        this.state = -1;
                        // The state is set to -1 before WaitFor and then overwritten with 7, so it
                        // is state 7 that reads the boolean when EnsureDatabaseReady completes.
                        Common.WaitFor("complete", processBA, this, _ensuredatabaseready());
                        this.state = 7;
                        return;
                    case 7:
                        this.state = -1;
                        _bsucess = (Boolean) result[0];
                        _appdados.BdLocalOk = _bsucess;
                        Common.ReturnFromResumableSub(this, _bsucess);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    public static Common.ResumableSubWrapper _createschema() throws Exception {
        ResumableSub_CreateSchema rsub = new ResumableSub_CreateSchema(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Creates the three local tables and their indexes inside one transaction. Every statement
     * uses IF NOT EXISTS, so running it on a database that already has them changes nothing and
     * still returns true. When any statement throws, TransactionSuccessful is skipped,
     * EndTransaction rolls back, and the sub returns false with the error text in _mensagem.
     */
    public static class ResumableSub_CreateSchema extends BA.ResumableSub {
        public ResumableSub_CreateSchema(starter parent) {
            this.parent = parent;
        }

        starter parent;
        boolean _bsaida = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                this.state = 1;
                                _bsaida = true;
                                _bdsql.BeginTransaction();
                                continue;
                            case 1:
                                this.state = 6;
                                this.catchState = 5;
                                this.state = 3;
                                continue;
                            case 3:
                                this.state = 6;
                                this.catchState = 5;
                                Common.LogImpl("33342340", "--------------- CREATE DATA BASE -------------", 0);
                                // DocHistoria holds one row per stored document summary. Its Tipo
                                // column is the one EnsureDatabaseReady probes to decide whether
                                // an existing file must be rebuilt.
                                _bdsql.ExecNonQuery("CREATE TABLE IF NOT EXISTS DocHistoria (  IdHist INTEGER PRIMARY KEY AUTOINCREMENT,  CodDoc TEXT,  NumDoc INTEGER,  DtDoc  TEXT,  NumLinhas INTEGER,  TotDoc REAL,   Forn TEXT,   Notas TEXT,   Tipo INTEGER);");
                                _bdsql.ExecNonQuery("CREATE TABLE IF NOT EXISTS DocMaster (  IdDoc INTEGER PRIMARY KEY AUTOINCREMENT,  IdForn INTEGER,  CodForn TEXT,  NomeForn TEXT,  ObsForn TEXT,  RefInt TEXT,  RefExt TEXT,  DtDoc TEXT,   SitDoc INT,   TipoDoc INT);");
                                _bdsql.ExecNonQuery("CREATE TABLE IF NOT EXISTS DocDetail (  IdLin INTEGER PRIMARY KEY AUTOINCREMENT,  IdDoc INTEGER,  NumLin INTEGER,  IdProduto INTEGER,  IdLote INTEGER,  RefProduto TEXT,  DescProduto TEXT,  ObsLin TEXT,  UniLin TEXT,  VolLin TEXT,  QtLin REAL,  PrLin REAL,  DE1 REAL,  DE2 REAL,  DE3 REAL,  DE4 REAL,  DE5 REAL,  Iva REAL,  pr1 REAL,  pr2 REAL,  pr3 REAL,  pr4 REAL,  UnLin TEXT,  DtHrLin TEXT);");
                                // Each index covers a column that is already an INTEGER PRIMARY
                                // KEY, so these statements add index objects without changing any
                                // stored data.
                                _bdsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS IX_DocDetail_IdLin ON DocDetail(IdLin);");
                                _bdsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS IX_DocMaster_IdDoc ON DocMaster(IdDoc);");
                                _bdsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS IX_DocHistoria_IdHist ON DocHistoria(IdHist);");
                                _bdsql.TransactionSuccessful();
                                continue;
                            case 5:
                                this.state = 6;
                                this.catchState = 0;
                                Common.LogImpl("33342410", "Esquema BD c/ erro: " + Common.LastException(processBA).getMessage(), 0);
                                _mensagem = "Esquema BD c/ erro: " + Common.LastException(processBA).getMessage();
                                _bsaida = false;
                                continue;
                            case 6:
                                this.state = -1;
                                this.catchState = 0;
                                // Reached from both the success path and the catch handler, so the
                                // transaction begun in state 0 is always ended before the result
                                // is returned.
                                _bdsql.EndTransaction();
                                Common.ReturnFromResumableSub(this, _bsaida);
                                return;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * On SDK levels above 9, the thread policy is replaced by one that permits everything.
     * StrictMode then no longer stops disk or network work on the calling thread, which the
     * synchronous ExecNonQuery in ValidarDispositivo relies on.
     */
    public static String _disablestrictmode() throws Exception {
        JavaObject version = new JavaObject();
        version.InitializeStatic("android.os.Build.VERSION");
        if (BA.ObjectToNumber(version.GetField("SDK_INT")) > 9.0) {
            JavaObject policy = new JavaObject()
                    .InitializeNewInstance("android.os.StrictMode.ThreadPolicy.Builder", (Object[]) Common.Null)
                    .RunMethodJO("permitAll", (Object[]) Common.Null).RunMethodJO("build", (Object[]) Common.Null);
            new JavaObject().InitializeStatic("android.os.StrictMode")
                    .RunMethod("setThreadPolicy", new Object[]{policy.getObject()});
        }
        return "";
    }

    public static Common.ResumableSubWrapper _ensuredatabaseready() throws Exception {
        ResumableSub_EnsureDatabaseReady rsub = new ResumableSub_EnsureDatabaseReady(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Makes sure the local database at _mypath/_mydbname is open and has the expected schema. A
     * missing file is opened (and so created), then given the schema. An existing file is opened
     * and checked for the DocDetail table and the DocHistoria.Tipo column, and it is recreated
     * when either is absent. The result is false when opening fails and otherwise comes from the
     * last schema step.
     */
    public static class ResumableSub_EnsureDatabaseReady extends BA.ResumableSub {
        public ResumableSub_EnsureDatabaseReady(starter parent) {
            this.parent = parent;
        }

        starter parent;
        boolean _bsaida = false;
        boolean _bsucess = false;
        boolean _ok = false;
        boolean _precisarecriar = false;
        boolean _bok = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        _bsaida = false;
                        _mensagem = "Ensure database";
                        Common.LogImpl("33014660", "Verificar se existe", 0);
                        continue;
                    case 1:
                        this.state = 8;
                        // Requires _mypath and _mydbname to be set, which _service_start and
                        // ConnectDB do. With both empty the check looks for a file with an empty
                        // name in an empty folder.
                        if (!File.Exists(_mypath, _mydbname)) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        Common.LogImpl("33014663", "vou abrir", 0);
                        Common.WaitFor("complete", processBA, this, _opendb());
                        this.state = 26;
                        return;
                    case 4:
                        this.state = 7;
                        // When opening a new file fails, _bsaida keeps its false value and state 7
                        // returns it without creating the schema.
                        if (_bsucess) {
                            this.state = 6;
                        }
                        continue;
                    case 6:
                        this.state = 7;
                        Common.LogImpl("33014666", "vou criar", 0);
                        Common.WaitFor("complete", processBA, this, _createschema());
                        this.state = 27;
                        return;
                    case 7:
                        this.state = 8;
                        // After this return the sub is finished. The state set just before it only
                        // matters if resume were called again.
                        Common.ReturnFromResumableSub(this, _bsaida);
                        return;
                    case 8:
                        this.state = 9;
                        Common.LogImpl("33014674", "Ja existe, vou abrir", 0);
                        Common.WaitFor("complete", processBA, this, _opendb());
                        this.state = 28;
                        return;
                    case 9:
                        this.state = 25;
                        if (_bsucess) {
                            this.state = 11;
                        }
                        continue;
                    case 11:
                        this.state = 12;
                        // An existing file that opens is counted as good in advance. Only a failed
                        // probe leads to recreation, and then the recreate result replaces this
                        // value.
                        _bsaida = true;
                        _precisarecriar = false;
                        Common.LogImpl("33014683", "Testar DocDetail", 0);
                        Common.WaitFor("complete", processBA, this, _tableexists("DocDetail"));
                        this.state = 29;
                        return;
                    case 12:
                        this.state = 21;
                        // A missing DocDetail table skips the column probe and goes straight to
                        // recreation.
                        if (Common.Not(_bok)) {
                            this.state = 14;
                            continue;
                        }
                        this.state = 16;
                        continue;
                    case 14:
                        this.state = 21;
                        _precisarecriar = true;
                        continue;
                    case 16:
                        this.state = 17;
                        Common.LogImpl("33014688", "Testar Lote e Unidade", 0);
                        // This is the second schema probe. A database whose DocHistoria table has
                        // no Tipo column is recreated, and doing so deletes every local document.
                        Common.WaitFor("complete", processBA, this, _columnexists("DocHistoria", "Tipo"));
                        this.state = 30;
                        return;
                    case 17:
                        this.state = 20;
                        if (Common.Not(_bok)) {
                            this.state = 19;
                        }
                        continue;
                    case 19:
                        this.state = 20;
                        _precisarecriar = true;
                        continue;
                    case 20:
                        this.state = 21;
                        continue;
                    case 21:
                        this.state = 24;
                        if (_precisarecriar) {
                            this.state = 23;
                        }
                        continue;
                    case 23:
                        this.state = 24;
                        Common.LogImpl("33014696", "Vamos recriar a base de dados", 0);
                        // Recreation deletes the file and builds the schema from scratch, so every
                        // stored row is lost. Its boolean result, handled in state 31, becomes
                        // this sub's result.
                        Common.WaitFor("complete", processBA, this, _recreatedatabase());
                        this.state = 31;
                        return;
                    case 24:
                        this.state = 25;
                        continue;
                    case 25:
                        this.state = -1;
                        Common.LogImpl("33014702", "Ensure " + BA.ObjectToString(_bsaida ? "BD OK" : "BD Erro"), 0);
                        Common.ReturnFromResumableSub(this, _bsaida);
                        return;
                    case 26:
                        this.state = 4;
                        _bsucess = (Boolean) result[0];
                        continue;
                    case 27:
                        this.state = 7;
                        _ok = (Boolean) result[0];
                        _bsaida = _ok;
                        continue;
                    case 28:
                        this.state = 9;
                        _bsucess = (Boolean) result[0];
                        continue;
                    case 29:
                        this.state = 12;
                        _bok = (Boolean) result[0];
                        continue;
                    case 30:
                        this.state = 17;
                        _bok = (Boolean) result[0];
                        continue;
                    case 31:
                        this.state = 24;
                        _ok = (Boolean) result[0];
                        _bsaida = _ok;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Loads remote connection settings from the connection map in the internal directory. It also
     * chooses both map file names from _selconn, replacing the names set in _process_globals, so
     * the default-settings and save subs use the names chosen here. Example: _selconn 2 gives
     * AppGpaCon2.map and AppGpaCfg2.map. It returns false only when the connection file does not
     * exist.
     */
    public static boolean _getdadosconnecion() throws Exception {
        String _sconn = "";
        cls2019criptar _cry = new cls2019criptar();
        Map _connmap = new Map();
        // Clears all connection fields and OnLine, so calling this while connected makes the next
        // _connect reconnect.
        _appconn.Initialize();
        _cry._initialize(processBA);
        if (_selconn <= 0) {
            _sfileconn = "AppGpaCon.map";
            _sfilecfgdefault = "AppGpaCfg.map";
        } else {
            _sfileconn = "AppGpaCon" + BA.NumberToString(_selconn) + ".map";
            _sfilecfgdefault = "AppGpaCfg" + BA.NumberToString(_selconn) + ".map";
        }
        _connmap.Initialize();
        boolean _success = true;
        if (File.Exists(File.getDirInternal(), _sfileconn)) {
            _connmap = File.ReadMap(File.getDirInternal(), _sfileconn);
            _appconn.SERVER = BA.ObjectToString(_connmap.Get("SERVER"));
            _appconn.DB = BA.ObjectToString(_connmap.Get("DB"));
            _appconn.UID = BA.ObjectToString(_connmap.Get("UID"));
            try {
                // Only a value that begins with "[SS]" is decrypted, using the upper-cased UID as
                // key, and the rest after the four-character prefix is the cipher text. A shorter
                // value, a value without the prefix, a failed decryption or an exception all leave
                // the password empty.
                String _spwd = BA.ObjectToString(_connmap.Get("PWD"));
                // Encrypted passwords are stored with a "[SS]" prefix
                if (_spwd.length() >= 4 && _spwd.substring(0, 4).equals("[SS]")
                        && _cry._dodescrypta(_spwd.substring(4), _appconn.UID.toUpperCase(Common.stringLocale))) {
                    _sconn = _cry._texto();
                }
            } catch (Exception e21) {
                processBA.setLastException(e21);
                Common.LogImpl("32162738", BA.ObjectToString(Common.LastException(processBA)), 0);
            }
            _appconn.PWD = _sconn;
            try {
                // A missing or non-numeric ID is logged and stored as 0. That Numero value then
                // goes into the ValidarDispositivo query.
                _appdados.Numero = (int) BA.ObjectToNumber(_connmap.Get("ID"));
            } catch (Exception e32) {
                processBA.setLastException(e32);
                Common.LogImpl("32162748", BA.ObjectToString(Common.LastException(processBA)), 0);
                _appdados.Numero = 0;
            }
        } else {
            _success = false;
        }
        return _success;
    }

    /**
     * Fills _appdefault with fixed defaults and then overrides each key present in the preference
     * map. The defaults are CharChar true, DiasEnc 3 and DiasEntrega 4, with the other flags,
     * codes and the four margins false, empty or 0. It returns true only when the file exists and
     * reading it throws nothing. On false the defaults stay in place, plus any keys already copied
     * before an exception.
     */
    public static boolean _getdadosdefault() throws Exception {
        Map _connmap = new Map();
        // Initialize allocates the four-element ePvp and vMarg arrays that both loops below index
        // from 0 to 3. Skipping it would leave them null.
        _appdefault.Initialize();
        _appdefault.Inventario = false;
        _appdefault.Actualizado = false;
        _appdefault.Novos = false;
        _appdefault.CharChar = true;
        _appdefault.LastInvUse = "";
        _appdefault.LastLocaluse = "";
        _appdefault.Armazem = "";
        _appdefault.CodEnc = "";
        _appdefault.CloseEnc = false;
        _appdefault.CodCmp = "";
        for (int _i = 0; _i <= 3; _i++) {
            _appdefault.ePvp[_i] = false;
            _appdefault.vMarg[_i] = 0.0;
        }
        _appdefault.DiasEnc = 3;
        _appdefault.DiasEntrega = 4;
        _connmap.Initialize();
        if (File.Exists(File.getDirInternal(), _sfilecfgdefault)) {
            try {
                _connmap = File.ReadMap(File.getDirInternal(), _sfilecfgdefault);
                for (int _i = 0; _i <= 3; _i++) {
                    // Keys are built per slot, EPVP0 to EPVP3 and MARG0 to MARG3, the same names
                    // _putdadosdefault writes.
                    String _namekey = "EPVP" + BA.NumberToString(_i);
                    if (_connmap.Get(_namekey) != null) {
                        _appdefault.ePvp[_i] = BA.ObjectToBoolean(_connmap.Get(_namekey));
                    }
                    _namekey = "MARG" + BA.NumberToString(_i);
                    if (_connmap.Get(_namekey) != null) {
                        _appdefault.vMarg[_i] = BA.ObjectToNumber(_connmap.Get(_namekey));
                    }
                }
                if (_connmap.Get("CODCMP") != null) {
                    _appdefault.CodCmp = BA.ObjectToString(_connmap.Get("CODCMP"));
                }
                if (_connmap.Get("CMPCLOSE") != null) {
                    // CloseCmp is the one flag without an explicit default above. It keeps the
                    // false that Initialize gave it unless CMPCLOSE is present.
                    _appdefault.CloseCmp = BA.ObjectToBoolean(_connmap.Get("CMPCLOSE"));
                }
                if (_connmap.Get("CODENC") != null) {
                    _appdefault.CodEnc = BA.ObjectToString(_connmap.Get("CODENC"));
                }
                if (_connmap.Get("ENCCLOSE") != null) {
                    _appdefault.CloseEnc = BA.ObjectToBoolean(_connmap.Get("ENCCLOSE"));
                }
                if (_connmap.Get("ARMAZEM") != null) {
                    _appdefault.Armazem = BA.ObjectToString(_connmap.Get("ARMAZEM"));
                }
                if (_connmap.Get("NOVOS") != null) {
                    _appdefault.Novos = BA.ObjectToBoolean(_connmap.Get("NOVOS"));
                }
                if (_connmap.Get("INV") != null) {
                    _appdefault.Inventario = BA.ObjectToBoolean(_connmap.Get("INV"));
                }
                if (_connmap.Get("ACT") != null) {
                    _appdefault.Actualizado = BA.ObjectToBoolean(_connmap.Get("ACT"));
                }
                if (_connmap.Get("CHAR") != null) {
                    _appdefault.CharChar = BA.ObjectToBoolean(_connmap.Get("CHAR"));
                }
                if (_connmap.Get("LASTINV") != null) {
                    _appdefault.LastInvUse = BA.ObjectToString(_connmap.Get("LASTINV"));
                }
                if (_connmap.Get("LASTLOCAL") != null) {
                    _appdefault.LastLocaluse = BA.ObjectToString(_connmap.Get("LASTLOCAL"));
                }
                if (_connmap.Get("DIASENC") != null) {
                    _appdefault.DiasEnc = (int) BA.ObjectToNumber(_connmap.Get("DIASENC"));
                }
                if (_connmap.Get("DIASENT") != null) {
                    _appdefault.DiasEntrega = (int) BA.ObjectToNumber(_connmap.Get("DIASENT"));
                }
                return true;
            } catch (Exception e47) {
                processBA.setLastException(e47);
                Common.LogImpl("32621538", BA.ObjectToString(Common.LastException(processBA)), 0);
            }
        }
        return false;
    }

    /**
     * Reads InstSS.txt into _listconn and sets _selconn to 0 when the list has at least one line,
     * or -1 when the file is missing or empty. It always returns true. Both -1 and 0 later select
     * the unsuffixed file names.
     */
    public static boolean _getlistaconnection() throws Exception {
        _listconn.Initialize();
        _selconn = -1;
        if (File.Exists(_mypath, "InstSS.txt")) {
            _listconn = File.ReadList(_mypath, "InstSS.txt");
            if (_listconn.getSize() > 0) {
                _selconn = 0;
            }
        }
        return true;
    }

    public static Common.ResumableSubWrapper _listausers() throws Exception {
        ResumableSub_ListaUsers rsub = new ResumableSub_ListaUsers(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Connects, then queries the first 20 rows of Ementa and rebuilds _usrmap (name) and _imagemap
     * (ObjEM blob), both keyed by IDEM. It returns false when the connection or the query fails,
     * keeping the maps as they were, and true otherwise.
     */
    public static class ResumableSub_ListaUsers extends BA.ResumableSub {
        public ResumableSub_ListaUsers(starter parent) {
            this.parent = parent;
        }

        starter parent;
        boolean _success = false;
        Object _sf = null;
        anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                this.state = 1;
                                Common.WaitFor("complete", processBA, this, _connect());
                                this.state = 19;
                                return;
                            case 1:
                                this.state = 18;
                                if (_success) {
                                    this.state = 3;
                                }
                                continue;
                            case 3:
                                this.state = 4;
                                continue;
                            case 4:
                                this.state = 17;
                                this.catchState = 16;
                                this.state = 6;
                                continue;
                            case 6:
                                this.state = 7;
                                this.catchState = 16;
                                // The query runs on the remote connection, and the returned sender
                                // object is passed to WaitFor, so only the querycomplete event of
                                // this particular query resumes the sub. State 20 then gets the
                                // success flag in result[0] and the cursor in result[1].
                                _sf = _objsql.ExecQueryAsync(processBA, "ObjSQL", "SELECT TOP 20 * FROM Ementa WHERE CodEM >= '' ",
                                        (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
                                Common.WaitFor("objsql_querycomplete", processBA, this, _sf);
                                this.state = 20;
                                return;
                            case 7:
                                this.state = 14;
                                if (_success) {
                                    this.state = 9;
                                }
                                continue;
                            case 9:
                                this.state = 10;
                                // The maps are emptied only after a successful query, so a failed
                                // query leaves the previous contents in place.
                                _usrmap.Initialize();
                                _imagemap.Initialize();
                                continue;
                            case 10:
                                this.state = 13;
                                if (_crsr.NextRow()) {
                                    this.state = 12;
                                }
                                continue;
                            case 12:
                                this.state = 10;
                                Common.LogImpl("32490379", "Id em: " + Common.SmartStringFormatter("", _crsr.GetInt("idEM"))
                                        + ", Name: " + Common.SmartStringFormatter("", _crsr.GetString("CodEM")), 0);
                                // A repeated IDEM value overwrites the earlier entry, so each map
                                // keeps the last row per key.
                                _usrmap.Put(_crsr.GetString("IDEM"), _crsr.GetString("NomeEM"));
                                _imagemap.Put(_crsr.GetString("IDEM"), _crsr.GetBlob("ObjEM"));
                                continue;
                            case 13:
                                this.state = 14;
                                _crsr.Close();
                                continue;
                            case 14:
                                this.state = 17;
                                continue;
                            case 16:
                                this.state = 17;
                                this.catchState = 0;
                                _success = false;
                                Common.LogImpl("32490387", BA.ObjectToString(Common.LastException(processBA)), 0);
                                continue;
                            case 17:
                                this.state = 18;
                                this.catchState = 0;
                                continue;
                            case 18:
                                this.state = -1;
                                Common.ReturnFromResumableSub(this, _success);
                                return;
                            case 19:
                                this.state = 1;
                                _success = (Boolean) result[0];
                                continue;
                            case 20:
                                this.state = 7;
                                _success = (Boolean) result[0];
                                _crsr = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Empty handler; query results are read where the WaitFor in each sub resumes.
     */
    public static void _mysql_querycomplete(boolean _success, anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr)
            throws Exception {
    }

    public static Common.ResumableSubWrapper _opendb() throws Exception {
        ResumableSub_OpenDb rsub = new ResumableSub_OpenDb(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Opens the local database, closing any handle that is already open first, and creates the
     * file when it is missing. It returns true on success. On an exception it returns false and
     * puts the error in _mensagem.
     */
    public static class ResumableSub_OpenDb extends BA.ResumableSub {
        public ResumableSub_OpenDb(starter parent) {
            this.parent = parent;
        }

        starter parent;
        boolean _bsaida = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                this.state = 1;
                                _bsaida = true;
                                _mensagem = "Open database";
                                continue;
                            case 1:
                                this.state = 10;
                                this.catchState = 9;
                                this.state = 3;
                                continue;
                            case 3:
                                this.state = 4;
                                this.catchState = 9;
                                continue;
                            case 4:
                                this.state = 7;
                                if (_bdsql.IsInitialized()) {
                                    this.state = 6;
                                }
                                continue;
                            case 6:
                                this.state = 7;
                                _bdsql.Close();
                                continue;
                            case 7:
                                this.state = 10;
                                // The third argument asks for the file to be created when missing.
                                // That is how the new-file path in EnsureDatabaseReady gets a file
                                // before the schema is created.
                                _bdsql.Initialize(_mypath, _mydbname, true);
                                continue;
                            case 9:
                                this.state = 10;
                                this.catchState = 0;
                                Common.LogImpl("33080201", BA.ObjectToString(Common.LastException(processBA)), 0);
                                _mensagem = "Abrir BD:" + BA.ObjectToString(Common.LastException(processBA));
                                _bsaida = false;
                                continue;
                            case 10:
                                this.state = -1;
                                this.catchState = 0;
                                Common.LogImpl("33080205", "OpenDb" + _mensagem, 0);
                                Common.ReturnFromResumableSub(this, _bsaida);
                                return;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Gives every process global its starting value: it allocates the shared records and database
     * objects and sets the default driver and URLs. The records are only allocated here, and their
     * Initialize calls come from _service_start. The two map file names set here are replaced by
     * _getdadosconnecion.
     */
    public static String _process_globals() throws Exception {
        _sfileconn = "AppStockCon.map";
        _sfilecfgdefault = "AppStockCfg.map";
        // Copied into _appdados.App by _service_start, then used in the Dispositivo query and, as
        // three digits, in the licence text. For example, 38 formats as "038".
        _inumapp = 38;
        _objsql = new anywheresoftware.b4j.objects.SQL();
        _bdsql = new SQL();
        _driver = "net.sourceforge.jtds.jdbc.Driver";
        // Default URL, replaced by the URL _connect builds from _jdbcurlref and the connection map
        // before any connection is opened.
        _jdbcurl = "jdbc:jtds:sqlserver://192.168.1.65:1434;databaseName=MOV2011";
        // Template whose $Server$ and $DataBase$ placeholders _connect fills from _appconn.SERVER
        // and _appconn.DB.
        _jdbcurlref = "jdbc:jtds:sqlserver://$Server$;databaseName=$DataBase$";
        _listconn = new List();
        _selconn = 0;
        _mypath = "";
        _mydbname = "";
        _usrmap = new Map();
        _imagemap = new Map();
        _mensagem = "";
        _erro = 0;
        _macadress = "";
        _appuser = new _typedadosusr();
        _appemp = new _typedadosemp();
        _appdados = new _typedadosapp();
        _appconn = new _connstring();
        _appdefault = new _typedadosdefault();
        _appinv = new _typedadosinv();
        _rede = "";
        _rpca = new RuntimePermissions();
        _objcaller = new _chamadacodbar();
        _rp = new RuntimePermissions();
        _mycfg = new _typcfggestao();
        _mycodp = "";
        _docshare = new _documentot();
        _user = new clsuser();
        _myconfiguracao = new clsconfiguracao();
        _prodenc = new Map();
        _roadp = false;
        _forne = new _entidadedoc();
        _linhae = new _linhaef();
        _p = new Phone();
        return "";
    }

    public static Common.ResumableSubWrapper _putdadosconnecion() throws Exception {
        ResumableSub_PutDadosConnecion rsub = new ResumableSub_PutDadosConnecion(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Saves the current connection fields and _appdados.Numero to the connection map, the
     * counterpart of _getdadosconnecion. A non-empty password is written as "[SS]" plus the text
     * encrypted with the upper-cased UID. An empty password, a failed encryption or an exception
     * all store an empty PWD. It returns true unless writing the file throws, and that error is
     * passed to the caller.
     */
    public static class ResumableSub_PutDadosConnecion extends BA.ResumableSub {
        public ResumableSub_PutDadosConnecion(starter parent) {
            this.parent = parent;
        }

        starter parent;
        Map _connmap = null;
        cls2019criptar _cry = null;
        String _ssenha = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                this.state = 1;
                                _connmap = new Map();
                                _cry = new cls2019criptar();
                                _ssenha = "";
                                _cry._initialize(processBA);
                                _connmap.Initialize();
                                _connmap.Put("SERVER", _appconn.SERVER);
                                _connmap.Put("DB", _appconn.DB);
                                _connmap.Put("UID", _appconn.UID);
                                _ssenha = _appconn.PWD;
                                continue;
                            case 1:
                                this.state = 16;
                                this.catchState = 15;
                                this.state = 3;
                                continue;
                            case 3:
                                this.state = 4;
                                this.catchState = 15;
                                continue;
                            case 4:
                                this.state = 13;
                                if (_ssenha.length() > 0) {
                                    this.state = 6;
                                }
                                continue;
                            case 6:
                                this.state = 7;
                                continue;
                            case 7:
                                this.state = 12;
                                // The same key is used when reading back, so changing UID after
                                // saving means the stored password no longer decrypts and is
                                // loaded as empty.
                                if (_cry._doencrypta(_ssenha, _appconn.UID.toUpperCase(Common.stringLocale))) {
                                    this.state = 9;
                                    continue;
                                }
                                this.state = 11;
                                continue;
                            case 9:
                                this.state = 12;
                                _ssenha = "[SS]" + _cry._texto();
                                continue;
                            case 11:
                                this.state = 12;
                                _ssenha = "";
                                continue;
                            case 12:
                                this.state = 13;
                                continue;
                            case 13:
                                this.state = 16;
                                continue;
                            case 15:
                                this.state = 16;
                                this.catchState = 0;
                                Common.LogImpl("32228249", BA.ObjectToString(Common.LastException(processBA)), 0);
                                _ssenha = "";
                                continue;
                            case 16:
                                this.state = -1;
                                this.catchState = 0;
                                // Runs after the try block has ended (catchState 0), so an error
                                // while writing the map leaves resume instead of being treated as
                                // a password error.
                                _connmap.Put("PWD", _ssenha);
                                _connmap.Put("ID", _appdados.Numero);
                                File.WriteMap(File.getDirInternal(), _sfileconn, _connmap);
                                Common.ReturnFromResumableSub(this, true);
                                return;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Writes every _appdefault field under the keys _getdadosdefault reads, to the file name last
     * chosen by _getdadosconnecion. The ePvp and vMarg arrays must be allocated, which
     * _appdefault.Initialize does. It always returns true, and write errors are thrown to the
     * caller.
     */
    public static boolean _putdadosdefault() throws Exception {
        Map _connmap = new Map();
        _connmap.Initialize();
        _connmap.Put("NOVOS", _appdefault.Novos);
        _connmap.Put("INV", _appdefault.Inventario);
        _connmap.Put("ACT", _appdefault.Actualizado);
        _connmap.Put("CHAR", _appdefault.CharChar);
        _connmap.Put("ARMAZEM", _appdefault.Armazem);
        _connmap.Put("LASTLOCAL", _appdefault.LastLocaluse);
        _connmap.Put("LASTINV", _appdefault.LastInvUse);
        _connmap.Put("CODENC", _appdefault.CodEnc);
        _connmap.Put("ENCCLOSE", _appdefault.CloseEnc);
        _connmap.Put("CODCMP", _appdefault.CodCmp);
        _connmap.Put("CMPCLOSE", _appdefault.CloseCmp);
        for (int _i = 0; _i <= 3; _i++) {
            _connmap.Put("EPVP" + BA.NumberToString(_i), _appdefault.ePvp[_i]);
            _connmap.Put("MARG" + BA.NumberToString(_i), _appdefault.vMarg[_i]);
        }
        _connmap.Put("DIASENC", _appdefault.DiasEnc);
        _connmap.Put("DIASENT", _appdefault.DiasEntrega);
        File.WriteMap(File.getDirInternal(), _sfilecfgdefault, _connmap);
        return true;
    }

    /**
     * Writes _listconn to InstSS.txt in _mypath, so _service_start must already have set _mypath.
     */
    public static boolean _putlistaconnection() throws Exception {
        File.WriteList(_mypath, "InstSS.txt", _listconn);
        return true;
    }

    public static Common.ResumableSubWrapper _readconfig() throws Exception {
        ResumableSub_ReadConfig rsub = new ResumableSub_ReadConfig(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Reads the management settings from the already open remote connection; this sub does not
     * call _connect. ConfigBase row 1 fills the descriptions and flags, and only when that row
     * exists are four ConfigParam keys read. It returns true only when both queries succeed and
     * each returns at least one row.
     */
    public static class ResumableSub_ReadConfig extends BA.ResumableSub {
        public ResumableSub_ReadConfig(starter parent) {
            this.parent = parent;
        }

        starter parent;
        String _cmdsql = "";
        boolean _bdados = false;
        String _scampo = "";
        Object _sf = null;
        boolean _success = false;
        anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        _bdados = false;
                        _scampo = "";
                        _cmdsql = "SELECT * FROM ConfigBase WHERE idConf = 1";
                        _sf = _objsql.ExecQueryAsync(processBA, "ObjSQL", _cmdsql,
                                (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
                        Common.WaitFor("objsql_querycomplete", processBA, this, _sf);
                        this.state = 30;
                        return;
                    case 1:
                        this.state = 8;
                        if (_success) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        continue;
                    case 4:
                        this.state = 7;
                        if (_crsr.NextRow()) {
                            this.state = 6;
                        }
                        continue;
                    case 6:
                        this.state = 4;
                        _bdados = true;
                        // Descriptions for the four price levels fill DescPr, and the four
                        // observation labels fill DescObs. Only the first two DescSt slots come
                        // from ConfigBase, and ConfigParam fills slots 2 and 3.
                        _mycfg.DescPr[0] = _crsr.GetString("TextPvp");
                        _mycfg.DescPr[1] = _crsr.GetString("TextPvp1");
                        _mycfg.DescPr[2] = _crsr.GetString("TextPvp2");
                        _mycfg.DescPr[3] = _crsr.GetString("TextPvp3");
                        _mycfg.DescObs[0] = _crsr.GetString("TextObs1");
                        _mycfg.DescObs[1] = _crsr.GetString("TextObs2");
                        _mycfg.DescObs[2] = _crsr.GetString("TextObs3");
                        _mycfg.DescObs[3] = _crsr.GetString("TextObs4");
                        _mycfg.DescSt[0] = _crsr.GetString("DescSt1Prod");
                        _mycfg.DescSt[1] = _crsr.GetString("DescSt2Prod");
                        _mycfg.TxtArea = _crsr.GetString("Obs1");
                        _mycfg.TxtVolume = _crsr.GetString("Obs2");
                        // Integer flags become booleans by testing for exactly 1, so 0, 2 or any
                        // other value reads as false.
                        _mycfg.IvaInc[0] = _crsr.GetInt("IncIvaPvp") == 1;
                        _mycfg.IvaInc[1] = _crsr.GetInt("IncIvaPvp1") == 1;
                        _mycfg.IvaInc[2] = _crsr.GetInt("IncIvaPvp2") == 1;
                        _mycfg.IvaInc[3] = _crsr.GetInt("IncIvaPvp3") == 1;
                        _mycfg.StockNegativo = _crsr.GetInt("ExistNegativa") == 1;
                        _mycfg.GereStock = _crsr.GetInt("GestaoStock") == 1;
                        continue;
                    case 7:
                        this.state = 8;
                        _crsr.Close();
                        continue;
                    case 8:
                        this.state = 29;
                        if (_bdados) {
                            this.state = 10;
                        }
                        continue;
                    case 10:
                        this.state = 11;
                        // Reset so the result reflects the second query alone: ConfigBase data
                        // followed by an empty or failed ConfigParam query still returns false.
                        _bdados = false;
                        _cmdsql = "SELECT * FROM ConfigParam WHERE FieldCFG IN ('ST3PRD', 'ST4PRD', 'QTASS', 'IVA') ";
                        _sf = _objsql.ExecQueryAsync(processBA, "ObjSQL", _cmdsql,
                                (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
                        Common.WaitFor("objsql_querycomplete", processBA, this, _sf);
                        this.state = 31;
                        return;
                    case 11:
                        this.state = 28;
                        if (_success) {
                            this.state = 13;
                        }
                        continue;
                    case 13:
                        this.state = 14;
                        continue;
                    case 14:
                        this.state = 27;
                        if (_crsr.NextRow()) {
                            this.state = 16;
                        }
                        continue;
                    case 16:
                        this.state = 17;
                        _bdados = true;
                        _scampo = _crsr.GetString("FieldCFG");
                        continue;
                    case 17:
                        this.state = 26;
                        // Gives the index of the matching literal, or -1 when none matches. With
                        // -1 the state stays 26 and the loop moves to the next row, so unknown
                        // FieldCFG values are ignored.
                        switch (BA.switchObjectToInt(_scampo, "ST3PRD", "ST4PRD", "QTASS", "IVA")) {
                            case 0:
                                this.state = 19;
                                break;
                            case 1:
                                this.state = 21;
                                break;
                            case 2:
                                this.state = 23;
                                break;
                            case 3:
                                this.state = 25;
                                break;
                        }
                        continue;
                    case 19:
                        this.state = 26;
                        _mycfg.DescSt[2] = _crsr.GetString("ValueCFG");
                        continue;
                    case 21:
                        this.state = 26;
                        _mycfg.DescSt[3] = _crsr.GetString("ValueCFG");
                        continue;
                    case 23:
                        this.state = 26;
                        _mycfg.txtAssociado = _crsr.GetString("ValueCFG");
                        continue;
                    case 25:
                        this.state = 26;
                        try {
                            // The VAT rate is parsed from text, so "23" becomes 23.0. Text that
                            // does not parse closes the cursor and rethrows. This sub has no try
                            // wrapper, so the exception leaves resume.
                            _mycfg.TxIva = Double.parseDouble(_crsr.GetString("ValueCFG"));
                        } catch (Exception e) {
                            _crsr.Close();
                            throw e;
                        }
                        continue;
                    case 26:
                        this.state = 14;
                        continue;
                    case 27:
                        this.state = 28;
                        _crsr.Close();
                        continue;
                    case 28:
                        this.state = 29;
                        continue;
                    case 29:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, _bdados);
                        return;
                    case 30:
                        this.state = 1;
                        _success = (Boolean) result[0];
                        _crsr = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
                        continue;
                    case 31:
                        this.state = 11;
                        _success = (Boolean) result[0];
                        _crsr = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static Common.ResumableSubWrapper _recreatedatabase() throws Exception {
        ResumableSub_RecreateDatabase rsub = new ResumableSub_RecreateDatabase(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Rebuilds the local database: it closes any open handle, deletes the file when it exists,
     * reopens it (creating a new file) and waits for the schema. The result is the schema result.
     * An exception before that point returns false with the error in _mensagem.
     */
    public static class ResumableSub_RecreateDatabase extends BA.ResumableSub {
        public ResumableSub_RecreateDatabase(starter parent) {
            this.parent = parent;
        }

        starter parent;
        boolean _bsaida = false;
        boolean _ok = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                this.state = 1;
                                _bsaida = false;
                                _mensagem = "Recreate data base";
                                continue;
                            case 1:
                                this.state = 16;
                                this.catchState = 15;
                                this.state = 3;
                                continue;
                            case 3:
                                this.state = 4;
                                this.catchState = 15;
                                continue;
                            case 4:
                                this.state = 9;
                                if (_bdsql.IsInitialized()) {
                                    this.state = 6;
                                }
                                continue;
                            case 6:
                                this.state = 9;
                                _bdsql.Close();
                                continue;
                            case 9:
                                this.state = 10;
                                continue;
                            case 10:
                                this.state = 13;
                                if (File.Exists(_mypath, _mydbname)) {
                                    this.state = 12;
                                }
                                continue;
                            case 12:
                                this.state = 13;
                                File.Delete(_mypath, _mydbname);
                                continue;
                            case 13:
                                this.state = 16;
                                // Reopening creates the file that was just deleted, and the schema
                                // step then runs its transaction on this new empty database.
                                _bdsql.Initialize(_mypath, _mydbname, true);
                                Common.WaitFor("complete", processBA, this, _createschema());
                                this.state = 17;
                                return;
                            case 15:
                                this.state = 16;
                                this.catchState = 0;
                                Common.LogImpl("33145743", BA.ObjectToString(Common.LastException(processBA)), 0);
                                _mensagem = "Criar BD: " + Common.LastException(processBA).getMessage();
                                continue;
                            case 16:
                                this.state = -1;
                                this.catchState = 0;
                                Common.LogImpl("33145747", "RecreateDb:" + _mensagem, 0);
                                Common.ReturnFromResumableSub(this, _bsaida);
                                return;
                            case 17:
                                this.state = 16;
                                _ok = (Boolean) result[0];
                                _bsaida = _ok;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Raised during onCreate. Relaxing StrictMode here means every later synchronous database call
     * in the process runs under the permissive policy.
     */
    public static String _service_create() throws Exception {
        _disablestrictmode();
        return "";
    }

    public static String _service_destroy() throws Exception {
        return "";
    }

    /**
     * Resets every shared record, then fills the device identity and loads the connection and
     * preference files, so each service start begins offline with fresh data. _appdados.Initialize
     * clears App, so App is set again from _inumapp afterwards. The boolean results of both file
     * loaders are ignored: a missing file leaves empty connection fields and the fixed preference
     * defaults.
     */
    public static String _service_start(IntentWrapper _startingintent) throws Exception {
        new JavaObject();
        JavaObject _me = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), getObject());
        _appdados.Initialize();
        _appconn.Initialize();
        _appuser.Initialize();
        _appemp.Initialize();
        _appinv.Initialize();
        _mycfg.Initialize();
        _prodenc.Initialize();
        _forne.Initialize();
        _linhae.Initialize();
        // Sets the folder used by InstSS.txt and the local database, so ConnectDB and the list
        // file subs depend on this having run.
        _mypath = File.getDirInternal();
        Common.LogImpl("32031634", "PATH EXTERNO:" + _mypath, 0);
        _appdados.App = _inumapp;
        _appconn.OnLine = false;
        _appdados.MacAddressON = false;
        try {
            // Reads the Android secure ID. When that succeeds, MacAddressON enables the
            // device-code path, and an exception leaves it false.
            _macadress = Phone.GetSettings("android_id");
            _appdados.MacAddressON = true;
        } catch (Exception e15) {
            processBA.setLastException(e15);
            _appdados.MacAddressON = false;
        }
        clsposto _objposto = new clsposto();
        _objposto._initialize(processBA);
        if (_appdados.MacAddressON) {
            // The device code is derived from the application number and the Android ID. Without
            // an ID a fixed placeholder code is used, and ValidarDispositivo later compares that
            // code against the one stored in the licence row.
            _appdados.Dispositivo = _objposto._gerarcodigo(_appdados.App, _macadress);
        } else {
            _appdados.Dispositivo = "000-000000";
        }
        _getdadosconnecion();
        _getdadosdefault();
        // The login state is cleared, so a new start always requires ValidarUser again.
        _appuser.Codigo = "";
        _appuser.Ok = false;
        _appuser.Tentativas = 0;
        return "";
    }

    /**
     * Empty handler; "complete" results are read where each WaitFor resumes.
     */
    public static void _complete(boolean _success) throws Exception {
    }

    public static Common.ResumableSubWrapper _tableexists(String _table) throws Exception {
        ResumableSub_TableExists rsub = new ResumableSub_TableExists(null, _table);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Checks whether a local table exists with a bound query on sqlite_master. Because the name is
     * bound, any text is accepted. For example, "DocDetail" yields true once CreateSchema has run
     * and false on an empty file.
     */
    public static class ResumableSub_TableExists extends BA.ResumableSub {
        public ResumableSub_TableExists(starter parent, String _table) {
            this.parent = parent;
            this._table = _table;
        }

        starter parent;
        String _table;
        SQL.ResultSetWrapper _rs = null;
        boolean _ok = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = -1;
                        _rs = new SQL.ResultSetWrapper();
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                _bdsql.ExecQuery2("SELECT 1 FROM sqlite_master WHERE type='table' AND name=? LIMIT 1",
                                new String[]{_table}));
                        // Moving to the first row tells whether the table exists, since LIMIT 1
                        // returns at most one row. The cursor is closed before returning in either
                        // case.
                        _ok = _rs.NextRow();
                        _rs.Close();
                        Common.ReturnFromResumableSub(this, _ok);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    public static Common.ResumableSubWrapper _validardispositivo() throws Exception {
        ResumableSub_ValidarDispositivo rsub = new ResumableSub_ValidarDispositivo(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Checks the licence for this device against the remote database and fills _appemp and the
     * _appdados feature flags when it is valid. It returns true only when the licence data match,
     * the subscription has not expired, the stored device code is empty or equals this device's
     * code, and there is no second licence row. Each rejection leaves its reason in _mensagem.
     */
    public static class ResumableSub_ValidarDispositivo extends BA.ResumableSub {
        public ResumableSub_ValidarDispositivo(starter parent) {
            this.parent = parent;
        }

        starter parent;
        boolean _bsaida = false;
        String _cmdsql = "";
        String _scodigo = "";
        String _sempns = "";
        String _sempctr = "";
        String _scryns = "";
        String _scryctr = "";
        cls2019criptar _objcry = null;
        String _scripta = "";
        String _skeylicenca = "";
        String _sversao = "";
        String _dthoje = "";
        boolean _bsoftseguro = false;
        boolean _result = false;
        Object _sf = null;
        boolean _success = false;
        anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                this.state = 1;
                                _bsaida = false;
                                _cmdsql = "";
                                _scodigo = "";
                                _sempns = "";
                                _sempctr = "";
                                _scryns = "";
                                _scryctr = "";
                                _objcry = new cls2019criptar();
                                _scripta = "";
                                _skeylicenca = "";
                                _sversao = "";
                                _dthoje = "";
                                // Sets the global date format, which affects every later date
                                // formatting in the process. Year-month-day text with zero padding
                                // sorts in date order, which is why the expiry test in state 25
                                // can compare the strings.
                                DateTime.setDateFormat("yyyy-MM-dd");
                                _dthoje = "" + DateTime.Date(DateTime.getNow());
                                _bsaida = false;
                                _appconn.OnLine = false;
                                _appuser.Codigo = "";
                                _appuser.Ok = false;
                                _appuser.Tentativas = 0;
                                _appuser.Nome = "";
                                // A single fixed Numero value selects the branch that uses a
                                // constant row instead of reading the Dispositivo table.
                                _bsoftseguro = _appdados.Numero == 1961;
                                // A failed connection skips straight to state 79 and returns
                                // false, leaving whatever message _connect set.
                                Common.WaitFor("complete", processBA, this, _connect());
                                this.state = 80;
                                return;
                            case 1:
                                this.state = 79;
                                if (_result) {
                                    this.state = 3;
                                }
                                continue;
                            case 3:
                                this.state = 4;
                                continue;
                            case 4:
                                this.state = 9;
                                if (_bsoftseguro) {
                                    this.state = 6;
                                    continue;
                                }
                                this.state = 8;
                                continue;
                            case 6:
                                this.state = 9;
                                // The licence row comes from constants, and only the company
                                // number, serial and name come from Config row 5 through the LEFT
                                // JOIN. Without that row they become empty strings through ISNULL.
                                _cmdsql = "SELECT A.*, ISNULL(B.NumCtrEmpresa,'') AS NifEmp, ISNULL(B.NumSerieApp,'') as SerieApp, ISNULL(B.NomeEmpresa,'') as NomeEmp  FROM (  SELECT 5 As IdCfg, '1961' AS CodigoUso, '' AS NS, '' AS NIF, '2' AS Versao, '' AS Chave, '3000-12-31' as ControloData  ) As A  LEFT JOIN (  Select * FROM Config  WHERE Id = 5 ) As B ON A.IdCfg = B.Id ";
                                continue;
                            case 8:
                                this.state = 9;
                                // Looks up this device's licence by Numero and App, joined with
                                // Config row 5. Both values are numbers formatted into the text.
                                // When Config row 5 is missing, the company columns come back
                                // empty.
                                _cmdsql = "SELECT A.*, ISNULL(B.NumCtrEmpresa,'') AS NifEmp, ISNULL(B.NumSerieApp,'') as SerieApp, ISNULL(B.NomeEmpresa,'') as NomeEmp  FROM (  SELECT 5 As IdCfg, ISNULL(Codigo,'') AS CodigoUso, * FROM Dispositivo  WHERE Numero = "
                                        + BA.NumberToString(_appdados.Numero) + " AND App = "
                                        + BA.NumberToString(_appdados.App)
                                        + " ) As A  LEFT JOIN (  Select * FROM Config  WHERE Id = 5 ) As B ON A.IdCfg = B.Id ";
                                continue;
                            case 9:
                                this.state = 10;
                                _sf = _objsql.ExecQueryAsync(processBA, "ObjSQL", _cmdsql,
                                        (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
                                Common.WaitFor("objsql_querycomplete", processBA, this, _sf);
                                this.state = 81;
                                return;
                            case 10:
                                this.state = 78;
                                if (_success) {
                                    this.state = 12;
                                    continue;
                                }
                                this.state = 77;
                                continue;
                            case 12:
                                this.state = 13;
                                continue;
                            case 13:
                                this.state = 75;
                                // No licence row means state 74: the result is false with the "no
                                // licence" message.
                                if (_crsr.NextRow()) {
                                    this.state = 15;
                                    continue;
                                }
                                this.state = 74;
                                continue;
                            case 15:
                                this.state = 16;
                                _skeylicenca = "" + _crsr.GetString("Chave");
                                _sempns = "" + _crsr.GetString("NS");
                                _sempctr = "" + _crsr.GetString("NIF");
                                _sversao = "" + _crsr.GetString("Versao");
                                // The tax number is normalised before use, so "123 456.789"
                                // becomes "123456789" both in _appemp.Nif and in the licence text.
                                _sempctr = _sempctr.replace(" ", "");
                                _sempctr = _sempctr.replace(".", "");
                                _appemp.Nome = "" + _crsr.GetString("NomeEmp");
                                _appemp.Nif = _sempctr;
                                _appemp.NS = _sempns;
                                Common.LogImpl("32359381", Common.NumberFormat(_appdados.Numero, 4, 0), 0);
                                Common.LogImpl("32359382", Common.NumberFormat2(_appdados.Numero, 4, 0, 0, false), 0);
                                // Formats Numero with at least four integer digits and no
                                // grouping, so 12 becomes "0012". This becomes CodPAD and is part
                                // of the licence text.
                                _appdados.CodPAD = Common.NumberFormat2(_appdados.Numero, 4, 0, 0, false);
                                _appdados.DtSubscricao = "" + _crsr.GetString("ControloData");
                                continue;
                            case 16:
                                this.state = 63;
                                if (Common.Not(_bsoftseguro)) {
                                    this.state = 18;
                                    continue;
                                }
                                this.state = 56;
                                continue;
                            case 18:
                                this.state = 19;
                                continue;
                            case 19:
                                this.state = 24;
                                // Version "1" licences are built without the subscription date,
                                // and every other version appends it, so changing ControloData
                                // changes the expected key for those versions.
                                if (_sversao.trim().compareTo("1") == 0) {
                                    this.state = 21;
                                    continue;
                                }
                                this.state = 23;
                                continue;
                            case 21:
                                this.state = 24;
                                // Fields are joined with "|": App as three digits, serial, CodPAD,
                                // Versao and tax number. For example, App 38 and Numero 12 start
                                // the text "038|" and put "0012" in third place.
                                _scripta = Common.NumberFormat(_appdados.App, 3, 0) + "|" + _sempns + "|"
                                        + _appdados.CodPAD + "|" + _crsr.GetString("Versao") + "|" + _sempctr;
                                continue;
                            case 23:
                                this.state = 24;
                                _scripta = Common.NumberFormat(_appdados.App, 3, 0) + "|" + _sempns + "|"
                                        + _appdados.CodPAD + "|" + _crsr.GetString("Versao") + "|" + _sempctr
                                        + "|" + _appdados.DtSubscricao;
                                continue;
                            case 24:
                                this.state = 25;
                                _objcry._initialize(processBA);
                                // The licence text is encrypted with the three-digit App as key,
                                // and the resulting security code is turned into the expected key.
                                // That key must equal the Chave column for the licence to match.
                                _objcry._doencrypta(_scripta, Common.NumberFormat(_appdados.App, 3, 0));
                                _scripta = _objcry._gerarcodigo2020(_objcry._codigoseguranca());
                                _scryns = "" + _crsr.GetString("SerieApp");
                                _scryctr = "" + _crsr.GetString("NifEmp");
                                // The plain serial and tax number are encrypted with the keys "NS"
                                // and "CTR" so they can be compared with the encrypted values
                                // stored in Config (SerieApp and NifEmp).
                                _objcry._doencrypta(_sempns, "NS");
                                _sempns = _objcry._texto();
                                _objcry._doencrypta(_sempctr, "CTR");
                                _sempctr = _objcry._texto();
                                _scodigo = "" + _crsr.GetString("CodigoUso");
                                continue;
                            case 25:
                                this.state = 54;
                                // The licence is valid only if serial, tax number and key all match
                                if (_sempctr.equals(_scryctr) && _sempns.equals(_scryns) && _scripta.equals(_skeylicenca)) {
                                    // Expiry is checked before the device code. A subscription
                                    // date earlier than today sets StopUse and rejects, and a date
                                    // equal to today still passes. Version "1" licences never
                                    // expire here.
                                    if (_sversao.compareTo("1") != 0 && _appdados.DtSubscricao.compareTo(_dthoje) < 0) {
                                        this.state = 37;
                                        continue;
                                    }
                                    // An empty stored device code means the licence is still
                                    // unclaimed, so this device registers itself in state 42.
                                    if (_scodigo.length() == 0) {
                                        this.state = 39;
                                        continue;
                                    }
                                    this.state = 47;
                                    continue;
                                }
                                this.state = 27;
                                continue;
                            case 27:
                                this.state = 28;
                                _bsaida = false;
                                _mensagem = "Licenciamento inv\u00e1lido";
                                continue;
                            case 28:
                                this.state = 35;
                                // The suffix gives the first mismatch found: (1) serial, (2) tax
                                // number, and (3) only when both match and the key alone differs.
                                if (!_sempns.equals(_scryns)) {
                                    this.state = 30;
                                    continue;
                                }
                                if (!_sempctr.equals(_scryctr)) {
                                    this.state = 32;
                                    continue;
                                }
                                this.state = 34;
                                continue;
                            case 30:
                                this.state = 35;
                                _mensagem = _mensagem + "(1)";
                                continue;
                            case 32:
                                this.state = 35;
                                _mensagem = _mensagem + "(2)";
                                continue;
                            case 34:
                                this.state = 35;
                                _mensagem = _mensagem + "(3)";
                                continue;
                            case 35:
                                this.state = 54;
                                continue;
                            case 37:
                                this.state = 54;
                                _bsaida = false;
                                _appdados.StopUse = true;
                                _mensagem = "A data limite de utiliza\u00e7\u00e3o desta licen\u00e7a foi ultrapassada...";
                                continue;
                            case 39:
                                this.state = 40;
                                continue;
                            case 40:
                                this.state = 45;
                                this.catchState = 44;
                                this.state = 42;
                                continue;
                            case 42:
                                this.state = 45;
                                this.catchState = 44;
                                // Claims the licence by storing this device's code, quoted by
                                // _rot, and today's date as text from CONVERT style 120. This runs
                                // synchronously on the current thread, which the relaxed
                                // StrictMode allows. Any error goes to state 44 and fails the
                                // validation.
                                _cmdsql = "UPDATE Dispositivo SET Codigo = "
                                        + starter.mostCurrent._rot._cvtextosql(processBA, _appdados.Dispositivo)
                                        + ", Registo = CONVERT(NVARCHAR(10), Getdate(), 120)  WHERE Numero = "
                                        + BA.NumberToString(_appdados.Numero) + " AND App = "
                                        + BA.NumberToString(_appdados.App);
                                _objsql.ExecNonQuery(_cmdsql);
                                _bsaida = true;
                                _mensagem = "Licen\u00e7a registada para este dispositivo";
                                continue;
                            case 44:
                                this.state = 45;
                                this.catchState = 0;
                                _bsaida = false;
                                _mensagem = "Erro no registo:" + BA.ObjectToString(Common.LastException(processBA));
                                continue;
                            case 45:
                                this.state = 54;
                                this.catchState = 0;
                                continue;
                            case 47:
                                this.state = 48;
                                continue;
                            case 48:
                                this.state = 53;
                                // A licence already claimed by a different device code is
                                // rejected, so one licence row serves one device at a time.
                                if (!_scodigo.equals(_appdados.Dispositivo)) {
                                    this.state = 50;
                                    continue;
                                }
                                this.state = 52;
                                continue;
                            case 50:
                                this.state = 53;
                                _bsaida = false;
                                _mensagem = "Licen\u00e7a em uso por outro equipamento";
                                continue;
                            case 52:
                                this.state = 53;
                                _bsaida = true;
                                _mensagem = "Licen\u00e7a v\u00e1lida";
                                continue;
                            case 53:
                                this.state = 54;
                                continue;
                            case 54:
                                this.state = 63;
                                continue;
                            case 56:
                                this.state = 57;
                                _objcry._initialize(processBA);
                                _scryns = "" + _crsr.GetString("SerieApp");
                                _scryctr = "" + _crsr.GetString("NifEmp");
                                // In the fixed-row branch the Config values are decrypted instead
                                // of encrypted, and the plain serial and tax number are stored in
                                // _appemp.
                                _objcry._dodescrypta(_scryns, "NS");
                                _sempns = _objcry._texto();
                                _objcry._dodescrypta(_scryctr, "CTR");
                                _sempctr = _objcry._texto();
                                _appemp.Nif = _sempctr;
                                _appemp.NS = _sempns;
                                _scodigo = "" + _crsr.GetString("CodigoUso");
                                Common.LogImpl("32359505", _appdados.Dispositivo, 0);
                                continue;
                            case 57:
                                this.state = 62;
                                // Only two fixed device codes pass in this branch. Any other
                                // device gets the "not authorised" message, and _bsaida keeps the
                                // false it was given at the start.
                                if (!_appdados.Dispositivo.equals("503-774009") && !_appdados.Dispositivo.equals("077-544929")) {
                                    this.state = 59;
                                    continue;
                                }
                                this.state = 61;
                                continue;
                            case 59:
                                this.state = 62;
                                _mensagem = "Dispositivo n\u00e3o autorizado/desconhecido...";
                                continue;
                            case 61:
                                this.state = 62;
                                _bsaida = true;
                                _mensagem = "Dispostivo Nortecode...";
                                continue;
                            case 62:
                                this.state = 63;
                                continue;
                            case 63:
                                this.state = 72;
                                if (_bsaida) {
                                    this.state = 65;
                                }
                                continue;
                            case 65:
                                this.state = 66;
                                continue;
                            case 66:
                                this.state = 71;
                                // The cursor is still on the first row, so another row means a
                                // second licence matches the same Numero and App, and the whole
                                // validation fails as duplicated.
                                if (_crsr.NextRow()) {
                                    this.state = 68;
                                    continue;
                                }
                                this.state = 70;
                                continue;
                            case 68:
                                this.state = 71;
                                _bsaida = false;
                                _mensagem = "Licen\u00e7a est\u00e1 duplicada...";
                                continue;
                            case 70:
                                this.state = 71;
                                // Feature flags and base currency are set only after full
                                // validation. A rejected licence keeps the values set by
                                // _appdados.Initialize in _service_start.
                                _appdados.Profissional = true;
                                _appdados.Fact = true;
                                _appdados.NumDocForn = false;
                                _appdados.Letras = false;
                                _appdados.Tesouraria = true;
                                _appdados.Encomendas = true;
                                _appdados.MoedaBase = 2;
                                // The configuration object gets the open remote connection and
                                // loads its settings straight away, so it has to run while the
                                // link from _connect is still live.
                                _myconfiguracao._initialize(processBA, _objsql);
                                _myconfiguracao._loadconfig();
                                continue;
                            case 71:
                                this.state = 72;
                                continue;
                            case 72:
                                this.state = 75;
                                continue;
                            case 74:
                                this.state = 75;
                                _bsaida = false;
                                _mensagem = "N\u00e3o existe Licen\u00e7a para esta aplica\u00e7\u00e3o";
                                continue;
                            case 75:
                                this.state = 78;
                                // Reached whether or not a row was found, so the cursor is closed
                                // on every path where the query succeeded. State 77 (query failed)
                                // has no cursor to close.
                                _crsr.Close();
                                continue;
                            case 77:
                                this.state = 78;
                                _bsaida = false;
                                Common.LogImpl("32359547", BA.ObjectToString(Common.LastException(processBA)), 0);
                                _mensagem = "Falha ao pesquisar licen\u00e7a";
                                continue;
                            case 78:
                                this.state = 79;
                                continue;
                            case 79:
                                this.state = -1;
                                Common.ReturnFromResumableSub(this, _bsaida);
                                return;
                            case 80:
                                this.state = 1;
                                _result = (Boolean) result[0];
                                continue;
                            case 81:
                                this.state = 10;
                                _success = (Boolean) result[0];
                                _crsr = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static Common.ResumableSubWrapper _validaruser(String _scodigo, String _ssenha) throws Exception {
        ResumableSub_ValidarUser rsub = new ResumableSub_ValidarUser(null, _scodigo, _ssenha);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Checks a user code and password against the remote Users table and stores the user's
     * permissions in _appuser. A row gives a control string (active flag, free-password flag,
     * permissions), for example 1, 0 and "ABC" give "10ABC". Encrypting that string with the user
     * code yields a security key, and encrypting the password with key plus code must equal
     * Pwd2Usr. The user must also be active and pass at least one of three clsuser permission
     * checks.
     */
    public static class ResumableSub_ValidarUser extends BA.ResumableSub {
        public ResumableSub_ValidarUser(starter parent, String _scodigo, String _ssenha) {
            this.parent = parent;
            this._scodigo = _scodigo;
            this._ssenha = _ssenha;
        }

        starter parent;
        String _scodigo;
        String _ssenha;
        String _cmdsql = "";
        String _spermissoes = "";
        int _uactivo = 0;
        int _ulivre = 0;
        cls2019criptar _objcry = null;
        String _skeyseg = "";
        String _ssenhacry = "";
        String _scontrolo = "";
        String _skeysenha = "";
        clsuser _u = null;
        boolean _success = false;
        Object _sf = null;
        anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                this.state = 1;
                                _cmdsql = "";
                                _spermissoes = "";
                                _uactivo = 0;
                                _ulivre = 0;
                                _objcry = new cls2019criptar();
                                _skeyseg = "";
                                _ssenhacry = "";
                                _scontrolo = "";
                                _skeysenha = "";
                                _u = new clsuser();
                                Common.WaitFor("complete", processBA, this, _connect());
                                this.state = 51;
                                return;
                            case 1:
                                this.state = 50;
                                if (_success) {
                                    this.state = 3;
                                }
                                continue;
                            case 3:
                                this.state = 4;
                                continue;
                            case 4:
                                this.state = 49;
                                this.catchState = 48;
                                this.state = 6;
                                continue;
                            case 6:
                                this.state = 7;
                                this.catchState = 48;
                                // The code is upper-cased before both the query and the encryption
                                // keys, so "abc" and "ABC" are the same user.
                                _scodigo = _scodigo.toUpperCase(Common.stringLocale);
                                // The code is quoted by _rot's helper, reached through
                                // mostCurrent, so the service instance must be current when this
                                // runs.
                                _cmdsql = "SELECT * FROM Users WHERE CodUsr = " + starter.mostCurrent._rot._cvtextosql(processBA, _scodigo);
                                Common.LogImpl("32555926", _cmdsql, 0);
                                _sf = _objsql.ExecQueryAsync(processBA, "ObjSQL", _cmdsql,
                                        (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
                                Common.WaitFor("objsql_querycomplete", processBA, this, _sf);
                                this.state = 52;
                                return;
                            case 7:
                                this.state = 46;
                                if (_success) {
                                    this.state = 9;
                                    continue;
                                }
                                this.state = 45;
                                continue;
                            case 9:
                                this.state = 10;
                                // Defaults to failure with message (1). An empty result set
                                // therefore returns false with "(1)", and so does a wrong
                                // password, because state 35 changes nothing.
                                _success = false;
                                _mensagem = "(1)Utilizador/senha inv\u00e1lido(a)";
                                continue;
                            case 10:
                                this.state = 43;
                                if (_crsr.NextRow()) {
                                    this.state = 12;
                                }
                                continue;
                            case 12:
                                this.state = 13;
                                _uactivo = _crsr.GetInt("ActivoUsr");
                                _ulivre = _crsr.GetInt("LivrePwdUsr");
                                _spermissoes = _crsr.GetString("Permissoes");
                                _skeysenha = _crsr.GetString("Ctrl2Usr");
                                _ssenhacry = _crsr.GetString("Pwd2Usr");
                                _objcry._initialize(processBA);
                                _scontrolo = BA.NumberToString(_uactivo) + BA.NumberToString(_ulivre) + _spermissoes;
                                continue;
                            case 13:
                                this.state = 42;
                                // The control string can only be encrypted with the user code as
                                // key. When that fails, the row is rejected with message (4).
                                if (_objcry._doencrypta(_scontrolo, _scodigo)) {
                                    this.state = 15;
                                    continue;
                                }
                                this.state = 41;
                                continue;
                            case 15:
                                this.state = 16;
                                _skeyseg = _objcry._codigoseguranca();
                                continue;
                            case 16:
                                this.state = 39;
                                if (_objcry._doencrypta(_ssenha, _skeyseg + _scodigo)) {
                                    this.state = 18;
                                    continue;
                                }
                                this.state = 38;
                                continue;
                            case 18:
                                this.state = 19;
                                continue;
                            case 19:
                                this.state = 36;
                                // Encrypting the typed password with the security key and code
                                // must give exactly the stored Pwd2Usr. A mismatch keeps the
                                // default failure from state 9.
                                if (_objcry._cripta().equals(_ssenhacry)) {
                                    this.state = 21;
                                    continue;
                                }
                                this.state = 35;
                                continue;
                            case 21:
                                this.state = 22;
                                continue;
                            case 22:
                                this.state = 33;
                                // Only ActivoUsr exactly 1 counts as active, and any other value
                                // fails with message (7).
                                if (_uactivo == 1) {
                                    this.state = 24;
                                    continue;
                                }
                                this.state = 32;
                                continue;
                            case 24:
                                this.state = 25;
                                // Permissions are stored before the checks, so _appuser.Permissoes
                                // holds this user's value even when the user is then refused with
                                // message (8).
                                _appuser.Permissoes = _spermissoes;
                                _u._initialize(processBA, _appuser);
                                continue;
                            case 25:
                                this.state = 30;
                                // The user is refused only when all three checks fail, so passing
                                // any one of them lets the login succeed.
                                if (!_u._getautinv() && !_u._getautproduto() && !_u._getencf()) {
                                    this.state = 29;
                                    continue;
                                }
                                this.state = 27;
                                continue;
                            case 27:
                                this.state = 30;
                                _success = true;
                                continue;
                            case 29:
                                this.state = 30;
                                _success = false;
                                _mensagem = "(8)Utilizador sem autoriza\u00e7\u00e3o...";
                                continue;
                            case 30:
                                this.state = 33;
                                continue;
                            case 32:
                                this.state = 33;
                                _success = false;
                                _mensagem = "(7)Utilizador n\u00e3o est\u00e1 activo...";
                                continue;
                            case 33:
                                this.state = 36;
                                continue;
                            case 35:
                                this.state = 36;
                                continue;
                            case 36:
                                this.state = 39;
                                continue;
                            case 38:
                                this.state = 39;
                                _success = false;
                                _mensagem = "(5)Utilizador/senha inv\u00e1lido(a)";
                                continue;
                            case 39:
                                this.state = 42;
                                continue;
                            case 41:
                                this.state = 42;
                                _success = false;
                                _mensagem = "(4)Utilizador/senha inv\u00e1lido(a)";
                                continue;
                            case 42:
                                this.state = 10;
                                continue;
                            case 43:
                                this.state = 46;
                                _crsr.Close();
                                continue;
                            case 45:
                                this.state = 46;
                                Common.LogImpl("32555993", BA.ObjectToString(Common.LastException(processBA)), 0);
                                _mensagem = "(2)Utilizador n\u00e3o existe";
                                continue;
                            case 46:
                                this.state = 49;
                                continue;
                            case 48:
                                this.state = 49;
                                this.catchState = 0;
                                _success = false;
                                _mensagem = "(3)Falha a validar utilizador\n("
                                        + BA.ObjectToString(Common.LastException(processBA)) + ")";
                                Common.LogImpl("32555999", BA.ObjectToString(Common.LastException(processBA)), 0);
                                continue;
                            case 49:
                                this.state = 50;
                                this.catchState = 0;
                                continue;
                            case 50:
                                this.state = -1;
                                Common.ReturnFromResumableSub(this, _success);
                                return;
                            case 51:
                                this.state = 1;
                                _success = (Boolean) result[0];
                                continue;
                            case 52:
                                this.state = 7;
                                _success = (Boolean) result[0];
                                _crsr = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Empty handler; each sub reads the query result in the state that runs after its WaitFor.
     */
    public static void _objsql_querycomplete(boolean _success, anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr)
            throws Exception {
    }

    public static void _objsql_ready(boolean _success) throws Exception {
    }

    public static String _service_taskremoved() throws Exception {
        return "";
    }

    /**
     * Returns the hardware address of the first interface named wlan0 (any case) as upper-case hex
     * pairs joined by colons. Bytes are formatted as unsigned, so -1 gives "FF" and {0x0A, -1}
     * gives "0A:FF". It returns "" when there is no such interface, when its address is null, or
     * after any exception, which is only printed.
     */
    public static String getWifiMacAddress() {
        try {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nic.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] bMac = nic.getHardwareAddress();
                if (bMac == null) {
                    return "";
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : bMac) {
                    mac.append(String.format("%02X:", b));
                }
                // Removes the trailing colon left by the last byte. The check keeps an empty
                // address from failing on a zero-length builder.
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Connection settings record. Initialize empties the four text fields and clears OnLine, which
     * is why calling it marks the link offline. toString here and in every record below lists the
     * fields through BA.TypeToString.
     */
    public static class _connstring {
        public String DB;
        public boolean IsInitialized;
        public boolean OnLine;
        public String PWD;
        public String SERVER;
        public String UID;

        public void Initialize() {
            IsInitialized = true;
            SERVER = "";
            DB = "";
            UID = "";
            PWD = "";
            OnLine = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Application and licence record. _service_start sets App, Dispositivo and MacAddressON,
     * _getdadosconnecion sets Numero, and ValidarDispositivo sets CodPAD, DtSubscricao, StopUse
     * and the feature flags. Initialize turns every flag off, so nothing stays enabled from an
     * earlier validation.
     */
    public static class _typedadosapp {
        public int App;
        public boolean BdLocalOk;
        public String CodPAD;
        public String Dispositivo;
        public String DtSubscricao;
        public boolean Encomendas;
        public boolean Fact;
        public boolean IsInitialized;
        public boolean Letras;
        public boolean MacAddressON;
        public int MoedaBase;
        public boolean NumDocForn;
        public int Numero;
        public boolean Profissional;
        public boolean StopUse;
        public boolean Tesouraria;
        public int Versao;

        public void Initialize() {
            IsInitialized = true;
            App = 0;
            MacAddressON = false;
            Numero = 0;
            Versao = 0;
            Dispositivo = "";
            CodPAD = "";
            DtSubscricao = "";
            StopUse = false;
            Profissional = false;
            Letras = false;
            Fact = false;
            NumDocForn = false;
            Tesouraria = false;
            Encomendas = false;
            MoedaBase = 0;
            BdLocalOk = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * User preferences read from and written to the preference map. Initialize allocates exactly
     * four ePvp and vMarg slots, matching the 0 to 3 loops in both map subs. It sets CharChar
     * false, which _getdadosdefault then changes to true as its own default.
     */
    public static class _typedadosdefault {
        public boolean Actualizado;
        public String Armazem;
        public boolean CharChar;
        public boolean CloseCmp;
        public boolean CloseEnc;
        public String CodCmp;
        public String CodEnc;
        public int DiasEnc;
        public int DiasEntrega;
        public boolean Inventario;
        public boolean IsInitialized;
        public String LastInvUse;
        public String LastLocaluse;
        public boolean Novos;
        public boolean[] ePvp;
        public double[] vMarg;

        public void Initialize() {
            IsInitialized = true;
            Armazem = "";
            Actualizado = false;
            Inventario = false;
            Novos = false;
            CharChar = false;
            LastInvUse = "";
            LastLocaluse = "";
            CodEnc = "";
            CloseEnc = false;
            CodCmp = "";
            CloseCmp = false;
            ePvp = new boolean[4];
            vMarg = new double[4];
            DiasEnc = 0;
            DiasEntrega = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Logged-in user state. ValidarUser writes Permissoes, while _service_start and
     * ValidarDispositivo clear Codigo, Ok and Tentativas.
     */
    public static class _typedadosusr {
        public String Codigo;
        public boolean IsInitialized;
        public String Nome;
        public boolean Ok;
        public String Permissoes;
        public int Tentativas;
        public int TipoEnt;

        public void Initialize() {
            IsInitialized = true;
            Ok = false;
            Codigo = "";
            Nome = "";
            Tentativas = 0;
            TipoEnt = 0;
            Permissoes = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Company record filled by ValidarDispositivo: Nome comes from Config, and Nif and NS hold the
     * plain tax number and serial.
     */
    public static class _typedadosemp {
        public boolean IsInitialized;
        public String NS;
        public String Nif;
        public String Nome;
        public boolean Ok;

        public void Initialize() {
            IsInitialized = true;
            Ok = false;
            Nome = "";
            Nif = "";
            NS = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public static class _typedadosinv {
        public int ArmID;
        public String EquipPDA;
        public int InvID;
        public boolean IsInitialized;

        public void Initialize() {
            IsInitialized = true;
            ArmID = 0;
            InvID = 0;
            EquipPDA = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Barcode call record with text fields and one boolean flag, all reset to empty or false by
     * Initialize.
     */
    public static class _chamadacodbar {
        public String Caller;
        public String CodigoLido;
        public boolean IsInitialized;
        public String SubReturnBack;
        public boolean bLigo;

        public void Initialize() {
            IsInitialized = true;
            Caller = "";
            SubReturnBack = "";
            bLigo = false;
            CodigoLido = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Management settings filled by ReadConfig. Initialize creates four-slot arrays with empty
     * strings (false for IvaInc), so slots with no matching row read as "" rather than null.
     */
    public static class _typcfggestao {
        public String[] DescObs;
        public String[] DescPr;
        public String[] DescSt;
        public boolean GereStock;
        public boolean IsInitialized;
        public boolean[] IvaInc;
        public boolean StockNegativo;
        public double TxIva;
        public String TxtArea;
        public String TxtVolume;
        public String txtAssociado;

        public void Initialize() {
            IsInitialized = true;
            DescPr = new String[4];
            Arrays.fill(DescPr, "");
            DescObs = new String[4];
            Arrays.fill(DescObs, "");
            DescSt = new String[4];
            Arrays.fill(DescSt, "");
            TxtArea = "";
            TxtVolume = "";
            txtAssociado = "";
            IvaInc = new boolean[4];
            TxIva = 0.0;
            GereStock = false;
            StockNegativo = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Document holder. Initialize only creates Doc and the Linhas list; it calls neither one's own
     * Initialize.
     */
    public static class _documentot {
        public _docmastert Doc;
        public boolean IsInitialized;
        public List Linhas;

        public void Initialize() {
            IsInitialized = true;
            Doc = new _docmastert();
            Linhas = new List();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Document party record. Initialize clears the numeric ids and every text field.
     */
    public static class _entidadedoc {
        public String CPostal;
        public String Codigo;
        public long Id;
        public int IdRef;
        public boolean IsInitialized;
        public String Localidade;
        public String Morada;
        public String Nif;
        public String Nome;
        public String Pais;

        public void Initialize() {
            IsInitialized = true;
            Id = 0L;
            Codigo = "";
            Nome = "";
            Morada = "";
            Localidade = "";
            CPostal = "";
            Nif = "";
            Pais = "";
            IdRef = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Order line record. Initialize sets the numbers to 0 and the text fields to "".
     */
    public static class _linhaef {
        public int Cliente;
        public String Designacao;
        public String Entrega;
        public int Fornecedor;
        public boolean IsInitialized;
        public String Notas;
        public double Pc;
        public int Produto;
        public double Qt;
        public double d1;
        public double d2;

        public void Initialize() {
            IsInitialized = true;
            Produto = 0;
            Cliente = 0;
            Fornecedor = 0;
            Designacao = "";
            Qt = 0.0;
            Pc = 0.0;
            d1 = 0.0;
            d2 = 0.0;
            Notas = "";
            Entrega = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Result record: Initialize sets Success false, nRecords 0 and ErrorMessage "".
     */
    public static class _resultt {
        public String ErrorMessage;
        public boolean IsInitialized;
        public boolean Success;
        public int nRecords;

        public void Initialize() {
            IsInitialized = true;
            Success = false;
            nRecords = 0;
            ErrorMessage = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * In-memory form of a DocHistoria row. Field names follow the table columns except NumL, which
     * corresponds to NumLinhas.
     */
    public static class _enchistoricot {
        public String CodDoc;
        public String DtDoc;
        public String Forn;
        public long IdHist;
        public boolean IsInitialized;
        public String Notas;
        public long NumDoc;
        public int NumL;
        public int Tipo;
        public double TotDoc;

        public void Initialize() {
            IsInitialized = true;
            IdHist = 0L;
            CodDoc = "";
            NumDoc = 0L;
            NumL = 0;
            DtDoc = "";
            TotDoc = 0.0;
            Forn = "";
            Notas = "";
            Tipo = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * In-memory form of a DocDetail row. The four-slot pr array corresponds to columns pr1 to pr4,
     * while Especial and sTab have no matching column.
     */
    public static class _docdetailt {
        public double DE1;
        public double DE2;
        public double DE3;
        public double DE4;
        public double DE5;
        public String DescProduto;
        public String DtHrLin;
        public boolean Especial;
        public long IdDoc;
        public long IdLin;
        public int IdProduto;
        public boolean IsInitialized;
        public double Iva;
        public int NumLin;
        public String ObsLin;
        public double PrLin;
        public double QtLin;
        public String RefProduto;
        public String UNLin;
        public String VolLin;
        public double[] pr;
        public String sTab;

        public void Initialize() {
            IsInitialized = true;
            IdLin = 0L;
            IdDoc = 0L;
            NumLin = 0;
            IdProduto = 0;
            RefProduto = "";
            DescProduto = "";
            ObsLin = "";
            VolLin = "";
            UNLin = "";
            QtLin = 0.0;
            PrLin = 0.0;
            DE1 = 0.0;
            DE2 = 0.0;
            DE3 = 0.0;
            DE4 = 0.0;
            DE5 = 0.0;
            Iva = 0.0;
            pr = new double[4];
            DtHrLin = "";
            Especial = false;
            sTab = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * In-memory form of a DocMaster row. It adds IdRef and has no field for the RefExt column.
     */
    public static class _docmastert {
        public String CodForn;
        public String DtDoc;
        public long IdDoc;
        public int IdForn;
        public int IdRef;
        public boolean IsInitialized;
        public String NomeForn;
        public String ObsForn;
        public String RefInt;
        public int SitDoc;
        public int TipoDoc;

        public void Initialize() {
            IsInitialized = true;
            IdDoc = 0L;
            IdForn = 0;
            CodForn = "";
            NomeForn = "";
            ObsForn = "";
            RefInt = "";
            IdRef = 0;
            DtDoc = "";
            SitDoc = 0;
            TipoDoc = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public static class _image {
        public boolean IsInitialized;
        public String x;

        public void Initialize() {
            IsInitialized = true;
            x = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Stock quantities for one product in one warehouse. Initialize sets every id and quantity to
     * 0.
     */
    public static class _stockarm {
        public int IdArm;
        public int IdProd;
        public boolean IsInitialized;
        public double QtEncCli;
        public double QtEncForn;
        public double QtExterior;
        public double QtReservada;
        public double QtStock;

        public void Initialize() {
            IsInitialized = true;
            IdProd = 0;
            IdArm = 0;
            QtStock = 0.0;
            QtReservada = 0.0;
            QtExterior = 0.0;
            QtEncCli = 0.0;
            QtEncForn = 0.0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Product record. Initialize creates four-slot Pvp, IvaInc, Obs and Status arrays, the same
     * number of slots as the price levels in _typcfggestao, and fills Obs with "" so no slot is
     * null.
     */
    public static class _fichaproduto {
        public boolean Activo;
        public boolean Actualizado;
        public double AreaUnid;
        public String CodBar;
        public String Design;
        public double FactorUnP;
        public boolean GereStock;
        public int Id;
        public boolean IsInitialized;
        public boolean[] IvaInc;
        public String[] Obs;
        public double PesoUnid;
        public double[] Pvp;
        public double QtEncCli;
        public double QtEncFor;
        public double QtExterna;
        public double QtReservada;
        public double QtStock;
        public String Ref;
        public int[] Status;
        public boolean StockNegativo;
        public double TxIva;
        public double TxIvaCmp;
        public String UnidPrincipal;
        public String Unidade;
        public boolean UsaIvaCmp;
        public double VolUnid;

        public void Initialize() {
            IsInitialized = true;
            Id = 0;
            Ref = "";
            Design = "";
            CodBar = "";
            Unidade = "";
            Pvp = new double[4];
            IvaInc = new boolean[4];
            TxIva = 0.0;
            Obs = new String[4];
            Arrays.fill(Obs, "");
            Status = new int[4];
            Activo = false;
            Actualizado = false;
            PesoUnid = 0.0;
            AreaUnid = 0.0;
            VolUnid = 0.0;
            FactorUnP = 0.0;
            UnidPrincipal = "";
            StockNegativo = false;
            GereStock = false;
            QtStock = 0.0;
            QtExterna = 0.0;
            QtReservada = 0.0;
            QtEncCli = 0.0;
            QtEncFor = 0.0;
            UsaIvaCmp = false;
            TxIvaCmp = 0.0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Receiver that turns a broadcast into a start of this service. The received intent travels as
     * the "b4a_internal_intent" extra, and a null intent starts the service without that extra.
     */
    public static class starter_BR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            Intent in = new Intent(context, starter.class);
            if (intent != null) {
                in.putExtra("b4a_internal_intent", intent);
            }
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
        }
    }
}
