package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in of a Bukkit server: loads the plug-in that plugin.yml names, enables it, and hands it
 * the commands typed on standard input. "voucher create Gold 2" is typed at the console, "Steve:
 * voucher 0a1b2c3d4e5f" by the player Steve, who holds no permission nodes. It has no game
 * commands, so any other command is only printed.
 */
public class StandInServer implements Server {

  private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+): (.*)");

  public final JavaPlugin plugin;
  private final String name;
  private final CommandSender console = new CommandSender() {
    @Override
    public void sendMessage(String message) {
      System.out.println(message);
    }

    @Override
    public String getName() {
      return "console";
    }
  };

  /** Creates the plug-in with its data folder plugins/NAME/ under {@code root}. */
  public StandInServer(File root) throws Exception {
    Map<String, Object> description;
    try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
      description = new Yaml().load(in);
    }
    name = String.valueOf(description.get("name"));
    plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")))
        .getDeclaredConstructor().newInstance();
    Map<?, ?> commands = (Map<?, ?>) description.get("commands");
    plugin.init(new File(root, "plugins/" + name),
        commands == null ? List.of() : commands.keySet().stream().map(String::valueOf).toList());
    Bukkit.setServer(this);
  }

  public static void main(String[] args) throws Exception {
    StandInServer server = new StandInServer(new File(System.getProperty("user.dir")));
    server.enable();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while ((line = in.readLine()) != null) {
      if (!line.isBlank()) {
        server.handle(line);
      }
    }
  }

  /** Enables the plug-in; an exception out of onEnable is printed and leaves it disabled. */
  public void enable() {
    try {
      plugin.setEnabled(true);
    } catch (RuntimeException e) {
      e.printStackTrace();
      plugin.setEnabled(false);
    }
  }

  /** Runs a line typed at the console, or by a player as "Name: command"; a leading "/" is cut. */
  public void handle(String line) {
    Matcher player = PLAYER_LINE.matcher(line);
    boolean byPlayer = player.matches();
    dispatchCommand(byPlayer ? new Player(player.group(1)) : console,
        (byPlayer ? player.group(2) : line).trim().replaceFirst("^/", ""));
  }

  @Override
  public CommandSender getConsoleSender() {
    return console;
  }

  @Override
  public boolean dispatchCommand(CommandSender sender, String commandLine) {
    // As on a server, the command line comes without a leading "/".
    String text = commandLine.trim();
    String[] words = text.split("\\s+");
    PluginCommand command = plugin.getCommand(words[0]);
    if (command == null) {
      System.out.println(sender.getName() + " ran: " + text);
      return false;
    }
    if (!plugin.isEnabled() || command.getExecutor() == null) {
      sender.sendMessage("The plug-in " + name + " is disabled.");
      return false;
    }
    try {
      return command.getExecutor().onCommand(sender, command, words[0],
          Arrays.copyOfRange(words, 1, words.length));
    } catch (RuntimeException e) {
      e.printStackTrace();
      sender.sendMessage("An internal error occurred while running this command.");
      return false;
    }
  }
}
