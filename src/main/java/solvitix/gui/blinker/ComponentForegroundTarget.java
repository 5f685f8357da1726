/*
 * Blinks a component's foreground by mixing the highlight colour with the foreground saved at
 * construction, then enables and repaints the component.
 */
package solvitix.gui.blinker;

import java.awt.Color;
import java.awt.Component;

public class ComponentForegroundTarget extends AbstractBlinkerTarget
{
   private final Component component;
   private final Color highlightColor;
   private final Color normalColor;
   
   public ComponentForegroundTarget(Component component, Color highlight)
   {
      this.component = component;
      highlightColor = highlight;
      // Read only once, so every later call mixes against the construction-time foreground, not
      // the current one.
      normalColor = component.getForeground();
   } // ComponentForegroundTarget
   
   public void setHighlightColor(float f)
   {
      component.setForeground(mix(f, highlightColor, normalColor));
      component.setEnabled(true);
      component.repaint();
   } // setHighlightColor

} // class ComponentForegroundTarget
