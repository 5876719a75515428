/*
 * Tests the LockCode password screen, opened for the package named in the app_package extra while
 * 1234 is the stored app password, along with the boot broadcast that starts the lock service. The
 * screen's fields sit in a dialog, so right and wrong passwords, cancel and back are driven
 * through that dialog. Results are checked through toasts, the finishing state, the intents
 * started and static fields shared with myService.
 */
package zalnezo.s7.note6.gallery.images.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockCodeTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Robolectric gives each test a fresh database, so the password is added again before
		// every test.
		new databaseHandler(app).addPackagePassword(new appPassword("1234"));
	}

	private LockCode lock() {
		// The extra names the package to unlock; on success it is copied into
		// myService.pnamesecond.
		Intent intent = new Intent(app, LockCode.class).putExtra("app_package", "com.example.game");
		return Robolectric.buildActivity(LockCode.class, intent).setup().get();
	}

	@Test
	public void rightPasswordUnlocksThePackage() {
		LockCode activity = lock();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText password = dialog.findViewById(R.id.passwordedittext);
		// A wrong password only shows a toast and leaves the activity open, so the same dialog
		// takes the second try.
		password.setText("4321");
		dialog.findViewById(R.id.submitbutton).performClick();
		assertEquals("Wrong password!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		password.setText("1234");
		dialog.findViewById(R.id.submitbutton).performClick();
		// Success shows in statics shared with myService: the unlocked package is recorded and the
		// typed password equals the stored one.
		assertEquals("com.example.game", myService.pnamesecond);
		assertEquals(LockCode.myDbPassword, LockCode.myPassword);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelOrBackGoesHome() {
		LockCode activity = lock();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbutton).performClick();
		// Cancel and back leave the same way: they start an intent with the home category and then
		// finish.
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());

		// A fresh activity is needed because the first one is already finishing.
		activity = lock();
		activity.onBackPressed();
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bootStartsTheLockService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered on the main looper, so the looper must be idled before the
		// receiver's startService can be seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(myService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
