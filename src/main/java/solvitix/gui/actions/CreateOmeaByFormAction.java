/*
 * Runs a form dialog that creates an object of a type: subclasses build the form, may fill it or
 * give up in setupFrame, and add work in performExtraAction. The dialog comes back until the user
 * cancels or until the form validates and the commit succeeds. A validation message or a failed
 * store therefore returns the user to the same form with the entered values. Each attempt uses a
 * new BOLikeContext, which is rolled back on failure.
 */
package solvitix.gui.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import solvitix.types.palio.PalioType;

import palio.application.editors.Editors;
import palio.application.util.BOLikeContext;
import palio.application.util.Messages;

import torn.gui.ExtendedAction;
import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.errors.OmeaException;
import torn.util.Property;

/**
 * Creates an object of the type from a form shown in a dialog: its fields go to the attributes and references of
 * the same names, then performExtraAction, and the changes are committed.
 */
public abstract class CreateOmeaByFormAction extends ExtendedAction {

    protected final PalioType type;
    private final Component parent;
    private final boolean resizable;

    public CreateOmeaByFormAction(PalioType type, Component parent, boolean resizable, Property... properties) {
        // The "create" key selects the name and description texts; the edit action passes "edit"
        // instead.
        this(type, parent, resizable, "create", properties);
    }

    CreateOmeaByFormAction(PalioType type, Component parent, boolean resizable, String key, Property... properties) {
        super(type.lang(key), properties);
        // The description uses the key with "-description" added, for example
        // "create-description".
        putValue(SHORT_DESCRIPTION, type.lang(key + "-description"));
        this.type = type;
        this.parent = parent;
        this.resizable = resizable;
    }

    protected abstract void createForm(StandardForm form);

    /** Fills the new form; false: the action is given up. */
    protected boolean setupFrame(StandardForm form) throws OmeaException {
        return true;
    }

    protected void performExtraAction(BOLikeContext context, OmeaObject object, StandardForm form) throws OmeaException {
    }

    /** The object the form's values go to. */
    OmeaObject target(BOLikeContext context) throws OmeaException {
        // Package-private so that the edit action can return its existing object instead of a new
        // one.
        return context.create(type.pool());
    }

    public void actionPerformed(ActionEvent e) {
        StandardForm form = new StandardForm();
        createForm(form);
        try {
            if (!setupFrame(form))
                return;
        } catch (OmeaException ex) {
            Messages.showErrorMessage(ex);
            return;
        }
        while (true) {
            // A new pane and dialog wrap the same form pane on each pass.
            JOptionPane pane = new JOptionPane(form.getPane(), JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
            JDialog dialog = pane.createDialog(parent, (String) getValue(NAME));
            dialog.setResizable(resizable);
            dialog.setVisible(true);
            dialog.dispose();
            // Cancel, or closing the window, leaves a value other than OK_OPTION and ends the
            // action; comparing through Integer.valueOf also handles a null value.
            if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue()))
                return;
            String error = form.validateData();
            if (error != null) {
                Messages.showInfoMessage(parent, error);
                // The form shows again with the user's values kept.
                continue;
            }
            BOLikeContext context = new BOLikeContext(type.context());
            try {
                OmeaObject object = target(context);
                Editors.storeForm(form, object);
                performExtraAction(context, object, form);
                // Changes are committed only after storing the form and performExtraAction both
                // succeed.
                context.commitChanges();
                return;
            } catch (OmeaException ex) {
                // The failed attempt's changes are discarded, and the loop shows the form again.
                context.rollback();
                Messages.showErrorMessage(ex);
            }
        }
    }
}
