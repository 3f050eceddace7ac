/*
 * Holds the play field as a byte grid of letter codes, where 0 is empty and a 4-cell wall of -1
 * lies past the right and bottom edges, so piece checks there hit something non-zero. Pieces are
 * tested by the fit methods and written in by place; dropPiece moves a piece down and backs it up
 * until it fits. Matches are gathered into foundCells either by findWords (runs of three or more
 * equal codes, flood-filled) or by searchAround and tryWord (dictionary words of two to four
 * letters). Each match zeroes its grid cells, dedupeCells trims repeated points, and
 * shiftRowsRight lets cells above gaps fall.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class WordBoard
{
  public static final int DIR_E  = 0;
  public static final int DIR_NE = 1;
  public static final int DIR_N  = 2;
  public static final int DIR_NW = 3;
  public static final int DIR_W  = 4;
  public static final int DIR_SW = 5;
  public static final int DIR_S  = 6;
  public static final int DIR_SE = 7;


  /**
   * Indexed by the DIR_ constants; y grows downward, so north is −1 and south is +1.
   */
  private static final int DELTA_X[] = { 1, 1, 0, -1, -1, -1, 0, 1 };
  private static final int DELTA_Y[] = { 0, -1, -1, -1, 0, 1, 1, 1 };

  static final int NONE = 0;
  static final int MAX_CELL = 255;

  int width;
  int height;

  byte[][] grid;
  byte[][] marks;

  Vector foundCells;

  WordIndex dictionary;


  public WordBoard(int w, int h, WordIndex dict)
  {
  try {
    foundCells = new Vector();
    width = w;
    height = h;
    // The four extra columns and rows hold the wall; cells lying in both extra bands (the
    // bottom-right corner) stay 0.
    grid = new byte[width + 4][height + 4];
    marks = new byte[width][height];

    for (int x = 0; x < width; ++ x) {
      for (int y = 0; y < height; ++ y) {
        grid[x][y] = 0;
        marks[x][y] = 0;
      }
    }

    //bottom border
    for (int i = 0; i < 4; ++ i) {
      for (int x = 0; x < width; ++ x) {
          grid[x][i + height] = (byte) -1;
      }
    }

    // right side border
    for (int j = 0; j < 4; ++ j) {
      for (int y = 0; y < height; ++ y) {
          grid[j + width][y] = (byte) -1;
      }
    }

    dictionary = dict;
  } catch (Exception ex) {}
  }


  public void findWords() {
    foundCells.removeAllElements();
    try {
      for (int x = 0; x < width; ++ x) {
        for (int y = 0; y < height; ++ y) {
          if (grid[x][y] == NONE) {
            continue;
          }

          // Visits directions 6, 7, 0, 1, 2 (S, SE, E, NE, N) and stops at 3, because the
          // condition fails only for 3..5.
          for (int dir = 6; dir <= 2 || dir >= 6; dir = (dir + 1) % 8) {
            byte match = 0;
            if (!inBounds(x + DELTA_X[dir], y + DELTA_Y[dir])) {
              continue;
            }

            // countRun counts the start cell, so three equal codes at (2,5), (3,5) and (4,5) give
            // 3 for dir E from (2,5).
            match = countRun(x, y, dir);

            // at least 3 identical letters in a row
            if (match < 3) {
              continue;
            }

            // the cell may already have been cleared by an earlier chain
            if (grid[x][y] == 0) {
              continue;
            }

            collectChain(x, y);
          }
        }
      }
    } catch (Exception ex) {}
  }

  /**
   * Zeroing the cell before visiting its eight neighbours stops the recursion from returning to
   * it, and inBounds keeps the walls out. Each matching neighbour is appended here and again at
   * the start of its own call, so the same point can appear twice; dedupeCells later trims these.
   */
  public void collectChain(int x, int y) {
    foundCells.addElement(new GridPoint(x, y));
    byte chainColor = grid[x][y];
    grid[x][y] = 0;
    int dir = 0;
    while (dir <= 7) {
      int nextX = x + DELTA_X[dir];
      int nextY = y + DELTA_Y[dir];
      if (inBounds(nextX, nextY) && chainColor == grid[nextX][nextY]) {
        foundCells.addElement(new GridPoint(nextX, nextY));
        collectChain(nextX, nextY);
      }
      dir++;
    }
    return;
  }

  /**
   * Builds the reversed string one character at a time, so "cat" yields "tac"; an empty string
   * returns empty.
   */
  public String reverse(String src)
  {
    String result = "";
    int i = src.length() - 1;
    while (i >= 0) {
      result = new StringBuffer().append(result).append(src.charAt(i)).toString();
      i--;
    }
    return result;
  }


  /**
   * Reads two, then three, then four letters from the start cell along dir and stops at the first
   * string the dictionary finds. It appends those cells to foundCells, zeroes them and stores the
   * word in GameCanvas.lastWord. The two-letter test is skipped when GameCanvas.level is above 2
   * or dictionaryOff is set; the longer tests run either way. The return value is -1 on every
   * path.
   */
  public int tryWord(int startX, int startY, int dir)
  {
  try {
    int x, y;
    boolean validWord = false;

    x = startX + DELTA_X[dir];
    y = startY + DELTA_Y[dir];

    // Both of the first two cells must hold lowercase letters; otherwise no word starts here.
    if (!isLetter(startX, startY) || !isLetter(x, y)) {
      return -1;
    }

    String testWord = new StringBuffer().append(String.valueOf((char) grid[startX][startY])).append(String.valueOf((char) grid[x][y])).toString();

    if (GameCanvas.level > 2 || GameCanvas.dictionaryOff)
    {
      validWord = false;
    }
    else if (dictionary.indexOfWord(testWord) != -1)
    {
      validWord = true;
      GameCanvas.lastWord = testWord;
    }

    if (validWord) {
      foundCells.addElement(new GridPoint(startX, startY));
      foundCells.addElement(new GridPoint(x, y));
      grid[startX][startY] = 0;
      grid[x][y] = 0;
    } else {
        int newX = x + DELTA_X[dir];
        int newY = y + DELTA_Y[dir];

        if (isLetter(newX, newY)) {
          testWord = new StringBuffer().append(testWord).append(String.valueOf((char) grid[newX][newY])).toString();

          if (dictionary.indexOfWord(testWord) != -1) {
            validWord = true;

            GameCanvas.lastWord = testWord;
          }

          if (validWord) {
            foundCells.addElement(new GridPoint(startX, startY));
            foundCells.addElement(new GridPoint(x, y));
            foundCells.addElement(new GridPoint(newX, newY));

            grid[startX][startY] = 0;
            grid[x][y] = 0;
            grid[newX][newY] = 0;
          } else {
            // Reached only when the three-letter string was not found; a fourth letter extends the
            // same string, for example "abc" plus 'd'.
            int lastX = newX + DELTA_X[dir];
            int lastY = newY + DELTA_Y[dir];

            if (isLetter(lastX, lastY)) {
              testWord = new StringBuffer().append(testWord).append((char) grid[lastX][lastY]).toString();

              if (dictionary.indexOfWord(testWord) != -1) {
                validWord = true;
                GameCanvas.lastWord = testWord;
              }

            if (validWord) {
              foundCells.addElement(new GridPoint(startX, startY));
              foundCells.addElement(new GridPoint(x, y));
              foundCells.addElement(new GridPoint(newX, newY));
              foundCells.addElement(new GridPoint(lastX, lastY));

              grid[startX][startY] = 0;
              grid[x][y] = 0;
              grid[newX][newY] = 0;
              grid[lastX][lastY] = 0;
            }
          }
        }
      }
    }
  } catch (Exception ex) {

  }
    return -1;
  }

  /**
   * Only codes 97..122 (ASCII 'a'..'z') count, so empty cells and the -1 wall are rejected.
   */
  public boolean isLetter(int boardX, int boardY) {
    if (inBounds(boardX, boardY) && grid[boardX][boardY] != 0 && grid[boardX][boardY] >= 97 && grid[boardX][boardY] <= 122)
       return true;
    return false;
  }

  /**
   * Clears earlier results, then tries east-running words from each column in [startX − 4, startX
   * + 4) clamped to [0, width), plus one south-running word from the start cell. For example,
   * startX 2 tries columns 0..5. Matches are zeroed as they are found, so a later start cannot
   * reuse those cells.
   */
  public void searchAround(int startX, int startY) {
    try {
      foundCells.removeAllElements();

      int leftMost = Math.max(0, startX - 4);
      int rightMost = Math.min(width, startX + 4);

      int x = leftMost;
      while ( x < rightMost) {
        tryWord(x, startY, 0);
        x++;
      }
        tryWord(startX, startY, 6);
    } catch (Exception ex) {
    }
  }

  /**
   * Adding 1 to each coordinate keeps every key above 0, because dedupeCells uses 0 as its used
   * marker. Keys stay distinct while y + 1 is below 100; for example, (3,4) gives 405.
   */
  public int keyOf(GridPoint pt)
  {
    return (pt.x + 1) * 100 + (pt.y + 1);
  }

  /**
   * The first pass stores each distinct key once, in order of first appearance. The second pass
   * keeps an element only if its key is still in seen, then zeroes that key, so the first
   * occurrence survives and later copies are removed; i-- revisits the index that the removal
   * shifted into.
   */
  public void dedupeCells() {
    int[] seen = new int[foundCells.size()];
    int count = 0;
    for(int i = 0; i < seen.length; i++)
    {
      int key = keyOf((GridPoint)foundCells.elementAt(i));
      boolean dupe = false;
      for(int j = 0; j < count; j++)
        if(seen[j] == key)
          dupe = true;

      if(!dupe)
        seen[count++] = key;
    }

    for(int i = 0; i < foundCells.size(); i++)
    {
      int key = keyOf((GridPoint)foundCells.elementAt(i));
      boolean dupe = false;
      for(int j = 0; j < count; j++)
        if(seen[j] == key)
        {
          seen[j] = 0;
          dupe = true;
        }

      if(!dupe)
        foundCells.removeElementAt(i--);
    }
  }

  /**
   * For each column, scanning down, a filled cell over an empty one shifts rows 0..y down by one
   * and empties row 0. The moved cell is checked again at y + 1, so a stack keeps falling until it
   * rests on a cell or on the wall row at y = height, which is never NONE. A letter at y = 0 over
   * an empty column ends at y = height − 1 in one call.
   */
  public void shiftRowsRight()
  {
  try {
    for (int x = 0; x < width; ++x) {
      for (int y = 0; y < height; ++y) {

        if ((grid[x][y] != NONE) && (grid[x][y + 1] == NONE))
        {
          if (y != 0) {
            for (int cutY = y; cutY >= 0; --cutY)
            {
              grid[x][cutY + 1] = grid[x][cutY];
            }

            grid[x][0] = NONE;
          }
          else {
            grid[x][1] = grid[x][0];
            grid[x][0] = NONE;
          }
        }
      }
    }
  } catch (Exception ex)
  {
  }
  }

  public boolean inBounds(int x, int y) {
    return (x >= 0) && (x < width) && (y >= 0) && (y < height);
  }

  /**
   * Pixel positions become grid indices by integer division, and the piece fits when, for every
   * cell, either the piece or the board is empty there. The wall makes positions past the right or
   * bottom edge fail.
   */
  public boolean canPlace(TileGroup shape, int posX, int posY) {
    int board_x = posX / LetterTile.CELL_WIDTH;
    int board_y = posY / LetterTile.CELL_HEIGHT;

    for (int x = 0; x < shape.size; ++x) {
      for (int y = 0; y < shape.size; ++y) {

        if (!((shape.cells[x][y] == 0) || (grid[x + board_x][y + board_y] == 0))) {
          return false;
        }
      }

    }

    return true;
  }

  /**
   * Same overlap test as canPlace.
   */
  public boolean fitsWithoutShift(TileGroup group, int posX, int posY) {
    int gridX = posX / LetterTile.CELL_WIDTH;
    int gridY = posY / LetterTile.CELL_HEIGHT;

    for (int dx = 0; dx < group.size; ++dx) {
      for (int dy = 0; dy < group.size; ++dy) {
        if (group.cells[dx][dy] == 0 || (grid[gridX + dx][gridY + dy] == 0)) {
          continue;
        }
        return false;
      }
    }
    return true;
  }

  public boolean fitsWithEdgeShift(TileGroup group, int posX, int posY) {
    int gridX = posX / LetterTile.CELL_WIDTH;
    int gridY = posY / LetterTile.CELL_HEIGHT;

    // When the pixel offset within a row exceeds CELL_HEIGHT − 2, that is when it is 6, the next
    // row is tested instead. For example, posY 13 gives row 1 with remainder 6, so row 2 is
    // checked.
    int remY = posY % LetterTile.CELL_HEIGHT;

    if (remY > LetterTile.CELL_HEIGHT - 2)
      ++gridY;

    for (int dx = 0; dx < group.size; ++dx) {
      for (int dy = 0; dy < group.size; ++dy) {
        if (group.cells[dx][dy] == 0 || (grid[gridX + dx][gridY + dy] == 0)) {
          continue;
        }
        return false;
      }
    }
    return true;
  }

  /**
   * Uses gridCol and gridRow as last set by advance or dropPiece, not posX and posY.
   */
  public boolean place(TileGroup tile) {
    int gridX = tile.gridCol;
    int gridY = tile.gridRow;

    for (int dx = 0; dx < tile.size; ++dx) {
      for (int dy = 0; dy < tile.size; ++dy) {
        if ((tile.cells[dx][dy] == 0) || (grid[gridX + dx][gridY + dy] == 0)) {
          continue;
        }
        return false;
      }
    }

    // Writing starts only after the whole piece has passed the check, so a false return leaves the
    // grid unchanged.
    for (int dx = 0; dx < tile.size; ++dx) {
      for (int y = 0; y < tile.size; ++y) {

        if (tile.cells[dx][y] != 0)
        {
          if (grid[dx + gridX][y + gridY] != 0);
          grid[dx + gridX][y + gridY] = tile.cells[dx][y];
        }
      }

    }

    return true;
  }

  /**
   * Erases the piece at its old spot, advances it and writes it into the grid. If it collides,
   * fallY is stepped back by fallSpeed until place succeeds; after that, posY is aligned to a row
   * and the piece is redrawn.
   */
  public void dropPiece(TileGroup tile, Graphics g)
  {
    tile.drawTiles(g);
    tile.advance();
      if (!place(tile))
      {
        do {
          tile.fallY -= tile.fallSpeed;

          tile.posY = (tile.fallY / 256);
          tile.gridCol = (tile.posX / LetterTile.CELL_WIDTH);
          tile.gridRow = (tile.posY / LetterTile.CELL_HEIGHT);
        }
        while (!place(tile));
      }

    tile.snapY();
    tile.draw(g);
  }

  public void paint(Graphics g)
  {
  try {
    // Drawing is relative to the board's top-left, and only the inner width × height area is
    // painted, never the wall.
    GameCanvas.translateTo(g, GameCanvas.boardLeft, GameCanvas.boardTop);

    g.setColor(16777215);
    g.fillRect(1, 1, GameCanvas.boardWidth - 1, GameCanvas.boardBottom - 1);

    for (int x = 0; x < width; ++x) {
      for (int y = 0; y < height; ++y) {
        if (grid[x][y] != 0)
          LetterTile.drawCell(g, x, y, grid[x][y]);
      }
    }
  } catch (Exception ex) {


		}
	}

	// for a given x,y, what is the length of the segment in the
	// given direction
	public byte countRun(int x, int y, int dir) {
		// The result is always at least 1; for example, equal codes at (2,5) and (3,5) with a
		// different code at (4,5) give 2 for dir E.
		byte match = 0;

		int letter = grid[x][y];

		int nextX;
		int nextY;

		do {
			match++;

			nextX = x + match * DELTA_X[dir];
			nextY = y + match * DELTA_Y[dir];

		} while (inBounds(nextX, nextY) && (grid[nextX][nextY] == letter));

		return match;
	}

	/**
	 * Clears only the inner area, so the -1 walls set in the constructor remain.
	 */
	public void clear() {
		for (int x = 0; x < width; ++x)
			for (int y = 0; y < height; ++y) {
				grid[x][y] = 0;
				marks[x][y] = 0;
			}
	}
}
