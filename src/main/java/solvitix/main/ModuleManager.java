/*
 * Keeps a fixed list of module descriptions and, for each session, a map of modules built from
 * them by reflection. openModuleAction returns an action that, on each use, gets or makes the
 * session's module and puts its cached content pane in the session's frame. The first module made
 * for a session registers a listener that, when the session closes, drops that session's map and
 * disposes its modules.
 */
package solvitix.main;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;

import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.session.CommonsSession;
import palio.application.session.SessionListener;
import palio.services.users.AdminUser;
import palio.services.users.DesignerUser;
import palio.services.users.PalioUser;

import torn.util.ResourceManager;

/** The modules of the Designer; each is made once a session, when first opened. */
public class ModuleManager {

    /**
     * Describes a module without loading its class: id, class name, language-key prefix and icon
     * path.
     */
    public static class ModuleProxy {
        private final String id, className, textPrefix, icon;

        ModuleProxy(String id, String className, String textPrefix, String icon) {
            this.id = id;
            this.className = className;
            this.textPrefix = textPrefix;
            this.icon = icon;
        }

        public String getId() {return id;}

        /** Administrators see every module, a designer those of his roles. */
        public boolean canBeShown(PalioUser user) {
            // && binds tighter than ||, so any administrator passes, a designer passes only if his
            // roles contain the module id, and any other user is refused.
            return user instanceof AdminUser || user instanceof DesignerUser && ((DesignerUser)user).getRoles().contains(id);
        }
    }

    private static final List<ModuleProxy> modules = Arrays.asList(
        new ModuleProxy("OBJECTS", "solvitix.modules.object.ObjectsModule", "objects", "cool/objects.gif"),
        new ModuleProxy("TASKS", "solvitix.modules.tasks.TasksModule", "tasks", "cool/tasks.gif"),
        new ModuleProxy("CONNECTORS_MANAGER", "solvitix.modules.ConnectorsManager", "connectors", "cool/connectors.gif"));

    /**
     * Static state shared by all sessions and keyed by session; an entry lasts until its session
     * closes.
     */
    private static final Map<Session, Map<String, Module>> opened = new HashMap<Session, Map<String, Module>>();

    public static List<ModuleProxy> getAllModules() {return modules;}

    private static ModuleProxy proxy(String id) {
        // Returns null for an id that is not in the list.
        for(ModuleProxy proxy : modules) if (proxy.id.equals(id)) return proxy;
        return null;
    }

    /** The module of the session, made at the first call; the session's modules are disposed when it closes. */
    private static Module getModule(final Session session, ModuleProxy proxy) {
        Map<String, Module> sessionModules = opened.get(session);
        // The close listener is added only together with a session's new map, so it is registered
        // once per session.
        if (sessionModules == null) {
            opened.put(session, sessionModules = new HashMap<String, Module>());
            session.addSessionListener(new SessionListener() {
                public void sessionOpened(CommonsSession s) {}
                public void sessionClosed(CommonsSession s) {
                    // remove both drops the session's map and yields its modules for disposal.
                    for(Module module : opened.remove(session).values()) module.dispose();
                }
                public void connectionEstablished(CommonsSession s) {}
                public void connectionLost(CommonsSession s, Exception cause) {}
            });
        }
        Module module = sessionModules.get(proxy.id);
        if (module == null) {
            try {
                // The class must extend Module and have a public constructor that takes a Session.
                module = Class.forName(proxy.className).asSubclass(Module.class).getConstructor(Session.class).newInstance(session);
            } catch (ReflectiveOperationException e) {
                // The constructor's own exception is unwrapped when there is one, so the real
                // cause of a failed module is reported.
                throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
            }
            // The pane is made once here; later opens reuse it.
            module.contentPane = module.createContentPane();
            sessionModules.put(proxy.id, module);
        }
        return module;
    }

    /** An action showing the module in the session's frame; withIcon: the action carries the module's icon. */
    public static Action openModuleAction(final Session session, String id, boolean withIcon) {
        // The id must be one of the listed modules, since an unknown id yields a null proxy.
        final ModuleProxy proxy = proxy(id);
        Action action = new AbstractAction(Language.getText(proxy.textPrefix + ".module-title")) {
            public void actionPerformed(ActionEvent event) {
                Module module = getModule(session, proxy);
                MainFrame.getFrame(session).activateModule(module.getTitle(), module.contentPane, null);
                module.requestFocus();
            }
        };
        if (withIcon) action.putValue(Action.SMALL_ICON, ResourceManager.getIcon(proxy.icon));
        return action;
    }
}
