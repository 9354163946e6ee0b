/*
 * Sends mail over SMTP and reads mail over POP3 or IMAP with the JavaMail API, turning messages
 * into DataRecord objects, table rows or raw Message lists. The sendMail overloads all lead to one
 * full method that builds the session properties and the MIME message, with any file attachments,
 * then sends it through a Transport. The fetch methods open a store and a folder, pick messages by
 * date through nextMatchingIndex, which expects the messages in ascending date order, and pass
 * each one to readMessage, which collects XML attachments through the recursive readAttachments.
 * The static testMode flag is shared by every send. fetchFolderMessages leaves its folder and
 * store open inside the FetchResult, so its caller must close them.
 */
package reutil;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.util.DecodingException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Flags.Flag;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailClient {
/**
 * When true, every full sendMail call replaces the recipients, replaces a non-empty CC and
 * prefixes the subject. Being static, it affects all callers at once.
 */
public static boolean testMode = false;

public static void sendMail(MailAccount ce,
		String para, String tema, String texto)
		throws Exception {
	// The recipient string becomes a Vector, and the empty attachment Vector makes the message go
	// out as a single text part.
	Vector vPara = Util.toVector(para);
	sendMail(ce, vPara, tema, texto, new Vector());
}

public static void sendMail(MailAccount ce,
		String para, String tema, String texto,
		File f)
		throws Exception {
	Vector vPara = Util.toVector(para);
	sendMail(ce, vPara, tema, texto, f);
}

public static void sendMail(MailAccount ce,
		Vector para, String tema, String texto,
		File f)
		throws Exception {
	Vector vf = new Vector();
	// A null file gives an empty attachment list, so the plain body path is taken instead of a
	// multipart.
	if (f != null) vf.add(f);
	sendMail(ce, para, tema, texto, vf);
}

public static void sendMail(MailAccount ce,
		Vector para, String tema, String texto,
		Vector vFileAdjunto)
		throws Exception {
	// Null replyTo and titulo mean no Reply-To header and no display name on the sender.
	sendMail(ce, para, tema, texto, null, null, vFileAdjunto);
}

public static void sendMail(MailAccount ce,
		Vector para, String tema, String texto,
		String replyTo,
		String titulo,
		Vector vFileAdjunto) throws Exception {
	// An empty cc means no CC header is set.
	sendMail(ce, para, tema, texto, replyTo, titulo, vFileAdjunto, "");
}

public static void sendMail(MailAccount ce,
		Vector para, String tema, String texto,String replyTo,
		String titulo,Vector vFileAdjunto,String cc)
		throws Exception {
	
	if (para != null && para.size() > 0) System.out.println("postMail a " + para.get(0));
	else System.out.println("postMail para es null");
	
	if (testMode) {
		// The caller's Vector is cleared and refilled in place, so the caller sees the replaced
		// recipient list after the call returns.
		para.clear();
		para.add("tester@mail.example");
		if (cc.length()>0) {
			cc = "cc-tester@mail.example";
		}
		tema = "[Prueba, borrar] " + tema;
	}
	final boolean debug = false; // para test interno
	
	// The lowercased protocol is written back into the account object, and it is the name later
	// passed to getTransport.
	ce.smtpProtocol = ce.smtpProtocol.toLowerCase();
	
	// A port of zero or below falls back to 587. For example, smtpPort 0 gives 587, and 465 stays
	// 465.
	int smtpPort = (ce.smtpPort > 0) ? ce.smtpPort : 587;

	Properties props = new Properties();
	// This property only names the default transport protocol. The Transport actually used is
	// requested below by the name in ce.smtpProtocol.
	if (ce.smtpSsl == 1) {
		props.setProperty("mail.transport.protocol", "smtps");
	} else {
		props.setProperty("mail.transport.protocol", ce.smtpProtocol);
	}
	props.put("mail.host", ce.smtpHost);
	props.put("mail.smtp.port", smtpPort);
	
	// With startTls other than 1, both implicit SSL and STARTTLS are switched off for the smtp
	// properties.
	if (ce.startTls == 1) {
		props.setProperty("mail.smtp.starttls.enable", "true");
	} else {
		props.put("mail.smtp.ssl.enable", false);
		props.setProperty("mail.smtp.starttls.enable", "false");
	}
	// Authentication is always requested, and the same user and password are also passed directly
	// to connect below.
	props.put("mail.smtp.auth", "true");
	props.setProperty("mail.user", ce.user);
	props.setProperty("mail.password", ce.password);
	
	if (ce.trustSmtpHost == 1) {
		// se confía en el certificado del propio servidor SMTP
		props.setProperty("mail.smtp.ssl.trust", ce.smtpHost);
	}

	System.out.println("propierties set");
	

	// getInstance builds a new Session on each call instead of the shared default one, so these
	// properties do not leak into other sends.
	Session session = Session.getInstance(props, null);
	session.setDebug(debug); // true para diagnóstico

	MimeMessage msg = new MimeMessage(session);
	
	// The sender address is always ce.user, so the account user must parse as an e-mail address.
	// titulo only adds a display name.
	if (titulo != null && titulo.length() > 0) {
		msg.setFrom(new InternetAddress(ce.user, titulo));
	} else {
		msg.setFrom(new InternetAddress(ce.user));
	}
	// Each TO address is trimmed and parsed separately, so one malformed entry throws
	// AddressException before anything is sent.
	InternetAddress[] adds = new InternetAddress[para.size()];
	for (int i = 0; i < para.size(); i++) {
		String dir = (String) para.get(i);
		dir = dir.trim();
		adds[i] = new InternetAddress(dir);
	}
	msg.setRecipients(RecipientType.TO, adds);
	
	if (cc != null && cc.length() > 0) {
		// parse accepts a comma-separated list, so cc may hold several addresses.
		InternetAddress[] adds2 = InternetAddress.parse(cc);
		msg.setRecipients(RecipientType.CC,adds2);	
	}


	if (replyTo != null && replyTo.length() > 0) {
		Address[] replyAd = new Address[1];
		replyAd[0] = new InternetAddress(replyTo);
		msg.setReplyTo(replyAd);
	}


	msg.setSubject(tema, "UTF-8");

	// HTML is detected only by a leading "<html>" in any case. For example, "<HTML><body>" is sent
	// as text/html, while " <html>" with a leading space is sent as plain text.
	if (vFileAdjunto.size() == 0) {
		if (texto.toLowerCase().startsWith("<html>")) {
			msg.setText(texto, "UTF-8", "HTML");	
		} else {
			msg.setText(texto, "UTF-8");		
		}

	} else {
		// With attachments, the text becomes the first part of a multipart and each file follows
		// as its own part.
		MimeBodyPart bptexto = new MimeBodyPart();
		if (texto.toLowerCase().startsWith("<html>")) {
			bptexto.setText(texto, "UTF-8", "HTML");	
		} else {
			bptexto.setText(texto, "UTF-8");
		}
		
		MimeMultipart mainPart = new MimeMultipart();
		mainPart.addBodyPart(bptexto);
		for (int i = 0; i < vFileAdjunto.size(); i++) {
			// Every element must be a File; any other type throws ClassCastException here.
			File fAdjunto = (File) vFileAdjunto.get(i);
			MimeBodyPart bpAdjunto = new MimeBodyPart();
			FileDataSource fds = new FileDataSource(fAdjunto);
			bpAdjunto.setDataHandler(new DataHandler(fds));
			// getName gives only the file name without its directory, so the recipient never sees
			// the local path.
			bpAdjunto.setFileName(fds.getName());
			mainPart.addBodyPart(bpAdjunto);
		}
		msg.setContent(mainPart);
	}
	msg.setSentDate(new Date());
	Transport t = session.getTransport(ce.smtpProtocol);
	t.connect(ce.smtpHost, smtpPort, ce.user, ce.password);
	t.sendMessage(msg, msg.getAllRecipients());
	t.close();
}

/**
 * Lists the IMAP inbox as a PairTableModel of number, subject, sender and date, holding up to
 * maxMsg messages received within periodo. A port of 0 is replaced by 993 and written back into
 * cta.
 */
public static PairTableModel loadInboxTable(MailAccount cta, int maxMsg, DateRange periodo)
		throws Exception
{
	Store store = null;
	IMAPFolder inbox = null;
	Session session = null;
	if (cta.imapPort == 0) cta.imapPort = 993;
	try {
		PairTableModel ptm = new PairTableModel("INBOX");

		// These are the JVM-wide system properties, so setting the store protocol here changes
		// them for every later session built from them.
		Properties properties = System.getProperties();
		properties.setProperty("mail.store.protocol", "imaps");
		session = Session.getInstance(properties, null);
		store = session.getStore("imaps");
		store.connect(cta.imapHost, cta.imapPort, cta.user, cta.password);
		inbox = (IMAPFolder) store.getFolder("inbox");
		// The folder is opened read-only, so listing never changes message flags.
		if (!inbox.isOpen()) inbox.open(Folder.READ_ONLY);

		Message[] mensajes = inbox.getMessages();
		System.out.println("hay " + mensajes.length + " mensajes (" +
				inbox.getUnreadMessageCount() +
				" no leídos.");


		for (int i = 0; i < mensajes.length; i++) {

			// i jumps to the next message inside periodo, and the loop's own i++ then resumes the
			// search right after it. -1 means no further match.
			i = nextMatchingIndex(mensajes, i, periodo);
			if (i == -1) break;
			Message msg = mensajes[i];

			if (msg instanceof MimeMessage) {
				MimeMessage mim = (MimeMessage) mensajes[i];
				System.out.println("UID = " + mim.getMessageID());
			}
			
			Date fecharecibido = msg.getReceivedDate();
			DateValue fecha = new DateValue(fecharecibido);

			// This default stays when getFrom returns null or an empty array, since the resulting
			// exception is caught and ignored.
			String remitente = "(desconocido)";
			try {
				remitente = msg.getFrom()[0].toString();
			} catch (Exception e) {
			}

			// Row numbers are 1-based and consecutive among matched messages, not message indexes.
			ptm.addRow(new Object[] {
					Integer.valueOf(ptm.rowCount() + 1), msg.getSubject(),
					remitente, fecha });

			
			// The limit is checked after adding, so a maxMsg of 0 or below still yields exactly
			// one row when any message matches.
			if (ptm.rowCount() >= maxMsg) break;
		}

		inbox.close(false);
		store.close();
		
		ptm.setColumnNames(new String[] { "N\u00b0", "Asunto", "E-mail Remitente", "Fecha" });
		
		return ptm;
		
	} catch (Exception e) {
		// On any failure the folder and store are closed, errors while closing are only logged,
		// and the original exception is rethrown.
		try {
			if (inbox != null)
				inbox.close(false);
			if (store != null)
				store.close();
		}
		catch (Exception eThread) {
			System.out.println(eThread.getMessage());
		}
		throw e;
	}
}

public static Vector fetchEmails(MailAccount cta, int maxMsg, DateRange periodo) throws Exception {
	return fetchEmails(cta, maxMsg, periodo, false);
}
public static Vector fetchEmails(MailAccount cta, int maxMsg, DateRange periodo, boolean debug) throws Exception {
	return fetchEmails(cta, maxMsg, periodo, debug, null);
}

/**
 * Reads messages over POP3 into DataRecords. When nTotMsg is non-null, its first slot receives the
 * total message count in the folder.
 */
public static Vector fetchEmails(MailAccount cta, int maxMsg, DateRange periodo, boolean debug, int[] nTotMsg) throws Exception {
	
	if (cta == null) System.out.println("cta email es null");
	
	Store store = null;
	Folder inbox = null;
	System.out.println("getEmails()...");
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	PrintStream ps = new PrintStream(baos);
	try {
		Properties props = new Properties();
		props.put("mail.pop3.host",  cta.pop3Host);
		// A pop3Port of zero or below falls back to 995.
		int iPort = cta.pop3Port > 0? cta.pop3Port : 995;

		props.put("mail.pop3.port", iPort);
		if (cta.startTls == 1) {
			props.put("mail.pop3.starttls.enable", "true");
		}

		Session emailSession = Session.getInstance(props);
		
		// In debug mode the protocol trace goes into baos. It is surfaced only if an exception is
		// thrown later.
		if (debug) {
			emailSession.setDebug(true);
			emailSession.setDebugOut(ps);
		}
		System.out.println("emailSession.getStore()..");
		if (cta.pop3Ssl == 1) {
			store = emailSession.getStore("pop3s");
		} else {
			store = emailSession.getStore("pop3");
		}
		System.out.println("store.connect..");
		store.connect(cta.pop3Host, iPort, cta.user, cta.password);
		inbox = store.getFolder("inbox");

		inbox.open(Folder.READ_ONLY);

		System.out.println("obteniendo mensajes de " + cta.user + "...");
		int nTot = inbox.getMessageCount();
		if (nTotMsg != null) {
			nTotMsg[0] = nTot;
		}
		// Messages are taken from number 1 upward. For example, with 50 in the folder, maxMsg 20
		// reads messages 1 to 20; maxMsg -1 reads 1 to 50; and with 10 in the folder, maxMsg 20
		// reads 1 to 10.
		int iGetFrom = maxMsg;
		// maxMsg == -1 significa sin límite
		if (maxMsg == -1 || nTot < iGetFrom) iGetFrom = nTot;
		Message messages[] = inbox.getMessages(1, iGetFrom);
		System.out.println(nTot + "=>" + iGetFrom + " mensajes");
		
		Vector datosCorreoNuevo = new Vector();
		
		
		// Debug mode only logs the ID and dates of the first and last messages, then returns an
		// empty Vector.
		if (debug) {
			if (messages.length > 0) {
				Message m = messages[0];
				if (m instanceof MimeMessage) {
					String uid = ((MimeMessage) m).getMessageID();
					System.out.println("UID=" + uid);
				}
				System.out.println("fecha de i=0: " + messages[0].getReceivedDate() + "   " + messages[0].getSentDate());

				System.out.println("fecha de últ: " + messages[messages.length-1].getReceivedDate() + "  " + messages[messages.length-1].getSentDate());
			}
			inbox.close(false);
			store.close();
			return datosCorreoNuevo;
		}
		// The loop stops at maxMsg records, unless maxMsg is -1, or after index 200, so at most
		// 201 messages are read per call.
		for (int i = 0; i < messages.length && (maxMsg == -1 || datosCorreoNuevo.size() < maxMsg); i++) {
			if (i > 200) {
				break;
			}

			DataRecord drec = readMessage(messages[i], false);
			if (drec!=null) {
				drec.account = cta.user;
				// account is set before prepare, so prepare can see which mailbox the record came
				// from.
				drec.prepare();
				datosCorreoNuevo.add(drec);
			}
		}
		inbox.close(false);
		store.close();
		
		return datosCorreoNuevo;
		
	} catch (Exception e) {
		try {
			if (inbox != null)
				inbox.close(false);
			if (store != null)
				store.close();
		} catch (Exception eThread) {
		}
		// In debug mode the exception is replaced by an AppException whose message is the captured
		// trace followed by the original message.
		if (debug) {
			ps.flush();
			ps.close();
			throw new AppException(baos.toString() + "\n\n" + e.getMessage());
		} else {
			throw e;
		}
	}
}

public static FetchResult fetchInboxMessages(MailAccount ma, DateRange periodo, boolean debug) throws Exception {
	return fetchFolderMessages(ma, "inbox", periodo, debug);
}
/**
 * Collects the Message objects of the named folder that fall within dateInterval, skipping
 * delivery status reports. On success the folder and store stay open and are handed back in fr,
 * because message content can only be loaded while the folder is open.
 */
public static FetchResult fetchFolderMessages(MailAccount cta, String folder, DateRange dateInterval, boolean debug) throws Exception {
	FetchResult fr = new FetchResult();
	
	if (cta == null) System.out.println("cta email es null");
	if (cta.imapPort == 0) cta.imapPort = 993; // default
	
	Store store = null;
	IMAPFolder inbox = null;
	Session session = null;
	System.out.println("getEmails()...");
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	PrintStream ps = new PrintStream(baos);
	
	// The trace stream is stored in the result, so the caller can read the protocol log even when
	// no exception occurs.
	if (debug) {
		fr.debugBytes = baos;
		fr.debugOut = ps;
	}

	try {
		Properties props = System.getProperties();

		props.setProperty("mail.store.protocol", "imaps");
		// This trust setting goes into the JVM-wide system properties and persists for later IMAP
		// sessions.
		props.setProperty("mail.imaps.ssl.trust", cta.imapHost);
		session = Session.getInstance(props, null);

		if (debug) {
			session.setDebug(true);
			session.setDebugOut(ps);
		}    
		
		
		store = session.getStore("imaps");
		store.connect(cta.imapHost, cta.imapPort, cta.user, cta.password);
		inbox = (IMAPFolder) store.getFolder(folder);
		if (!inbox.isOpen()) inbox.open(Folder.READ_ONLY);

		System.out.println("obteniendo mensajes de " + cta.user + "...");
		int nTot = inbox.getMessageCount();
		Message messages[] = inbox.getMessages(1, nTot);
		System.out.println(nTot + " mensajes en total");
		
		int iTotCorreos = 0;

		for (int i = 0; i < messages.length; i++) {

			i = nextMatchingIndex(messages, i, dateInterval);
			if (i == -1) break;
			String tema = messages[i].getSubject();
			if (tema == null) tema = "";
			// The match ignores case. For example, "Delivery Status Notification (Failure)" is
			// skipped and not counted in iTotCorreos.
			if (tema.toUpperCase().startsWith("DELIVERY STATUS")) {
				// ignorar
			} else {
				fr.messages.add(messages[i]);
				iTotCorreos++;
			}
		}
		System.out.println(iTotCorreos + " en periodo");
		
	} catch (Exception e) {
		try {
			if (inbox != null)
				inbox.close(false);
			if (store != null)
				store.close();
		} catch (Exception eThread) {
		}
		if (debug) {
			ps.flush();
			ps.close();
			throw new AppException(baos.toString() + "\n\n" + e.getMessage());
		} else {
			throw e;
		}
	}
	fr.folder = inbox;
	fr.store = store;
	return fr;
}



/**
 *	Recibe los correos electrónicos de la bandeja de entrada por IMAP.
 *  Si debug es true, sólo se conecta y cuenta los mensajes, devolviendo un vector vacío.
 */

public static Vector fetchEmailsImap(MailAccount cta, int maxMsg, DateRange periodo, boolean debug)
throws Exception
{
	return fetchEmailsFromFolder(cta, maxMsg, periodo, null, debug);
}

/**
 *	Recibe los correos electrónicos de la carpeta dada por IMAP (la bandeja de entrada si es null).
 *  Si debug es true, sólo se conecta y cuenta los mensajes, devolviendo un vector vacío.
 */

public static Vector fetchEmailsFromFolder(MailAccount cta, int maxMsg, DateRange periodo, String folder, boolean debug)
		throws Exception
{
	// Unlike the other fetch methods, a null account fails at once with an AppException.
	if (cta == null) throw new AppException("cta email es null");
	if (cta.imapPort == 0) cta.imapPort = 993;
	
	Store store = null;
	IMAPFolder inbox = null;
	Session session = null;
	System.out.println("getEmails()...");
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	PrintStream ps = new PrintStream(baos);
	try {
		Properties props = System.getProperties();

		props.setProperty("mail.store.protocol", "imaps");
		props.setProperty("mail.imaps.ssl.trust", cta.imapHost);
		session = Session.getInstance(props, null);

		if (debug) {
			session.setDebug(true);
			session.setDebugOut(ps);
		}
		
		store = session.getStore("imaps");
		store.connect(cta.imapHost, cta.imapPort, cta.user, cta.password);
		if (folder != null) {
			inbox = (IMAPFolder) store.getFolder(folder);
		} else {
			inbox = (IMAPFolder) store.getFolder("inbox");
		}
		if (!inbox.isOpen()) inbox.open(Folder.READ_WRITE);
		System.out.println("obteniendo mensajes de " + cta.user + "...");
		int nTot = inbox.getMessageCount();
		Message messages[] = inbox.getMessages(1, nTot);
		System.out.println(nTot + " mensajes");
		Vector datosCorreoNuevo = new Vector();

		// In debug mode the method only connects and counts the messages, then returns the empty
		// Vector.
		if (debug) {
			inbox.close(false);
			store.close();
			return datosCorreoNuevo;
		}
		for (int i = 0; i < messages.length; i++) {

			i = nextMatchingIndex(messages, i, periodo);
			if (i == -1) break;
			System.out.println("filtrando per OK!");

			// readMessage always returns a new record, so no null check is needed here.
			DataRecord drec = readMessage(messages[i], true);

			drec.account = cta.user;
			drec.prepare();
			datosCorreoNuevo.add(drec);
		}
		inbox.close(false);
		store.close();
		
		return datosCorreoNuevo;
		
	} catch (Exception e) {
		try {
			if (inbox != null)
				inbox.close(false);
			if (store != null)
				store.close();
		}
		catch (Exception eThread) {
		}
		if (debug) {
			ps.flush();
			ps.close();
			throw new AppException(baos.toString() + "\n\n" + e.getMessage());
		} else {
			throw e;
		}
	}
}

/** Devuelve el siguiente índice dentro del array de mensajes cuya fecha
 * 	esté dentro del rango dado, o -1 si no hay más.
 * 	Aprovechando que los mensajes están ordenados por fecha ascendente, salta
 *  hacia adelante los mensajes anteriores a la fecha inicial (optimización).
 */
private static int nextMatchingIndex(Message[] messages, int start, DateRange periodo) throws Exception {
	// Messages with neither a received nor a sent date are logged and skipped.
	for(int i = start; i < messages.length; i ++) {
		Date fchrec = messages[i].getReceivedDate();
		if (fchrec == null) {
			fchrec = messages[i].getSentDate();
		}
		System.out.println(i + " filtrando per " + fchrec);
		if (fchrec == null) {
			System.out.println("mensaje sin fecha!!");
			continue;
		}
		DateValue dVal = new DateValue(fchrec);
		
		if (dVal.isIn(periodo) ) {
			return i;
			
		} else {
			// Returning at the first message later than periodo.to relies on the ascending order:
			// every message after it is assumed to be out of range too.
			if (dVal.compare(periodo.to) > 0) {
				// posiblemente ya no haya más
				return -1;
			}
			// Se hace un "salto" en el array de mensajes mientras la fecha
			// de destino siga siendo anterior al inicio del rango, para
			// descartar rápidamente los primeros mensajes
			
			int jump[] = {1250000, 250000, 50000, 10000, 2000, 400, 80, 16, 4};
			// A message that is neither in the range nor after its end tries jumps from largest to
			// smallest. The same jump size is retried as long as its target is still before
			// periodo.from. For example, with 1000 messages and the first in-range one at index
			// 500, starting from i=0: the jumps of 2000 and up fall outside the array; 400 moves i
			// to 400; 800 is not before the start, so the size drops to 80, moving i to 480; then
			// 16 moves i to 496; then 4 reaches 500, which is not before the start, so the search
			// ends. The loop's i++ then reaches 497, and stepping on finds 500.
			int j = 0;
			while (j < jump.length) {
				int tempJump = jump[j];
				if (i + tempJump >= messages.length) {
					j++;
					continue;
				}
				Message msgSalto = messages[i + tempJump];
				Date fchrecSalto = msgSalto.getReceivedDate();
				
				if (fchrecSalto == null) {
					fchrecSalto = msgSalto.getSentDate();
				}
				// A jump target with no date is not used, and the next smaller jump is tried
				// instead.
				if (fchrecSalto == null) {
					System.out.println("mensaje sin fecha!!");
					j++;
					continue;
				}
				DateValue dValSalto = new DateValue(fchrecSalto);
				if (dValSalto.compare(periodo.from) < 0) {
					System.out.println("salto de " + tempJump + " mensajes a fecha=" + dValSalto);
					
					i += tempJump;
					continue;
				}
				j++;
			}
		}
	}
	return -1;
}

/**
 * Obtiene el Message-ID del mensaje ("" si no es MIME o no tiene);
 * si supera 200 caracteres se devuelve su hash SHA.
 */
public static String messageId(Message msg)
		throws Exception
{
	if (msg instanceof MimeMessage) {
		MimeMessage mim = (MimeMessage) msg;
		String id = mim.getMessageID();
		if (id == null) {
			return "";				

		} else {
			if (id.length() > 200) {
				// The length test counts characters, while the hash is computed over the ID's
				// UTF-8 bytes.
				id = Util.hash(id.getBytes("UTF-8"), "SHA");
			}
			return id;
		}
	} else {
		return "";
	}
}

public static DateValue receivedTime(Message msg) throws Exception {
	// Falls back to the sent date when the server gives no received date, and returns null when
	// neither date exists.
	Date fchrec = msg.getReceivedDate();
	if (fchrec == null) {
		fchrec = msg.getSentDate();
	}
	if (fchrec != null) {
		return new DateValue(fchrec.getTime());
	}
	return null;
}

/**
 * Builds a DataRecord with the ID, date, subject ("" when null), sender and XML attachments of
 * msg. The message body is fetched only when no XML attachment was found.
 */
public static DataRecord readMessage(Message msg,
		boolean marcarLeido
		)throws Exception
{
	DataRecord drec = new DataRecord();

	drec.messageId = messageId(msg);
	drec.received = receivedTime(msg);
	
	drec.subject = msg.getSubject();
	if (drec.subject == null) {
		drec.subject = "";
	}
	try {
		drec.sender = msg.getFrom()[0].toString();
	} catch (Exception e) {
		System.out.println("sin FROM: " + e.getMessage());
		drec.sender = "(desconocido)";
	}
	System.out.println("(" + drec.received + ") tema: " + drec.subject);
	drec.attachments = readAttachments(msg);

	System.out.println(drec.attachments.size() + " adjuntos");

	
	if (drec.attachments.size() == 0) {
		// Sólo se lee el contenido si no hay XMLs adjuntos
		long t0 = System.currentTimeMillis();
		try {
			// The returned content is discarded; the call is made only to fetch the body and find
			// out whether it can be read.
			msg.getContent();
		} catch (Exception e) {
			String errMsg = e.getMessage();
			System.out.println("error en getContent: " + errMsg);
			if (e instanceof MessagingException) {
				try {
					// On a MessagingException, copying the message through the MimeMessage copy
					// constructor is attempted as a second read. A non-MIME message fails the
					// cast, which is caught as e2.
					MimeMessage mim = (MimeMessage) msg;
					new MimeMessage(mim);
				} catch (Exception e2) {
					errMsg = e2.getMessage();
					System.out.println("error en getContent2: " + errMsg);
				}
				// The SEEN flag is set only inside this failure branch, and any error while
				// setting it is ignored.
				if (marcarLeido) {
					try {
						msg.setFlag(Flag.SEEN, true);
						msg.saveChanges();
					} catch (Exception e2) {
					}
				}
			}
		}
		long t1 = System.currentTimeMillis();
		// Reads that take longer than 5 seconds are logged in whole seconds. For example, 7300 ms
		// is logged as 7 s.
		if (t1 > t0 + 5000L) {
			System.out.println("se leyó e-mail sin XMLs apropiados en " + (t1 - t0) / 1000L + " s");
		}
	}
	drec.complete();
	return drec;
}

/**
 * Walks a part tree and returns the readable XML attachments as Archivo objects. Nested messages
 * and multiparts are entered recursively. A part whose content type cannot be read yields an empty
 * list.
 */
private static Vector readAttachments(Part p)
		throws Exception
{
	Vector vAdjuntos = new Vector();
	try {
		System.out.println("dice contentType=" + p.getContentType());
	} catch (MessagingException e) {
		System.out.println("No se pueden leer adjuntos: " + e.getMessage());
		return vAdjuntos;
	}
	if (p.isMimeType("message/rfc822")) {
		System.out.println("message/rfc822");

		try {
			vAdjuntos.addAll(readAttachments((Part) p.getContent()));
		} catch (MessagingException e) {
			System.out.println("ERROR!  " + e.getMessage());
		}

	} else if (p.isMimeType("multipart/*")) {
		System.out.println("multipart/*");

		Multipart cont = null;
		try {
			cont = (Multipart) p.getContent();
		} catch (MessagingException e) {
			System.out.println("ERROR!  " + e.getMessage());
		}

		// When the multipart content fails to load, cont stays null and n is 0, so no body part is
		// visited.
		int n = (cont == null) ? 0 : cont.getCount();
		for(int i = 0 ; i < n ; i ++ ) {
			BodyPart bp;
			try {
				bp = cont.getBodyPart(i);
			} catch (Exception e) {
				System.out.println("ERROR en getBodyPart!  " + e.getMessage());
				continue;
			}
			
			vAdjuntos.addAll(readAttachments(bp));

			// After every part but the last, the size of all XMLs collected so far is summed. For
			// example, two 4 MB XMLs in parts 0 and 1 of a three-part message total 8,000,000 >
			// 7,000,000, so the method returns before reading part 2.
			if (i < n - 1) {
				long pesoTotal = 0;

				// Se limita el peso total de los XMLs leídos
				for(int j = 0 ; j < vAdjuntos.size() ; j ++ ) {
					Archivo archivo = (Archivo) vAdjuntos.get(j);
					pesoTotal += archivo.size();
				}
				if (pesoTotal > 7000000L) {
					System.out.println("lectura adjuntos interrumpida, peso XMLs superior a 7 MB");
					return vAdjuntos;
				}
			}
		}

	} else {
		String tipoCont = p.getContentType().toLowerCase();

		System.out.println("tipoCont=" + tipoCont);
		if ((tipoCont.startsWith("text/") || tipoCont.startsWith("application/"))
				&& p.getFileName() != null &&  p.getFileName().toLowerCase().endsWith(".xml")) {
			
			// getSize returns -1 when the size is unknown, so such parts pass this 2,000,000-byte
			// limit.
			if (p.getSize() > 2000000) {
				System.out.println("XML no leído, peso superior a 2 MB");
				return vAdjuntos;
			}
			InputStream in = p.getInputStream();
			if (in == null) {
				System.out.println("in es null");

			} else {
				Archivo archivo = new Archivo();
				
				archivo.name = p.getFileName();
				try {
					// The whole stream is read into memory. A DecodingException drops this part
					// and returns what has been collected at this level.
					archivo.setData(Util.readBytes(in));
				} catch (DecodingException e) {
					System.out.println("XML no leído, error codificación " + e.getMessage());
					return vAdjuntos;
				}

				System.out.println("leido xml");
				vAdjuntos.add(archivo);
			}
		}
	}
	return vAdjuntos;
}


}
