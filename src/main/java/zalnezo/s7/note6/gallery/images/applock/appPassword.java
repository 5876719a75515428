/*
 * Holds one password row, an id and the password text, used by the insert and update methods of
 * databaseHandler; the password field is static, so every instance returns the last value set.
 */
package zalnezo.s7.note6.gallery.images.applock;

public class appPassword {
	int _id;
	static String _package_Password;
	

	public appPassword() {

	}

	public appPassword(int id, String password) {
		this._id = id;
		this._package_Password = password;
	}

	public appPassword(String password) {
		this._package_Password = password;
	}

	public int getID() {
		return this._id;
	}

	public void setID(int id) {
		this._id = id;
	}

	public String getPackage_Password() {
		return _package_Password;
	}

	public void setPackage_Password(String password) {
		this._package_Password = password;
	}

	
}
