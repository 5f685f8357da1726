/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JOptionPane;

import palio.application.editors.Editors;

import torn.dynamic.Factory;
import torn.gui.ExtendedAction;
import torn.gui.form.Form;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.util.Function;
import torn.util.Property;
import torn.util.ResourceManager;

/** Actions on objects; each change is committed as one transaction of its own. */
public class ActionBuilder {
    /** Does the change to the objects of its own local context, then commits it. */
    private static abstract class ObjectAction extends ExtendedAction {
        final Selector selector;

        ObjectAction(Selector selector, ActionLocale locale, String action, String icon) {
            super(locale.getText(action),new Property(Action.SHORT_DESCRIPTION,locale.getText(action+"-description")),
                new Property(Action.SMALL_ICON,ResourceManager.getIcon(icon)));
            this.selector=selector;
        }

        abstract void perform(BOLikeContext context) throws OmeaException;

        void commit(ObjectEnvironment environment) {
            BOLikeContext context = new BOLikeContext(environment.context());
            try {
                perform(context);
                context.commitChanges();
            } catch (OmeaException ex) {
                Messages.showErrorMessage(ex);
            }
        }
    }

    /** Shows the form until it is cancelled or valid; true when accepted. */
    private static boolean showForm(Component parent, Form form, String title) {
        while (JOptionPane.showConfirmDialog(parent,form.getPane(),title,JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE)==JOptionPane.OK_OPTION) {
            String error = form.validateData();
            if (error==null) return true;
            Messages.showInfoMessage(parent,error);
        }
        return false;
    }

    public static Action action_create(Selector selector, final Function create, ActionLocale locale) {
        return new ObjectAction(selector,locale,"create","cool/new.gif") {
            void perform(BOLikeContext context) {}
            public void actionPerformed(ActionEvent e) {create.invoke();}
        };
    }

    /** Creates an object of the type's pool from the factory's form, set up before the commit. */
    public static Action action_create_form(Selector selector, final String type, final ObjectEnvironment environment,
            final Factory formFactory, final OmeaObjectSetup setup, final ActionLocale locale) {
        return new ObjectAction(selector,locale,"create","cool/new.gif") {
            private Form form;
            void perform(BOLikeContext context) throws OmeaException {
                OmeaObject object = context.create(environment.context().getMetaData().getPool(type));
                Editors.storeForm(form,object);
                setup.performAction(object);
            }
            public void actionPerformed(ActionEvent e) {
                form = (Form)formFactory.create();
                form.importData(new HashMap<String,Object>());
                if (showForm(selector.getPane(),form,locale.getText("create"))) commit(environment);
            }
        };
    }

    /** Edits the selected object in the factory's form. */
    public static Action action_edit_form(Selector selector, String type, final ObjectEnvironment environment,
            final Factory formFactory, final ActionLocale locale) {
        ObjectAction action = new ObjectAction(selector,locale,"edit","cool/edit.gif") {
            private Form form;
            void perform(BOLikeContext context) throws OmeaException {
                Editors.storeForm(form,context.getEditable((OmeaObjectId)selector.getSelectedItem()));
            }
            public void actionPerformed(ActionEvent e) {
                form = (Form)formFactory.create();
                try {
                    Editors.loadForm(form,environment.context().get((OmeaObjectId)selector.getSelectedItem()));
                } catch (OmeaException ex) {
                    Messages.showErrorMessage(ex);
                    return;
                }
                if (showForm(selector.getPane(),form,locale.getText("edit"))) commit(environment);
            }
        };
        enableWhenItemSelected(selector,action);
        return action;
    }

    public static Action action_delete_selected(Selector selector, final ObjectEnvironment environment, final ActionLocale locale) {
        ObjectAction action = new ObjectAction(selector,locale,"delete","cool/delete.gif") {
            void perform(BOLikeContext context) throws OmeaException {
                context.delete((OmeaObjectId)selector.getSelectedItem());
            }
            public void actionPerformed(ActionEvent e) {
                if (Messages.confirm(selector.getPane(),locale.getText("delete-confirm"))) commit(environment);
            }
        };
        enableWhenItemSelected(selector,action);
        return action;
    }

    public static Action defaultRefreshAction(final ObjectSetModel set) {
        return new ExtendedAction(CommonsLanguage.getText("generics.refresh"),new Property(Action.SMALL_ICON,ResourceManager.getIcon("cool/refresh.gif"))) {
            public void actionPerformed(ActionEvent e) {set.refresh();}
        };
    }

    public static void enableWhenItemSelected(Selector selector, final Action action) {
        action.setEnabled(selector.getSelectedItem()!=null);
        selector.addObjectSelectionListener(new SelectedObjectListener() {
            public void selectedObjectChanged(Object oldValue, Object newValue) {action.setEnabled(newValue!=null);}
        });
    }
}
