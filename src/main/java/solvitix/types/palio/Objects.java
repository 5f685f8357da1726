/*
 * Defines the "objects" Palio type: how objects are shown in lists and trees, the forms and
 * actions that create and edit them, and live version-control state for each object. The
 * constructor subscribes to version-control notifications. Each message is compared with a shared
 * concurrent map of edition states, the map is updated, and the ids whose state differs are
 * reported through a change-support object. The hint, color and style functions read that same map
 * by object id, and each color function listens to the change support so views can refresh. The
 * create and edit actions build their forms through createForm, which adds fields by object kind
 * and uses addCompatibilityField to keep a hidden Long slot and a visible combo box in sync.
 */
package solvitix.types.palio;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import solvitix.gui.RGBToColor;
import solvitix.gui.UIModelElement;
import solvitix.gui.actions.CreateOmeaByFormAction;
import solvitix.gui.actions.EditOmeaByFormAction;
import solvitix.types.palio.extra.CodePriorityManager;
import solvitix.util.Language;
import solvitix.util.PalioUtils;
import solvitix.util.Shared;

import palio.application.util.BOLikeContext;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;
import palio.services.designer.PalioMetaData;

import pl.com.torn.jpalio.portal.versionControl.ObjectEditionState;

import torn.gui.DataModels;
import torn.gui.form.FieldValidators;
import torn.gui.form.FormAdapter;
import torn.gui.form.FormEvent;
import torn.gui.form.FormListener;
import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.functions.AffinityFeature;
import torn.omea.gui.functions.ChoiceFunction;
import torn.omea.gui.functions.DynamicFunction;
import torn.omea.gui.functions.StaticFunction;
import torn.omea.gui.models.ObjectChangesSupport;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.presentation.DefaultPresentation;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.net.NotificationConsumer;
import torn.omea.utils.JavaUtils;
import torn.util.Property;
import torn.util.ResourceManager;

public
class Objects extends PalioType {

   /**
    * Java runs instance field initializers right after super(), so currentEditionState and
    * currentEditionStateChanges already exist when the consumer is registered and when it first
    * receives data.
    */
   public Objects(PalioEnvironment env) {
      super(env, "objects");

      // subskrybuje notyfikacje o zmianach stanu obiektów w wersjonowaniu
      env.getSession().registerConsumer("palio.version-control", new NotificationConsumer() {
         // Fetches the full status once when the subscription starts and runs it through
         // consumeNotification, so the map is seeded by the same diff logic as later messages. A
         // null status leaves the map untouched.
         public void subscriptionStarted() {
            try {
               Map<Long, ObjectEditionState> initialState = env.getSession().versionControlGetEditionStatus();
               if (initialState != null)
                  consumeNotification(initialState);
            }
            catch (OmeaException e) {
               // The failure is only reported to the user, and the map is not seeded from it.
               Messages.showErrorMessage(e);
            }
         }
         public void subscriptionStoped() {}
         public void consumeNotification(Object message) {
            // Colors are compared through ObjectEditionState.getColor, which takes the current
            // login, so the same state can give different colors to different users.
            String myName = environment().getSession().getLogin();
            // The code treats each message as the complete state: ids missing from it are removed
            // below rather than kept.
            Map<Long, ObjectEditionState> newEditionState = (Map<Long, ObjectEditionState>) message;
            List<OmeaObjectId> changes = new ArrayList<OmeaObjectId>(2);

            // indeksuje zmiany
            Iterator<Map.Entry<Long, ObjectEditionState>> it = currentEditionState.entrySet().iterator();
            // First pass, over the ids already known. Ids that are absent now are reported and
            // removed through the iterator. The others are reported if their color changed, or
            // else if their style changed, so each id is added at most once. Example: an id whose
            // color and style both changed is added by the color check alone.
            while (it.hasNext()) {
               Map.Entry<Long, ObjectEditionState> entry = it.next();
               ObjectEditionState newState = newEditionState.get(entry.getKey());
               if (newState == null) {
                  changes.add(PalioMetaData.objects().getObjectId(entry.getKey()));
                  it.remove();
               }
               else {
                  // dodanie do listy zmienionych obiektów, jeśli zmieniono:
                  // - kolor
                  // - styl (flaga zmiany w wersjonowaniu)
                  if (!ObjectEditionState.getColor(entry.getValue(), myName).equals(ObjectEditionState.getColor(newState, myName)))
                     changes.add(PalioMetaData.objects().getObjectId(entry.getKey()));
                  else if (ObjectEditionState.getStyle(entry.getValue()) != ObjectEditionState.getStyle(newState))
                     changes.add(PalioMetaData.objects().getObjectId(entry.getKey()));
               }
            }
            // Second pass, for ids that appear for the first time. It must run before putAll,
            // because containsKey has to see the old keys.
            for (Long newId : newEditionState.keySet()) {
               if (!currentEditionState.containsKey(newId))
                  changes.add(PalioMetaData.objects().getObjectId(newId));
            }

            // notyfikuje o zmianach
            currentEditionState.putAll(newEditionState);
            // Listeners are notified only after putAll, so any function they call back into reads
            // the new state from currentEditionState.
            for (OmeaObjectId objectId : changes)
               currentEditionStateChanges.objectChanged(objectId);
         }
      });
   }

   /**
    * Obecny stan wersjonowania.
    */
   private final Map<Long, ObjectEditionState> currentEditionState = new ConcurrentHashMap<Long, ObjectEditionState>();
   /**
    * Wsparcie dla notyfikacji o zmianach stanu wersjonowania.
    */
   private final ObjectChangesSupport<OmeaObjectId> currentEditionStateChanges =
         new ObjectChangesSupport<OmeaObjectId>(Spaces.<OmeaObjectId>omeaPool(PalioMetaData.objects()));

   /**
    * Kinds passed to createForm. GENERAL_OBJECT adds the subtype choice. GENERAL_OBJECT and
    * JPALIO_CLASSIC also get the compression and compatibility fields.
    */
   static public final int GENERAL_OBJECT = 0;
   static public final int JPALIO_CLASSIC = 1;
   static public final int GROOVY_SCRIPT  = 2;
   static public final int GROOVY_CLASS   = 3;

   /**
    * Builds an HTML tooltip from the object id, its description if that is not empty, and
    * version-control details when the map holds a state for the id. Example: id 42 with
    * description "X" and no state gives "<html>ID:42<br>X</html>".
    */
   private ObjectFunctionModel<? super OmeaObjectId, String> hintFunction() {
      final ObjectFunctionModel<OmeaObjectId, ?> description = attribute("description");
      return new StaticFunction<OmeaObjectId, String>(space(), Spaces.string()) {
         public String getResult(OmeaObjectId object) throws ResultUnavailableException {
            StringBuilder builder = new StringBuilder(128);
            // The id's key is cast to Long, and that same Long is the key into
            // currentEditionState.
            Long id = (Long) ((SimplePool.Id) object).getKey();
            builder.append("<html>ID:").append(id);
            String _description = (String) description.getResult(object);
            if (!JavaUtils.isEmpty(_description))
               builder.append("<br>").append(_description);

            // obsługa informacji o wersjonowaniu
            ObjectEditionState editionState = currentEditionState.get(id);
            if (editionState != null) {
               // The last saver and the editor list are read under the state's own monitor, so
               // they form one snapshot with respect to any code that changes the state while
               // holding that monitor.
               synchronized (editionState) {
                  if (editionState.getLastSaveUser() != null) 
                     builder.append("<br>").append(Language.getText("objects.last-saved-by")).append(": ").append(editionState.getLastSaveUser());
                  // The editors header is written only when at least one editor exists, and each
                  // editor then gets its own line beginning with " - ".
                  if (!editionState.getEditors().isEmpty())
                     builder.append("<br>").append(Language.getText("objects.current-editors")).append(':');
                  for (String user : editionState.getEditors())
                     builder.append("<br> - ").append(user);
               }
            }
            builder.append("</html>");
            return builder.toString();
         }
      };
   }

   /**
    * Converts the state's color for the current login into an AWT Color. The state may be null
    * when the id is not in the map.
    */
   private ObjectFunctionModel<? super OmeaObjectId, Color> colorFunction() {
      DynamicFunction<OmeaObjectId, Color> colorFunction = new DynamicFunction<OmeaObjectId, Color>() {
         public ObjectSpace getParameterSpace() {return Spaces.omeaPool(PalioMetaData.objects());}
         public ObjectSpace getResultSpace() {return Spaces.javaClass(Color.class);}
         public Color getResult(OmeaObjectId object) throws ResultUnavailableException {
            Long id = (Long) ((SimplePool.Id) object).getKey();
            return RGBToColor.getColor(ObjectEditionState.getColor(currentEditionState.get(id), environment().getSession().getLogin()));
         }
      };
      // Registering the function as a listener lets the objectChanged calls from the notification
      // handler reach it, so views that use it repaint the color. Each call to colorFunction
      // creates and registers a new instance.
      currentEditionStateChanges.addObjectChangesListener(colorFunction);
      return colorFunction;
   }

   /**
    * Returns the version-control style stored for the object, read from the map on every call.
    * Unlike colorFunction, it is not registered with currentEditionStateChanges.
    */
   private ObjectFunctionModel<? super OmeaObjectId, Integer> styleFunction() {
      return new StaticFunction<OmeaObjectId, Integer>(space(), Spaces.javaClass(Integer.class)) {
         public ObjectSpace getParameterSpace() {return Spaces.omeaPool(PalioMetaData.objects());}
         public ObjectSpace getResultSpace() {return Spaces.javaClass(Integer.class);}
         public Integer getResult(OmeaObjectId object) throws ResultUnavailableException {
            Long id = (Long) ((SimplePool.Id) object).getKey();
            return ObjectEditionState.getStyle(currentEditionState.get(id));
         }
      };
   }

   /**
    * Builds a column model keyed by name. The "flag" icon is the page icon if the object is among
    * the page bodies, otherwise the task icon if it is among the task objects, otherwise the empty
    * icon.
    */
   public ObjectContentModel<OmeaObjectId> createContent(boolean tree) {
      DefaultContentModel<OmeaObjectId> content = new DefaultContentModel<OmeaObjectId>(space());
      content.add("icon", PalioEnvironment.icon_objects);
      content.add("flag", new ChoiceFunction(
         new AffinityFeature(environment().pageBodies()), PalioEnvironment.icon_page,
         new ChoiceFunction(new AffinityFeature((ObjectSetModel) environment().taskObjects()), PalioEnvironment.icon_task, PalioEnvironment.icon_empty)));
      content.add("title", attribute("code"));
      content.add("info", attribute("name"));
      content.add("hint", hintFunction());
      content.add("color", colorFunction());
      content.add("style", styleFunction());
      return content;
   }

   /**
    * Gives the same icon, flag, hint, color and style as createContent. Name and code are handed
    * to CodePriorityManager instead of being set as title and info.
    */
   public DefaultPresentation<OmeaObjectId> createPresentation(boolean tree) {
      DefaultPresentation<OmeaObjectId> content = new DefaultPresentation<OmeaObjectId>(space());
      content.setIcon(PalioEnvironment.icon_objects);
      content.setFlag(new ChoiceFunction(
         new AffinityFeature(environment().pageBodies()), PalioEnvironment.icon_page,
         new ChoiceFunction(new AffinityFeature((ObjectSetModel) environment().taskObjects()), PalioEnvironment.icon_task, PalioEnvironment.icon_empty)));
      CodePriorityManager.install(content, attribute("name", String.class), attribute("code", String.class));
      content.setHint(hintFunction());
      content.setColor(colorFunction());
      content.setStyle(styleFunction());
      return content;
   }

   /**
    * Creates an object under a parent type. setParent should be called before the action runs,
    * because setupFrame and performExtraAction both read the parent.
    */
   public class CreateObjectAction extends CreateOmeaByFormAction {

      private OmeaObjectId  parent;

      public CreateObjectAction(Component parent) {
         super(Objects.this, parent, false, new Property("SmallIcon", ResourceManager.getIcon("cool/objects.gif")));
      }

      public void     setParent(OmeaObjectId parent) { this.parent = parent; }

      /**
       * Prefills "code" with the parent chain's codes, walking up through "parent" references and
       * inserting each code at the front. Example: parent "b" whose parent is "a" gives "a.b.", so
       * the user only appends the new name. A null parent gives "".
       */
      protected boolean setupFrame(final StandardForm form) throws OmeaException {
         OmeaObjectId type = parent;
         StringBuffer buffer = new StringBuffer(256);
         while (type != null) {
            OmeaObject object = context().get(type);
            buffer.insert(0, '.').insert(0, object.getAttribute("code"));
            type = object.getReference("parent");
         }
         form.setField("code", buffer.toString());
         // Defaults are compression on and the compatibility slot null. The object type is set to
         // jPalio classic only if that type exists in the environment.
         form.setField("compression", Boolean.TRUE);
         form.setField("compatible", null);
         if (environment().objectTypes.all().contains(ObjectTypes.jPalioClassicId))
            form.setField("object-type", ObjectTypes.jPalioClassicId);
         return true;
      }

      protected void   createForm(StandardForm form) { Objects.this.createForm(form, GENERAL_OBJECT, false); }

      protected void       performExtraAction(BOLikeContext context, OmeaObject object, StandardForm form)
                                 throws OmeaException {
         // The new object is linked to its parent through the "type" reference.
         object.setReference("type", parent);
      }
   }

   /**
    * Creates a Groovy class object under a parent type. It prefills the code the same way as
    * CreateObjectAction, has no compression fields, and stores a class skeleton after the object
    * is created.
    */
   public class CreateGroovyClassAction extends CreateOmeaByFormAction {

      private OmeaObjectId  parent;

      public CreateGroovyClassAction(Component parent) {
         super(Objects.this, parent, false, new Property("SmallIcon", ResourceManager.getIcon("cool/objects.gif")));
      }

      public void setParent(OmeaObjectId parent) { this.parent = parent; }

      protected boolean setupFrame(StandardForm form) throws OmeaException {
         OmeaObjectId type = parent;
         StringBuffer buffer = new StringBuffer(256);
         while (type != null) {
            OmeaObject object = context().get(type);
            buffer.insert(0, '.').insert(0, object.getAttribute("code"));
            type = object.getReference("parent");
         }
         form.setField("code", buffer.toString());
         return true;
      }

      protected void   createForm(StandardForm form) { Objects.this.createForm(form, GROOVY_CLASS, false); }

      /**
       * Builds the class source from the entered code. For example, if getPackage returns "a.b"
       * and getName returns "Foo", the source is a "package a.b;" line, two palio imports, and an
       * empty "public class Foo". The package line is omitted when getPackage returns an empty
       * result.
       */
      protected void performExtraAction(BOLikeContext context, OmeaObject object, StandardForm form) throws OmeaException {
         StringBuilder builder = new StringBuilder(256);
         String code = (String) form.getField("code");
         String _package = PalioUtils.getPackage(code);
         if (!JavaUtils.isEmpty(_package))
            builder.append("package ").append(_package).append(";\n\n");
         builder.append("import palio.*;\n");
         builder.append("import palio.modules.*;\n");
         builder.append('\n');
         builder.append("public class ").append(PalioUtils.getName(code)).append(" {\n\n}");
         object.setReference("type", parent);
         object.setReference("object-type", PalioMetaData.objectTypes().getObjectId(new Long(101L)));
         // The changes are committed first, and the object is then re-read by id, so its "tag"
         // reference comes from the committed object. Only after that is the skeleton written as
         // the tag's "content".
         context.commitChanges();
         context.getEditable(context.get(object.getId()).getReference("tag")).setAttribute("content", builder.toString());
      }
   }

   /**
    * Adds a hidden field named by slot that holds a Long or null, plus a visible combo box
    * "<slot>.choice" that holds the matching UIModelElement. A listener copies changes in each
    * direction.
    */
   public static void addCompatibilityField(final StandardForm form, final String slot) {
      final UIModelElement<Long> elements[] = new UIModelElement[] {
         new UIModelElement(null, Language.getText("objects.compatible.default")),
         new UIModelElement(6007L, Language.getText("objects.compatible.6007")),
         new UIModelElement(1000L, Language.getText("objects.compatible.1000"))
      };
      form.addInvisibleField(slot);
      final String slotChoice = slot + ".choice";
      form.addChoiceField(slotChoice, Language.getText("objects.compatible"),
                          DataModels.createComboBoxModel(elements));
      form.addFormListener(new FormListener() {
         // While one side is being written, its flag makes the listener skip the echo event, so
         // the two fields never update each other in a loop.
         private boolean ignoreVisibleFieldEvents = false;
         private boolean ignoreInvisibleFieldEvents = false;
         public void fieldAdded(FormEvent e) {}
         public void dataChanged(FormEvent e) {
            Object fieldId = e.getFieldId();
            // An ALL_FIELDS event, such as loading the whole form, also pushes the hidden value
            // into the combo box.
            if (fieldId.equals(FormEvent.ALL_FIELDS) || fieldId.equals(slot)) {
               if (!ignoreInvisibleFieldEvents)
                  updateVisibleFields();
            }
            else if (fieldId.equals(slotChoice)) {
               if (!ignoreVisibleFieldEvents)
                  updateInvisibleFields();
            }
         }
         private void updateInvisibleFields() {
            ignoreInvisibleFieldEvents = true;
            try {
               UIModelElement<Long> value = (UIModelElement<Long>) form.getField(slotChoice);
               // Choosing no element, or the default element, stores null in the hidden slot.
               form.setField(slot, (value != null) ? value.getElement() : null);
            }
            finally {
               ignoreInvisibleFieldEvents = false;
            }
         }
         private void updateVisibleFields() {
            ignoreVisibleFieldEvents = true;
            try {
               Long value = (Long) form.getField(slot);
               UIModelElement<Long> fittingElement = null;
               // Selects the element whose Long equals the hidden value. With no match, the combo
               // box is set to null.
               for (UIModelElement<Long> element : elements)
                  if (JavaUtils.eq(value, element.getElement()))
                     fittingElement = element;
               form.setField(slotChoice, fittingElement);
            }
            finally {
               ignoreVisibleFieldEvents = false;
            }
         }
      });
   }

   /**
    * Adds the fields for the given kind in display order. The object-type choice comes first, then
    * name and code unless skipNameAndCode is set, then description, then compression and
    * compatibility. Validators are added last.
    */
   public void createForm(final StandardForm form, int type, boolean skipNameAndCode) {
      // dla obiektu ogólnego wybór podtypu obiektu
      if (type == GENERAL_OBJECT) {
         environment().objectTypes.addChoiceField(form, "object-type", Language.getText("objects.object-type"));
         form.nextLine();
         form.addFormListener(new FormAdapter() {
            public void     dataChanged(FormEvent e) {
               OmeaObjectId objectType = (OmeaObjectId) form.getField("object-type");
               // Runs on every data change, not only on object-type changes. The compression field
               // and the "compatible.choice" field created below are enabled only while jPalio
               // classic is selected.
               form.setFieldEnabled("compression", (objectType != null) && objectType.equals(ObjectTypes.jPalioClassicId));
               form.setFieldEnabled("compatible.choice", (objectType != null) && objectType.equals(ObjectTypes.jPalioClassicId));
            }
         });
      }
      if (!skipNameAndCode)
         Shared.addNameAndCodeFields(form);
      form.addTextAreaField("description", CommonsLanguage.getText("generics.description"), 6, 1152);
      form.nextLine();
      // GROOVY_CLASS gets only name, code and description.
      if ((type == JPALIO_CLASSIC) || (type == GENERAL_OBJECT)) {
         form.addYesNoField("compression", Language.getText("objects.compression"));
         form.nextLine();
         addCompatibilityField(form, "compatible");
         form.nextLine();
      }
      form.addFieldValidator("description", FieldValidators.maxChars(1000));
      // A general object cannot be saved until a subtype is chosen.
      if (type == GENERAL_OBJECT)
         form.addFieldValidator("object-type", FieldValidators.notNull());
   }

   /**
    * Edits existing objects with the general-object form, so the object type, compression and
    * compatibility fields are editable there too.
    */
   public class EditObjectAction extends EditOmeaByFormAction {
      public EditObjectAction(Component parent) {
         super(Objects.this, parent, false);
      }
      protected void   createForm(StandardForm form) {
         Objects.this.createForm(form, GENERAL_OBJECT, false);
      }
   }

}
