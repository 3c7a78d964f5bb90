/*
 * Tests the type subcommands: adding commands to a type, listing them between two rule lines, and
 * refusing a command without a leading slash.
 */
package de.talrizo.voucher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VoucherTypeTest extends PluginTest {

  private static final String LINE = "[VOUCHER] ---------------------------------\n";

  @BeforeEach
  void enable() throws Exception {
    enable("3306");
  }

  @Test
  void addedCommandsAreLookedUpAsTyped() {
    console("type add Gold /say Hello, world [1]");
    console("type add Gold /give %player% diamond");
    // /give is listed before /say although it was added second. The comma, spaces and brackets in
    // the text come back unchanged.
    assertEquals(LINE + "[VOUCHER] /give %player% diamond\n[VOUCHER] /say Hello, world [1]\n"
        + LINE, console("type lookup Gold"));
  }

  @Test
  void commandIsAddedToTypeThatVouchersUse() throws Exception {
    console("type add Gold /give %player% diamond");
    console("create Gold 1");
    // Adding to a type that a voucher already uses still succeeds and stores the new command.
    assertEquals("[VOUCHER] Added voucher type Gold with command!\n",
        console("type add Gold /say hi"));
    assertTrue(rows("select command from vouchertypes").contains("/say hi"));
  }

  @Test
  void unknownTypeHasNoCommands() {
    assertEquals(LINE + "[VOUCHER] No commands found for Nothing!\n" + LINE,
        console("type lookup Nothing"));
  }

  @Test
  void commandWithoutSlashIsRefused() throws Exception {
    // The exception reaches the test because run calls the executor directly, and no row is
    // stored.
    assertThrows(IllegalArgumentException.class, () -> console("type add Gold give x"));
    assertEquals(List.of(), rows("select * from vouchertypes"));
  }
}
