/*
 * Wraps one named pool of a PalioEnvironment and derives what the GUI needs from it: an object
 * space, key and attribute functions, list content and choice fields. Its texts are looked up with
 * the pool's name as prefix. Attribute functions are created once per name and cached, and the
 * list content is built on first request, so repeated calls share the same models. Both caches are
 * filled only inside synchronized methods.
 */
package solvitix.types.palio;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import solvitix.util.Language;
import solvitix.util.Shared;

import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.StandardPool;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.framework.models.OmeaModels;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.Spaces;

/** The objects of one pool of the environment: their models, texts and form fields. */
public class PalioType {

    private final PalioEnvironment environment;
    private final StandardPool pool;
    private final Map<String, ObjectFunctionModel<OmeaObjectId, Object>> attributes = new HashMap<String, ObjectFunctionModel<OmeaObjectId, Object>>();
    private ObjectContentModel<OmeaObjectId> listContent;

    public PalioType(PalioEnvironment environment, String pool) {
        this.environment = environment;
        // The pool is resolved once from the environment's metadata, so the environment's context
        // must already exist.
        this.pool = environment.context().getMetaData().getPool(pool);
    }

    public PalioEnvironment environment() {return environment;}

    public OmeaContext context() {return environment.context();}

    public StandardPool pool() {return pool;}

    /** The name of the objects' kind: the pool's, also the prefix of their texts. */
    public String type() {return pool.getName();}

    /**
     * For example, pool "tasks-groups" with key "title" reads the text "tasks-groups.title".
     */
    public String lang(String key) {return Language.getText(type() + "." + key);}

    public ObjectSpace<OmeaObjectId> space() {return Spaces.omeaPool(pool);}

    public ObjectFunctionModel<OmeaObjectId, Object> key() {return OmeaModels.key(pool);}

    /**
     * Builds a function at most once per attribute name; being synchronized, concurrent callers
     * get the same instance.
     */
    public synchronized ObjectFunctionModel<OmeaObjectId, Object> attribute(String name) {
        ObjectFunctionModel<OmeaObjectId, Object> function = attributes.get(name);
        if (function == null)
            attributes.put(name, function = OmeaModels.attribute(context(), pool, name));
        return function;
    }

    public <R> ObjectFunctionModel<OmeaObjectId, R> attribute(String name, Class<R> type) {
        // Returns the cached untyped function cast to the requested result type; the Class
        // argument only fixes R for the caller.
        return (ObjectFunctionModel) attribute(name);
    }

    /**
     * Each call builds a new model whose title comes from "name" and whose hint comes from
     * "description".
     */
    public ObjectContentModel<OmeaObjectId> createContent(boolean tree) {
        DefaultContentModel<OmeaObjectId> content = new DefaultContentModel<OmeaObjectId>(space());
        content.add("title", attribute("name"));
        content.add("hint", attribute("description"));
        return content;
    }

    /**
     * Built on the first call and then reused, so all lists of this pool share one content model.
     */
    public synchronized ObjectContentModel<OmeaObjectId> cachedContentForList() {
        if (listContent == null)
            listContent = createContent(false);
        return listContent;
    }

    /** The ids of the pool's objects the context holds. */
    public Set<OmeaObjectId> all() {
        // A LinkedHashSet keeps the order in which the context returns the objects and holds each
        // id once.
        Set<OmeaObjectId> ids = new LinkedHashSet<OmeaObjectId>();
        for (OmeaObject object : context().getObjects(pool))
            ids.add(object.getId());
        return ids;
    }

    public void addChoiceField(StandardForm form, String slot, String title) {
        // With no flag, the choice is not required.
        addChoiceField(form, slot, title, false);
    }

    /** A choice of one of this pool's objects (the field's value is its id). */
    public void addChoiceField(StandardForm form, String slot, String title, boolean required) {
        Shared.addChoiceField(this, form, slot, title, required);
    }
}
