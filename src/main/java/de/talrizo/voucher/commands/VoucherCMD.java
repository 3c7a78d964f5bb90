package de.talrizo.voucher.commands;

import de.talrizo.voucher.data.SQLManager;
import de.talrizo.voucher.manager.MessageSender;
import de.talrizo.voucher.manager.Voucher;
import de.talrizo.voucher.manager.VoucherType;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /voucher with the subcommands create, lookup and type (add, delete, lookup); any other
 * single argument from a player is taken as a voucher code to activate.
 */
public class VoucherCMD implements CommandExecutor {

  MessageSender messageSender = new MessageSender();
  private SQLManager sqlManager;

  public VoucherCMD(SQLManager sqlManager) {
    if (sqlManager == null) {
      throw new IllegalArgumentException();
    }
    this.sqlManager = sqlManager;

  }

  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    // p stays null for the console and every other non-player sender, and a null p passes every
    // permission check below.
    Player p = null;

    if (sender instanceof Player) {
      p = (Player) sender;
    }

    if (args.length > 0) {
      if (args[0].equalsIgnoreCase("create") && (p == null || p.hasPermission("voucher.create"))) {
        if (args.length == 3 && args[1] != null && !args[1].isEmpty() && args[2] != null
            && !args[2].isEmpty()) {
          // A non-numeric amount makes parseInt throw NumberFormatException, which is not caught
          // in this method.
          this.createVoucher(p, args[1], Integer.parseInt(args[2]));
        } else {
          this.messageSender.sendCreateInfo(p);
        }
      } else if (args[0].equalsIgnoreCase("lookup") && args.length == 2
          && (p == null || p.hasPermission("voucher.lookup"))) {

        this.activatedVoucher(p, args[1]);

      } else if (args[0].equalsIgnoreCase("type")
          && (p == null || p.hasPermission("voucher.type"))) {
        if (args.length > 1) {
          if (args[1].equalsIgnoreCase("add")
              && (p == null || p.hasPermission("voucher.type.add"))) {
            if (args.length > 3 && args[2] != null && !args[2].isEmpty() && args[3] != null
                && !args[3].isEmpty()) {
              try {
                // Every argument from index 3 on belongs to the command, so spaces inside it are
                // kept.
                this.addCommand(args[2], Arrays.copyOfRange(args, 3, args.length));
                messageSender.sendAddedVoucherType(p, args[2]);
              } catch (ClassNotFoundException | SQLException e) {
                messageSender.sendErrorAddingCommand(p);
                e.printStackTrace();
              }
            }
          } else if (args[1].equalsIgnoreCase("delete") && args.length == 3
              && (p == null || p.hasPermission("voucher.type.delete"))) {

            this.delete(p, args[2]);
          } else if (args[1].equalsIgnoreCase("lookup") && args.length == 3
              && (p == null || p.hasPermission("voucher.type.lookup"))) {

            this.lookupVoucherType(p, args[2]);
          }
        } else {
          messageSender.sendTypeInfo(p);
        }
      } else if (args.length == 1 && p != null) {
        this.activateVoucher(p, args[0]);
      }  else {
        messageSender.sendIndexMessage(p);
      }
    } else {
      messageSender.sendIndexMessage(p);
    }

    // Always true, so Bukkit never prints the usage text for this command.
    return true;
  }

  /**
   * This method creates a Voucher of the given type and saves it. If no player is handed, the CMD
   * is used as creator.
   *
   * @param type   - the name of the VoucherType whose commands are executed.
   * @param amount - cares that the voucher only can be used {@code amount} times.
   */
  private void createVoucher(Player p, String type, int amount) {
    // The console is stored as creator "CMD" and players by their UUID string.
    Voucher voucher =
        new Voucher(type, p == null ? "CMD" : p.getUniqueId().toString(),
            new Date(System.currentTimeMillis()), amount);

    try {
      sqlManager.saveVoucher(voucher);
      messageSender.sendAddedVoucher(p, voucher.getVouchercode());
    } catch (
        ClassNotFoundException | SQLException e) {
      messageSender.sendErrorAddingVoucher(p);
    }

  }

  /**
   * This method adds a new Command to an exist VoucherType object.
   *
   * @param type    the Name of the VoucherType
   * @param command the Command to execute if the Voucher is used.
   * @throws ClassNotFoundException
   * @throws SQLException
   */
  private void addCommand(String type, String[] command)
      throws ClassNotFoundException, SQLException {
    if (command == null) {
      throw new IllegalArgumentException();
    }
    // The caller guarantees args[3] is non-empty, so substring(0, 1) has a character to read.
    if (!command[0].substring(0, 1).equalsIgnoreCase("/")) {
      throw new IllegalArgumentException("No Command!");
    }
    VoucherType voucherType = sqlManager.getVoucherType(type);
    if (voucherType == null) {
      throw new IllegalArgumentException("VoucherType not found!");
    }
    // getVoucherType returns a type with a null name when no rows match, so an unknown type is
    // created here rather than rejected; the null check above only catches a null return.
    if (voucherType.getName() == null) {
      voucherType = new VoucherType(type);
    }
    // The arguments are joined by single spaces, so the command is stored as typed.
    voucherType.addCommand(String.join(" ", command));
    sqlManager.saveVoucherType(voucherType);
  }

  /**
   * Shows all Commands from a VoucherType to the Player or the CMD
   *
   * @param type - the Name of the VoucherType
   */
  private void lookupVoucherType(Player p, String type) {
    if (type == null || type.isEmpty()) {
      throw new IllegalArgumentException();
    }
    try {
      VoucherType voucherType = sqlManager.getVoucherType(type);
      messageSender.sendMessage(p, "---------------------------------");
      if (voucherType.getCommands().size() == 0 || voucherType.getCommands() == null) {
        messageSender.sendNoCommandsFound(p, type);
      } else {
        voucherType.getCommands().forEach(e -> {
          messageSender.sendMessage(p, e);
        });
      }
      messageSender.sendMessage(p, "---------------------------------");
    } catch (ClassNotFoundException | SQLException e) {
      messageSender.sendErrorFetchingVoucher(p);
      e.printStackTrace();
    }
  }

  private void delete(Player p, String type) {
    if (type == null || type.isEmpty()) {
      throw new IllegalArgumentException();
    }
    messageSender.sendComingSoon(p);
  }

  /**
   * Tells the Player or the CMD whether the voucher with the given code was already activated.
   */
  private void activatedVoucher(Player p, String code) {
    if (code == null || code.isEmpty()) {
      throw new IllegalArgumentException();
    }
    String uuidUsed = null;
    try {
      uuidUsed = this.sqlManager.activatedVoucher(code);
    } catch (ClassNotFoundException | SQLException e) {
      messageSender.sendErrorVerifyingVoucher(p);
      e.printStackTrace();
      return;
    }
    if (uuidUsed != null) {
      messageSender.sendCodeWasActivated(p, uuidUsed);
    } else {
      messageSender.sendCodeWasNotActivated(p);
    }
  }

  /**
   * This method activate a voucher for the Player {@code p} by its code
   *
   * @param p    - the player which activated the Voucher
   * @param code - the code of the Voucher which should be activated
   */
  private void activateVoucher(Player p, String code) {
    if (code == null || code.isEmpty()) {
      throw new IllegalArgumentException();
    }
    Voucher voucher = null;
    try {
      int i = 0;
      voucher = this.sqlManager.getVoucher(code);
      // Both positive and negative amounts pass this check; only zero is rejected.
      if (voucher != null && (voucher.getAmount() > 0 || voucher.getAmount() <= -1)) {
        List<String> cmd = sqlManager.getVoucherType(voucher.getName()).getCommands();
        while (cmd.size() > i) {
          // Commands run as the console without their leading "/", with %player% replaced by the
          // activating player's name.
          Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
              cmd.get(i).substring(1).replace("%player%", p.getName()));
          i++;
        }
        // saveVoucher replaces by vouchercode, so this overwrites the stored row with the updated
        // object.
        voucher.used(p.getUniqueId().toString());
        sqlManager.saveVoucher(voucher);
        messageSender.sendCodeActivated(p);
      } else {
        messageSender.sendCodeIsNotAvaible(p);
      }
    } catch (ClassNotFoundException | SQLException e) {
      messageSender.sendCodeIsNotAvaible(p);
      e.printStackTrace();
    }
  }
}
