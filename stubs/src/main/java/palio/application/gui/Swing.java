/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

public class Swing {
    private static JPanel border(int gap, Component first, Component center, Component last, String firstSide, String lastSide) {
        JPanel panel = new JPanel(new BorderLayout(gap,gap));
        panel.setOpaque(false);
        if (first!=null) panel.add(first,firstSide);
        if (center!=null) panel.add(center,BorderLayout.CENTER);
        if (last!=null) panel.add(last,lastSide);
        return panel;
    }

    public static JPanel borderVertical(int gap, Component top, Component center, Component bottom) {
        return border(gap,top,center,bottom,BorderLayout.NORTH,BorderLayout.SOUTH);
    }

    public static JPanel borderHorizontal(int gap, Component left, Component center, Component right) {
        return border(gap,left,center,right,BorderLayout.WEST,BorderLayout.EAST);
    }

    public static JComponent border(Component component, Border border) {
        JPanel panel = border(0,null,component,null,null,null);
        panel.setBorder(border);
        return panel;
    }

    /** Items: actions (buttons showing their names beside their icons), components, or "-" for a separator. */
    public static JToolBar toolBar(boolean rollover, Object[] items) {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.setRollover(rollover);
        bar.setOpaque(false);
        for(Object item : items) {
            if ("-".equals(item)) bar.addSeparator();
            else if (item instanceof Action) {
                JButton button = bar.add((Action)item);
                button.setHideActionText(false);
                button.setHorizontalTextPosition(JButton.TRAILING);
                button.setVerticalTextPosition(JButton.CENTER);
                Object key = ((Action)item).getValue(Action.ACCELERATOR_KEY);
                if (key!=null) button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put((KeyStroke)key,"run"); // the accelerator works anywhere in the window
                button.getActionMap().put("run",(Action)item);
            }
            else bar.add((Component)item);
        }
        return bar;
    }

    public static JScrollPane scrollable(Component component, int width, int height) {
        JScrollPane pane = new JScrollPane(component);
        pane.setPreferredSize(new Dimension(width,height));
        return pane;
    }

    public static JSplitPane splitVertical(Component top, Component bottom) {
        JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,true,top,bottom);
        pane.setResizeWeight(0.5);
        return pane;
    }
}
