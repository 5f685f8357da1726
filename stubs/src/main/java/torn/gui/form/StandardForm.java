/* Stand-in for the maker's torn.gui.form library (not available): written from its callers. */
package torn.gui.form;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import torn.util.NumberRange;

/**
 * A form of labelled fields: without a layout one field a row, with a FlowFormLayout fields flow in lines.
 * Invisible fields only keep a value. Each change of a field is told to the listeners.
 */
public class StandardForm implements Form {
    public static final String BORDER = "border";

    private final JPanel pane = new JPanel(new BorderLayout());
    private final JPanel content = new JPanel();
    private final FlowFormLayout layout;
    private final Map<String, Field> fields = new LinkedHashMap<String, Field>();
    private final List<FormListener> listeners = new CopyOnWriteArrayList<FormListener>();
    private boolean enabled = true, updating;
    private int row;

    public StandardForm() {
        this(null);
    }

    public StandardForm(FlowFormLayout layout) {
        this.layout = layout;
        if (layout != null)
            layout.install(content);
        else
            content.setLayout(new GridBagLayout());
        pane.add(content, BorderLayout.NORTH);
    }

    abstract class Field {
        final String id, title;
        final JComponent control;
        JLabel label;
        boolean enabled = true;
        final List<FieldValidator> validators = new ArrayList<FieldValidator>();

        Field(String id, String title, JComponent control) {
            this.id = id;
            this.title = title;
            this.control = control;
        }

        abstract Object get();

        abstract void set(Object value);

        /** Why the control's content cannot be read, or null. */
        String error() {
            return null;
        }

        void changed() {
            if (!updating)
                fire(false, id);
        }
    }

    class TextField extends Field implements DocumentListener {
        final JTextComponent text;

        TextField(String id, String title, JTextComponent text) {
            super(id, title, text);
            this.text = text;
            text.getDocument().addDocumentListener(this);
        }

        Object get() {
            String s = text.getText();
            if (s.trim().isEmpty())
                return null;
            try {
                return parse(s.trim());
            } catch (Exception e) {
                return null;
            }
        }

        Object parse(String s) throws Exception {
            return text.getText();
        }

        String format(Object value) {
            return value.toString();
        }

        void set(Object value) {
            text.setText(value == null ? "" : format(value));
        }

        String error() {
            String s = text.getText().trim();
            try {
                if (!s.isEmpty())
                    parse(s);
                return null;
            } catch (Exception e) {
                return e.getMessage() != null ? e.getMessage() : "wrong value";
            }
        }

        public void insertUpdate(DocumentEvent e) {
            changed();
        }

        public void removeUpdate(DocumentEvent e) {
            changed();
        }

        public void changedUpdate(DocumentEvent e) {}
    }

    // ---- adding fields

    public void addStringField(String id, String title) {
        addStringField(id, title, 20);
    }

    public void addStringField(String id, String title, int columns) {
        add(new TextField(id, title, new JTextField(columns)), null);
    }

    /** maxLength is kept by the validators the caller adds. */
    public void addTextAreaField(String id, String title, int rows, int maxLength) {
        JTextArea area = new JTextArea(rows, 30);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        JScrollPane view = new JScrollPane(area);
        view.setMinimumSize(new Dimension(100, view.getPreferredSize().height));
        add(new TextField(id, title, area), view);
    }

    public void addChoiceField(String id, String title, ComboBoxModel<?> model) {
        @SuppressWarnings({ "unchecked", "rawtypes" })
        final JComboBox<?> combo = new JComboBox(model);
        final Field f = new Field(id, title, combo) {
            Object get() {
                return combo.getSelectedItem();
            }

            void set(Object value) {
                combo.setSelectedItem(value);
            }
        };
        combo.addActionListener(e -> f.changed());
        add(f, null);
    }

    public void addYesNoField(String id, String title) {
        final JCheckBox box = new JCheckBox();
        final Field f = new Field(id, title, box) {
            Object get() {
                return Boolean.valueOf(box.isSelected());
            }

            void set(Object value) {
                box.setSelected(Boolean.TRUE.equals(value));
            }
        };
        box.addItemListener(e -> f.changed());
        add(f, null);
    }

    /** A number of the given class (BigInteger, Long, BigDecimal...) within the range. */
    public void addNumericField(String id, String title, final Class<? extends Number> type, final NumberRange range, int fractionDigits) {
        add(new TextField(id, title, new JTextField(8)) {
            Object parse(String s) throws Exception {
                Number n;
                try {
                    n = type.getConstructor(String.class).newInstance(s);
                } catch (Exception e) {
                    throw new Exception("not a number");
                }
                if (range != null && !range.contains(n))
                    throw new Exception("out of range");
                return n;
            }
        }, null);
    }

    public void addTimestampField(String id, String title, final DateFormat format) {
        add(new TextField(id, title, new JTextField(12)) {
            Object parse(String s) throws Exception {
                try {
                    return format.parse(s);
                } catch (ParseException e) {
                    throw new Exception("not a date");
                }
            }

            String format(Object value) {
                return format.format(value);
            }
        }, null);
    }

    /** A field with no control, holding a value for the form's data. */
    public void addInvisibleField(String id) {
        fields.put(id, new Field(id, null, null) {
            Object value;

            Object get() {
                return value;
            }

            void set(Object value) {
                this.value = value;
            }
        });
        fire(true, id);
    }

    public void addBevelSeparator() {
        JSeparator separator = new JSeparator();
        if (layout != null) {
            layout.addLine(separator);
            layout.nextLine();
        } else
            content.add(separator, new GridBagConstraints(0, row++, 2, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 2, 4, 2), 0, 0));
    }

    /** The next fields start a new line (without a layout every field has its own). */
    public void nextLine() {
        if (layout != null)
            layout.nextLine();
    }

    private void add(Field f, JComponent view) {
        if (view == null)
            view = f.control;
        if (f.title != null && f.title.length() > 0)
            f.label = new JLabel(f.title);
        if (layout != null)
            layout.add(f.label, view);
        else {
            boolean area = view instanceof JScrollPane;
            int anchor = area ? GridBagConstraints.NORTHWEST : GridBagConstraints.WEST;
            Insets insets = new Insets(2, 4, 2, 4);
            if (f.label != null)
                content.add(f.label, new GridBagConstraints(0, row, 1, 1, 0, 0, anchor, GridBagConstraints.NONE, insets, 0, 0));
            content.add(view, new GridBagConstraints(1, row++, 1, 1, 1, 0, anchor, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        }
        fields.put(f.id, f);
        update(f);
        fire(true, f.id);
    }

    // ---- properties of fields

    public void setProperty(String name, Object value) {
        if (BORDER.equals(name))
            pane.setBorder((Border) value);
    }

    public void setControlWidthPreferences(String id, int min, int preferred, int max) {
        JComponent c = field(id).control;
        c.setMinimumSize(new Dimension(min, c.getMinimumSize().height));
        c.setPreferredSize(new Dimension(preferred, c.getPreferredSize().height));
        c.setMaximumSize(new Dimension(max, c.getMaximumSize().height));
    }

    public void setFieldEnabled(String id, boolean enabled) {
        Field f = field(id);
        f.enabled = enabled;
        update(f);
    }

    public void addFieldValidator(String id, FieldValidator validator) {
        field(id).validators.add(validator);
    }

    private Field field(String id) {
        Field f = fields.get(id);
        if (f == null)
            throw new IllegalArgumentException("No field " + id);
        return f;
    }

    private void update(Field f) {
        if (f.control != null)
            f.control.setEnabled(enabled && f.enabled);
        if (f.label != null)
            f.label.setEnabled(enabled && f.enabled);
    }

    // ---- Form

    public JComponent getPane() {
        return pane;
    }

    public Object getField(String id) {
        return field(id).get();
    }

    public void setField(String id, Object value) {
        Field f = field(id);
        set(f, value);
        fire(false, id);
    }

    private void set(Field f, Object value) {
        updating = true;
        try {
            f.set(value);
        } finally {
            updating = false;
        }
    }

    public void importData(Map<?, ?> data) {
        for (Map.Entry<String, Field> e : fields.entrySet())
            if (data.containsKey(e.getKey()))
                set(e.getValue(), data.get(e.getKey()));
        fire(false, FormEvent.ALL_FIELDS);
    }

    public Map<String, Object> exportData() {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Field> e : fields.entrySet())
            data.put(e.getKey(), e.getValue().get());
        return data;
    }

    public void clear() {
        for (Field f : fields.values())
            set(f, null);
        fire(false, FormEvent.ALL_FIELDS);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (Field f : fields.values())
            update(f);
    }

    public String validateData() {
        for (Map.Entry<String, Field> e : fields.entrySet()) {
            Field f = e.getValue();
            String error = f.error();
            for (int i = 0; error == null && i < f.validators.size(); i++)
                error = f.validators.get(i).validate(f.get());
            if (error != null)
                return (f.label != null ? f.title : e.getKey()) + ": " + error;
        }
        return null;
    }

    public void addFormListener(FormListener listener) {
        listeners.add(listener);
    }

    private void fire(boolean added, Object fieldId) {
        FormEvent event = new FormEvent(this, fieldId);
        for (FormListener l : listeners) {
            if (added)
                l.fieldAdded(event);
            else
                l.dataChanged(event);
        }
    }
}
