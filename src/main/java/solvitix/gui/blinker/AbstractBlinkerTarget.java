package solvitix.gui.blinker;

import java.awt.Color;

/** Abstract target for blinking.
  *
  */
public abstract class AbstractBlinkerTarget
{

   public abstract void setHighlightColor(float moment);

   /** Mixes two colors, f is the weight of c1 and 1-f the weight of c2. */
   public static Color mix(float f, Color c1, Color c2)
   {
      return new Color(
         mixRGB(f, c1.getRed(), c2.getRed()),
         mixRGB(f, c1.getGreen(), c2.getGreen()),
         mixRGB(f, c1.getBlue(), c2.getBlue()));
   } // mix

   /** Mixes two color components. */
   public static int mixRGB(float f, int first, int second) {
      return (int)(f*first + (1-f)*second);
   } // mixRGB

} // class AbstractBlinkerTarget
