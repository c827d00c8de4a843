/*
 * Base for subcommands that set the admin flag when constructed.
 */
package org.braravel.command.admin;

import org.braravel.command.SubCommand;

/**
 * Administrator level
 */
public abstract class SubCommandAdmin extends SubCommand{

	protected SubCommandAdmin(String name) {
		super(name);
		isAdminCommand = true;
	}
}
