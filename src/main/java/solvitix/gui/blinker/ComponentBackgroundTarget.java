/*
 * Blinks a component's background by mixing the highlight colour with the background saved at
 * construction, using the level scaled by maxHighlight, then enables and repaints the component.
 */
package solvitix.gui.blinker;

import java.awt.Color;
import java.awt.Component;

public class ComponentBackgroundTarget extends AbstractBlinkerTarget
{
   private final Component component;
   private final Color highlightColor;
   private final float maxHighlight;
   private final Color normalColor;

   public ComponentBackgroundTarget(Component component, Color highlight, float maxHighlight)
   {
      this.component = component;
      highlightColor = highlight;
      this.maxHighlight = maxHighlight;
      // The background is read only once, so a later change made elsewhere is overwritten on the
      // next setHighlightColor.
      normalColor = component.getBackground();
   } // ComponentBackgroundTarget

   public void setHighlightColor(float f)
   {
      component.setBackground(mix(f*maxHighlight, highlightColor, normalColor));
      component.setEnabled(true);
      component.repaint();
   } // setHighlightColor

} // class ComponentBackgroundTarget
