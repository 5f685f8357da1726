/*
 * Builds the style context for syntax highlighting, keeps it in step with preferences, hands out
 * shared tokenizers per language and supplies an editor kit with its own section view. Every named
 * style is a child of a Default style, so foreground and font family written onto Default reach
 * all styles that do not set them. Per-style preference nodes carry five color and font-flag
 * attributes, which exportPreferences and importPreferences move in each direction. The import
 * also reruns whenever the syntax preference hierarchy changes, and listeners are registered with
 * the given Disposables when one is passed.
 */
package solvitix.editor.features;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import solvitix.editor.EmptyTokenizer;
import solvitix.editor.GroovySemanticTokenizer;
import solvitix.editor.JPalioSemanticTokenizer;
import solvitix.editor.SqlSemanticTokenizer;
import solvitix.util.Disposal;
import solvitix.util.Language;

import torn.editor.syntax.SyntaxEditorKit;
import torn.editor.syntax.Tokenizer;
import torn.editor.syntax.customize.SyntaxHighlightingCustomizer;
import torn.editor.textblock.FilterableBoxView;
import torn.prefs.HierarchyChangeListener;
import torn.prefs.LazyHierarchyChangeListener;
import torn.prefs.PreferenceChangeEvent;
import torn.prefs.PreferenceChangeListener;
import torn.prefs.Preferences;
import torn.util.Disposables;

public class SyntaxHighlightingFeature {

    /**
     * Context with all styles and descriptions but no preference binding.
     */
    public static StyleContext createStyleContext() {
        return createStyleContext(null, null, null);
    }

    public static StyleContext createStyleContext(Preferences syntaxPreferences, Preferences textPreferences, Disposables disposables) {
        // Default is the root, and each other name in syntaxStyles becomes its child, so any
        // attribute a child does not define resolves through Default.
        StyleContext context = new StyleContext();
        Style defaultStyle = context.addStyle("Default", null);
        defaultStyle.addAttribute(SyntaxHighlightingCustomizer.StyleDescriptionAttribute, Language.getText("syntax.Default"));
        for (int i = 1; i < syntaxStyles.length; i++) { // syntaxStyles[0] is the Default style itself
            Style style = context.addStyle(syntaxStyles[i], defaultStyle);
            // The description is taken from syntaxStyleDescr at the same index, so the two arrays
            // must stay equal in order and length.
            style.addAttribute(SyntaxHighlightingCustomizer.StyleDescriptionAttribute, syntaxStyleDescr[i]);
        }
        // Syntax preferences are imported before text preferences are applied; each handler is
        // skipped when its node is null, as in the no-argument overload.
        if (syntaxPreferences != null) {
            installSyntaxPreferenceUpdateHandler(syntaxPreferences, context, disposables);
        }
        if (textPreferences != null) {
            installTextPreferencesUpdateHandler(textPreferences, context, disposables);
        }
        return context;
    }

    private static void installTextPreferencesUpdateHandler(final Preferences textPreferences, final StyleContext styleContext, final Disposables disposables) {
        // Writes the foreground and font-family preferences onto the Default style; all other keys
        // are ignored.
        final Style defaultStyle = styleContext.getStyle("Default");
        PreferenceChangeListener updater = new PreferenceChangeListener() {
            @Override
			public void preferenceChange(PreferenceChangeEvent e) {
                // A null event, sent once just below, applies both values.
                if (e == null) {
                    setAttribute(StyleConstants.Foreground, textPreferences.get("foreground"));
                    setAttribute(StyleConstants.FontFamily, textPreferences.get("font-family"));
                } else if ("foreground".equals(e.getKey())) {
                    setAttribute(StyleConstants.Foreground, textPreferences.get("foreground"));
                } else if ("font-family".equals(e.getKey())) {
                    setAttribute(StyleConstants.FontFamily, textPreferences.get("font-family"));
                }
            }

            void setAttribute(Object attrName, Object value) {
                // A missing value removes the attribute instead of storing null, so Default and
                // its children fall back to the StyleConstants defaults.
                if (value != null) {
                    defaultStyle.addAttribute(attrName, value);
                } else {
                    defaultStyle.removeAttribute(attrName);
                }
            }
        };
        // Runs once so Default holds the current text settings before the listener is attached.
        updater.preferenceChange(null);
        textPreferences.addPreferenceChangeListener(updater);
        if (disposables != null) {
            disposables.add(Disposal.preferenceChangeListenerDisposal(textPreferences, updater));
        }
    }

    private static void installStyleAutoCopy(Style fromStyle, final Style toStyle) {
        if (fromStyle != null && toStyle != null) {
            fromStyle.addChangeListener(new ChangeListener() {
                @Override
				public void stateChanged(ChangeEvent e) {
                    for (int i = 0; i < syntaxStyleAttributes.length; i++) {
                        Object attrName = syntaxStyleAttributes[i];
                        Object oldValue = toStyle.getAttribute(attrName);
                        Object newValue = fromStyle.getAttribute(attrName);
                        if (!eq(oldValue, newValue)) {
                            if (newValue != null) {
                                toStyle.addAttribute(attrName, newValue);
                            } else {
                                toStyle.removeAttribute(attrName);
                            }
                        }
                    }
                }
            });
        }
    }

    private static void installSyntaxPreferenceUpdateHandler(final Preferences syntaxEditorPreferences, final StyleContext styleContext, Disposables disposables) {
        // Imports once up front so the context matches the stored preferences before any change
        // arrives.
        importPreferences(syntaxEditorPreferences, styleContext);
        // Each notification passed on by the wrapped listener re-imports every style, not only the
        // node that changed.
        HierarchyChangeListener lazyUpdater = new LazyHierarchyChangeListener(
                new ChangeListener() {
                    @Override
					public void stateChanged(ChangeEvent e) {
                        importPreferences(syntaxEditorPreferences, styleContext);
                    }
                }
        );
        syntaxEditorPreferences.addHierarchyChangeListener(lazyUpdater);
        if (disposables != null) {
            disposables.add(Disposal.preferenceHierarchyChangeListenerDisposal(syntaxEditorPreferences, lazyUpdater));
        }
    }

    /**
     * Style names, which also name the child preference nodes; index 0 must stay Default because
     * createStyleContext creates it separately and skips that slot.
     */
    public static final String[] syntaxStyles =  {
            "Default",
            "PalioDefault",
            "JavaDefault",
            "StringDefault",
            "HtmlDefault",
            "SuperJPalioDefault",
            "JavaScriptDefault",
            "PalioParameterDefault",
            
            "JavaKeyword",
            "JavaComment",
            "JavaScriptKeyword",
            
            "JavaScriptComment",
            "StringValue",
            "TagMarker",
            "HtmlTag",
            "HtmlAttribute",
            "PalioComment",
            "PalioOperator",
            "PalioTypes",
            "PalioObjectInvoked",
            "PalioMethod",
            "PalioGlobalVariable",
            "PalioLocalVariable",

            "SqlDefault",
            "SqlComment",
            "SqlCommonKeyword",
            "SqlDataTypes",
            "SqlSystemFunctions",
            "SqlOperatorsWords",
            "SqlOtherWords",
            "SqlOperators"

    };

    /**
     * Localized style descriptions, matched to syntaxStyles by index and fetched once when the
     * class loads.
     */
    private static final String[] syntaxStyleDescr = {
            Language.getText("syntax.Default"),
            Language.getText("syntax.PalioDefault"),
            Language.getText("syntax.JavaDefault"),
            Language.getText("syntax.StringDefault"),
            Language.getText("syntax.HtmlDefault"),
            Language.getText("syntax.SuperJPalioDefault"),
            Language.getText("syntax.JavaScriptDefault"),
            Language.getText("syntax.PalioParameterDefault"),

            Language.getText("syntax.JavaKeyword"),
            Language.getText("syntax.JavaComment"),
            Language.getText("syntax.JavaScriptKeyword"),
            
            Language.getText("syntax.JavaScriptComment"),
            Language.getText("syntax.StringValue"),
            Language.getText("syntax.TagMarker"),
            Language.getText("syntax.HtmlTag"),
            Language.getText("syntax.HtmlAttribute"),
            Language.getText("syntax.PalioComment"),
            Language.getText("syntax.PalioOperator"),
            Language.getText("syntax.PalioTypes"),
            Language.getText("syntax.PalioObjectInvoked"),
            Language.getText("syntax.PalioMethod"),
            Language.getText("syntax.PalioGlobalVariable"),
            Language.getText("syntax.PalioLocalVariable"),

            Language.getText("syntax.SqlDefault"),
            Language.getText("syntax.SqlComment"),
            Language.getText("syntax.SqlCommonKeyword"),
            Language.getText("syntax.SqlDataTypes"),
            Language.getText("syntax.SqlSystemFunctions"),
            Language.getText("syntax.SqlOperatorsWords"),
            Language.getText("syntax.SqlOtherWords"),
            Language.getText("syntax.SqlOperators")

    };
    /**
     * The only attributes stored in and read from the style preference nodes, each under its
     * toString() key; the Default style's font family is handled by the text preferences instead.
     */
    private static final Object[] syntaxStyleAttributes = {
        StyleConstants.Foreground,
        StyleConstants.Background,
        StyleConstants.Italic,
        StyleConstants.Bold,
        StyleConstants.Underline,
    };



    /**
     * Each tokenizer is created lazily, shared by all callers of getTokenizer, and guarded by that
     * method's synchronization.
     */
    private static Tokenizer jPalioSemanticTokenizer;
    private static Tokenizer groovySemanticTokenizer;
    private static Tokenizer sqlSemanticTokenizer;

    /**
     * Keys accepted by getTokenizer; CSS_LANGUAGE has no branch there and so receives an
     * EmptyTokenizer.
     */
    public static final String PALIO_LANGUAGE = "palioLanguage";
    public static final String JAVA_LANGUAGE = "javaLanguage";
    public static final String CSS_LANGUAGE = "cssLanguage";
    public static final String SQL_LANGUAGE = "sqlLanguage";

    /**
     * Exports the syntax style attributes of the context into the preferences.
     */
    public static void exportPreferences(Preferences syntaxPrefs,
            StyleContext context) {
        for (int i = 0; i < syntaxStyles.length; i++) {
            String styleName = syntaxStyles[i];
            Style style;
            // Styles missing from the context are skipped, and their preference nodes are left
            // untouched.
            if ((style = context.getStyle(styleName)) != null) {
                Preferences styleNode = syntaxPrefs.node(styleName);
                for (int j = 0; j < syntaxStyleAttributes.length; j++) {
                    Object attribute = syntaxStyleAttributes[j];
                    // isDefined checks only the style itself, so inherited values are written as
                    // null rather than copied; on import, a null entry removes the attribute,
                    // which keeps the inheritance.
                    styleNode.put(attribute.toString(), style.isDefined(attribute) ? style.getAttribute(attribute) : null);
                }
            }
        }
    }

    /**
     * Imports the syntax style attributes from the preferences into the context.
     */
    public static void importPreferences(Preferences syntaxPrefs, StyleContext context) {
        // One add set and one remove list are reused across styles and cleared after each, so each
        // style receives at most one bulk removal and one bulk addition.
        SimpleAttributeSet addAttr = new SimpleAttributeSet();
        ArrayList<Object> removeAttr = new ArrayList<Object>();
        for (int i = 0; i < syntaxStyles.length; i++) {
            String styleName = syntaxStyles[i];

            Style style;
            if ((style = context.getStyle(styleName)) != null) {
                Preferences styleNode = syntaxPrefs.node(styleName);
                for (int j = 0; j < syntaxStyleAttributes.length; j++) {
                    Object attribute = syntaxStyleAttributes[j];
                    Object value = styleNode.get(attribute.toString());
                    // Example: if the HtmlTag node holds only a foreground value, Background,
                    // Italic, Bold and Underline are removed from that style and Foreground is
                    // set, so the removed ones fall back to Default.
                    if (value == null) {
                        removeAttr.add(attribute);
                    } else {
                        addAttr.addAttribute(attribute, value);
                    }
                }
                if (!removeAttr.isEmpty())
                    style.removeAttributes(Collections.enumeration(removeAttr));
                if (!addAttr.isEmpty())
                    style.addAttributes(addAttr);
                // Removing a set's own attributes from itself empties it for the next style.
                addAttr.removeAttributes(addAttr);
                removeAttr.clear();
            }
        }
    }

    /**
     *  Returns the Tokenizer used for the language.
     */
    public synchronized static Tokenizer getTokenizer(String language) {
        // language must be non-null, since equals is called on it.
        if (language.equals(PALIO_LANGUAGE)) {
            if (jPalioSemanticTokenizer == null) {
                try {
                    jPalioSemanticTokenizer = new JPalioSemanticTokenizer();
                } catch (Exception ex) {
                    // Only the exception's text goes into the message; the field stays null, so
                    // the next call tries construction again.
                    throw new RuntimeException("Creating JPalio tokenizer failed : " + ex);
                }
            }
            return jPalioSemanticTokenizer;
        } else if (language.equals(JAVA_LANGUAGE)) {
            if (groovySemanticTokenizer == null) {
                try {
                    groovySemanticTokenizer = new GroovySemanticTokenizer();
                } catch (Exception ex) {
                    throw new RuntimeException("Creating Groovy tokenizer failed : " + ex);  
                }
            }
            return groovySemanticTokenizer;
        } else if (language.equals(SQL_LANGUAGE)) {
            if (sqlSemanticTokenizer == null) {
                try {
                    sqlSemanticTokenizer = new SqlSemanticTokenizer();
                } catch (Exception ex) {
                    throw new RuntimeException("Creating SQL tokenizer failed : " + ex);
                }
            }
            return sqlSemanticTokenizer;
        }
        // Unrecognised languages get a new EmptyTokenizer on every call, not a cached one.
        return new EmptyTokenizer();
    }


    private static boolean eq(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static EditorKit createEditorKit() {
        // Local kit that serves as its own ViewFactory.
        class PalioEditorKit extends SyntaxEditorKit implements ViewFactory {
            /**
             * Taken from the superclass when the kit is constructed; going through
             * getViewFactory() would return this kit and make create call itself without end.
             */
            ViewFactory superViewFactory = super.getViewFactory();

            public View create(Element elem) {
                String kind = elem.getName();
                if (kind != null) {
                    // Section elements get a vertical FilterableBoxView; every other element gets
                    // the superclass factory's view.
                    if (kind.equals(AbstractDocument.SectionElementName)) {
                        return new FilterableBoxView(elem, View.Y_AXIS);
                    }
                }
                return superViewFactory.create(elem);
            }

            /**
             * Returning this sends all view creation through create above.
             */
            public @Override 	
			ViewFactory getViewFactory() {
                return this;
            }
        }
        return new PalioEditorKit();
    }
}
