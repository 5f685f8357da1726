/* Stand-in for the maker's torn.omea.net library (not available): written from its callers. */
package torn.omea.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import torn.omea.framework.errors.OmeaException;

/** One socket to the server, frames of jpalioserver.JPalioServer's wire; connects and authorizes on the first call. */
public class DefaultClient implements GenericClient {
    private final String host;
    private final int port, attempts;
    private final Delegate delegate;
    private final Timeouts timeouts;
    private final Map<String, NotificationConsumer> readers = new ConcurrentHashMap<String, NotificationConsumer>();
    private final Map<Long, CompletableFuture<Object>> pending = new ConcurrentHashMap<Long, CompletableFuture<Object>>();
    private final AtomicLong ids = new AtomicLong();
    // consumers are called in order, off the socket's reader thread
    private final Executor dispatcher = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(), r -> daemon(r, "omea-notifications"));
    private volatile Socket socket;
    private volatile ObjectOutputStream out;
    private volatile boolean operating;

    /** attempts: how many times a connection is tried before the error is reported. */
    public DefaultClient(String host, int port, int attempts, Delegate delegate, Timeouts timeouts) {
        this.host = host;
        this.port = port;
        this.attempts = attempts;
        this.delegate = delegate;
        this.timeouts = timeouts;
    }

    public boolean isOperating() {
        return operating;
    }

    public void shutdown() {
        close(socket, "Connection closed");
    }

    public void setReaderForService(String service, NotificationConsumer consumer) {
        if(consumer == null)
            readers.remove(service);
        else
            readers.put(service, consumer);
        if(operating) {
            try {
                subscribe(service, consumer);
            } catch(OmeaException ex) {
                delegate.subscriptionFailed(ex);
            }
        }
    }

    private void subscribe(String service, NotificationConsumer consumer) throws OmeaException {
        request(consumer == null ? "UNSUBSCRIBE" : "SUBSCRIBE", service, null);
        if(consumer != null)
            dispatcher.execute(consumer::subscriptionStarted);
    }

    private synchronized void connect() throws OmeaException {
        if(socket != null)
            return;
        String where = host + ":" + port;
        Socket s = null;
        for(int i = 0; s == null; i++) {
            s = new Socket();
            try {
                int timeout = (int)timeouts.getTimeout("connect");
                s.connect(new InetSocketAddress(host, port), timeout);
                s.setSoTimeout(timeout); // for the streams' headers only
                s.setTcpNoDelay(true);
                out = new ObjectOutputStream(s.getOutputStream());
                out.flush();
                final ObjectInputStream in = new ObjectInputStream(s.getInputStream());
                s.setSoTimeout(0);
                final Socket connected = socket = s;
                daemon(() -> read(connected, in), "omea-client " + where).start();
            } catch(IOException ex) {
                try { s.close(); } catch(IOException ignored) { }
                s = null;
                if(i + 1 >= attempts)
                    throw new OmeaException("Cannot connect to the server " + where + ": " + ex.getMessage());
            }
        }
        try {
            delegate.authorization(new Call(this, "AUTH", null, null));
        } catch(OmeaException ex) {
            close(s, ex.getMessage());
            throw ex;
        }
        operating = true;
        for(Map.Entry<String, NotificationConsumer> entry : readers.entrySet())
            subscribe(entry.getKey(), entry.getValue());
        delegate.subscriptionStarted();
    }

    public Object request(String kind, String service, Object body) throws OmeaException {
        connect();
        Long id = ids.incrementAndGet();
        CompletableFuture<Object> result = new CompletableFuture<Object>();
        pending.put(id, result);
        long timeout = timeouts.getTimeout("call");
        try {
            ObjectOutputStream o = out;
            if(o == null)
                throw new IOException("not connected");
            synchronized(o) {
                o.writeObject(new Object[] { id, kind, service, body });
                o.flush();
                o.reset();
            }
            Object value = timeout > 0 ? result.get(timeout, TimeUnit.MILLISECONDS) : result.get();
            if("AUTH".equals(kind) && value instanceof Throwable)
                throw new OmeaException(((Throwable)value).getMessage());
            return value;
        } catch(IOException ex) {
            throw new OmeaException("Connection to " + host + ":" + port + " failed: " + ex.getMessage());
        } catch(ExecutionException ex) {
            throw new OmeaException(ex.getCause().getMessage());
        } catch(TimeoutException ex) {
            throw new OmeaException("No answer from " + host + ":" + port + " within " + timeout + " ms");
        } catch(InterruptedException ex) {
            throw new OmeaException(ex);
        } finally {
            pending.remove(id);
        }
    }

    private void read(Socket s, ObjectInputStream in) {
        try {
            while(true) {
                final Object[] frame = (Object[])in.readObject();
                if("RESULT".equals(frame[0])) {
                    CompletableFuture<Object> result = pending.get(frame[1]);
                    if(result != null)
                        result.complete(frame[2]);
                } else {
                    final NotificationConsumer consumer = readers.get(frame[1]);
                    if(consumer != null)
                        dispatcher.execute(() -> consumer.consumeNotification(frame[2]));
                }
            }
        } catch(Exception ex) {
            boolean report = operating && socket == s;
            String message = "Connection to " + host + ":" + port + " lost: " + ex.getMessage();
            close(s, message);
            if(report) {
                delegate.subscriptionFailed(new OmeaException(message));
                for(NotificationConsumer consumer : readers.values())
                    dispatcher.execute(consumer::subscriptionStoped);
            }
        }
    }

    /** Fails the calls waiting on s (first, without the lock that connect() may hold), then closes it. */
    private void close(Socket s, String message) {
        if(s == null || socket != s)
            return;
        for(CompletableFuture<Object> result : pending.values())
            result.completeExceptionally(new IOException(message));
        synchronized(this) {
            if(socket == s) {
                operating = false;
                socket = null;
                out = null;
                try { s.close(); } catch(IOException ignored) { }
            }
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
