/*
 * Plays single letters on a paused board and checks landing, word clearing, scoring, pausing, edge
 * stops and level changes. Each test pauses with 0, edits the board or the falling piece directly,
 * then unpauses and waits on the game thread with Phone.await.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

class PlayTest {
  @Test
  void aLetterThatLandsAndMakesAWordClearsItAndScores() {
    GameCanvas game = Phone.newGame();
    Phone.pause(game);
    int bottom = game.board.cols - 1;
    // Puts c and a on the bottom line in columns 0 and 1, so t landing in column 2 spells cat.
    game.board.letters[0][bottom] = 'c';
    game.board.letters[1][bottom] = 'a';
    Phone.letter(game, 't', 2);
    Piece next = game.nextPiece;
    Phone.key(game, Canvas.KEY_NUM0);
    Phone.key(game, Canvas.KEY_NUM5);
    // Clearing cat gives 15 points; the test waits until the next piece has also appeared.
    Phone.await(() -> game.score == 15 && game.state == 1 && game.currentPiece != null);
    assertEquals("cat", GameCanvas.message);
    for (int x = 0; x < 3; x++)
      assertEquals(0, game.board.letters[x][bottom]);
    // The piece shown as next becomes the current one.
    assertEquals(next.cells[0].letter, game.currentPiece.cells[0].letter);
  }

  @Test
  void zeroPausesAndResumes() throws InterruptedException {
    GameCanvas game = Phone.newGame();
    Phone.pause(game);
    int y = game.currentPiece.y;
    // While paused, the piece must stay at the same height.
    Thread.sleep(400);
    assertEquals(y, game.currentPiece.y);
    Phone.key(game, Canvas.KEY_NUM0);
    Phone.await(() -> game.currentPiece.y > y);
  }

  @Test
  void theGameInProgressOutlastsAPauseOfTheApp() throws Exception {
    AlphaMania midlet = Phone.midlet();
    GameCanvas game = Phone.newGame();
    game.score = 40;
    MIDletAccess app = MIDletBridge.getMIDletAccess(midlet);
    // Pausing and restarting the app must keep the same game object, its score and its screen.
    app.pauseApp();
    app.startApp();
    assertSame(game, midlet.game);
    assertSame(game, Phone.current());
    assertEquals(40, game.score);
  }

  @Test
  void aFastDropLandsOnTheStackAtEverySpeed() {
    GameCanvas game = Phone.newGame();
    int bottom = game.board.cols - 1;
    // Three speeds, each tried from start heights 8, 11, 14, 17 and 20, so a fast drop cannot skip
    // the stop.
    for (int level : new int[] {1, 3, 4})
      for (int y = 8; y < 22; y += 3) {
        Phone.await(() -> game.state == 1 && game.currentPiece != null);
        Phone.pause(game);
        GameCanvas.level = level;
        game.updateLevel();
        // Clears the cell above the stack left by the previous round, then rebuilds a one-letter
        // stack in column 2.
        game.board.letters[2][bottom - 1] = 0;
        game.board.letters[2][bottom] = 'z';
        Phone.letter(game, 'q', 2);
        game.currentPiece.fallSpeed = game.dropSpeed;
        // fallAccumulator holds y times 256, as in Phone.letter, where 256 * 8 goes with y = 8;
        // this starts the piece at height y.
        game.currentPiece.fallAccumulator = 256 * y;
        Phone.key(game, Canvas.KEY_NUM0);
        Phone.key(game, Canvas.KEY_NUM5);
        Phone.await(() -> game.board.letters[2][bottom - 1] != 0 || game.board.letters[2][bottom - 2] != 0);
        // q must rest directly on z, neither inside the stack nor stopped one cell early.
        assertEquals('q', game.board.letters[2][bottom - 1], "level " + level + ", row " + y);
        assertEquals(0, game.board.letters[2][bottom - 2], "level " + level + ", row " + y);
      }
  }

  @Test
  void aLetterStopsAtBothEdgesOfTheField() {
    GameCanvas game = Phone.newGame();
    Phone.pause(game);
    Phone.letter(game, 'q', 0);
    Phone.key(game, Canvas.KEY_NUM0);
    // 4 is held while the piece falls more than 10 pixels, to prove it cannot leave column 0.
    game.keyPressed(Canvas.KEY_NUM4);
    int y = game.currentPiece.y;
    Phone.await(() -> game.currentPiece.y > y + 10);
    game.keyReleased(Canvas.KEY_NUM4);
    assertEquals(1, game.currentPiece.x);
    game.keyPressed(Canvas.KEY_NUM6);
    // Column positions are column * CELL_WIDTH + 1, so the last column, rows - 1, sits here.
    int last = (game.board.rows - 1) * Tile.CELL_WIDTH + 1;
    Phone.await(() -> game.currentPiece.x == last);
    int y2 = game.currentPiece.y;
    Phone.await(() -> game.currentPiece.y > y2 + 10);
    game.keyReleased(Canvas.KEY_NUM6);
    assertEquals(last, game.currentPiece.x);
  }

  @Test
  void theLevelRisesPastItsThreshold() {
    GameCanvas game = Phone.newGame();
    // One point over the first threshold must raise the level to 2 and the drop speed above 512.
    game.score = GameCanvas.LEVEL_THRESHOLDS[0] + 1;
    Phone.await(() -> GameCanvas.level == 2);
    assertTrue(game.dropSpeed > 512);
  }
}
