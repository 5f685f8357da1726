/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models.presentation;

import torn.omea.framework.models.DefaultContentModel;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectFunctionModel;

/** A content model (keys "icon", "flag", "title", "info", "hint", "color", "style") set up by setters. */
public class DefaultPresentation<T> extends DefaultContentModel<T> {

    public DefaultPresentation(ObjectSpace<T> space) {
        super(space);
    }

    public void setIcon(ObjectFunctionModel<? super T, ?> function) {
        add("icon", function);
    }

    public void setFlag(ObjectFunctionModel<? super T, ?> function) {
        add("flag", function);
    }

    public void setTitle(ObjectFunctionModel<? super T, ?> function) {
        add("title", function);
    }

    public void setInfo(ObjectFunctionModel<? super T, ?> function) {
        add("info", function);
    }

    public void setHint(ObjectFunctionModel<? super T, ?> function) {
        add("hint", function);
    }

    public void setColor(ObjectFunctionModel<? super T, ?> function) {
        add("color", function);
    }

    public void setStyle(ObjectFunctionModel<? super T, ?> function) {
        add("style", function);
    }
}
