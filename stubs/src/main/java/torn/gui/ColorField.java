/* Stand-in for the maker's torn.gui library (not available): written from its callers. */
package torn.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A colour swatch; a click opens a colour chooser (with "None" when a null colour is enabled). */
public class ColorField extends JComponent {
    private Color value;
    private boolean nullColorEnabled = true;

    public ColorField() {
        setBorder(BorderFactory.createEtchedBorder());
        setPreferredSize(new Dimension(40, 20));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (isEnabled())
                    choose();
            }
        });
    }

    private void choose() {
        JColorChooser chooser = new JColorChooser(value != null ? value : Color.black);
        Object[] options = nullColorEnabled ? new Object[] { "OK", "None", "Cancel" } : new Object[] { "OK", "Cancel" };
        int answer = JOptionPane.showOptionDialog(this, chooser, "Color", JOptionPane.DEFAULT_OPTION,
            JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
        if (answer == 0)
            setValue(chooser.getColor());
        else if (answer == 1 && nullColorEnabled)
            setValue(null);
    }

    protected void paintComponent(Graphics g) {
        if (value != null) {
            g.setColor(value);
            g.fillRect(3, 3, getWidth() - 6, getHeight() - 6);
        }
    }

    public Color getValue() {
        return value;
    }

    public void setValue(Color value) {
        if (value == null ? this.value == null : value.equals(this.value))
            return;
        this.value = value;
        repaint();
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : listenerList.getListeners(ChangeListener.class))
            l.stateChanged(event);
    }

    public void setNullColorEnabled(boolean enabled) {
        nullColorEnabled = enabled;
    }

    public void addChangeListener(ChangeListener listener) {
        listenerList.add(ChangeListener.class, listener);
    }
}
