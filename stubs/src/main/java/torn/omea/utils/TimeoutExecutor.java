/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Timer;
import java.util.TimerTask;

/** Collects objects and hands them to the task once no new one came for the timeout (on a timer thread). */
public class TimeoutExecutor {

    public interface Task {
        void performObjects(Collection objects) throws Throwable;
    }

    private static final Timer timer = new Timer("TimeoutExecutor", true);

    private final long timeout;
    private final Task task;
    private final Collection<Object> pending = new LinkedHashSet<Object>();
    private TimerTask scheduled;

    public TimeoutExecutor(long timeout, Task task) {
        this.timeout = timeout;
        this.task = task;
    }

    public synchronized void addObject(Object object) {
        pending.add(object);
        if (scheduled != null)
            scheduled.cancel();
        scheduled = new TimerTask() {
            public void run() {
                Collection<Object> objects;
                synchronized (TimeoutExecutor.this) {
                    objects = new ArrayList<Object>(pending);
                    pending.clear();
                }
                try {
                    task.performObjects(objects);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(scheduled, timeout);
    }
}
