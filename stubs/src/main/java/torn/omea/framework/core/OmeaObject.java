/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import torn.omea.framework.errors.OmeaException;

/** Attributes and references (ids of the referenced pool's objects) by name. */
public class OmeaObject {

    private final OmeaObjectId id;
    private final Map<String, Object> values = new HashMap<String, Object>();
    private boolean signed;

    public OmeaObject(OmeaObjectId id) {
        this.id = id;
    }

    public OmeaObjectId getId() {
        return id;
    }

    public Object getAttribute(String name) {
        return values.get(name);
    }

    public OmeaObjectId getReference(String name) {
        return (OmeaObjectId) values.get(name);
    }

    public void setAttribute(String name, Object value) throws OmeaException {
        if (!id.getPool().isAttribute(name))
            throw new OmeaException("No attribute " + name + " in " + id.getPool().getName());
        set(name, value);
    }

    public void setReference(String name, OmeaObjectId value) throws OmeaException {
        if (!id.getPool().isReference(name))
            throw new OmeaException("No reference " + name + " in " + id.getPool().getName());
        set(name, value);
    }

    private void set(String name, Object value) throws OmeaException {
        if (signed)
            throw new OmeaException("Object " + id + " is read-only");
        values.put(name, value);
    }

    public void sign() {
        signed = true;
    }

    /** An unsigned copy, to be edited. */
    public OmeaObject copy() {
        OmeaObject copy = new OmeaObject(id);
        copy.values.putAll(values);
        return copy;
    }

    public boolean sameValues(OmeaObject other) {
        Set<String> names = new HashSet<String>(values.keySet());
        names.addAll(other.values.keySet());
        for (String name : names)
            if (!java.util.Objects.deepEquals(values.get(name), other.values.get(name)))
                return false;
        return true;
    }
}
