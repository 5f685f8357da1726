/* Stand-in for the maker's torn.util library (not available): written from its callers. */
package torn.util;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/** Icons from the classpath folder /icons. */
public class ResourceManager {
    /** The icon /icons/&lt;name&gt;, or a blank 16x16 icon when there is none. */
    public static ImageIcon getIcon(String name) {
        URL url = ResourceManager.class.getResource("/icons/" + name);
        return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
