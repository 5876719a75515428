/*
 * Gathers the sender, recipients, subject and body through setters, then send builds an SMTP
 * session and delivers one plain-text message. The instance is also the session's Authenticator,
 * so the user and password given to the constructor answer the server's login request. All four
 * setters must be called before send.
 */
package zalnezo.s7.note6.gallery.images.applock;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

// Sends a mail over SMTP with authentication; the server is Gmail's unless the system
// properties mail.smtp.host, mail.smtp.port and mail.smtp.ssl.enable name another
public class GMailSender extends Authenticator {
	private String user;
	private String password;
	private String[] to;
	private String from;
	private String subject;
	private String body;

	public GMailSender(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void set_to(String[] to) {
		this.to = to;
	}

	public void set_from(String from) {
		this.from = from;
	}

	public void set_subject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	/**
	 * Returns true only when delivery succeeded; any failure, such as refused credentials or an
	 * unreachable server, comes out as an exception instead. A null recipient array throws
	 * NullPointerException at to.length.
	 */
	public boolean send() throws Exception {
		Properties props = new Properties();
		// The system properties are read on every send, so values set just before the call, as the
		// tests do for a local server, take effect.
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "465"));
		props.put("mail.smtp.ssl.enable", System.getProperty("mail.smtp.ssl.enable", "true"));
		// Authentication must be on, or the session never asks getPasswordAuthentication for the
		// login.
		props.put("mail.smtp.auth", "true");

		// getInstance builds a new session each time, unlike getDefaultInstance, so changed
		// properties are not ignored.
		MimeMessage message = new MimeMessage(Session.getInstance(props, this));
		message.setFrom(new InternetAddress(from));
		// Each address is parsed on its own, and a malformed one throws AddressException before
		// anything is sent.
		InternetAddress[] addresses = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++) {
			addresses[i] = new InternetAddress(to[i]);
		}
		message.setRecipients(Message.RecipientType.TO, addresses);
		message.setSubject(subject);
		message.setText(body);
		Transport.send(message);
		return true;
	}
}
