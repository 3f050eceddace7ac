import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts AlphaMania the way the emulator does, once for all tests, and drives it as a player does:
 * commands from the current screen's menu and key presses on the canvases.
 */
final class Phone {
  private static AlphaMania midlet;

  static AlphaMania midlet() {
    if (midlet == null) {
      Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "AlphaMania"});
      midlet = (AlphaMania) MIDletBridge.getCurrentMIDlet();
      await(() -> current() == midlet.menuCanvas);
    }
    return midlet;
  }

  /** The next midlet() call starts a new MIDlet, as after Exit. */
  static void forget() {
    midlet = null;
  }

  static Displayable current() {
    return midlet.display.getCurrent();
  }

  static void await(BooleanSupplier done) {
    long end = System.currentTimeMillis() + 20000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
    assertTrue(done.getAsBoolean(), "timed out");
  }

  @SuppressWarnings("unchecked")
  static List<Command> commands(Displayable d) {
    try {
      Method m = Displayable.class.getDeclaredMethod("getCommands");
      m.setAccessible(true);
      return new ArrayList<>((List<Command>) m.invoke(d));
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  static List<String> labels(Displayable d) {
    List<String> labels = new ArrayList<>();
    for (Command c : commands(d))
      labels.add(c.getLabel());
    return labels;
  }

  /** Picks the command with this label from the current screen's menu. */
  static void command(String label) {
    Displayable d = current();
    for (Command c : commands(d))
      if (c.getLabel().equals(label)) {
        midlet.commandAction(c, d);
        return;
      }
    fail("no " + label + " on " + d + ": " + labels(d));
  }

  static void key(GameCanvas game, int keyCode) {
    game.keyPressed(keyCode);
    game.keyReleased(keyCode);
  }

  /** Back to the menu from wherever the phone was left. */
  static AlphaMania menu() {
    AlphaMania m = midlet();
    m.returnToMenu();
    await(() -> current() == m.menuCanvas);
    return m;
  }

  /** From the menu, whatever it offers, starts a game and waits for its first letter. */
  static GameCanvas newGame() {
    AlphaMania m = menu();
    if (labels(m.menuCanvas).contains("Give up"))
      command("Give up");
    command("New Game");
    GameCanvas game = m.game;
    await(() -> current() == game && game.state == 1 && game.currentPiece != null);
    return game;
  }

  /** Pauses with 0 and waits until the game loop idles, so the board can be set up. */
  static void pause(GameCanvas game) {
    key(game, Canvas.KEY_NUM0);
    await(() -> game.state == 0);
  }

  /** Sets the falling letter and its column, high in the field. */
  static void letter(GameCanvas game, char letter, int column) {
    Piece piece = game.currentPiece;
    piece.cells[0].letter = piece.grid[0][0] = (byte) letter;
    piece.x = column * Tile.CELL_WIDTH + 1;
    piece.fallAccumulator = 256 * 8;
    piece.y = 8;
  }
}
