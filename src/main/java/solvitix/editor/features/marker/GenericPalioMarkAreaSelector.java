/*
 * Chooses the fragment to highlight around a position in a syntax-highlighted document by handing
 * the work to a shared bracket selector or an HTML tag selector, picked from the style of the
 * token at that position. A delegate's fragment is returned early when the token at its start has
 * the same style as the current token. Otherwise the Palio-default and HTML-style branches still
 * return the delegate's result, while every other style yields null. Documents that are not a
 * SyntaxDocument, or have no tokenizer, also give null.
 */
package solvitix.editor.features.marker;

import javax.swing.text.Document;

import torn.editor.common.Fragment;
import torn.editor.marker.BracketMarkAreaSelector;
import torn.editor.marker.HTMLMarkAreaSelector;
import torn.editor.marker.MarkAreaSelector;
import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.TokenInfo;

public class GenericPalioMarkAreaSelector implements MarkAreaSelector {

	/**
	 * Both delegates are static, so a single instance of each is shared by every instance of this
	 * selector.
	 */
	private static final HTMLMarkAreaSelector htmlMarkAreaSelector = new HTMLMarkAreaSelector();
	private static final BracketMarkAreaSelector bracketMarkAreaSelector = new BracketMarkAreaSelector();


	static {
		// Sets the bracket pairs the bracket delegate matches: round, square and curly.
		bracketMarkAreaSelector.setBrackets(new char[] { '(', ')', '[', ']', '{', '}' });
	}

	public Fragment getFragmentToMark(Document _document, int currentPosition) {
		if (!(_document instanceof SyntaxDocument))
			return null;
		if (((SyntaxDocument) _document).getTokenizer() == null)
			return null;

		SyntaxDocument document = (SyntaxDocument) _document;

		TokenInfo token = document.getTokenInfoForPosition(currentPosition);
		if (token.getTokenStyle() == "PalioDefault") {
			String style = token.getTokenStyle();
			Fragment lastBracket = bracketMarkAreaSelector.getFragmentToMark(document, currentPosition);
			if (lastBracket != null) {
				TokenInfo tokenAtTheOffset = document.getTokenInfoForPosition(lastBracket.getStartOffset());
				if (tokenAtTheOffset.getTokenStyle() == style) {
					return lastBracket;
				}
			}
			return bracketMarkAreaSelector.getFragmentToMark(document, currentPosition);
		} else if (token.getTokenStyle() == "HtmlDefault" || token.getTokenStyle() == "TagMarker"
						|| token.getTokenStyle() == "HtmlTag" || token.getTokenStyle() == "HtmlAttribute") {
			String style = token.getTokenStyle();
			Fragment lastBracket = htmlMarkAreaSelector.getFragmentToMark(document, currentPosition);
			if (lastBracket != null) {
				TokenInfo tokenAtTheOffset = document.getTokenInfoForPosition(lastBracket.getStartOffset());
				if (tokenAtTheOffset.getTokenStyle() == style) {
					return lastBracket;
				}
			}
			return htmlMarkAreaSelector.getFragmentToMark(document, currentPosition);
		} else {
			String style = token.getTokenStyle();
			Fragment lastBracket = bracketMarkAreaSelector.getFragmentToMark(document, currentPosition);
			if (lastBracket != null) {
				// Keeps the bracket match only when it starts in a token of the current token's
				// style.
				TokenInfo tokenAtTheOffset = document.getTokenInfoForPosition(lastBracket.getStartOffset());
				if (tokenAtTheOffset.getTokenStyle() == style) {
					return lastBracket;
				}
			} //last bracket should be the same style as current token
			// For styles outside the Palio-default and HTML groups, a match starting in a
			// differently styled token, or no match at all, gives no fragment.
			return null;
		}
	}

}
