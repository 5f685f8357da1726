/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.core.std;

import java.util.LinkedHashMap;
import java.util.Map;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectFactory;
import torn.omea.framework.core.OmeaObjectId;

/** A pool of objects: its attributes (name -> class) and references (name -> referenced pool). */
public abstract class StandardPool {

    /** Creates plain objects and seals them. */
    public static final OmeaObjectFactory defaultFactory = new OmeaObjectFactory() {
        public OmeaObject createObject(OmeaObjectId id, boolean exists) {
            return new OmeaObject(id);
        }

        public void signObject(OmeaObject object) {
            object.sign();
        }
    };

    private final String name;
    private final OmeaObjectFactory factory;
    private final Map<String, Class<?>> attributes = new LinkedHashMap<String, Class<?>>();
    private final Map<String, StandardPool> references = new LinkedHashMap<String, StandardPool>();
    private final Map<String, Boolean> linked = new LinkedHashMap<String, Boolean>();

    protected StandardPool(String name, OmeaObjectFactory factory) {
        this.name = name;
        this.factory = factory;
    }

    public String getName() {
        return name;
    }

    public OmeaObjectFactory getFactory() {
        return factory;
    }

    /** The id of this pool's object with the given key (as the wire carries it). */
    public abstract OmeaObjectId getObjectId(Object key);

    public void addAttribute(String name, Class<?> type) {
        attributes.put(name, type);
    }

    public void addAttribute(String name, Class<?> type, boolean required) {
        addAttribute(name, type);
    }

    public void addReference(String name, StandardPool pool) {
        addReference(name, pool, false);
    }

    /** A linked reference pairs this object one-to-one with an object of the other pool:
     *  they are created and deleted together. */
    public void addReference(String name, StandardPool pool, boolean linked) {
        references.put(name, pool);
        this.linked.put(name, linked);
    }

    public void addParentReference() {
        addReference("parent", this);
    }

    public boolean isAttribute(String name) {
        return attributes.containsKey(name);
    }

    public boolean isReference(String name) {
        return references.containsKey(name);
    }

    public boolean isLinkedReference(String name) {
        return Boolean.TRUE.equals(linked.get(name));
    }

    public Map<String, Class<?>> getAttributes() {
        return attributes;
    }

    public Map<String, StandardPool> getReferences() {
        return references;
    }

    public String toString() {
        return name;
    }
}
