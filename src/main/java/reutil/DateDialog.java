/*
 * Asks for a day, month and year, and closes once it has a valid date or the user picks a today or
 * yesterday shortcut, leaving that value in result. Every constructor calls setup, which builds
 * the widgets and pre-fills them from the initial value or from the current month and year. Enter
 * in the day or year field, or Accept, goes through commitDate, which checks the fields and only
 * then stores result and disposes. Cancel and window close dispose with result still null.
 * isChanged compares the result with the initial value.
 */
package reutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JLabel;

/*
	Asistente para obtener una DateValue ingresada por el usuario.
	
	Si se entrega una DateValue se la considera el valor inicial.
	
	Si result es null se asume que se canceló.
 */
public class DateDialog extends javax.swing.JDialog implements ActionListener, WindowListener {
  
  // CAMPOS *************************************************************
  
  private DateValue initial = null;
  /**
   * Stays null until a date is chosen, so getDate returns null after cancel or close.
   */
  private DateValue result = null;
  
  // CONTENIDO **********************************************************
  
  private javax.swing.JButton acceptButton;
  private javax.swing.JButton yesterdayButton;
	private javax.swing.JButton cancelButton;
  private javax.swing.JButton todayButton;
  private javax.swing.JComboBox monthBox;
  private javax.swing.JPanel mainPanel;
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JPanel quickPanel;
  private javax.swing.JTextField yearField;
  private javax.swing.JTextField dayField;

  // COMIENZO ***********************************************************
  
  public DateDialog(javax.swing.JDialog parent, boolean modal, String title, DateValue initial) {
    super(parent, modal);
    setup(title, initial);
  }
  
  public DateDialog(javax.swing.JFrame parent, boolean modal, DateValue initial) {
    super(parent, modal);
    setup("Indique la fecha", initial);
  }
  
  public DateDialog(javax.swing.JDialog parent, boolean modal, DateValue initial) {
    super(parent, modal);
    setup("Indique la fecha", initial);
  }
  
  public DateDialog(javax.swing.JDialog parent, boolean modal) {
    super(parent, modal);
    setup("Indique la fecha", null);
  }
  
  public DateDialog(javax.swing.JDialog parent, boolean modal, String title) {
    super(parent, modal);
    setup(title, null);
  }
    
  private void setup(String title, DateValue initial) {
    buildUi();
    if (title != null) {
      setTitle(title);
    }
    // The month box is zero-based, so month m selects index m-1; for example, month 3 selects "3 -
    // Marzo".
    if (initial != null) {
      this.initial = initial;
      dayField.setText("" + initial.day);
      monthBox.setSelectedIndex(initial.month - 1);
      yearField.setText("" + initial.year);
    } else {
      monthBox.setSelectedIndex((new DateValue()).month - 1);
      yearField.setText("" + (new DateValue()).year);
    }
    UtilI.centerWindow(this);
  }
  
	private void buildUi() {
    mainPanel = new javax.swing.JPanel();
		JLabel label1 = new javax.swing.JLabel();
		JLabel label2 = new javax.swing.JLabel();
    dayField = new javax.swing.JTextField();
    monthBox = new javax.swing.JComboBox();
    yearField = new javax.swing.JTextField();
    JLabel label3 = new javax.swing.JLabel();
    quickPanel = new javax.swing.JPanel();
    todayButton = new javax.swing.JButton();
    yesterdayButton = new javax.swing.JButton();
    buttonPanel = new javax.swing.JPanel();
		acceptButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		setTitle("Ingrese la Fecha");
		addWindowListener(this);

		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
		mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
		label1.setText("MES");
		mainPanel.add(label1, new org.netbeans.lib.awtextra.AbsoluteConstraints(81, 18, -1, -1));
		label2.setText("D\u00cdA");
		mainPanel.add(label2, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 18, -1, -1));
		// Pressing Enter in the day field runs parseDayInput; Enter in the year field runs
		// commitDate through onYearEntered.
		dayField.addActionListener(this);
		mainPanel.add(dayField, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 36, 45, -1));
		monthBox.setMaximumRowCount(12);
		// Only the selected index is read back (index + 1 is the month), so the letters shown for
		// months 10 to 12 do not affect the stored value.
		monthBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] {"1 - Enero", "2 - Febrero", "3 - Marzo", 
        "4 - Abril", "5 - Mayo", "6 - Junio", "7 - Julio", "8 - Agosto", "9 - Septiembre", "o - Octubre", "n - Noviembre", "d - Diciembre"}));
		mainPanel.add(monthBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(81, 36, 126, -1));
		yearField.addActionListener(this);
		mainPanel.add(yearField, new org.netbeans.lib.awtextra.AbsoluteConstraints(216, 36, 54, -1));
		label3.setText("A\u00d1O");
		mainPanel.add(label3, new org.netbeans.lib.awtextra.AbsoluteConstraints(216, 18, -1, -1));
		quickPanel.setLayout(new java.awt.FlowLayout( java.awt.FlowLayout.CENTER, 11, 1));
		todayButton.setText("HOY");
		todayButton.addActionListener(this);
		quickPanel.add(todayButton);
		yesterdayButton.setText("AYER");
		yesterdayButton.addActionListener(this);
		quickPanel.add(yesterdayButton);
		mainPanel.add(quickPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 117, 297, 36));
		buttonPanel.setLayout(new java.awt.FlowLayout( java.awt.FlowLayout.CENTER, 16, 5));
		acceptButton.setText("Aceptar");
		acceptButton.addActionListener(this);
		buttonPanel.add(acceptButton);
		cancelButton.setText("Cancelar");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		mainPanel.add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 72, 297, 36));
		getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 297, 153));

    pack();
  }
	
  // EVENTOS ************************************************************
  
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == dayField) {
      parseDayInput(e);
    } else if (e.getSource() == yearField) {
      onYearEntered(e);
    } else if (e.getSource() == todayButton) {
      selectToday(e);
    } else if (e.getSource() == yesterdayButton) {
      selectYesterday(e);
    } else if (e.getSource() == acceptButton) {
      onAcceptClick(e);
    } else if (e.getSource() == cancelButton) {
      onCancel(e);
    }
  }
  
  public void windowActivated(WindowEvent e) {
  }
  public void windowClosed(WindowEvent e) {
  }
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

  private void selectYesterday(ActionEvent e) {
    // Both quick buttons store the date and close without the 2000 to 2050 year check that
    // commitDate applies.
    result = DateUtil.addDays(new DateValue(), -1);
    setVisible(false);
    dispose();
  }
  private void selectToday(ActionEvent e) {
    result = new DateValue();
    setVisible(false);
    dispose();
  }
  // Admite "dia-mes" en el campo del día: el mes pasa al selector
  private void parseDayInput(ActionEvent e) {
    String dayInput = dayField.getText().trim();
    // Splits only on a dash after at least one character. For example, "15-3" leaves "15" in the
    // day field and selects index 2 before committing. A leading dash, or a month outside 1 to 12
    // such as "15-13", leaves the text as typed for commitDate to reject or accept.
    if (dayInput.indexOf("-") > 0) {
      String dayString = dayInput.substring(0, dayInput.indexOf("-"));
      String monthString = dayInput.substring(dayInput.indexOf("-") + 1);
      if (Validator.isIntInRange(monthString, 1, 12)) {
        int monthInt = Integer.parseInt(monthString);
        dayField.setText(dayString);
        monthBox.setSelectedIndex(monthInt - 1);
        commitDate();
        return;
      }
    }
    commitDate();
  }
  private void onYearEntered(ActionEvent e) {
    commitDate();
  }
  /**
   * Leaves result null, so getDate reports a cancel.
   */
  private void onCancel(ActionEvent e) {
    setVisible(false);
    dispose();
  }
  private void onAcceptClick(ActionEvent e) {
    commitDate();
  }
  private void commitDate() {
    UtilI.commitEdits(this);
    String dayString = dayField.getText();
    // The month comes from the box index; for example, index 11 gives "12".
    String monthString = "" + (monthBox.getSelectedIndex() + 1);
    String yearString = yearField.getText();
    // Accepts only if DateUtil accepts the three parts and the year is between 2000 and 2050
    // inclusive. Because of short-circuiting, the year is parsed only after isValidDate has
    // passed. A year of "1999" or "2051" shows the message and leaves the dialog open with result
    // unchanged.
    if (!DateUtil.isValidDate(dayString, monthString, yearString) || 
        Integer.parseInt(yearString) < 2000 || Integer.parseInt(yearString) > 2050) {
      UtilI.showMessage(this, "La fecha es inv\u00e1lida.");
      return;
    }
    // Builds the text in day-month-year order from the raw fields; for example, day "5" with index
    // 2 gives "5-3-" followed by the year field.
    result = new DateValue(dayField.getText() + "-" + monthString + "-" + yearField.getText());
    setVisible(false);
    dispose();
  }
  
  // OTROS **************************************************************
  
  public DateValue getDate() {
    return result;
  }
	// Indica si cambió el mes o el año respecto del valor inicial
	public boolean isChanged() {
	  // Only month and year count. Initial day 1 of month 3 and a result of day 20 of month 3 in
	  // the same year give false. A missing initial value or a cancelled dialog also gives false.
	  if (initial == null || result == null) {
			return false;
		}
		if (initial.month != result.month || initial.year != result.year) {
			return true;
		}
		return false;
	}
    
  private void closeDialog(WindowEvent e) {
    setVisible(false);
    dispose();
  }
  
}
