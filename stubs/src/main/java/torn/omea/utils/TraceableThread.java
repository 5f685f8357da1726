/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.utils;

/** A thread that reports an uncaught failure together with the place it was started from. */
public class TraceableThread extends Thread {

    private final Throwable origin = new Throwable("Thread created here");

    public TraceableThread() {
        setDaemon(true);
        setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                e.addSuppressed(origin);
                e.printStackTrace();
            }
        });
    }
}
