/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.editors;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;

import palio.application.gui.Swing;
import palio.application.util.BOLikeContext;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;

import torn.gui.form.Form;
import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.StandardPool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.transaction.TransactionNotice;
import torn.omea.gui.editors.Editor;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;

/** Editors of objects: their form fields are the attributes and references of the same names. */
public class Editors {
    /** A titled part of an entity editor: a form showing the edited object and writing into it. */
    public static class FormEditorModule {
        private final String title;
        private final BOLikeContext context;
        private final Form form;

        FormEditorModule(String title, BOLikeContext context, Form form) {
            this.title=title;
            this.context=context;
            this.form=form;
        }

        void load(Object item) throws OmeaException {
            form.setEnabled(item!=null);
            if (item==null) form.clear(); else loadForm(form,context.get((OmeaObjectId)item));
        }

        void store(Object item) throws OmeaException {storeForm(form,context.getEditable((OmeaObjectId)item));}
    }

    /** Fills the form's fields from the object's attributes and references of the same names. */
    public static void loadForm(Form form, OmeaObject object) {
        StandardPool pool = object.getId().getPool();
        Map<String,Object> data = new HashMap<String,Object>();
        for(String slot : form.exportData().keySet()) {
            if (pool.isAttribute(slot)) data.put(slot,object.getAttribute(slot));
            else if (pool.isReference(slot)) data.put(slot,object.getReference(slot));
        }
        form.importData(data);
    }

    /** Writes the form's fields into the object's attributes and references of the same names. */
    public static void storeForm(Form form, OmeaObject object) throws OmeaException {
        StandardPool pool = object.getId().getPool();
        for(Map.Entry<String,Object> field : form.exportData().entrySet()) {
            if (pool.isAttribute(field.getKey())) object.setAttribute(field.getKey(),field.getValue());
            else if (pool.isReference(field.getKey())) object.setReference(field.getKey(),(OmeaObjectId)field.getValue());
        }
    }

    public static FormEditorModule createFormEditorModule(String title, BOLikeContext context, Form form) {
        return new FormEditorModule(title,context,form);
    }

    /** Shows the edited object in the module; Save commits the changes through the context, Revert reloads it. */
    public static Editor createDefaultEntityEditor(final BOLikeContext context, Selector selector, final FormEditorModule module) {
        class EntityEditor implements Editor, ContextListener {
            private Object item;
            private final Action save = new AbstractAction(CommonsLanguage.getText("generics.save")) {
                public void actionPerformed(ActionEvent e) {
                    String error = module.form.validateData();
                    if (error!=null) {
                        Messages.showInfoMessage(pane,error);
                        return;
                    }
                    try {
                        module.store(item);
                        context.commitChanges();
                    } catch (OmeaException ex) {
                        context.rollback();
                        Messages.showErrorMessage(ex);
                    }
                }
            };
            private final Action revert = new AbstractAction(CommonsLanguage.getText("generics.revert")) {
                public void actionPerformed(ActionEvent e) {cancelEditing();}
            };
            private final JComponent pane = Swing.borderVertical(4,null,module.form.getPane(),Swing.toolBar(false,new Object[] {save,revert}));

            EntityEditor() {
                pane.setBorder(BorderFactory.createTitledBorder(module.title));
                startEditing(null);
                context.getContext().addContextListener(this);
            }

            /** A committed change of the shown item (from any session) is shown at once; a deletion empties the editor. */
            public void transactionCommited(TransactionNotice notice) {
                if (notice.getDeletedObjects().contains(item)) stopEditing();
                else if (notice.getChangedObjects().contains(item)) cancelEditing();
            }

            public void contextOpened() {}

            public void contextClosed() {}

            public Component getPane() {return pane;}

            public void startEditing(Object item) {
                this.item=item;
                save.setEnabled(item!=null);
                revert.setEnabled(item!=null);
                try {module.load(item);} catch (OmeaException ex) {Messages.showErrorMessage(ex);}
            }

            public void stopEditing() {startEditing(null);}

            public void cancelEditing() {startEditing(item);}
        }
        return new EntityEditor();
    }

    /** The editor edits the selector's selected object. */
    public static void connectSelectorToEditor(final Editor editor, Selector selector) {
        selector.addObjectSelectionListener(new SelectedObjectListener() {
            public void selectedObjectChanged(Object oldValue, Object newValue) {
                if (newValue==null) editor.stopEditing(); else editor.startEditing(newValue);
            }
        });
        if (selector.getSelectedItem()!=null) editor.startEditing(selector.getSelectedItem());
    }
}
