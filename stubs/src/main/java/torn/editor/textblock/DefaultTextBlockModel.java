/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.textblock;

import java.util.ArrayList;

import javax.swing.text.Document;
import javax.swing.text.Element;

/** The blocks of lines of a document that can be collapsed, found by a BlockBuilder. */
public class DefaultTextBlockModel {
    /** Finds the blocks among the lines startLine..endLine and adds them to the changes. */
    public interface BlockBuilder {
        void updateModel(DefaultTextBlockModel model, ModelChanges changes, int startLine, int endLine);
    }

    /** The blocks found by one update: pairs of first and last line. */
    public static class ModelChanges {
        final ArrayList<int[]> blocks = new ArrayList<int[]>();

        public void addBlock(int startLine, int endLine) {
            blocks.add(new int[] { startLine, endLine });
        }
    }

    /**
     * A builder asking each line in turn where the block it starts ends: by default a line that
     * canStartBlock opens a block which the first line that canEndBlock (0) with no open
     * nested block of the same kind closes.
     */
    public static class BasicBlockBuilder implements BlockBuilder {
        public void updateModel(DefaultTextBlockModel model, ModelChanges changes, int startLine, int endLine) {
            Element root = model.getDocument().getDefaultRootElement();
            for (int line = startLine; line <= endLine; line++) {
                int end = findBlockEndLine(root, line);
                if (end > line) {
                    changes.addBlock(line, end);
                }
            }
        }

        /** The last line of the block starting at the line, or -1. */
        protected int findBlockEndLine(Element root, int line) {
            Object type = canStartBlock(root.getElement(line));
            if (type == null) {
                return -1;
            }
            int depth = 0;
            for (int i = line + 1; i < root.getElementCount(); i++) {
                Element next = root.getElement(i);
                if (canEndBlock(next, type) == 0) {
                    if (depth-- == 0) {
                        return i;
                    }
                } else if (type.equals(canStartBlock(next))) {
                    depth++;
                }
            }
            return -1;
        }

        /** The kind of block the line opens, or null. */
        protected Object canStartBlock(Element line) {
            return null;
        }

        /** 0 when the line closes a block of the kind. */
        protected int canEndBlock(Element line, Object type) {
            return 1;
        }
    }

    private final BlockBuilder builder;
    private Document document;
    private ArrayList<int[]> blocks = new ArrayList<int[]>();

    public DefaultTextBlockModel(BlockBuilder builder) {
        this.builder = builder;
    }

    public Document getDocument() {
        return document;
    }

    /** Finds the blocks of the document again, one line at a time. */
    void update(Document document) {
        this.document = document;
        ModelChanges changes = new ModelChanges();
        if (document != null) {
            int lines = document.getDefaultRootElement().getElementCount();
            for (int line = 0; line < lines; line++) {
                builder.updateModel(this, changes, line, line);
            }
        }
        blocks = changes.blocks;
    }

    ArrayList<int[]> getBlocks() {
        return blocks;
    }
}
