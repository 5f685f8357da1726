/*
 * Blinks a component by putting a one-pixel line border around the border it had at construction.
 * The line's colour mixes the highlight with the component's current background.
 */
package solvitix.gui.blinker;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class ComponentBorderTarget extends AbstractBlinkerTarget
{
   private final JComponent component;
   private final Color highlightColor;
   private final Border border;
   
   public ComponentBorderTarget(JComponent component, Color highlight)
   {
      this.component = component;
      highlightColor = highlight;
      border = component.getBorder();
   } // ComponentBorderTarget
   
   public void setHighlightColor(float f)
   {
      Border mineBorder = BorderFactory.createLineBorder(mix(f, highlightColor, component.getBackground()));
      // Each call wraps the saved original border in a fresh line border, so the compound never
      // gets deeper than two levels, however often it runs.
      Border border = this.border == null ? mineBorder : new CompoundBorder(mineBorder, this.border);
      component.setBorder(border);
   } // setHighlightColor

} // class ComponentBorderTarget
