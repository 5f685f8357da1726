/* Stand-in for the maker's torn.util library (not available): written from its callers. */
package torn.util;

import java.util.ArrayList;
import java.util.List;

/** Collects disposables and disposes them together. */
public class Disposables {
    private final List<Disposable> list = new ArrayList<Disposable>();

    public synchronized void add(Disposable disposable) {
        list.add(disposable);
    }

    public void disposeAll() {
        Disposable[] all;
        synchronized (this) {
            all = list.toArray(new Disposable[0]);
            list.clear();
        }
        for (Disposable d : all)
            d.dispose();
    }
}
