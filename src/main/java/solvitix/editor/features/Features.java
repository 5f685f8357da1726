package solvitix.editor.features;

import javax.swing.ActionMap;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;

import solvitix.project.Session;
import solvitix.util.DescriptionResolver;
import solvitix.util.Language;

import palio.application.util.MenuCapable;

import torn.editor.gutter.Gutter;
import torn.prefs.Preferences;
import torn.util.Disposables;

/**
 * {@code Features} class is responsible for installation of all UI features into <code>JTextComponent</code>.
 */
public class Features {

    private static final Preferences textPreferences = Preferences.getGlobalInstance().
            node("/gui/editor/text-appeareance"); // no I18N
    private static final Preferences miscPreferences = Preferences.getGlobalInstance().
            node("/gui/editor/misc"); // no I18N
    private static final Preferences featuresPreferences = Preferences.getGlobalInstance().
            node("/gui/editor/features"); // no I18N
    private static final Preferences searchPreferences = Preferences.getGlobalInstance().
            node("/gui/editor/search"); // no I18N
    private static final Preferences behaviorPreferences = Preferences.getGlobalInstance().
            node("/gui/editor/behavior"); // no I18N

    /**
     * Static helper method to install all features into <code>JTextComponent</code>.
     *
     * @param context session context.
     * @param textComponent a text component to install the features in.
     * @param styleContext style context for default style information.
     * @param gutter external gutter (Torn component).
     * @param describeMethodHandler describe module/method handler for smart tooltip feature.
     * @param disposables an instance of <tt>Disposables</tt> component.
     */
    public static void installAllFeatures(Session context, JTextComponent textComponent,
                                          final StyleContext styleContext, Gutter gutter,
                                          DescriptionResolver describeMethodHandler,
                                          Disposables disposables) {
        // set proper editor kit
        if (textComponent instanceof JEditorPane) {
            ((JEditorPane) textComponent).setEditorKit(SyntaxHighlightingFeature.createEditorKit());
        }

        // indentation
        IndentationFeature.install(textComponent, miscPreferences, disposables);

        // ctrl-space
        CodeCompletionFeature.installCodeCompletion(textComponent, context);

        // automatic replacements
        AutoTextFeature.install(textComponent, featuresPreferences, disposables);

        // tabulator management
        TabulatorFeature.install(textComponent, styleContext.getStyle("Default"),
                miscPreferences, disposables);

        // multiple content support
        MultipleContentSupportFeature.install(textComponent);

        // highlight line under cursor
        HighlightLineAtCursorFeature.install(textComponent, miscPreferences, disposables);

        // install listeners for selection/color preferences
        EditorPropertiesHandler.installSelectionPreferencesHandler(textComponent, miscPreferences, disposables);
        EditorPropertiesHandler.installColorPreferencesHandler(textComponent, textPreferences, disposables);

        // line numbering
        LineNumberingFeature lineNumbering = new LineNumberingFeature(textComponent, gutter, miscPreferences, disposables);
        textComponent.putClientProperty("line-numbering-menu", lineNumbering); // XXX hack

        // block collapsing
        TextBlockCollapsingFeature.install(textComponent, featuresPreferences, gutter, context.isJPalio(), disposables);

        // automarkers
        MarkerFeature.install(textComponent, featuresPreferences, gutter, context.isJPalio(), disposables);

        // line wrap
        LineWrapFeature lineWrap = new LineWrapFeature(textComponent, miscPreferences, false, disposables);
        textComponent.putClientProperty("line-wrap-menu", lineWrap); // XXX hack

        // font size menu
        QuickFontSizeAdjustFeature quickFontSizeAdjust = new QuickFontSizeAdjustFeature(styleContext.getStyle("Default"), textPreferences, disposables);
        textComponent.putClientProperty("quick-font-size-adjust-menu", quickFontSizeAdjust); // XXX hack

        // replace tabulators with spaces
        ReplaceTabsWithSpacesFeature.install(textComponent, miscPreferences, disposables);

        // smarthome support
        SmartHomeKeyFeature.install(textComponent, behaviorPreferences, disposables);

        // smart tooltips
        SmartToolTipFeature.install(textComponent, describeMethodHandler);

        // search support
        SearchFeature searchFeature = new SearchFeature(textComponent);

        // undo/redo support
        UndoRedoFeature undoRedoFeature = new UndoRedoFeature(textComponent, miscPreferences, disposables);

        // copy paste support
        CopyPasteActions clipboardFeature = new CopyPasteActions(textComponent);

        // matching text highlighting support
        HighlightMatchingTextFeature.install(textComponent, searchFeature, searchPreferences, disposables);


        ActionMap actionMap = textComponent.getActionMap();
        actionMap.put("shift-line-left", AutomatedTextManagement.shiftLineLeftAction(textComponent)); // no I18N
        actionMap.put("shift-line-right", AutomatedTextManagement.shiftLineRightAction(textComponent)); // no I18N
        actionMap.put("comment", AutomatedTextManagement.commentAction(textComponent)); // no I18N
        actionMap.put("commentBlock", AutomatedTextManagement.commentBlockAction(textComponent)); // no I18N

        actionMap.put("find-text", searchFeature.findTextAction); // no I18N
        actionMap.put("find-next", searchFeature.findNextAction); // no I18N
        actionMap.put("go-to-line", searchFeature.goToLineAction); // no I18N
        actionMap.put("search-and-replace", searchFeature.searchAndReplaceAction); // no I18N

        actionMap.put("undo", undoRedoFeature.undoAction); // no I18N
        actionMap.put("redo", undoRedoFeature.redoAction); // no I18N

        actionMap.put("copy-to-clipboard", clipboardFeature.copyAction); // no I18N
        actionMap.put("cut-to-clipboard", clipboardFeature.cutAction); // no I18N
        actionMap.put("paste-from-clipboard", clipboardFeature.pasteAction); // no I18N

        actionMap.put("jump-to-related-token", MarkerFeature.createJumpToRelatedTokenAction(textComponent, context.isJPalio()));

        // menus
        textComponent.putClientProperty("html-text-conversion-menu", new MenuCapable() { // no I18N
            public JMenuItem createMenuElement() {
                return ContextSensitiveTextConversionFeature.createMenu(Language.getText("editor.html-text-conversion-menu"),
                        new Style[]{
                            styleContext.getStyle("HtmlTag"), // XXX hard-wired
                        });
            }
        });

        if (!context.isJPalio()) {
            textComponent.putClientProperty("plsql-text-conversion-menu", new MenuCapable() { // no I18N
                public JMenuItem createMenuElement() {
                    return ContextSensitiveTextConversionFeature.createMenu(Language.getText("editor.plsql-text-conversion-menu"),
                            new Style[]{
                               styleContext.getStyle("SqlCommonKeyword"),
                               styleContext.getStyle("SqlCommonKeyword"),
                               styleContext.getStyle("SqlSystemFunctions"),
                               styleContext.getStyle("SqlOperatorsWords"),
                               styleContext.getStyle("SqlOtherWords"),
                            });
                }
            });
        }
    }

}
