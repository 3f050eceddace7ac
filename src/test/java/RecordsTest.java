/*
 * Checks that high scores and settings persist through their record stores. Each test deletes its
 * store first, so it starts from an empty one, then compares a fresh object loaded from storage
 * with what was written.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;

class RecordsTest {
  @Test
  void highScoresStayOrderedWithTiesAboveAndTheLowestDropped() throws Exception {
    Phone.midlet();
    RecordStore.deleteRecordStore("AlphaManiascores");
    HighScores table = new HighScores();
    // After five adds the table reads 50, 30 CCC, 30 AAA, 20, 10; a later tie ranks above the
    // earlier one.
    table.addScore(30, "AAA");
    table.addScore(50, "BBB");
    table.addScore(30, "CCC");
    table.addScore(10, "DDD");
    table.addScore(20, "EEE");
    // A score equal to the lowest entry still qualifies, a lower one does not.
    assertTrue(table.qualifiesForScore(10));
    assertFalse(table.qualifiesForScore(9));
    // Adding 40 to the full table of five pushes the 10 off the end.
    table.addScore(40, "FFF");

    HighScores kept = new HighScores();
    assertArrayEquals(new String[] {"BBB", "FFF", "CCC", "AAA", "EEE"}, kept.playerNames);
    assertArrayEquals(new int[] {50, 40, 30, 30, 20}, kept.scores);
  }

  @Test
  void settingsStartOnAndSurviveARestart() throws Exception {
    AlphaMania midlet = Phone.midlet();
    RecordStore.deleteRecordStore("AlphaMania");
    GameStorage first = new GameStorage(midlet.game);
    first.loadSettings();
    // With no stored settings, loading falls back to sound and vibration on and professional mode
    // off.
    assertTrue(GameCanvas.soundEnabled && GameCanvas.vibrationEnabled);
    assertFalse(GameCanvas.professionalMode);

    GameCanvas.professionalMode = true;
    GameCanvas.soundEnabled = false;
    first.saveSettings();
    // The statics are changed after the save, so the reload must bring back the saved values.
    GameCanvas.professionalMode = false;
    GameCanvas.soundEnabled = true;
    new GameStorage(midlet.game).loadSettings();
    assertTrue(GameCanvas.professionalMode);
    assertFalse(GameCanvas.soundEnabled);
    assertTrue(GameCanvas.vibrationEnabled);
  }
}
