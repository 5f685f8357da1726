/*
 * Builds the application's top bar: a right-hand toolbar holding the sessions action and a lazily
 * built preferences action, plus, once a non-null session is given, a toolbar of open-module
 * actions for the modules that session's user may see. The constructor passes null to setSession,
 * so at start only the sessions action is told about the session.
 */
package solvitix.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;

import solvitix.modules.start.SessionsPane;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.gui.Borders;
import palio.application.gui.Swing;

import torn.dynamic.Dynamic;
import torn.util.ResourceManager;

class ApplicationMenu extends JPanel {
    
    private final SessionsPane.SessionAction sessionsAction;
	public ApplicationMenu() {
	    super(new BorderLayout());
	    setBorder(Borders.empty2Pixels);
	    
	    sessionsAction = SessionsPane.getSessionsAction();
	    add(Swing.toolBar(true,new Object[] {
	            sessionsAction,
	            preferencesAction()
	            }),BorderLayout.EAST);
	    
	    setSession(null);
	    
	    ModuleManager.getAllModules();
	}
	
	public void setSession(Session session) {
	    sessionsAction.setSession(session);
	    // A null session only updates the sessions action; no module toolbar is built.
	    if (session!=null) {
	        ArrayList<ModuleManager.ModuleProxy> selected = new ArrayList<ModuleManager.ModuleProxy>();
	        for(ModuleManager.ModuleProxy proxy : ModuleManager.getAllModules()) {
	            if (proxy.canBeShown(session.getUser())) selected.add(proxy);
	        }
	        
	        Object[] actions = new Object[selected.size()];
	        // Each slot i takes the action for selected module i, so for three visible modules
	        // actions[0..2] keep the filtered order despite the reverse loop.
	        for(int i=selected.size()-1;i>=0;i--) actions[i]=ModuleManager.openModuleAction(session,selected.get(i).getId(),true);
	        // With no constraint, BorderLayout places this toolbar in the center; revalidate makes
	        // the panel lay out again.
	        add(Swing.toolBar(true,actions));
	        revalidate();
	    }
	}
	
	/**
	 * Width is unbounded while height stays at the preferred height, so an enclosing layout can
	 * stretch the bar only horizontally.
	 */
	public Dimension getMaximumSize() {return new Dimension(Integer.MAX_VALUE,getPreferredSize().height);}
	
	/**
	 * Created on the first call to preferencesAction() and returned as the same instance
	 * afterwards.
	 */
	private AbstractAction preferencesAction = null;
    public Action preferencesAction() {
        if (preferencesAction==null) {
            preferencesAction = new AbstractAction() {
                public void actionPerformed( ActionEvent event ) {
                    // The editor is instantiated by class name on every click.
                    Dynamic.instantiate("solvitix.modules.PreferencesEditor",JFrame.class);
                }
            };
            preferencesAction.putValue(Action.NAME,Language.getText("prefs.module-title"));
            preferencesAction.putValue(Action.SHORT_DESCRIPTION,Language.getText("prefs.module-description"));
            preferencesAction.putValue(Action.SMALL_ICON,ResourceManager.getIcon("cool/config.gif"));
        }
        return preferencesAction;
    }	
}
