/*
 * The messages MailClient.fetchFolderMessages found, with the folder and store it leaves open for
 * the caller to read them and close, and the debug trace when asked for.
 */
package reutil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Store;

public class FetchResult
{
	public Vector messages = new Vector();
	public Folder folder;
	public Store store;
	public ByteArrayOutputStream debugBytes;
	public PrintStream debugOut;
}
