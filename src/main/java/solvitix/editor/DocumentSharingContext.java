/*
 * Hands out one SyntaxDocument per item ID, so every editor opening the same item edits the same
 * text. getSharedDocument builds and caches a document on a miss and picks a tokenizer from the
 * type ID. The edit-context listener pins a document on modification, releases it back to a weak
 * reference on save, revoke or delete, and resets its text on reload. A preference listener swaps
 * tokenizers in live documents and drops entries whose documents were collected; dispose
 * unregisters both listeners.
 */
package solvitix.editor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.StyleContext;

import solvitix.editor.features.SyntaxHighlightingFeature;
import solvitix.editor.features.UndoRedoFeature;
import solvitix.project.Session;
import solvitix.util.Utils;

import palio.application.util.Messages;

import torn.editor.context.EditContext;
import torn.editor.context.EditContextEvent;
import torn.editor.context.EditContextListener;
import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.prefs.PreferenceChangeEvent;
import torn.prefs.PreferenceChangeListener;
import torn.prefs.Preferences;
import torn.util.Disposable;

/**
 * Caches one document per item, so that several editors opening the same
 * script share one document.
 */
public class DocumentSharingContext implements Disposable {
  /**
   * Used only by reload, to fetch an item's stored text.
   */
  private final Session context;
  private final StyleContext styleContext;
  private final EditContext editContext;
  
  /**
   * Mapa document ID (OmeaObjectId) ==> Share
   */
  private final HashMap documentCache = new HashMap(53);
  
  /**
   * Set by tokenizerUpdater, which the constructor runs before any document can be created;
   * reassigned whenever editor feature preferences change.
   */
  private Tokenizer jPalioTokenizer;
  private Tokenizer groovyTokenizer;
  /**
   * Used for every type ID other than 1 and 101: each line becomes a single token of type 0, built
   * in a fresh token set per call. tokenizerUpdater compares against this instance to leave such
   * documents untouched.
   */
  private Tokenizer emptyTokenizer = new EmptyTokenizer() {
    public TokenSet tokenizeLine(int lastTokenType, char[] text, int offset, int length) {
      DefaultTokenSet tokens = new DefaultTokenSet();
      tokens.addToken(length, 0);
      return tokens;
    }
    
    public String getStyleName(int tokenType) {
      return "Default";
    }
  };
  
  
// =============================================================================
// NESTED
// =============================================================================
  static final class Share {
    final Object itemID; // OmeaObjectId
    /**
     * A WeakReference lets an unmodified document be collected once no editor holds it; after
     * dirty the document itself is held, so unsaved edits cannot be lost.
     */
    Object ref_document; // WeakReference<SyntaxDocument> or SyntaxDocument
    boolean modified;  // true oznacza ,ze ref_document jest 'twardy'
  
  Share(Object itemID, Document document) {
    this.itemID = itemID;
    this.ref_document = new WeakReference(document);
    this.modified = false;
  }
  
  /**
   * Pins the document. Returns false if the weak referent was already collected, and the caller
   * then drops the entry.
   */
  boolean dirty() {
    if (!modified) {
      ref_document = ((WeakReference) ref_document).get();
      this.modified = true;
      return ref_document != null;
    }
    return true;
  }
  
  /**
   * Returns false when the share was not pinned; every caller treats that as a reason to remove
   * the entry from the cache.
   */
  boolean clear() {
    if (modified) {
      // The undo history is cleared while ref_document still holds the document itself; the next
      // line turns it back into a WeakReference.
      UndoRedoFeature.clear((Document) ref_document);
      ref_document = new WeakReference(ref_document);
      modified = false;
      return true;
    }
    return false;
  }
  
  /**
   * Null once a weak referent has been collected, which callers treat like a cache miss.
   */
  SyntaxDocument getDocument() {
    return modified ? ((SyntaxDocument) ref_document) : (SyntaxDocument) ((WeakReference) ref_document).get();
  }

  } // class Share

  
  /**
   * Ignores edits and listener registration. One static instance is returned for every null item
   * ID.
   */
  static final class EmptyDocument extends SyntaxDocument {
  public void remove(int offs, int len) {
  }
  public void insertString(int offs, String str, AttributeSet attr) {
  }
  public void addDocumentListener(DocumentListener l) {
  }
  public void removeDocumentListener(DocumentListener l) {
  }
  }
  
  private final static Document emptyDocument = new EmptyDocument();

  
  private final static Preferences featuresEditorPreferences = Preferences.getGlobalInstance().node("/gui/editor/features");
  private final static Preferences miscEditorPreferences = Preferences.getGlobalInstance().node("/gui/editor/misc");
  
// =============================================================================
// LIFE CIRCLE
// =============================================================================
  public DocumentSharingContext(Session context, StyleContext styleContext, EditContext editContext) {
  this.context = context;
  this.styleContext = styleContext;
  this.editContext = editContext;
  
  // A null event loads both tokenizers. The cache is still empty here, so the loop does nothing.
  this.tokenizerUpdater.preferenceChange(null);
  featuresEditorPreferences.addPreferenceChangeListener(tokenizerUpdater);
  editContext.addEditContextListener(editHandler);
  }
  
// =============================================================================
// GETDOCUMENT
// =============================================================================  
  public Document getSharedDocument(Object itemID, Long typeID, String text) {
  // Any typeID and text are ignored for a null item.
  if (itemID == null) {
    return emptyDocument;
  }
  
  Share share;
  SyntaxDocument document;
  
  // Covers both an absent entry and a collected document; the new Share replaces the stale one. On
  // a hit, the text argument is ignored. On a miss, typeID must be non-null.
  if ((share = (Share) documentCache.get(itemID)) == null || (document = share.getDocument()) == null) {
    // No document in cache. Creating new one
    if (typeID.longValue() == 1L)
      document = new SyntaxDocument(styleContext, jPalioTokenizer);
    else if (typeID.longValue() == 101L)
      document = new SyntaxDocument(styleContext, groovyTokenizer);
    else
      document = new SyntaxDocument(styleContext, emptyTokenizer);
    
    Utils.setText(document, text);
    documentCache.put(itemID, new Share(itemID, document));
    }
  
  return document;
  }

// =============================================================================
// LISTENERS
// =============================================================================
  private final PreferenceChangeListener tokenizerUpdater = new PreferenceChangeListener() {
  public void preferenceChange(PreferenceChangeEvent e) {
    jPalioTokenizer = SyntaxHighlightingFeature.getTokenizer("palioLanguage");
    groovyTokenizer = SyntaxHighlightingFeature.getTokenizer("javaLanguage");
    
    Share share;
    SyntaxDocument doc;
    for (Iterator i = documentCache.values().iterator(); i.hasNext(); ) {
      share = (Share) i.next();
      // Live documents keep the empty tokenizer. A document whose tokenizer is the current
      // groovyTokenizer keeps it, and any other gets jPalioTokenizer. Entries with collected
      // documents are removed through the iterator.
      if ((doc = share.getDocument()) != null) {
        if (doc.getTokenizer() != emptyTokenizer)
        doc.setTokenizer(doc.getTokenizer() == groovyTokenizer ? groovyTokenizer : jPalioTokenizer);
      } else
        i.remove();
    }
  }};
  
  private static boolean undoAfterSaveEnabled() {
  // Defaults to true when the preference is unset.
  return miscEditorPreferences.getBoolean("undo-after-save-enabled", true);
  }
  
  
  private final EditContextListener editHandler = new EditContextListener() {
  public void allChangesRevoked(EditContextEvent e) {
    DocumentSharingContext.this.clear();
  }

  public void allChangesSaved(EditContextEvent e) {
    if (undoAfterSaveEnabled() == false)
      DocumentSharingContext.this.clear();
  }

  public void allItemsReloaded(EditContextEvent e) {
    DocumentSharingContext.this.clearUnmodified();
  }  

  // With undo after save, the item's text is reloaded from the store and the document keeps its
  // undo history; otherwise the share is released.
  public void changesRevoked(EditContextEvent e) {
    if (undoAfterSaveEnabled() == true)
      DocumentSharingContext.this.reload(e.getItem());
    else
      DocumentSharingContext.this.clear(e.getItem());
  }

  public void changesSaved(EditContextEvent e) {
    if (undoAfterSaveEnabled() == false)
      DocumentSharingContext.this.clear(e.getItem());
  }
  
  public void itemDeleted(EditContextEvent e) {
    DocumentSharingContext.this.clear(e.getItem());
  }

  public void itemReloaded(EditContextEvent e) {
    // Reloads only items without pending edits, so text the user has not saved is never
    // overwritten.
    if (editContext.isItemModified(e.getItem()) == false) {
      if (undoAfterSaveEnabled() == true) {
        DocumentSharingContext.this.reload(e.getItem());
      } else {
        DocumentSharingContext.this.clear(e.getItem());
      }
      }
  }
  
  public void itemModified(EditContextEvent e) {
    DocumentSharingContext.this.dirty(e.getItem());
  }};
  
// =============================================================================
// CACHE
// =============================================================================
  /**
   * Usuwa z mapy wszystkie skrypty, ktore nie sa zmodyfikowane
   */
  private void clearUnmodified() {
  // Handles only items the edit context reports as unmodified. Pinned shares drop back to weak
  // references, and entries that were already weak are removed. Removal goes through the iterator
  // to avoid concurrent modification.
  Share share;
  Object key;
  for (Iterator i = documentCache.keySet().iterator(); i.hasNext(); ) {
    // get nex keys -- OmeaObjectId
    key = i.next();  
    if (editContext.isItemModified(key) == false) {
      if ((share = (Share) documentCache.get(key)) != null && !share.clear())
        i.remove();
    }
  }
  }
  
  /**
   * Releases every pinned share and removes every entry that was not pinned.
   */
  private void clear() {
  Share share;
  for (Iterator i = documentCache.values().iterator(); i.hasNext(); ) {
    share = (Share) i.next();
    if (!share.clear())
      i.remove();
    }
  }
  
  private void clear(Object itemID) {
  Share share = (Share) documentCache.get(itemID);
  if (share != null && !share.clear())
    documentCache.remove(itemID);
  }
  
  
  /**
   * Does nothing if the item is not cached or its document was collected. Otherwise it loads the
   * object by ID, follows its "tag" reference and puts that object's "content" attribute into the
   * document. An OmeaException is shown to the user and leaves the text unchanged.
   */
  private void reload(Object itemID) {
  Document document;
  
  Share share = (Share) documentCache.get(itemID);
  if (share == null)
    return;
  
  if ((document = share.getDocument()) != null) {
    try {  
      OmeaObject object = context.palio().context().get((OmeaObjectId) itemID, false);
      String text = (String) context.palio().context().get(object.getReference("tag")).getAttribute("content");
      Utils.setText(document, text);
      }
      catch (OmeaException e) {
        Messages.showErrorMessage(e);
      }
  }}
  
  /**
   * Removes the entry when pinning finds the document already collected.
   */
  private void dirty(Object itemID) {
  Share share = (Share) documentCache.get(itemID);
  if (share != null && !share.dirty())
    documentCache.remove(itemID);
  }

// =============================================================================
// DESTROY
// =============================================================================
  public void dispose() {
  // The cached documents are left as they are; only the two listeners are detached.
  editContext.removeEditContextListener(editHandler);
  featuresEditorPreferences.removePreferenceChangeListener(tokenizerUpdater);
  }
}
