/*
 * Shows, through a glass pane messanger, a pair of messages for each object that a committed
 * transaction created, changed or deleted: a localized operation word, then a label component for
 * that object. The constructor registers the instance as a listener on the environment's context,
 * so transactionCommited is called from there. dispose unregisters it.
 */
package solvitix.gui;

import java.awt.Component;

import solvitix.types.palio.PalioEnvironment;
import solvitix.util.Language;

import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.transaction.TransactionNotice;

/** This class shows messages about create, delete and update of objects for given transaction.
  *
  */
public class TransactionsMessanger implements ContextListener
{
   private final PalioEnvironment env;
   private final GlassPaneMessanger messanger;
   
   public TransactionsMessanger(PalioEnvironment env, GlassPaneMessanger messanger)
   {
      this.env = env;
      this.messanger = messanger;
      env.context().addContextListener(this);
   } // TransactionsMessanger

   public void dispose()
   {
      env.context().removeContextListener(this);
   } // dispose

   public void transactionCommited(TransactionNotice notice)
   {
      // Created objects are reported first, then changed, then deleted. The letter picks the text
      // key, so "C" reads designer-history.operationType-C.
      for (OmeaObjectId id : notice.getCreatedObjects()) addMessage("C", id);
      for (OmeaObjectId id : notice.getChangedObjects()) addMessage("U", id);
      for (OmeaObjectId id : notice.getDeletedObjects()) addMessage("D", id);
   } // transactionCommited
   
   private void addMessage(String type, OmeaObjectId id)
   {
      String operationType = Language.getText("designer-history.operationType-"+type);
      Component element = env.createLabelForElement(id);
      // An object without a label gets no message, not even the operation word, so the two
      // messages always come as a pair.
      if (element == null) return;
      messanger.showMessage(operationType);
      messanger.showMessage(element);
   } // addMessage
   
   public void contextClosed() {}
   public void contextOpened() {}

} // class TransactionsMessanger
