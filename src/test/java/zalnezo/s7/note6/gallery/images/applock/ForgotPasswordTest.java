/*
 * Drives the forgotten-password flow from the start screen against a local GreenMail SMTP server.
 * setUp stores a password and an e-mail address and points the mail.smtp system properties, which
 * GMailSender reads on every send, at that server. Each test opens the password dialog, taps the
 * question-mark image, confirms with yes, and then reads what the server received, first with
 * credentials it accepts and then with ones it refuses.
 */
package zalnezo.s7.note6.gallery.images.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.preference.PreferenceManager;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// A local SMTP server stands in for the mail server
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
	/**
	 * Port 0 asks for any free port; setUp reads the real port back from the started server.
	 */
	private final GreenMail server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

	@Before
	public void setUp() {
		server.start();
		// These must be set before the app sends; SSL is turned off because the local server
		// speaks plain SMTP.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(server.getSmtp().getPort()));
		System.setProperty("mail.smtp.ssl.enable", "false");
		// Runs AsyncTask work on the calling thread, so the mail has gone out by the time
		// performClick returns and the server can be checked at once.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application app = RuntimeEnvironment.getApplication();
		// With a password stored, launch shows the password dialog, which holds the
		// imagviewInterogative view tapped below.
		new databaseHandler(app).addPackagePassword(new appPassword("1234"));
		// commit writes synchronously, so the address is saved before launch reads it; it is the
		// recipient checked below.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("email", "owner@mail.example").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The image opens a second dialog, and its yes button must close it whether or not the mail
	 * goes out.
	 */
	private void forgotThenYes() {
		StartUpActivityTest.launch();
		ShadowDialog.getLatestDialog().findViewById(R.id.imagviewInterogative).performClick();
		Dialog sending = ShadowDialog.getLatestDialog();
		sending.findViewById(R.id.yesbutton).performClick();
		assertFalse(sending.isShowing());
	}

	@Test
	public void forgottenPasswordIsMailedToSavedAddress() throws Exception {
		// GreenMail accepts the mail only if the app logs in with this user and password; the body
		// must carry the stored password.
		server.setUser("sender@mail.example", "sender@mail.example", "YOUR_PASSWORD");
		forgotThenYes();
		MimeMessage[] received = server.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("owner@mail.example", received[0].getAllRecipients()[0].toString());
		assertEquals("1234", GreenMailUtil.getBody(received[0]).trim());
	}

	@Test
	public void refusedCredentialsSendNothing() {
		// A password that differs from the one the app sends makes the login fail; the dialog
		// still closes and nothing arrives.
		server.setUser("sender@mail.example", "sender@mail.example", "another");
		forgotThenYes();
		assertEquals(0, server.getReceivedMessages().length);
	}
}
