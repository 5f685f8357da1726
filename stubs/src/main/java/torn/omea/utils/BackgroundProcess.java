/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.utils;

/** A cancelable task run on its own thread. */
public abstract class BackgroundProcess {

    public static class CanceledException extends Exception {
    }

    private final String name;
    private volatile boolean canceled;

    public BackgroundProcess(String name) {
        this.name = name;
    }

    public abstract void performProcess() throws CanceledException;

    /** Called on the process's thread when it ends, canceled or not. */
    protected void processFinished() {
    }

    public void start() {
        TraceableThread thread = new TraceableThread() {
            public void run() {
                try {
                    performProcess();
                } catch (CanceledException e) {
                    // canceled: nothing more to do
                } finally {
                    processFinished();
                }
            }
        };
        thread.setName(name);
        thread.start();
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
