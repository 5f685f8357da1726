/*
 * Builds form fields that several type forms reuse: a combo box that picks a pool object by id,
 * and the name and code text fields with their validators. The choice field wraps a list model of
 * the pool's objects in a combo box model that may put a null entry first, and relays the list's
 * change events at shifted indexes. It then finds the combo box the form created and gives it a
 * renderer that shows each id's label.
 */
package solvitix.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import solvitix.types.palio.PalioEnvironment;
import solvitix.types.palio.PalioType;

import palio.application.util.CommonsLanguage;

import torn.gui.form.FieldValidators;
import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.SimpleSetModel;

/** Form fields shared by the types' forms. */
public class Shared {

    /**
     * A choice of an object of the pool, by code (or name when it has none), kept up to date with the context;
     * the field's value is the object's id. Not required: "none" (null) is a choice too; required: it must be set.
     */
    public static void addChoiceField(PalioEnvironment env, StandardForm form, String slot, String title, String poolName, boolean required) {
        addChoiceField(new PalioType(env, poolName), form, slot, title, required);
    }

    public static void addChoiceField(PalioType type, StandardForm form, String slot, String title, boolean required) {
        // Labels come from the pool's "code" attribute when it has one, otherwise from "name"; the
        // renderer below uses the same function.
        final ObjectFunctionModel<OmeaObjectId, Object> label = type.attribute(type.pool().isAttribute("code") ? "code" : "name");
        final SetBasedListModel<OmeaObjectId> list = new SetBasedListModel<OmeaObjectId>(
                new SimpleSetModel(type.context(), Queries.all(type.pool())), label, Comparators.default_ascending);
        // This is the offset of the real entries: 1 when a leading null stands for "none", 0 when
        // the field is required. For example, three objects that are not required give size 4,
        // where index 0 is null and index 2 maps to list index 1.
        final int first = required ? 0 : 1;
        // This combo box model sits over the list and listens to it, so the combo box sees
        // additions, removals and changes at the shifted indexes.
        class Choice extends AbstractListModel<Object> implements ComboBoxModel<Object>, ListDataListener {
            Object selected;

            public int getSize() {return list.getSize() + first;}

            public Object getElementAt(int index) {return index < first ? null : list.getElementAt(index - first);}

            public void setSelectedItem(Object item) {
                selected = item;
                // Swing combo box models report a selection change as an interval from -1 to -1,
                // which makes the combo box refresh the item it shows.
                fireContentsChanged(this, -1, -1);
            }

            public Object getSelectedItem() {return selected;}

            /**
             * List index 0 becomes index first here, which matches getElementAt.
             */
            public void intervalAdded(ListDataEvent e) {fireIntervalAdded(this, e.getIndex0() + first, e.getIndex1() + first);}

            public void intervalRemoved(ListDataEvent e) {fireIntervalRemoved(this, e.getIndex0() + first, e.getIndex1() + first);}

            public void contentsChanged(ListDataEvent e) {fireContentsChanged(this, e.getIndex0() + first, e.getIndex1() + first);}
        }
        Choice choice = new Choice();
        list.addListDataListener(choice);
        form.addChoiceField(slot, title, choice);
        // The form builds the combo box itself, so it is looked up by its model in order to set
        // the renderer.
        comboOf(form.getPane(), choice).setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
                try {
                    // A null value shows as a single space for "none"; an id whose label is
                    // unavailable shows its raw key instead.
                    value = value == null ? " " : label.getResult((OmeaObjectId) value);
                } catch (ResultUnavailableException e) {
                    value = ((OmeaObjectId) value).getKey();
                }
                return super.getListCellRendererComponent(list, value, index, selected, focus);
            }
        });
        // Only a required field rejects null; otherwise the leading null entry is a valid choice.
        if (required)
            form.addFieldValidator(slot, FieldValidators.notNull());
    }

    /**
     * Searches nested containers depth-first for the combo box whose model is this exact instance,
     * and returns null when none is found.
     */
    private static JComboBox comboOf(Container container, ComboBoxModel model) {
        for (Component c : container.getComponents()) {
            JComboBox combo = c instanceof JComboBox && ((JComboBox) c).getModel() == model ? (JComboBox) c
                    : c instanceof Container ? comboOf((Container) c, model) : null;
            if (combo != null)
                return combo;
        }
        return null;
    }

    /**
     * Adds required name (at most 100 characters) and code (at most 256) fields, each on its own
     * line.
     */
    public static void addNameAndCodeFields(StandardForm form) {
        form.addStringField("name", CommonsLanguage.getText("generics.name"));
        form.addFieldValidator("name", FieldValidators.notNull());
        form.addFieldValidator("name", FieldValidators.maxChars(100));
        form.nextLine();
        form.addStringField("code", CommonsLanguage.getText("generics.code"));
        form.addFieldValidator("code", FieldValidators.notNull());
        form.addFieldValidator("code", FieldValidators.maxChars(256));
        form.nextLine();
    }
}
