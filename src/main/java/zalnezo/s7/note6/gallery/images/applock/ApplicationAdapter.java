/*
 * Shows installed applications as rows with each app's label, icon and a toggle button that
 * records whether its package name is stored in the package table behind databaseHandler. Every
 * time a row is drawn it reads the stored names again, so the button's state always comes from the
 * database rather than from the adapter. A click adds or removes the package name held in the
 * button's tag, then calls notifyDataSetChanged so the visible rows are redrawn from the new
 * database contents. The button text "ON"/"OFF" serves both as what the user sees and as the
 * branch the click handler takes.
 */
package zalnezo.s7.note6.gallery.images.applock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ApplicationAdapter extends ArrayAdapter<ApplicationInfo> {

	String PackageName;
	private Context context;
	private List<ApplicationInfo> appsList = null;
	ArrayList<String> checkPackageNameArray ;
	private PackageManager packageManager;
	/**
	 * Static, so it is shared by every adapter instance; it is set to true only when a package is
	 * removed, and nothing in this class reads it.
	 */
	static boolean dbArrayModify = false;
	TextView tvPackagename;
	ApplicationInfo data;
	
	public ApplicationAdapter(Context context, int textViewResourceId, List<ApplicationInfo> apps) {
		super(context, textViewResourceId, apps);
		this.context = context;
		this.appsList = apps;
		packageManager = context.getPackageManager();
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of a NullPointerException.
		return ((null != appsList) ? appsList.size() : 0);
	}

	@Override
	public ApplicationInfo getItem(int position) {
		return ((null != appsList) ? appsList.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// Recycled rows are reused and only a missing view is inflated, so every field below must
		// be reset for the current position.
		if (null == view) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.snippet_list_row, null);
		}

		// This field is overwritten on each call, so the click listener reads the package name
		// from the button tag instead, which stays tied to the row being clicked.
		data = appsList.get(position);
		
		if (null != data) {
					TextView appName = (TextView) view.findViewById(R.id.app_name);
					ImageView iconview = (ImageView) view.findViewById(R.id.app_icon);
					final Button btn = (Button) view.findViewById(R.id.toggleButton);
			
					// The tag is reset on every bind, so a recycled button always acts on the
					// package of its current row.
					btn.setTag(data.packageName);
					appName.setText(data.loadLabel(packageManager));
					appName.setTextColor(Color.parseColor("#FFFFFF"));
					iconview.setImageDrawable(data.loadIcon(packageManager));
		
					// Check the db, if the package name is already exists or not.
					databaseHandler db = new databaseHandler(context);
					db.getWritableDatabase();
					checkPackageNameArray = db.getAllPackagenames();
					// A stored package shows text "ON" with the off drawable, and an unstored one
					// shows "OFF" with the on drawable.
					if (checkPackageNameArray.contains(data.packageName)) {
						btn.setText("ON");
						btn.setBackgroundResource(R.drawable.off);
					} else {
						btn.setText("OFF");
						btn.setBackgroundResource(R.drawable.on);
					}
					
					btn.setOnClickListener(new View.OnClickListener() {
			
		
		
				@Override
				public void onClick(View v) {
					System.out.println("onClick " + btn.getText());
					// "OFF" means the package is not stored yet, so the click adds it; any other
					// text removes it.
					if (btn.getText().equals("OFF")) {
						System.out.println("Add to db.");
						PackageName = v.getTag().toString();
						databaseHandler db = new databaseHandler(context);
						db.getWritableDatabase();
						db.addPackageName(PackageName);
						// The handler never changes the button text itself; redrawing calls
						// getView again, which reads the database and sets "ON" or "OFF".
						notifyDataSetChanged();
				 		db.getWritableDatabase();
				 		ArrayList<String> checkPackageNameArray = db.getAllPackagenames();
				 		System.out.println("CHECK PACKAGE NAME ====" + checkPackageNameArray);
					} else {
						System.out.println("Remove from Db.");
						PackageName = v.getTag().toString();
						databaseHandler db = new databaseHandler(context);
						db.deletePackageName(PackageName);
						notifyDataSetChanged();
						dbArrayModify = true;
						db.getWritableDatabase();
						ArrayList<String> checkPackageNameArray = db.getAllPackagenames();
						System.out.println("CHECK PACKAGE NAME ====" + checkPackageNameArray);
		
					}
			
			}
			});
	
		} 
		return view;
	}

	 protected void startService(Intent i) {
		 
		
	}

}
