/*
 * Holds one client login session with a server and the service calls the designer makes through
 * it. The constructor registers three notification consumers. startLogon opens a login dialog
 * whose process builds a DesignerClient from the typed credentials and runs its user lookup and
 * version checks in initialize. When a client is produced, that client is handed to openSession,
 * which connects the environments, attaches every registered consumer and fires the opened event;
 * closeSession undoes this and clears the connection. The helpers at the end all reach the server
 * through getConnection, so they throw when no connection is set, and most of the query helpers
 * turn a Throwable reply into an OmeaException.
 */
package solvitix.project;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import solvitix.Globals;
import solvitix.Version;
import solvitix.main.MainFrame;
import solvitix.prefs.TimeoutsManager;
import solvitix.types.palio.PalioEnvironment;
import solvitix.types.versioner.VersionerEnvironment;
import solvitix.util.DesignerLogger;
import solvitix.util.Language;

import palio.application.log.CommonsLogger;
import palio.application.log.Reports;
import palio.application.session.CommonsSession;
import palio.application.session.DefaultSessionSource;
import palio.application.session.LoginProcess;
import palio.application.session.SessionSource;
import palio.connectors.SQLQueryResult;
import palio.services.ServiceCenter;
import palio.services.modules.PalioFunctionEntry;
import palio.services.modules.PalioModuleEntry;
import palio.services.users.AdminUser;
import palio.services.users.DesignerUser;
import palio.services.users.PalioUser;

import pl.com.torn.jpalio.portal.versionControl.ObjectEditionState;

import torn.omea.framework.errors.OmeaErrors;
import torn.omea.framework.errors.OmeaException;
import torn.omea.net.Call;
import torn.omea.net.CallCases;
import torn.omea.net.CallParts;
import torn.omea.net.Client;
import torn.omea.net.DefaultClient;
import torn.omea.net.GenericClient;
import torn.omea.net.NotificationConsumer;
import torn.omea.utils.JavaUtils;
import torn.stdframe.LoginDialog;
import torn.util.ResourceManager;
import torn.util.process.ProcessMonitor;

public class Session extends CommonsSession {
    
    /**
     * Consumers keyed by service name, so registering a second consumer for a service replaces the
     * first. They are kept here so that openSession can attach them to a connection created after
     * they were registered.
     */
    private final Map<String, NotificationConsumer> consumers = new HashMap<String, NotificationConsumer>(7);
    private final PalioEnvironment palioEnvironment = new PalioEnvironment("palio.designer-sql", this);
	/**
	 * The two versioner environments differ only in their service name and the final flag;
	 * openSession connects both only for users who are not admin users.
	 */
	private final VersionerEnvironment versionerEnvironment = new VersionerEnvironment(
		"palio.versioner-sql", this, false);
	private final VersionerEnvironment versionerSourceEnvironment = new VersionerEnvironment(
		"palio.versioner-source-sql", this, true);

    /**
     * Null until a login produces a client and again after closeSession; getConnection,
     * isConnected and refreshData all test it.
     */
    private DesignerClient connection;
    private PalioUser user;
    /**
     * Set by the client delegate when a subscription fails and cleared when one starts.
     */
    private Exception connectionError;

    /**
     * The consumer is stored first, so a connection opened later still receives it in openSession;
     * if a connection already exists, it is also attached to it at once.
     */
    public void registerConsumer(String service, NotificationConsumer consumer) {
        synchronized(consumers) {
            consumers.put(service, consumer);
        }
        if(connection != null) {
            connection.setReaderForService(service, consumer);
        }
    }

    /**
     * Expects an Object[] with the object id as a Long at index 0 and the response text at index
     * 1; a message of any other shape fails with a ClassCastException or an
     * ArrayIndexOutOfBoundsException.
     */
    private final NotificationConsumer executionResults = new NotificationConsumer() {
        public void subscriptionStarted() {
        }

        public void subscriptionStoped() {
        }

        public void consumeNotification(Object message) {
            Long objectId = (Long)((Object[])message)[0];
            String response = (String)((Object[])message)[1];
            DesignerLogger.getLogger("solvitix.services.executor").log(
                Level.INFO, Language.getText("objects.executor.successful-background", objectId.toString()),
                Reports.createStaticReport(response)
            );
        }
    };
    /**
     * A Throwable message is logged as a failed file creation; any other message, whatever it
     * contains, is logged as a created file.
     */
    private final NotificationConsumer versionerResults = new NotificationConsumer() {
        public void subscriptionStarted() {
        }

        public void subscriptionStoped() {
        }

        public void consumeNotification(Object message) {
            if(message instanceof Throwable)
                DesignerLogger.getLogger("solvitix.services.versioner").log(
                    Level.SEVERE, Language.getText("versions.cannot-create-file"), (Throwable)message
                );
            else
                DesignerLogger.getLogger("solvitix.services.versioner").log(
                    Level.INFO, Language.getText("versions.file-created")
                );
        }
    };

    /**
     * Same split as versionerResults: a Throwable is logged at SEVERE, anything else at INFO,
     * under the portal-files logger.
     */
    private final NotificationConsumer portalFileResults = new NotificationConsumer() {
        public void subscriptionStarted() {
        }

        public void subscriptionStoped() {
        }

        public void consumeNotification(Object message) {
            if (message instanceof Throwable)
                DesignerLogger.getLogger("solvitix.portal-files").log(
                        Level.SEVERE, Language.getText("portal-files.execute-failed"), (Throwable) message
                );
            else
                DesignerLogger.getLogger("solvitix.portal-files").log(
                        Level.INFO, Language.getText("portal-files.execute-completed")
                );
        }
    };


    public PalioEnvironment palio() {
        return palioEnvironment;
    }

	public VersionerEnvironment versioner() {
		return versionerEnvironment;
	}

	public VersionerEnvironment versionerSource() {
		return versionerSourceEnvironment;
	}

    /**
     * Registration runs before any connection exists, so these three consumers only reach a
     * connection through openSession.
     */
    public Session(SessionSource source) {
        super(source);
        
        registerConsumer("palio.executor", executionResults);
        registerConsumer("palio.versioner-files", versionerResults);
        registerConsumer("palio.portal-files", portalFileResults);
    }

    public boolean isJPalio() {
    	return true;
    }

    /**
     * Throws a not-connected error instead of returning null, which every service helper below
     * relies on, so none of them needs its own null check.
     */
    public synchronized DesignerClient getConnection() throws OmeaException {
        if(connection == null)
            throw OmeaErrors.contextNotConnected();
        else
            return connection;
    }

    public PalioUser getUser() {
        return user;
    }

    /**
     * Any user that is not a DesignerUser, including an admin user or no user at all, gets an
     * empty set.
     */
    public Set<String> getRoles() {
        return user instanceof DesignerUser ?
                ((DesignerUser)user).getRoles() :
                Collections.EMPTY_SET;
    }

    public boolean isAdminUser() {
        return user instanceof AdminUser;
    }

    /**
     * Any user that is not a DesignerUser, including a null user before login, gets the localized
     * admin-user label.
     */
    public String getUserName() {
        return user instanceof DesignerUser ?
                ((DesignerUser)user).getName() :
                Language.getText("sessions.admin-user");
    }

    /**
     * Returns an empty string while no user is set.
     */
    public String getLogin() {
        return user != null ? user.getLogin() : "";
    }
    
    /**
     * isAdminUser reads the user field, which DesignerClient.initialize sets, so that must have
     * run for this choice to match the logged-in user: admin users get only the palio environment
     * connected, others also both versioner environments. Consumers are attached under the same
     * lock registerConsumer uses, and only then are listeners told the session is open.
     */
    private void openSession(DesignerClient connection) {
        this.connection = connection;

        if (isAdminUser()) {
            palioEnvironment.connect(connection);
        } else {
            palioEnvironment.connect(connection);
            versionerEnvironment.connect(connection);
            versionerSourceEnvironment.connect(connection);
        }
        
        synchronized(consumers) {
            for(Map.Entry<String, NotificationConsumer> entry : consumers.entrySet()) {
                connection.setReaderForService(entry.getKey(), entry.getValue());
            }
        }

        fireSessionOpened();
    }
    
    /**
     * All three environments are disconnected, even when only palio was connected; the null check
     * lets this run when no client was ever opened. The user field keeps its last value.
     */
    public void closeSession() {
        palioEnvironment.disconnect();
        versionerEnvironment.disconnect();
        versionerSourceEnvironment.disconnect();

        if(connection != null) {
            connection.shutdown();
            connection = null;
        }
        fireSessionClosed();
    }
    
    @Override
    public boolean isConnected() {
        // Having a client is not enough; the client must also report that it is still operating.
        return connection != null && connection.isOperating();
    }
    
    public Exception getConnectionError() {
        return connectionError;
    }

    /**
     * Does nothing before a login. Each environment that openSession connected is disconnected and
     * reconnected on the same client, then every consumer is told its subscription stopped, and
     * only after all the stops is each told it started again.
     */
    public void refreshData() {
        if (connection == null) return;

        palioEnvironment.disconnect();
        palioEnvironment.connect(connection);
        if (!isAdminUser()) {
            versionerEnvironment.disconnect();
            versionerEnvironment.connect(connection);
            versionerSourceEnvironment.disconnect();
            versionerSourceEnvironment.connect(connection);
        }
        for (NotificationConsumer notifier : consumers.values())
            notifier.subscriptionStoped();
        for (NotificationConsumer notifier : consumers.values())
            notifier.subscriptionStarted();
    }

    /**
     * At most one login dialog per session, keyed by the session, so a repeated startLogon brings
     * the open dialog forward instead of creating a second; the entry is removed when that dialog
     * window closes.
     */
    private static final HashMap<CommonsSession, LoginDialog> existingLoginDialogs = new HashMap<CommonsSession, LoginDialog>();

    /**
     * Request codes sent as the first element of palio.lang queries.
     */
    private static final String QUERY_SEARCH_BY_VALUE = "Q";
    private static final String QUERY_ALL_FROM_CATEGORY = "QC";

    /**
     * Returns at once when already connected, or shows this session's login dialog again if one is
     * still open. The default login and password are read here, before the process starts, because
     * createSession later replaces source with one holding the typed values.
     */
    public void startLogon() {
        if (isConnected())
            return;
        
        LoginDialog existingDialog = existingLoginDialogs.get(this);
        if (existingDialog != null) {
            existingDialog.show();
            return;
        }

        final String defaultLogin = source.getDefaultLogin();
        final String defaultPassword = source.getDefaultPassword();

        // createSession builds the client from the typed credentials, initializeSession runs its
        // user lookup and version checks, and loginAttemptFinished opens this session only when
        // getSession returns a client.
        LoginProcess loginProcess = new LoginProcess(true, true, null) {
            private ProcessMonitor processMonitor;

            // Login errors go to the session logger at SEVERE.
            protected void showErrorMessage(Exception ex) {
                DesignerLogger.getLogger("solvitix.session").log(Level.SEVERE, "cannot-start-session", ex);
            }

            protected void initializeSession(Client session) throws OmeaException {
                ((DesignerClient)session).initialize();
            }

            protected void loginAttemptFinished() {
                if(getSession() != null) {
                    Session.this.openSession((DesignerClient)getSession());
                }
            }

            // The new source keeps the host, port and instance of the previous one; the
            // DesignerClient constructor and its authorization read those values back from source.
            protected Client createSession(String login, String password) {
                Session.this.source = new DefaultSessionSource(
                    login, password,
                    Session.this.source.getHost(), Session.this.source.getPort(), Session.this.source.getInstance());
                return new DesignerClient(login, password);
            }

            @Override
            protected ProcessMonitor createLoginMonitor(Runnable process) {
                processMonitor = super.createLoginMonitor(process);
                String applicationMode = Globals.getStringParameter("application.mode");
                if ("multiple-sites".equals(applicationMode)) {
                    processMonitor.setWaitDialogParent(MainFrame.getFrame(Session.this));
                }
                return processMonitor;
            }

            @Override
            protected LoginDialog createLoginDialog() {
                // The dialog is recorded before it is returned so that a second startLogon finds
                // it; the window listener removes the entry on windowClosed, and the defaults
                // captured in startLogon fill the login and password fields.
                LoginDialog dialog = super.createLoginDialog();
                existingLoginDialogs.put(Session.this, dialog);
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        existingLoginDialogs.remove(Session.this);
                    }
                });
                dialog.setLogin(defaultLogin);
                dialog.setPassword(defaultPassword);
                return dialog;
            }
        };
        // The source name is appended to the default dialog title after a colon, which tells apart
        // the dialogs of different sessions.
        loginProcess.setLoginDialogIcon(ResourceManager.getIcon("icon/designer16x16.gif").getImage());
        loginProcess.setLoginDialogTitle(
            loginProcess.getLoginDialogTitle() + " : " + source.getName()
        );

        loginProcess.start();
    }


///////////////
// MAIN CONNECTION CLASS
///////////////

    class DesignerClient extends DefaultClient {
        /**
         * Host and port come from the current source; the delegate writes connection state into
         * the enclosing session and fires its connection events.
         */
        public DesignerClient(String login, String password) {
            super(Session.this.source.getHost(), Session.this.source.getPort(), 2, new GenericClient.Delegate() {
                // A started subscription clears any earlier error before the connection is
                // announced.
                public void subscriptionStarted() {
                    connectionError = null;
                    fireConnectionEstablished();
                }

                // Logged only at FINE; the error is kept for getConnectionError and passed on to
                // the connection-lost listeners.
                public void subscriptionFailed(OmeaException ex) {
                    DesignerLogger.getLogger("solvitix.session").log(Level.FINE, "subscription-failed", ex);
                    connectionError = ex;
                    fireConnectionLost(ex);
                }

                // Sends the instance, login and password as one array in that order, with the
                // instance taken from the current source and the credentials from the constructor
                // arguments.
                public void authorization(Call call) throws OmeaException {
                    call.say(new Object[] { Session.this.source.getInstance(), login, password });
                }
            }, TimeoutsManager.getInstance());
        }

        /**
         * The authorized user is fetched first, so isAdminUser and getRoles see it from here on;
         * the server version map follows, and a Throwable reply becomes an OmeaException that
         * stops initialization.
         */
        private void initialize() throws OmeaException {
            user = (PalioUser)CallCases.getAuthorizedUser(this).call(); // the user of this login

            final Object result = CallCases.query(this, "palio.instance", "VERSIONS").call();
            if(result instanceof Throwable)
                throw new OmeaException((Throwable)result);
            final Map<String, String> versions = (Map<String, String>)result;

            final String requiredPalio = Version.getRequiredPalioVersion();
            final String currentPalio = versions.get("PALIO");
            // A positive comparison of the required version against the server's PALIO entry fails
            // the login; when the map has no PALIO entry the check is skipped.
            if(currentPalio != null && JavaUtils.compareVersions(requiredPalio, currentPalio) > 0)
                throw new OmeaException(Language.getText("designer-versions.tooNewClient", currentPalio, requiredPalio));

            // The server may demand a minimum build of this client; when REQUIRED_DESIGNER is
            // absent the check is skipped.
            final String requiredDesigner = versions.get("REQUIRED_DESIGNER");
            final String currentDesigner = Version.getBuildNumber();
            if(requiredDesigner != null && JavaUtils.compareVersions(requiredDesigner, currentDesigner) > 0)
                throw new OmeaException(Language.getText("designer-versions.tooOldClient", currentDesigner, requiredDesigner));

            // Unlike the two checks above, a positive comparison here only logs a warning and the
            // login continues; it runs only when REQUIRED_DATABASE is present.
            final String requiredDatabase = versions.get("REQUIRED_DATABASE");
            final String currentDatabase = versions.get("DATABASE");
            if(requiredDatabase != null && JavaUtils.compareVersions(requiredDatabase, currentDatabase) > 0)
                CommonsLogger.getLogger("palio.application").log(
                        Level.WARNING, Language.getText("designer-versions.tooOldDatabase", currentDatabase, requiredDatabase)
                );
        }
    }


/////////////
// QUICK SERVICE ACESS
/////////////

    public PalioModuleEntry[] getAllModules() throws OmeaException {
        // A null argument selects the module-list form of the palio.modules query; getFunctions
        // sends a module name to the same service.
        return (PalioModuleEntry[])CallCases.query(getConnection(),
            "palio.modules", null
        ).call();
    }

    /**
     * Same service as getAllModules, with the module name as the argument, and the reply cast to
     * function entries.
     */
    public PalioFunctionEntry[] getFunctions(String module) throws OmeaException  {
        return (PalioFunctionEntry[])CallCases.query(getConnection(),
            "palio.modules", module
        ).call();
    }

    /**
     * The null-argument form of the palio.compiler query; getCompilationLog sends a type id, code
     * and body instead.
     */
    public String[] getAllObjectsCompilationLog() throws OmeaException  {
        Object result = CallCases.query(getConnection(),
            "palio.compiler", null
        ).call();
        if(result instanceof Throwable)
            throw new OmeaException((Throwable)result);
        return (String[])result;
    }

    public String[] getCompilationLog(Long typeID, String code, String body) throws OmeaException  {
        Object result = CallCases.query(getConnection(),
            "palio.compiler", new Object[] {typeID, code, body}
        ).call();
        if(result instanceof Throwable)
            throw new OmeaException((Throwable)result);
        return (String[])result;
    }

    /**
     * A query carrying the bare id, whereas startExecution sends a message with the id wrapped in
     * an array.
     */
    public String getExecutionResult(Long objectId) throws OmeaException {
        Object result = CallCases.query(getConnection(),
            "palio.executor", objectId
        ).call();
        if(result instanceof Throwable)
            throw new OmeaException((Throwable)result);
        return (String)result;
    }

    /**
     * The start is logged locally before the message is sent; notifications published on
     * palio.executor reach the executionResults consumer registered in the constructor.
     */
    public void startExecution(Long objectId) throws OmeaException  {
        DesignerLogger.getLogger("solvitix.services.executor").log(
            Level.INFO,
            Language.getText("objects.executor.background-execution-started", objectId.toString())
        );
        CallCases.message(getConnection(), "palio.executor",
            new Object[]{objectId}).call();
    }

    public void startVersionFileCreation(Long version, Long diffVersion, String name) throws OmeaException {
        // Messages to palio.versioner-files carry the operation name as their first element,
        // followed by its arguments; notifications on that service reach versionerResults.
        CallCases.message(getConnection(), "palio.versioner-files",
            new Object[] {
                "palio.versioner-files.create", version, diffVersion
            }).call();
    }

    public void dropVersionFile(Long versionFile) throws OmeaException {
        CallCases.message(getConnection(), "palio.versioner-files",
            new Object[] {
                "palio.versioner-files.drop", versionFile
            }).call();
    }

    /**
     * The options array is sent whole, as the element after the file id.
     */
    public void executeVersionFile(Long versionFile, String[] options) throws OmeaException {
        CallCases.message(getConnection(), "palio.versioner-files",
            new Object[] {
                "palio.versioner-files.execute", versionFile, options
            }).call();
    }

    /**
     * Same message shape as executeVersionFile, with the source-execute operation name.
     */
    public void executeSourceVersionFile(Long versionFile, String[] options) throws OmeaException {
        CallCases.message(getConnection(), "palio.versioner-files",
            new Object[] {
                "palio.versioner-files.source-execute", versionFile, options
            }).call();
    }

    /**
     * The reply is the new user's id as a Long.
     */
    public Long createDesignerUser(String login, String firstName, String lastName, String password, String description) throws OmeaException {
        Object result = CallCases.query(getConnection(), "palio.admin-users",
            new Object[] { "palio.admin-users.create", login, firstName, lastName, password, description }
        ).call();
        if(result instanceof Throwable)
            throw new OmeaException((Throwable)result);
        else
            return (Long)result;
    }

    /**
     * The login is wrapped in a DesignerUser that carries the current source's instance and null
     * for its other fields. The assert runs only when assertions are enabled; without them any
     * reply that is not a Throwable is accepted.
     */
    public void changeUserPassword(String login, String oldPassword, String newPassword) throws OmeaException {
        final Object result = CallCases.query(getConnection(), "palio.commons",
                new Object[] {ServiceCenter.COMMONS_PASSWD,
                              new DesignerUser(null, login, source.getInstance(), null, null),
                              oldPassword,
                              newPassword     }
        ).call();
        if(result instanceof Throwable)
            throw new OmeaException((Throwable)result);
        assert CallParts.CONFIRMATION.equals(result);
    }

    public Map<String, String> getConnectors() throws OmeaException {
        // The service name is also sent as the query argument.
        final Object result = CallCases.query(getConnection(),
            "palio.connectors", "palio.connectors"
        ).call();
        if (result instanceof Throwable)
            throw new OmeaException((Throwable)result);
        return (Map<String, String>)result;
    }

    /**
     * Connector name, query text, start and count go as one array, with start boxed to a Long and
     * count to an Integer.
     */
    public SQLQueryResult executeSQLquery(String connector, String query, long start, int count) throws OmeaException {
        Object result = CallCases.query(getConnection(),
            "palio.connectors", new Object[]{ connector, query, start, count }
        ).call();

        if (result instanceof Throwable)
            throw new OmeaException((Throwable)result);
        return (SQLQueryResult)result;
    }

    /**
     * Sent as a message, so no reply is checked here; getDefaultPageId reads the value back.
     */
    public void setDefaultPageId(Long defaultPageId) throws OmeaException {
        CallCases.message(
            getConnection(), "palio.instance",
            new Object[] { "SET_DEFAULT_PAGE", defaultPageId }
        ).call();
    }

    /**
     * The Q code comes first, then the definitions and ignoreCase flags boxed as Booleans around
     * the language and search text.
     */
    public Object[] langSearchByValue(boolean definitions, String lang, String text, boolean ignoreCase) throws OmeaException {
        Object result = CallCases.query(
            getConnection(), "palio.lang",
            new Object[] {QUERY_SEARCH_BY_VALUE, definitions, lang, text, ignoreCase}
        ).call();
        if (result instanceof Throwable)
            throw new OmeaException((Throwable)result);
        return (Object[])result;
    }

    /**
     * Sending the id set as the whole argument marks objects, while versionControlGetEditionStatus
     * sends the string GET to the same service.
     */
    public void versionControlMarkObjectsAsEdited(Set<Long> ids) throws OmeaException {
        Object result = CallCases.query(
            getConnection(), "palio.version-control", ids
        ).call();
        if (result instanceof Throwable)
            throw new OmeaException((Throwable)result);
        assert CallParts.CONFIRMATION.equals(result);
    }

    public Map<Long, ObjectEditionState> versionControlGetEditionStatus() throws OmeaException {
        Object result = CallCases.query(
            getConnection(), "palio.version-control", "GET"
        ).call();
        if (result instanceof Throwable)
            throw new OmeaException((Throwable)result);
        return (Map<Long, ObjectEditionState>)result;
    }

    /**
     * Same palio.lang service as langSearchByValue, with the QC code and a category in place of
     * the search text.
     */
    public Object[] langGetAllFromCategory(boolean definitions, String lang, String category) throws OmeaException {
        Object result = CallCases.query(getConnection(), "palio.lang",
            new Object[] {QUERY_ALL_FROM_CATEGORY, definitions, lang, category}
        ).call();
        if(result instanceof Throwable)
            throw new OmeaException((Throwable)result);
        return (Object[])result;
    }

    public Map<String, String> langReadTranslations(String category, String name) throws OmeaException {
        // The R and W request codes are written as literals here, unlike Q and QC, which come from
        // the constants above.
        Object result = CallCases.query(getConnection(), "palio.lang",
            new Object[] {"R", category, name}
        ).call();
        if(result instanceof Throwable)
            throw new OmeaException((Throwable)result);
        return (Map<String, String>)result;
    }

    public void langWriteTranslations(String category, String name, Map<String, String> translations) throws OmeaException {
        // The translations map is sent whole after the category and name; as in
        // changeUserPassword, the confirmation assert is checked only when assertions are enabled.
        Object result = CallCases.query(getConnection(), "palio.lang",
            new Object[] {"W", category, name, translations}
        ).call();
        if(result instanceof Throwable)
            throw new OmeaException((Throwable)result);
        assert CallParts.CONFIRMATION.equals(result);
    }

    public Long getDefaultPageId() throws OmeaException {
        // Read counterpart of setDefaultPageId; a reply that is neither a Throwable nor a Long
        // fails with a ClassCastException.
        Object result = CallCases.query(getConnection(),
            "palio.instance", "GET_DEFAULT_PAGE"
        ).call();
        if (result instanceof Throwable)
            throw new OmeaException((Throwable)result);
        return (Long)result;
    }
}
