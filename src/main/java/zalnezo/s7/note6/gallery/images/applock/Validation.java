/*
 * Holds one static check that trims an EditText's text, tests it against Android's e-mail pattern
 * and sets or clears the field's error to match.
 */
package zalnezo.s7.note6.gallery.images.applock;

import android.util.Patterns;
import android.widget.EditText;

public class Validation {

	// Marks the field with an error while its text is not an e-mail address
	public static boolean isEmailAddress(EditText editText, boolean required) {
		String text = editText.getText().toString().trim();
		// Blank text passes only when not required: "" with required false is valid, while
		// "owner@" never is.
		boolean valid = Patterns.EMAIL_ADDRESS.matcher(text).matches() || (!required && text.isEmpty());
		editText.setError(valid ? null : "Invalid e-mail address");
		return valid;
	}
}
