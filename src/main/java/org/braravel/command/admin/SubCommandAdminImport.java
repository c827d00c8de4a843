/*
 * Console-only command that moves member and guild data between the current storage and a database
 * of the named type. It takes one argument, checks it against the known types and builds one
 * transfer pair from each manager for a newly created database of that type. It then runs
 * DatabaseTransferTask on a new thread. Players, ops included, get false.
 */
package org.braravel.command.admin;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.NamingException;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.generallib.database.tasks.DatabaseTransferTask;
import org.braravel.main.BraraVel;

/**
 * /v admin Import <db type>
 *
 */
public class SubCommandAdminImport extends SubCommandAdmin{
	/**
	 * Case-insensitive set, so MySQL or FILE is accepted; sorted order makes the usage line read
	 * db types : [file, mysql].
	 */
	Set<String> dbTypes = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER){{
		add("mysql");
		add("file");
	}};
	
	public SubCommandAdminImport() {
		super("import");
		
		setArguments(1);
		
		setDescription("/v admin import <from>");
		setUsage(new String[] {
				"db types : " + dbTypes
		});
		
	}

	@Override
	protected boolean executeConsole(CommandSender sender, Queue<String> args) {
		String fromName = args.poll();
		
		// An unknown type is only logged to the server log and returns false.
		if(!dbTypes.contains(fromName))
		{
			BraraVel.logInfo("Invalid db type -- " + fromName);
			return false;
		}
		
		List<DatabaseTransferTask.TransferPair> pairs = new ArrayList<DatabaseTransferTask.TransferPair>();
		// Any accepted name other than mysql must be file, so the else branch needs no second
		// check.
		if(fromName.equalsIgnoreCase("mysql"))
		{
			try {
				pairs.add(BraraVel.getMemberManager().getTransferPair(BraraVel.getMemberManager().createMysqlDB()));
				pairs.add(BraraVel.getGuildManager().getTransferPair(BraraVel.getGuildManager().createMysqlDB()));
			} catch (InstantiationException | IllegalAccessException
					| ClassNotFoundException | SQLException | NamingException e) {
				// Setup errors are only printed, and execution goes on with however many pairs
				// were added before the failure.
				e.printStackTrace();
			}
		}
		else
		{
			pairs.add(BraraVel.getMemberManager().getTransferPair(BraraVel.getMemberManager().createFileDB()));
			pairs.add(BraraVel.getGuildManager().getTransferPair(BraraVel.getGuildManager().createFileDB()));
		}
		
		// The transfer runs off the command thread, so true is returned before the transfer
		// finishes.
		new Thread(new DatabaseTransferTask(BraraVel.getInstance(), pairs)).start();
		
		return true;
	}

	@Override
	protected boolean executeOp(Player op, Queue<String> args) {
		return false;
	}

	@Override
	protected boolean executeUser(Player player, Queue<String> args) {
		return false;
	}

}
