/*
 * Checks the word list lookups and the grid rules for finding, clearing and settling letters. A 10
 * by 10 grid is written through put(), and searchNear is run from the cell where a letter landed.
 * The rules read the static level and professional mode from GameCanvas, so tests set these and
 * the @AfterEach puts them back.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WordRulesTest {
  private final WordChecker checker = new WordChecker();
  private final WordGrid grid = new WordGrid(10, 10, checker);

  @AfterEach
  void restoreLevel() {
    GameCanvas.level = 1;
    GameCanvas.professionalMode = false;
  }

  /**
   * across steps the first index (x); otherwise the second, which runs down the grid.
   */
  private void put(int x, int y, String letters, boolean across) {
    for (int i = 0; i < letters.length(); i++)
      grid.letters[across ? x + i : x][across ? y : y + i] = (byte) letters.charAt(i);
  }

  @Test
  void everyListedWordIsFoundAtItsOwnPlace() {
    String words = WordChecker.threeLetterWords;
    // The list is three-letter words laid end to end, so each word must be found at its own
    // offset, a multiple of 3.
    for (int i = 0; i < words.length(); i += 3) {
      String word = words.substring(i, i + 3);
      int at = checker.indexOfWord(word);
      assertTrue(at >= 0 && at % 3 == 0 && words.startsWith(word, at), word);
    }
    // Words of other lengths are looked up in their own lists, where ABED and am each sit at
    // offset 0.
    assertEquals(0, checker.indexOfWord("ABED"));
    assertEquals(0, checker.indexOfWord("am"));
  }

  @Test
  void lettersAcrossTwoWordsOrOfAnotherLengthAreNoWord() {
    // Letters spanning the end of one listed word and the start of the next do not count, nor do
    // lengths outside the lists.
    assertEquals(-1, checker.indexOfWord("ma"));
    assertEquals(-1, checker.indexOfWord("cea"));
    assertEquals(-1, checker.indexOfWord("abe"));
    assertEquals(-1, checker.indexOfWord("cata"));
    assertEquals(-1, checker.indexOfWord("a"));
    assertEquals(-1, checker.indexOfWord("abeds"));
  }

  @Test
  void aWordAcrossIsClearedAndShown() {
    put(3, 9, "cat", true);
    // Searching from the last letter of cat finds the three cells, shows the word and clears them.
    grid.searchNear(5, 9);
    assertEquals(3, grid.matches.size());
    assertEquals("cat", GameCanvas.message);
    for (int x = 3; x < 6; x++)
      assertEquals(0, grid.letters[x][9]);
  }

  @Test
  void aWordDownFromTheLandedLetterIsCleared() {
    put(4, 6, "abed", false);
    grid.searchNear(4, 6);
    assertEquals(4, grid.matches.size());
    assertEquals("abed", GameCanvas.message);
  }

  @Test
  void twoLetterWordsCountOnlyUpToLevelTwoAndNotWhenProfessional() {
    GameCanvas.level = 2;
    put(0, 9, "at", true);
    grid.searchNear(1, 9);
    assertEquals(2, grid.matches.size());

    GameCanvas.level = 3;
    // The first search cleared at, so it is put back before checking level 3.
    put(0, 9, "at", true);
    grid.searchNear(1, 9);
    assertEquals(0, grid.matches.size());

    GameCanvas.level = 1;
    GameCanvas.professionalMode = true;
    grid.searchNear(1, 9);
    assertEquals(0, grid.matches.size());
    // No match in professional mode leaves the letters in place.
    assertEquals('a', grid.letters[0][9]);
  }

  @Test
  void pruneMatchesKeepsEachCellOnce() {
    grid.matches.addElement(new Cell(1, 2));
    grid.matches.addElement(new Cell(3, 4));
    grid.matches.addElement(new Cell(1, 2));
    grid.matches.addElement(new Cell(3, 4));
    // Duplicates are compared by coordinates; the first occurrence of each keeps its order.
    grid.pruneMatches();
    assertEquals(2, grid.matches.size());
    assertEquals(1, ((Cell) grid.matches.elementAt(0)).row);
    assertEquals(3, ((Cell) grid.matches.elementAt(1)).row);
  }

  @Test
  void lettersAboveClearedCellsFallDown() {
    put(2, 5, "xy", false);
    put(2, 9, "z", false);
    put(3, 0, "w", false);
    // Letters move toward the bottom, the higher y index, filling gaps: x and y at 5 and 6 settle
    // at 7 and 8 above z at 9, and w falls from 0 to 9.
    grid.shiftRight();
    assertEquals(0, grid.letters[2][6]);
    assertEquals('x', grid.letters[2][7]);
    assertEquals('y', grid.letters[2][8]);
    assertEquals('z', grid.letters[2][9]);
    assertEquals('w', grid.letters[3][9]);
  }
}
