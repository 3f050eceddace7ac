/*
 * Drives the menus, high-score entry, settings, help and exit through Phone, the way a player
 * would, and checks which commands each screen offers at each step. Tests share one running MIDlet
 * and the static flags on GameCanvas, so each test starts from Phone.menu() or Phone.newGame()
 * whatever the previous one left behind. Most tests end a game with gameOver(), which builds a
 * full top line so the next letter cannot appear.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

class MenuTest {
  /**
   * cheatsEnabled is static, so a test that turns it on would otherwise change game-over handling
   * in every later test.
   */
  @AfterEach
  void cheatsOff() {
    GameCanvas.cheatsEnabled = false;
  }

  /** Plays until a new letter finds its place taken, with this score. */
  private static GameCanvas gameOver(int score) {
    // The game is paused first so the loop does not move pieces while the board is edited.
    GameCanvas game = Phone.newGame();
    Phone.pause(game);
    // The board is indexed letters[x][y], with the second index running down, so this fills every
    // column of the top line.
    for (int x = 0; x < game.board.rows; x++)
      game.board.letters[x][0] = 'z';
    game.score = score;
    Phone.letter(game, 'q', 5);
    Phone.key(game, Canvas.KEY_NUM0);
    Phone.key(game, Canvas.KEY_NUM5);
    // Unpausing with 0 and then pressing 5 lets q land; state 7 is the state the game reaches once
    // no new letter can appear.
    Phone.await(() -> game.state == 7);
    return game;
  }

  @Test
  void theInGameMenuResumesOrGivesUp() throws InterruptedException {
    AlphaMania midlet = Phone.midlet();
    GameCanvas game = Phone.newGame();
    Phone.key(game, Canvas.KEY_POUND);
    Phone.await(() -> Phone.current() == midlet.menuCanvas);
    // Compares the game thread's CPU time over half a second; below 100 ms means it blocks rather
    // than polling while the menu is up.
    ThreadMXBean threads = ManagementFactory.getThreadMXBean();
    Thread.sleep(300);
    long cpu = threads.getThreadCpuTime(game.gameThread.getId());
    Thread.sleep(500);
    assertTrue(threads.getThreadCpuTime(game.gameThread.getId()) - cpu < 100_000_000L, "the game waits behind the menu without spinning");
    List<String> labels = Phone.labels(midlet.menuCanvas);
    assertTrue(labels.containsAll(List.of("Resume Game", "Give up")));
    assertFalse(labels.contains("New Game") || labels.contains("High Scores"));
    Phone.command("Resume Game");
    Phone.await(() -> Phone.current() == game);
    Piece piece = game.currentPiece;
    int y = piece.y;
    // Either the piece falls or a new piece replaces it, which shows the game loop is running
    // again after Resume.
    Phone.await(() -> game.currentPiece != piece || piece.y > y);
    // The left soft key opens the same in-game menu that # opened.
    Phone.key(game, GameCanvas.LEFT_SOFT_KEY);
    Phone.await(() -> Phone.current() == midlet.menuCanvas);
    Phone.command("Give up");
    Phone.await(() -> Phone.current() == midlet.menuCanvas);
    labels = Phone.labels(midlet.menuCanvas);
    assertTrue(labels.containsAll(List.of("New Game", "High Scores")));
    assertFalse(labels.contains("Resume Game") || labels.contains("Give up"));
  }

  @Test
  void aHighScoreAsksForANameThatTheTableKeepsOnce() {
    AlphaMania midlet = Phone.midlet();
    // The score is ten above the current best, so it always qualifies for the table.
    GameCanvas game = gameOver(Phone.midlet().game.highScores.scores[0] + 10);
    int score = game.score;
    Phone.await(() -> Phone.current() == game.form);
    assertEquals(List.of("Done"), Phone.labels(game.form));
    // The menu has already switched back to its pre-game commands while the name form is still
    // showing.
    assertTrue(Phone.labels(midlet.menuCanvas).containsAll(List.of("New Game", "High Scores")));
    game.nameField.setString("ZED");
    Phone.command("Done");
    Phone.await(() -> Phone.current() == game && game.state == 10 && game.scrollY <= 0);
    assertEquals("ZED", game.highScores.playerNames[0]);
    assertEquals(score, game.highScores.scores[0]);

    // A copy is taken because the table array may be changed in place.
    int[] scores = game.highScores.scores.clone();
    Phone.key(game, GameCanvas.LEFT_SOFT_KEY);
    Phone.await(() -> Phone.current() == midlet.menuCanvas);
    Phone.command("High Scores");
    Phone.await(() -> Phone.current() == game && game.state == 10 && game.scrollY <= 0);
    // Opening High Scores from the menu must only show the table, not record the entry a second
    // time.
    assertArrayEquals(scores, game.highScores.scores);
    // A fresh HighScores reads from storage, so this shows the entry was stored exactly once.
    assertArrayEquals(scores, new HighScores().scores);
  }

  @Test
  void anEmptyNameRecordsNothing() {
    GameCanvas game = gameOver(Phone.midlet().game.highScores.scores[0] + 10);
    Phone.await(() -> Phone.current() == game.form);
    // The name field is left as it starts, so Done submits an empty name.
    int[] scores = game.highScores.scores.clone();
    Phone.command("Done");
    Phone.await(() -> Phone.current() == game && game.state == 10);
    assertArrayEquals(scores, game.highScores.scores);
  }

  @Test
  void settingsAreShownStoredByBackAndLoadedAgain() {
    AlphaMania midlet = Phone.menu();
    Phone.command("Settings");
    Phone.await(() -> Phone.current() == midlet.settingsForm);
    // The choice group holds three flags in this order: professional mode, sound, vibration.
    boolean[] shown = new boolean[3];
    midlet.settingsChoices.getSelectedFlags(shown);
    assertArrayEquals(new boolean[] {GameCanvas.professionalMode, GameCanvas.soundEnabled,
        GameCanvas.vibrationEnabled}, shown);
    // Every flag is inverted so a stored value cannot match the shown one by chance.
    boolean[] chosen = {!shown[0], !shown[1], !shown[2]};
    midlet.settingsChoices.setSelectedFlags(chosen);
    Phone.command("Back");
    Phone.await(() -> Phone.current() == midlet.menuCanvas);

    // The statics are set back to the old values, so only a load from storage can bring in the
    // inverted ones.
    GameCanvas.professionalMode = shown[0];
    GameCanvas.soundEnabled = shown[1];
    GameCanvas.vibrationEnabled = shown[2];
    new GameStorage(midlet.game).loadSettings();
    assertArrayEquals(chosen, new boolean[] {GameCanvas.professionalMode, GameCanvas.soundEnabled,
        GameCanvas.vibrationEnabled});
  }

  @Test
  void helpShowsItsTopicsAndTheKeyGuide() {
    AlphaMania midlet = Phone.menu();
    HelpScreen help = midlet.helpScreen;
    Phone.command("Help. .");
    Phone.await(() -> Phone.current() == help);
    // Maps the DOWN game action to this device's key code.
    int down = help.getKeyCode(Canvas.DOWN);
    // Four presses from the first topic wrap back to index 0, so the list has four entries.
    for (int i = 0; i < 4; i++)
      help.keyPressed(down);
    assertEquals(0, help.selectedIndex);
    help.keyPressed(HelpScreen.KEY_MENU);
    Phone.await(() -> Phone.current() == help.helpForm);
    assertEquals("Objective", help.helpForm.getTitle());
    Phone.command("Ok");
    Phone.await(() -> Phone.current() == help);

    // Three presses reach index 3, the topic that opens inside the canvas instead of a form.
    for (int i = 0; i < 3; i++)
      help.keyPressed(down);
    help.keyPressed(HelpScreen.KEY_MENU);
    assertTrue(help.inDetail);
    help.keyPressed(HelpScreen.KEY_BACK);
    assertFalse(help.inDetail);
    // A second back, with no detail left open, leaves help for the menu.
    help.keyPressed(HelpScreen.KEY_BACK);
    Phone.await(() -> Phone.current() == midlet.menuCanvas);
  }

  @Test
  void theCheatCodeOnTheKeyGuideUnlocksTheCheatKeys() {
    AlphaMania midlet = Phone.menu();
    HelpScreen help = midlet.helpScreen;
    Phone.command("Help. .");
    Phone.await(() -> Phone.current() == help);
    // Index 3 is set directly to open the key guide, where this six-key sequence is typed.
    help.selectedIndex = 3;
    help.keyPressed(HelpScreen.KEY_MENU);
    for (int key : new int[] {Canvas.KEY_NUM9, Canvas.KEY_NUM4, Canvas.KEY_NUM7, Canvas.KEY_NUM6,
        Canvas.KEY_NUM8, Canvas.KEY_NUM7})
      help.keyPressed(key);
    assertTrue(GameCanvas.cheatsEnabled);
    help.keyPressed(HelpScreen.KEY_MENU);
    assertTrue(help.showingControls);

    GameCanvas game = Phone.newGame();
    Phone.pause(game);
    // With cheats on, 7 and 1 step the static level up and down, and 9 clears the board cell at
    // (3, 5).
    Phone.key(game, Canvas.KEY_NUM7);
    assertEquals(2, GameCanvas.level);
    Phone.key(game, Canvas.KEY_NUM1);
    assertEquals(1, GameCanvas.level);
    game.board.letters[3][5] = 'x';
    Phone.key(game, Canvas.KEY_NUM9);
    assertEquals(0, game.board.letters[3][5]);

    // With cheats on, even a qualifying game over skips the name form and leaves the game canvas
    // in state 0.
    gameOver(game.highScores.scores[0] + 10);
    Phone.await(() -> game.state == 0);
    assertEquals(game, Phone.current());
  }

  @Test
  void exitAsksThenStoresTheSettingsAndEnds() {
    AlphaMania midlet = Phone.midlet();
    // A paused game is started first so the menu offers Give up; after giving up it offers Exit.
    Phone.pause(Phone.newGame());
    Phone.menu();
    Phone.command("Give up");
    Phone.command("Exit");
    Phone.await(() -> Phone.current() == midlet.warningForm);
    Phone.command("No");
    Phone.await(() -> Phone.current() == midlet.menuCanvas);

    Phone.command("Exit");
    Phone.await(() -> Phone.current() == midlet.warningForm);
    boolean vibration = GameCanvas.vibrationEnabled;
    // The flag is flipped just before Yes, so only a save made on exit can store the flipped
    // value.
    GameCanvas.vibrationEnabled = !vibration;
    Phone.command("Yes");
    Phone.await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    // The old MIDlet has ended, so the next Phone.midlet() must start a new one.
    Phone.forget();
    GameCanvas.vibrationEnabled = vibration;
    new GameStorage(midlet.game).loadSettings();
    assertEquals(!vibration, GameCanvas.vibrationEnabled);
  }
}
