package solvitix.gui;

import java.awt.Color;
import java.util.WeakHashMap;

import pl.com.torn.jpalio.util.gui.RGBColor;

/** This is utility class which translates rgb colors to colors for ui.
  *
  */
public class RGBToColor
{
   private static final WeakHashMap<RGBColor, Color> cache = new WeakHashMap<RGBColor, Color>();
   
   /** Gets Color for ui show for given rgb. */
   public static Color getColor(RGBColor color)
   {
      synchronized (cache) {
         Color result = cache.get(color);
         if (result == null) {
            result = new Color(color.getRed(), color.getGreen(), color.getBlue());
            cache.put(color, result);
         } // if
         return result;
      } // synchronized (cache)
   } // getColor
   
} // class RGBToColor
