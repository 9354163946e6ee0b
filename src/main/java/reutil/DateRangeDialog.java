/*
 * Lets the user pick a from/to date range and exposes it through getSelection. Dates can be typed
 * as day, month and year or chosen from shortcuts. Every constructor builds the widgets, fills the
 * fields from a given range or with the current month and year, and builds the twelve month
 * presets. Typed input, the preset combo and the today, yesterday, month and month-to-date buttons
 * all end in confirm. confirm validates both dates and their order before storing selection and
 * disposing. The last 3, 6 and 12 month buttons store a range directly. Cancel and closing the
 * window leave selection null.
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateRangeDialog extends JDialog
	implements ActionListener, WindowListener{
    private JButton acceptButton;

    private JButton cancelButton;

    /**
     * Both month combos use index = month - 1, because their items are in month order: index 0 is
     * month 1 and index 11 is month 12.
     */
    private JComboBox toMonthCombo;

    private JComboBox fromMonthCombo;

    private JTextField toYearField;

    private JTextField fromYearField;

    private JTextField toDayField;

    private JTextField fromDayField;

    /** Etiqueta "Dia" */
    private JLabel dayLabel;

    /** Etiqueta "Año" */
    private JLabel yearLabel;

    /** Etiqueta "Hasta" */
    private JLabel toLabel;

    /** Panel principal */
    private JPanel mainPanel;

    // DateRange seleccionado por el usuario.
    private DateRange selection = null;

    /**
     * Item 0 is a placeholder. Item i, for i from 1 to 12, stands for presets[i - 1].
     */
    private JComboBox presetCombo;

    /** Los rangos de los últimos 12 meses */
    private DateRange[] presets = new DateRange[12];

    private JButton todayButton;
    private JButton yesterdayButton;
    private JButton currentMonthButton;
    private JButton previousMonthButton;
    private JButton monthToDateButton;
    private JPanel quickDayPanel;
    private JPanel monthPanel;
    private JPanel monthToDatePanel;
    private JButton last3Button;
    private JButton last6Button;
    private JButton last12Button;
    private JPanel lastMonthsPanel;
    private JLabel lastLabel;
    private JLabel monthsLabel;

    /**
     * Field initializers have already run, so selection is null here and init takes the
     * current-month default branch.
     */
    public DateRangeDialog(JFrame parent, boolean modal) {
	super(parent, modal);
	init(null, selection);
    }

    public DateRangeDialog(JFrame parent, boolean modal, String title) {
	super(parent, modal);
	init(title, selection);
    }

    public DateRangeDialog(JDialog parent, String title, DateRange sel) {
	super(parent, true);
	init(title, sel);
    }

    /**
     * A range is built only when both ends are non-null. Otherwise the fields get the
     * current-month defaults.
     */
    public DateRangeDialog(JDialog parent, boolean modal,
      DateValue from, DateValue to) {
	super(parent, modal);
	if(from != null && to != null)
	    init(null, new DateRange(from, to));
	else init(null, null);
    }

    public DateRangeDialog(JDialog parent, boolean modal, DateRange range) {
	super(parent, modal);
	init(null, range);
    }

    private void init(String title, DateRange range) {
	buildUi();
	if(title != null) setTitle(title);

	// Only a given range fills the day fields. The default branch sets just month and year,
	// leaving both day fields empty.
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
	populatePresets();
	UtilI.positionWindow(this);
    }

    /**
     * Sets the same defaults as init's no-range branch, but keeps the title set by buildUi.
     */
    public DateRangeDialog(JDialog parent, boolean modal) {
	super(parent, modal);
	buildUi();

	int curMonth = new DateValue().month;
	int y =new DateValue().year;
	fromMonthCombo.setSelectedIndex(curMonth - 1);
	toMonthCombo.setSelectedIndex(curMonth - 1);
	fromYearField.setText("" + y);
	toYearField.setText("" + y);
	populatePresets();
	UtilI.positionWindow(this);
    }

    /**
     * A null end leaves its day field and month combo as they are and only resets its year field
     * to the current year.
     */
    private void setFields(DateValue from, DateValue to) {
	if(from != null) {
	    fromDayField.setText("" + from.day);
	    fromMonthCombo.setSelectedIndex(from.month - 1);
	    fromYearField.setText("" + from.year);
	} else fromYearField.setText("" + new DateValue().year);

	if(to != null) {
	    toDayField.setText("" + to.day);
	    toMonthCombo.setSelectedIndex(to.month - 1);
	    toYearField.setText("" + to.year);
	} else toYearField.setText("" + new DateValue().year);
    }

    /**
     * Fills the combo and presets in step, starting with the current month and walking backwards
     * twelve times.
     */
    private void populatePresets() {
	/*
	 * Un array de DateRange que permite dar valor a los items del
	 * combo. Cada item corresponde a un mes.
	 */
	presetCombo.addItem(" - seleccione mes de aquí - ");
	int curMonth = new DateValue().month;
	int year = new DateValue().year;

	/* De los últimos 12 meses */
	for(int i = 0; i < 12; i++) {
	    // The placeholder was added first, so combo index i + 1 always matches presets[i].
	    presetCombo.addItem(DateUtil.MONTHS_LONG[curMonth] + "-" + year);
	    presets[i] = new DateRange(curMonth, year);

	    curMonth--;
	    // Reaching month 0 means the loop stepped back past month 1, so it wraps to month 12 of
	    // the previous year. Starting at month 2, the loop yields months 2 and 1, then month 12 of
	    // the year before.
	    if(curMonth == 0) {
		curMonth = 12;
		year--;
	    }
	}
    }

    private void buildUi() {
	mainPanel = new JPanel();
	fromDayField = new JTextField();
	JLabel fromLabel = new JLabel();
	fromYearField = new JTextField();
	acceptButton = new JButton();
	cancelButton = new JButton();
	JLabel monthLabel = new JLabel();
	toDayField = new JTextField();
	toYearField = new JTextField();
	dayLabel = new JLabel();
	toMonthCombo = new JComboBox();
	fromMonthCombo = new JComboBox();
	yearLabel = new JLabel();
	toLabel = new JLabel();
	presetCombo = new JComboBox();
        monthToDatePanel = new JPanel();
        monthToDateButton = new JButton();
        quickDayPanel = new JPanel();
        yesterdayButton = new JButton();
        todayButton = new JButton();
        monthPanel = new JPanel();
        currentMonthButton = new JButton();
        previousMonthButton = new JButton();
        lastMonthsPanel = new JPanel();
        lastLabel = new JLabel();
        last3Button = new JButton();
        last6Button = new JButton();
        last12Button = new JButton();
        monthsLabel = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Ingrese el Período");
        addWindowListener(this);

        // AbsoluteLayout places each component at a fixed x, y. A width or height of -1 means the
        // component's preferred size.
        getContentPane().setLayout(new AbsoluteLayout());

        mainPanel.setLayout(new AbsoluteLayout());

        // A text field fires its action on Enter, and actionPerformed sends all four date fields
        // to confirm. Enter in any of them therefore submits the dialog.
        fromDayField.addActionListener(this);
        mainPanel.add(fromDayField, new AbsoluteConstraints(70, 40, 30, -1));

        fromLabel.setText("Desde");
        mainPanel.add(fromLabel, new AbsoluteConstraints(20, 40, -1, -1));

        fromYearField.addActionListener(this);
        mainPanel.add(fromYearField, new AbsoluteConstraints(250, 40, 50, -1));

        acceptButton.setText("Aceptar");
        acceptButton.addActionListener(this);
        mainPanel.add(acceptButton, new AbsoluteConstraints(80, 110, -1, -1));

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(this);
        mainPanel.add(cancelButton, new AbsoluteConstraints(160, 110, -1, -1));

        monthLabel.setText("Mes");
        mainPanel.add(monthLabel, new AbsoluteConstraints(110, 20, -1, -1));

        toDayField.addActionListener(this);
        mainPanel.add(toDayField, new AbsoluteConstraints(70, 70, 30, -1));

        toYearField.addActionListener(this);
        mainPanel.add(toYearField, new AbsoluteConstraints(250, 70, 50, -1));

        dayLabel.setText("Día");
        mainPanel.add(dayLabel, new AbsoluteConstraints(70, 20, -1, -1));

        toMonthCombo.setMaximumRowCount(12);
        toMonthCombo.setModel(new DefaultComboBoxModel(new String[] { "1 - Enero", "2 - Febrero", "3 - Marzo", "4 - Abril", "5 - Mayo", "6 - Junio", "7 - Julio", "8 - Agosto", "9 - Septiembre", "o - Octubre", "n - Noviembre", "d - Diciembre" }));
        mainPanel.add(toMonthCombo, new AbsoluteConstraints(110, 70, 130, -1));

        fromMonthCombo.setMaximumRowCount(12);
        fromMonthCombo.setModel(new DefaultComboBoxModel(new String[] { "1 - Enero", "2 - Febrero", "3 - Marzo", "4 - Abril", "5 - Mayo", "6 - Junio", "7 - Julio", "8 - Agosto", "9 - Septiembre", "o - Octubre", "n - Noviembre", "d - Diciembre" }));
        mainPanel.add(fromMonthCombo, new AbsoluteConstraints(110, 40, 130, -1));

        yearLabel.setText("Año");
        mainPanel.add(yearLabel, new AbsoluteConstraints(250, 20, -1, -1));

        toLabel.setText("Hasta");
        mainPanel.add(toLabel, new AbsoluteConstraints(20, 70, -1, -1));

        presetCombo.setMaximumRowCount(13);
        presetCombo.addActionListener(this);
        // Choosing a month in this combo goes to onPresetSelected, which fills the fields and
        // submits at once.
        mainPanel.add(presetCombo, new AbsoluteConstraints(70, 160, 180, -1));

        monthToDatePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));

        monthToDateButton.setText("Mes Anterior a la Fecha");
        monthToDateButton.addActionListener(this);
        monthToDatePanel.add(monthToDateButton);

        mainPanel.add(monthToDatePanel, new AbsoluteConstraints(9, 234, 297, 36));

        quickDayPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 11, 1));

        todayButton.setText("HOY");
        todayButton.addActionListener(this);
        quickDayPanel.add(todayButton);

        yesterdayButton.setText("AYER");
        yesterdayButton.addActionListener(this);
        quickDayPanel.add(yesterdayButton);

        mainPanel.add(quickDayPanel, new AbsoluteConstraints(9, 270, 297, 27));

        monthPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 16, 1));

        currentMonthButton.setText("Mes Actual");
        currentMonthButton.addActionListener(this);
        monthPanel.add(currentMonthButton);

        previousMonthButton.setText("Mes Anterior");
        previousMonthButton.addActionListener(this);
        monthPanel.add(previousMonthButton);

        mainPanel.add(monthPanel, new AbsoluteConstraints(9, 198, 297, 36));

        lastLabel.setText("Últimos");
        lastMonthsPanel.add(lastLabel);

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

        mainPanel.add(lastMonthsPanel, new AbsoluteConstraints(9, 306, 297, 36));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 320, 342));

        pack();
    }

    /**
     * Dispatches by event source identity. Each component registered this dialog as its listener
     * in buildUi.
     */
    public void actionPerformed(ActionEvent evt) {
        if(evt.getSource() == fromDayField)
            onFromDayChanged(evt);

        else if(evt.getSource() == fromYearField)
            onFromYearChanged(evt);

        else if(evt.getSource() == acceptButton)
            onAccept(evt);

        else if(evt.getSource() == cancelButton)
            onCancel(evt);

        else if(evt.getSource() == toDayField)
            onToDayChanged(evt);

        else if(evt.getSource() == toYearField)
            onToYearChanged(evt);

        else if(evt.getSource() == presetCombo)
            onPresetSelected(evt);

        else if(evt.getSource() == monthToDateButton)
            onMonthToDate(evt);

        else if(evt.getSource() == todayButton)
            onToday(evt);

        else if(evt.getSource() == yesterdayButton)
            onYesterday(evt);

        else if(evt.getSource() == currentMonthButton)
            onCurrentMonth(evt);

        else if(evt.getSource() == previousMonthButton)
            onPreviousMonth(evt);

        else if(evt.getSource() == last3Button)
            onLast3Months(evt);

        else if(evt.getSource() == last6Button)
            onLast6Months(evt);

        else if(evt.getSource() == last12Button)
            onLast12Months(evt);
    }

    /**
     * Required by WindowListener. Only windowClosing does anything.
     */
    public void windowActivated(WindowEvent evt) {
    }

    public void windowClosed(WindowEvent evt) {
    }

    /**
     * Closing from the title bar disposes without touching selection, so getSelection behaves as
     * after cancel.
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
     * Puts yesterday in both ends and goes through confirm, so this shortcut gets the same
     * validation as typed input.
     */
    private void onYesterday(ActionEvent evt) {
        DateValue date = DateUtil.addDays(new DateValue(), -1);
        setFields(date, date);
        confirm();
    }

    private void onToday(ActionEvent evt) {
        DateValue today = new DateValue();
        setFields(today, today);
        confirm();
    }

    /**
     * setLastMonthToDate fills the empty range in place. Its ends are copied into the fields and
     * then checked by confirm like typed dates.
     */
    private void onMonthToDate(ActionEvent evt) {
        DateRange range = new DateRange(null, null);
        range.setLastMonthToDate();
        setFields(range.from, range.to);
        confirm();
    }

    /**
     * Combo index 2 maps to presets[1], the month before the current one, as built by
     * populatePresets.
     */
    private void onPreviousMonth(ActionEvent evt) {
        presetCombo.setSelectedIndex(2);
        confirm();
    }

    /**
     * Combo index 1 maps to presets[0], the current month.
     */
    private void onCurrentMonth(ActionEvent evt) {
        presetCombo.setSelectedIndex(1);
        confirm();
    }

    private void onPresetSelected(ActionEvent evt) {
        int i = presetCombo.getSelectedIndex();
        // Index 0 is the placeholder and -1 means nothing is selected. Both leave the fields and
        // the dialog untouched.
        if(i <= 0) return;

	// The combo holds 13 items and presets holds 12, so i from 1 to 12 reaches presets[0] through
	// presets[11].
	DateRange range = presets[i - 1];
	setFields(range.from, range.to);
	confirm();
    }

    private void onToYearChanged(ActionEvent evt) {
        confirm();
    }

    private void onCancel(ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Reads only the on-screen fields, never a preset object. Every caller must therefore write
     * the fields before calling it.
     */
    private void confirm() {
        UtilI.prepareInput(this);

	// The month is sent as index + 1, so index 0 becomes "1". If either date is invalid, one
	// message is shown and the dialog stays open.
	if(DateUtil.isValidDate(fromDayField.getText(),
	  ""+(fromMonthCombo.getSelectedIndex()+1), fromYearField.getText()) == false
	  || DateUtil.isValidDate(toDayField.getText(),
	  ""+(toMonthCombo.getSelectedIndex()+1), toYearField.getText()) == false) {
            UtilI.showMessage(this, "Ingrese fechas válidas.");
            return;
        }

	// Builds each DateValue from a "day-month-year" string. A day field "5", month index 2 and
	// year text Y give "5-3-Y".
	DateValue from = new DateValue(fromDayField.getText() + "-" +
			(fromMonthCombo.getSelectedIndex()+1) + "-" +
			fromYearField.getText());

	DateValue to = new DateValue(toDayField.getText() + "-" +
			(toMonthCombo.getSelectedIndex()+1) + "-" +
			toYearField.getText());

	// Equal dates pass, so a one-day range is allowed. A from day of 15 with a to day of 1 in the
	// same month and year is rejected.
	if(from.compareTo(to) > 0) {
	    UtilI.showMessage(this, "La primera fecha no puede ser posterior a la segunda.");
	    return;
	}

        // Reached only after both checks pass. The last-months handlers are the only other places
        // that set selection.
        selection = new DateRange(from, to);

        setVisible(false);
        dispose();
    }

    private void onAccept(ActionEvent evt) {
	confirm();
    }

    public DateRange getSelection() {
        return selection;
    }

    private void closeWindow(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    private void onFromDayChanged(ActionEvent evt) {
        confirm();
    }

    private void onToDayChanged(ActionEvent evt) {
        confirm();
    }

    private void onFromYearChanged(ActionEvent evt) {
        confirm();
    }

    /**
     * Skips the fields and confirm: from is 90 days before today and to is today.
     */
    private void onLast3Months(ActionEvent evt) {
	selection = new DateRange(DateUtil.addDays(new DateValue(), -90),
	    new DateValue());
	setVisible(false);
	dispose();
    }

    private void onLast6Months(ActionEvent evt) {
	// The range comes entirely from DateUtil.lastSixMonthsRange. The fields are neither read nor
	// updated.
	selection = DateUtil.lastSixMonthsRange();
	setVisible(false);
	dispose();
    }

    private void onLast12Months(ActionEvent evt) {
	// from is today passed through addMonths(-12) and then withDay(1). to is today.
	DateValue from = new DateValue().addMonths(-12).withDay(1);
	selection = new DateRange(from, new DateValue());

	setVisible(false);
	dispose();
    }
}
