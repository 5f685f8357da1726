/*
 * Builds the single metadata description of the "palio.designer" context: named pools with their
 * attributes and references, plus pair pools that link two pools. The private constructor creates
 * everything in a fixed order, because later steps look up earlier pools by name through getPool.
 * For example, types comes before any pool with a type reference, mime types before pages and
 * media, objects before pages and tasks, and privs before roles. createPalioPool gives pools a
 * factory that seeds new objects' name and timestamps. The static accessors fetch pools from the
 * singleton by name and cast them to SimplePool or PairPool.
 */
package palio.services.designer;

import java.math.BigInteger;
import java.util.Date;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectFactory;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.PairPool;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.core.std.StandardPool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.meta.ContextMetaData;
import torn.omea.framework.meta.StandardContextMetaData;

public class PalioMetaData extends StandardContextMetaData {

    static final long serialVersionUID = -3238086100140334444L;

    /**
     * Created eagerly when the class initialises, so every accessor sees the fully built pools.
     */
    private static final ContextMetaData instance = new PalioMetaData();

    public static ContextMetaData getInstance() {

        return instance;
    }

    private PalioMetaData() {

        super("palio.designer");

        // Must run first: every createPalioPool call with useTypes set resolves getPool("types").
        createTypes();

        // Created before createPages and createMedia, which both reference it as "mimeType".
        createDictionary("mime types", Long.class);

        createObjects();

        createPages();

        createRoles();

        createMedia();

        createTasks();

        createGlobals();

        createDesignerEnvironment();
    }

    private void createTypes() {

        StandardPool types = createSimplePool("types", Long.class);

        types.addParentReference();

        types.addAttribute("name", String.class);

        types.addAttribute("code", String.class);

        types.addAttribute("description", String.class);
    }

    /**
     * Creates a Long-keyed SimplePool with a "name" attribute and, by flag, a "type" reference,
     * "description" and "code". New objects come from the default factory, get defaultName if it
     * is non-null, and get the current time in "created" and "lastUpdated" where the pool has
     * those attributes.
     */
    private StandardPool createPalioPool(String name, final String defaultName,
                                         boolean useTypes, boolean useDescriptions, boolean useCodes) {

        SimplePool poolWithType = createSimplePool(name, Long.class, new OmeaObjectFactory() {

            public OmeaObject createObject(OmeaObjectId id, boolean exists) throws OmeaException {

                OmeaObject object = StandardPool.defaultFactory.createObject(id, exists);

                if (defaultName != null)
                    object.setAttribute("name", defaultName);

                // The attribute check runs when each object is created, not here, so the
                // timestamps still apply to "created" and "lastUpdated" attributes that callers
                // add after this method returns.
                if (id.getPool().isAttribute("created"))
                    object.setAttribute("created", new java.util.Date());

                if (id.getPool().isAttribute("lastUpdated"))
                    object.setAttribute("lastUpdated", new java.util.Date());

                return object;
            }

            public void signObject(OmeaObject object) {

                StandardPool.defaultFactory.signObject(object);
            }
        });

        poolWithType.addAttribute("name", String.class);

        // Requires the "types" pool to exist already, or getPool has nothing to return.
        if (useTypes)
            poolWithType.addReference("type", getPool("types"));
        if (useDescriptions)
            poolWithType.addAttribute("description", String.class);

        if (useCodes)
            poolWithType.addAttribute("code", String.class);

        return poolWithType;
    }

    private void createObjects() {

        StandardPool objectTypes = createSimplePool("object-types", Long.class);

        objectTypes.addAttribute("name", String.class, true);

        StandardPool objects = createPalioPool("objects", "Nowy obiekt", true, true, true);

        // The tag pool is created before its "master" reference back to objects is added, because
        // the two pools reference each other.
        StandardPool objectTags = createSimplePool("object tags", Long.class);

        objects.addReference("tag", objectTags, true);

        objects.addAttribute("compression", Boolean.class);

        objects.addAttribute("compatible", Long.class);

        objects.addAttribute("created", Date.class);

        objects.addAttribute("lastUpdated", Date.class);

        objects.addReference("object-type", objectTypes);

        objectTags.addAttribute("content", String.class);

        // Added only after objects exists, which completes the two-way link between objects and
        // their tags.
        objectTags.addReference("master", objects, true);
    }

    private void createPages() {

        StandardPool pages = createPalioPool("pages", "Nowa strona", true, true, true);

        // Header and body of a page both point into the objects pool, so createObjects must run
        // before createPages.
        pages.addReference("header", getPool("objects"));

        pages.addReference("body", getPool("objects"));

        pages.addReference("mimeType", getPool("mime types"));

        pages.addAttribute("protected", Boolean.class);

        pages.addAttribute("noChecksum", Boolean.class);

        pages.addAttribute("binary", Boolean.class);

        pages.addAttribute("noRefresh", Boolean.class);

        pages.addAttribute("langCategoryCode", Boolean.class);


        pages.addAttribute("created", Date.class);

        pages.addAttribute("lastUpdated", Date.class);

        // Privs are created here rather than in createRoles because the pages-privs pair pool
        // needs them right away.
        StandardPool privs = createPalioPool("privs", "Nowy przywilej", true, true, true);

        // Links pages and privs, with "page" and "priv" naming the two sides.
        createPairPool("pages privs", pages, privs, "page", "priv");
    }



    private void createRoles() {

        StandardPool roles = createSimplePool("roles", Long.class);

        roles.addAttribute("name", String.class);

        roles.addAttribute("displayName", String.class);

        roles.addAttribute("description", String.class);

        // Depends on "privs" from createPages, so createRoles must run after it.
        createPairPool("privs roles", getPool("privs"), roles, "priv", "role");
    }



    private void createMedia() {

        // A null default name means new media objects get no name. They do get "lastUpdated"
        // stamped, but not "created", since media has no such attribute.
        StandardPool media = createPalioPool("media", null, true, true, true);

        StandardPool mediaContents = createSimplePool("media contents", Long.class);

        mediaContents.addAttribute("content", byte[].class);

        mediaContents.addReference("master", media, true);

        media.addAttribute("fileName", String.class);

        media.addAttribute("lastUpdated", Date.class);

        media.addAttribute("docSize", BigInteger.class);

        media.addReference("mimeType", getPool("mime types"));

        // Content bytes live in a separate pool that points back through "master", rather than in
        // an attribute on media itself.
        media.addReference("content", mediaContents, true);
    }

    private void createTasks() {

        StandardPool groups = createPalioPool("tasks-groups", "Nowa grupa", false, true, false);

        groups.addAttribute("name", String.class);

        // Tasks use no types or codes, only descriptions.
        StandardPool tasks = createPalioPool("tasks", "Nowe zadanie", false, true, false);

        tasks.addAttribute("active", Boolean.class);

        tasks.addAttribute("startDate", Date.class);

        tasks.addReference("object", getPool("objects"));

        // Needs "tasks-groups", created a few lines above.
        tasks.addReference("group", getPool("tasks-groups"));

        tasks.addAttribute("period", BigInteger.class);

        tasks.addAttribute("priority", Long.class);
    }

    private void createGlobals() {

        // Unlike the other pools, globals are keyed by String rather than Long.
        SimplePool globals = createSimplePool("globals", String.class);

        globals.addAttribute("value", String.class);

        globals.addAttribute("default_value", String.class);

        globals.addAttribute("description", String.class);
    }

    private void createDesignerEnvironment() {

        SimplePool patches = createSimplePool("patches", Long.class);

        patches.addParentReference();

        patches.addAttribute("name", String.class);

        patches.addAttribute("description", String.class);

        patches.addAttribute("startDate", Date.class);

        patches.addAttribute("endDate", Date.class);

        StandardPool users = createSimplePool("designer-users", Long.class);

        users.addAttribute("login", String.class);

        users.addAttribute("createDate", Date.class);

        users.addAttribute("firstName", String.class);

        users.addAttribute("lastName", String.class);

        users.addAttribute("description", String.class);

        users.addAttribute("locked", Boolean.class);

        StandardPool roles = createSimplePool("designer-roles", Long.class);

        roles.addReference("user", users);

        roles.addAttribute("systemId", String.class);

        // Links designer users to entries of the "types" pool from createTypes.
        createPairPool("designer-users-types", users, getPool("types"), "user", "type");

        StandardPool history = createSimplePool("designer-history", Long.class);

        // The target object is stored as a pool name and an ID string rather than as a reference,
        // so one history pool can record changes to objects from any pool.
        history.addAttribute("objectPool", String.class);

        history.addAttribute("objectID", String.class);

        history.addAttribute("operationType", String.class);

        history.addAttribute("operationDate", Date.class);

        history.addReference("patch", patches);

        history.addReference("user", users);
    }


    /**
     * Each accessor casts by pool name. The casts hold for pools built by createSimplePool or
     * createPalioPool; the "mime types" dictionary has no accessor.
     */
    public static SimplePool pages() {

        return (SimplePool) instance.getPool("pages");
    }

    public static SimplePool privs() {

        return (SimplePool) instance.getPool("privs");
    }

    public static SimplePool media() {

        return (SimplePool) instance.getPool("media");
    }

    public static SimplePool objects() {

        return (SimplePool) instance.getPool("objects");
    }

    public static SimplePool types() {

        return (SimplePool) instance.getPool("types");
    }

    public static SimplePool tasks() {

        return (SimplePool) instance.getPool("tasks");
    }


    public static SimplePool patches() {

        return (SimplePool) instance.getPool("patches");
    }

    public static SimplePool designerUsers() {

        return (SimplePool) instance.getPool("designer-users");
    }

    public static SimplePool designerRoles() {

        return (SimplePool) instance.getPool("designer-roles");
    }

    /**
     * The only accessor that returns a PairPool, matching the createPairPool call in
     * createDesignerEnvironment.
     */
    public static PairPool designerUsersTypes() {

        return (PairPool) instance.getPool("designer-users-types");
    }

    public static SimplePool designerHistory() {

        return (SimplePool) instance.getPool("designer-history");
    }


    public static SimplePool objectTypes() {

        return (SimplePool) instance.getPool("object-types");
    }

}
