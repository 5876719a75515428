/*
 * Passes every received broadcast straight to startService for myService, whose onStartCommand
 * begins the polling timer; the action of the intent is not checked.
 */
package zalnezo.s7.note6.gallery.images.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts myService when a broadcast is received.
 */
public class startRecieverOnboot extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	System.out.println("services started");
        Intent serviceIntent = new Intent(context, myService.class);
        context.startService(serviceIntent);
    }
}
