/*
 * Shows a dialog with step-by-step instructions for attaching a file to an email. It displays the
 * file's path and puts that path on the clipboard as soon as the dialog is built. Both
 * constructors do the same work for a JDialog or a JFrame owner: build the components, hide the
 * save button, show and copy the path, then pass the window to UtilI.prepareWindow. The path is
 * expected to be wrapped in one quote character at each end; the copy-without-quotes and view
 * actions strip these before use. One actionPerformed routes every button click by comparing the
 * event source.
 */
package reutil;

import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Modal screen displayed to guide the user in attaching a file to an
 * email message.
 */

public class InstructionsDialog extends javax.swing.JDialog implements ActionListener {
    /**
     * Holds the path exactly as received, including the leading and trailing characters that
     * copyPathWithoutQuotes and viewFile cut off.
     */
    private String filePath;

    public InstructionsDialog(JDialog parent, boolean modal, String fileRep)
    {
        super(parent, modal);
        initComponents();
        // The save button is built and wired in initComponents, so it is hidden here rather than
        // left out of the layout.
        saveToButton.setVisible(false);
        filePath = fileRep;
        pathField.setText(filePath);
        // A clipboard failure here is ignored; the copy buttons retry and show a message if it
        // fails again.
        try {
            UtilI.copyToClipboard(filePath);
        } catch (Exception ex) { }

        UtilI.prepareWindow(this);
    }
    
    /**
     * Does the same steps as the JDialog constructor, so a change to one needs the same change in
     * the other.
     */
    public InstructionsDialog(JFrame parent, boolean modal, String fileRep)
    {
        super(parent, modal);
        initComponents();
        saveToButton.setVisible(false);
        filePath = fileRep;
        pathField.setText(filePath);
        try {
            UtilI.copyToClipboard(filePath);
        } catch (Exception ex) { }
        
        UtilI.prepareWindow(this);
    }

    /**
     * Places every component with fixed numbers through AbsoluteConstraints and registers this
     * dialog as the listener of all five buttons. The GEN markers follow the form-editor
     * convention, so a regenerated region can overwrite hand edits.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        mainPanel = new javax.swing.JPanel();
        instructionLabel = new javax.swing.JLabel();
        closeButton = new javax.swing.JButton();
        withQuotesPanel = new javax.swing.JPanel();
        copyWithQuotesButton = new javax.swing.JButton();
        withQuotesLabel = new javax.swing.JLabel();
        withoutQuotesPanel = new javax.swing.JPanel();
        copyWithoutQuotesButton = new javax.swing.JButton();
        withoutQuotesLabel = new javax.swing.JLabel();
        scrollPane = new javax.swing.JScrollPane();
        instructionsArea = new javax.swing.JTextArea();
        pathStep3Label = new javax.swing.JLabel();
        otherOptionsLabel = new javax.swing.JLabel();
        pathField = new javax.swing.JTextField();
        locationLabel = new javax.swing.JLabel();
        actionPanel = new javax.swing.JPanel();
        viewFileButton = new javax.swing.JButton();
        saveToButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Instrucciones para Archivo Adjunto");
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        instructionLabel.setText("Para adjuntar este archivo en el correo, puede :");
        mainPanel.add(instructionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 18, -1, -1));

        closeButton.setText("Cerrar");
        closeButton.addActionListener(this);

        mainPanel.add(closeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 432, -1, -1));

        withQuotesPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 1));

        copyWithQuotesButton.setText("Copiar Ruta al Portapapeles");
        copyWithQuotesButton.addActionListener(this);

        withQuotesPanel.add(copyWithQuotesButton);

        withQuotesLabel.setText("(con comillas)");
        withQuotesPanel.add(withQuotesLabel);

        mainPanel.add(withQuotesPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 333, 333, 27));

        withoutQuotesPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 1));

        copyWithoutQuotesButton.setText("Copiar Ruta al Portapapeles");
        copyWithoutQuotesButton.addActionListener(this);

        withoutQuotesPanel.add(copyWithoutQuotesButton);

        withoutQuotesLabel.setText("(sin comillas)");
        withoutQuotesPanel.add(withoutQuotesLabel);

        mainPanel.add(withoutQuotesPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(81, 369, 342, 27));

        instructionsArea.setColumns(20);
        instructionsArea.setEditable(false);
        instructionsArea.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
        instructionsArea.setLineWrap(true);
        instructionsArea.setRows(5);
        // Accented letters are written as Unicode escapes; step 3 sends the user to the two copy
        // buttons laid out below.
        instructionsArea.setText("1.- Prender su correo si es que no se ha prendido y ponerse a escribir un mensaje.\n2.- Antes de enviar, apretar el bot\u00f3n o link para adjuntar archivo (en Microsoft Outlook, suele ser un dibujo de un clip).\n3.- Presionar uno de los dos botones que aparecen abajo en esta pantalla. Este paso en general no es necesario, puede depender del correo que utilice o del computador. Cual de los dos botones apretar tambi\u00e9n depende.\n4.- En la ventana que aparece, presionar Control+V, o sea, mientras mantiene presionada la tecla Control(Ctrl), presionar una vez la tecla V, soltar y luego apretar ENTER (o bot\u00f3n Abrir o Aceptar o Insertar o Adjuntar.)");
        scrollPane.setViewportView(instructionsArea);

        mainPanel.add(scrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 45, 486, 225));

        pathStep3Label.setText("Botones para paso 3:");
        mainPanel.add(pathStep3Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 306, -1, -1));

        otherOptionsLabel.setText("Otras opciones:");
        mainPanel.add(otherOptionsLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 405, -1, -1));

        mainPanel.add(pathField, new org.netbeans.lib.awtextra.AbsoluteConstraints(144, 279, 360, -1));

        locationLabel.setText("Ubic. de Archivo:");
        mainPanel.add(locationLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 279, -1, -1));

        actionPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        viewFileButton.setText("Ver archivo");
        viewFileButton.addActionListener(this);

        actionPanel.add(viewFileButton);

        saveToButton.setText("Guardar en...");
        saveToButton.addActionListener(this);

        actionPanel.add(saveToButton);

        mainPanel.add(actionPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 432, 288, 36));

        getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 522, 468));

        // pack() sizes the dialog before the constructor fills in and copies the path.
        pack();
    }//GEN-END:initComponents

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        // Buttons are matched by the identity of the event source, so a new button needs both a
        // branch here and addActionListener(this).
        if (e.getSource() == closeButton) {
            closeDialog(e);
        } else if (e.getSource() == copyWithQuotesButton) {
            copyPath(e);
        } else if (e.getSource() == copyWithoutQuotesButton) {
            copyPathWithoutQuotes(e);
        } else if (e.getSource() == viewFileButton) {
            viewFile(e);
        } else if (e.getSource() == saveToButton) {
            saveFile(e);
        }
    }
    
    /**
     * Copies filePath exactly as stored, quote characters included.
     */
    private void copyPath(java.awt.event.ActionEvent e)
    {
        try {
            UtilI.copyToClipboard(filePath);
        } catch (Exception ex) {
            UtilI.showMessage(this, "No se pudo copiar al portapapeles, considere la otra opción.");
        }
    }

    private void closeDialog(java.awt.event.ActionEvent e) {
        // Hides the dialog and then releases it, which matches what DISPOSE_ON_CLOSE does for the
        // window's close box.
        setVisible(false);
        dispose();
    }
    
    private void copyPathWithoutQuotes(java.awt.event.ActionEvent e)
    {
        // Drops the first and last characters, so "C:\a.txt" in quotes becomes C:\a.txt. A path
        // shorter than two characters makes substring throw, and that exception is not caught
        // here.
        String copy = filePath.substring(1, filePath.length() - 1);
        try {
            UtilI.copyToClipboard(copy);
        } catch (Exception ex) {
            UtilI.showMessage(this, "No se pudo copiar al portapapeles, considere la otra opción.");
        }
    }
    
    private void viewFile(java.awt.event.ActionEvent e)
    {
        String copy = filePath.substring(1, filePath.length() - 1);
        // UtilI.openFile receives the path without its surrounding quotes.
        UtilI.openFile(copy);
    }
    
    private void saveFile(java.awt.event.ActionEvent e)
    {
    }

//GEN-BEGIN:variables
    // Variables declaration - do not modify
    private javax.swing.JButton closeButton;
    private javax.swing.JButton copyWithQuotesButton;
    private javax.swing.JButton viewFileButton;
    private javax.swing.JButton saveToButton;
    private javax.swing.JButton copyWithoutQuotesButton;
    private javax.swing.JLabel instructionLabel;
    private javax.swing.JLabel pathStep3Label;
    private javax.swing.JLabel otherOptionsLabel;
    private javax.swing.JLabel locationLabel;
    private javax.swing.JLabel withQuotesLabel;
    private javax.swing.JLabel withoutQuotesLabel;
    private javax.swing.JPanel withQuotesPanel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel withoutQuotesPanel;
    private javax.swing.JPanel actionPanel;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JTextArea instructionsArea;
    /**
     * Shows filePath with its quotes, but the buttons read filePath rather than this field, so
     * text typed into it has no effect.
     */
    private javax.swing.JTextField pathField;
    // End of variables declaration//GEN-END:variables

}
