/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/** A frame that calls close() when the user closes its window. */
public class CommonFrame extends JFrame {
    public CommonFrame(String title) {
        super(title);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {close();}
        });
    }

    public void close() {dispose();}
}
