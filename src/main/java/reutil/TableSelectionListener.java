/*
 * Ignores selection events while the selection is still adjusting, then has the dialog update its
 * buttons once per settled change.
 */
package reutil;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener {
 
  final PairEditorDialog owner;
  
  TableSelectionListener(PairEditorDialog owner) {
    this.owner = owner;
  }
        
  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) {
      return;
    }
    owner.updateButtons();
  }   
}
