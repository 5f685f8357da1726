/*
 * Builds collapsible text blocks for a syntax-highlighted document and keeps a block collapser in
 * the editor gutter in step with a preferences node. PalioBlockBuilder scans the tokens of one
 * line for a block opener: a "<script" token whose "</script>" closer sits on a later line, or a
 * listed HTML tag whose complementary tag sits on a later line. install creates the local
 * Installer listener, runs it once with a null event to apply the current enabled state, then
 * registers it on the node. Each preference key routes to one update: enabling, color, or
 * replacing the text block model with one built from a fresh block builder.
 */
package solvitix.editor.features;

import java.awt.Color;
import java.awt.Component;

import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

import solvitix.util.Disposal;
import solvitix.util.Utils;

import torn.editor.common.SegmentUtilities;
import torn.editor.gutter.Gutter;
import torn.editor.syntax.Keywords;
import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.TokenWalker;
import torn.editor.syntax.util.TagInfo;
import torn.editor.syntax.util.TagParser;
import torn.editor.syntax.util.TagWalker;
import torn.editor.textblock.DefaultTextBlockModel;
import torn.editor.textblock.TextBlockCollapser;
import torn.prefs.PreferenceChangeEvent;
import torn.prefs.PreferenceChangeListener;
import torn.prefs.Preferences;
import torn.util.Disposables;
import torn.util.TextUtils;

//------------------------------------------------------------------------

/**
 *	Represents a feature of a source text edior where text block can be 
 *  collapsed and expanded. 
 */
public class TextBlockCollapsingFeature 
{
                                                                                
	
        /**
         * Supplies block end lines to DefaultTextBlockModel. The token walker is kept between
         * findBlockEndLine calls within one update, so each call continues from where the previous
         * line's walk stopped instead of seeking again.
         */
        static final class PalioBlockBuilder extends DefaultTextBlockModel.BasicBlockBuilder
        {
                /**
                 * Scratch segment filled by getTokenText; findScriptCloser fills the same one, so
                 * its contents hold only until the next such call.
                 */
                final Segment text = new Segment();

                /**
                 * When true, "<script" tokens can open blocks.
                 */
                final boolean script;

                /**
                 * Names of tags that may open blocks; null turns tag blocks off entirely.
                 */
                final Keywords keywords_tagList;

                /**
                 * Walker carried across lines; null makes the next findBlockEndLine seek afresh
                 * from its line start.
                 */
                TokenWalker token;

                /**
                 * A null tagList disables tag blocks, while an empty array gives an empty keyword
                 * set, so no tag name matches.
                 */
                PalioBlockBuilder	(boolean script,
                                     String[] tagList)
                {
                        this.script = script;

                        if(tagList != null) {
                                this.keywords_tagList 
                                        = new Keywords(false);

                                for(int a=0; a < tagList.length; a++) {
                                        keywords_tagList.put(tagList[a]);
                                }
                        } else {
                                this.keywords_tagList = null;
                        }
                }

                public void	updateModel	(DefaultTextBlockModel model,
                                             DefaultTextBlockModel.ModelChanges changes,
                                             int startLine, 
                                             int endLine)
                {
                        // The base pass calls findBlockEndLine for the lines it examines, which
                        // advances the shared walker.
                        super.updateModel(model, changes,
                                startLine, endLine);

                        // Dropped after the pass so the next update does not continue from a
                        // position the document edits may have moved.
                        token = null;
                }

                /**
                 * Returns the index of the line where a block opened on elementLine ends, or -1
                 * when that line opens none. Only tokens up to the first one starting at or past
                 * the line end are examined.
                 */
                protected int	findBlockEndLine(Element elementRoot,
                                                 int elementLine)
                {
                        SyntaxDocument document
                                = (SyntaxDocument)
                                        elementRoot.getDocument();

                        // Without a tokenizer there are no token styles to inspect, so no line
                        // opens a block.
                        if(document.getTokenizer() == null)
                                return -1;

                        Element line = elementRoot.getElement(elementLine);

                        final int	lineStartOffs = line.getStartOffset(),
                                        lineEndOffs   = line.getEndOffset(),
                                        documentEndOffs = document.getLength();
                        
                        // Seeks only when no walker was carried over from the previous line.
                        if(token == null) {
                                token = document.getTokenWalkerForPosition
                                                (lineStartOffs);
                        }


                        // Set after a "</" marker so that the tag name following it is not taken
                        // for an opener; an "<" marker clears it again. It always starts false for
                        // each line.
                        boolean	inClosedTag = false;
                        // The current token is examined before advancing. The loop stops when the
                        // walker runs out or the next token starts at or past lineEndOffs; that
                        // token stays current for the next line's call.
                        do {
                                final String	tokenStyle
                                        = token.getTokenStyle();

                                if(tokenStyle == "JavaScriptDefault") {
                                        if(script) {
                        /* 	A block spans from a "<script" token to the
                         * matching "</script>" token, if that one lies on a
                         * later line.
                         */
                                                if(SegmentUtilities.equals(
                                                        token.getTokenText(text),
                                                        "<script"))
                                                {  
                                                        // The search starts just past the "<script" token: a
                                                        // token at offset 40 with length 7 searches from 47.
                                                        int closer 
                                                           = findScriptCloser
                                                           (document, token.
                                                             getTokenStartOffset()
                                                              + token.
                                                             getTokenLength(),
                                                             documentEndOffs);

                                                        if(closer != -1) {
                                                                int closerLine 
                                                                   = elementRoot
                                                                   .getElementIndex
                                                                   (closer);

                                                                // A closer on the same line opens no block, so the
                                                                // walk goes on with the line's remaining tokens.
                                                                if(closerLine > elementLine) {
                                                                        token = null; // the next line is walked from its start
                                                                        return closerLine;
                                                                }
                                                        }
                                                }
                                        }
                                } else if(tokenStyle == "TagMarker") {
                                        // Markers are only tracked when tag blocks are enabled,
                                        // since nothing else reads inClosedTag.
                                        if(keywords_tagList != null) {
                                                token.getTokenText(text);

                                                // A single "<" marks an opening tag start, and "</"
                                                // marks a closing one.
                                                if(isOpenTagStartMarker(text)) {
                                                        inClosedTag = 
                                                                false;
                                                } else if
                                                        (isCloseTagStartMarker(text))
                                                {
                                                        inClosedTag = 
                                                                true;
                                                }
                                        }
                                } else if(tokenStyle == "HtmlTag"
                                          || tokenStyle 
                                                  == "HtmlAttribute"
                                          || tokenStyle
                                                  == "HtmlDefault")
                                {
                        /*	Tag blocks are only searched when a tag list
                         * is given (tags enabled); then a listed tag that is
                         * an opener forms a block up to its complementary
                         * tag.
                         */

                                        if(keywords_tagList != null) {
                                                // A tag name following "</" belongs to a closing tag
                                                // and cannot start a block.
                                                if(!inClosedTag) {
                                                        if(isTagNameListed(
                                                                token.getTokenText(text)))
                                                        {
                                                                //fetch the opener
                                                                TagWalker tag
                                                                   = TagParser.getTagWalkerForPosition
                                                                        (document, 
                                                                        token.getTokenStartOffset());
                
                                                                // Only a tag parsed as OPENING continues; a null or
                                                                // other tag type leaves this token without a block.
                                                                TagInfo openTag
                                                                        = tag.current();
                                                          
                                                                if(openTag != null
                                                                   && openTag.getTagType()== TagInfo.OPENING)                          
                                                                {
                                                                        //yes, it is an opener tag
                                                                        TagInfo closeTag
                                                                           = TagParser.findComplementaryTag
                                                                           (tag);
                
                                                                        if(closeTag != null) {
                                                                                // Converts the closing tag's start offset into its
                                                                                // line index.
                                                                                int blockEnd
                                                                                   = elementRoot
                                                                                   .getElementIndex
                                                                                   (closeTag.getTagStartOffset());
                        
                                                                                // As with scripts, a complementary tag on the same
                                                                                // line gives no block, and the walk continues.
                                                                                if(blockEnd > elementLine) {
                                                                                        token = null;
                                                                                        return blockEnd;
                                                                                }
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                }
                        } while(token.next() && token.getTokenStartOffset() < lineEndOffs);


                        // No qualifying opener on this line; the walker is left on the first token
                        // past the line for the next call.
                        return -1;
                }

                /**
                 * Returns the start offset of the first JavaScriptDefault "</script>" token at or
                 * after offset, or -1. It uses its own walker so the shared one keeps its place,
                 * and it scans up to docLength rather than stopping at a line end.
                 */
                private int	findScriptCloser	(SyntaxDocument document,
                                                         int offset,
                                                         int docLength)
                {
                        TokenWalker token
                                = document.getTokenWalkerForPosition(offset);

                        do {
                                final String	tokenStyle
                                        = token.getTokenStyle();

                                if(tokenStyle == "JavaScriptDefault"
                                   && SegmentUtilities.equals(
                                        token.getTokenText(text),
                                        "</script>"))
                                {
                                        return token.getTokenStartOffset();
                                }
                        } while(token.next() && token.getTokenStartOffset() < docLength);

                        return -1;
                }

                private boolean	isTagNameListed	(Segment tag)
                {
                        // Looks the name up directly in the segment's character range, without
                        // building a String.
                        return keywords_tagList.isKeyword
                                (tag.array, tag.offset, tag.count);
                }

                private static boolean	isOpenTagStartMarker	(Segment segment)
                {
                        // For example, "<" matches, while "<a" (count 2) does not.
                        return segment.count == 1 && segment.array[segment.offset] == '<';
                }
                
                private static boolean	isCloseTagStartMarker	(Segment segment)
                {
                        // Exactly "</" matches; "<" or "</a" does not.
                        return segment.count == 2 && segment.array[segment.offset] == '<'
                               && segment.array[segment.offset + 1] == '/';
                }
        } // end of class PalioBlockBuilder

	
	
	/**
	 *	Installs the facility for fold/unfold text block. 
	 *
	 *	@param component		text component where the facility should work
	 *	@param node				preferences node for text block collapsing
	 *	@param gutter			gutter where we can add our components
	 *	@param isPalio			specifies if the given document is palio
	 *                          document or not
	 *	@param disposables		collects the disposal of the preference listener,
	 *                          may be null
	 */
	public static void	install	(final JTextComponent component,
                                     Preferences node,
								     Gutter gutter,
                                     boolean isPalio,
                                     Disposables disposables) 
	{
		/// Private Preferences Change Listener ///////////////////////////////////////////////
		class Installer implements PreferenceChangeListener
		{
			/**
			 * Created lazily on the first enable and kept after disabling, so re-enabling reuses
			 * it.
			 */
			TextBlockCollapser	textBlockCollapser;
			/**
			 * Placeholder that occupies gutter slot 1 while collapsing is disabled.
			 */
			Component			filler;
			/**
			 * Starts false so that the first updateEnabled call, with the default preference true,
			 * takes the install branch.
			 */
			boolean				enabled = false;
			
			public void	preferenceChange	(PreferenceChangeEvent event)
			{
				// A null event is the initial call from install; it only triggers updateEnabled,
				// because color is applied when the collapser is created.
				if(event == null || "text-block-collapsing-enabled".equals(event.getKey()))
					updateEnabled();
				else if("text-block-collapsing-color".equals(event.getKey()))
					updateColor();
                else if("text-block-collapsing-script".equals(event.getKey())
                     || "text-block-collapsing-tags".equals(event.getKey())
                     || "text-block-collapsing-tag-list".equals(event.getKey()))
                        updateBlockBuilder();
			}
			
			void	updateEnabled	()
			{
				boolean currentlyEnabled = node.getBoolean("text-block-collapsing-enabled", true);
				
				// Acts only on a real change, so repeated events with the same value leave the
				// gutter alone.
				if(currentlyEnabled != enabled) {
					enabled = currentlyEnabled;
					
					if(enabled) {
						if(textBlockCollapser == null)
							createTextBlockCollapser();
	
						textBlockCollapser.install(component);

						// The filler is removed first so that slot 1 holds either the filler or
						// the collapser's component, never both.
						if(filler != null)
							gutter.remove(filler);
							
						gutter.add(textBlockCollapser.getGutterComponent(), 1);
					} else {
						// The collapser is non-null here, because reaching this branch means
						// enabled was true, which required creating it.
						textBlockCollapser.uninstall(component);
						gutter.remove(textBlockCollapser.getGutterComponent());

						if(filler == null)
							filler = Utils.createFiller();
							
						gutter.add(filler, 1);			
					}
					
					// The parent is revalidated so that the gutter's changed width is laid out and
					// repainted.
					Component	gutterComponent = gutter.getParent();
					
					if(gutterComponent != null) {
						gutterComponent.invalidate();
						gutterComponent.validate();
						gutterComponent.repaint();
					} else {
						gutter.invalidate();
					}
				} 
				
				// Covers a first call with the preference false: the change branch is skipped
				// because enabled is already false, so the filler is added here. Once the filler
				// exists, this does nothing.
				if(!enabled && filler == null) {
					filler = Utils.createFiller();
					gutter.add(filler, 1);
				}
				
			}

			void	createTextBlockCollapser	()
			{	
				textBlockCollapser = new TextBlockCollapser(new DefaultTextBlockModel
					(createBlockBuilder()));
					
				// Applies the stored color to the gutter component just created.
				updateColor();
			}
			
			/*
			 *	Creates a new block builder according to the preferences.
			 */
			DefaultTextBlockModel.BlockBuilder	createBlockBuilder	()
			{
				// Script and tag blocks default to on; the tag list defaults to an empty string.
				boolean script = node.getBoolean("text-block-collapsing-script",
                                    true);

                boolean tags = node.getBoolean("text-block-collapsing-tags",
                                    true);

                String[] tagList;

                if(tags) {
                        // The stored tag list is one string whose names are separated by '|'.
                        tagList = TextUtils.split((String)node.get("text-block-collapsing-tag-list",
                                            ""), '|');
                } else {
                        tagList = null;
                }

                return new PalioBlockBuilder(script, tagList);
			}
			
			void	updateColor	()
			{
				if(textBlockCollapser != null) {
					// The stored value is cast to Color and passed to setForeground as is.
					Color color = (Color)node.get("text-block-collapsing-color");
					
					Component comp = textBlockCollapser.getGutterComponent();
					comp.setForeground(color);
					comp.repaint();
				}
			}

			void	updateBlockBuilder	()
			{
				if(textBlockCollapser != null) {
					// A new model built from the current preferences replaces the old one, so
					// blocks are recomputed with the new rules. Before the collapser exists,
					// nothing happens, because createTextBlockCollapser reads the preferences
					// anyway.
					textBlockCollapser.setTextBlockModel(new DefaultTextBlockModel(
						createBlockBuilder()));
				}
			}
		} ;
		///////////////////////////////////////////////////////////////////////
		
		Installer installer = new Installer();
		
		// Applies the current enabled state before listening, so the gutter is set up even if no
		// preference ever changes.
		installer.preferenceChange(null);
		node.addPreferenceChangeListener(installer);
	
		// Registering the disposal lets the owner detach the listener from the node later; with
		// null disposables it stays attached.
		if(disposables != null)
			disposables.add(Disposal.preferenceChangeListenerDisposal
				(node, installer));
	}

} // end of class TextBlockCollapsingFeature

//------------------------------------------------------------------------
