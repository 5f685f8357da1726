/*
 * Provides a form panel for editing an object's attributes and links it to a shared edit context
 * through the inner Bridge. Bridge reports the edited item ID and content type, and turns the form
 * into a Data snapshot. It loads content into the form or clears it, enabling the form only while
 * content is present. startEditing and stopEditing route through the context with the bridge as
 * the editor. The bridge is registered in the constructor and unregistered in dispose.
 */
package solvitix.modules.object;

import java.awt.Component;
import java.util.Date;

import solvitix.types.palio.Objects;
import solvitix.types.palio.PalioEnvironment;
import solvitix.util.Data;
import solvitix.util.Language;

import palio.application.gui.Borders;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;

import torn.editor.context.AbstractEditor;
import torn.editor.context.EditContext;
import torn.editor.context.StorageException;
import torn.gui.form.FieldValidators;
import torn.gui.form.Form;
import torn.gui.form.FormEvent;
import torn.gui.form.FormListener;
import torn.gui.form.StandardForm;
import torn.omea.gui.editors.Editor;
import torn.util.Disposable;

/**
 * A form editor for edition of attributes of objects.
 */

public class ObjectPropertiesEditor implements Editor, Disposable
{
    private EditContext editContext;
    private final Bridge bridge;
    /**
     * Shared by the outer editor and Bridge; null means no item is loaded.
     */
    private Object editedItemID;
    private final Component pane;
    
    
    public ObjectPropertiesEditor (PalioEnvironment env, EditContext editContext)
    {
        this.editContext = editContext;
        final Form form = createAttributesForm (env, false);
        bridge = new Bridge (form);
        // Registration here is undone only by dispose, which callers must invoke when done with
        // this editor.
        this.editContext.register (bridge);
        this.pane = form.getPane();
    }
    
    
    final class Bridge extends AbstractEditor implements FormListener
    {
        final Form form;
        
        Bridge (Form form)
        {
            this.form = form;
            // The form stays disabled until setContent supplies non-null content.
            form.setEnabled (false);
            form.addFormListener (this);
        }
        
        
        public String getContentType()
        {
            return "PROPERTIES";
        }
        
        
        public Object getEditedItem()
        {
            return ObjectPropertiesEditor.this.editedItemID;
        }
        
        
        public Object getContent()
        {
            final Data data = new Data (this.form);
            // Stamped with the current time on every call, so each snapshot carries a fresh
            // lastUpdated that overrides any imported value.
            data.setField ("lastUpdated", new Date());
            return data;
        }
        
        
        public void clearContent()
        {
            // When no item is set, nothing happens, so repeated clears do not touch the form.
            if (ObjectPropertiesEditor.this.editedItemID != null)
            {
                ObjectPropertiesEditor.this.editedItemID = null;
                this.form.clear();
                this.form.setEnabled (false);
            }
        }
        
        
        public void setContent (Object itemID, Object newContent)
        {
            // The ID is recorded even for null content, so after setContent(id, null) the form is
            // cleared and disabled while getEditedItem still returns id.
            ObjectPropertiesEditor.this.editedItemID = itemID;
            if (newContent != null)
            {
                // The content must be a Data instance, as produced by getContent; any other type
                // throws ClassCastException.
                this.form.importData ((Data) newContent);
                this.form.setEnabled (true);
            }
            else
            {
                this.form.clear();
                this.form.setEnabled (false);
            }
        }
        
        
        public void fieldAdded (FormEvent formEvent)
        {
            // no action
        }


        public void dataChanged (FormEvent e)
        {
            // Every form data change is forwarded as a content change, so the context learns of
            // each edit.
            fireContentChanged();
        }

    }
    
    
    public static Form createAttributesForm (PalioEnvironment env, boolean createUsage)
    {
        final StandardForm form = new StandardForm();
        form.setProperty (StandardForm.BORDER, Borders.empty);
        env.objectTypes.addChoiceField (form, "object-type", Language.getText ("objects.object-type"));
        form.addStringField ("name", CommonsLanguage.getText ("generics.name"), 2);
        form.addStringField ("code", CommonsLanguage.getText ("generics.code"), 2);
        form.addTextAreaField ("description", CommonsLanguage.getText ("generics.description"), 3, 1152);
        form.addYesNoField ("compression", Language.getText ("objects.compression"));
        Objects.addCompatibilityField (form, "compatible");
        
        // Name and code are required, capped at 100 and 256 characters; the description is capped
        // at 1000 characters by its validator, and the object type is required.
        form.addFieldValidator ("name", FieldValidators.notNull());
        form.addFieldValidator ("name", FieldValidators.maxChars (100));
        form.addFieldValidator ("code", FieldValidators.notNull());
        form.addFieldValidator ("code", FieldValidators.maxChars (256));
        form.addFieldValidator ("description", FieldValidators.maxChars (1000));
        form.addFieldValidator ("object-type", FieldValidators.notNull());
        return form;
    }
    
    
    public void dispose()
    {
        this.editContext.unregister (this.bridge);
    }
    
    
    public void cancelEditing()
    {
        // no action
    }
    
    
    public Component getPane()
    {
        return this.pane;
    }
    
    
    public void startEditing (Object item)
    {
        try
        {
            this.editContext.setEditedItem (this.bridge, item);
        }
        catch (StorageException ex)
        {
            // On a storage failure the error is shown, then the context is asked to clear the
            // bridge's item so the panel does not stay on the failed item.
            Messages.showErrorMessage (ex);
            this.editContext.clearEditedItem (this.bridge);
        }
    }
    
    
    public void stopEditing()
    {
        // Stopping clears the item through the context; cancelEditing does nothing, so cancelling
        // leaves the loaded item in place.
        this.editContext.clearEditedItem (this.bridge);
    }
    
}
