/*
 * Loads and saves edited objects by id in two content types: "CONTENT" is read from the "content"
 * attribute of the object its "tag" reference points to, and any other type becomes a Data of all
 * attributes and references of the object's pool. A save first validates the properties with a
 * form built on first use, then edits the object and its tag in a fresh BOLikeContext and commits,
 * rolling back if that fails. As a context listener it removes deleted objects after a commit and
 * reloads changed ones, including the owners of changed tags. As its own edit context listener it
 * marks a modified item as edited on the server from a separate thread.
 */
package solvitix.modules.object;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import solvitix.types.palio.PalioEnvironment;
import solvitix.util.Data;

import palio.application.util.BOLikeContext;
import palio.application.util.Messages;

import torn.editor.context.EditContext;
import torn.editor.context.EditContextEvent;
import torn.editor.context.EditContextListener;
import torn.editor.context.StorageException;
import torn.gui.form.Form;
import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.StandardPool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.transaction.TransactionNotice;
import torn.omea.utils.TraceableThread;

/**
 * The edited objects: "CONTENT" is the text of the object's tag, "PROPERTIES" its attributes and references (Data).
 * Saving commits them to the server; changes made there reload the unmodified items.
 */
public class ObjectEditContext extends EditContext implements ContextListener, EditContextListener {

    private final PalioEnvironment env;
    /**
     * Built by the first save that carries properties and reused by every later save.
     */
    private Form validator;

    public ObjectEditContext(PalioEnvironment env) {
        this.env = env;
        // Registered once in the constructor, so commits made anywhere in the environment's
        // context reach transactionCommited.
        env.context().addContextListener(this);
        addEditContextListener(this);
    }

    /**
     * Any content type other than "CONTENT" is answered with the properties map; the item must be
     * an OmeaObjectId.
     */
    protected Object load(Object item, String contentType) throws StorageException {
        try {
            OmeaObject object = env.context().get((OmeaObjectId) item);
            if ("CONTENT".equals(contentType))
                return env.context().get(object.getReference("tag")).getAttribute("content");
            StandardPool pool = object.getId().getPool();
            Data data = new Data();
            // Attributes are put first and references after them, so a reference with the same
            // name as an attribute overwrites its value while keeping its position in the ordered
            // map.
            for (String name : pool.getAttributes().keySet())
                data.setField(name, object.getAttribute(name));
            for (String name : pool.getReferences().keySet())
                data.setField(name, object.getReference(name));
            return data;
        } catch (OmeaException e) {
            // The server's message and cause are kept, so the editor can report the original
            // error.
            throw new StorageException(e.getMessage(), e);
        }
    }

    /** The properties must pass the validators of ObjectPropertiesEditor's form. */
    protected void store(Object item, Map<String, Object> contents) throws StorageException {
        // PROPERTIES may be absent when only the content was edited; then no validation takes
        // place.
        Map<String, Object> properties = (Map<String, Object>) contents.get("PROPERTIES");
        if (properties != null) {
            if (validator == null) validator = ObjectPropertiesEditor.createAttributesForm(env, false);
            validator.importData(properties);
            // A non-null result is the error text, and the save stops before anything is sent to
            // the server.
            String error = validator.validateData();
            if (error != null)
                throw new StorageException(error);
        }
        // A fresh context for each save, so a rollback discards only the changes of this save.
        BOLikeContext context = new BOLikeContext(env.context());
        try {
            OmeaObject object = context.getEditable((OmeaObjectId) item);
            // Stamped on every save, also on one that changes only the content.
            object.setAttribute("lastUpdated", new Date());
            // Keys that are neither attributes nor references of the pool are skipped; a reference
            // value must be an OmeaObjectId or the cast fails.
            if (properties != null)
                for (Map.Entry<String, Object> e : properties.entrySet())
                    if (object.getId().getPool().isAttribute(e.getKey()))
                        object.setAttribute(e.getKey(), e.getValue());
                    else if (object.getId().getPool().isReference(e.getKey()))
                        object.setReference(e.getKey(), (OmeaObjectId) e.getValue());
            // A null CONTENT leaves the tag as it is.
            if (contents.get("CONTENT") != null)
                context.getEditable(object.getReference("tag")).setAttribute("content", contents.get("CONTENT"));
            // The object's properties and its tag's content are committed together.
            context.commitChanges();
        } catch (OmeaException e) {
            // Rollback comes before the rethrow, so no partly applied edits stay in the context.
            context.rollback();
            throw new StorageException(e.getMessage(), e);
        }
    }

    public void transactionCommited(TransactionNotice notice) {
        // Only objects of the environment's objects pool are editor items; deletions in other
        // pools are ignored.
        for (OmeaObjectId id : notice.getDeletedObjects())
            if (id.getPool() == env.objects.pool())
                removeItem(id);
        for (OmeaObjectId id : notice.getChangedObjects())
            try {
                // For example, a commit that changes only a row of "object tags" reloads the
                // object that the tag's "master" reference points to, since that object's CONTENT
                // comes from the tag.
                if (id.getPool() == env.objects.pool())
                    reloadItem(id);
                else if ("object tags".equals(id.getPool().getName()))
                    reloadItem(env.context().get(id).getReference("master"));
            } catch (StorageException | OmeaException e) {
                // its editors keep what they show; the others are reloaded
            }
    }

    public void contextOpened() {
        try {
            // Once the context opens again, every item is read anew.
            reloadAllItems();
        } catch (StorageException e) {
            // the editors keep what they show
        }
    }

    public void contextClosed() {}

    /** An object first modified in its editor is marked on the server as edited by this user. */
    public void itemModified(EditContextEvent e) {
        // The key is cast to Long here, before the thread starts, so a key of another type fails
        // on the calling thread.
        final Set<Long> ids = Collections.singleton((Long) ((OmeaObjectId) e.getItem()).getKey());
        // The server call runs on its own thread; its failure is reported in an error message
        // rather than thrown back to the editor.
        new TraceableThread() {
            public void run() {
                try {
                    env.getSession().versionControlMarkObjectsAsEdited(ids);
                } catch (OmeaException ex) {
                    Messages.showErrorMessage(ex);
                }
            }
        }.start();
    }

    /**
     * The remaining events need nothing from this context.
     */
    public void changesSaved(EditContextEvent e) {}

    public void changesRevoked(EditContextEvent e) {}

    public void itemReloaded(EditContextEvent e) {}

    public void itemDeleted(EditContextEvent e) {}

    public void allChangesSaved(EditContextEvent e) {}

    public void allChangesRevoked(EditContextEvent e) {}

    public void allItemsReloaded(EditContextEvent e) {}
}
