package solvitix.editor.features;

import java.awt.event.MouseEvent;

/**
 * Gives the tool tip of the point a text component was hovered at; kept in its "tool-tip-resolver" client property.
 */
public interface ToolTipResolver {
    String getToolTipText(MouseEvent e);
}
