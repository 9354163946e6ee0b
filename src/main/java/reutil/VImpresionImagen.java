/*
 * Provides a Swing dialog that loads an image file, shows it on a chosen paper size with an
 * optional new physical size and a starting offset, and then prints it or saves it as a PDF.
 * resizeAndPreview is the single path from the form to the ImagePrinter. It validates the paper
 * size in millimetres, optionally resizes the image, and passes the image, page and offset to the
 * printer before repainting. The refresh, print and PDF buttons and a newly loaded file all run it
 * first, so output always reflects the current form values. The loaded image stays in a field that
 * is shared by these handlers.
 */
package reutil;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class VImpresionImagen
	extends JDialog
	implements ActionListener, WindowListener
{

	public VImpresionImagen( JDialog owner, boolean modal )
	{
		super( owner, modal );
		initComponents();
		pack();
		// The printer is created after the components and the pack, because it needs the
		// already-built preview panel together with this dialog.
		printer = new ImagePrinter( this, previewPanel );
		clearState();
		UtilI.showWindow(  this );
	}
	
	private void resizeAndPreview()
	{
		// Paper width and height must be integers of at least 1, the offsets integers and, when
		// ticked, the new dimensions integers of at least 1; on failure a message is shown and the
		// printer keeps its previous image, page and offset.
		if ( !Validator.isIntAtLeast( paperWidthField.getText(), 1 ) )
		{
			UtilI.showMessage(  this, "Ingrese un correcto porte" );
			return;
		}
		if ( !Validator.isIntAtLeast( paperHeightField.getText(), 1 ) )
		{
			UtilI.showMessage(  this, "Ingrese un correcto porte" );
			return;
		}
		if ( !Validator.isInteger( offsetXField.getText() ) || !Validator.isInteger( offsetYField.getText() ) )
		{
			UtilI.showMessage(  this, "Ingrese un correcto inicio" );
			return;
		}
		PageDimensions pageDim = new PageDimensions ();
		pageDim.width = Integer.parseInt( paperWidthField.getText() ); 
		pageDim.height = Integer.parseInt( paperHeightField.getText() );
		// By default the original image is used unchanged, and a resized copy replaces it only
		// while the checkbox is ticked.
		BufferedImage resizemostrar = this.image;
		if ( newDimensionsCheck.isSelected() )
		{
			if ( !Validator.isIntAtLeast( newWidthField.getText(), 1 ) || !Validator.isIntAtLeast( newHeightField.getText(), 1 ) )
			{
				UtilI.showMessage(  this, "Ingrese unas correctas dimensiones" );
				return;
			}
			// conversion de tamanos fisicos en pixeles de pantalla
			int width = PageDimensions.toPixels( Integer.parseInt( newWidthField.getText() ) );
			int height = PageDimensions.toPixels (Integer.parseInt( newHeightField.getText() ) );
			resizemostrar = Util.resizeImage( this.image, width, height );
		}
		printer.setImage( resizemostrar, pageDim );
		// The offsets were checked above to hold integers. They are applied after setImage.
		int offsetX = Integer.parseInt( this.offsetXField.getText() );
		int offsetY = Integer.parseInt( this.offsetYField.getText() );
		printer.setOffset( offsetX, offsetY );
		this.repaint();
	}
	
	private void reloadPreview()
	{
		updatePreview();
	}
	
	private void updatePreview()
	{
		this.resizeAndPreview();
	}
	
	private void clearState()
	{ }
	
	private void initComponents()
	{
		mainPanel = new JPanel();
		previewPanel = new JPanel();
		buttonPanel = new JPanel();
		refreshButton = new JButton();
		printButton = new JButton();
		pdfButton = new JButton();
		fileLabel = new JLabel();
		fileField = new JTextField();
		browseButton = new JButton();
		paperLabel = new JLabel();
		paperWidthField = new JTextField();
		paperHeightField = new JTextField();
		mmLabel = new JLabel();
		offsetLabel = new JLabel();
		offsetXField = new JTextField();
		offsetYField = new JTextField();
		newDimensionsCheck = new JCheckBox();
		newWidthField = new JTextField();
		newHeightField = new JTextField();
		// Every component uses AbsoluteConstraints within AbsoluteLayout, so moving a control means
		// editing its coordinates here.
		setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
		setTitle( "Impresi\u00f3n de Imagen" );
		addWindowListener(  this );
		getContentPane().setLayout(  new AbsoluteLayout(  ) );
		mainPanel.setLayout(  new AbsoluteLayout(  ) );
		previewPanel.setBorder(  BorderFactory.createTitledBorder(  null, "Preview", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.BLUE ) );
		previewPanel.setLayout(  new BorderLayout(  ) );
		mainPanel.add(  previewPanel, new AbsoluteConstraints(  9, 9, 441, 477 ) );
		buttonPanel.setLayout(  new FlowLayout( FlowLayout.RIGHT, 7, 5 ) );
		refreshButton.setText(  "Act.Preview" );
		refreshButton.addActionListener(  this );
		buttonPanel.add(  refreshButton );
		printButton.setText(  "Imprimir" );
		printButton.addActionListener(  this );
		buttonPanel.add(  printButton );
		pdfButton.setText(  "PDF" );
		pdfButton.addActionListener(  this );
		buttonPanel.add(  pdfButton );
		mainPanel.add(  buttonPanel, new AbsoluteConstraints(  459, 288, 324, 36 ) );
		fileLabel.setText(  "Archivo" );
		mainPanel.add(  fileLabel, new AbsoluteConstraints(  468, 27, -1, -1 ) );
		fileField.setEditable(  false );
		mainPanel.add(  fileField, new AbsoluteConstraints(  468, 45, 261, -1 ) );
		browseButton.setText(  "..." );
		browseButton.addActionListener(  this );
		mainPanel.add(  browseButton, new AbsoluteConstraints(  729, 45, -1, -1 ) );
		paperLabel.setText(  "Porte hoja" );
		mainPanel.add(  paperLabel, new AbsoluteConstraints(  468, 81, -1, -1 ) );
		paperWidthField.setHorizontalAlignment( SwingConstants.RIGHT );
		// The defaults 216 by 279 are the paper size in millimetres, as the "mm" label next to the
		// fields shows.
		paperWidthField.setText(  "216" );
		mainPanel.add(  paperWidthField, new AbsoluteConstraints(  468, 99, 45, -1 ) );
		paperHeightField.setHorizontalAlignment( SwingConstants.RIGHT );
		paperHeightField.setText(  "279" );
		mainPanel.add(  paperHeightField, new AbsoluteConstraints(  522, 99, 45, -1 ) );
		mmLabel.setText(  "mm" );
		mainPanel.add(  mmLabel, new AbsoluteConstraints(  576, 108, -1, -1 ) );
		offsetLabel.setText(  "X ini" );
		mainPanel.add(  offsetLabel, new AbsoluteConstraints(  468, 135, -1, -1 ) );
		offsetXField.setHorizontalAlignment( SwingConstants.RIGHT );
		offsetXField.setText(  "0" );
		mainPanel.add(  offsetXField, new AbsoluteConstraints(  468, 153, 45, -1 ) );
		offsetYField.setHorizontalAlignment( SwingConstants.RIGHT );
		offsetYField.setText(  "0" );
		mainPanel.add(  offsetYField, new AbsoluteConstraints(  522, 153, 45, -1 ) );
		newDimensionsCheck.setText(  "Nuevas Dimensiones:" );
		mainPanel.add(  newDimensionsCheck, new AbsoluteConstraints(  468, 189, -1, -1 ) );
		newWidthField.setHorizontalAlignment( SwingConstants.RIGHT );
		mainPanel.add(  newWidthField, new AbsoluteConstraints(  468, 225, 45, -1 ) );
		newHeightField.setHorizontalAlignment( SwingConstants.RIGHT );
		mainPanel.add(  newHeightField, new AbsoluteConstraints(  522, 225, 45, -1 ) );
		getContentPane().add(  mainPanel, new AbsoluteConstraints(  0, 0, 792, 495 ) );
		pack();
	}
	
	public void actionPerformed(  ActionEvent event )
	{
		// Dispatches on the identity of the source component, and events from any other source are
		// ignored.
		if (  event.getSource() == refreshButton )
			onRefresh( event );
		else if (  event.getSource() == this.printButton )
			onPrint( event );
		else if (  event.getSource() == this.pdfButton )
			onPdf( event );
		else if (  event.getSource() == this.browseButton )
			onOpenFile( event );
	}
	
	public void windowActivated(  WindowEvent event )
	{
	}
	
	public void windowClosed(  WindowEvent event )
	{
	}
	
	public void windowClosing(  WindowEvent event )
	{
		// Closing hides and disposes the dialog, which matches the DISPOSE_ON_CLOSE setting made
		// in initComponents.
		if (  event.getSource() == this )
			closeDialog( event );
	}
	
	public void windowDeactivated(  WindowEvent event )
	{
	}
	
	public void windowDeiconified(  WindowEvent event )
	{
	}
	
	public void windowIconified(  WindowEvent event )
	{
	}
	
	public void windowOpened(  WindowEvent event )
	{
	}
	
	private void onPrint( ActionEvent event )
	{
		this.resizeAndPreview();
		// When print returns false, the preview reload and state clearing are skipped.
		if ( !printer.print() ) return;
		reloadPreview();
		clearState();
	}
	
	private void onPdf( ActionEvent event )
	{
		this.resizeAndPreview();
		// The PDF is always written to the same name in the work directory, and after a successful
		// save it is opened with UtilI.openFile.
		String path = Util.getWorkDir()+File.separator+"imagen.pdf";
		try
		{
			printer.savePdf( path );
		}
		catch ( Exception e )
		{
			// A failed save shows the error and returns before the file is opened.
			UtilI.showError( this, e );
			return;
		}
		UtilI.openFile( path );
		reloadPreview();
		clearState();
	}
	
	private void closeDialog(  WindowEvent event )
	{
		this.setVisible( false );
		this.dispose();
	}
	
	private void onOpenFile( ActionEvent event )
	{
		JFileChooser fileChooser = new JFileChooser ();
		fileChooser.setDialogTitle( "Abrir archivo de texto con tabulaci\u00f3n sobre las ESPECIES" );
		fileChooser.setDialogType( JFileChooser.OPEN_DIALOG );
		// Cancelling or closing the chooser leaves the current image and file name unchanged.
		if ( fileChooser.showDialog( this, "Seleccionar" ) != JFileChooser.APPROVE_OPTION )
			return;
		File file = fileChooser.getSelectedFile();
		// cargar archivo como imagen
		try
		{
			// ImageIO.read returns null rather than throwing when no installed reader recognises
			// the file; then a message is shown and the current image and file name stay.
			BufferedImage read = ImageIO.read( file );
			if ( read == null )
			{
				UtilI.showMessage(  this, "El archivo no es una imagen reconocida" );
				return;
			}
			image = read;
		}
		catch ( Exception ex )
		{
			UtilI.showError( this, ex );
			return;
		}
		fileField.setText( file.getName() );
		// The new image is previewed straight away using the current paper, size and offset
		// fields.
		resizeAndPreview();
	}
	
	private void onRefresh( ActionEvent event )
	{
		resizeAndPreview();
	}
	
	public static void main( String[] args )
	{
		try
		{
			UIManager.setLookAndFeel(  UIManager.getSystemLookAndFeelClassName(  ) );
		}
		catch (  Exception ex )
		{
			// A look-and-feel failure is only reported, and the dialog still opens with the
			// default look.
			System.out.println(  "No se logr\u00f3 usar Look and Feel del Sistema." );
		}
		// Runs as a standalone non-modal dialog with no owner, and the constructor itself makes
		// the window visible.
		new VImpresionImagen( null, false );
	}
	
	private JButton refreshButton;
	private JButton browseButton;
	private JButton printButton;
	private JButton pdfButton;
	private JCheckBox newDimensionsCheck;
	private JLabel fileLabel;
	private JLabel paperLabel;
	private JLabel mmLabel;
	private JLabel offsetLabel;
	private JPanel mainPanel;
	private JPanel buttonPanel;
	private JPanel previewPanel;
	private JTextField newHeightField;
	private JTextField newWidthField;
	private JTextField fileField;
	private JTextField paperWidthField;
	private JTextField paperHeightField;
	private JTextField offsetXField;
	private JTextField offsetYField;
	// dialog use
	private BufferedImage image;
	/**
	 * Created once in the constructor and reused for every preview, print and PDF export.
	 */
	private ImagePrinter printer;
	
}
