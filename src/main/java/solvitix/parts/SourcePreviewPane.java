/*
 * Builds a read-only panel that previews text with SQL syntax highlighting, under a toolbar with
 * search actions and a selector over SQL keyword styles. The constructor creates one style context
 * from the global syntax preferences and gives it to both the SyntaxDocument and the keyword
 * selector, so both work on the same Style objects. Anything registered while the styles are built
 * is collected in disposables and released only when dispose is called, so the owner must call it
 * when the pane is discarded.
 */
package solvitix.parts;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;

import solvitix.editor.features.ContextSensitiveTextConversionFeature;
import solvitix.editor.features.SearchFeature;
import solvitix.editor.features.SyntaxHighlightingFeature;

import palio.application.gui.Borders;
import palio.application.gui.Swing;

import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.SyntaxEditorKit;
import torn.prefs.Preferences;
import torn.util.Disposable;
import torn.util.Disposables;

public class SourcePreviewPane extends JPanel implements Disposable {

    /**
     * Collects what createStyleContext registers, so that dispose can release all of it in one
     * call.
     */
    private final Disposables disposables = new Disposables();
    private final JEditorPane textPane = new JEditorPane();
    
    public SourcePreviewPane() {
        super(new BorderLayout());

        textPane.setEditable(false);
        textPane.setBorder(Borders.empty2Pixels);

        // The Style array for the toolbar looks its styles up in this same context, so the context
        // must exist before the toolbar is built.
        final StyleContext styleContext = SyntaxHighlightingFeature.createStyleContext(
            Preferences.getGlobalInstance().node("/gui/editor/text-appeareance/syntax"),
            null, disposables    
        );
        // setEditorKit installs the kit's own default document; the setDocument call after it
        // replaces that document with one that uses the shared style context and the SQL
        // tokenizer.
        textPane.setEditorKit( new SyntaxEditorKit() );
        textPane.setDocument( new SyntaxDocument(
            styleContext, SyntaxHighlightingFeature.getTokenizer("sqlLanguage") 
        ) );

        // The search actions act on textPane and are placed on the toolbar as plain actions.
        SearchFeature searchFeature = new SearchFeature(textPane);

        // top toolbar: search actions and the SQL keyword category selector
        JToolBar toolBar = Swing.toolBar(
            false,
            new Object[] {
            searchFeature.findTextAction,
            searchFeature.goToLineAction,
            "-",            
            ContextSensitiveTextConversionFeature.createComboBoxPane(
                "Wy\u015bwietlaj s\u0142owa kluczowe",
                new Style[] {
                    // common keywords
                    styleContext.getStyle("SqlCommonKeyword"),
                    // data types
                    styleContext.getStyle("SqlDataTypes"),
                    // system functions
                    styleContext.getStyle("SqlSystemFunctions"),
                    // operators words 
                    styleContext.getStyle("SqlOperatorsWords"),
                    // other
                    styleContext.getStyle("SqlOtherWords"),
                    // operators
                    styleContext.getStyle("SqlOperators"),
                })
            });
        this.add(toolBar,BorderLayout.NORTH);
        this.add(new JScrollPane(textPane), BorderLayout.CENTER);
    }

    public void setText(String text) {
        textPane.setText(text);
        // Moves the caret to offset 0 so that the view shows the start of the new text instead of
        // keeping an earlier caret position.
        textPane.setCaretPosition(0);
    }

    public void dispose() {
    	disposables.disposeAll();
    }

}
