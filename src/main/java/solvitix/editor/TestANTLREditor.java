/*
 * Builds a Swing frame around a single JEditorPane that uses a syntax-aware editor kit, loads
 * sample text from a file and attaches editing features to it. The constructor first installs
 * highlighting, which sets a new kit and therefore a new document, fills it with sample text and
 * only then registers the undo manager, so the loaded text is not undoable. Toolbar and menu
 * actions name their target methods as strings through MethodInvocation, so findText, goToLine,
 * searchAndReplace and updateActions must keep these names. Dialogs are created lazily and reused,
 * and undo/redo buttons follow the undo manager through a change listener.
 */
package solvitix.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import torn.dynamic.MethodInvocation;
import torn.editor.autotext.AutoText;
import torn.editor.autotext.HTMLTagCloser;
import torn.editor.common.Fragment;
import torn.editor.features.LineAtCursorHighlighter;
import torn.editor.features.LineNumberPane;
import torn.editor.marker.BracketMarkAreaSelector;
import torn.editor.marker.Marker;
import torn.editor.search.Search;
import torn.editor.sticky.DefaultStickyNotes;
import torn.editor.sticky.StickyNote;
import torn.editor.sticky.StickyNotesManager;
import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.SyntaxEditorKit;
import torn.editor.syntax.TokenWalker;
import torn.editor.textblock.DefaultTextBlockModel;
import torn.editor.textblock.FilterableBoxView;
import torn.editor.textblock.TextBlockCollapser;
import torn.editor.transform.TextTransform;
import torn.editor.transform.TextTransformFactory;
import torn.editor.undo.UndoRedoManager;
import torn.gui.ExtendedAction;
import torn.gui.GUIUtils;
import torn.gui.GenericAction;
import torn.util.GenericChangeListener;
import torn.util.Property;

public class TestANTLREditor extends JFrame {

	/**
	 * Accelerators for the actions below; CTRL_MASK alone means only Ctrl must be held, while
	 * SHIFT_CTRL_Z combines both masks for redo.
	 */
	private static final KeyStroke
		CTRL_Z = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK),
		CTRL_F = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK),
		CTRL_R = KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK),
		CTRL_G = KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK),
		CTRL_L = KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK),
		CTRL_U = KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK),
		SHIFT_CTRL_Z = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK);

	/**
	 * The one editor that every installer, action and dialog works on; setting an editor kit
	 * replaces its document, so document-level listeners must be added afterwards.
	 */
	private final JEditorPane textComponent = new JEditorPane();

	/**
	 * Collects edits once the constructor registers it on the document, and tells its change
	 * listeners when undo/redo state changes.
	 */
	private final UndoRedoManager undoRedoManager = new UndoRedoManager();

	/**
	 * Each action gets a label, an AcceleratorKey property and a MethodInvocation that names the
	 * target method by string, so the compiler does not check these method names.
	 */
	private final Action
		action_undo								= new GenericAction(
				"Cofnij",													// text
				new Property("AcceleratorKey", CTRL_Z),		// AcceleratorKey
				new MethodInvocation(undoRedoManager, "undo")		// actionListener
				),
		action_redo								= new GenericAction(
				"Pon\u0102\u0142w",													// text
				new Property("AcceleratorKey", SHIFT_CTRL_Z),	// AcceleratorKey
				new MethodInvocation(undoRedoManager, "redo")		// actionListener
				),
		action_findText						= new GenericAction(
				"Znajd\u0139\u015f tekst",									// text
				new Property("AcceleratorKey", CTRL_F),		// AcceleratorKey
				new MethodInvocation(this, "findText")			// actionListener
				),
		action_searchAndReplace		= new GenericAction(
				"Znajd\u0139\u015f i zamie\u0139\u0084",							// text
				new Property("AcceleratorKey", CTRL_R),		// AcceleratorKey
				new MethodInvocation(this, "searchAndReplace")	// actionListener
				),
		action_goToLine						= new GenericAction(
				"Id\u0139\u015f do linii",									// text
				new Property("AcceleratorKey", CTRL_G),		// AcceleratorKey
				new MethodInvocation(this, "goToLine")			// actionListener
				);

	/**
	 * Applies a TextTransform to the current selection and then selects the fragment the transform
	 * reports back, so the user sees the changed range.
	 */
	class TextTransformAction extends ExtendedAction {
		final TextTransform transform;
		public TextTransformAction(String name, TextTransform transform) {
			super(name);
			this.transform = transform;
		}
		public TextTransformAction(String name, Property property, TextTransform transform) {
			super(name, property);
			this.transform = transform;
		}
		public void actionPerformed(ActionEvent e) {
			int start = textComponent.getSelectionStart();
			int end = textComponent.getSelectionEnd();
			// With no selection (start equal to end, e.g. a bare caret at 10..10) nothing happens;
			// for 10..25 the transform gets a fragment of offset 10, length 15.
			if (end > start) {
				try {
					Fragment frag = transform.transformText(
						textComponent.getDocument(),
						new Fragment(start, end - start)
					);
					// A null fragment leaves the selection where it was.
					if (frag != null) {
						textComponent.select(frag.getStartOffset(), frag.getEndOffset());
					}
				} catch (BadLocationException ex) {}
			}
		}
	}

	/**
	 * Upper and lower case have Ctrl+U and Ctrl+L; capitalize has no accelerator and is reached
	 * through the menu built in the constructor.
	 */
	private final Action
		action_upperCase		= new TextTransformAction("UPPER CASE",	new Property("AcceleratorKey", CTRL_U), TextTransformFactory.upperCaseTransform()),
		action_lowerCase		= new TextTransformAction("LOWER CASE",	new Property("AcceleratorKey", CTRL_L), TextTransformFactory.lowerCaseTransform()),
		action_capitalize		= new TextTransformAction("CAPITALIZE",	TextTransformFactory.capitalizeTransform());

	/**
	 * Assigned in the constructor, where its gutter component is placed into the layout.
	 */
	private TextBlockCollapser textBlockCollapser;

	/**
	 * Run once at construction and again each time the undo manager signals a change, keeping both
	 * buttons in step with what can be undone or redone.
	 */
	public void updateActions() {
		action_undo.setEnabled(undoRedoManager.canUndo());
		action_redo.setEnabled(undoRedoManager.canRedo());
	}

	/**
	 * Wires a block model using BlockMaker's rules into the editor; the caller still has to place
	 * the returned collapser's gutter on screen.
	 */
	private static TextBlockCollapser createTextBlockCollapser(JTextComponent textComponent) {
		TextBlockCollapser textBlockCollapser = new TextBlockCollapser(new DefaultTextBlockModel(new BlockMaker()));
		textBlockCollapser.install(textComponent);
		return textBlockCollapser;
	}

	/**
	 * Decides foldable regions by inspecting the token at the start of each line through the
	 * document's TokenWalker, which requires the document to be a SyntaxDocument.
	 */
	static class BlockMaker extends DefaultTextBlockModel.BasicBlockBuilder {
		/**
		 * Returns the block type "begin" when the line's first token has style Keyword and text
		 * begin in any letter case, and null when no block starts there.
		 */
		protected Object canStartBlock(Element line) {
			SyntaxDocument document = (SyntaxDocument) line.getDocument();
			TokenWalker token = document.getTokenWalkerForPosition(line.getStartOffset());
			if (token.getTokenStyle() == "Keyword" && "begin".equalsIgnoreCase(token.getTokenText())) {
				return "begin";
			}
			return null;
		}
		/**
		 * Returns 0 for a line whose first token is the keyword end and 1 for any other line; the
		 * type argument is not consulted, so every open block type ends the same way.
		 */
		protected int canEndBlock(Element line, Object type) {
			SyntaxDocument document = (SyntaxDocument) line.getDocument();
			TokenWalker token = document.getTokenWalkerForPosition(line.getStartOffset());
			if (token.getTokenStyle() == "Keyword" && "end".equalsIgnoreCase(token.getTokenText())) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	/**
	 * Built on first request and kept, so later requests show the same dialog instance.
	 */
	private JDialog searchAndReplaceDialog = null;
	private JDialog findTextDialog = null;
	private JDialog goToLineDialog = null;

	/**
	 * The first call creates and packs the dialog; later calls only show it again.
	 */
	public void findText() {
		if (findTextDialog == null) {
			findTextDialog = Search.createFindTextDialog(this, "Szukaj tekst", textComponent, true);
			findTextDialog.pack();
		}
		findTextDialog.show();
	}

	/**
	 * Same lazy create-then-show pattern as findText, for the go-to-line dialog.
	 */
	public void goToLine() {
		if (goToLineDialog == null) {
			goToLineDialog = Search.createGoToLineDialog(this, "Szukaj tekst", textComponent);
			goToLineDialog.pack();
		}
		goToLineDialog.show();
	}

	/**
	 * Same lazy create-then-show pattern, for the search-and-replace dialog.
	 */
	public void searchAndReplace() {
		if (searchAndReplaceDialog == null) {
			searchAndReplaceDialog = Search.createSearchAndReplaceDialog(
				this,
				"Znajd\u010f\u017c\u02dd i zmie\u010f\u017c\u02dd",
				textComponent,
				true
				);
			searchAndReplaceDialog.pack();
		}
		searchAndReplaceDialog.show();
	}


	/**
	 * Registers named styles in the given context; when a name is added twice, the later addStyle
	 * replaces the earlier entry, so only the later definition's attributes are in effect.
	 */
	static private void setJPalioStyle(StyleContext context) {
		Style s;

		s = context.addStyle("Default", null);
		s.addAttribute(StyleConstants.Foreground, Color.black);

		s = context.addStyle("JavaDefault", null);
		s.addAttribute(StyleConstants.Foreground, Color.black);

		s = context.addStyle("StringDefault", null);
		s.addAttribute(StyleConstants.Foreground, Color.blue);

		s = context.addStyle("HtmlDefault", null);
		s.addAttribute(StyleConstants.Foreground, Color.black);

		s = context.addStyle("PalioDefault", null);
		s.addAttribute(StyleConstants.Foreground, Color.black);

		s = context.addStyle("SuperJPalioDefault", null);
		s.addAttribute(StyleConstants.Foreground, Color.black);

		s = context.addStyle("JavaScriptDefault", null);
		s.addAttribute(StyleConstants.Foreground, Color.black);

		s = context.addStyle("JavaComment", null);
		s.addAttribute(StyleConstants.Foreground, new Color(0x3F7F5F));

		s = context.addStyle("JavaScriptComment", null);
		s.addAttribute(StyleConstants.Foreground, Color.orange);
		s.addAttribute(StyleConstants.Underline, Boolean.TRUE);

		s = context.addStyle("PalioComment", null);
		s.addAttribute(StyleConstants.Foreground, new Color(0x808080));

		s = context.addStyle("PalioParameterDefault", null);
		s.addAttribute(StyleConstants.Foreground, Color.black);

// ------- Java style

		s = context.addStyle("JavaKeyword", null);
		s.addAttribute(StyleConstants.Foreground, new Color(0x7F0055));
		s.addAttribute(StyleConstants.Bold, Boolean.TRUE);

		s = context.addStyle("JavaComment", null);
		s.addAttribute(StyleConstants.Foreground, new Color(0x3F7F5F));

		s = context.addStyle("StringValue", null);
		s.addAttribute(StyleConstants.Foreground, Color.blue);

// ------- HTML style

		s = context.addStyle("HtmlTag", null);
		s.addAttribute(StyleConstants.Foreground, Color.black);
		s.addAttribute(StyleConstants.Bold, Boolean.TRUE);

		s = context.addStyle("HtmlAttribute", null);
		s.addAttribute(StyleConstants.Foreground, new Color(0x008000));

// ------- PALIO Style

		s = context.addStyle("PalioComment", null);
		s.addAttribute(StyleConstants.Foreground, new Color(0x808080));
		s.addAttribute(StyleConstants.Bold, Boolean.TRUE);

		s = context.addStyle("PalioOperator", null);
		s.addAttribute(StyleConstants.Foreground, Color.black);
		s.addAttribute(StyleConstants.Bold, Boolean.TRUE);

		s = context.addStyle("PalioTypes", null);
		s.addAttribute(StyleConstants.Foreground, Color.black);
		s.addAttribute(StyleConstants.Italic, Boolean.TRUE);

		s = context.addStyle("PalioObjectInvoked", null);
		s.addAttribute(StyleConstants.Foreground, new Color(0x008000));
		s.addAttribute(StyleConstants.Bold, Boolean.TRUE);
		s.addAttribute(StyleConstants.Underline, Boolean.TRUE);

		s = context.addStyle("PalioMethod", null);
		s.addAttribute(StyleConstants.Foreground, Color.black);
		s.addAttribute(StyleConstants.Bold, Boolean.TRUE);
		s.addAttribute(StyleConstants.Underline, Boolean.TRUE);

		s = context.addStyle("PalioGlobalVariable", null);
		s.addAttribute(StyleConstants.Foreground, new Color(0x7F0055));
		s.addAttribute(StyleConstants.Bold, Boolean.TRUE);

		s = context.addStyle("PalioLocalVariable", null);
		s.addAttribute(StyleConstants.Foreground, Color.black);
		s.addAttribute(StyleConstants.Bold, Boolean.TRUE);
		s.addAttribute(StyleConstants.Underline, Boolean.TRUE);

// ------- JavaScript style

		s = context.addStyle("JavaScriptKeyword", null);
		s.addAttribute(StyleConstants.Foreground, Color.red);
		s.addAttribute(StyleConstants.Italic, Boolean.TRUE);

		s = context.addStyle("JavaScriptComment", null);
		s.addAttribute(StyleConstants.Foreground, Color.orange);
		s.addAttribute(StyleConstants.Underline, Boolean.TRUE);

// ------ SQL style

		s = context.addStyle("SqlDefault", null);
		s.addAttribute(StyleConstants.Foreground, Color.black);

		s = context.addStyle("SqlComment", null);
		s.addAttribute(StyleConstants.Foreground, new Color(0x3F7F5F));

		s = context.addStyle("SqlCommonKeyword", null);
		s.addAttribute(StyleConstants.Foreground, Color.red);
		s.addAttribute(StyleConstants.Bold, Boolean.TRUE);

		s = context.addStyle("SqlDataTypes", null);
		s.addAttribute(StyleConstants.Foreground, Color.blue);
		s.addAttribute(StyleConstants.Bold, Boolean.TRUE);

		s = context.addStyle("SqlSystemFunctions", null);
		s.addAttribute(StyleConstants.Foreground, Color.orange);
		s.addAttribute(StyleConstants.Bold, Boolean.TRUE);

		s = context.addStyle("SqlOperatorsWords", null);
		s.addAttribute(StyleConstants.Foreground, Color.magenta);
		s.addAttribute(StyleConstants.Bold, Boolean.TRUE);

		s = context.addStyle("SqlOtherWords", null);
		s.addAttribute(StyleConstants.Foreground, Color.green);
		s.addAttribute(StyleConstants.Bold, Boolean.TRUE);

		s = context.addStyle("SqlOperators", null);
		s.addAttribute(StyleConstants.Foreground, Color.black);
	}

	/**
	 * View factory wrapper: elements named "section" get a vertical FilterableBoxView, and every
	 * other element is built by the factory the kit had before.
	 */
	static class Kit extends SyntaxEditorKit implements ViewFactory {

		/**
		 * Calls the superclass method directly; calling the overridden getViewFactory here would
		 * return this kit, and create would then call itself without end.
		 */
		ViewFactory oldFactory = super.getViewFactory();

		public View create(Element e) {
			String kind = e.getName();
			// Elements without a name skip the section check and go to the inherited factory.
			if (kind != null) {
				if (kind.equals("section")) {
					return new FilterableBoxView(e, View.Y_AXIS);
				}
			}

			return oldFactory.create(e);
		}

		@Override
		public ViewFactory getViewFactory() {
			// Returning this makes Swing build every view through create above.
			return this;
		}
	}

	/**
	 * Styles go into the shared default context before the kit is set; setEditorKit creates a new
	 * SyntaxDocument, which gets the jPalio tokenizer before the sample text is inserted.
	 */
	private void installSyntaxHighlighting_jpalio() {
		SyntaxEditorKit kit = new Kit();
		setJPalioStyle(SyntaxEditorKit.getDefaultStyleContext());
		textComponent.setEditorKit(kit);
		((SyntaxDocument)textComponent.getDocument()).setTokenizer(new JPalioSemanticTokenizer());
		// An insert failure is only printed, leaving the editor with an empty document.
		try {
			((SyntaxDocument)textComponent.getDocument()).insertString(0, initDocument("jpalio"), null);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as the jPalio variant, with the Groovy tokenizer and the sample chosen by file
	 * type "java".
	 */
	private void installSyntaxHighlighting_java() {
		SyntaxEditorKit kit = new Kit();
		setJPalioStyle(SyntaxEditorKit.getDefaultStyleContext());
		textComponent.setEditorKit(kit);
		((SyntaxDocument)textComponent.getDocument()).setTokenizer(new GroovySemanticTokenizer());
		try {
			((SyntaxDocument)textComponent.getDocument()).insertString(0, initDocument("java"), null);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same steps as the jPalio variant, with the SQL tokenizer and the SQL sample file.
	 */
	private void installSyntaxHighlighting_sql() {
		SyntaxEditorKit kit = new Kit();
		setJPalioStyle(SyntaxEditorKit.getDefaultStyleContext());
		textComponent.setEditorKit(kit);
		((SyntaxDocument)textComponent.getDocument()).setTokenizer(new SqlSemanticTokenizer());
		try {
			((SyntaxDocument)textComponent.getDocument()).insertString(0, initDocument("sql"), null);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Installs bracket-based marking on the editor.
	 */
	private void installMarker() {
		Marker marker = new Marker(new BracketMarkAreaSelector());
		marker.install(textComponent);
	}

	/**
	 * Installs auto-text that closes HTML tags in the editor.
	 */
	private void installAutoText() {
		AutoText autoText = new AutoText(new HTMLTagCloser());
		autoText.install(textComponent);
	}

	private void installLineHighlighter() {
		LineAtCursorHighlighter lineAtCursorHighlighter = new LineAtCursorHighlighter();
		lineAtCursorHighlighter.install(textComponent);
	}

	/**
	 * Merges a TabSize root attribute into the document; replace false keeps the other root
	 * attributes.
	 */
	private void setTabSize(JEditorPane editor, int tabSize) {
		SyntaxDocument document = (SyntaxDocument)editor.getDocument();
		SimpleAttributeSet attr = new SimpleAttributeSet();
		attr.addAttribute("TabSize", new Integer(tabSize));
		document.setRootAttributes(attr, /* replace */ false);
	}

	/**
	 * Stores the wrap flag as a client property on the editor.
	 */
	private void setWrapping(boolean value) {
		textComponent.putClientProperty("lineWrap", new Boolean(value));
	}

	/**
	 * Binds Ctrl+O to an action that adds a fixed-text sticky note; the same notes object feeds
	 * both the manager and the action, and it is final so the anonymous class can capture it.
	 */
	private void installStickyNotes() {
		final DefaultStickyNotes data = new DefaultStickyNotes();
		StickyNotesManager stickyNotesManager = new StickyNotesManager(data);
		stickyNotesManager.install(textComponent);
		Action addStickyNoteAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// The document is read when the key is pressed, so the note goes to whichever
				// document is current then.
				data.add(textComponent.getDocument(), new StickyNote("dupa dupa dupa dupa dupa dupa dupa dupa dupa dupa dupa dupa dupa dupa dupa dupa dupa dupa dupa dupa"));
			}
		};
		textComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK), "add-sticky-note");
		textComponent.getActionMap().put("add-sticky-note", addStickyNoteAction);
	}

	public TestANTLREditor() {
		super("Edytor");
		// Must run first: it replaces the document, so the undo registration and tab size below
		// attach to the new document rather than the discarded one.
		installSyntaxHighlighting_jpalio();
		installMarker();
		installAutoText();
		installLineHighlighter();
		installStickyNotes();
		// Calls updateActions by name on every undo manager change; the next line sets the initial
		// enabled state.
		undoRedoManager.addChangeListener(new GenericChangeListener(this, "updateActions"));
		updateActions();
		// Registered after the sample text was inserted, so loading the file is not an undoable
		// edit.
		textComponent.getDocument().addUndoableEditListener(undoRedoManager);
		setTabSize(textComponent, 40);
		final JCheckBox wrappingSwitch;
		wrappingSwitch = new JCheckBox("Zawijanie");
		// Any state change of the checkbox pushes its current selection into the wrap property.
		wrappingSwitch.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				setWrapping(wrappingSwitch.isSelected());
			}
		});
		JPanel content = new JPanel(new BorderLayout());
		JPanel editorPane = new JPanel(new BorderLayout());
			// Line numbers sit on the east, the fold gutter on the west, and the scrolled editor
			// takes the center as BorderLayout's default.
			editorPane.add(new LineNumberPane(textComponent), BorderLayout.EAST);
			textBlockCollapser = createTextBlockCollapser(textComponent);
			editorPane.add(textBlockCollapser.getGutterComponent(), BorderLayout.WEST);
			editorPane.add(new JScrollPane(textComponent));
		// Toolbar row: wrap checkbox plus buttons for undo, redo, find, go-to-line and
		// search-and-replace.
		content.add(
			GUIUtils.createBox(
				BoxLayout.X_AXIS,
				0,
				new Component[] {
					wrappingSwitch,
					GUIUtils.createButtonPanel(new Action[] {
						action_undo,
						action_redo,
						action_findText,
						action_goToLine,
						action_searchAndReplace
					})
				}),
			BorderLayout.NORTH
		);
		content.add(editorPane, BorderLayout.CENTER);
		setContentPane(content);
		setJMenuBar(
			GUIUtils.createMenuBar(new Object[] {
				new Object[] {
					"Transformacje", action_upperCase, action_lowerCase, action_capitalize
				}
			})
		);

		// Packs to preferred sizes first, then maximizes the frame.
		pack();
		GUIUtils.maximize(this);
	}

	public static void main(String[] args) {
		// Creates the editor frame and makes it visible.
		new TestANTLREditor().show();
	}

	/**
	 * Maps the file type to a sample file name ("java" reads groovy_test_file, unknown types a
	 * fallback), reads the whole file and returns it; if the file cannot be opened, an empty
	 * string is returned.
	 */
	private String initDocument(String fileType) {
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = null;
		try {
			if (fileType.equals("java")) reader = new BufferedReader(new FileReader("groovy_test_file"));
			else if (fileType.equals("jpalio")) reader = new BufferedReader(new FileReader("jpalio_test_file"));
			else if (fileType.equals("sql")) reader = new BufferedReader(new FileReader("/sql_test_file"));
			else reader = new BufferedReader(new FileReader("/test_test_file"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// brak pliku - zwracamy pusty dokument
		if (reader == null) {
			return fileData.toString();
		}
		   char[] buf = new char[1024];
		   int numRead=0;
		   try {
			// Each read returns up to 1024 chars and only numRead of them are appended; a
			// 2500-char file arrives as 1024, 1024 and 452.
			while ((numRead=reader.read(buf)) != -1) {
				String readData = String.valueOf(buf, 0, numRead);
				fileData.append(readData);
				buf = new char[1024];
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closing is attempted even after a read error, and the text read so far is still
		// returned.
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileData.toString();
	}
}
