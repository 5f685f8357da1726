/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import torn.omea.gui.models.ObjectTransferListener;
import torn.omea.gui.models.ObjectTransferModel;

/** Wraps a component in a frame telling the transfer state of a model: waiting while loading, error when it failed. */
public class ObjectTransferBorder extends JPanel implements ObjectTransferListener {
    /** A coloured frame drawn around a component whose background is given. */
    public static class Indicator {
        private final Color color;

        public Indicator(Color color) {this.color=color;}

        public Border getBorder(Color background) {
            return BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(color,2),BorderFactory.createLineBorder(background));
        }
    }

    public static final Indicator readyIndicator = new Indicator(new Color(0,170,0));
    public static final Indicator waitingIndicator = new Indicator(new Color(240,200,0));
    public static final Indicator errorIndicator = new Indicator(Color.red);

    private final ObjectTransferModel model;

    public ObjectTransferBorder(Component component, ObjectTransferModel model) {
        super(new BorderLayout());
        setOpaque(false);
        add(component);
        this.model=model;
        model.addTransferListener(this);
        update();
    }

    private void update() {
        int state = model.getTransferState();
        setBorder(state==ObjectTransferModel.TRANSFERRING ? waitingIndicator.getBorder(getBackground()) :
            state==ObjectTransferModel.FAILED ? errorIndicator.getBorder(getBackground()) : BorderFactory.createEmptyBorder(3,3,3,3));
    }

    public void transferStarted() {update();}
    public void transferCompleted() {update();}
    public void transferFailed() {update();}
    public void transferError(Exception error) {}
}
