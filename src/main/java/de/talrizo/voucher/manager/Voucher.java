package de.talrizo.voucher.manager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;

/**
 * The permission node is derived from the type name, which may not contain a space.
 */
public class Voucher {

	ArrayList<String> commands = new ArrayList<String>();
	private String permission;
	private String name, vouchercode;
	private String creator, usedBy;
	private int amount;
	private boolean used;
	private Date datecreation;
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * Six bytes give a 12-character lowercase hex code.
	 */
	private static final int CODE_BYTES = 6; // Random bytes used for the vouchercode

	/**
	 * Create new Voucher from existing data
	 * 
	 * @param name: Name of Vouchertype
	 * @param vouchercode: Vouchercode of this voucher
	 * @param creator: The creator of this voucher
	 * @param usedBy: The user UUID of who used this voucher
	 * @param datecreation: The date when this voucher is created
	 * @param amount: The amount of usages for this Voucher
	 * @param used: Is this voucher already used?
	 */
	public Voucher(String name, String vouchercode, String creator, String usedBy, Date datecreation, int amount,
			boolean used) {

		// usedBy may be null. The other text arguments and the date may not.
		if (name == null || name.indexOf(" ") != -1 || vouchercode == null || creator == null || datecreation == null)
			throw new IllegalArgumentException();

		this.name = name;
		this.vouchercode = vouchercode;
		this.creator = creator;
		this.usedBy = usedBy;
		this.datecreation = datecreation;
		this.amount = amount;
		this.used = used;

		updatePermission();

	}

	/**
	 * Create new Voucher with a generated vouchercode
	 * 
	 * @param name: Name of Vouchertype
	 * @param creator: The creator of this voucher
	 * @param date: The date when this voucher is created
	 * @param amount: The amount of usages for this Voucher
	 */
	public Voucher(String name, String creator, Date date, int amount) {

		if (name == null || name.indexOf(" ") != -1 || creator == null || date == null)
			throw new IllegalArgumentException();

		this.name = name;
		this.creator = creator;
		this.datecreation = date;
		this.amount = amount;
		used = false;
		usedBy = null;

		vouchercode = createVoucherCode();

		updatePermission();

	}

	public void updatePermission() {

		// For example, type "Gold" gives "voucher.gold".
		permission = "voucher." + name.toLowerCase();

	}

	/**
	 * Creates Vouchercode from random bytes
	 * 
	 * @return String with generated code
	 */
	private String createVoucherCode() {

		byte[] bytes = new byte[CODE_BYTES];
		RANDOM.nextBytes(bytes);

		String ret = bytesToHex(bytes); // Make it to HEX

		System.out.println(ret); // Debug

		return ret;

	}

	private static String bytesToHex(byte[] hash) {

		StringBuffer hexString = new StringBuffer();

		for (int i = 0; i < hash.length; i++) {

			// Masking turns the signed byte into 0..255, so -1 gives "ff" rather than "ffffffff".
			String hex = Integer.toHexString(0xff & hash[i]);
			// Pads single digits so each byte takes two characters, e.g. 10 gives "0a".
			if (hex.length() == 1)
				hexString.append('0');
			hexString.append(hex);

		}

		return hexString.toString();

	}

	// Getters

	public String getPermission() {
		return permission;
	}

	public String getName() {
		return name;
	}

	public String getVouchercode() {
		return vouchercode;
	}

	public String getCreator() {
		return creator;
	}

	public String getUsedBy() {

		// A missing user is reported as a single space, never as null or an empty string.
		if (usedBy == null || usedBy.isEmpty())
			return " ";

		return usedBy;
	}

	public int getAmount() {
		return amount;
	}

	public Date getDatecreation() {
		return datecreation;
	}

	/**
	 * Reported as 1 or 0 rather than as a boolean.
	 */
	public int getUsed() {

		if (used)
			return 1;

		return 0;

	}

	// Voucher seems to be used
	public void used(String uuid) {

		if (uuid != null && !uuid.isEmpty()) { // If uuid provided and not an empty string
			used = true;
		}

		// The amount drops by one on every call and usedBy is replaced even by null.
		amount--;
		usedBy = uuid;

	}

}
