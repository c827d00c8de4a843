/*
 * Base for subcommands that clear the admin flag, marking them user-level.
 */
package org.braravel.command.user;

import org.braravel.command.SubCommand;

/**
 * User level
 */
public abstract class SubCommandUser extends SubCommand {
	protected SubCommandUser(String name) {
		super(name);
		isAdminCommand = false;
	}
}
