/*
 * Serves as the launch screen that either sets up the lock password or asks for the stored one.
 * onCreate reads the last stored password from databaseHandler into the static myDbPassword. If
 * the password table already has a row, it hides the setup layout and shows a non-cancelable
 * unlock dialog; otherwise the user fills two password fields and an email field. A matching new
 * password is inserted through addPackagePassword, and the email is saved in default shared
 * preferences under "email", which the forgot-password dialog later reads to mail the stored
 * password. Both paths open MainActivity, try to show an interstitial ad and finish this activity.
 */
package zalnezo.s7.note6.gallery.images.applock;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("NewApi")
public class StartUpActivity extends Activity {
	
	
	
	InterstitialAd interstitial;
	/**
	 * Overwritten with whatever is typed into the unlock dialog and then compared against
	 * myDbPassword on submit.
	 */
	static String myPassword = "locjk";
	EditText password1, password2;
	Button submit1;

	static EditText passWord;
	Button submit2;

	public SharedPreferences preferences;
	databaseHandler db;

	
	Dialog warningDialog;

	SharedPreferences sharedPreferences;
	String pckname = "";

	static EditText etEmailAddress;
	/**
	 * Loaded once in onCreate and stays null when no password row exists yet; the forgot-password
	 * email sends this value.
	 */
	static String myDbPassword;
	Dialog dialogboxmail;
	private RelativeLayout mainlayout;

Dialog dialogBoxMainActivity;

	/**
	 * Uses commit, so the write happens synchronously and the email is stored before the activity
	 * finishes.
	 */
	private void SavePreferences(String key, String value) {
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();

	}

	/**
	 * Falls back to "1" when the key was never saved, so the forgot-password email is addressed to
	 * "1" if setup never stored an email.
	 */
	private String LoadPreferences(String name) {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		return sharedPreferences.getString(name, "1");
	}
	String userEmail;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_up);
		getWindow().setBackgroundDrawableResource(R.drawable.header);
		
		setTitle("Fill with required values");
		
		
		mainlayout = (RelativeLayout) findViewById(R.id.startlayout);
		
		// registerViews looks up the email field itself, so it can run before etEmailAddress is
		// assigned below.
		registerViews();
		
		databaseHandler dbh= new databaseHandler(this);
		dbh.getWritableDatabase();
		// Read before any dialog is built, because the unlock dialog compares input against this
		// value.
		myDbPassword = dbh.getPassword();

		password1 = (EditText) findViewById(R.id.newpassword1);
		password2 = (EditText) findViewById(R.id.newpassword2);
		
		etEmailAddress = (EditText) findViewById(R.id.et_email_address);
		
		submit1 = (Button) findViewById(R.id.submit);
		
		
		// Starts loading the ad early so that displayInterstitial has a chance to find it ready
		// after submit.
		LoadInterstitials();
		
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
		
		db = new databaseHandler(this);
		db.getWritableDatabase();
	
		// A password is already stored, so ask for it instead of setting up a new one
		if(db.getPackagePasswordCount() >= 1)
		{
			dialogMainActivity();
		}
		
		submit1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Rejects only when both fields are empty; with password1 "abc" and password2 ""
				// the values differ, so the input falls through to "Password not matched".
				if(password1.getText().toString().equals("") && password2.getText().toString().equals(""))
				{
					Toast.makeText(getBaseContext(), "Fill with the required values ", Toast.LENGTH_SHORT).show();
				}
				else if(password1.getText().toString().equals(password2.getText().toString()) && (password1.getText().toString().contains(" ") || password2.getText().toString().contains(" ")))
				{
					Toast.makeText(getBaseContext(), "No spacing allowed", Toast.LENGTH_SHORT).show();
				}
				else if(password1.getText().toString().equals(password2.getText().toString()) && etEmailAddress.getText().toString().isEmpty())
				{
					// Matching passwords with no email open the warning dialog instead of being
					// saved, so the user can still add an address.
					warningDialog();
				
				}
				
				else if(password1.getText().toString().equals(password2.getText().toString()))
				{
					
				     // Stored as a new row; getPassword returns the last row, so this becomes the
				     // password checked on the next launch.
				     db.addPackagePassword(new appPassword(password1.getText().toString()));
					
					SavePreferences("email", etEmailAddress.getText().toString());
					
					password1.setText("");
					password2.setText("");
					Intent intent = new Intent(StartUpActivity.this, MainActivity.class);
					startActivity(intent);
					// The ad is shown only if loading has finished; finish then removes this
					// screen from the back stack.
					displayInterstitial();
					finish();
				}
				else
				{
					 Toast.makeText(getBaseContext(), "Password not matched", Toast.LENGTH_LONG).show();
				}
				
					
				
			}
		});
	}
	/**
	 * Creates a fresh InterstitialAd and registers a listener that loads a new one whenever the ad
	 * is closed, so a later displayInterstitial call can find a loaded ad.
	 */
	public void LoadInterstitials()
	{
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		
		interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
            	
            	LoadInterstitials();
                    super.onAdClosed();
            }
    });
}
		public void displayInterstitial() {
		
		// Does nothing when the ad has not finished loading.
		if (interstitial.isLoaded()) {
		interstitial.show();
		}
		
		
	}
		/**
		 * Offers two choices when no email was entered: ignore saves exactly as the main submit
		 * branch does, with an empty email, and put only dismisses the dialog so the user can type
		 * an address.
		 */
		public void warningDialog() {

			warningDialog = new Dialog(this);
			
			warningDialog.setContentView(R.layout.warningdialog);
			warningDialog.setTitle("WARNING!!!");
			warningDialog.getWindow().setTitleColor(Color.WHITE);
			warningDialog.getWindow().setBackgroundDrawableResource(R.drawable.header);

			

			// Get the buttons defined in the xml file
			final Button put = (Button) warningDialog.findViewById(R.id.putbutton);
			final Button ignore = (Button) warningDialog.findViewById(R.id.ignorebutton);
			// Ignoring the warning saves the password without an email address
			ignore.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					db.addPackagePassword(new appPassword(password1.getText().toString()));
					
					SavePreferences("email", etEmailAddress.getText().toString());
					
					
					password1.setText("");
					password2.setText("");
					
					Intent intent = new Intent(StartUpActivity.this, MainActivity.class);
					startActivity(intent);
					displayInterstitial();
					finish();
					
				}
			});

			// Closes the dialog so an email address can be entered
			put.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					warningDialog.dismiss();
				}
			});

	
			warningDialog.show();
		}
		
		
		/**
		 * Runs Validation.isEmailAddress after every change to the email field; the result is not
		 * used here, so it does not block submit.
		 */
		private void registerViews() {
			etEmailAddress = (EditText) findViewById(R.id.et_email_address);
			etEmailAddress.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable arg0) {
					Validation.isEmailAddress(etEmailAddress, true);

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});
		}
		
		
		/**
		 * Hides the setup layout and shows the unlock dialog; its submit button compares the typed
		 * text with myDbPassword.
		 */
		public void dialogMainActivity()
		{
			dialogBoxMainActivity = new Dialog(this);
			// Include dialogboxmainactivity.xml file
			dialogBoxMainActivity.setContentView(R.layout.dialogboxmainactivity);
			// Set dialog title
			dialogBoxMainActivity.setTitle("Password required");
			dialogBoxMainActivity.getWindow().setTitleColor(Color.WHITE);
			dialogBoxMainActivity.getWindow().setBackgroundDrawableResource(R.drawable.header);
			

			mainlayout.setVisibility(View.GONE);
			
			
			
			// Looks up the platform title divider by name at runtime; the null check skips the
			// colouring when no such view is found.
			int dividerId = dialogBoxMainActivity.getContext().getResources()
					.getIdentifier("android:id/titleDivider", null, null);
			View divider = dialogBoxMainActivity.findViewById(dividerId);
			if (divider != null) divider.setBackgroundColor(Color.rgb(255, 50, 100));
			
			


			// Get the password field and the buttons defined in the xml file
			
			passWord = (EditText) dialogBoxMainActivity.findViewById(R.id.passwordedittext);
			submit2 = (Button) dialogBoxMainActivity.findViewById(R.id.submitbutton);
			Button cancel = (Button) dialogBoxMainActivity.findViewById(R.id.cancelbutton);
			ImageView forgot = (ImageView) dialogBoxMainActivity.findViewById(R.id.imagviewInterogative);
			forgot.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogSendEmail();
				}
			});
			

			submit2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The entry is stored in the static myPassword before the comparison, so a
					// correct entry leaves myPassword equal to myDbPassword.
					myPassword = passWord.getText().toString();
					if (myPassword.equals(myDbPassword)) {
						// Hands the unlocked package name to myService, which keeps the lock open
						// while that package stays among the top tasks.
						myService.pnamesecond = pckname;
												
						
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						startActivity(intent);
						displayInterstitial();
						
						finish();
						

					} 
					else {
						// A wrong entry dismisses the dialog and builds it again, which clears the
						// field; myPassword keeps the wrong text.
						dialogBoxMainActivity.dismiss();
						dialogMainActivity();
						Toast.makeText(getBaseContext(), "Wrong pasword!", Toast.LENGTH_SHORT).show();

					}

				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
				
					// Cancel sends the user to the home screen and finishes this activity without
					// unlocking.
					Intent i = new Intent();
					i.setAction(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
					finish();

				}
			});

			// Makes the activity window transparent so its background does not show around the
			// dialog.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Back cannot dismiss the dialog, so leaving it takes a correct password or cancel.
			dialogBoxMainActivity.setCancelable(false);
			dialogBoxMainActivity.show();

		}
		/**
		 * Asks for confirmation before mailing; yes starts sendEmialBilal with the saved email
		 * address and myDbPassword, and no only dismisses the dialog.
		 */
		private void dialogSendEmail() {
			dialogboxmail = new Dialog(this);
			// Include dialogboxemail.xml file
			dialogboxmail.setContentView(R.layout.dialogboxemail);
			// Set dialog title
			dialogboxmail.setTitle("Sending Email");
			dialogboxmail.getWindow().setTitleColor(Color.WHITE);
			dialogboxmail.getWindow().setBackgroundDrawableResource(R.drawable.header);

			// Get the yesbutton and nobutton defined in the xml file
			Button noButton = (Button) dialogboxmail.findViewById(R.id.nobutton);
			Button yesButton = (Button) dialogboxmail.findViewById(R.id.yesbutton);

			yesButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The toast appears before the background send starts, so it shows even when
					// sending fails.
					Toast.makeText(getBaseContext(),"Your password has been sent!",Toast.LENGTH_SHORT).show();
					sendEmialBilal sendemail = new sendEmialBilal(LoadPreferences("email"),myDbPassword);
					sendemail.execute();
					 dialogboxmail.dismiss();
					
				}
			});

			noButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					dialogboxmail.dismiss();
				}
			});

			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogboxmail.setCancelable(false);
			dialogboxmail.show();

		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.start_up, menu);
		return true;
	}

}
