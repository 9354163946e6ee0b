/*
 * A mail account: the SMTP, IMAP and POP3 servers MailClient uses, and the user and password of
 * all three. The int flags are 1 for on.
 */
package reutil;

import java.io.Serializable;

public class MailAccount implements Serializable
{
	public String user = "", password = "";
	
	public String smtpProtocol = "smtp";
	public String smtpHost = "";
	public int smtpPort = 0;
	public int smtpSsl = 0;
	public int startTls = 0;
	public int trustSmtpHost = 0;
	
	public String imapHost = "";
	public int imapPort = 0;
	
	public String pop3Host = "";
	public int pop3Port = 0;
	public int pop3Ssl = 0;
}
