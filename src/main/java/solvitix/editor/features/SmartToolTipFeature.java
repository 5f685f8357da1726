/*
 * Gives a text component token-aware tool tips. The hovered token in a SyntaxDocument is looked
 * up, and for object-invocation and method tokens a description comes from the
 * DescriptionResolver. The resolver is stored under the "tool-tip-resolver" client property, and
 * the empty tool-tip text makes Swing handle tool tips for the component at all.
 */
package solvitix.editor.features;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import solvitix.util.DescriptionResolver;

import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.TokenInfo;

public class SmartToolTipFeature {

    public static void install(final JTextComponent textComponent, final DescriptionResolver describer) {
        class DefaultResolver implements ToolTipResolver {
            @Override
			public String getToolTipText(MouseEvent e) {
                TokenInfo tokenHit = getTokenInfo(e);
                if (tokenHit != null) {
                    String style = tokenHit.getTokenStyle();
                    // Object tokens lose their first two characters and method tokens their first
                    // and last. For example, a seven-character method token yields its five middle
                    // characters. Other styles and misses give null, so no tip is shown.
                    if (style.equals("PalioObjectInvoked")) {
                        return describer.describe("object-code", tokenHit.getTokenText().substring(2));
                    } else if (style.equals("PalioMethod")) {
                        String functionName = tokenHit.getTokenText().substring(1, tokenHit.getTokenText().length() - 1);
                        return describer.describe("function", functionName);
                    }
                }
                return null;
            }

            TokenInfo getTokenInfo(MouseEvent e) {
                // Expects the event source to be a text component holding a SyntaxDocument;
                // without a tokenizer there are no tokens to look up.
                JTextComponent source = (JTextComponent) e.getSource();
                SyntaxDocument document = (SyntaxDocument) source.getDocument();
                if (document.getTokenizer() == null) return null;
                try {
                    Point p = e.getPoint();
                    int pos = source.viewToModel(p);
                    if (pos == -1) {
                        return null;
                    }
                    Rectangle rect = source.modelToView(pos);
                    // viewToModel returns the nearest position even for points below the last
                    // line, so hits outside that character's line box are rejected.
                    if (p.y < rect.y || p.y >= rect.y + rect.height) {
                        return null;
                    }
                    return document.getTokenInfoForPosition(pos);

                } catch (BadLocationException ex) {
                    return null;
                }
            }
        }
        textComponent.putClientProperty("tool-tip-resolver", new DefaultResolver());
        textComponent.setToolTipText("");
    }
}
