/*
 * Wraps the "object-types" pool; jPalioClassicId is the id of key 1 in PalioMetaData's
 * object-types pool.
 */
package solvitix.types.palio;

import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaObjectId;

/** The kinds of objects (jPALIO classic, Groovy...). */
public class ObjectTypes extends PalioType {

    public static final OmeaObjectId jPalioClassicId = PalioMetaData.objectTypes().getObjectId(1L);

    public ObjectTypes(PalioEnvironment env) {
        super(env, "object-types");
    }
}
