/*
 * Key pairing a package name with a user handle; equality and hashing use both fields, and
 * toString hides the package name behind a fixed mask.
 */
package app.core;

import android.os.UserHandle;

import java.util.Objects;

public final class PackageUser {

	public String packageName;
	public UserHandle user;

	public PackageUser(final String packageName, final UserHandle user) {
		this.packageName = packageName;
		this.user = user;
	}

	@Override
	public final boolean equals(final Object that) {
		if(this == that)
			return true;

		if(!(that instanceof PackageUser))
			return false;

		PackageUser other = (PackageUser) that;
		if(!Objects.equals(this.packageName, other.packageName))
			return false;
		if(!Objects.equals(user, other.user))
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		// Combines the two hashes as packageName hash times 31 plus the user hash; a null user
		// contributes 0.
		return packageName.hashCode() * 31 + (user != null ? user.hashCode() : 0);
	}

	public PackageUser() {
		this("", null);
	}

	/**
	 * Resolves the user from its serial number through the given ViewModelC before delegating.
	 */
	public PackageUser(final ViewModelC users, final String packageName, final long userSerial) {
		this(packageName, users.userForSerialNumber(userSerial));
	}

	@Override
	public final String toString() {
		return "Pu(p=***, u=" + user + ')';
	}

}
