/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.syntax.customize;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.SyntaxEditorKit;
import torn.editor.syntax.Tokenizer;

/** Edits the colours and font styles of the styles of a style context, with a highlighted preview. */
public class SyntaxHighlightingCustomizer extends JPanel {
    /** The attribute of a style holding the text shown for it in the list. */
    public static final Object StyleDescriptionAttribute = "StyleDescription";

    private final StyleContext styles;
    private final JList<String> list = new JList<String>();
    private final JEditorPane preview = new JEditorPane();
    private final JScrollPane previewScroll = new JScrollPane(preview);
    private final SyntaxDocument document;
    private final SimpleAttributeSet previewAttributes = new SimpleAttributeSet();
    private final JCheckBox bold = new JCheckBox("Pogrubienie"), italic = new JCheckBox("Kursywa"),
            underline = new JCheckBox("Podkre\u015blenie");
    private Color foreground = Color.black, background = Color.white;
    private boolean loading;

    public SyntaxHighlightingCustomizer(StyleContext styles, Tokenizer tokenizer) {
        super(new BorderLayout(4, 4));
        this.styles = styles;
        preview.setEditorKit(new SyntaxEditorKit());
        preview.setDocument(document = new SyntaxDocument(styles, tokenizer));
        preview.setEditable(false);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(8);
        list.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
                Style style = SyntaxHighlightingCustomizer.this.styles.getStyle((String) value);
                Object text = style == null ? null : style.getAttribute(StyleDescriptionAttribute);
                return super.getListCellRendererComponent(l, text != null ? text : value, index, selected, focus);
            }
        });
        list.addListSelectionListener(e -> showStyle());
        JPanel controls = new JPanel(new GridLayout(0, 1, 2, 2));
        controls.add(new JButton(new ColorAction("Kolor tekstu...", StyleConstants.Foreground)));
        controls.add(new JButton(new ColorAction("Kolor t\u0142a...", StyleConstants.Background)));
        controls.add(bold);
        controls.add(italic);
        controls.add(underline);
        controls.add(new JButton(new ColorAction("Domy\u015blne kolory", null)));
        bold.addActionListener(e -> setFlag(StyleConstants.Bold, bold.isSelected()));
        italic.addActionListener(e -> setFlag(StyleConstants.Italic, italic.isSelected()));
        underline.addActionListener(e -> setFlag(StyleConstants.Underline, underline.isSelected()));
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(controls, BorderLayout.EAST);
        add(previewScroll, BorderLayout.SOUTH);
        setPreviewForeground(foreground);
        setPreviewBackground(background);
    }

    public void setStyleNames(String[] names) {
        list.setListData(names);
    }

    public void setPreviewText(String text) {
        preview.setText(text);
        updatePreview();
    }

    public void setPreviewVisibleRowCount(int rows) {
        int height = preview.getFontMetrics(preview.getFont()).getHeight() * rows;
        previewScroll.setPreferredSize(new Dimension(100, height + 8));
        revalidate();
    }

    public Color getPreviewForeground() {
        return foreground;
    }

    public void setPreviewForeground(Color color) {
        foreground = color;
        StyleConstants.setForeground(previewAttributes, color);
        updatePreview();
    }

    public Color getPreviewBackground() {
        return background;
    }

    public void setPreviewBackground(Color color) {
        background = color;
        preview.setBackground(color);
    }

    public void setPreviewFontFamily(String family) {
        StyleConstants.setFontFamily(previewAttributes, family);
        updatePreview();
    }

    public void setPreviewFontSize(int size) {
        StyleConstants.setFontSize(previewAttributes, size);
        updatePreview();
    }

    /** The preview's defaults sit on its lines, under the styles of the tokens. */
    private void updatePreview() {
        document.setParagraphAttributes(0, document.getLength() + 1, previewAttributes, false);
    }

    private Style selectedStyle() {
        String name = list.getSelectedValue();
        return name == null ? null : styles.getStyle(name);
    }

    private void showStyle() {
        Style style = selectedStyle();
        loading = true;
        bold.setSelected(style != null && StyleConstants.isBold(style));
        italic.setSelected(style != null && StyleConstants.isItalic(style));
        underline.setSelected(style != null && StyleConstants.isUnderline(style));
        loading = false;
    }

    private void setFlag(Object attribute, boolean value) {
        Style style = selectedStyle();
        if (style != null && !loading) {
            style.addAttribute(attribute, value);
        }
    }

    private final class ColorAction extends javax.swing.AbstractAction {
        private final Object attribute;

        ColorAction(String name, Object attribute) {
            super(name);
            this.attribute = attribute;
        }

        public void actionPerformed(java.awt.event.ActionEvent e) {
            Style style = selectedStyle();
            if (style == null) {
                return;
            }
            if (attribute == null) {
                style.removeAttribute(StyleConstants.Foreground);
                style.removeAttribute(StyleConstants.Background);
                return;
            }
            Color color = JColorChooser.showDialog(SyntaxHighlightingCustomizer.this, (String) getValue(NAME),
                    (Color) style.getAttribute(attribute));
            if (color != null) {
                style.addAttribute(attribute, color);
            }
        }
    }
}
