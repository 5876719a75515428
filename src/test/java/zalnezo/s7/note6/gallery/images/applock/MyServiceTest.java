/*
 * Runs myService under Robolectric with a faked list of running tasks, top task first, and watches
 * for the LockCode screen it starts for a locked package. The service checks on a thread of its
 * own, so the tests sleep and poll instead of idling a looper. Unlock state lives in statics
 * shared with LockCode, which the tests set to act out an unlock and read back to see the service
 * reset them. Each test destroys the service it started.
 */
package zalnezo.s7.note6.gallery.images.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Replaces the task list; the first package becomes the top task, and each task gets a .Main
	 * activity.
	 */
	private void top(String... packages) {
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		for (String packageName : packages) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = new ComponentName(packageName, packageName + ".Main");
			tasks.add(task);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	/**
	 * Polls up to 100 times at 50 ms, about five seconds in all, because the start comes from the
	 * service's own thread; null means nothing was started in that time.
	 */
	private Intent nextStarted() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * The sleep lets starts caused by the earlier task list come in, and those are then dropped,
	 * so the result belongs to the current list.
	 */
	private String nextLocked() throws InterruptedException {
		Thread.sleep(600);
		shadowOf(app).clearNextStartedActivities();
		return nextStarted().getStringExtra("app_package");
	}

	@Test
	public void lockedAppOnTopGetsTheLockScreenUntilUnlocked() throws InterruptedException {
		new databaseHandler(app).addPackageName("com.example.game");
		top("com.example.other", "com.android.launcher");
		ServiceController<myService> service = Robolectric.buildService(myService.class).create().startCommand(0, 1);
		// Running for 1.2 s with the locked app out of the top task must start nothing.
		Thread.sleep(1200);
		assertNull(shadowOf(app).getNextStartedActivity());

		top("com.example.game", "com.android.launcher");
		Intent lock = nextStarted();
		assertEquals(LockCode.class.getName(), lock.getComponent().getClassName());
		assertEquals("com.example.game", lock.getStringExtra("app_package"));

		// unlocked as LockCode does; leaving the top two tasks locks it again
		LockCode.myDbPassword = "1234";
		LockCode.myPassword = "1234";
		myService.pnamesecond = "com.example.game";
		top("com.example.other", "com.android.launcher");
		// Polls until the service clears myPassword, which it does once the unlocked package has
		// left the top two tasks; pnamesecond must be empty as well.
		for (int i = 0; i < 100 && !LockCode.myPassword.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals("", LockCode.myPassword);
		assertEquals("", myService.pnamesecond);
		service.destroy();
	}

	@Test
	public void anotherLockedAppAndALoneTaskAreLockedToo() throws InterruptedException {
		new databaseHandler(app).addPackageName("com.example.game");
		new databaseHandler(app).addPackageName("com.example.chat");
		LockCode.myDbPassword = "1234";
		LockCode.myPassword = "1234";
		myService.pnamesecond = "com.example.game";
		// game is unlocked but second, and chat on top is also locked, so the lock screen must
		// come up for chat.
		top("com.example.chat", "com.example.game");
		ServiceController<myService> service = Robolectric.buildService(myService.class).create().startCommand(0, 1);
		assertEquals("com.example.chat", nextLocked());

		// A list with only one task is still checked: the lone game task gets a lock screen.
		top("com.example.game");
		assertEquals("com.example.game", nextLocked());
		service.destroy();
	}

	@Test
	public void destroyedServiceChecksNoMore() throws InterruptedException {
		new databaseHandler(app).addPackageName("com.example.game");
		// An empty myPassword means nothing is unlocked, so the game would be locked if the checks
		// went on.
		LockCode.myPassword = "";
		top("com.example.other", "com.android.launcher");
		// Two start commands and then destroy: no checking may survive the destroy, even after
		// repeated starts.
		Robolectric.buildService(myService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
		top("com.example.game", "com.android.launcher");
		Thread.sleep(600);
		// Any start already in flight when the list changed is dropped before the 1.2 s watch.
		shadowOf(app).clearNextStartedActivities();
		Thread.sleep(1200);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
