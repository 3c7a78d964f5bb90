/*
 * Tests creating and redeeming vouchers of the type Gold, which each test first gives two
 * commands. Results are checked through printed messages and the stored row, read as
 * used|creator|usedBy|name|datecreation|amount.
 */
package de.talrizo.voucher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VoucherTest extends PluginTest {

  /**
   * Steve holds no permission nodes. His UUID is derived from the name alone, so steveId matches
   * what the plug-in stores for him.
   */
  private final Player steve = new Player("Steve");
  private final String steveId = steve.getUniqueId().toString();

  @BeforeEach
  void enableWithGold() throws Exception {
    enable("3306");
    console("type add Gold /give %player% diamond");
    console("type add Gold /say %player% got a voucher");
  }

  /** Creates a voucher of Gold at the console and gives its code. */
  private String create(int amount) {
    String out = console("create Gold " + amount);
    // 17 is the length of "Created voucher: ", so the code is the text after it, trimmed of the
    // line break.
    return out.substring(out.indexOf("Created voucher: ") + 17).trim();
  }

  private List<String> voucher(String code) throws Exception {
    return rows("select used, creator, usedBy, name, datecreation, amount from voucher"
        + " where vouchercode = ?", code);
  }

  @Test
  void createStoresVoucherWithItsDate() throws Exception {
    // The stored date uses this unpadded day-month-year#hour-minute form. The minute may turn
    // during create, so the time before or after is accepted.
    String before = new SimpleDateFormat("d-M-yyyy#H-m").format(new Date());
    String code = create(2);
    String after = new SimpleDateFormat("d-M-yyyy#H-m").format(new Date());
    List<String> row = voucher(code);
    assertTrue(row.equals(List.of("0|CMD|null|Gold|" + before + "|2"))
        || row.equals(List.of("0|CMD|null|Gold|" + after + "|2")), row.toString());
  }

  @Test
  void redeemRunsCommandsUntilUsedUp() throws Exception {
    String code = create(2);
    String date = voucher(code).get(0).split("\\|")[4];
    // A bare code at the console only gives the welcome line; the amount still being 2 before
    // Steve's use shows it counted as no use.
    assertEquals("[VOUCHER] Welcome to VOUCHER by Samplemaker!\n", console(code));
    // Each Gold command runs with %player% replaced, in the order added; the test server has no
    // game commands, so it prints them.
    assertEquals("console ran: give Steve diamond\nconsole ran: say Steve got a voucher\n"
        + "to Steve: [VOUCHER] Code activated!\n", run(steve, code));
    // After one use: used is 1, usedBy is Steve's UUID and amount goes from 2 to 1. The next use
    // brings it to 0, and the third is refused.
    assertEquals(List.of("1|CMD|" + steveId + "|Gold|" + date + "|1"), voucher(code));
    run(steve, code);
    assertEquals(List.of("1|CMD|" + steveId + "|Gold|" + date + "|0"), voucher(code));
    assertEquals("to Steve: [VOUCHER] The code is not avaible!\n", run(steve, code));
  }

  @Test
  void lookupTellsWhoRedeemed() {
    String code = create(1);
    assertEquals("[VOUCHER] The code wasn't activated!\n", console("lookup " + code));
    run(steve, code);
    assertEquals("[VOUCHER] The code was activated by UUID: " + steveId + "!\n",
        console("lookup " + code));
  }

  @Test
  void unknownTypeCreatesNothing() throws Exception {
    assertTrue(console("create Nothing 1").endsWith("[VOUCHER] Error while creating Voucher!"
        + " Make sure that the voucherType exists!\n"));
    assertEquals(List.of(), rows("select * from voucher"));
  }

  @Test
  void creatingNeedsPermission() throws Exception {
    assertEquals("to Steve: [VOUCHER] Welcome to VOUCHER by Samplemaker!\n",
        run(steve, "create Gold 1"));
    assertEquals(List.of(), rows("select * from voucher"));
    // Alex holds voucher.create, so his voucher is stored with his UUID as creator, where the
    // console's is CMD.
    Player alex = new Player("Alex", "voucher.create");
    assertTrue(run(alex, "create Gold 1").contains("Created voucher: "));
    assertEquals(List.of(alex.getUniqueId().toString()), rows("select creator from voucher"));
  }
}
