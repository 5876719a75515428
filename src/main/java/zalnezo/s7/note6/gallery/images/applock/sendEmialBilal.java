/*
 * Mails the stored password to a given address off the main thread. The constructor takes the
 * receiver and the password text. doInBackground builds a GMailSender message with that password
 * as the body and sends it, logging any failure instead of rethrowing it. The execute parameters
 * are never read.
 */
package zalnezo.s7.note6.gallery.images.applock;

import android.os.AsyncTask;
import android.util.Log;

public class sendEmialBilal extends  AsyncTask <String, Void,Void>{
	String email_receiver;
	String passwordofApps;
	
	public sendEmialBilal(String email_receiver,String passwordofApps)
	{
		this.email_receiver=email_receiver;
		this.passwordofApps=passwordofApps;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		 System.out.println("Sendig email");
		}
	@Override
	protected Void doInBackground(String... params) {
		 GMailSender mailsender = new GMailSender("sender@mail.example","YOUR_PASSWORD");
		 String[] toArr = {email_receiver}; 
		 mailsender.set_to(toArr);
		 mailsender.set_from("sender@mail.example");
		 mailsender.set_subject("This is your forgotten Password");
		 mailsender.setBody(passwordofApps);
			try {
				// A false result from send and a thrown exception both end the task quietly, and
				// the caller is never told.
				if (mailsender.send()) {
					System.out.println("Send email");
				} else {
					 System.out.println("not send");
				}
			} catch (Exception e) {
				Log.e("MailApp", "Could not send email", e);
			}
	     
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		System.out.println("Sendig email");
		System.out.println("Sendig email");
		System.out.println("Sendig email");
	}
}
