/*
 * Ties one session to one designer service. It owns an OmeaContext on PalioMetaData, a shared
 * local context layered on it, two object sets built from references, and the wrappers for
 * objects, object types, task groups and tasks. connect and disconnect bound the context's link to
 * the server. disconnect first rolls back the shared local context and only then closes the
 * connection. The wrappers look up their pools through context(), which field initialisation
 * creates before the constructor builds them.
 */
package solvitix.types.palio;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;

import solvitix.modules.tasks.Tasks;
import solvitix.project.Session;

import palio.application.util.BOLikeContext;
import palio.application.util.Messages;
import palio.application.util.ObjectEnvironment;
import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.functions.StaticFunction;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.net.Client;
import torn.util.ResourceManager;

/** The objects of the jPALIO designer service (PalioMetaData's pools) of one session, and their types. */
public class PalioEnvironment implements ObjectEnvironment {

    /** Icons of objects: each gives its icon for any object. */
    private static final Icon objectsIcon = ResourceManager.getIcon("cool/objects.gif"), tasksIcon = ResourceManager.getIcon("cool/tasks.gif"),
            emptyIcon = ResourceManager.getIcon("small/empty.gif");

    /**
     * Constant icon functions for list and table models: each maps any object to the same icon.
     */
    public static final ObjectFunctionModel<Object, Icon> icon_objects = icon(objectsIcon), icon_page = icon(ResourceManager.getIcon("small/page.gif")),
            icon_task = icon(tasksIcon), icon_empty = icon(emptyIcon);

    /**
     * A StaticFunction over the whole Object space whose getResult ignores its argument.
     */
    private static ObjectFunctionModel<Object, Icon> icon(final Icon icon) {
        return new StaticFunction<Object, Icon>(Spaces.javaClass(Object.class), Spaces.javaClass(Icon.class)) {
            public Icon getResult(Object object) {
                return icon;
            }
        };
    }

    private final String service;
    private final Session session;
    private final OmeaContext context = new OmeaContext(PalioMetaData.getInstance());
    private final BOLikeContext sharedLocalContext = new BOLikeContext(context);
    private final ObjectSetModel<OmeaObjectId> pageBodies, taskObjects;

    public final Objects objects;
    public final ObjectTypes objectTypes;
    public final PalioType taskGroups;
    public final Tasks tasks;

    public PalioEnvironment(String service, Session session) {
        this.service = service;
        this.session = session;
        // Queries.referenced picks the objects a pool's attribute points to: here the "body" of
        // every page, and below the "object" of every task.
        pageBodies = new SimpleSetModel(context, Queries.referenced(context.getMetaData().getPool("pages"), "body"));
        taskObjects = new SimpleSetModel(context, Queries.referenced(context.getMetaData().getPool("tasks"), "object"));
        // The wrappers come last because PalioType's constructor resolves its pool through this
        // environment's context().
        objects = new Objects(this);
        objectTypes = new ObjectTypes(this);
        taskGroups = new PalioType(this, "tasks-groups");
        tasks = new Tasks(this);
    }

    public void connect(Client client) {
        try {
            // A failed connect is shown to the user as an error message and is not thrown to the
            // caller.
            context.connect(client, service);
        } catch (OmeaException e) {
            Messages.showErrorMessage(e);
        }
    }

    public void disconnect() {
        // The shared local context is rolled back while the main context is still connected, and
        // only then is the connection closed.
        sharedLocalContext.rollback();
        context.disconnect();
    }

    public OmeaContext context() {return context;}

    /** The context the editors of the session's modules share. */
    public BOLikeContext sharedLocalContext() {return sharedLocalContext;}

    public Session getSession() {return session;}

    /** The objects that are bodies of pages. */
    public ObjectSetModel<OmeaObjectId> pageBodies() {return pageBodies;}

    /** The objects that tasks run. */
    public ObjectSetModel<OmeaObjectId> taskObjects() {return taskObjects;}

    /** A label naming the object of a type this environment shows (objects, tasks and their groups), else null. */
    public Component createLabelForElement(OmeaObjectId id) {
        // The id's pool is compared by identity with each wrapper's pool; any other pool gives
        // null.
        PalioType type = id.getPool() == objects.pool() ? objects : id.getPool() == tasks.pool() ? tasks
                : id.getPool() == taskGroups.pool() ? taskGroups : null;
        if (type == null)
            return null;
        // The key stays the text when the object is missing or cannot be loaded.
        Object text = id.getKey();
        try {
            OmeaObject object = context.get(id, true);
            if (object != null)
                text = object.getAttribute(type == objects ? "code" : "name");
        } catch (OmeaException e) {
            // the key names it
        }
        // Objects show their code with the objects icon, tasks their name with the tasks icon, and
        // task groups their name with the empty icon.
        return new JLabel(String.valueOf(text), type == objects ? objectsIcon : type == tasks ? tasksIcon : emptyIcon, JLabel.LEFT);
    }
}
