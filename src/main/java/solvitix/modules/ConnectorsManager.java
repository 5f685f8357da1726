/*
 * Provides a module with SQL consoles against server connectors. A ConnectorSet downloads the
 * name-to-class map of connectors on a background thread into a set model shared with the toolbar
 * button. The button's action opens a popup list of these connectors, which is built once the
 * model is ready. Picking one adds a tab holding a console. Each console has a syntax-highlighted
 * SQL editor, a result table and a status label. Executing a query runs it in a monitored
 * background process and fills the table on the Swing event thread.
 */
package solvitix.modules;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyleContext;

import solvitix.editor.features.SyntaxHighlightingFeature;
import solvitix.main.Module;
import solvitix.project.Session;
import solvitix.util.DefaultActionLocale;
import solvitix.util.Language;

import palio.application.gui.Borders;
import palio.application.gui.CommonList;
import palio.application.gui.CommonTable;
import palio.application.gui.ObjectTransferBorder;
import palio.application.gui.Swing;
import palio.application.util.ActionBuilder;
import palio.application.util.Messages;
import palio.application.util.MonitoredBackgroundProcess;
import palio.connectors.SQLQueryResult;

import torn.dynamic.MethodInvocation;
import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.Tokenizer;
import torn.gui.ExtendedAction;
import torn.gui.GUIUtils;
import torn.gui.PopupList;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.framework.models.OmeaModels;
import torn.omea.gui.Comparators;
import torn.omea.gui.functions.BeanFunction;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.models.sets.StaticSetModel;
import torn.omea.gui.swing.SwingModels;
import torn.omea.net.NotificationConsumer;
import torn.omea.utils.BackgroundProcess;
import torn.omea.utils.TraceableThread;
import torn.prefs.Preferences;
import torn.util.Property;
import torn.util.ResourceManager;

public class ConnectorsManager extends Module {
    
    /**
     * Filled by the ConnectorSet download thread; the button border and the popup list both read
     * it.
     */
    private final ObjectSetModel<ConnectorInfo> connectorSet;
    private final JComponent newPaneButton;
    private final JTabbedPane panes;
    
	public ConnectorsManager(Session session) {
		super(session,"CONNECTORS_MANAGER",Language.getText("connectors.module-title"));
		// The action calls showPopup by name through a method invocation, so renaming that method
		// breaks the button.
		Action newPaneAction = ActionBuilder.action_create(null,new MethodInvocation(this,"showPopup"),new DefaultActionLocale("connectors"));
        connectorSet = new ConnectorSet().getConnectors();
        newPaneButton = new ObjectTransferBorder(GUIUtils.createToolBarButton(newPaneAction),connectorSet);
        panes = new JTabbedPane();
	}
	
    /**
     * Creates highest pane for the module
     */
	public Container createContentPane() {
        return Swing.borderVertical(8,Swing.borderHorizontal(8,newPaneButton,null,null),panes,null);
	}
    
    public void requestFocus() {}
	
	public void showItem(Object item) {}
    
    /**
     * Stays null until the first showPopup has built the list, which is how showPopup tells its
     * first call from later ones.
     */
    private PopupList popup = null;
	public void hidePopup() {
	    if (popup!=null) popup.hide();
	}
    public void showPopup() {
        // The popup is placed directly below the button, using screen coordinates.
        Point buttonPosition = newPaneButton.getLocationOnScreen();
        Point popupLocation = new Point(buttonPosition.x,buttonPosition.y+newPaneButton.getHeight());
	    if (popup==null) {
		    // On the first call the list is built once the connector model is ready, and then
		    // showPopup runs again to show it.
		    OmeaModels.invokeWhenReady(connectorSet,new Runnable() {
			    public void run() {
			        BeanFunction<ConnectorInfo,String> getName = new BeanFunction<ConnectorInfo,String>(ConnectorInfo.class,"getName");
                    BeanFunction<ConnectorInfo,String> getClassName = new BeanFunction<ConnectorInfo,String>(ConnectorInfo.class,"getClassName");
	                
			        DefaultContentModel<ConnectorInfo> content = new DefaultContentModel<ConnectorInfo>(Spaces.javaClass(ConnectorInfo.class));
			        content.add("title",getName);
			        content.add("info",getClassName);
				    
			        ListCellRenderer renderer = SwingModels.createListRenderer(new ObjectContentModel[] {content});
			        // Entries are sorted by connector name, ascending.
			        ObjectListModel<ConnectorInfo> list = new SetBasedListModel<ConnectorInfo>(connectorSet,getName,Comparators.default_ascending);
			        connectorList = new CommonList(SwingModels.createList(list,null));
				    connectorList.setCellRenderer(renderer);
				    connectorList.addMouseListener(new MouseAdapter() {
					    public void mouseReleased(MouseEvent event) {
					        Object selected = connectorList.getSelectedValue();
					        // The contains check keeps a release outside the list, such as the end
					        // of a drag, from opening a tab.
					        if (selected instanceof ConnectorInfo && connectorList.contains(event.getPoint())) {
					            newTab(((ConnectorInfo)selected).getName());
							    hidePopup();
					        }
					    }
					});
                    connectorList.addKeyListener(new KeyAdapter() {
                        public void keyPressed(KeyEvent event) {
                            int keyCode = event.getKeyCode();
                            // Space and Enter act like a mouse release on the selected connector.
                            if (keyCode==KeyEvent.VK_SPACE || keyCode==KeyEvent.VK_ENTER) {
                                Object selected = connectorList.getSelectedValue();
                                if (selected instanceof ConnectorInfo) {
                                    newTab(((ConnectorInfo)selected).getName());
                                    hidePopup();
                                }
                            }
                        }
                    });
				    popup = new PopupList(newPaneButton,connectorList);
				    // Now that popup is set, this call takes the other branch and shows the list
				    // at a newly computed location.
				    showPopup();
			    }
			},null);
	    } else {
	        // With no connectors loaded, nothing is shown.
	        if (connectorSet.getObjectCount()>0) popup.show(popupLocation);
	    }
    }
    
    /**
     * The tab is titled with the connector name. Picking the same connector again adds another
     * independent console.
     */
    private void newTab(String connector) {
        panes.addTab(connector,createConsole(connector));
    }
    
    /**
     * Assigned inside the popup-building runnable and read by its mouse and key listeners.
     */
    private JList connectorList;
    /**
     * Pairs a connector name with its class name, as taken from one entry of the session's
     * connector map.
     */
    public class ConnectorInfo {
        private String name, className;
        public String getName() {return name;}
        public String getClassName() {return className;}
        public ConnectorInfo(String name, String className) {
            this.name=name;
            this.className=className;
        }
    }
    
	/**
	 * Registers for "palio.connectors" notifications and starts the first download right away in
	 * its constructor.
	 */
	private class ConnectorSet implements NotificationConsumer {
        
	    private final StaticSetModel<ConnectorInfo> connectors;
	    private Thread downloader = null;
	    
	    public StaticSetModel<ConnectorInfo> getConnectors() {return connectors;}
	    
		public ConnectorSet() {
		    connectors = new StaticSetModel<ConnectorInfo>(Spaces.javaClass(ConnectorInfo.class));
		    session.registerConsumer("palio.connectors",this);
		    subscriptionStarted();
		}
		
		/**
		 * The lock and the null check allow only one download at a time; a call made while a
		 * download runs does nothing.
		 */
		public void subscriptionStarted() {
	        synchronized (this) {
	            if (downloader!=null) return;
	            downloader = new TraceableThread() {
	                public void run() {
	                    connectors.transferStarted();
	                    try {
	                        Map<String,String> result = session.getConnectors();
	                        // The old content is cleared only after getConnectors returns, so a
	                        // failed fetch leaves the previous list in place.
	                        connectors.setEmptyContent();
	                        for(Map.Entry<String,String> entry : result.entrySet()) connectors.addObject(new ConnectorInfo(entry.getKey(),entry.getValue()));
	                        connectors.transferCompleted();
	                    } catch (OmeaException e) {
	                        // The error is handed to the model and the transfer is marked failed,
	                        // so waiting clients see a finished transfer.
	                        connectors.transferError(e);
	                        connectors.transferFailed();
	                    }
	                    // Clearing the thread reference under the same lock lets a later
	                    // subscriptionStarted start a fresh download.
	                    synchronized (ConnectorSet.this) {downloader=null;}
	                }
	            };
	            downloader.start();
	        }
	    }
	    
		public void subscriptionStoped() {
		}
		
		public void consumeNotification(Object message) {
		    
		}
	}

    /**
     * Preference nodes shared by every console, read when the shared style context is built.
     */
    private static final Preferences syntaxPreferences = Preferences.getGlobalInstance().node("/gui/editor/text-appeareance/syntax");
    private static final Preferences textPreferences = Preferences.getGlobalInstance().node("/gui/editor/text-appeareance");
    
    /**
     * The style context and tokenizer are created on first use and then shared by all consoles of
     * this module.
     */
    private StyleContext styleContext;
    private Tokenizer sqlTokenizer;
    
    private Component createConsole(final String connector) {
        // The style context is registered with the module's disposables.
        if (styleContext==null) styleContext = SyntaxHighlightingFeature.createStyleContext(syntaxPreferences,textPreferences,disposables);
        if (sqlTokenizer==null) sqlTokenizer = SyntaxHighlightingFeature.getTokenizer("sqlLanguage");
        
        final Document doc = new SyntaxDocument(styleContext,sqlTokenizer);
        
        final JEditorPane editor = new JEditorPane();
        editor.setEditorKit(SyntaxHighlightingFeature.createEditorKit());
        editor.setDocument(doc);
        
        final JTable table = new CommonTable(null,true);
        final JLabel status = new JLabel();
        
        final Action action_executeQuery = new ExtendedAction(
            Language.getText("connectors.execute-query"),
            new Property("AcceleratorKey",KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,InputEvent.CTRL_MASK)),
            new Property(Action.SHORT_DESCRIPTION,Language.getText("connectors.execute-query-description")),
            new Property(Action.SMALL_ICON,ResourceManager.getIcon("small/search-in-database.gif"))
            ) {
            // Each console gets its own action, so this field tracks only that console's query.
            private BackgroundProcess executeQuery = null; // the query of this console

            public void actionPerformed(ActionEvent e) {
                // Starting a query cancels the one still running in this console. Once its call
                // returns, the cancelled process sees isCanceled and skips updating the table.
                if (executeQuery!=null) executeQuery.cancel();
                executeQuery=null;
                final String query;
                // If the document text cannot be read, the action does nothing.
                try {query=doc.getText(0,doc.getLength());} catch (BadLocationException e1) {return;}
                
                executeQuery = new MonitoredBackgroundProcess("SQL query execution",false,panes,Language.getText("connectors.execute-query-progress")) {
                    public void performProcess() throws BackgroundProcess.CanceledException {
                        try {
                            final SQLQueryResult result = session.executeSQLquery(connector,query,1L,100);
                            if (isCanceled()) throw new BackgroundProcess.CanceledException();
                            
                            // The label and table model are replaced on the event thread, since
                            // this code runs on a background thread.
                            SwingUtilities.invokeLater(() -> {
                                // The status shows how many rows were received next to the
                                // result's total count.
                                status.setText(Language.getText("connectors.rows-read",String.valueOf(result.data.size()),String.valueOf(result.allCount)));
                                table.setModel(new AbstractTableModel() {
                                    public int getRowCount() {return result.data.size();}
                                    public int getColumnCount() {return result.columnNames.length;}
                                    public Object getValueAt(int rowIndex, int columnIndex) {return result.data.get(rowIndex)[columnIndex];}
                                    public String getColumnName(int column) {return result.columnNames[column];}
                                    public Class<?> getColumnClass(int columnIndex) {
                                        // The column class is loaded from the type name the result
                                        // reports; an unknown name falls back to Object.
                                        try {return Class.forName(result.columnTypes[columnIndex]);} catch (ClassNotFoundException e) {e.printStackTrace(); return Object.class;}
                                    }
                                });
                            });
                        } catch (OmeaException e) {
                            // A failure that comes after cancellation is treated as a
                            // cancellation, and no error message is shown.
                            if (isCanceled()) throw new BackgroundProcess.CanceledException();
                            Messages.showErrorMessage(Language.getText("connectors.execute-query-failed"),e);
                        }

                    }
                };
                executeQuery.start();
            }
        };
        
        Object[] actions = {action_executeQuery};
        // Stacks the toolbar, a vertical split of editor above table, and the status label, inside
        // an 8-pixel empty border.
        return Swing.border(
            Swing.borderVertical(8,Swing.toolBar(false,actions),Swing.splitVertical(Swing.scrollable(editor,600,400),Swing.scrollable(table,600,600)),status),
            Borders.empty8Pixels
            );
    }
}
