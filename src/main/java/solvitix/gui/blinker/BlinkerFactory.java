/*
 * Static factory for blink targets and the blinkers that drive them. Each target recolours one
 * part of a component (background, foreground, tab title or border) according to a highlight
 * level. A caller builds a target first and then passes it to cautionBlinker or activityBlinker.
 */
package solvitix.gui.blinker;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

/** Factory for library of AbstractBlinkerTarget with two kinds of blinking (caution, activity). */
public final class BlinkerFactory
{
   /**
    * maxHighlight scales the level before mixing: a level of 1f with maxHighlight 0.5f passes 0.5f
    * to the colour mix.
    */
   public static AbstractBlinkerTarget backgroundTarget(Component component, Color highlight, float maxHighlight) {
      return new ComponentBackgroundTarget(component, highlight, maxHighlight);
   } // backgroundTarget

   public static AbstractBlinkerTarget foregroundTarget(Component component, Color highlight) {
      return new ComponentForegroundTarget(component, highlight);
   } // foregroundTarget

   public static AbstractBlinkerTarget tabForegroundTarget(Component component, Color hightlight){
      return new ComponentTabForegroundTarget(component, hightlight);
   } // tabForegroundTarget

   public static AbstractBlinkerTarget borderTarget(JComponent component, Color hightlight) {
      return new ComponentBorderTarget(component, hightlight);
   } // borderTarget

   public static CautionBlinker cautionBlinker(AbstractBlinkerTarget target) {
      return new CautionBlinker(target);
   } // cautionBlinker

   public static ActivityBlinker activityBlinker(AbstractBlinkerTarget target) {
      return new ActivityBlinker(target);
   } // activityBlinker

} // class BlinkerFactory
