/*
 * Tests the launcher activity in both of its modes. With no stored password it shows a set-up form
 * for the password, its repeat and an e-mail address; with a password stored it hides the form and
 * asks for the password in a dialog. Each path ends by starting MainActivity, or the home screen
 * on cancel, and shows an interstitial ad on the way, here the stub that loads at once and reports
 * itself closed when shown. ForgotPasswordTest also uses launch.
 */
package zalnezo.s7.note6.gallery.images.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	// Starts the app as Android does, from the manifest's launcher entry
	static StartUpActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails here if the launcher entry names a different activity, so every test starts from
		// the real entry point.
		assertEquals(StartUpActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(StartUpActivity.class, launcher).setup().get();
	}

	/**
	 * If the submit shows no new toast, as when it opens a dialog instead, the older toast text is
	 * returned.
	 */
	private String submit(StartUpActivity activity, String password1, String password2, String email) {
		((EditText) activity.findViewById(R.id.newpassword1)).setText(password1);
		((EditText) activity.findViewById(R.id.newpassword2)).setText(password2);
		((EditText) activity.findViewById(R.id.et_email_address)).setText(email);
		activity.findViewById(R.id.submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Gives the class name of an explicit intent, or the action of one with no component, such as
	 * the home MAIN intent.
	 */
	private String nextStarted(StartUpActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
	}

	@Test
	public void firstSetUpStoresPasswordAndEmailAndOpensMain() {
		StartUpActivity activity = launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.startlayout).getVisibility());

		// A mismatch stores nothing, so the password count stays at 0.
		assertEquals("Password not matched", submit(activity, "1234", "1243", "owner@mail.example"));
		assertEquals(0, new databaseHandler(app).getPackagePasswordCount());

		// A valid set-up stores the password in the database and the address under email in the
		// default shared preferences, then opens MainActivity and finishes.
		submit(activity, "1234", "1234", "owner@mail.example");
		assertEquals("1234", new databaseHandler(app).getPassword());
		assertEquals("owner@mail.example", PreferenceManager.getDefaultSharedPreferences(app).getString("email", null));
		assertEquals(MainActivity.class.getName(), nextStarted(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void setUpRefusesEmptyAndSpacedPasswordsAndWarnsWithoutEmail() {
		StartUpActivity activity = launch();
		// Empty or spaced passwords are refused before anything is stored; the empty-field message
		// comes up even when an address is given.
		assertEquals("Fill with the required values ", submit(activity, "", "", ""));
		assertEquals("No spacing allowed", submit(activity, "12 4", "12 4", "owner@mail.example"));
		assertEquals("Fill with the required values ", submit(activity, "", "", "owner@mail.example"));
		assertEquals(0, new databaseHandler(app).getPackagePasswordCount());

		// An empty address is allowed, but a warning comes first: put only closes it, while ignore
		// goes on to store the password and open MainActivity.
		submit(activity, "1234", "1234", "");
		Dialog warning = ShadowDialog.getLatestDialog();
		warning.findViewById(R.id.putbutton).performClick();
		assertFalse(warning.isShowing());

		submit(activity, "1234", "1234", "");
		ShadowDialog.getLatestDialog().findViewById(R.id.ignorebutton).performClick();
		assertEquals("1234", new databaseHandler(app).getPassword());
		assertEquals(MainActivity.class.getName(), nextStarted(activity));
	}

	@Test
	public void emailFieldIsMarkedWhileNotAnAddress() {
		EditText email = launch().findViewById(R.id.et_email_address);
		email.setText("owner@");
		// The error follows each change of text, with no submit needed.
		assertNotNull(email.getError());
		email.setText("owner@mail.example");
		assertNull(email.getError());
	}

	@Test
	public void storedPasswordIsAskedForBeforeMain() {
		// The check must still work when two rows hold the same password.
		new databaseHandler(app).addPackagePassword(new appPassword("1234"));
		new databaseHandler(app).addPackagePassword(new appPassword("1234")); // a double tap on submit
		StartUpActivity activity = launch();
		assertEquals(View.GONE, activity.findViewById(R.id.startlayout).getVisibility());

		Dialog asked = ShadowDialog.getLatestDialog();
		((EditText) asked.findViewById(R.id.passwordedittext)).setText("4321");
		asked.findViewById(R.id.submitbutton).performClick();
		// A wrong password shows a toast and a new dialog, and that new one is the dialog left
		// showing.
		assertEquals("Wrong pasword!", ShadowToast.getTextOfLatestToast());
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(asked, again);
		assertTrue(again.isShowing());

		((EditText) again.findViewById(R.id.passwordedittext)).setText("1234");
		again.findViewById(R.id.submitbutton).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(activity));

		// Cancel on a fresh launch starts the home MAIN intent, which has no component, and
		// finishes.
		activity = launch();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbutton).performClick();
		assertEquals(Intent.ACTION_MAIN, nextStarted(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void interstitialIsShownOnTheWayToMainAndLoadedAgain() {
		StartUpActivity activity = launch();
		InterstitialAd first = activity.interstitial;
		// The stub marks the ad loaded as soon as loadAd runs, so it is already loaded after
		// setup.
		assertTrue(first.isLoaded());
		submit(activity, "1234", "1234", "owner@mail.example");
		// Going to MainActivity shows the ad, which the stub marks unloaded, and the activity then
		// holds a different ad that is loaded.
		assertFalse(first.isLoaded());
		assertNotSame(first, activity.interstitial);
		assertTrue(activity.interstitial.isLoaded());
	}
}
