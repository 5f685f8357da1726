package solvitix.gui.actions;

import java.awt.Component;

import solvitix.types.palio.PalioType;

import palio.application.editors.Editors;
import palio.application.util.BOLikeContext;

import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;

/** Changes the object set by setItem through a form in a dialog, filled with its values; enabled while there is one. */
public abstract class EditOmeaByFormAction extends CreateOmeaByFormAction {

    private OmeaObjectId item;

    public EditOmeaByFormAction(PalioType type, Component parent, boolean resizable) {
        super(type, parent, resizable, "edit");
        setItem(null);
    }

    public void setItem(OmeaObjectId item) {
        this.item = item;
        setEnabled(item != null);
    }

    protected boolean setupFrame(StandardForm form) throws OmeaException {
        Editors.loadForm(form, type.context().get(item));
        return true;
    }

    OmeaObject target(BOLikeContext context) throws OmeaException {
        return context.getEditable(item);
    }
}
