/* Stand-in for the jPALIO server's shared types (not available): written from their callers. */
package pl.com.torn.jpalio.util.gui;

import java.io.Serializable;

public class RGBColor implements Serializable {
    private final int red, green, blue;

    public RGBColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public boolean equals(Object o) {
        return o instanceof RGBColor && ((RGBColor)o).hashCode() == hashCode();
    }

    public int hashCode() {
        return (red << 16) | (green << 8) | blue;
    }
}
