/*
 * Keeps a named list of slash-prefixed commands, built from a given list or left empty, and
 * exposes the list read-only while allowing checked additions and removals.
 */
package de.talrizo.voucher.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

public class VoucherType {

	private String name;
	private ArrayList<String> commands = new ArrayList<String>();

	public VoucherType(String name, ArrayList<String> commands) {

		this.name = name;
		// Keeps the caller's list itself, so later changes through either reference are shared.
		this.commands = commands;

	}

	public VoucherType(String name) {

		this.name = name;

	}

	public void executeCommands() {

	}

	/**
	 * Returns all commands for current vouchertype
	 * 
	 * @return List of commands
	 */
	public List<String> getCommands() {

		// This is a view, not a copy, so later adds and deletes show through it.
		return Collections.unmodifiableList(commands);

	}

	/**
	 * Add command to current vouchertype
	 * 
	 * @param command: Command to add --- Important: Must start with "/"
	 */
	public void addCommand(String command) {

		// An empty string makes substring throw StringIndexOutOfBoundsException instead of
		// IllegalArgumentException.
		if (command == null || !command.substring(0, 1).equalsIgnoreCase("/"))
			throw new IllegalArgumentException();

		if (commands.contains(command))
			throw new IllegalArgumentException("The value already exists!");

		commands.add(command);

	}

	public void deleteCommand(String command) {

		if (command == null)
			throw new IllegalArgumentException();

		if (!commands.contains(command))
			throw new NoSuchElementException();

		// Removes only the first matching entry.
		commands.remove(commands.indexOf(command));

	}

	public String getName() {
		return name;
	}

}
