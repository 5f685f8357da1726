/*
 * Builds a settings window with two tabs. The first is a tree over the global preferences, where a
 * factory picks an editor for each node and node labels are translated through language keys. The
 * second holds the common preferences, extended with a timeouts editor and an object-tabs
 * configuration editor. The factory matches nodes by comparing metadata objects for identity
 * against known paths. The frame hides itself when the tree editor reports an "ok" action.
 */
package solvitix.modules;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import solvitix.customize.EditorBehaviorPreferencesEditor;
import solvitix.customize.FacilitiesPreferencesEditor;
import solvitix.customize.FeaturesPreferencesEditor;
import solvitix.customize.MiscPreferencesEditor;
import solvitix.customize.SearchPreferencesEditor;
import solvitix.customize.TextPreferencesEditor;
import solvitix.prefs.ObjectTabsConfiguration;
import solvitix.prefs.TimeoutsManager;
import solvitix.util.Language;

import palio.application.config.CommonPreferences;

import torn.dynamic.MethodInvocation2;
import torn.gui.DataModels;
import torn.gui.GUIUtils;
import torn.gui.form.FlowFormLayout;
import torn.gui.form.Form;
import torn.gui.form.StandardForm;
import torn.omea.gui.models.trees.ObjectTreeModel;
import torn.omea.utils.JavaUtils;
import torn.prefs.NodeDescription;
import torn.prefs.Preferences;
import torn.prefs.gui.FormPreferencesNodeEditor;
import torn.prefs.gui.PreferencesNodeEditor;
import torn.prefs.gui.PreferencesNodeEditorFactory;
import torn.prefs.gui.TreeBasedPreferencesEditor;
import torn.util.CollectionUtils;

/**
 * Settings of the application are edited here.
 */

public class PreferencesEditor extends JFrame
{
    
    public PreferencesEditor()
    {
        super (Language.getText ("prefs.module-title"));      
        // The content pane is set before sizing and validation so layout is computed against the
        // real components; because the frame is shown here, constructing one opens the window at
        // once.
        setContentPane (createContentPane());
        setSize (900, 600);
        validate();
        GUIUtils.centerOnScreen (this);
        setVisible (true);
    }
    
    
    public Container createContentPane()
    {
        // Chooses an editor for a preferences node; each path can pair with a shared form editor,
        // a built form or a dedicated editor class.
        final PreferencesNodeEditorFactory nodeEditorFactory = new PreferencesNodeEditorFactory() {
            
            // Captured once when the factory is created, so every createEditor call looks paths up
            // in the same global instance.
            final Preferences root = Preferences.getGlobalInstance();
            
            public PreferencesNodeEditor createEditor (NodeDescription node)
            {                           
                // Matching uses reference equality (==), not equals, so a node gets its editor
                // only when the tree passes the very metadata object that node(path).getMetaData()
                // returns for that path.
                if (node == root.node ("/gui/general").getMetaData())
                {
                    return new FormPreferencesNodeEditor(node, createGeneralGUIPreferencesForm());
                }
                else if (node == root.node ("/gui/editor/text-appeareance").getMetaData())
                {
                    return new TextPreferencesEditor(false);
                }
                else if (node == root.node("/gui/editor/misc").getMetaData())
                {
                    return new MiscPreferencesEditor(); 
                }
                else if (root.node("/gui/editor/search").getMetaData() == node)
                {
                    return new SearchPreferencesEditor(); 
                }
                else if (root.node("/gui/editor/features").getMetaData() == node)
                {
                    return new FeaturesPreferencesEditor();
                }   
                else if (root.node("/gui/facilities").getMetaData() == node)
                {    
                    return new FacilitiesPreferencesEditor();
                }
                else if (root.node("/export-import").getMetaData() == node)
                {
                    return new FormPreferencesNodeEditor(node, createExportImportPreferencesForm());
                }
                else if (root.node("/gui/editor/behavior").getMetaData() == node)
                {
                    return new EditorBehaviorPreferencesEditor();
                }
                else if (root.node ("/javadoc").getMetaData() == node)
                {
                    return new FormPreferencesNodeEditor (node, createJavadocPreferencesForm());
                }
                else
                {
                    // Any node whose metadata matches none of the nine paths, including parents of
                    // the listed ones, gets null.
                    return null; // no editor for specified node
                }
            }
        };
        
        // Declared as a local class so its constructor can reach the final nodeEditorFactory
        // variable above.
        class MyPreferencesEditor extends TreeBasedPreferencesEditor
        {
            
            public MyPreferencesEditor()
            {
                super (Preferences.getGlobalInstance(), nodeEditorFactory);
                // The existing renderer is kept and wrapped, so the new one only rewrites label
                // text; the cast below requires it to return a JLabel, or a ClassCastException
                // follows.
                final TreeCellRenderer renderer = tree.getCellRenderer();
                tree.setCellRenderer (new TreeCellRenderer() {                
                    public Component getTreeCellRendererComponent (JTree tree, Object value,
                           boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
                    {
                        JLabel label = (JLabel) renderer.getTreeCellRendererComponent (tree, value,
                            selected, expanded, leaf, row, hasFocus);
                        String text = label.getText();
                        // Empty text and the "<root>" label are left unchanged; any other text
                        // becomes a key, e.g. "general" is looked up as "prefs.general.title".
                        if ( !(JavaUtils.isEmpty (text) || "<root>".equals (text)) )
                        {
                            label.setText (Language.getText ("prefs." + text +".title"));
                        }
                        return label;
                    }
                });
            }
        }    
        
        final TreeBasedPreferencesEditor editor = new MyPreferencesEditor();
        editor.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent e)
            {
                // Only the "ok" command closes the window, and only by hiding it; any other action
                // command leaves the frame as it is.
                if ("ok".equals (e.getActionCommand()))
                {
                    PreferencesEditor.this.setVisible (false);
                }
            }
        });
        
        final JTabbedPane pane = new JTabbedPane();
        pane.add (Language.getText ("prefs.solvitix-prefs"), editor);
        
        // The two extra editors are added as children of the model root, timeouts first, before
        // the pane is created from the model.
        final CommonPreferences prefs = new CommonPreferences();
        prefs.getModel().addChild (ObjectTreeModel.ROOT, TimeoutsManager.getInstance().createConfigurationEditor());
        prefs.getModel().addChild (ObjectTreeModel.ROOT, ObjectTabsConfiguration.createConfigurationEditor());
        pane.add (Language.getText ("prefs.common-prefs"), prefs.createPane());
        
        return pane;
    }
    
    
    private Form createGeneralGUIPreferencesForm()
    {
        final StandardForm form = new StandardForm();
        // Calls getName reflectively on each installed LookAndFeelInfo, so the choice lists
        // display names; the chosen name is stored under the "look-and-feel" key.
        final Object[] availableLookAndFellNames = CollectionUtils.
            mapArray (UIManager.getInstalledLookAndFeels(),
              new MethodInvocation2 (UIManager.LookAndFeelInfo.class, "getName"));
        // This label is a fixed English string, unlike the other fields, which read their labels
        // through Language.
        form.addChoiceField ("look-and-feel", "Look & feel",
            DataModels.createComboBoxModel(availableLookAndFellNames));
        return form;        
    }
    
    
    private Form createExportImportPreferencesForm()
    {
        final StandardForm form = new StandardForm (new FlowFormLayout());
        // The encoding is limited to these five charset names; the field stores the chosen string
        // under "encoding".
        form.addChoiceField ("encoding", Language.getText ("prefs.export-import.encoding"), DataModels.createComboBoxModel (
            new Object[] {"UTF-8", 
                          "ASCII", 
                          "windows-1250", 
                          "ISO-8859-1", 
                          "ISO-8859-2"}));
        return form;
    }
    
    
    private Form createJavadocPreferencesForm()
    {
        final StandardForm form = new StandardForm (new FlowFormLayout());
        form.addStringField ("javadoc-base", Language.getText ("prefs.javadoc.path"));
        form.setControlWidthPreferences ("javadoc-base", 100, 250, 400);
        return form;
    }
    
}
