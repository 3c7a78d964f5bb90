/*
 * Checks what enabling does. With the usual port, the tables voucher and vouchertypes exist
 * afterwards and the voucher command has a VoucherCMD executor. With an unreachable port, the
 * plug-in prints its error and ends disabled.
 */
package de.talrizo.voucher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrizo.voucher.commands.VoucherCMD;
import java.util.List;
import org.junit.jupiter.api.Test;

class MainTest extends PluginTest {

  @Test
  void enablingCreatesTablesAndRegistersVoucher() throws Exception {
    enable("3306");
    assertTrue(server.plugin.isEnabled());
    assertEquals(List.of("voucher", "vouchertypes"), rows("show tables"));
    assertInstanceOf(VoucherCMD.class, server.plugin.getCommand("voucher").getExecutor());
  }

  @Test
  void unreachableDatabaseDisablesPlugin() throws Exception {
    // Only the port in config.yml changes, so enable still drops the tables through port 3306
    // first.
    String out = enable("1");
    assertTrue(out.contains("Error while connecting to Database! Plugin disabled!"), out);
    assertFalse(server.plugin.isEnabled());
  }
}
