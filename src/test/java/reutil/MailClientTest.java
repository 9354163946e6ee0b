/*
 * Runs MailClient against in-process GreenMail SMTP, POP3 and IMAPS servers holding one mailbox.
 * Mail is sent through SMTP and read back, or placed straight into the inbox with chosen received
 * dates and Message-IDs. Each test gets fresh servers in start; stop shuts them down and also
 * turns off the static test mode, so it cannot leak into later tests. Fetches are checked for
 * date-range filtering, count limits, which attachments are kept, how Message-IDs are stored and
 * how login failures surface.
 */
package reutil;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

public class MailClientTest {

  static final String USER = "ana@localhost";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  GreenMail mail;
  GreenMailUser user;
  MailAccount account;
  /**
   * A bare session with no properties, used only to build test messages locally.
   */
  Session session = Session.getInstance(new Properties());

  @Before
  public void start() {
    mail = new GreenMail(new ServerSetup[] {ServerSetupTest.SMTP, ServerSetupTest.POP3, ServerSetupTest.IMAPS});
    mail.start();
    user = mail.setUser(USER, USER, "secreto");
    account = new MailAccount();
    account.user = USER;
    account.password = "secreto";
    // All three protocols point at localhost, on the ports of the GreenMail test setups started
    // above.
    account.smtpHost = account.pop3Host = account.imapHost = "localhost";
    account.smtpPort = ServerSetupTest.SMTP.getPort();
    account.pop3Port = ServerSetupTest.POP3.getPort();
    account.imapPort = ServerSetupTest.IMAPS.getPort();
  }

  @After
  public void stop() {
    mail.stop();
    MailClient.testMode = false;
  }

  static Date day(int d, int m, int y) {
    // The hour is noon, so a time-zone shift of a few hours keeps the same calendar day.
    return new GregorianCalendar(y, m - 1, d, 12, 0).getTime();
  }

  /** A message whose Message-ID is the one given ("" for none). */
  MimeMessage message(String subject, Date sent, String messageId) throws Exception {
    // saveChanges assigns the Message-ID through updateMessageID. Overriding it keeps the given
    // ID, or removes the header when the ID is empty.
    MimeMessage m = new MimeMessage(session) {
      @Override
      protected void updateMessageID() throws MessagingException {
        if (messageId.isEmpty()) removeHeader("Message-ID");
        else setHeader("Message-ID", messageId);
      }
    };
    m.setFrom(new InternetAddress("juan@example.com"));
    m.setRecipients(Message.RecipientType.TO, USER);
    m.setSubject(subject);
    m.setSentDate(sent);
    m.setText("cuerpo");
    return m;
  }

  static MimeBodyPart attachment(String name, String type, String content) throws Exception {
    MimeBodyPart p = new MimeBodyPart();
    p.setContent(content, type);
    p.setFileName(name);
    return p;
  }

  MimeMessage withParts(String subject, Date sent, MimeBodyPart... parts) throws Exception {
    MimeMessage m = message(subject, sent, "<" + subject.replace(' ', '.') + "@example.com>");
    MimeMultipart mp = new MimeMultipart();
    MimeBodyPart text = new MimeBodyPart();
    text.setText("ver adjunto");
    mp.addBodyPart(text);
    for (MimeBodyPart p : parts) mp.addBodyPart(p);
    m.setContent(mp);
    m.saveChanges();
    return m;
  }

  /**
   * Appending straight to the inbox skips SMTP and lets the test choose the received date that the
   * range filters are checked against.
   */
  void deliver(MimeMessage m, Date received) throws Exception {
    MailFolder inbox = mail.getManagers().getImapHostManager().getInbox(user);
    inbox.appendMessage(m, new Flags(), received);
  }

  static DateRange range(int d1, int m1, int d2, int m2) {
    return new DateRange(new DateValue(d1, m1, 2024), new DateValue(d2, m2, 2024));
  }

  // ENVÍO ****************************************************************

  @Test
  public void sendsPlainTextMail() throws Exception {
    MailClient.sendMail(account, "luis@localhost, eva@localhost", "Saludo", "Hola Luis");
    // Two recipients mean two delivered copies, hence the wait for two messages.
    assertTrue(mail.waitForIncomingEmail(5000, 2));
    MimeMessage m = mail.getReceivedMessages()[0];
    assertEquals("Saludo", m.getSubject());
    assertEquals(USER, m.getFrom()[0].toString());
    assertEquals(2, m.getRecipients(Message.RecipientType.TO).length);
    assertTrue(m.isMimeType("text/plain"));
    assertEquals("Hola Luis", ((String) m.getContent()).trim());
  }

  @Test
  public void sendsHtmlWithAttachmentsCcReplyToAndName() throws Exception {
    File f = tmp.newFile("detalle.txt");
    Files.writeString(f.toPath(), "linea 1");
    Vector to = new Vector();
    to.add(" luis@localhost ");
    Vector files = new Vector();
    files.add(f);
    // The arguments after the body are reply-to, sender name, files and CC. The To address has
    // spaces around it to check that it is trimmed.
    MailClient.sendMail(account, to, "Informe", "<HTML><body>Adjunto</body></html>", "jefe@example.com",
        "Ventas", files, "copia@localhost");
    assertTrue(mail.waitForIncomingEmail(5000, 2));
    MimeMessage m = mail.getReceivedMessages()[0];
    assertEquals("Ventas", ((InternetAddress) m.getFrom()[0]).getPersonal());
    assertEquals("jefe@example.com", m.getReplyTo()[0].toString());
    assertEquals("copia@localhost", m.getRecipients(Message.RecipientType.CC)[0].toString());
    MimeMultipart mp = (MimeMultipart) m.getContent();
    // The HTML body becomes a text/html part, followed by one part per attached file.
    assertEquals(2, mp.getCount());
    assertTrue(mp.getBodyPart(0).isMimeType("text/html"));
    assertEquals("detalle.txt", mp.getBodyPart(1).getFileName());

    MailClient.sendMail(account, "luis@localhost", "Con archivo", "texto", f);
    // The single-file overload also sends a two-part message. It is the third one delivered, so it
    // sits at index 2.
    assertTrue(mail.waitForIncomingEmail(5000, 3));
    assertEquals(2, ((MimeMultipart) mail.getReceivedMessages()[2].getContent()).getCount());
  }

  @Test
  public void testModeRedirectsTheMail() throws Exception {
    MailClient.testMode = true;
    Vector to = new Vector();
    to.add("cliente@localhost");
    MailClient.sendMail(account, to, "Cobro", "texto", null, null, new Vector(), "otro@localhost");
    // In test mode the caller's To vector is overwritten in place with the test address. The
    // subject also gets a prefix and the CC is replaced.
    assertEquals(List.of("tester@mail.example"), to);
    assertTrue(mail.waitForIncomingEmail(5000, 2));
    MimeMessage m = mail.getReceivedMessages()[0];
    assertEquals("[Prueba, borrar] Cobro", m.getSubject());
    assertEquals("cc-tester@mail.example", m.getRecipients(Message.RecipientType.CC)[0].toString());
  }

  // POP3 *****************************************************************

  @Test
  public void pop3ReadsXmlAttachmentsOnly() throws Exception {
    deliver(withParts("Factura uno", day(10, 1, 2024), attachment("factura.xml", "application/xml", "<dte>1</dte>")), day(10, 1, 2024));
    deliver(withParts("Folleto", day(11, 1, 2024), attachment("folleto.pdf", "application/pdf", "%PDF")), day(11, 1, 2024));
    MimeMessage inner = withParts("Interno", day(1, 1, 2024), attachment("nota.XML", "text/xml", "<nota/>"));
    MimeBodyPart nested = new MimeBodyPart();
    nested.setContent(inner, "message/rfc822");
    deliver(withParts("Reenvio", day(12, 1, 2024), nested), day(12, 1, 2024));

    // total is an out parameter: fetchEmails writes the message count into its only slot.
    int[] total = new int[1];
    Vector v = MailClient.fetchEmails(account, -1, range(1, 1, 31, 1), false, total);
    assertEquals(3, total[0]);
    assertEquals(3, v.size());
    DataRecord first = (DataRecord) v.get(0);
    assertEquals("Factura uno", first.subject);
    assertEquals("<Factura.uno@example.com>", first.messageId);
    assertEquals("juan@example.com", first.sender);
    assertEquals(USER, first.account);
    assertEquals("10-01-2024", first.received.toString());
    // Only attachments named .xml are kept, with the extension matched regardless of case. The PDF
    // message yields none, and the XML inside a forwarded message is still found.
    assertEquals(1, first.attachments.size());
    Archivo xml = (Archivo) first.attachments.get(0);
    assertEquals("factura.xml", xml.name);
    assertEquals("<dte>1</dte>", new String(xml.data).trim());
    assertEquals(0, ((DataRecord) v.get(1)).attachments.size());
    assertEquals("nota.XML", ((Archivo) ((DataRecord) v.get(2)).attachments.get(0)).name);

    // A limit of 2 caps the result, while -1 returned all three messages.
    assertEquals(2, MailClient.fetchEmails(account, 2, range(1, 1, 31, 1)).size());
    // With the flag set, the same inbox yields no records.
    assertEquals(0, MailClient.fetchEmails(account, -1, range(1, 1, 31, 1), true).size());
  }

  @Test
  public void longOrMissingMessageIdsAreHashed() throws Exception {
    String longId = "<" + "x".repeat(250) + "@example.com>";
    deliver(message("Largo", day(5, 1, 2024), longId), day(5, 1, 2024));
    deliver(message("Sin id", day(6, 1, 2024), ""), day(6, 1, 2024));
    Vector v = MailClient.fetchEmails(account, -1, range(1, 1, 31, 1));
    // A Message-ID this long is stored as the SHA hash of its UTF-8 bytes. A message with no ID
    // gets a 40-digit hex hash instead.
    assertEquals(Util.hash(longId.getBytes("UTF-8"), "SHA"), ((DataRecord) v.get(0)).messageId);
    String hashed = ((DataRecord) v.get(1)).messageId;
    assertTrue(hashed.matches("[0-9a-f]{40}"));

    MimeMessage longSubject = message("s".repeat(300), day(7, 1, 2024), "<a@b>");
    longSubject.saveChanges();
    DataRecord r = MailClient.readMessage(longSubject, false);
    // prepare cuts the 300-character subject down to 200.
    r.prepare();
    assertEquals(200, r.subject.length());
  }

  @Test
  public void wrongPasswordSurfaces() throws Exception {
    account.password = "malo";
    try {
      MailClient.fetchEmails(account, -1, range(1, 1, 31, 1));
      fail("no exception");
    } catch (javax.mail.AuthenticationFailedException e) { }
    try {
      MailClient.fetchEmails(account, -1, range(1, 1, 31, 1), true);
      fail("no exception");
    } catch (AppException e) {
      assertTrue(e.getMessage().contains("DEBUG"));
    }
    try {
      MailClient.fetchEmailsImap(account, -1, range(1, 1, 31, 1), true);
      fail("no exception");
    } catch (AppException e) {
      assertTrue(e.getMessage().contains("DEBUG"));
    }
  }

  // IMAP *****************************************************************

  void deliverYear() throws Exception {
    // Delivers nine January messages, one February message with an XML attachment, a
    // delivery-failure report on 16 February and one March message. Each is received on its sent
    // date.
    for (int d = 1; d <= 9; d++) deliver(message("Enero " + d, day(d, 1, 2024), "<e" + d + "@x>"), day(d, 1, 2024));
    deliver(withParts("Febrero", day(15, 2, 2024), attachment("f.xml", "text/xml", "<f/>")), day(15, 2, 2024));
    deliver(message("Delivery Status Notification (Failure)", day(16, 2, 2024), "<dsn@x>"), day(16, 2, 2024));
    deliver(message("Marzo", day(20, 3, 2024), "<m@x>"), day(20, 3, 2024));
  }

  @Test
  public void imapFetchFiltersByReceivedDate() throws Exception {
    deliverYear();
    Vector v = MailClient.fetchEmailsImap(account, -1, range(1, 2, 29, 2), false);
    // February holds the attachment message and the delivery report, and this fetch returns both.
    assertEquals(2, v.size());
    DataRecord feb = (DataRecord) v.get(0);
    assertEquals("Febrero", feb.subject);
    assertEquals(1, feb.attachments.size());
    // The folder variant, given INBOX and narrowed to 9 January, finds the last January message.
    assertEquals("Enero 9", ((DataRecord) MailClient.fetchEmailsFromFolder(account, -1, range(9, 1, 9, 1), "INBOX", false).get(0)).subject);
    assertEquals(0, MailClient.fetchEmailsImap(account, -1, range(1, 4, 30, 4), false).size());
    assertEquals(0, MailClient.fetchEmailsImap(account, -1, range(1, 1, 31, 1), true).size());

    PairTableModel t = MailClient.loadInboxTable(account, 10, range(1, 1, 5, 1));
    // Rows follow message order: row 2 is Enero 3, and column 0 holds its number 3. A limit of 2
    // caps the table for the whole year.
    assertEquals(5, t.rowCount());
    assertEquals("Asunto", t.getColumnName(1));
    assertEquals("Enero 3", t.cell(2, 1));
    assertEquals(3, t.cell(2, 0));
    assertEquals(2, MailClient.loadInboxTable(account, 2, range(1, 1, 31, 12)).rowCount());
  }

  @Test
  public void folderMessagesStayOpenAndSkipDeliveryReports() throws Exception {
    deliverYear();
    // The folder and store stay open so the returned messages can still be read, which is why the
    // finally block closes both.
    FetchResult fr = MailClient.fetchInboxMessages(account, range(1, 2, 31, 3), true);
    try {
      // February to March holds three messages, but the delivery report is dropped, leaving two.
      assertEquals(2, fr.messages.size());
      assertTrue(fr.folder.isOpen());
      Message feb = (Message) fr.messages.get(0);
      assertEquals("Febrero", feb.getSubject());
      assertTrue(feb.getContent() instanceof MimeMultipart);
      assertTrue(fr.debugBytes.toString().contains("DEBUG"));
    } finally {
      fr.folder.close(false);
      fr.store.close();
    }
    FetchResult none = MailClient.fetchFolderMessages(account, "INBOX", range(1, 5, 31, 5), false);
    assertEquals(0, none.messages.size());
    // With the flag off, no debug buffer is kept.
    assertNull(none.debugBytes);
    none.store.close();
  }
}
