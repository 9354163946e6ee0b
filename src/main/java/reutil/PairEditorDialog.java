/*
 * Lets the user edit an ordered list of StringPair values in a two-column table. It works on a new
 * vector filled with clones of the given pairs. initData builds the widgets and copies the input.
 * After every change, refreshTable rebuilds the table model from the working vector, and
 * updateButtons enables the move, delete and edit buttons from the current selection. Table row
 * indices are used directly as vector indices, so both must keep the same order. Accept sets the
 * accepted flag before disposing; cancel and window close do not, so getPairs then returns null.
 */
package reutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;

/*
	Asistente para ingresar una lista de pares string/string.
	Para los datos utiliza vectores de StringPair.
	
	Si accepted es false (se presionó Cancelar o se cerró la ventana) getPairs devuelve null.
 */
public class PairEditorDialog extends javax.swing.JDialog 
	implements ActionListener, MouseListener, WindowListener {
  
  // CAMPOS *************************************************************
  
  private Vector pairs;
  /**
   * Header texts for the two columns: index 0 labels the first value and index 1 the second. The
   * title and both prompts read these two entries, so at least two are needed.
   */
  private String[] columnNames;
  /**
   * Per-column flag: when true, addPair and editPair refuse an empty string for that column and
   * ask again.
   */
  private boolean[] required;
  
  /**
   * Set to true only by confirm; getPairs returns the list only when it is true.
   */
  boolean accepted = false;
  
  // CONTENIDO **********************************************************
  
  private javax.swing.JButton acceptButton;
  private javax.swing.JButton addButton;
  private javax.swing.JButton cancelButton;
  private javax.swing.JButton downButton;
  private javax.swing.JButton deleteButton;
  private javax.swing.JButton upButton;
  private javax.swing.JButton editButton;
  private javax.swing.JPanel contentPanel;
  private javax.swing.JPanel itemsPanel;
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JPanel footerPanel;
  private javax.swing.JScrollPane scrollPane;
  private javax.swing.JTable table;
 
  // COMIENZO ***********************************************************
  
  public PairEditorDialog(JDialog parent, boolean modal, Vector pairs) {
    super(parent, modal);
    // The default headers leave neither column required, but addPair and editPair still refuse a
    // pair whose two values are both empty.
    initData(pairs, new String[] { "Etiqueta", "Contenido" }, new boolean[] { false, false });
  }
  
  public PairEditorDialog(JDialog parent, boolean modal, Vector pairs, String[] cols, 
      boolean[] required) {
    super(parent, modal);
    initData(pairs, cols, required);
  }
  
  /**
   * Builds the widgets first so the table exists before the selection listener is attached and the
   * model is filled. If copying any element fails, for example because it is not a StringPair, the
   * error is shown and the dialog is disposed before the title, listener or table are set up.
   */
  private void initData(Vector pairs, String[] cols, boolean[] required) {
    buildUi();
    this.columnNames = cols;
    this.required = required;
    this.pairs = new Vector();
    try {
      for (Iterator it = pairs.iterator() ; it.hasNext() ; ) {
        StringPair pair = (StringPair) it.next();
        this.pairs.add(pair.clone());
      }
    } catch(Exception e) {
      UtilI.showError(this, e);
      dispose();
      return;
    }
    
    // Replaces the fixed title set in buildUi with one built from the actual column names.
    setTitle("Pares de " + cols[0] + " - " + cols[1]);
    table.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
    refreshTable();
    updateButtons();
    UtilI.centerWindow(this);
  }
  /**
   * Builds a fresh PairTableModel from the working vector in order, so table row i always shows
   * vector element i. It runs after every add, edit, delete or move.
   */
  private void refreshTable() {
    PairTableModel tm = new PairTableModel(columnNames);
    for (Iterator it = pairs.iterator() ; it.hasNext() ; ) {
      StringPair pair = (StringPair) it.next();
      Vector row = new Vector();
      row.add(pair.first);
      row.add(pair.second);
      tm.appendRow(row);
    }
    int[] relativeWidths = { 35, 65 };
    UtilI.setTableModel(table, relativeWidths, tm);
  }
  /**
   * With three pairs: row 0 selected enables down, delete and edit but not up; row 2 enables up
   * but not down; no selection (-1) disables all four. The add button is never changed here.
   */
  void updateButtons() {
    int indexSelected = table.getSelectedRow();
    if (indexSelected > 0) {
      upButton.setEnabled(true);
    } else {
      upButton.setEnabled(false);
    }
    // The -1 test is needed because, with at least one pair, -1 is below size-1 and would
    // otherwise enable down with nothing selected.
    if (indexSelected != -1 && indexSelected < (pairs.size() - 1)) {
      downButton.setEnabled(true);
    } else {
      downButton.setEnabled(false);
    }
    if (indexSelected != -1) {
      deleteButton.setEnabled(true);
      editButton.setEnabled(true);
    } else {
      deleteButton.setEnabled(false);
      editButton.setEnabled(false);
    }
  }
  
  private void buildUi() {
    contentPanel = new javax.swing.JPanel();
    itemsPanel = new javax.swing.JPanel();
    scrollPane = new javax.swing.JScrollPane();
    table = new javax.swing.JTable();
    buttonPanel = new javax.swing.JPanel();
    upButton = new javax.swing.JButton();
    downButton = new javax.swing.JButton();
    deleteButton = new javax.swing.JButton();
    addButton = new javax.swing.JButton();
    editButton = new javax.swing.JButton();
    footerPanel = new javax.swing.JPanel();
    acceptButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();

    setTitle("Pares de Etiqueta - Contenido");
    addWindowListener(this);

    contentPanel.setLayout(new java.awt.BorderLayout());
    contentPanel.setPreferredSize(new java.awt.Dimension(370, 300));
    itemsPanel.setLayout(new java.awt.BorderLayout());
    itemsPanel.setBorder(new javax.swing.border.TitledBorder("\u00cdtems"));
    itemsPanel.setMinimumSize(new java.awt.Dimension(300, 78));
    itemsPanel.setPreferredSize(new java.awt.Dimension(300, 300));
    // Placeholder model with the default headers; refreshTable replaces it during initData.
    table.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
      },
      new String [] {
        "Etiqueta", "Contenido"
      }
    ));
    // Double clicks on a row reach onTableClick through mouseClicked.
    table.addMouseListener(this);
    scrollPane.setViewportView(table);
    itemsPanel.add(scrollPane, java.awt.BorderLayout.CENTER);
    buttonPanel.setLayout(new java.awt.FlowLayout( java.awt.FlowLayout.CENTER, 5, 1));
    upButton.setText("<");
    upButton.addActionListener(this);
    buttonPanel.add(upButton);
    downButton.setText(">");
    downButton.addActionListener(this);
    buttonPanel.add(downButton);
    deleteButton.setText("Eliminar");
    deleteButton.addActionListener(this);
    buttonPanel.add(deleteButton);
    addButton.setText("Agregar");
    addButton.addActionListener(this);
    buttonPanel.add(addButton);
    editButton.setText("Modificar");
    editButton.addActionListener(this);
    buttonPanel.add(editButton);
    itemsPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);
    contentPanel.add(itemsPanel, java.awt.BorderLayout.CENTER);
    footerPanel.setLayout(new java.awt.FlowLayout( java.awt.FlowLayout.RIGHT));
    acceptButton.setText("Aceptar");
    acceptButton.addActionListener(this);
    footerPanel.add(acceptButton);
    cancelButton.setText("Cancelar");
    cancelButton.addActionListener(this);
    footerPanel.add(cancelButton);
    contentPanel.add(footerPanel, java.awt.BorderLayout.SOUTH);
    getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);
    pack();
  }
  
  // EVENTOS ************************************************************

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == upButton) {
      moveUp(e);
    } else if (e.getSource() == downButton) {
      moveDown(e);
    } else if (e.getSource() == deleteButton) {
      removePair(e);
    } else if (e.getSource() == addButton) {
      addPair(e);
    } else if (e.getSource() == editButton) {
      editPair(e);
    } else if (e.getSource() == acceptButton) {
      onAccept(e);
    } else if (e.getSource() == cancelButton) {
      cancel(e);
    }
  }
  
  public void mouseClicked(MouseEvent e) {
    if (e.getSource() == table) {
      onTableClick(e);
    }
  }

  public void mouseEntered(MouseEvent e) {
  }
  public void mouseExited(MouseEvent e) {
  }
  public void mousePressed(MouseEvent e) {
  }
  public void mouseReleased(MouseEvent e) {
  }
  
  public void windowActivated(WindowEvent e) {
  }
  public void windowClosed(WindowEvent e) {
  }
  /**
   * Closing from the window frame goes through closeDialog, which disposes without setting
   * accepted.
   */
  public void windowClosing(WindowEvent e) {
    if (e.getSource() == this) {
      closeDialog(e);
    }
  }
  public void windowDeactivated(WindowEvent e) {
  }
  public void windowDeiconified(WindowEvent e) {
  }
  public void windowIconified(WindowEvent e) {
  }
  public void windowOpened(WindowEvent e) {
  }
  
  // LISTENERS **********************************************************
  
  private void onTableClick(MouseEvent e) {
    int indexSelected = table.getSelectedRow();
    // Single clicks, and clicks that leave no row selected, do nothing. A double click on a row
    // opens the same prompts as the Modificar button, but only while that button is enabled.
    if (e.getClickCount() != 2 || indexSelected == -1) {
      return;
    }
    if (editButton.isEnabled()) {
      editPair(null);
    }
  }
  /**
   * Prompts for each value in turn, pre-filled with its current text. Cancelling either prompt
   * (askString returns null) returns without touching the pair. The pair is written only after
   * both values pass, so a half-finished edit is never stored.
   */
  private void editPair(ActionEvent e) {
    int indexSelected = table.getSelectedRow();
    StringPair pair = (StringPair) pairs.get(indexSelected);
    String firstValue;
    String secondValue;
    while(true) {
      firstValue = UtilI.askString(this, columnNames[0] + "?", pair.first);
      if (firstValue == null) {
        return;
      }
      // A required first value left empty shows a message and re-asks the first value, until it is
      // filled or the prompt is cancelled.
      if (firstValue.length() == 0 && required[0]) {
        UtilI.showMessage(this, "Debe indicar " + columnNames[0]);
      } else {
        break;
      }
    }
    while(true) {
      secondValue = UtilI.askString(this, columnNames[1] + "?", pair.second);
      if (secondValue == null) {
        return;
      }
      if (secondValue.length() == 0 && required[1]) {
        UtilI.showMessage(this, "Debe indicar " + columnNames[1]);
      } else if (firstValue.length() + secondValue.length() == 0) {
        UtilI.showWarning(this, "Al menos uno de los dos debe indicarse");
      } else {
        break;
      }
    }
    // Changes the cloned pair in place, so its position in the vector stays the same.
    pair.first = firstValue;
    pair.second = secondValue;
    refreshTable();
    updateButtons();
  }
  /**
   * Uses the same checks as editPair, but the prompts start empty and the new pair is appended at
   * the end of the list.
   */
  private void addPair(ActionEvent e) {
    String firstValue;
    String secondValue;
    while(true) {
      firstValue = UtilI.askString(this, columnNames[0] + "?", "");
      if (firstValue == null) {
        return;
      }
      if (firstValue.length() == 0 && required[0]) {
        UtilI.showMessage(this, "Debe indicar " + columnNames[0]);
      } else {
        break;
      }
    }
    while(true) {
      secondValue = UtilI.askString(this, columnNames[1] + "?", "");
      if (secondValue == null) {
        return;
      }
      if (secondValue.length() == 0 && required[1]) {
        UtilI.showMessage(this, "Debe indicar " + columnNames[1]);
      } else if (firstValue.length() + secondValue.length() == 0) {
        UtilI.showWarning(this, "Al menos uno de los dos debe indicarse");
      } else {
        break;
      }
    }
    pairs.add(new StringPair(firstValue, secondValue));
    refreshTable();
    updateButtons();
  }
  private void removePair(ActionEvent e) {
    int indexSelected = table.getSelectedRow();
    // Relies on updateButtons having disabled delete when nothing is selected, since -1 is not a
    // valid vector index.
    pairs.remove(indexSelected);
    refreshTable();
    updateButtons();
  }
  /**
   * Removes the selected pair and reinserts it one place later: with row 1 selected in [A,B,C] the
   * vector becomes [A,C,B]. The moved row is then reselected, so repeated clicks keep moving the
   * same pair.
   */
  private void moveDown(ActionEvent e) {
    int indexSelected = table.getSelectedRow();
    StringPair pair = (StringPair) pairs.get(indexSelected);
    pairs.remove(indexSelected);
    pairs.add(indexSelected + 1, pair);
    refreshTable();
    table.setRowSelectionInterval(indexSelected + 1, indexSelected + 1);
  }
  /**
   * Mirror of moveDown. Up is enabled only for indices above 0, so index-1 is never negative.
   */
  private void moveUp(ActionEvent e) {
    int indexSelected = table.getSelectedRow();
    StringPair pair = (StringPair) pairs.get(indexSelected);
    pairs.remove(indexSelected);
    pairs.add(indexSelected - 1, pair);
    refreshTable();
    table.setRowSelectionInterval(indexSelected - 1, indexSelected - 1);
  }
  private void cancel(ActionEvent e) {
    setVisible(false);
    dispose();
  }
  private void onAccept(ActionEvent e) {
    confirm();
  }
  /**
   * The only place that sets accepted; it runs before dispose, so getPairs returns the list once
   * the dialog has closed.
   */
  private void confirm() {
    accepted = true;
    setVisible(false);
    dispose();
  }
  
  // OTROS **************************************************************
  
  public Vector getPairs() {
    // Returns null after cancel, window close or a failed copy in initData. Otherwise returns the
    // working vector, including any reordering.
    if (!accepted) {
      return null;
    }
    return pairs;
  }
  
  private void closeDialog(WindowEvent e) {
    setVisible(false);
    dispose();
  }
  
}
