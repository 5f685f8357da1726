/*
 * Blinks the title of the tab that holds a component by mixing the highlight with the tabbed
 * pane's foreground. The result is set as that tab's foreground.
 */
package solvitix.gui.blinker;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTabbedPane;

public class ComponentTabForegroundTarget extends AbstractBlinkerTarget
{
   private final Component component;
   private final Color highlightColor;
   
   public ComponentTabForegroundTarget(Component component, Color highlight)
   {
      this.component = component;
      highlightColor = highlight;
   } // ComponentTabForegroundTarget
   
   public void setHighlightColor(float f)
   {
      // The component must be a direct child of a JTabbedPane when this runs. The parent and the
      // tab index are looked up on each call, so the code follows the tab if it moves.
      JTabbedPane parent = (JTabbedPane)component.getParent();
      parent.setForegroundAt(parent.indexOfComponent(component), mix(f, highlightColor, parent.getForeground()));
   } // setHighlightColor

} // class ComponentTabForegroundTarget
