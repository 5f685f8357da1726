package solvitix.util;

import java.util.HashMap;
import java.util.Map;

import solvitix.project.Session;

import palio.services.designer.PalioMetaData;
import palio.services.modules.PalioFunctionEntry;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.errors.OmeaException;

/**
 * Describes the symbols of jPALIO code (as HTML, for tool tips): objects by their code and the functions of the
 * server's modules.
 */
public class DescriptionResolver {

    private final Session session;
    /** module name -> its functions, asked once */
    private final Map<String, PalioFunctionEntry[]> functions = new HashMap<String, PalioFunctionEntry[]>();

    public DescriptionResolver(Session session) {
        this.session = session;
    }

    /**
     * kind "object-code": the object of that code; "function": "module.function" (a name without a module is
     * one of the module palio). Null when there is no such symbol.
     */
    public String describe(String kind, String name) {
        if ("object-code".equals(kind)) {
            OmeaObject object = findObject(session, name);
            if (object != null)
                return "<html><b>" + object.getAttribute("name") + "</b> (" + name + ")"
                        + (object.getAttribute("description") != null ? "<br>" + object.getAttribute("description") : "") + "</html>";
        } else if ("function".equals(kind)) {
            String module = name.indexOf('.') < 0 ? "palio" : PalioUtils.getPackage(name), function = PalioUtils.getName(name); // no I18N
            try {
                PalioFunctionEntry[] entries = functions.get(module);
                if (entries == null)
                    functions.put(module, entries = session.getFunctions(module));
                for (PalioFunctionEntry entry : entries)
                    if (entry.getName().equals(function))
                        return "<html><b>" + name + "(" + String.join(", ", entry.getParameters()) + ")</b><br>"
                                + entry.getDescription() + "</html>";
            } catch (OmeaException e) {
                // no description
            }
        }
        return null;
    }

    /** The object of the code among the session's objects, or null. */
    public static OmeaObject findObject(Session session, String code) {
        for (OmeaObject object : session.palio().context().getObjects(PalioMetaData.objects()))
            if (code.equals(object.getAttribute("code")))
                return object;
        return null;
    }
}
