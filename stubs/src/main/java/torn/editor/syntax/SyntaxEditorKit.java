/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.syntax;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The editor kit of SyntaxDocuments. Lines wrap when the text component's client property
 * "lineWrap" is Boolean.TRUE; the root attribute "TabSize" sets the tab width in pixels.
 */
public class SyntaxEditorKit extends StyledEditorKit {
    private static final StyleContext defaultStyleContext = new StyleContext();

    private static final ViewFactory factory = new ViewFactory() {
        public View create(Element e) {
            String kind = e.getName();
            if (AbstractDocument.ParagraphElementName.equals(kind)) {
                return new LineView(e);
            } else if (AbstractDocument.SectionElementName.equals(kind)) {
                return new BoxView(e, View.Y_AXIS);
            }
            return new LabelView(e);
        }
    };

    private static final PropertyChangeListener wrapHandler = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            JTextComponent c = (JTextComponent) e.getSource();
            relayout(c.getUI().getRootView(c));
            c.revalidate();
            c.repaint();
        }

        void relayout(View v) {
            if (v instanceof LineView) {
                v.preferenceChanged(null, true, true);
            } else {
                for (int i = 0; i < v.getViewCount(); i++) {
                    relayout(v.getView(i));
                }
            }
        }
    };

    /** The style context of the documents this kit creates. */
    public static StyleContext getDefaultStyleContext() {
        return defaultStyleContext;
    }

    public Document createDefaultDocument() {
        return new SyntaxDocument();
    }

    public ViewFactory getViewFactory() {
        return factory;
    }

    public void install(JEditorPane c) {
        super.install(c);
        c.addPropertyChangeListener("lineWrap", wrapHandler);
    }

    public void deinstall(JEditorPane c) {
        c.removePropertyChangeListener("lineWrap", wrapHandler);
        super.deinstall(c);
    }

    static final class LineView extends ParagraphView {
        LineView(Element e) {
            super(e);
        }

        private boolean wraps() {
            return getContainer() instanceof JComponent
                    && Boolean.TRUE.equals(((JComponent) getContainer()).getClientProperty("lineWrap"));
        }

        protected void layout(int width, int height) {
            super.layout(wraps() ? width : Short.MAX_VALUE, height);
        }

        public float getMinimumSpan(int axis) {
            return axis == X_AXIS && !wraps() ? getPreferredSpan(axis) : super.getMinimumSpan(axis);
        }

        public float nextTabStop(float x, int tabOffset) {
            Object size = getDocument().getDefaultRootElement().getAttributes().getAttribute("TabSize");
            if (!(size instanceof Integer) || (Integer) size <= 0) {
                return super.nextTabStop(x, tabOffset);
            }
            int tab = (Integer) size;
            float base = getTabBase();
            return base + ((int) (x - base) / tab + 1) * tab;
        }
    }
}
