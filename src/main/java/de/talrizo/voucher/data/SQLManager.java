package de.talrizo.voucher.data;

import de.talrizo.voucher.manager.Voucher;
import de.talrizo.voucher.manager.VoucherType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Holds one JDBC connection to MySQL and reopens it whenever it is null or closed before a query.
 */
public class SQLManager {

  /**
   * The format of the stored creation date, as saveVoucher writes it.
   */
  private static final String DATE_FORMAT = "d-M-y#H-m";
  private Connection connection;
  /**
   * The connection settings are static, so the no-argument constructor reuses the values from the
   * last SQLManager built with arguments.
   */
  private static String host;
  private static String database;
  private static String username;
  private static String password;
  private static int port;

  /**
   * Creates a SQLManager.
   *
   * @param host     - Host of the Database
   * @param port     - Port to connect
   * @param database - The database to which the plugin should connect.
   * @param username - with which the plugin connects.
   * @param password - to verify that the {@code username} is the correct one.
   * @throws ClassNotFoundException
   * @throws SQLException
   */
  public SQLManager(String host, int port, String database, String username, String password)
      throws ClassNotFoundException, SQLException {
    SQLManager.host = host;
    SQLManager.port = port;
    SQLManager.database = database;
    SQLManager.username = username;
    SQLManager.password = password;
    this.openConnection();
  }

  /**
   * Creates a SQL Manager, without setting another Host/Database.
   *
   * @throws ClassNotFoundException
   * @throws SQLException
   */
  public SQLManager() throws ClassNotFoundException, SQLException {
    this.openConnection();
  }

  public void openConnection() throws ClassNotFoundException, SQLException {
    if (connection == null || connection.isClosed()) {
      synchronized (this) {
        if (connection == null || connection.isClosed()) {
          // Throws ClassNotFoundException when this driver class is not on the classpath.
          Class.forName("com.mysql.jdbc.Driver");
          connection = DriverManager.getConnection(
              "jdbc:mysql://" + host + ":" + port + "/" + database, username, password);
        }
      }
    }
  }

  /**
   * This method sends a statement to the Database and returns what the Database responds.
   *
   * @param query - this query will be send to the database.
   * @return everything what is fetched from the database.
   * @throws SQLException - If there is a problem with the SQL.
   */
  public ResultSet getData(String query) throws SQLException, ClassNotFoundException {
    if (this.connection == null || this.connection.isClosed()) {
      this.openConnection();
    }
    // The statement is left open because closing it would also close the returned ResultSet.
    Statement statement = this.connection.createStatement();
    return statement.executeQuery(query);
  }

  /**
   * This method updates values from the Database with the Statement {@code update}
   *
   * @param update - the statement for the Database update.
   * @throws SQLException - If there is a problem with the SQL.
   */
  public void setData(String update) throws SQLException, ClassNotFoundException {

    if (this.connection == null || this.connection.isClosed()) {
      this.openConnection();
    }

    Statement statement = this.connection.createStatement();
    statement.executeUpdate(update);
    statement.close();
  }

  /**
   * Prepares a parameterized statement, opening the connection first if needed. The caller closes
   * it.
   */
  private PreparedStatement prepare(String sql) throws SQLException, ClassNotFoundException {
    if (this.connection == null || this.connection.isClosed()) {
      this.openConnection();
    }
    return this.connection.prepareStatement(sql);
  }

  /**
   * Saves a Voucher in the Database, if the voucherCode is already in the database, the entry will
   * be updated to the values of {@code voucher}
   *
   * @param voucher - to be saved
   * @throws ClassNotFoundException
   * @throws SQLException
   */
  public void saveVoucher(Voucher voucher) throws ClassNotFoundException, SQLException {

    // REPLACE deletes any row with the same vouchercode and inserts a new one, so every column is
    // rewritten from this object.
    PreparedStatement statement = prepare(
        "replace into voucher (vouchercode, used, creator, usedBy, name, datecreation, amount) "
            + "VALUES(?, ?, ?, ?, ?, ?, ?)");
    statement.setString(1, voucher.getVouchercode());
    statement.setString(2, String.valueOf(voucher.getUsed()));
    statement.setString(3, voucher.getCreator());
    // getUsedBy gives " " for no user, which is stored as null.
    statement.setString(4, voucher.getUsedBy().isBlank() ? null : voucher.getUsedBy());
    statement.setString(5, voucher.getName());
    // Date.getMonth counts from 0 and getYear from 1900, so both are shifted; with no zero padding
    // the text is day-month-year#hour-minute, as DATE_FORMAT reads it back.
    statement.setString(6, voucher.getDatecreation().getDate() + "-"
        + (voucher.getDatecreation().getMonth() + 1) + "-" +
        (voucher.getDatecreation().getYear() + 1900) + "#" + voucher
        .getDatecreation()
        .getHours() + "-" +
        voucher.getDatecreation().getMinutes());
    statement.setString(7, String.valueOf(voucher.getAmount()));
    statement.executeUpdate();
    statement.close();

  }

  /**
   * Saves a VoucherType in the Database, if the name of the VoucherType is already in the Database,
   * the entry wil be updated to the values of the {@code voucherType}
   *
   * @param voucherType - to be saved
   * @throws ClassNotFoundException
   * @throws SQLException
   */
  public void saveVoucherType(VoucherType voucherType) throws ClassNotFoundException, SQLException {
    int i = 0;
    // The primary key is (name, command), so this REPLACE only touches the placeholder row whose
    // command is " ". It is written only for a type not stored yet: replacing it later would
    // delete a row that the vouchers of this type point at.
    if (getVoucherType(voucherType.getName()).getName() == null) {
      PreparedStatement replace =
          prepare("replace into vouchertypes (name, command) values (?, ?)");
      replace.setString(1, voucherType.getName());
      replace.setString(2, " ");
      replace.executeUpdate();
      replace.close();
    }

    while (voucherType.getCommands().size() > i) {

      PreparedStatement insert =
          prepare("insert ignore into vouchertypes (name, command) values (?, ?)");
      insert.setString(1, voucherType.getName());
      insert.setString(2, voucherType.getCommands().get(i));
      insert.executeUpdate();
      insert.close();
      i++;
    }
  }

  /**
   * Fetches the VoucherType by its {@code type} from the database.
   *
   * @param type to fetch
   * @return the searched VoucherType, is the {@code type} not found an empty VoucherType
   * Object is returned.
   * @throws ClassNotFoundException
   * @throws SQLException
   */
  public VoucherType getVoucherType(String type) throws ClassNotFoundException, SQLException {
    String name = null;
    ArrayList<String> commands = new ArrayList<>();
    PreparedStatement statement = prepare("select * from vouchertypes where name = ?");
    statement.setString(1, type);
    ResultSet data = statement.executeQuery();
    VoucherType voucherType = null;
    // JDBC executeQuery does not return null, so a VoucherType is always built; with no matching
    // rows its name is null and its command list is empty.
    if (data != null) {
      while (data.next()) {
        // Blank commands, among them the " " placeholder row written by saveVoucherType, are
        // skipped.
        if (!data.getString("command").isBlank()) {
          commands.add(data.getString("command"));
        }
        // Every row matched the same name, so taking it from the last row is enough.
        name = data.getString("name");

      }
      voucherType = new VoucherType(name, commands);
    }
    statement.close();
    return voucherType;
  }

  /**
   * Checks if a given {@code code} is already activated.
   *
   * @param code to search in voucher tables
   * @return the UUID of the Player which activated this code, is the code not found or has no
   * user stored, {@code null} is returned.
   * @throws ClassNotFoundException
   * @throws SQLException
   */
  public String activatedVoucher(String code) throws ClassNotFoundException, SQLException {
    String ret = null;
    PreparedStatement statement = prepare("select usedBy from voucher where vouchercode = ?");
    statement.setString(1, code);
    ResultSet rs = statement.executeQuery();
    // vouchercode is the primary key, so at most one row can match.
    if (rs.next()) {
      ret = rs.getString("usedBy");
    }
    statement.close();
    return ret;
  }

  /**
   * Fetches a complete {@link Voucher} object by its code, if the code is not found the Object
   * {@code null} is returned.
   *
   * @param code to get voucher
   * @return the voucher with this code, or {@code null}.
   * @throws ClassNotFoundException
   * @throws SQLException
   */
  public Voucher getVoucher(String code) throws ClassNotFoundException, SQLException {
    Voucher ret = null;
    PreparedStatement statement = prepare("select * from voucher where vouchercode = ?");
    statement.setString(1, code);
    ResultSet rs = statement.executeQuery();
    if (rs.next()) {
      ret = new Voucher(rs.getString("name"),
          rs.getString("vouchercode"), rs.getString("creator"), rs.getString("usedBy"),
          new SimpleDateFormat(DATE_FORMAT)
              .parse(rs.getString("datecreation"), new ParsePosition(0)),
          rs.getInt("amount"), rs.getBoolean("used"));
    }
    statement.close();
    return ret;
  }
}
