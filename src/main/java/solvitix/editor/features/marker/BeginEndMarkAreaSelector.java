/*
 * Implements the mark-area selector contract without selecting anything: every call returns null,
 * so no fragment is marked.
 */
package solvitix.editor.features.marker;

import javax.swing.text.Document;

import torn.editor.common.Fragment;
import torn.editor.marker.MarkAreaSelector;

public class BeginEndMarkAreaSelector implements MarkAreaSelector {


  public Fragment getFragmentToMark(Document _document, int currentPosition) {
    return null;
  }
}
