/*
 * Holds the plugin's chat texts in static fields and sends them to a player or to the console. The
 * ConfigManager constructor overwrites every field from the "messages.*" config keys. Because the
 * fields are static, the texts from the last such construction are used by every instance,
 * including ones made with the no-argument constructor. Each send method picks one text, fills in
 * its placeholder if it has one, and passes it to sendMessage, which chooses the target.
 */
package de.talrizo.voucher.manager;

import de.talrizo.voucher.data.ConfigManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

public class MessageSender {

	// Vars
	private static String prefix = "[VOUCHER]";
	/**
	 * Built-in defaults, used until a MessageSender is built from a ConfigManager; the %...%
	 * tokens are placeholders that the send methods replace.
	 */
	private static String index = "Welcome to VOUCHER by Samplemaker!";
	private static String createInfo = "/voucher create [VoucherType] [Amount]";
	private static String addedVoucherType = "Added voucher type %voucherType% with command!";
	private static String errorAddingCommand = "Error while adding command!";
	private static String typeInfo = "/voucher type create|add|delete";
	private static String addedVoucher = "Created voucher: %voucherCode%";
	private static String errorAddingVoucher = "Error while creating Voucher! Make sure that the voucherType exists!";
	private static String noCommandsFound = "No commands found for %voucherType%!";
	private static String comingSoon = "Coming soon!";
	private static String errorFetchingVoucher = "Error while fetching voucher!";
	private static String errorVerifyingVoucher = "Error while verifying voucher!";
	private static String codeWasActivated = "The code was activated by UUID: %UUID%!";
	private static String codeWasNotActivated = "The code wasn't activated!";
	private static String codeActivated = "Code activated!";
	private static String codeNotAvaible = "The code is not avaible!";

	/**
	 * Creates new MessageSender with the messages from the config
	 */
	public MessageSender(ConfigManager configManager) {

		// These assignments write static fields, so loading the config here also changes the texts
		// seen by every MessageSender already created.
		prefix = configManager.getData("messages.prefix");
		index = configManager.getData("messages.index");
		createInfo = configManager.getData("messages.createInfo");
		addedVoucherType = configManager.getData("messages.addedVoucherType");
		errorAddingCommand = configManager.getData("messages.errorAddingCommand");
		typeInfo = configManager.getData("messages.typeInfo");
		addedVoucher = configManager.getData("messages.addedVoucher");
		errorAddingVoucher = configManager.getData("messages.errorAddingVoucher");
		noCommandsFound = configManager.getData("messages.noCommandsFound");
		comingSoon = configManager.getData("messages.comingSoon");
		errorFetchingVoucher = configManager.getData("messages.errorFetchingVoucher");
		errorVerifyingVoucher = configManager.getData("messages.errorVerifyingVoucher");
		codeWasActivated = configManager.getData("messages.codeWasActivated");
		codeWasNotActivated = configManager.getData("messages.codeWasNotActivated");
		codeActivated = configManager.getData("messages.codeActivated");
		codeNotAvaible = configManager.getData("messages.codeNotAvaible");

	}

	/**
	 * Uses the static texts as they currently stand: the defaults, or those from the most recent
	 * config-loading construction.
	 */
	public MessageSender() {
	}

	public void sendMessage(Player p, String message) {

		// With no player, the text goes to standard output with a fixed "[VOUCHER] " tag instead
		// of the configured prefix, and '&' colour codes stay untranslated.
		if (p == null) {
			System.out.println("[VOUCHER] " + message);
		} else {

			// The prefix is joined to the message with no separator, then each '&' followed by a
			// valid code becomes a chat colour; e.g. prefix "&6[V] " and message "Hi" give "[V]
			// Hi" in gold.
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + message));

		}

	}

	public void sendIndexMessage(Player p) {
		sendMessage(p, index);
	}

	public void sendTypeInfo(Player p) {
		sendMessage(p, typeInfo);
	}

	public void sendCreateInfo(Player p) {
		sendMessage(p, createInfo);
	}

	public void sendAddedVoucherType(Player p, String voucherType) {

		// voucherType must be non-null, since String.replace throws NullPointerException for a
		// null replacement; every occurrence of the token is replaced.
		sendMessage(p, addedVoucherType.replace("%voucherType%", voucherType));

	}

	public void sendErrorAddingCommand(Player p) {
		sendMessage(p, errorAddingCommand);
	}

	public void sendAddedVoucher(Player p, String voucherCode) {
		sendMessage(p, addedVoucher.replace("%voucherCode%", voucherCode));
	}

	public void sendErrorAddingVoucher(Player p) {
		sendMessage(p, errorAddingVoucher);
	}

	public void sendNoCommandsFound(Player p, String voucherType) {
		sendMessage(p, noCommandsFound.replace("%voucherType%", voucherType));
	}
	
	public void sendComingSoon(Player p) {
		sendMessage(p, comingSoon);
	}

	public void sendErrorFetchingVoucher(Player p) {
		
		sendMessage(p, errorFetchingVoucher);
		
	}

	public void sendErrorVerifyingVoucher(Player p) {
		
		sendMessage(p, errorVerifyingVoucher);
		
	}
	
	public void sendCodeWasActivated(Player p, String uuid) {
		
		sendMessage(p, codeWasActivated.replace("%UUID%", uuid));
		
	}

	public void sendCodeWasNotActivated(Player p) {
		
		sendMessage(p, codeWasNotActivated);
		
	}

	public void sendCodeActivated(Player p) {
		
		sendMessage(p, codeActivated);
		
	}

	public void sendCodeIsNotAvaible(Player p) {
		
		sendMessage(p, codeNotAvaible);
		
	}

}
