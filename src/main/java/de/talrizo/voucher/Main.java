/*
 * Starts the plugin by reading the database settings from the plugin config, opening the SQL
 * connection, creating both tables and registering the voucher command with the shared SQLManager.
 * If the connection fails, the plugin is disabled before the tables are created or the command is
 * registered.
 */
package de.talrizo.voucher;

import de.talrizo.voucher.commands.VoucherCMD;
import de.talrizo.voucher.data.ConfigManager;
import de.talrizo.voucher.data.SQLManager;
import de.talrizo.voucher.manager.MessageSender;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * This Main Class is called by bukkit after the plugin is enabled.
 * It creates different managers and cares about the SQL Connection.
 */
public class Main extends JavaPlugin {

  SQLManager sqlManager;
  MessageSender messageSender;

  @Override
  public void onEnable() {

    ConfigManager configManager = new ConfigManager(this);
    messageSender = new MessageSender(configManager);


    // The port is parsed inside the try, so a missing or non-numeric database.port also ends in
    // the catch below.
    try {
      sqlManager =
          new SQLManager(configManager.getData("database.host"),
              Integer.parseInt(configManager.getData("database.port")),
              configManager.getData("database.database"),
              configManager.getData("database.username"),
              configManager.getData("database.password"));
    } catch (Exception e) {
      messageSender.sendMessage(null, "Error while connecting to Database! Plugin disabled!");
      // Returning here skips createTable, which would otherwise call setData on a null sqlManager.
      setEnabled(false);
      e.printStackTrace();
      return;
    }

    createTable();

    getCommand("voucher").setExecutor(new VoucherCMD(this.sqlManager));
  }

  /**
   * If called this method creates the required Tables, if not already exists.
   */
  private void createTable() {
    try {
      sqlManager.setData(
          "CREATE TABLE if not EXISTS vouchertypes(name varchar(20) not null, command varchar(200) not null, primary key(name, command));");
      // voucher.name references vouchertypes.name, so vouchertypes must be created first.
      sqlManager.setData(
          "create TABLE IF not EXISTS voucher( vouchercode varchar(20) PRIMARY key, used boolean not null default 0, creator varchar(40) not null, usedBy varchar(40), name varchar(40) not null, datecreation varchar(30) not null, amount int default 1, FOREIGN KEY(name) REFERENCES vouchertypes(name));");

    } catch (Exception e) {
      setEnabled(false);
      e.printStackTrace();
    }
  }
}
