/*
 * Collects a password in a small dialog and keeps it only if it passes validation. Pressing Enter
 * in the field and clicking accept both run accept. accept trims the text, checks its characters
 * with Validator.isAlphanumeric and checks its length against minLength. Only then does it store
 * the text and dispose the window. Cancel and closing the window dispose without storing anything,
 * so getPassword returns null unless accept succeeded. Callers read getPassword once the dialog
 * has closed.
 */
package reutil;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PasswordDialog extends JDialog
	implements ActionListener, WindowListener {

    /** Un campo para ingresar el password */
    private JPasswordField passwordField;

    /** Mensaje al lado del campo de passwors */
    private JLabel messageLabel;

    /** Boton de aceptacion */
    private JButton acceptButton;

    /** Boton de cancelacion  */
    private JButton cancelButton;

    /** Panel que contiene el campo de password y su etiqueta */
    private JPanel fieldPanel;

    /** Panel que contiene los botones */
    private JPanel buttonPanel;

    /**
     * Stays null until accept passes both checks. It is the only result the dialog exposes.
     */
    private String password = null;
    /**
     * Inclusive minimum, counted after trimming: "abc12" (5 characters) is rejected and "abc123"
     * is accepted.
     */
    private int minLength = 6;

    public PasswordDialog(JDialog parent, boolean modal, String title) {
        super(parent, modal);
        init(title);
    }

    /**
     * buildUi must run first because it creates passwordField, which the focus request below uses.
     * A non-null title replaces the default title set in buildUi.
     */
    private void init(String title) {
	buildUi();
	if(title != null) setTitle(title);
	passwordField.requestFocus();
	UtilI.positionWindow(this);
    }

    private void buildUi() {
	fieldPanel = new JPanel();
	messageLabel = new JLabel();
	buttonPanel = new JPanel();
	acceptButton = new JButton();
	cancelButton = new JButton();
	passwordField = new JPasswordField();

	setTitle("Ingrese Password");
	addWindowListener(this);

	getContentPane().setLayout(new AbsoluteLayout());

	fieldPanel.setLayout(new AbsoluteLayout());

	messageLabel.setText("Password");
	fieldPanel.add(messageLabel, new AbsoluteConstraints(18, 27, -1, -1));

	buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

	acceptButton.setText("Aceptar");
	acceptButton.addActionListener(this);
	buttonPanel.add(acceptButton);

	cancelButton.setText("Cancelar");
	cancelButton.addActionListener(this);
	buttonPanel.add(cancelButton);

	fieldPanel.add(buttonPanel, new AbsoluteConstraints(9, 81, 189, 36));

	passwordField.addActionListener(this);
	// Pressing Enter in the field fires an ActionEvent that actionPerformed sends to onEnter, so
	// Enter submits just like the accept button.
	fieldPanel.add(passwordField, new AbsoluteConstraints(90, 27, 81, -1));

	getContentPane().add(fieldPanel, new AbsoluteConstraints(0, 0, 200, 117));

	pack();
    }

    public void actionPerformed(ActionEvent evt) {
	if(evt.getSource() == acceptButton)
	    onAccept(evt);
	else if(evt.getSource() == cancelButton)
	    close(evt);
	else if(evt.getSource() == passwordField)
	    onEnter(evt);
    }

    /**
     * Required by WindowListener. Only windowClosing does anything.
     */
    public void windowActivated(WindowEvent evt) {
    }

    public void windowClosed(WindowEvent evt) {
    }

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

    private void close(ActionEvent evt) {
	setVisible(false);
	dispose();
    }

    private void onAccept(ActionEvent evt) {
	accept();
    }

    private void accept() {
	// Leading and trailing spaces are dropped before both checks, so "  abc123 " is stored as
	// "abc123".
	String plain = passwordField.getText().trim();

	// On either failure the message is shown and the method returns. The dialog stays open and
	// password keeps its previous value.
	if(Validator.isAlphanumeric(plain) == false) {
	    UtilI.showMessage(this, "Ingrese un password sólo con letras, " +
		  "números, guiones y underscores(_)");
	    return;
	}

	if(plain.length() >= minLength)
	    password = plain;
	else {
	    UtilI.showMessage(this, "El password debe tener al menos " + minLength +
	    " caracteres");
	    return;
	}

	setVisible(false);
	dispose();
    }

    public String getPassword() {
	return password;
    }

    private void closeWindow(WindowEvent evt) {
	setVisible(false);
	dispose();
    }

    private void onEnter(ActionEvent evt) {
	accept();
    }
}
