/*
 * Provides the main application window, one per workspace session, kept in a static map keyed by
 * session; a null key holds a frame not yet bound to any session. installFrameHandler registers a
 * workspace listener that, when a session becomes active, finds its frame, or else reuses the
 * unbound frame or creates one, and binds it with setSession. Frames are disposed when their
 * session is removed. activateModule swaps a module's menu items into the menu bar and its
 * component into the tiled desktop. It reads the session name, so it needs setSession to have run
 * first.
 */
package solvitix.main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

import solvitix.Application;
import solvitix.gui.GlassPaneMessanger;
import solvitix.gui.TransactionsMessanger;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.Home;
import palio.application.gui.CommonFrame;
import palio.application.gui.Swing;
import palio.application.session.CommonsSession;
import palio.application.session.WorkspaceListener;
import palio.application.session.WorkspaceManager;
import palio.application.util.Messages;
import palio.application.util.Utils;

import torn.util.ResourceManager;

public class MainFrame extends CommonFrame {
    
    private final ApplicationMenu applicationMenu = new ApplicationMenu();
    private DesktopBackground desktop;
    private final GlassPaneMessanger messanger;
    private Session session;
    private TransactionsMessanger transactionMessanger;
    
    private MainFrame() {
        super(Home.getApplicationTitle());
        desktop = new DesktopBackground();
        
        // The module menu sits above the desktop, which takes the remaining space.
        setContentPane(Swing.borderVertical(0,applicationMenu,desktop,null));
        setSize(800,600);
        validate();
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        
        // The glass-pane messenger is created last, after the content pane and size are set.
        messanger = new GlassPaneMessanger(this);
    }
 
    private void setSession(Session session) {
	    // A frame is bound to a session only once; the unbound frame reused by the workspace
	    // handler still has a null session here.
	    assert this.session==null;
        this.session = session;
        // Transaction messages are shown through the glass-pane messenger; dispose releases this
        // object.
        transactionMessanger = new TransactionsMessanger(session.palio(), messanger);
        applicationMenu.setSession(session);
        setTitle(Home.getApplicationTitle()+" ["+session.getName()+"]");
        
	    JMenuBar menuBar=new JMenuBar();
        menuBar.add(CommonActions.createAppMenu(session));
        menuBar.add(Navigation.createJumpToMenu(session));
        // The glue pushes the help menu to the right edge of the bar.
        menuBar.add(Box.createHorizontalGlue());
        menuBar.add(CommonActions.createHelpMenu());
	    setJMenuBar(menuBar);
    }
    
    public GlassPaneMessanger getMessanger() {return messanger;}
    
    public Session getSession() {return session;}
    
    /**
     * Holds the menu items of the active module so the next activation can remove exactly those
     * items.
     */
    private Component[] lastMenu = null;
    public void activateModule(String moduleTitle, Component frame, Component[] menu) {
        setTitle(Home.getApplicationTitle()+" ["+session.getName()+"] - "+moduleTitle);
        JMenuBar menuBar = getJMenuBar();
        if (lastMenu!=null) for(Component component : lastMenu) menuBar.remove(component);
        lastMenu = menu;
        // Inserting at count minus 3 places items after the application menu and before jump-to,
        // glue and help. With the base four menus, the first item goes at index 1 and the next at
        // index 2, so order is kept.
        if (lastMenu!=null) for(Component component : lastMenu) menuBar.add(component,menuBar.getComponentCount()-3);
        menuBar.validate();
        menuBar.repaint();
        desktop.setFrame(frame);
        desktop.validate();
        desktop.repaint();
    }
        
	/**
	 * Paints the desktop as a tiled background icon and lays out one module component to fill it.
	 */
	private static final class DesktopBackground extends JComponent {
		private final Icon icon = ResourceManager.getIcon("background/lines.gif");
		private final int iconWidth = icon.getIconWidth();
		private final int iconHeight = icon.getIconHeight();
		private Component frame;
		
		public DesktopBackground() {
			setBackground(Color.white);
			setDoubleBuffered(false);
		}
		
		public void paintComponent(Graphics g) {
			Rectangle clip = g.getClipBounds();
			// Tiling starts at the grid line at or before the clip. With a 32-pixel icon and
			// clip.x 50, start_x is 32. A clip right edge of 130 gives end_x 128, whose tile still
			// covers up to 160.
			int start_x = clip.x - (clip.x % iconWidth), start_y = clip.y - (clip.y % iconHeight);
			int end_x = clip.x + clip.width - ((clip.x + clip.width) % iconWidth);
			int end_y = clip.y + clip.height - ((clip.y + clip.height) % iconHeight);
		
			for(int x = start_x;x <= end_x;x += iconWidth)
				for(int y = start_y;y <= end_y;y += iconHeight)				
					icon.paintIcon(this,g,x,y);
		}
		
		public void doLayout() {
			if (frame!=null) frame.setBounds(0,0,getWidth(),getHeight());
		}
		
		/**
		 * As a validate root, revalidation of the module component stops here instead of relaying
		 * out the whole frame.
		 */
		public boolean isValidateRoot() {return true;}
        
        public void setFrame(Component frame) {
            removeAll();
            this.frame=frame;
            add(frame);
        }
        
		/**
		 * The tiles cover the whole area, so Swing need not paint anything behind this component.
		 */
		public boolean isOpaque() {return true;}
	}
	
    /**
     * The key is the session; null maps the frame created by startEmptyFrame until a session
     * claims it.
     */
    private static HashMap<CommonsSession,MainFrame> frames = new HashMap<CommonsSession,MainFrame>();
    public static MainFrame getFrame(CommonsSession session) {return frames.get(session);}
    
    public static void installFrameHandler() {
        class MainFrameHandler implements WorkspaceListener<Session> {
            public void sessionAdded(Session context) {}
            
            public void sessionRemoved(Session context) {
                MainFrame frame = frames.get(context);
                // The frame is disposed before its mapping is dropped.
                frame.dispose();
                frames.remove(context);
            }
            
            public void activeSessionChanged(Session oldContext, Session newContext) {
                if (newContext==null) return;
                
                MainFrame frame = frames.get(newContext);
                if (frame==null) {
                    // The empty frame is taken out of the null slot and rebound to the new
                    // session, so the first session reuses the startup window.
                    frame = frames.remove(null);
                    if (frame==null) frame = new MainFrame();
                    frames.put(newContext,frame);
                    frame.setSession(newContext);
                }
                Utils.ensureVisibility(frame);
            }
        }
        
        WorkspaceManager.addWorkspaceListener(new MainFrameHandler());
    }
    
    public static void startEmptyFrame() {
        MainFrame emptyFrame = new MainFrame();
        frames.put(null,emptyFrame);
        emptyFrame.setVisible(true);
    }
    
    /**
     * An unbound frame is disposed and unmapped at once. A bound frame only asks the workspace
     * manager to close the session, after confirmation. The application exits once no frames
     * remain in the map.
     */
    public void close() {if (session==null) {dispose(); frames.remove(null);} else if (Messages.confirm(null,Language.getText("app.confirm-close"))) WorkspaceManager.closeSession(session);
    											                      if (frames.isEmpty()) Application.exit();}
	
	public void dispose() {
	    // The transaction messenger is released before the window and then cleared, so a second
	    // dispose skips it.
	    if (transactionMessanger!=null) {
	        transactionMessanger.dispose();
	        transactionMessanger=null;
	    }
	    super.dispose();
	}
}
