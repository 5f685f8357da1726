/* Stand-in for the jPALIO server's shared types (not available): written from their callers. */
package palio.services.modules;

import java.io.Serializable;

public class PalioModuleEntry implements Serializable {
    private final String name, description;

    public PalioModuleEntry(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
