/*
 * Asks for the password before the user may continue into the package named by the "app_package"
 * intent extra. onCreate loads the stored password from the database and then shows a dialog that
 * cannot be dismissed by back or an outside touch. OK compares the typed text with the stored
 * password: on a match it passes the package name to myService.pnamesecond and closes, otherwise
 * it shows a toast and stays open. Cancel and the back key both send the user to the home screen
 * and finish.
 */
package zalnezo.s7.note6.gallery.images.applock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class LockCode extends Activity {
	/**
	 * Static and overwritten with the typed text on every OK press, so its initial value is
	 * replaced before any comparison.
	 */
	static String myPassword = "locjk";
	static String myDbPassword;
	static EditText passWord;
	Dialog dialogBox;
	String pckname = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lock_code);
		databaseHandler db = new databaseHandler(getApplicationContext());
		db.getWritableDatabase();
		// If no password is stored this is null, and String.equals(null) returns false, so no
		// entry is accepted.
		myDbPassword = db.getPassword();
		System.out.println("myDbpass " + (myDbPassword != null ? "loaded" : "null"));
		// Null when the launching intent has no "app_package" extra; it is then passed on as null
		// on success.
		pckname = getIntent().getStringExtra("app_package");
		System.out.println("app_package " + pckname);
		dialog();
	}

	/* OK & Cancel Button. */
	public void dialog() {
		dialogBox = new Dialog(this);
		if (dialogBox != null) {
			dialogBox.dismiss();
		}
		dialogBox.setContentView(R.layout.dialog);
		dialogBox.setTitle("Password required here");
		dialogBox.getWindow().setTitleColor(Color.WHITE);
		dialogBox.getWindow().setBackgroundDrawableResource(R.drawable.header);
		int dividerId = dialogBox.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = dialogBox.findViewById(dividerId);
		if (divider != null) divider.setBackgroundColor(Color.rgb(255, 255, 255));
		passWord = (EditText) dialogBox.findViewById(R.id.passwordedittext);
		Button ok = (Button) dialogBox.findViewById(R.id.submitbutton);
		Button cancel = (Button) dialogBox.findViewById(R.id.cancelbutton);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myPassword = passWord.getText().toString();
				// An exact, case-sensitive match is required, so "Abc" does not unlock "abc".
				if (myPassword.equals(myDbPassword)) {
					// The package name is set before finish() so it is already in place when this
					// screen closes.
					myService.pnamesecond = pckname;
					finish();
					dialogBox.dismiss();
					
				} else {
					Toast.makeText(getBaseContext(),
							"Wrong password!", Toast.LENGTH_SHORT)
							.show();
					
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Launching the home category moves the user off the locked app instead of just
				// closing the prompt.
				Intent i = new Intent();
				i.setAction(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
				finish();
				dialogBox.dismiss();

			}
		});
		// Makes the activity's own window transparent so only the dialog is visible over what lies
		// behind it.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// With cancelable false, only the OK and Cancel buttons can close the dialog.
		dialogBox.setCancelable(false);
		dialogBox.show();

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.lock_code, menu);
		return true;
	}
	
	/**
	 * The default back handling runs first, then the home screen is started, so back never returns
	 * to the locked app.
	 */
	public void onBackPressed(){
		super.onBackPressed();
		Intent i = new Intent();
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
		finish();
	}
	
	
}
