/*
 * Keeps one tab per opened object while a single shared text editor pane is moved into whichever
 * tab is selected. openObjects mirrors the tab order index for index, so opening, dropping and
 * clearing tabs update the list, the saved scroll positions and the tabs together. Tab selection
 * changes are pushed to the selector through selectBySelector; if the selector vetoes, the tab of
 * its current item is reselected. Tab titles come from the "code" attribute model and are
 * refreshed when an object changes or when the short-code display setting changes. Each object's
 * scroll position is saved when openTab leaves it and restored after the pane has been moved.
 */
package solvitix.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solvitix.modules.object.ObjectEditContext;
import solvitix.prefs.ObjectTabsConfiguration;
import solvitix.types.palio.PalioEnvironment;
import solvitix.util.Language;
import solvitix.util.PalioUtils;

import palio.application.config.Configuration;
import palio.application.config.ConfigurationListener;
import palio.application.util.Utils;

import torn.dynamic.MethodInvocation;
import torn.gui.GenericAction;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.selectors.Selector;
import torn.util.Property;
import torn.util.ResourceManager;
import torn.util.VetoException;

public class ObjectTabbedEditor extends JTabbedPane
	implements ChangeListener, ObjectChangesListener<OmeaObjectId>, MouseListener, ActionListener
{
	/**
	 * Index-aligned with the tabs: entry i is the object shown in tab i, so every insertion or
	 * removal here must be matched by the same change to the tabs.
	 */
	private final ArrayList<OmeaObjectId> openObjects = new ArrayList<OmeaObjectId>();
	/**
	 * Horizontal and vertical scroll-bar values per object, saved by openTab for the object it
	 * leaves and applied later to the object it selects.
	 */
	private final Map<OmeaObjectId, Point> scrollLocations = new HashMap<OmeaObjectId, Point>();
	/**
	 * Model of the "code" attribute used as tab text; this component listens to it so changed
	 * objects get retitled.
	 */
	private final ObjectFunctionModel<OmeaObjectId, Object> title;
	/**
	 * Object whose tab openTab selected last, used as the key for saving the shared editor's
	 * scroll position before the next switch.
	 */
	private OmeaObjectId lastSelected;
	private final Selector selector;
	private final ObjectContentEditor.TextEditor editor;
	private final ObjectEditContext context;
	/**
	 * Index of the tab under the popup trigger, set in mouseReleased and read later in
	 * actionPerformed when a menu item fires.
	 */
	private int tabToBeClosed;
	/**
	 * Built on the first popup trigger and reused afterwards.
	 */
	private JPopupMenu closeMenu;
	
	public ObjectTabbedEditor(PalioEnvironment environment, Selector selector, ObjectContentEditor.TextEditor editor, ObjectEditContext context)
	{
		this.selector = selector;
		this.editor = editor;
		this.context = context;
		this.title = environment.objects.attribute("code");

		// Registers this as listener for title changes, mouse clicks, tab selection and the edit
		// context's modification state.
		title.addObjectChangesListener(this);
		addMouseListener(this);
		addChangeListener(this);
		context.addModificationStateListener(this);
		
		// The target methods are named by string, so renaming goLeft, goRight, goUp, goDown or
		// closeActiveTab must be mirrored in these strings.
		Action goLeft = new GenericAction(
			"Przejd\u017a do zak\u0142adki po lewej",
			new Property(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_MASK)),
			new torn.dynamic.MethodInvocation(this, "goLeft")
		);

		Action goRight = new GenericAction(
			"Przejd\u017a do zak\u0142adki po prawej",
			new Property(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_MASK)),
			new torn.dynamic.MethodInvocation(this, "goRight")
		);
		
		Action goUp = new GenericAction(
			"Przejd\u017a do zak\u0142adki wy\u017cej",
			new Property(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_MASK)),
			new torn.dynamic.MethodInvocation(this, "goUp")
		);
		
		Action goDown = new GenericAction(
			"Przejd\u017a do zak\u0142adki ni\u017cej",
			new Property(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_MASK)),
			new torn.dynamic.MethodInvocation(this, "goDown")
		);
		
		Action closeTab = new GenericAction(
			"Zamknij aktywn\u0105 zak\u0142adk\u0119",
			new Property(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK)),
			new torn.dynamic.MethodInvocation(this, "closeActiveTab")
		);
		
		
		Utils.registerActionKeyBinding(this, "goLeft", goLeft);
		Utils.registerActionKeyBinding(this, "goRight", goRight);
		Utils.registerActionKeyBinding(this, "goUp", goUp);
		Utils.registerActionKeyBinding(this, "goDown", goDown);
		Utils.registerActionKeyBinding(this, "closeTab", closeTab);
		
		// Toggling the short-code display setting retitles all open tabs.
		ObjectTabsConfiguration.addDisplayShortCodeListener(new ConfigurationListener()
			{
				public void childAdded(Configuration.Element parent, Configuration.Element child) {}
				public void childRemoved(Configuration.Element parent, Configuration.Element child) {}
				public void contentChanged(Configuration.Element source)
				{
					allObjectsChanged();
				}
			});
	}
	
	
	public void goLeft()
	{
		int index = getSelectedIndex();
		// No selection gives -1 and the first tab gives 0; both stop here.
		if (index <= 0) return;
		setSelectedIndex(index - 1);
		selectBySelector();
	}
	
	public void goRight()
	{
		int index = getSelectedIndex();
		if (index == -1) return;
		// Stops when nothing is selected or the last tab is already selected.
		if (index >= getTabCount() - 1) return;

		setSelectedIndex(index + 1);
		selectBySelector();
	}
	
	public void goUp()
{
		int index = getSelectedIndex();
		if (index == -1) return;
		
		// Probes 4 pixels above the tab at its centre, then its left and right edges, because tabs
		// in wrapped rows need not line up; e.g. bounds x=100, width=80, y=30 probe (140,26),
		// (100,26) and (180,26).
		Rectangle bounds = getBoundsAt(index);
		
		index = indexAtLocation(bounds.x + (bounds.width / 2), bounds.y - 4);
		if (index == -1) index = indexAtLocation(bounds.x, bounds.y - 4);
		if (index == -1) index = indexAtLocation(bounds.x + bounds.width, bounds.y - 4);
		if (index == -1) return;
		
		setSelectedIndex(index);
		selectBySelector();
	}
	
	public void goDown()
	{
		int index = getSelectedIndex();
		if (index == -1) return;
		
		Rectangle bounds = getBoundsAt(index);
		
		// Same probing as goUp but 4 pixels below the bottom edge; with y=30 and height=20 the
		// probes lie at y=54.
		index = indexAtLocation(bounds.x + (bounds.width / 2), bounds.y + bounds.height + 4);
		if (index == -1) index = indexAtLocation(bounds.x, bounds.y + bounds.height + 4);
		if (index == -1) index = indexAtLocation(bounds.x + bounds.width, bounds.y + bounds.height + 4);
		if (index == -1) return;
		
		setSelectedIndex(index);
		selectBySelector();
	}
	
	private void selectBySelector()
	{
		int index = getSelectedIndex();
		if (index != -1)
			try 
			{
				selector.setSelectedItem(openObjects.get(index));
			} 
			catch (VetoException e) 
			{
				// the tab of the selector's item comes back
				int selected = openObjects.indexOf(selector.getSelectedItem());
				// If the selector's item has no tab, indexOf gives -1 and the current tab stays
				// selected.
				if (selected != -1) setSelectedIndex(selected);
			}
	}

	public void stateChanged(ChangeEvent e)
	{
		// Runs on each selection change, including those made by setSelectedIndex in the
		// navigation methods and openTab.
		selectBySelector();
		
		int s = openObjects.size();
		// Recolours all tabs: objects the context reports as modified in blue, the rest in the
		// pane's own foreground.
		for (int i = 0; i < s; i++)
			setForegroundAt(i, context.isItemModified(openObjects.get(i)) ? Color.BLUE : getForeground());
	}
	
	
	public void dropTab(OmeaObjectId id)
	{
		int index = openObjects.indexOf(id);
		// Objects without a tab are ignored.
		if (index == -1) return;
		
		openObjects.remove(index);
		scrollLocations.remove(id);
		removeTabAt(index);
		// Lets the selector follow the tab Swing selects after the removal.
		selectBySelector();
	}
	
	
	private void updateTitle(int index, OmeaObjectId object)
	{
		String code;
		try
		{
			code = (String)title.getResult(object);
			// A null code shows as empty text; if the model has no result yet the title is left
			// unchanged.
			if (code == null) code = ""; 
			if (ObjectTabsConfiguration.isDisplayShortCode())
				code = PalioUtils.getName(code);
			setTitleAt(index, code);
		}
		catch (ResultUnavailableException e) {}
	}
	
	
	public void allObjectsChanged()
	{
		int s = openObjects.size();
		for (int i = 0; i < s; i++)
			updateTitle(i, openObjects.get(i));
	}
	
	public void objectChanged(OmeaObjectId object)
	{
		int index = openObjects.indexOf(object);
		// Objects without a tab are ignored.
		if (index != -1)
			updateTitle(index, object);
	}

	public void mouseClicked(MouseEvent e) {}
	public void mousePressed(MouseEvent e) 
	{
		// Popup triggers arrive on press on some platforms and on release on others, so both go
		// through the same handling.
		mouseReleased(e);
	}
	
	public void mouseReleased(MouseEvent e)
	{
		if (!e.isPopupTrigger()) return;
		
		tabToBeClosed = indexAtLocation(e.getX(), e.getY());
		// A click outside any tab shows no menu.
		if (tabToBeClosed == -1) return;

		if (closeMenu == null)
		{
			closeMenu = new JPopupMenu();
			JMenuItem closeTabItem = new JMenuItem(Language.getText("object-tabs.close-tab"));
			closeTabItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK));
			closeTabItem.addActionListener(this);
			// actionPerformed dispatches on this "command" property, not on the localized item
			// text.
			closeTabItem.putClientProperty("command", "object-tabs.close-tab");
			
			JMenuItem closeAllButThisItem = new JMenuItem(Language.getText("object-tabs.close-all-but-this"));
			closeAllButThisItem.addActionListener(this);
			closeAllButThisItem.putClientProperty("command", "object-tabs.close-all-but-this");
			
			JMenuItem closeAllTabsItem = new JMenuItem(Language.getText("object-tabs.close-all-tabs"));
			closeAllTabsItem.addActionListener(this);
			closeAllTabsItem.putClientProperty("command", "object-tabs.close-all-tabs");
			
			closeMenu.add(closeTabItem);
			closeMenu.add(closeAllButThisItem);
			closeMenu.add(closeAllTabsItem);
		}
		
		closeMenu.show(this, e.getX(), e.getY());
	}
	

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void actionPerformed(ActionEvent e)
	{
		String source = (String)((JComponent)e.getSource()).getClientProperty("command");
		// Components without a "command" property are ignored.
		if (source == null) return;
		
		if (source.equals("object-tabs.close-all-tabs"))
		{
			// Clears the list, the scroll positions and the tabs together to keep them aligned.
			openObjects.clear();
			scrollLocations.clear();
			removeAll();
			return;
		}
		
		if (source.equals("object-tabs.close-all-but-this"))
		{
			// Keeps the object under the popup, clears everything, then reopens only that object,
			// so it gets a fresh tab at index 0 holding the editor pane.
			OmeaObjectId openObject = openObjects.get(tabToBeClosed);
			if (openObject == null) return;

			openObjects.clear();
			scrollLocations.clear();
			removeAll();
			
			openTab(openObject);
			
			return;
		}
		
		if (source.equals("object-tabs.close-tab"))
		{
			dropTab(openObjects.get(tabToBeClosed));
			return;
		}
		
	}

	public void closeActiveTab()
	{
		int index = getSelectedIndex();
		// Target of the Ctrl+F4 binding; does nothing without a selected tab.
		if (index != -1)
			dropTab(openObjects.get(index));		
	}
	
	
	public void openTab(OmeaObjectId item)
	{
		int index = openObjects.indexOf(item);

		if (index == -1)
		{
			// New tabs are appended, so the new index is the list size before the add.
			index = openObjects.size();
			openObjects.add(item);
			
			String title;
			try
			{
				title = (String)this.title.getResult(item);
				if (ObjectTabsConfiguration.isDisplayShortCode())
					title = PalioUtils.getName(title);
			}
			catch (ResultUnavailableException e)
			{
				// Falls back to the id's key when no code is available; this cast requires ids to
				// be SimplePool.Id.
				title = ((SimplePool.Id)item).getKey().toString();
			}
			
			addTab(title, ResourceManager.getIcon("cool/objects.gif"), new JPanel(new BorderLayout()));
		}
		
		if (lastSelected != null)
		{
			// The text component's grandparent is taken as its JScrollPane, since a scrolled
			// component sits in a viewport inside it; if the layout differs, any saved position
			// for the object is discarded.
			Component c = editor.getTextComponent();
			if (c != null) c = c.getParent();
			if (c != null) c = c.getParent();
			if (c instanceof JScrollPane)
			{
				JScrollPane s = (JScrollPane)c;
				scrollLocations.put(lastSelected, new Point(s.getHorizontalScrollBar().getValue(), s.getVerticalScrollBar().getValue()));
			}
			else
				scrollLocations.remove(lastSelected);
		}
	
		((JPanel)getComponentAt(index)).add(editor.getPane(), BorderLayout.CENTER);
		// The pane was just added to this tab's panel; a Swing component has a single parent, so
		// this also takes it out of the previous tab. Selecting fires stateChanged, which syncs
		// the selector.
		setSelectedIndex(index);

		lastSelected = item;
		
		// Deferred so the scroll bars are set after pending layout of the moved pane; lastSelected
		// is read when this runs, so a later openTab before then restores that later object's
		// position.
		SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					if (lastSelected != null)
					{
						Point p = scrollLocations.get(lastSelected);
						if (p != null)
						{
							Component c = editor.getTextComponent();
							if (c != null) c = c.getParent();
							if (c != null) c = c.getParent();
							if (c instanceof JScrollPane)
							{
								JScrollPane s = (JScrollPane)c;
								s.getHorizontalScrollBar().setValue(p.x);
								s.getVerticalScrollBar().setValue(p.y);
							}
						}
					}
				}
			});
	}


}
