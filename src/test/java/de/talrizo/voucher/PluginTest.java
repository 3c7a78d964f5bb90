/*
 * Base of the plug-in tests. enable writes the bundled config.yml, pointed at the chosen port,
 * into a fresh folder and enables the plug-in there. run hands a line to the registered voucher
 * executor, and rows reads the tables directly. Output is compared by capturing System.out, which
 * is where console and player messages are printed. Each test must call enable first, since it
 * creates server.
 */
package de.talrizo.voucher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

/**
 * Enables the plug-in in the stand-in server against the database voucher_test, runs /voucher
 * and reads what it prints and stores.
 */
abstract class PluginTest {

  @TempDir
  Path root;
  StandInServer server;

  /** Enables the plug-in with the bundled config.yml, pointed at voucher_test and {@code port}. */
  String enable(String port) throws Exception {
    try (Connection connection = connect()) {
      // Dropped before enabling, so the plug-in must create both tables again and each test starts
      // with no rows.
      connection.createStatement().execute("drop table if exists voucher, vouchertypes");
    }
    // These are plain text replacements: if config.yml lacks these exact lines, the database or
    // port stays as bundled.
    String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(),
        StandardCharsets.UTF_8).replace("database: voucher", "database: voucher_test")
        .replace("port: 3306", "port: " + port);
    Files.writeString(Files.createDirectories(root.resolve("plugins/Voucher")).resolve("config.yml"),
        config);
    server = new StandInServer(root.toFile());
    // setEnabled is called directly rather than through server.enable, so an exception out of
    // onEnable reaches the test instead of being printed.
    return output(() -> server.plugin.setEnabled(true));
  }

  /** Runs "/voucher LINE" through the executor that the plug-in registered, and gives its output. */
  String run(CommandSender sender, String line) {
    // Splits on single spaces, so "create Gold 2" gives the args create, Gold, 2. Nothing catches
    // exceptions here as dispatchCommand does, which lets assertThrows see them.
    return output(() -> server.plugin.getCommand("voucher").getExecutor()
        .onCommand(sender, server.plugin.getCommand("voucher"), "voucher", line.split(" ")));
  }

  String console(String line) {
    return run(server.getConsoleSender(), line);
  }

  static String output(Runnable action) {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
    try {
      action.run();
    } finally {
      // Restored in finally even when the action throws; otherwise later output would keep going
      // into this buffer.
      System.setOut(out);
    }
    return buffer.toString(StandardCharsets.UTF_8);
  }

  /** Each row of the query, its columns joined by "|". */
  static List<String> rows(String query, String... params) throws SQLException {
    try (Connection connection = connect()) {
      PreparedStatement statement = connection.prepareStatement(query);
      for (int i = 0; i < params.length; i++) {
        statement.setString(i + 1, params[i]);
      }
      ResultSet result = statement.executeQuery();
      List<String> rows = new ArrayList<>();
      while (result.next()) {
        List<String> columns = new ArrayList<>();
        // JDBC columns are 1-based. A SQL NULL reads as null and is joined as the text "null", as
        // in "0|CMD|null|Gold|...".
        for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
          columns.add(result.getString(i));
        }
        rows.add(String.join("|", columns));
      }
      return rows;
    }
  }

  static Connection connect() throws SQLException {
    return DriverManager.getConnection("jdbc:mysql://localhost:3306/voucher_test", "root", "");
  }
}
