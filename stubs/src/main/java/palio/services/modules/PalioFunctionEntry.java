/* Stand-in for the jPALIO server's shared types (not available): written from their callers. */
package palio.services.modules;

import java.io.Serializable;

/** A module's function: parameters are written "Type name". */
public class PalioFunctionEntry implements Serializable {
    private final String name, description;
    private final String[] parameters;

    public PalioFunctionEntry(String name, String description, String[] parameters) {
        this.name = name;
        this.description = description;
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String[] getParameters() {
        return parameters;
    }
}
