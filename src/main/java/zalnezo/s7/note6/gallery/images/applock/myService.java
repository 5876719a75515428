/*
 * Runs a background poll that watches the foreground task and opens LockCode whenever a stored
 * package comes to the top without being unlocked. onStartCommand starts a Timer that, every 500
 * ms, reloads package names from databaseHandler, inspects the top running tasks and compares
 * LockCode.myPassword with LockCode.myDbPassword to decide whether the lock is open. The static
 * pnamesecond names the unlocked package; once it leaves the top two tasks, the poll clears both
 * the typed password and pnamesecond, so the next launch asks again.
 */
package zalnezo.s7.note6.gallery.images.applock;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class myService extends Service
{
    private static final String TAG = "MyService";
    ArrayList<String> allpackages = new ArrayList<String>();
    ArrayList<String> allPackageNames = new ArrayList<String>();
    static String pnamesecond="";
    Timer myTimer;


    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Stops the polling thread; otherwise the Timer would keep running after the service is
        // destroyed.
        if (myTimer != null) {
            myTimer.cancel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Applistener(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onStart(Intent intent, int startid) {
        Log.d(TAG, "onStart");
    }

    
    // Polls the foreground task every 500 ms and shows the lock screen for locked packages
    public void Applistener(final Context context) {
        // Cancels any earlier timer so that repeated start commands do not stack several polls.
        if (myTimer != null) {
            myTimer.cancel();
        }
        myTimer = new Timer();

        myTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                databaseHandler db = new databaseHandler(context);
                // Re-read on every tick, so packages added or removed elsewhere take effect within
                // one poll.
                allPackageNames = db.getAllPackagenames();


                try {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // Returns up to five tasks, most recent first; only the first two are used
                    // below.
                    List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(5);


                    ComponentName componentInfo = taskInfo.get(0).topActivity;
                    boolean packPresence = false;

                    // Checks the top two tasks, so the unlocked package still counts as present
                    // while it is first or second.
                    for (int i = 0; i < Math.min(2, taskInfo.size()); i++) {
                        ComponentName taskComponent = taskInfo.get(i).topActivity;

                        if (pnamesecond.equals(taskComponent.getPackageName())) {
                            packPresence = true;
                        }
                    }
                    allpackages.clear();
                    // Removes duplicate names so each package is matched at most once per tick.
                    for (int p = 0; p < allPackageNames.size(); p++) {


                        String packageName = allPackageNames.get(p);

                        if (!allpackages.contains(packageName)) {
                            allpackages.add(packageName);
                        }
                    }


                    for (int k = 0; k < allpackages.size(); k++) {
                        if (componentInfo.getPackageName().equals(allpackages.get(k))) {
                            // Equal passwords mean the lock is open. If a different locked package
                            // is on top, the typed password is cleared, so the next tick shows the
                            // lock for that package.
                            if (LockCode.myPassword.equals(LockCode.myDbPassword)) {

                                if (!componentInfo.getPackageName().equals(pnamesecond)) {
                                    LockCode.myPassword = "";
                                }
                            } else {
                                Intent channelIntent = new Intent(getApplicationContext(), LockCode.class);
                                Bundle b = new Bundle();
                                b.putString("app_package", allpackages.get(k));
                                channelIntent.putExtras(b);
                                channelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Runs on every 500 ms tick while the passwords differ, so the
                                // lock screen is started again each time until they match.
                                startActivity(channelIntent);
                            }

                        }


                    }

                    // The unlocked app left the top tasks, so lock again
                    if (LockCode.myPassword.equals(LockCode.myDbPassword)) {
                        if (!packPresence) {
                            LockCode.myPassword = "";
                            pnamesecond = "";
                        }
                    }


                } catch (Exception e) {
                    // Any failure, such as an empty task list making get(0) throw, is logged, and
                    // the next tick tries again.
                    Log.e(TAG, "Lock check failed", e);
                }
            }
        }, 0, 500);
        
       
        

    }
}
