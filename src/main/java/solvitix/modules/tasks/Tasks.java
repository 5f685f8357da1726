/*
 * Defines the "tasks" object type: the content shown for each task, a table of tasks filtered by a
 * separate group selector, and the form and editor used to change tasks. createSelectionPane
 * builds a set model whose query follows the group selection, wraps it in a sorted list and a
 * table, and puts actions above it to create, delete and edit tasks and to ask the
 * "palio.scheduler" service for a task's state or to stop it. createEditor uses the full form,
 * while the create and edit actions build a form without the group field through a reflective
 * factory. The form keeps the stored priority and period in invisible slots and mirrors them into
 * user-facing fields through form listeners whose flags stop the two sides from updating each
 * other in a loop.
 */
package solvitix.modules.tasks;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.math.BigInteger;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import solvitix.gui.GenericComponents;
import solvitix.gui.UIModelElement;
import solvitix.main.MainFrame;
import solvitix.types.palio.PalioEnvironment;
import solvitix.types.palio.PalioType;
import solvitix.util.DefaultActionLocale;
import solvitix.util.Language;
import solvitix.util.Shared;

import palio.application.editors.Editors;
import palio.application.gui.CommonTable;
import palio.application.gui.FormUtils;
import palio.application.gui.ObjectTransferBorder;
import palio.application.gui.Swing;
import palio.application.util.ActionBuilder;
import palio.application.util.ActionLocale;
import palio.application.util.CommonsLanguage;
import palio.application.util.DataFormats;
import palio.application.util.Messages;
import palio.application.util.OmeaObjectSetup;

import torn.dynamic.Dynamic;
import torn.dynamic.Factory;
import torn.dynamic.MethodInvocation;
import torn.gui.DataModels;
import torn.gui.ExtendedAction;
import torn.gui.form.FlowFormLayout;
import torn.gui.form.Form;
import torn.gui.form.FormEvent;
import torn.gui.form.FormListener;
import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.framework.models.OmeaModels;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.Comparators;
import torn.omea.gui.editors.Editor;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.presentation.DefaultPresentation;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.TableSelector;
import torn.omea.gui.swing.ColumnsConfiguration;
import torn.omea.net.CallCases;
import torn.omea.net.CallParts;
import torn.util.NumberRange;
import torn.util.Property;
import torn.util.ResourceManager;

public class Tasks extends PalioType
{
//-----------------------------------------------------------------------------
//  Constructors
//-----------------------------------------------------------------------------

  public Tasks(final PalioEnvironment env)
  {
    super(env, "tasks");
  }

//-----------------------------------------------------------------------------
//  Creation of models      
//-----------------------------------------------------------------------------
  
  @Override
  public ObjectContentModel<OmeaObjectId> createContent(boolean tree)
  {
    // Maps display keys to this type's data: a fixed task icon, the object key as "id", the name
    // as "title" and the description as "hint"; the table columns below read the "id" and "title"
    // keys, so renaming a key here breaks those columns.
    final DefaultContentModel<OmeaObjectId> content = new DefaultContentModel<OmeaObjectId>(this.space());
    content.add("icon", PalioEnvironment.icon_task);    
    content.add("id", this.key());
    content.add("title", this.attribute("name"));
    content.add("hint", this.attribute("description"));
    return content;
  }
  
  public DefaultPresentation<OmeaObjectId> createPresentation(boolean tree)
  {
    // The tree flag is ignored; this type supplies no presentation of its own.
    return null;
  }

  //----------------------------------------------------------------------------------------------
  
  private OmeaObjectSetModel createFilteredModel(Selector groupSelector)
  {
    // The starting query matches tasks whose group is null, which is the state before any group is
    // chosen, so ungrouped tasks are listed until the listener below first fires.
    final SimpleSetModel           model = new SimpleSetModel(context(), Queries.accessNull(this.pool(), "group")); // nothing selected yet
    
    // Show only the tasks of the selected group, or the ungrouped ones when nothing is selected
    groupSelector.addObjectSelectionListener(new SelectedObjectListener()
    {
      public void selectedObjectChanged(final Object oldValue, final Object newValue)
      {
        // Each selection change replaces the filter: a group id keeps only tasks referencing that
        // group, and a cleared selection (null) goes back to ungrouped tasks; the cast assumes the
        // group selector hands out OmeaObjectId values.
        model.setFilter(newValue != null ? 
          Queries.refAccess(Tasks.this.pool(), "group", (OmeaObjectId) newValue) :
          Queries.accessNull(Tasks.this.pool(),"group"));
      }
    });
    
    
    return model;
  }
  
  //----------------------------------------------------------------------------------------------
 
  private Selector createFilteredSelector(Selector groupSelector)
  {
    final OmeaObjectSetModel       set     = this.createFilteredModel(groupSelector);

    final ObjectContentModel<OmeaObjectId>      content = this.cachedContentForList();
    // Sorts the filtered set by name in ascending order; the cast is needed because the list model
    // takes an ObjectSetModel.
    final ObjectListModel<OmeaObjectId>         list    = new SetBasedListModel((ObjectSetModel) set, this.attribute("name"), Comparators.default_ascending);

    // Column keys "id" and "title" must match the keys added in createContent; only the ID column
    // gets explicit size figures.
    final ColumnsConfiguration     columns = new ColumnsConfiguration(new ColumnsConfiguration.Column[]
    {
      new ColumnsConfiguration.Column("id", "ID", 20, 40, 60),
      new ColumnsConfiguration.Column("title", CommonsLanguage.getText("generics.name"))
    });
    
    final CommonTable              table   = new CommonTable(list, content, columns);
    // Combines the list and content transfer models so the drag-and-drop border and the transfer
    // error messages below cover both.
    final ObjectTransferModel      allTransfers = OmeaModels.compoundTransferModels(new ObjectTransferModel[] { list, content });

    JLabel       header = new JLabel(this.lang("title"));
    header.setHorizontalAlignment(SwingConstants.CENTER);
    
    // The refresh action reloads the filtered set with its current group filter.
    final Object[] refreshActions = new Object[] { ActionBuilder.defaultRefreshAction((ObjectSetModel) set) };
    
    JPanel top = Swing.borderHorizontal(
      2,
      null,
      header, 
      Swing.toolBar(false,refreshActions));
    
    // Keeps the header bar at a fixed 26-pixel height.
    top.setPreferredSize(new Dimension(26,26));
    
    final TableSelector selector = new TableSelector(table, 
    Swing.borderVertical(2, 
      top,
      new ObjectTransferBorder(new JScrollPane(table), allTransfers),
      null),list,(ObjectSetModel) set);
    
    selector.setPopupHandler(GenericComponents.createShowElementHistoryPopupHandler(
      this.environment().getSession(), selector));
    
    Messages.showTransferErrors(selector.getPane(), allTransfers);
        
    selector.setAutoSelectionEnabled(false);
        
    // Calls createForm(false) by name through reflection, so renaming or changing that method's
    // signature breaks create and edit; false leaves out the group field because new tasks get
    // their group from the group selector instead.
    final Factory formFactory = Dynamic.factory(new MethodInvocation(
      this, "createForm"), new Object[] { Boolean.FALSE });
          
    final Action deleteAction = 
      ActionBuilder.action_delete_selected(selector, this.environment(), this.actionLocale());
          
    final Action createAction = 
      ActionBuilder.action_create_form(selector, this.type(),
      this.environment(), formFactory, new OmeaObjectSetup()
      {
        public void performAction(OmeaObject object) throws OmeaException
        {
          // A new task takes the group currently selected; with no group selected the reference is
          // null, so the task lands in the ungrouped list that is showing at that moment.
          object.setReference("group", ((OmeaObjectId) groupSelector.getSelectedItem()));
        }
      }, this.actionLocale());
        
    final Action editAction = 
      ActionBuilder.action_edit_form(selector, this.type(),
      this.environment(), formFactory, this.actionLocale());    
    
  
    // Shows what the scheduler reports for the selected task; enabled only while a task is
    // selected.
    class ViewStateAction extends ExtendedAction
    {
      public ViewStateAction()
      {
        super(Language.getText("tasks.view-state"),
          new Property("ShortDescription", Language.getText("tasks.view-state-description")),
          new Property("MenuItemIcon", ResourceManager.getIcon("cool/snapshot.gif")),
          new Property("SmallIcon", ResourceManager.getIcon("cool/snapshot.gif")));

        ActionBuilder.enableWhenItemSelected(selector, this);
      }
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          Object ref = selector.getSelectedItem();
          if (ref == null) return;
          
          // The cast assumes the selected id is a SimplePool.Id whose key is a Long.
          Long ID = (Long) ((SimplePool.Id) ref).getKey();
          
          // The reply is a Throwable on failure, null, or an array holding a Thread.State at index
          // 0 and a StackTraceElement array at index 1.
          Object result = CallCases.query(Tasks.this.environment().getSession().getConnection(), "palio.scheduler", new Object[]
          {
            "GET_STATE", 
            ID
          }).call();
          
          // Wraps a server-side error in OmeaException so the catch below reports it like a local
          // one.
          if (result instanceof Throwable) throw new OmeaException((Throwable) result);
          
          Thread.State        state      = result == null ? null : (Thread.State) ((Object[]) result)[0];
          StackTraceElement[] stackTrace = result == null ? null : ((StackTraceElement[]) ((Object[]) result)[1]);
          
          // A null reply or a null state means the task is not running, so only an info message is
          // shown; otherwise the dialog gets the id, state and stack trace.
          if (state == null)
          {
            Messages.showInfoMessage(selector.getPane(), Language.getText("tasks.idle-state"));
          }
          else
          {
            new ViewTaskStateDialog(MainFrame.getFrame(Tasks.this.environment().getSession()), ID, state, stackTrace);
          }
        }
        catch (OmeaException ex)
        {
          Messages.showErrorMessage(ex);
        }
      }
    }
    
    
    // Asks the scheduler to stop the selected task; enabled only while a task is selected, and
    // nothing is shown on success.
    class StopTaskAction extends ExtendedAction
    {
      public StopTaskAction()
      {
        super(Language.getText("tasks.stop-task"),
          new Property("ShortDescription", Language.getText("tasks.stop-task-description")),
          new Property("MenuItemIcon", ResourceManager.getIcon("small/stop.gif")),
          new Property("SmallIcon", ResourceManager.getIcon("small/stop.gif")));

        ActionBuilder.enableWhenItemSelected(selector, this);
      }
      public void actionPerformed(ActionEvent e)
      {
         try
         {
           Object ref = selector.getSelectedItem();
           if (ref == null) return;

           Long ID = (Long) ((SimplePool.Id) ref).getKey();
           
           Object result = CallCases.query(Tasks.this.environment().getSession().getConnection(), "palio.scheduler", new Object[]
           {
             "STOP", 
             ID
           }).call();
           
          // Rethrows a server-side error so the catch below shows it; that catch also takes any
          // cast failure.
          if (result instanceof Throwable) throw (Throwable) result;
          
          // A successful stop is expected to answer with the confirmation constant; this check
          // only runs when assertions are enabled.
          assert(CallParts.CONFIRMATION.equals(result));
         }
         catch (Throwable ex)
         {
           Messages.showErrorMessage(ex);           
         }
      }
    }

    
    Object[] actions =  new Object[] { createAction, deleteAction, editAction, new ViewStateAction(), new StopTaskAction() };
    
    // Added only now because the actions need the selector, and the selector needed the top panel
    // to be built first; "West" is the BorderLayout side that the header layout left empty.
    top.add(Swing.toolBar(false, actions), "West");
    
    
    
    return selector;
  }

  
  //----------------------------------------------------------------------------------------------
  
  public Editor createEditor(Selector selector)
  {
    // The editor's form is built with edition set to true, so it includes the group field and an
    // edit here can move a task to another group.
    final Editor editor = Editors.createDefaultEntityEditor(environment().sharedLocalContext(), selector, 
      Editors.createFormEditorModule(CommonsLanguage.getText("generics.properties"), 
      environment().sharedLocalContext(),this.createForm(true)));

    // Links the editor to the selector so the editor follows the selected task.
    Editors.connectSelectorToEditor(editor,selector); 
    
    return editor;
  }
  
  
  //----------------------------------------------------------------------------------------------

  public Form createForm(boolean edition)
  {
    // Field slot names match the task's attribute names, such as "name", "description" and
    // "group", and the fields appear in the order added.
    final StandardForm form = new StandardForm(new FlowFormLayout());

    FormUtils.addStringField(form, "name", CommonsLanguage.getText("generics.name"), true, 100);
    
    form.nextLine();
        
    FormUtils.addTextAreaField(form, "description", CommonsLanguage.getText("generics.description"), false, 1000);
    
    form.nextLine();
    
    // The group choice appears only in the editor form; the create and edit actions above build
    // the form without it.
    if (edition)
    {
      this.environment().taskGroups.addChoiceField(form, "group", Language.getText("tasks.group"), true);
      form.nextLine();
    }
    
    Shared.addChoiceField(this.environment(), form, "object", Language.getText("tasks.object"), "objects", true);
    
    form.nextLine();
    
    form.addBevelSeparator();
    
    form.addYesNoField("active", Language.getText("tasks.active"));
    
    form.nextLine();
    
    form.addTimestampField("startDate", Language.getText("tasks.start-date"), DataFormats.shortDateFormat);

    form.nextLine();
    
    // The period is stored in one slot and edited as an amount plus a time unit.
    addPeriodFields(form, "period", Language.getText("tasks.period"));
    
    form.nextLine();
    
    addPriorityField(form, "priority", Language.getText("tasks.priority"));
    
    return form;
  }

  //----------------------------------------------------------------------------------------------
  
  public Selector createSelectionPane(Selector groupSelector)
  {
    return this.createFilteredSelector(groupSelector);
  }

  //----------------------------------------------------------------------------------------------  

  private ActionLocale actionLocale = null;
  
  private ActionLocale actionLocale()
  {
    // Built lazily on first use and cached for all later actions of this type.
    if (this.actionLocale == null) this.actionLocale = new DefaultActionLocale(this.type());
    return this.actionLocale;
  }

//-----------------------------------------------------------------------------
//  Additional form fields
//-----------------------------------------------------------------------------

  private static void addPriorityField(
    final StandardForm form, 
    final String slot, 
    final String title)
  {
    // The stored priority lives in an invisible slot, mirrored by a visible choice field
    @SuppressWarnings("unchecked")
    final UIModelElement<Long>[] supportedPriorities = 
      new UIModelElement[] {
      new UIModelElement<Long>(null, Language.getText("tasks.default-priority")),
      new UIModelElement<Long>(1L, "1"),
      new UIModelElement<Long>(2L, "2"),
      new UIModelElement<Long>(3L, "3"),
      new UIModelElement<Long>(4L, "4"),
      new UIModelElement<Long>(5L, "5"),
      new UIModelElement<Long>(6L, "6"),
      new UIModelElement<Long>(7L, "7"),
      new UIModelElement<Long>(8L, "8"),
      new UIModelElement<Long>(9L, "9")};
    
    // The invisible slot holds the stored Long priority; the visible ".choice" field holds one of
    // the UIModelElement entries above.
    form.addInvisibleField(slot);
    final String slotChoice = slot + ".choice"; 
    
    form.addChoiceField(
      slotChoice, 
      title,
      DataModels.createComboBoxModel(supportedPriorities));
    
    form.addFormListener(new FormListener()
    {
      // Each flag is set while the listener writes one side, so the dataChanged event caused by
      // that write is ignored instead of writing back to the other side.
      private boolean ignoreVisibleFieldEvents = false;
      private boolean ignoreInvisibleFieldEvents = false;
      
      public void fieldAdded(FormEvent event)
      {
      }

      public void dataChanged(FormEvent event)
      {
        Object fieldId = event.getFieldId();
        
        // ALL_FIELDS covers the whole form being loaded, so the choice is refreshed both then and
        // when the slot itself changes.
        if (fieldId.equals(FormEvent.ALL_FIELDS) || fieldId.equals(slot))
        {
          if (ignoreInvisibleFieldEvents) return;
          updateVisibleFields();
        }
        else if (fieldId.equals(slotChoice))
        {
          if (ignoreVisibleFieldEvents) return;
          updateInvisibleFields();
        }
      }
      
      private void updateInvisibleFields()
      {
        ignoreInvisibleFieldEvents = true;
        try
        {
          UIModelElement<Long>  priority = (UIModelElement<Long>) form.getField(slotChoice);
          // A cleared choice and the default entry both store null as the priority.
          form.setField(slot, priority != null ? priority.getElement() : null);
            
        }
        finally
        {
          ignoreInvisibleFieldEvents = false;
        }
      }
      
      private void updateVisibleFields()
      {
        ignoreVisibleFieldEvents = true;
        try
        {
          Long  value = (Long) form.getField(slot);
          // The stored value is used as the array index: 5 selects entry 5, which holds 5, while
          // null, 0 or 12 select entry 0, the default entry, and the slot keeps its value until
          // the choice changes.
          form.setField(slotChoice,supportedPriorities[value == null || value.intValue() < 1 || value.intValue() > 9 ? 0 : value.intValue()]);
        }
        finally
        {
          ignoreVisibleFieldEvents = false;
        }
      }
    });
  }
  
  //-----------------------------------------------------------------------------

  private static void addPeriodFields(final StandardForm form, final String slot, final String title)
  {
    // The period in milliseconds lives in an invisible slot, edited as an amount and a unit
    @SuppressWarnings("unchecked")
    final UIModelElement<BigInteger>[] supportedPeriods = 
      new UIModelElement[] {
      new UIModelElement<BigInteger>(new BigInteger("1"), Language.getText("tasks.miliseconds")),
      new UIModelElement<BigInteger>(new BigInteger("1000"), Language.getText("tasks.seconds")),
      new UIModelElement<BigInteger>(new BigInteger(String.valueOf(60*1000)), Language.getText("tasks.minutes")),
      new UIModelElement<BigInteger>(new BigInteger(String.valueOf(60*60*1000)), Language.getText("tasks.hours")),
      new UIModelElement<BigInteger>(new BigInteger(String.valueOf(24*60*60*1000)), Language.getText("tasks.days")),
      new UIModelElement<BigInteger>(new BigInteger(String.valueOf(7*24*60*60*1000)), Language.getText("tasks.weeks"))};
    
    // The invisible slot holds the period in milliseconds as a BigInteger; the unit array above
    // goes from smallest to largest, so index 1 is seconds.
    form.addInvisibleField(slot);
    final String slotAmount = slot + ".amount"; 
    final String slotType = slot + ".type"; 
    
    
    // The amount must be at least 1 and has no upper limit.
    form.addNumericField(slotAmount, title, BigInteger.class, new NumberRange(new BigInteger("1"), null), 0);
    form.addChoiceField(slotType, "", DataModels.createComboBoxModel(supportedPeriods));
    
    // Same two-way mirroring as the priority field, with the two flags stopping the sides from
    // updating each other.
    form.addFormListener(new FormListener()
    {
      private boolean ignoreVisibleFieldEvents = false;
      private boolean ignoreInvisibleFieldEvents = false;
      
      public void fieldAdded(FormEvent event)
      {
      }

      public void dataChanged(FormEvent event)
      {
        Object fieldId = event.getFieldId();
        
        // A full form load or a change of the slot updates the amount and unit; a change to either
        // visible field recomputes the slot.
        if (fieldId.equals(FormEvent.ALL_FIELDS) || fieldId.equals(slot))
        {
          if (ignoreInvisibleFieldEvents) return;
          updateVisibleFields();
        }
        else if (fieldId.equals(slotAmount) || fieldId.equals(slotType))
        {
          if (ignoreVisibleFieldEvents) return;
          updateInvisibleFields();
        }
      }
      
      private void updateInvisibleFields()
      {
        ignoreInvisibleFieldEvents = true;
        try
        {
          BigInteger  value = (BigInteger) form.getField(slotAmount);
          
          // An empty amount clears the period whatever unit is selected.
          if (value == null)
          {
            form.setField(slot, null);
          }
          else
          {
            // The period is the amount times the unit; for example 3 hours gives 3 × 3,600,000 =
            // 10,800,000 ms. The unit choice is assumed to be set.
            BigInteger unit = ((UIModelElement<BigInteger>) form.getField(slotType)).getElement();
            form.setField(slot, value.multiply(unit));
          }  
        }
        finally
        {
          ignoreInvisibleFieldEvents = false;
        }
      }
      
      private void updateVisibleFields()
      {
        ignoreVisibleFieldEvents = true;
        try
        {
          BigInteger  value = (BigInteger) form.getField(slot);

          // With no stored period the amount is cleared and the unit falls back to seconds.
          if (value == null) 
          {
            form.setField(slotAmount, null);
            form.setField(slotType, supportedPeriods[1]);
            return;
          }
          else for (int c = supportedPeriods.length - 1; c >= 0; --c)
          {
            // Pick the largest unit that divides the period exactly
            UIModelElement<BigInteger> type = supportedPeriods[c];
            // Tries units from weeks down and keeps the first that divides the value exactly;
            // 7,200,000 ms is not whole weeks or days but is 2 hours, and 90,000 ms ends as 90
            // seconds.
            if (value.mod(type.getElement()).signum() == 0)
            {
              form.setField(slotAmount, value.divide(type.getElement()));
              form.setField(slotType, type);
              return;
            }
          }
          
          // The millisecond unit of 1 divides every value, so the loop always returns before
          // reaching this line.
          assert(false);
        }
        finally
        {
          ignoreVisibleFieldEvents = false;
        }
      }
    });
  }
  
}
