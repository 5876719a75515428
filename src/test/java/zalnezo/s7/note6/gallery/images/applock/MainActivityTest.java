/*
 * Runs MainActivity against a package manager holding one launchable and one non-launchable app,
 * with 1234 stored as the password. It checks the app list and its lock toggles, the installer and
 * phone buttons, the change-password dialog, the about dialog, the question asked on back and the
 * starting of the lock service. Lock state is read back through databaseHandler, where a locked
 * package is a stored name: locking adds the name and unlocking removes it.
 */
package zalnezo.s7.note6.gallery.images.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Uses the same application database as the activity, so reads here see what its buttons
	 * wrote.
	 */
	private final databaseHandler db = new databaseHandler(app);
	private MainActivity activity;

	/**
	 * Installs a package labelled with its own name; only a launchable one also resolves a
	 * MAIN/LAUNCHER intent, and that difference is what the list is expected to filter on.
	 */
	private void install(String packageName, boolean launchable) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		if (launchable) {
			ResolveInfo main = new ResolveInfo();
			main.activityInfo = new ActivityInfo();
			main.activityInfo.packageName = packageName;
			main.activityInfo.name = packageName + ".Main";
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, main);
		}
	}

	@Before
	public void setUp() {
		install("com.example.game", true);
		install("com.example.service", false);
		db.addPackagePassword(new appPassword("1234"));
		// AsyncTask work runs inline, so the app list is built during setup; the idle then runs
		// whatever was posted to the main thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsLaunchableAppsAndTogglesTheirLock() {
		// The activity's own package resolves a launcher entry from its manifest, so it is listed
		// too.
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		List<String> listed = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			listed.add(((ApplicationInfo) adapter.getItem(i)).packageName);
		}
		assertTrue(listed.contains("com.example.game"));
		assertTrue(listed.contains(app.getPackageName()));
		assertFalse(listed.contains("com.example.service"));

		int game = listed.indexOf("com.example.game");
		// A null convert view makes getView build a new row, so the button text reflects the
		// database at that moment and not an older view.
		Button toggle = adapter.getView(game, null, list).findViewById(R.id.toggleButton);
		// An unlocked app shows OFF; a click adds its name and the rebuilt row shows ON, and a
		// second click removes the name again.
		assertEquals("OFF", toggle.getText());
		toggle.performClick();
		assertTrue(db.getAllPackagenames().contains("com.example.game"));
		toggle = adapter.getView(game, null, list).findViewById(R.id.toggleButton);
		assertEquals("ON", toggle.getText());
		toggle.performClick();
		assertFalse(db.getAllPackagenames().contains("com.example.game"));
	}

	@Test
	public void installerAndPhoneButtonsToggleTheirLock() {
		// The installer button locks two names at once, the installer package and the shortcut
		// action, and a second click removes both, leaving the database empty.
		Button installer = activity.findViewById(R.id.singleleButton);
		installer.performClick();
		assertEquals("ON", installer.getText());
		assertTrue(db.getAllPackagenames().contains("com.android.packageinstaller"));
		assertTrue(db.getAllPackagenames().contains("com.android.launcher.action.INSTALL_SHORTCUT"));
		installer.performClick();
		assertTrue(db.getAllPackagenames().isEmpty());

		// The phone button works the same way but with a single name, com.android.phone.
		Button phone = activity.findViewById(R.id.phoneButton);
		phone.performClick();
		assertTrue(db.getAllPackagenames().contains("com.android.phone"));
		phone.performClick();
		assertEquals("OFF", phone.getText());
		assertTrue(db.getAllPackagenames().isEmpty());
	}

	private String changePassword(String old, String new1, String new2) {
		// Menu item id 1 opens the change-password dialog; each call opens a new dialog, so the
		// latest one is filled.
		shadowOf(activity).clickMenuItem(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.oldPassword)).setText(old);
		((EditText) dialog.findViewById(R.id.newPassword1)).setText(new1);
		((EditText) dialog.findViewById(R.id.newPassword2)).setText(new2);
		// Returns the newest toast, which is the answer to this submit.
		dialog.findViewById(R.id.submitbutton1).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changePasswordChecksOldAndNewPasswords() {
		// Each refused attempt leaves 1234 stored, as the assert after them shows.
		assertEquals("Fill the boxes please", changePassword("1234", "", "5678"));
		assertEquals("Old passsword is invalid", changePassword("9999", "5678", "5678"));
		assertEquals("New password is not matching", changePassword("1234", "5678", "5679"));
		assertEquals("1234", db.getPassword());
		assertEquals("Password is changed", changePassword("1234", "5678", "5678"));
		// A change updates the one stored row instead of adding a new one, so the count stays at
		// 1.
		assertEquals(1, db.getPackagePasswordCount());
		assertEquals("5678", db.getPassword());
		// Row id 1 is the only stored password, and the update reports that one row changed.
		assertEquals(1, db.updatePackagePassword(new appPassword(1, "9012")));
		assertEquals("9012", db.getPassword());
	}

	@Test
	public void aboutDialogOpensTheSite() {
		// The about dialog's positive button must start an ACTION_VIEW intent and close the
		// dialog; the looper is idled because AlertDialog posts its dismissal to the main thread.
		shadowOf(activity).clickMenuItem(R.id.app_paackage);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.about_desc), shadowOf(about).getMessage());
		about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(about.isShowing());
	}

	@Test
	public void backAsksBeforeLeaving() {
		// No only closes the question and leaves the activity running; yes finishes it.
		activity.onBackPressed();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.nobutton).performClick();
		assertFalse(ask.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.yesbutton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startsTheLockServiceExplicitlyAndByItsAction() {
		// The activity starts the service twice, first by class and then by an intent with no
		// component, which the manifest must resolve to myService; getNextStartedService hands the
		// two back in the order they were started.
		Intent explicit = shadowOf(app).getNextStartedService();
		Intent byAction = shadowOf(app).getNextStartedService();
		assertEquals(myService.class.getName(), explicit.getComponent().getClassName());
		assertEquals(myService.class.getName(), app.getPackageManager().resolveService(byAction, 0).serviceInfo.name);
	}
}
