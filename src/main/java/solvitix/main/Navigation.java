package solvitix.main;

import javax.swing.JMenu;

import solvitix.project.Session;
import solvitix.util.Language;

/** The jump-to menu: one item a module the session's user may see. */
public class Navigation {

    public static JMenu createJumpToMenu(Session session) {
        JMenu menu = new JMenu(Language.getText("jump-to.menu"));
        // Modules the user may not see are left out.
        for(ModuleManager.ModuleProxy proxy : ModuleManager.getAllModules())
            if (proxy.canBeShown(session.getUser())) menu.add(ModuleManager.openModuleAction(session, proxy.getId(), false));
        return menu;
    }
}
