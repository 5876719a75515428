/*
 * Main screen that starts myService, offers two fixed toggles for the package installer and the
 * phone package, and lists launchable installed apps through ApplicationAdapter. Every toggle
 * writes to the same package table in databaseHandler, and a button's "ON"/"OFF" text decides
 * whether a click adds or removes. The app list is built on a background thread by
 * LoadApplications and attached on the UI thread once it is ready. The options menu opens an about
 * dialog or a change-password dialog that checks the old password against Password, loaded in
 * onCreate. Back shows CustomDialog instead of leaving.
 */
package zalnezo.s7.note6.gallery.images.applock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivity extends ListActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private PackageManager packageManager = null;
	private List<ApplicationInfo> applist = null;
	private ApplicationAdapter listadaptor = null;
	Context context;
	String Password;
	ArrayList<String> checkPackageNameArray;
	/**
	 * Created with this before onCreate runs and replaced later in onCreate; the listeners read
	 * the field, so once onCreate ends they use the replacement handler.
	 */
	databaseHandler db = new databaseHandler(this);
	Dialog dialogBox;
	EditText oldPassword, newPassword1, newPassword2;
	Button submit;
	/**
	 * Id of the menu item added in code; it must not equal any item id from R.menu.main, or both
	 * switches in onOptionsItemSelected would act on it.
	 */
	private static final int CHANGE_PASSWORD = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// start the service 
		Intent serviceIntent = new Intent();
		// The service is started twice: once by explicit class and once by this action, which
		// setPackage limits to this app.
		serviceIntent.setAction("satsumadroid.appslocker.note6.gallery.images.applock.myService");
		serviceIntent.setPackage(getPackageName());
	    startService(new Intent(this, myService.class));
		startService(serviceIntent);

		
		// Set the button installer (toggles locking of the package installer).
		Button installer = (Button) findViewById(R.id.singleleButton);
		// The tag is only informational; the listener uses fixed package strings.
		installer.setTag("com.android.packageinstaller");
		
		db.getWritableDatabase();
		checkPackageNameArray = db.getAllPackagenames();
		System.out.println("Saved packages in db ===> " + checkPackageNameArray);
		// The state is read once here; afterwards the listener updates the text itself, because no
		// adapter redraws this button.
		if (checkPackageNameArray.contains("com.android.packageinstaller")) {
			installer.setText("ON");
			installer.setBackgroundResource(R.drawable.off);
		} else {
			installer.setText("OFF");
			installer.setBackgroundResource(R.drawable.on);
		}
		installer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (installer.getText().equals("OFF")) {
					db.getWritableDatabase();
					db.addPackageName("com.android.packageinstaller");
					// The installer package and this shortcut action string are always added and
					// removed together, so both entries share one toggle.
					db.addPackageName("com.android.launcher.action.INSTALL_SHORTCUT");
					installer.setText("ON");
					installer.setBackgroundResource(R.drawable.off);
				} else {					
					db.getWritableDatabase();
					db.deletePackageName("com.android.packageinstaller");
					db.deletePackageName("com.android.launcher.action.INSTALL_SHORTCUT");
					installer.setText("OFF");
					installer.setBackgroundResource(R.drawable.on);
				}
			}
		});
	
		
		// Set the button phoneButton (toggles locking of the phone package).
		
		Button phonebtn = (Button) findViewById(R.id.phoneButton);
		phonebtn.setTag("com.android.phone");
		System.out.println("Saved packages in db ===> " + checkPackageNameArray);
		// Queries the database again instead of reusing checkPackageNameArray, which gives the
		// same result unless the table changed in between.
		if (db.getAllPackagenames().contains("com.android.phone")) {
			phonebtn.setText("ON");
			phonebtn.setBackgroundResource(R.drawable.off);
		} else {
			phonebtn.setText("OFF");
			phonebtn.setBackgroundResource(R.drawable.on);
		}
		phonebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (phonebtn.getText().equals("OFF")) {
					db.getWritableDatabase();
					db.addPackageName("com.android.phone");
					phonebtn.setText("ON");
					phonebtn.setBackgroundResource(R.drawable.off);
				} else {
					db.getWritableDatabase();
					db.deletePackageName("com.android.phone");
					phonebtn.setText("OFF");
					phonebtn.setBackgroundResource(R.drawable.on);
				}
			}
		});
	
		// Load the password from db.
			db = new databaseHandler(this);
			db.getWritableDatabase();
			// Kept in memory; the change-password dialog compares against it and updates it after
			// a successful change.
			Password = db.getPassword();

		// Load the list with the launchable applications.
		packageManager = getPackageManager();
		// Only starts the task; the list appears later in onPostExecute, so applist and
		// listadaptor are null until then.
		new LoadApplications().execute();


	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		menu.add(0, CHANGE_PASSWORD, 0, "Change Password");
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

	// The first switch handles the about item and passes every other id to super; the second
	// switch then sets result to true for CHANGE_PASSWORD whatever super returned.
	switch (item.getItemId()) {
			case R.id.app_paackage:
				displayAboutDialog();
			    break;
			default:
			    result = super.onOptionsItemSelected(item);
		}
		switch (item.getItemId()) {
		case CHANGE_PASSWORD:
			dialogChangePassword();
			result = true;
			break;
		}
		return result;

	}
	
	
	/*	===============================================================================
	 * 	Change Password Dialog Box.
	 *================================================================================*/
	
	private void dialogChangePassword() {
		dialogBox = new Dialog(this);
		dialogBox.setTitle("Change your password");
		dialogBox.setContentView(R.layout.dialog2);
		dialogBox.getWindow().setTitleColor(Color.WHITE);
		int dividerId = dialogBox.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = dialogBox.findViewById(dividerId);
		if (divider != null) divider.setBackgroundColor(Color.rgb(255, 50, 100));
		dialogBox.getWindow().setBackgroundDrawableResource(R.drawable.header);
		oldPassword = (EditText) dialogBox.findViewById(R.id.oldPassword);
		newPassword1 = (EditText) dialogBox.findViewById(R.id.newPassword1);
		newPassword2 = (EditText) dialogBox.findViewById(R.id.newPassword2);
		submit = (Button) dialogBox.findViewById(R.id.submitbutton1);
		submit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Checks run in order: empty fields, wrong old password, matching new passwords,
				// and otherwise a mismatch; for example old correct with new "ab" and "ac" reaches
				// the last branch.
				if(newPassword1.getText().toString().isEmpty()||newPassword2.getText().toString().isEmpty()
						||oldPassword.getText().toString().isEmpty())
				{
					Toast.makeText(getApplicationContext(), "Fill the boxes please", Toast.LENGTH_LONG).show();	
				}else if(!oldPassword.getText().toString().equals(Password))
				{
					Toast.makeText(getApplicationContext(), "Old passsword is invalid", Toast.LENGTH_LONG).show();	
				}else if(oldPassword.getText().toString().equals(Password)&&newPassword1.getText().toString().equals(newPassword2.getText().toString()))
				{
					// The old password row is removed before the new one is added, and Password is
					// updated so a second change in the same session checks against the new value.
					db.deletePackagePassword(Password);
					db.addPackagePassword(new appPassword(newPassword1.getText().toString()));
					Password = newPassword1.getText().toString();
					Toast.makeText(getApplicationContext(), "Password is changed", Toast.LENGTH_LONG).show();
					dialogBox.dismiss();
				}else
				{
					Toast.makeText(getApplicationContext(), "New password is not matching", Toast.LENGTH_LONG).show();
				}				
			}
			
		});
		dialogBox.show();
	}
	/*	===============================================================================
	 * 	End of Change password DialogBox.
	 *================================================================================*/
	
	
	private void displayAboutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.about_title));
		builder.setMessage(getString(R.string.about_desc));
		builder.setPositiveButton("Know More",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apptutorials.example"));
						startActivity(browserIntent);
						dialog.cancel();
					}
				});
		builder.setNegativeButton("No Thanks!",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}

	/*
	 * check the loaded item (Application), if they have launch intent (if not
	 * than not showing in a list).
	 */
	private List<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list) {
		// This local list hides the applist field, so filtering never touches the list the adapter
		// may hold.
		ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo info : list) {
			try {
				// Apps with no launch intent are dropped; an exception for one app is printed and
				// only that app is skipped.
				if (null != packageManager.getLaunchIntentForPackage(info.packageName)) {
					applist.add(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return applist;
	}

	
	private class LoadApplications extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress = null;

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and assigns both fields; the adapter is only attached to the
			// list in onPostExecute on the UI thread.
			applist = checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
			listadaptor = new ApplicationAdapter(MainActivity.this,R.layout.snippet_list_row, applist);
			
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Void result) {
			setListAdapter(listadaptor);
			// progress is created in onPreExecute, which runs before this, so it is non-null here.
			progress.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(MainActivity.this, null,
					"Loading application info...");
			super.onPreExecute();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	
	
	/**
	 * super is not called, so back never finishes this activity by itself; leaving is up to
	 * CustomDialog.
	 */
	public void onBackPressed(){
				CustomDialog cd = new CustomDialog(this, this);
				cd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				cd.show();
	}
}
