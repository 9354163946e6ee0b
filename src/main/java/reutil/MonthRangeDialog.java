/*
 * Lets the user pick a range of whole months and exposes it through getSelection as a MonthRange.
 * Each end is a month chosen from a combo plus a year typed in a field. The single constructor
 * builds the widgets, then fills them from the given range or from the current month and year.
 * Enter in a year field or the accept button runs confirm, which checks both years and the order
 * of the two months before storing selection and disposing. The year and last-months buttons store
 * a range directly without reading the fields. Cancel and closing the window leave selection null.
 */
package reutil;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MonthRangeDialog extends JDialog
	implements ActionListener, WindowListener{

    private JButton acceptButton;

    private JButton cancelButton;

    /**
     * Both month combos use index = month - 1, following the order of their items.
     */
    private JComboBox toMonthCombo;

    private JComboBox fromMonthCombo;

    private JTextField toYearField;

    private JTextField fromYearField;

    /** Etiqueta "Año" */
    private JLabel yearLabel;

    /** Etiqueta "Hasta" */
    private JLabel toLabel;

    /** Panel principal */
    private JPanel mainPanel;

    // MonthRange seleccionado por el usuario.
    private MonthRange selection = null;

    private JButton currentYearButton;
    private JButton pastYearButton;
    private JPanel yearButtonPanel;
    private JButton last3Button;
    private JButton last6Button;
    private JButton last12Button;
    private JPanel lastMonthsPanel;
    private JLabel pastLabel;
    private JLabel monthsLabel;
    private JPanel buttonPanel;

    public MonthRangeDialog(JDialog parent, boolean modal, MonthRange range) {
	super(parent, modal);
	init(null, range);
    }

    /**
     * The only constructor passes a null title, so the default title set in buildUi always stays.
     */
    private void init(String title, MonthRange range) {
	buildUi();
	if(title != null) setTitle(title);

	// With no range, both month combos select the current month (index month - 1) and both year
	// fields get the current year.
	if(range != null)
	    setFields(range.from, range.to);
	else {
	    int curMonth = new DateValue().month;
	    int y =new DateValue().year;
	    fromMonthCombo.setSelectedIndex(curMonth - 1);
	    toMonthCombo.setSelectedIndex(curMonth - 1);
	    fromYearField.setText("" + y);
	    toYearField.setText("" + y);
	}
	UtilI.positionWindow(this);
    }

    /**
     * A null end keeps its month combo as it is and only resets its year field to the current
     * year.
     */
    private void setFields(MonthYear from, MonthYear to) {
	if(from != null) {
	    fromMonthCombo.setSelectedIndex(from.month - 1);
	    fromYearField.setText("" + from.year);
	} else fromYearField.setText("" + new DateValue().year);

	if(to != null) {
	    toMonthCombo.setSelectedIndex(to.month - 1);
	    toYearField.setText("" + to.year);
	} else toYearField.setText("" + new DateValue().year);
    }

    private void buildUi() {
	mainPanel = new JPanel();
	JLabel fromLabel = new JLabel();
	fromYearField = new JTextField();
	JLabel monthLabel = new JLabel();
	toYearField = new JTextField();
	toMonthCombo = new JComboBox();
	fromMonthCombo = new JComboBox();
	yearLabel = new JLabel();
	toLabel = new JLabel();
	lastMonthsPanel = new JPanel();
	acceptButton = new JButton();
	cancelButton = new JButton();
	pastLabel = new JLabel();
	last12Button = new JButton();
	last6Button = new JButton();
	last3Button = new JButton();
	monthsLabel = new JLabel();
	buttonPanel = new JPanel();
	currentYearButton = new JButton();
	pastYearButton = new JButton();
	yearButtonPanel = new JPanel();

	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	setTitle("Ingrese el Período");
	addWindowListener(this);

	getContentPane().setLayout(new AbsoluteLayout());

	mainPanel.setLayout(new AbsoluteLayout());

	fromLabel.setText("Desde");
	mainPanel.add(fromLabel, new AbsoluteConstraints(36, 46, -1, -1));

	// Enter in either year field fires its action, which actionPerformed routes to confirm.
	fromYearField.addActionListener(this);
	mainPanel.add(fromYearField, new AbsoluteConstraints(234, 45, 50, -1));

	monthLabel.setText("Mes");
	mainPanel.add(monthLabel, new AbsoluteConstraints(99, 27, -1, -1));

	toYearField.addActionListener(this);
	mainPanel.add(toYearField, new AbsoluteConstraints(234, 72, 50, -1));

	toMonthCombo.setMaximumRowCount(12);
	toMonthCombo.setModel(new DefaultComboBoxModel(new String[] { "1 - Enero", "2 - Febrero", "3 - Marzo", "4 - Abril", "5 - Mayo", "6 - Junio", "7 - Julio", "8 - Agosto", "9 - Septiembre", "o - Octubre", "n - Noviembre", "d - Diciembre" }));
	mainPanel.add(toMonthCombo, new AbsoluteConstraints(99, 72, 130, -1));

	fromMonthCombo.setMaximumRowCount(12);
	fromMonthCombo.setModel(new DefaultComboBoxModel(new String[] { "1 - Enero", "2 - Febrero", "3 - Marzo", "4 - Abril", "5 - Mayo", "6 - Junio", "7 - Julio", "8 - Agosto", "9 - Septiembre", "o - Octubre", "n - Noviembre", "d - Diciembre" }));
	mainPanel.add(fromMonthCombo, new AbsoluteConstraints(99, 45, 130, -1));

	yearLabel.setText("Año");
	mainPanel.add(yearLabel, new AbsoluteConstraints(234, 27, -1, -1));

	toLabel.setText("Hasta");
	mainPanel.add(toLabel, new AbsoluteConstraints(36, 73, -1, -1));

	yearButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 16, 1));

	currentYearButton.setText("Año Actual");
	currentYearButton.addActionListener(this);
	yearButtonPanel.add(currentYearButton);

	pastYearButton.setText("Año Pasado");
	pastYearButton.addActionListener(this);
	yearButtonPanel.add(pastYearButton);

	mainPanel.add(yearButtonPanel, new AbsoluteConstraints(9, 180, 306, 36));

	/* Opcion seleccion de ultimos meses */
	pastLabel.setText("Pasados");
	lastMonthsPanel.add(pastLabel);

	last3Button.setText("3");
	last3Button.setMargin(new Insets(2, 11, 2, 11));
	last3Button.addActionListener(this);
	lastMonthsPanel.add(last3Button);

	last6Button.setText("6");
	last6Button.setMargin(new Insets(2, 11, 2, 11));
	last6Button.addActionListener(this);
	lastMonthsPanel.add(last6Button);

	last12Button.setText("12");
	last12Button.setMargin(new Insets(2, 11, 2, 11));
	last12Button.addActionListener(this);
	lastMonthsPanel.add(last12Button);

	monthsLabel.setText("meses");
	lastMonthsPanel.add(monthsLabel);

	mainPanel.add(lastMonthsPanel, new AbsoluteConstraints(0, 234, 315, 36));

	/* Opciones para confirmar */
	acceptButton.setText("Aceptar");
	acceptButton.addActionListener(this);
	buttonPanel.add(acceptButton);

	cancelButton.setText("Cancelar");
	cancelButton.addActionListener(this);
	buttonPanel.add(cancelButton);

	mainPanel.add(buttonPanel, new AbsoluteConstraints(9, 117, 306, 36));

	getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 315, 279));

	pack();
    }

    public void actionPerformed(ActionEvent evt) {
	if(evt.getSource() == fromYearField)
	    onFromYearChanged(evt);

	else if(evt.getSource() == toYearField)
	    onToYearChanged(evt);

	else if(evt.getSource() == currentYearButton)
	    onCurrentYear(evt);

	else if(evt.getSource() == pastYearButton)
	    onPastYear(evt);

        else if(evt.getSource() == last3Button)
            onLast3Months(evt);

        else if(evt.getSource() == last6Button)
            onLast6Months(evt);

        else if(evt.getSource() == last12Button)
            onLast12Months(evt);

	else if(evt.getSource() == acceptButton)
	    onAccept(evt);

	else if(evt.getSource() == cancelButton)
	    onCancel(evt);
    }

    /**
     * Required by WindowListener. Only windowClosing does anything.
     */
    public void windowActivated(WindowEvent evt) {
    }

    public void windowClosed(WindowEvent evt) {
    }

    /**
     * Closing from the title bar disposes without touching selection, so getSelection returns null
     * as after cancel.
     */
    public void windowClosing(WindowEvent evt) {
	if(evt.getSource() == this)
	    closeWindow(evt);
    }

    public void windowDeactivated(WindowEvent evt) {
    }

    public void windowDeiconified(WindowEvent evt) {
    }

    public void windowIconified(WindowEvent evt) {
    }

    public void windowOpened(WindowEvent evt) {
    }

    /**
     * Selects the whole previous calendar year, months 1 through 12 of today's year minus one,
     * without reading the fields.
     */
    private void onPastYear(ActionEvent evt) {
	DateValue today = new DateValue();
	selection = new MonthRange(
	    new MonthYear(1, today.year - 1),
	    new MonthYear(12, today.year - 1));

	setVisible(false);
	dispose();
    }

    /**
     * Selects months 1 through 12 of the current year, without reading the fields.
     */
    private void onCurrentYear(ActionEvent evt) {
	DateValue today = new DateValue();
	selection =
	  new MonthRange(
	    new MonthYear(1, today.year),
	    new MonthYear(12, today.year));

	setVisible(false);
	dispose();
    }

    private void onToYearChanged(ActionEvent evt) {
        confirm();
    }

    private void onCancel(ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Checks the from year first, then the to year. On a failure it shows a message and moves
     * focus to the failing field so the user can correct it.
     */
    private void confirm() {
        UtilI.prepareInput(this);

	// Only integer text from 1000 through 9999 passes, so "99" or "abcd" is rejected.
	if(Validator.isIntInRange(fromYearField.getText(), 1000, 9999) == false) {
            UtilI.showMessage(this, "Ingrese año de mes inicial.");
	    fromYearField.requestFocus();
            return;
        }

	if(Validator.isIntInRange(toYearField.getText(), 1000, 9999) == false) {
	    UtilI.showMessage(this, "Ingrese año de mes final.");
	    toYearField.requestFocus();
	    return;
	}

	// The month is the combo index + 1. parseInt runs only after the range check has accepted the
	// text.
	MonthYear from = new MonthYear(
	    (fromMonthCombo.getSelectedIndex()+1),
	    Integer.parseInt(fromYearField.getText()));
	MonthYear to = new MonthYear(
	    (toMonthCombo.getSelectedIndex()+1),
	    Integer.parseInt(toYearField.getText()));

	// When from.isAfter(to) is true, the dialog shows a message and stays open with selection
	// unchanged.
	if(from.isAfter(to)) {
	    UtilI.showMessage(this, "El primer mes no puede ser posterior al segundo.");
	    return;
	}

	// Reached only after every check passes. Besides this line, only the year and last-months
	// handlers set selection.
	selection = new MonthRange(from, to);
        setVisible(false);
        dispose();
    }

    private void onAccept(ActionEvent evt) {
	confirm();
    }

    public MonthRange getSelection() {
        return selection;
    }

    private void closeWindow(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    private void onFromYearChanged(ActionEvent evt) {
        confirm();
    }

    /**
     * The range comes from MonthRange.lastMonths(3). The fields are neither read nor updated.
     */
    private void onLast3Months(ActionEvent evt) {
	selection = MonthRange.lastMonths(3);
	setVisible(false);
	dispose();
    }

    /**
     * Same as the three-month case, with a count of 6.
     */
    private void onLast6Months(ActionEvent evt) {
	selection = MonthRange.lastMonths(6);
	setVisible(false);
	dispose();
    }

    /**
     * Same as the three-month case, with a count of 12.
     */
    private void onLast12Months(ActionEvent evt) {
	selection = MonthRange.lastMonths(12);
	setVisible(false);
	dispose();
    }
}
