/*
 * Permission lookup and assignment; Group answers true for every permission when its name is the
 * officer or manager name.
 */
package org.braravel.costants.guild;

public interface PermissionHolder {
	boolean hasPermission(GroupPermissions perm);

	void setPermission(GroupPermissions perm, boolean bool);
}
