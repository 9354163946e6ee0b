/*
 * A received mail as MailClient reads it: id, date, subject, sender, the XML attachments (Archivo)
 * and the account it came from.
 */
package reutil;

import java.io.Serializable;
import java.util.Vector;

public class DataRecord implements Serializable
{
	public String messageId = "";
	public DateValue received;
	public String subject = "", sender = "", account = "";
	public Vector attachments = new Vector();
	
	/** Sin Message-ID, se usa el hash de la fecha, el asunto y el remitente. */
	public void complete() throws Exception
	{
		if (messageId == null || messageId.length() == 0)
			messageId = Util.hash((received + "|" + subject + "|" + sender).getBytes("UTF-8"), "SHA");
	}
	
	/** Corta la cuenta, el remitente y el asunto a 200 caracteres, el largo que guarda messageId(). */
	public void prepare()
	{
		account = cut(account);
		sender = cut(sender);
		subject = cut(subject);
	}
	
	private static String cut(String s) { return (s != null && s.length() > 200) ? s.substring(0, 200) : s; }
}
