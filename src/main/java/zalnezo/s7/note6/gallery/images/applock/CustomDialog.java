/*
 * Wires both buttons of the custom_dialog layout to one click handler, which finishes the activity
 * given to the constructor on yes and dismisses the dialog in either case.
 */
package zalnezo.s7.note6.gallery.images.applock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

// Asks whether to leave the app: yes finishes the activity, no closes the dialog
public class CustomDialog extends Dialog implements View.OnClickListener {
	private Activity activity;

	/**
	 * The activity to finish is held apart from the context the dialog is built on, though the
	 * caller may pass the same object for both.
	 */
	public CustomDialog(Activity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		findViewById(R.id.yesbutton).setOnClickListener(this);
		findViewById(R.id.nobutton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.yesbutton) {
			activity.finish();
		}
		// Runs for both buttons, so a yes both finishes the activity and closes the dialog.
		dismiss();
	}
}
