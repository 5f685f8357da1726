package solvitix.types.palio.extra;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.presentation.DefaultPresentation;

/** Objects are presented by their code first, their name beside it. */
public class CodePriorityManager {

    public static void install(DefaultPresentation<OmeaObjectId> presentation, ObjectFunctionModel<OmeaObjectId, String> name,
            ObjectFunctionModel<OmeaObjectId, String> code) {
        presentation.setTitle(code);
        presentation.setInfo(name);
    }
}
