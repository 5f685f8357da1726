/* Stand-in for the jPALIO server (a host program, not available): answers the Designer's calls from a seeded in-memory store. */
package jpalioserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import palio.connectors.SQLQueryResult;
import palio.services.ServiceCenter;
import palio.services.modules.PalioFunctionEntry;
import palio.services.modules.PalioModuleEntry;
import palio.services.users.AdminUser;
import palio.services.users.DesignerUser;
import palio.services.users.PalioUser;
import pl.com.torn.jpalio.portal.versionControl.ObjectEditionState;
import torn.omea.net.CallParts;

/** The wire: Java serialization over one socket a client; the client sends frames { id, kind (AUTH, CALL, SUBSCRIBE...), service,
 *  body }, the server answers { "RESULT", id, result } and pushes { "NOTIFY", service, message }. Settings and seed are in
 *  resources/jpalioserver. */
public class JPalioServer {
    static final String DESIGNER = "palio.designer-sql", OK = CallParts.CONFIRMATION;
    // $// comment, $$, $*object.code
    static final Pattern JPALIO = Pattern.compile("\\$//[^\\n]*|\\$\\$|\\$\\*([A-Za-z_]\\w*(?:\\.[A-Za-z_]\\w*)*)");
    static final Pattern CALL = Pattern.compile("\\$([A-Za-z_]\\w*)\\.([A-Za-z_]\\w*)\\(");

    final Properties settings = new Properties();
    final String instance;
    Long defaultPage;
    final Map<String, String[]> users = new HashMap<String, String[]>(); // login -> password, kind
    final Map<String, Map<String, Map<Object, Object[]>>> stores = new HashMap<String, Map<String, Map<Object, Object[]>>>();
    final Map<String, Long> lastKeys = new HashMap<String, Long>();
    final Map<String, String> languages = new LinkedHashMap<String, String>();
    final Map<List<String>, Map<String, String>> translations = new LinkedHashMap<List<String>, Map<String, String>>();
    final Map<String, PalioModuleEntry> modules = new TreeMap<String, PalioModuleEntry>();
    final Map<String, List<PalioFunctionEntry>> functions = new HashMap<String, List<PalioFunctionEntry>>();
    final Map<String, Connection> connectors = new LinkedHashMap<String, Connection>();
    final Map<Long, Set<String>> editors = new HashMap<Long, Set<String>>();
    final Map<Long, String> lastSavers = new HashMap<Long, String>();
    final Map<Long, List<Object>> versionFiles = new HashMap<Long, List<Object>>();
    final Map<Object, Thread> tasks = new HashMap<Object, Thread>();
    final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    final ExecutorService workers = Executors.newCachedThreadPool(r -> daemon(r, "jpalio-worker"));
    final ServerSocket serverSocket;

    public static void main(String[] args) throws Exception {
        JPalioServer server = new JPalioServer(args.length > 0 ? Integer.parseInt(args[0]) : -1);
        System.out.println("jPALIO server stand-in, instance " + server.instance + ", on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    /** Loads settings and seed and listens on 127.0.0.1:port (0: a free port, -1: the setting). */
    public JPalioServer(int port) throws Exception {
        settings.load(JPalioServer.class.getResourceAsStream("server.properties"));
        instance = settings.getProperty("instance");
        defaultPage = Long.valueOf(settings.getProperty("defaultPage"));
        seed(new BufferedReader(new InputStreamReader(JPalioServer.class.getResourceAsStream("seed.txt"), StandardCharsets.UTF_8)));
        for(Map.Entry<Object, Object[]> task : pool(DESIGNER, "tasks").entrySet())
            restart(task.getKey(), task.getValue());
        if(port < 0)
            port = Integer.parseInt(System.getProperty("jpalioserver.port", settings.getProperty("port")));
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while(true)
                    daemon(new Conn(serverSocket.accept()), "jpalio-client").start();
            } catch(IOException ex) {
                ex.printStackTrace();
            }
        }, "jpalio-acceptor").start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    // ---- seed: see the head of seed.txt
    private void seed(BufferedReader r) throws Exception {
        for(String line; (line = r.readLine()) != null; ) {
            if(line.isEmpty() || line.startsWith("#"))
                continue;
            String[] f = line.split("\\|", -1);
            switch(f[0]) {
            case "user": users.put(f[1], new String[] { f[2], f[3] }); break;
            case "language": languages.put(f[1], f[2]); break;
            case "translation":
                Map<String, String> texts = new HashMap<String, String>();
                for(int i = 3; i < f.length; i++)
                    texts.put(f[i].substring(0, f[i].indexOf('=')), f[i].substring(f[i].indexOf('=') + 1));
                translations.put(Arrays.asList(f[1], f[2]), texts);
                break;
            case "module":
                modules.put(f[1], new PalioModuleEntry(f[1], f[2]));
                functions.put(f[1], new ArrayList<PalioFunctionEntry>());
                break;
            case "function":
                functions.get(f[1]).add(new PalioFunctionEntry(f[2], f[3], f[4].isEmpty() ? new String[0] : f[4].split(",")));
                break;
            case "connector": connectors.put(f[1], DriverManager.getConnection("jdbc:h2:mem:")); break;
            case "sql":
                try(Statement s = connectors.get(f[1]).createStatement()) { s.execute(f[2]); }
                break;
            default:
                Map<String, Object> attrs = new HashMap<String, Object>(), refs = new HashMap<String, Object>();
                for(int i = 2; i < f.length; i++) {
                    String name = f[i].substring(0, f[i].indexOf('=')), v = f[i].substring(name.length() + 1);
                    if(v.equals("<<")) {
                        StringBuilder text = new StringBuilder();
                        while(!(line = r.readLine()).equals(">>"))
                            text.append(text.length() > 0 ? "\n" : "").append(line);
                        attrs.put(name, text.toString());
                    } else if(v.startsWith("@"))
                        refs.put(name, key(v.substring(1)));
                    else
                        attrs.put(name, value(v));
                }
                pool(DESIGNER, f[0]).put(key(f[1]), new Object[] { f[0], key(f[1]), attrs, refs });
            }
        }
    }

    static Object key(String s) {
        if(s.contains(","))
            return Arrays.asList(key(s.substring(0, s.indexOf(','))), key(s.substring(s.indexOf(',') + 1)));
        return s.matches("-?\\d+") ? Long.valueOf(s) : s;
    }

    static Object value(String v) throws Exception {
        if(v.equals("true") || v.equals("false"))
            return Boolean.valueOf(v);
        if(v.matches("-?\\d+"))
            return Long.valueOf(v);
        if(v.matches("-?\\d+N"))
            return new BigInteger(v.substring(0, v.length() - 1));
        if(v.matches("\\d{4}-\\d\\d-\\d\\d"))
            return new SimpleDateFormat("yyyy-MM-dd").parse(v);
        return v;
    }

    // ---- the wire
    class Conn implements Runnable {
        final Socket socket;
        final ObjectOutputStream out;
        final Set<String> subscriptions = ConcurrentHashMap.newKeySet();
        volatile PalioUser user;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            socket.setTcpNoDelay(true);
            out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
        }

        public void run() {
            conns.add(this);
            try(ObjectInputStream in = new ObjectInputStream(socket.getInputStream())) {
                while(true) {
                    final Object[] frame = (Object[])in.readObject();
                    workers.execute(() -> {
                        Object result;
                        try {
                            result = handle(this, (String)frame[1], (String)frame[2], frame[3]);
                        } catch(Throwable t) {
                            result = plain(t);
                        }
                        send("RESULT", frame[0], result);
                    });
                }
            } catch(Exception ex) {
                // the client has gone
            } finally {
                conns.remove(this);
            }
        }

        void send(Object... frame) {
            synchronized(out) {
                try {
                    out.writeObject(frame);
                    out.flush();
                    out.reset();
                } catch(IOException ex) {
                    try { socket.close(); } catch(IOException ignored) { }
                }
            }
        }
    }

    /** A failure as a value every client can read. */
    static Throwable plain(Throwable t) {
        if(t instanceof SQLException)
            return new SQLException(t.getMessage(), ((SQLException)t).getSQLState(), ((SQLException)t).getErrorCode());
        return t.getClass().getName().startsWith("java.") && t.getCause() == null ? t : new RuntimeException(t.toString());
    }

    /** NOTIFY to the clients subscribed to service (only: just that one client, if not null). */
    void push(String service, Object message, Conn only) {
        for(Conn c : conns)
            if((only == null || only == c) && c.subscriptions.contains(service))
                c.send("NOTIFY", service, message);
    }

    Object handle(Conn c, String kind, String service, Object body) throws Exception {
        if(kind.equals("AUTH"))
            return c.user = authorize((Object[])body);
        if(c.user == null)
            throw new SecurityException("Not authorized");
        if(kind.equals("USER"))
            return c.user;
        if(kind.endsWith("SUBSCRIBE")) {
            if(kind.equals("SUBSCRIBE"))
                c.subscriptions.add(service);
            else
                c.subscriptions.remove(service);
            return OK;
        }
        Object[] a = body instanceof Object[] ? (Object[])body : null;
        if(service.equals("palio.connectors"))
            return a == null ? connectors() : query((String)a[0], (String)a[1], ((Number)a[2]).longValue(), ((Number)a[3]).intValue());
        synchronized(this) {
            return service(c, service, body, a);
        }
    }

    private Object service(Conn c, String service, Object body, Object[] a) throws Exception {
        String login = c.user.getLogin();
        switch(service) {
        case DESIGNER:
        case "palio.versioner-sql":
        case "palio.versioner-source-sql":
            if(a[0].equals("LOAD")) {
                List<Object[]> all = new ArrayList<Object[]>();
                for(Map<Object, Object[]> pool : stores.getOrDefault(service, Collections.emptyMap()).values())
                    all.addAll(pool.values());
                return all;
            }
            if(a[0].equals("NEW_KEY"))
                return newKey(service, (String)a[1]);
            return commit(service, login, (List<Object[]>)a[1], (List<Object[]>)a[2], (List<Object[]>)a[3]);
        case "palio.instance":
            if("VERSIONS".equals(body)) {
                Map<String, String> versions = new HashMap<String, String>();
                for(String name : settings.stringPropertyNames())
                    if(name.startsWith("version."))
                        versions.put(name.substring(8), settings.getProperty(name));
                return versions;
            }
            if("GET_DEFAULT_PAGE".equals(body))
                return defaultPage;
            if(a[1] != null && !pool(DESIGNER, "pages").containsKey(a[1]))
                throw new IllegalArgumentException("No page " + a[1]);
            defaultPage = (Long)a[1];
            return OK;
        case "palio.scheduler":
            Thread task = tasks.get(a[1]);
            if(a[0].equals("STOP")) {
                if(task != null)
                    task.interrupt();
                return OK;
            }
            return task == null || !task.isAlive() ? null : new Object[] { task.getState(), task.getStackTrace() };
        case "palio.lang":
            return lang(a);
        case "palio.version-control":
            if(body instanceof Set) {
                for(Long id : (Set<Long>)body)
                    editors.computeIfAbsent(id, k -> new TreeSet<String>()).add(login);
                push(service, editionStates(), null);
                return OK;
            }
            return editionStates();
        case "palio.modules":
            if(body == null)
                return modules.values().toArray(new PalioModuleEntry[0]);
            return functions.getOrDefault(body, Collections.emptyList()).toArray(new PalioFunctionEntry[0]);
        case "palio.compiler":
            if(a != null)
                return compile((Long)a[0], (String)a[1], (String)a[2]).toArray(new String[0]);
            List<String> log = new ArrayList<String>();
            Collection<Object[]> objects = pool(DESIGNER, "objects").values();
            for(Object[] o : objects)
                log.addAll(compile((Long)refs(o).get("object-type"), (String)attrs(o).get("code"), content(o)));
            log.add(objects.size() + " objects compiled, " + log.size() + " errors");
            return log.toArray(new String[0]);
        case "palio.executor":
            if(a == null)
                return render((Long)body, 0);
            workers.execute(() -> {
                String response;
                try {
                    response = render((Long)a[0], 0);
                } catch(RuntimeException ex) {
                    response = ex.getMessage();
                }
                push(service, new Object[] { a[0], response }, c);
            });
            return OK;
        case "palio.versioner-files":
            push(service, versionFile(a), c);
            return OK;
        case "palio.admin-users":
            if(!(c.user instanceof AdminUser))
                throw new SecurityException(login + " is not an administrator");
            if(users.containsKey(a[1]) || designer((String)a[1]) != null)
                throw new IllegalArgumentException("Login " + a[1] + " already exists");
            Long id = newKey(DESIGNER, "designer-users");
            Map<String, Object> attrs = new HashMap<String, Object>();
            attrs.put("login", a[1]);
            attrs.put("firstName", a[2]);
            attrs.put("lastName", a[3]);
            attrs.put("description", a[5]);
            attrs.put("createDate", new Date());
            attrs.put("locked", false);
            commit(DESIGNER, login, Collections.singletonList(new Object[] { "designer-users", id, attrs, null }),
                Collections.emptyList(), Collections.emptyList());
            users.put((String)a[1], new String[] { (String)a[4], "designer" });
            return id;
        case "palio.commons":
            String[] user = users.get(((PalioUser)a[1]).getLogin());
            if(!ServiceCenter.COMMONS_PASSWD.equals(a[0]) || user == null || !user[0].equals(a[2]))
                throw new SecurityException("Wrong password");
            user[0] = (String)a[3];
            return OK;
        }
        throw new IllegalArgumentException("Unknown service " + service);
    }

    private PalioUser authorize(Object[] a) {
        String login = (String)a[1];
        String[] user = users.get(login);
        if(!instance.equals(a[0]))
            throw new SecurityException("Unknown instance " + a[0]);
        if(user == null || !user[0].equals(a[2]))
            throw new SecurityException("Wrong login or password");
        if(user[1].equals("admin"))
            return new AdminUser(login, instance);
        Object[] record = designer(login);
        if(record == null || Boolean.TRUE.equals(attrs(record).get("locked")))
            throw new SecurityException("User " + login + " is locked");
        Set<String> roles = new TreeSet<String>();
        for(Object[] role : pool(DESIGNER, "designer-roles").values())
            if(record[1].equals(refs(role).get("user")))
                roles.add((String)attrs(role).get("systemId"));
        return new DesignerUser((Long)record[1], login, instance,
            attrs(record).get("firstName") + " " + attrs(record).get("lastName"), roles);
    }

    // ---- object stores
    synchronized Map<Object, Object[]> pool(String service, String pool) {
        return stores.computeIfAbsent(service, k -> new HashMap<String, Map<Object, Object[]>>())
            .computeIfAbsent(pool, k -> new LinkedHashMap<Object, Object[]>());
    }

    static Map<String, Object> attrs(Object[] record) {
        return (Map<String, Object>)record[2];
    }

    static Map<String, Object> refs(Object[] record) {
        return (Map<String, Object>)record[3];
    }

    Object[] designer(String login) {
        for(Object[] user : pool(DESIGNER, "designer-users").values())
            if(login.equals(attrs(user).get("login")))
                return user;
        return null;
    }

    Long newKey(String service, String pool) {
        long key = lastKeys.getOrDefault(service + "/" + pool, 0L);
        for(Object k : pool(service, pool).keySet())
            if(k instanceof Long)
                key = Math.max(key, (Long)k);
        lastKeys.put(service + "/" + pool, ++key);
        return key;
    }

    /** Applies a transaction, all or nothing, appends the history and tells the subscribers. */
    Object commit(String service, String login, List<Object[]> created, List<Object[]> changed, List<Object[]> deleted) {
        for(Object[] r : created)
            if(pool(service, (String)r[0]).containsKey(r[1]))
                throw new IllegalStateException(r[0] + " " + r[1] + " already exists");
        for(List<Object[]> records : Arrays.asList(changed, deleted))
            for(Object[] r : records)
                if(!pool(service, (String)r[0]).containsKey(r[1]))
                    throw new IllegalStateException(r[0] + " " + r[1] + " does not exist");
        List<Object[]> made = new ArrayList<Object[]>(), merged = new ArrayList<Object[]>();
        for(List<Object[]> records : Arrays.asList(created, changed))
            for(Object[] r : records) {
                Map<Object, Object[]> pool = pool(service, (String)r[0]);
                Object[] old = pool.get(r[1]);
                Map<String, Object> attrs = new HashMap<String, Object>(), refs = new HashMap<String, Object>();
                if(old != null) {
                    attrs.putAll(attrs(old));
                    refs.putAll(refs(old));
                }
                if(r[2] != null)
                    attrs.putAll(attrs(r));
                if(r[3] != null)
                    refs.putAll(refs(r));
                Object[] record = { r[0], r[1], attrs, refs };
                pool.put(r[1], record);
                (old == null ? made : merged).add(record);
            }
        for(Object[] r : deleted)
            pool(service, (String)r[0]).remove(r[1]);
        if(service.equals(DESIGNER)) {
            Object user = designer(login) == null ? null : designer(login)[1];
            boolean edited = false;
            for(Object[] r : new ArrayList<Object[]>(made))
                edited |= changed(r, null, "C", login, user, made);
            for(Object[] r : merged)
                edited |= changed(r, null, "U", login, user, made);
            for(Object[] r : deleted)
                edited |= changed(null, r, "D", login, user, made);
            if(edited)
                push("palio.version-control", editionStates(), null);
        }
        push(service, new Object[] { login, made, merged, deleted }, null);
        return OK;
    }

    /** The history record and the effects of one change (record: the new state, or gone: the deleted one); true for objects. */
    private boolean changed(Object[] record, Object[] gone, String operation, String login, Object user, List<Object[]> made) {
        Object[] r = record != null ? record : gone;
        if(r[0].equals("designer-history"))
            return false;
        Map<String, Object> attrs = new HashMap<String, Object>(), refs = new HashMap<String, Object>();
        attrs.put("objectPool", r[0]);
        attrs.put("objectID", String.valueOf(r[1]));
        attrs.put("operationType", operation);
        attrs.put("operationDate", new Date());
        refs.put("user", user);
        Long key = newKey(DESIGNER, "designer-history");
        Object[] history = { "designer-history", key, attrs, refs };
        pool(DESIGNER, "designer-history").put(key, history);
        made.add(history);
        if(r[0].equals("tasks"))
            restart(r[1], record);
        if(r[0].equals("objects") && record == null) {
            editors.remove(r[1]);
            lastSavers.remove(r[1]);
        } else if(r[0].equals("objects") || r[0].equals("object tags") && record != null) {
            Long id = (Long)(r[0].equals("objects") ? r[1] : refs(r).get("master"));
            lastSavers.put(id, login);
            if(editors.containsKey(id) && editors.get(id).remove(login) && editors.get(id).isEmpty())
                editors.remove(id);
        } else
            return false;
        return true;
    }

    Map<Long, ObjectEditionState> editionStates() {
        Map<Long, ObjectEditionState> states = new HashMap<Long, ObjectEditionState>();
        Set<Long> ids = new HashSet<Long>(editors.keySet());
        ids.addAll(lastSavers.keySet());
        for(Long id : ids)
            states.put(id, new ObjectEditionState(lastSavers.get(id), new TreeSet<String>(editors.getOrDefault(id, Collections.emptySet()))));
        return states;
    }

    // ---- scheduler: an active task is a thread running its object, then sleeping its period
    synchronized void restart(Object key, Object[] task) {
        Thread old = tasks.remove(key);
        if(old != null)
            old.interrupt();
        if(task == null || !Boolean.TRUE.equals(attrs(task).get("active")))
            return;
        final Date start = (Date)attrs(task).get("startDate");
        final Number period = (Number)attrs(task).get("period"), priority = (Number)attrs(task).get("priority");
        final Long object = (Long)refs(task).get("object");
        Thread thread = daemon(() -> {
            try {
                if(start != null)
                    Thread.sleep(Math.max(0, start.getTime() - System.currentTimeMillis()));
                do {
                    if(object != null)
                        render(object, 0);
                    if(period == null || period.longValue() <= 0)
                        break;
                    Thread.sleep(period.longValue());
                } while(true);
            } catch(Exception ex) {
                // stopped, or its object failed
            } finally {
                synchronized(JPalioServer.this) {
                    tasks.remove(key, Thread.currentThread());
                }
            }
        }, "task " + key);
        thread.setPriority(priority == null ? Thread.NORM_PRIORITY : Math.max(Thread.MIN_PRIORITY, Math.min(9, priority.intValue())));
        tasks.put(key, thread);
        thread.start();
    }

    // ---- objects: content, execution, compilation
    String content(Object[] object) {
        for(Object[] tag : pool(DESIGNER, "object tags").values())
            if(object[1].equals(refs(tag).get("master")) || tag[1].equals(refs(object).get("tag")))
                return (String)attrs(tag).get("content");
        return "";
    }

    Object[] byCode(String code) {
        for(Object[] object : pool(DESIGNER, "objects").values())
            if(code.equals(attrs(object).get("code")))
                return object;
        return null;
    }

    /** Runs a jPALIO object: comments dropped, $$ made $, $*objects included; other types give their content. */
    synchronized String render(Long id, int depth) {
        Object[] object = pool(DESIGNER, "objects").get(id);
        if(object == null || depth > 16)
            throw new IllegalArgumentException("No object " + id + " to execute");
        Object type = refs(object).get("object-type");
        if(type != null && !type.equals(1L))
            return content(object);
        Matcher m = JPALIO.matcher(content(object));
        StringBuffer out = new StringBuffer();
        while(m.find()) {
            String code = m.group(1);
            Object[] included = code == null ? null : byCode(code);
            if(code != null && included == null)
                throw new IllegalArgumentException("Unknown object " + code + " in " + attrs(object).get("code"));
            m.appendReplacement(out, Matcher.quoteReplacement(
                included != null ? render((Long)included[1], depth + 1) : m.group().equals("$$") ? "$" : ""));
        }
        return m.appendTail(out).toString();
    }

    /** jPALIO (type 1): known objects and module functions; Groovy (101): braces and the class named by the code. */
    List<String> compile(Long type, String code, String body) {
        List<String> log = new ArrayList<String>();
        String[] lines = body == null ? new String[0] : body.split("\n");
        for(int i = 0; type != null && type == 1 && i < lines.length; i++) {
            for(Matcher m = JPALIO.matcher(lines[i]); m.find(); )
                if(m.group(1) != null && byCode(m.group(1)) == null)
                    log.add(code + ": line " + (i + 1) + ": unknown object " + m.group(1));
            for(Matcher m = CALL.matcher(lines[i]); m.find(); ) {
                boolean known = !modules.containsKey(m.group(1));
                for(PalioFunctionEntry function : functions.getOrDefault(m.group(1), Collections.emptyList()))
                    known |= function.getName().equals(m.group(2));
                if(!known)
                    log.add(code + ": line " + (i + 1) + ": unknown function " + m.group(1) + "." + m.group(2));
            }
        }
        if(type != null && type == 101) {
            int depth = 0;
            for(char ch : String.valueOf(body).toCharArray())
                depth += ch == '{' ? 1 : ch == '}' ? -1 : 0;
            if(depth != 0)
                log.add(code + ": unbalanced braces");
            String name = code.substring(code.lastIndexOf('.') + 1);
            if(!Pattern.compile("\\bclass\\s+" + Pattern.quote(name) + "\\b").matcher(String.valueOf(body)).find())
                log.add(code + ": no class " + name);
        }
        return log;
    }

    /** A version file lists the objects saved since the last one; executing or dropping needs an existing file. */
    private Object versionFile(Object[] a) {
        String operation = ((String)a[0]).substring("palio.versioner-files.".length());
        if(operation.equals("create")) {
            Long id = lastKeys.merge("version files", 1L, Long::sum);
            versionFiles.put(id, new ArrayList<Object>(new TreeSet<Long>(lastSavers.keySet())));
            lastSavers.clear();
            push("palio.version-control", editionStates(), null);
            return "Version file " + id + " (version " + a[1] + " against " + a[2] + "): objects " + versionFiles.get(id);
        }
        if(!versionFiles.containsKey(a[1]))
            return new IllegalArgumentException("No version file " + a[1]);
        if(operation.equals("drop"))
            return "Version file " + a[1] + " dropped: " + versionFiles.remove(a[1]);
        return "Version file " + a[1] + " (" + operation + " " + Arrays.toString((String[])a[2]) + "): objects " + versionFiles.get(a[1]);
    }

    // ---- translations
    private Object lang(Object[] a) {
        switch((String)a[0]) {
        case "R":
            return new HashMap<String, String>(translations.getOrDefault(Arrays.asList(a[1], a[2]), Collections.emptyMap()));
        case "W":
            translations.put(Arrays.asList((String)a[1], (String)a[2]), new HashMap<String, String>((Map<String, String>)a[3]));
            return OK;
        }
        boolean byValue = a[0].equals("Q"), ignoreCase = byValue && (Boolean)a[4];
        String lang = (String)a[2], wanted = ignoreCase ? String.valueOf(a[3]).toLowerCase() : String.valueOf(a[3]);
        Set<String> categories = new TreeSet<String>();
        List<Object[]> fits = new ArrayList<Object[]>();
        for(Map.Entry<List<String>, Map<String, String>> entry : translations.entrySet()) {
            String category = entry.getKey().get(0), text = entry.getValue().get(lang);
            if(category != null)
                categories.add(category);
            if(text != null && (byValue ? (ignoreCase ? text.toLowerCase() : text).contains(wanted) : wanted.equals(category)))
                fits.add(new Object[] { category, entry.getKey().get(1), text });
        }
        boolean definitions = (Boolean)a[1];
        return new Object[] { definitions ? new LinkedHashMap<String, String>(languages) : null, definitions ? categories : null, fits };
    }

    // ---- connectors: H2 databases made by the seed
    private Map<String, String> connectors() {
        Map<String, String> names = new LinkedHashMap<String, String>();
        for(Map.Entry<String, Connection> entry : connectors.entrySet())
            names.put(entry.getKey(), entry.getValue().getClass().getName());
        return names;
    }

    private SQLQueryResult query(String connector, String sql, long start, int count) throws SQLException {
        Connection connection = connectors.get(connector);
        if(connection == null)
            throw new IllegalArgumentException("Unknown connector " + connector);
        synchronized(connection) {
            try(Statement statement = connection.createStatement()) {
                List<Object[]> rows = new ArrayList<Object[]>();
                if(!statement.execute(sql)) {
                    rows.add(new Object[] { statement.getUpdateCount() });
                    return new SQLQueryResult(new String[] { "UPDATE COUNT" }, new String[] { "java.lang.Integer" }, rows, 1);
                }
                ResultSet rs = statement.getResultSet();
                ResultSetMetaData meta = rs.getMetaData();
                String[] names = new String[meta.getColumnCount()], types = new String[names.length];
                for(int i = 0; i < names.length; i++) {
                    names[i] = meta.getColumnLabel(i + 1);
                    types[i] = meta.getColumnClassName(i + 1);
                }
                long all = 0;
                while(rs.next())
                    if(++all >= start && rows.size() < count) {
                        Object[] row = new Object[names.length];
                        for(int i = 0; i < names.length; i++) {
                            Object v = rs.getObject(i + 1);
                            row[i] = v == null || v instanceof Serializable ? v : v.toString();
                        }
                        rows.add(row);
                    }
                return new SQLQueryResult(names, types, rows, all);
            }
        }
    }

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
