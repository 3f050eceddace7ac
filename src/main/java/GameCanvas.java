/*
 * Runs a falling-piece word game on a full-screen canvas. The constructor sizes the layout from
 * the screen and loads images and resource data, startGame builds the board and starts the game
 * thread, and resetGame begins play by setting the state to STATE_PLAY. On the game thread, run()
 * dispatches on state: it moves and lands pieces, asks WordGrid for matches, animates clears,
 * raises the level, and handles game over and high scores. All drawing goes into an off-screen
 * buffer that paint() copies to the screen, and repaintAndWait keeps the two threads from using
 * the buffer at once. Key handlers on the event thread only set flags or fields that run() reads
 * on its next pass.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

/**
 * Runnable so that this same object serves as the game thread's body, started once in startGame.
 */
class GameCanvas extends FullCanvas
  implements Runnable
{

  /**
   * Raw key codes for the soft keys; keyPressed compares LEFT_SOFT_KEY with the raw keyCode before
   * any game-action mapping.
   */
  static final int RIGHT_SOFT_KEY = -7;
  static final int LEFT_SOFT_KEY = -6;
  Display display;
  /**
   * Physical screen size, taken from getWidth and getHeight in the constructor and used to size
   * the off-screen buffer.
   */
  static int screenWidth;
  static int screenHeight;
  Image buffer;
  Graphics graphics;
  Font font;
  AlphaMania midlet;
  /**
   * Logical play area, which can differ from the screen: a 128x96 screen still gets a 128x128
   * area.
   */
  static int gameWidth;
  static int gameHeight;
  static Image background;
  /**
   * Playing field size in pixels, derived in the constructor from gameWidth and the status image
   * width so that it holds whole cells.
   */
  public static int fieldWidth;
  public static int fieldHeight;
  /**
   * Starts as the status image width, then is recomputed as whatever width the field leaves over.
   */
  private static int panelWidth;
  private static int statusHeight;
  public static int fieldX;
  public static int fieldY;
  public int lastKey;
  public final int titleX = 58;
  public final int titleY = 34;
  public final int nextX = 83;
  public final int nextY = 11;
  /**
   * Layout code 1 to 4 chosen from the screen size; each drawing method picks its fixed
   * coordinates by this value.
   */
  static int platform;
  public static final int SCREEN_TYPE_1 = 1;
  public static final int SCREEN_TYPE_2 = 2;
  public static final int SCREEN_TYPE_3 = 3;
  public static final int SCREEN_TYPE_4 = 4;
  /**
   * Path prefix for every image loaded with Image.createImage, set together with platform.
   */
  static String resourceDir = "";
  HighScores highScores;
  Form form;
  TextField nameField;
  private static final int STATE_MESSAGE = 5;
  private static final int STATE_WAIT = 0;
  private static final int STATE_PLAY = 1;
  private static final int STATE_DROP = 3;
  private static final int STATE_CLEAR = 4;
  private static final int STATE_FLASH = 5;
  private static final int STATE_PAUSE = 6;
  private static final int STATE_GAME_OVER = 7;
  private static final int STATE_RESUME = 8;
  private static final int STATE_NEXT_LEVEL = 9;
  private static final int STATE_SCORES = 10;
  /**
   * Vertical position of scoresImage while STATE_SCORES scrolls. It starts at screenHeight and
   * drops by 2 each frame, and keyPressed ignores keys while it is above 0.
   */
  int scrollY;
  Image scoresImage;
  private static final int COLOR_BLUE = 255;
  /**
   * Entry level-1 is the score that must be exceeded to leave that level. For example, at level 1
   * a score of 101 passes 100 and moves the game to level 2. Because run() checks level <
   * LEVEL_THRESHOLDS.length first, score alone raises the level no higher than 20.
   */
  static final int LEVEL_THRESHOLDS[] = {
    100, 300, 500, 800, 1200, 1500, 2000, 2500, 3000, 3500, 
    4000, 5000, 6000, 7000, 8000, 9000, 10000, 11000, 12000, 13000
  };
  long lastTick;
  long frameTime;
  /**
   * Read by run() on every pass; pause() and resume() also write it from the key handler.
   */
  int state;
  /**
   * State in effect when pause() was called; STATE_RESUME restores it.
   */
  int savedState;
  int score;
  /**
   * Minimum milliseconds per frame, enforced by busy-waits in STATE_PLAY and STATE_CLEAR.
   * updateLevel and spawnPiece set it, and KEY_NUM5 sets it to 0.
   */
  int frameDelay;
  /**
   * Speed handed to each new Piece; updateLevel computes it from the level, hard mode and
   * platform.
   */
  int dropSpeed;
  Thread gameThread;
  int spareCounter;
  /**
   * Grid position of the piece that landed last, around which STATE_DROP searches for matches.
   */
  int landedX;
  int landedY;
  private static Random random;
  Random secondaryRandom;
  /**
   * Set on key press and cleared on key release. movePiece reads leftHeld and rightHeld on every
   * STATE_PLAY frame, so holding a key moves the piece one cell per frame.
   */
  boolean leftHeld;
  boolean rightHeld;
  boolean upHeld;
  boolean downHeld;
  boolean paused;
  BitmapFont bitmapFont;
  static int level;
  int bonus;
  static final int BASE_DELAY = 100;
  Piece currentPiece;
  Piece nextPiece;
  Tile tileTypes[] = new Tile[3];
  int gridRows;
  int gridColumns;
  WordGrid board;
  Image titleImage;
  Image pausedImage;
  Image gameOverImage;
  Image statusImage;
  /**
   * Set by repaintAndWait and cleared by paint on the event thread; volatile so that the waiting
   * loop on the game thread sees the change.
   */
  volatile boolean needsRepaint;
  boolean active = true;
  public static final int OPTION_1 = 1;
  public static final int OPTION_2 = 2;
  public static final int OPTION_3 = 3;
  public static final int OPTION_4 = 4;
  public static final int OPTION_5 = 5;
  public static final int OPTION_6 = 6;
  public static final int OPTION_7 = 7;
  public static final int OPTION_8 = 8;
  static final int OPTION_LAST = 8;
  WordChecker dictionary;
  InputStream inputStream;
  /**
   * soundEnabled gates playSound. cheatsEnabled turns on keys 7, 9 and 1 and skips high-score
   * entry. hardMode doubles dropSpeed and adds 3 to the shown level.
   */
  static boolean soundEnabled;
  static boolean vibrationEnabled;
  static boolean professionalMode;
  static byte[] resourceData;
  static boolean debugMode;
  static boolean hardMode;
  static boolean timerRunning;
  static boolean cheatsEnabled;
  /**
   * Text that drawMessage centres in the status panel when not null; resetGame clears it.
   */
  static String message;
  public static final int MODE_NONE = 0;
  public static final int MODE_A = 1;
  public static final int MODE_B = 2;
  public static final int MODE_C = 3;

  /**
   * Layout fields are computed here, so this must finish before startGame uses fieldWidth and
   * fieldHeight. loadImages runs first because panelWidth is read from statusImage.
   */
  public GameCanvas(AlphaMania alphamania)
  {
    dictionary = null;
    midlet = alphamania;
    screenWidth = getWidth();
    screenHeight = getHeight();
    // Known screen sizes map to a platform code and resource directory. Any other size falls back
    // to platform 3 and keeps its own size as the game area.
    if ((screenWidth == 176 && screenHeight == 144) || (screenWidth == 176 && screenHeight == 208))
    {
      gameWidth = screenWidth;
      gameHeight = screenHeight;
      platform = 1;
      resourceDir = "/7650";
    } else
    if ((screenWidth == 128 && screenHeight == 96) || (screenWidth == 128 && screenHeight == 128))
    {
      gameWidth = 128;
      gameHeight = 128;
      platform = 2;
      resourceDir = "/7210";
    } else
    if ((screenWidth == 96 && screenHeight == 65) || (screenWidth == 96 && screenHeight == 64))
    {
      gameWidth = screenWidth;
      gameHeight = screenHeight;
      platform = 4;
      resourceDir = "/3510";
    } else
    if (screenWidth == 101 && screenHeight == 80)
    {
      gameWidth = screenWidth;
      gameHeight = screenHeight;
      platform = 4;
      resourceDir = "/S55";
    } else
    if (screenWidth == 160 && screenHeight == 120)
    {
      gameWidth = 160;
      gameHeight = 120;
      platform = 3;
      resourceDir = "/T720";
    } else
    {
      gameWidth = screenWidth;
      gameHeight = screenHeight;
      platform = 3;
      resourceDir = "/T720";
    }
    loadImages();
    try
    {
      // Copies the whole resource file one byte at a time into resourceData; if the read fails,
      // the error is swallowed and resourceData is not assigned.
      inputStream = getClass().getResourceAsStream("/resource.dat");
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      for (int b = inputStream.read(); b != -1; b = inputStream.read())
        data.write(b);
      resourceData = data.toByteArray();
    }
    catch (Exception ignored)
    {
    }
    panelWidth = statusImage.getWidth();
    statusHeight = statusImage.getHeight();
    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    buffer = Image.createImage(screenWidth, screenHeight);
    graphics = buffer.getGraphics();
    graphics.setFont(font);
    random = new Random();
    // The field is rounded down to whole cells plus one pixel for the border line, and the panel
    // takes the rest. For example, with a game width of 128, a status image 40 wide and cells 8
    // wide: (88 / 8) * 8 + 1 = 89, so the panel becomes 39.
    fieldWidth = ((gameWidth - panelWidth) / Tile.CELL_WIDTH) * Tile.CELL_WIDTH + 1;
    panelWidth = gameWidth - fieldWidth;
    fieldHeight = Tile.CELL_HEIGHT * (gameHeight / Tile.CELL_HEIGHT);
    // Centres the field and panel horizontally within the game area and then within the screen;
    // fieldY places the field 2 pixels above the bottom of the game area.
    fieldX = (gameWidth - (fieldWidth + panelWidth + 1)) / 2 + (screenWidth - gameWidth) / 2;
    fieldY = (gameHeight - fieldHeight + (screenHeight - gameHeight) / 2) - 2;
    System.gc();
    try
    {
      // Platform 2 gets a 1x1 placeholder image because fillRegion paints solid blue there instead
      // of drawing the background.
      if (platform == 2)
        background = Image.createImage(1, 1);
      else
        background = Image.createImage(resourceDir + "/background.png");
    }
    catch (Exception ignored)
    {
    }
    System.gc();
    // Created last and passed into the WordGrid that startGame builds.
    dictionary = new WordChecker();
  }

  /**
   * Prepares the high-score form with a 3-character name field, builds a board sized in cells from
   * the field, and starts the game thread only if none exists yet. The state is left at
   * STATE_WAIT, so the thread idles until resetGame sets STATE_PLAY. Any exception is swallowed.
   */
  public void startGame()
  {
    highScores = new HighScores();
    form = new Form(GameText.newScoreLabel);
    nameField = new TextField(GameText.nameEntryPrompt, "", 3, TextField.ANY);
    form.append(nameField);
    try
    {
      System.gc();
      board = new WordGrid(fieldWidth / Tile.CELL_WIDTH, fieldHeight / Tile.CELL_HEIGHT, dictionary);
      bitmapFont = new BitmapFont();
      state = STATE_WAIT;
      if (gameThread == null)
      {
        gameThread = new Thread(this);
        gameThread.start();
      }
      playSound(0);
    }
    catch (Exception ignored)
    {
    }
  }

  public void resetGame()
  {
    try
    {
      message = null;
      // Drawing coordinates are reset to the screen origin before the full-screen clear, then
      // moved to the field origin so that fillRegion and later board drawing use field
      // coordinates.
      translateTo(graphics, 0, 0);
      graphics.setClip(0, 0, screenWidth, screenHeight);
      graphics.setColor(16579836);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      translateTo(graphics, fieldX, fieldY);
      fillRegion(graphics, 0, 0, fieldWidth, fieldHeight);
      paused = false;
      rightHeld = false;
      leftHeld = false;
      score = 0;
      frameDelay = BASE_DELAY;
      // updateLevel below replaces frameDelay and dropSpeed with values computed for level 1.
      dropSpeed = 128;
      bonus = 0;
      level = 1;
      updateLevel();
      board.clear();
      translateTo(graphics, fieldX, fieldY);
      spawnPiece();
      drawStatusPanel();
      // Set last so the game thread starts moving the piece only after the board, piece and panel
      // are ready.
      state = STATE_PLAY;
    }
    catch (Exception ignored)
    {
    }
  }

  public void run()
  {
    System.gc();
    // Kept across passes so the STATE_CLEAR animation can grow the circle from one frame to the
    // next.
    int diameter = 0;
    graphics.setColor(16579836);
    long lastFrame = System.currentTimeMillis();
    try
    {
      // Each pass of the loop handles one state. STATE_WAIT and STATE_PAUSE idle or show a pause
      // overlay, and the loop only ends when an exception escapes.
      while (true) {
        switch (state) {
          case STATE_WAIT -> sleep(200L);
          case STATE_PLAY -> {
            movePiece();
            // If the piece also lands on this pass, STATE_DROP overwrites STATE_NEXT_LEVEL. The
            // score never drops, so the check succeeds again on a later STATE_PLAY pass.
            if (level < LEVEL_THRESHOLDS.length && score > LEVEL_THRESHOLDS[level - 1])
              state = STATE_NEXT_LEVEL;
            // Landing test: the accumulated fall plus any hard-drop offset is divided by 256 and
            // one cell height is added, and the piece lands if the board cannot take it at that y.
            if (!board.canPlace(currentPiece, currentPiece.x, (currentPiece.fallAccumulator + currentPiece.dropOffset) / 256 + Tile.CELL_HEIGHT)) {
              board.dropPiece(currentPiece, graphics);
              landedX = currentPiece.gridX;
              landedY = currentPiece.gridY;
              // Cleared so that STATE_RESUME and spawnPiece know no piece is falling.
              currentPiece = null;
              state = STATE_DROP;
            } else {
              // The piece is erased at its old position before fall() moves it, then drawn at the
              // new one.
              currentPiece.drawErased(graphics);
              currentPiece.fall();
              currentPiece.draw(graphics);
              graphics.setClip(0, 0, gameWidth, gameHeight);
            }
            repaintAndWait();
            // Busy-waits until frameDelay milliseconds have passed since the previous frame;
            // lastFrame is shared with STATE_CLEAR's wait.
            while (System.currentTimeMillis() - lastFrame < frameDelay) {
            }
            lastFrame = System.currentTimeMillis();
          }
          case STATE_DROP -> {
            // Fills board.matches with matches found around the landed cell.
            board.searchNear(landedX, landedY);
            if (board.matches.size() > 0) {
              board.pruneMatches();
              int k = board.matches.size();
              // Only two or more matches score: k * 5 plus 5 per level above 1. For example, 3
              // matches at level 2 give 15 + 5 = 20. A single match scores nothing but is still
              // animated and cleared.
              if (k >= 2)
                score += k * 5 + 5 * (level - 1);
              drawScore();
              repaintAndWait();
              playSound(2);
              state = STATE_CLEAR;
            } else {
              state = STATE_PLAY;
              // No match, so the next piece spawns; spawnPiece may set STATE_GAME_OVER, which
              // overrides STATE_PLAY set just above.
              spawnPiece();
            }
          }
          // This animates the cleared cells. Each frame draws a circle of the given diameter, then
          // the diameter grows by 1 on platform 4 and by 3 elsewhere. Once it passes the
          // tile width minus 2, the cells are removed, the board is redrawn, and the game returns
          // to the line check so that chain clears are found.
          case STATE_CLEAR -> {
            int cleared = board.matches.size();
            if (cleared > 0) {
              for (int n = 0; n < cleared; n++) {
                Cell cell = (Cell) board.matches.elementAt(n);
                drawBlock(graphics, cell.row, cell.col, diameter);
              }
              repaintAndWait();
              if (platform == 4)
                diameter++;
              else
                diameter += 3;
              // Worked example with cells 12 wide on a platform other than 4: diameters 0, 3, 6
              // and 9 are drawn, then 12 exceeds 10, so the animation takes 4 frames.
              if (diameter > Tile.CELL_WIDTH - 2) {
                diameter = 0;
                state = STATE_DROP;
                graphics.setColor(16579836);
                board.shiftRight();
                board.paint(graphics);
                drawMessage();
              }
            } else {
              state = STATE_PLAY;
              spawnPiece();
            }
            while (System.currentTimeMillis() - lastFrame < frameDelay) {
            }
            lastFrame = System.currentTimeMillis();
          }
          case STATE_PAUSE -> {
            // The overlay is centred on the field width and the game height. Switching to
            // STATE_WAIT right after means it is drawn only once.
            graphics.setClip(0, 0, gameWidth, gameHeight);
            graphics.drawImage(pausedImage, (fieldWidth - pausedImage.getWidth()) / 2, (gameHeight - pausedImage.getHeight()) / 2, 20);
            graphics.setClip(0, 0, fieldWidth, fieldHeight);
            repaintAndWait();
            state = STATE_WAIT;
          }
          case STATE_GAME_OVER -> {
            // The game-over image is drawn and the start menu is shown, then the thread holds for
            // 3 seconds. It then shows the name-entry form, but only when cheats are off and the
            // score qualifies. Both paths end in STATE_WAIT.
            graphics.setClip(0, 0, gameWidth, gameHeight);
            graphics.drawImage(gameOverImage, (gameWidth - gameOverImage.getWidth()) / 2, (gameHeight - gameOverImage.getHeight()) / 2, 20);
            active = false;
            midlet.showStartMenu();
            repaintAndWait();
            reserved(250);
            sleep(3000L);
            if (!cheatsEnabled && highScores.qualifiesForScore(score)) {
              form.setTitle(GameText.newHighScoreLabel + score + ")");
              form.addCommand(midlet.doneCommand);
              form.setCommandListener(midlet);
              midlet.display.setCurrent(form);
              state = STATE_WAIT;
            }
            state = STATE_WAIT;
          }
          case STATE_RESUME -> {
            // The pause overlay was drawn into the buffer, so the panel, the board and any falling
            // piece are all redrawn before savedState is restored.
            drawStatusPanel();
            board.paint(graphics);
            if (currentPiece != null)
              currentPiece.draw(graphics);
            graphics.setClip(0, 0, gameWidth, gameHeight);
            repaintAndWait();
            state = savedState;
          }
          case STATE_NEXT_LEVEL -> {
            level++;
            updateLevel();
            repaintAndWait();
            state = STATE_PLAY;
          }
          case STATE_SCORES -> {
            // The scores image rises by 2 pixels about every 20 ms until scrollY reaches 0; a
            // 208-pixel screen takes 104 steps. Platform 2 has a static list, so it only repaints.
            if (platform != 2) {
              if (scrollY > 0) {
                graphics.drawImage(scoresImage, 0, scrollY, 20);
                scrollY -= 2;
                repaintAndWait();
              }
              sleep(20L);
            } else {
              repaintAndWait();
              sleep(100L);
            }
          }
        }
      }
    }
    catch (Exception ignored)
    {
      // Any exception that escapes the loop ends the game thread.
      return;
    }
  }

  /**
   * Pads with leading zeros up to length. Strings that are already long enough are returned
   * unchanged.
   */
  public String padLeft(String s, int length)
  {
    if (s.length() < length)
    {
      // For example, padLeft("7", 5) returns "00007".
      while (s.length() < length)
        s = "0" + s;
      return s;
    } else
    {
      return s;
    }
  }

  /**
   * Draws the preview piece at a fixed spot in the panel chosen by platform.
   */
  public void drawNextPiece()
  {
    if (nextPiece == null)
      return;
    int x = 0;
    int y = 0;
    if (platform == 2)
    {
      x = fieldWidth + 14;
      y = 15;
    } else
    if (platform == 1)
    {
      x = fieldWidth + 20;
      y = 28;
    } else
    if (platform == 4)
    {
      // Platform 4 measures from a 96-pixel-wide layout and shifts by the extra width. On a
      // 101-wide game area x is 73 + 5 = 78.
      x = 73 + gameWidth - 96;
      y = 9;
    } else
    if (platform == 3)
    {
      x = fieldWidth + 14;
      y = 15;
    }
    graphics.setClip(0, 0, gameWidth, gameHeight);
    nextPiece.drawAt(graphics, x, y);
  }

  public void drawLevel()
  {
    int shownLevel;
    // Hard mode shows the level plus 3. For example, level 4 is shown padded as "07" by the
    // drawString branches.
    if (hardMode)
      shownLevel = level + 3;
    else
      shownLevel = level;
    if (platform == 4)
    {
      bitmapFont.drawText(graphics, String.valueOf(level), 75 + gameWidth - 96, 42, 2);
    } else
    {
      if (platform == 2)
      {
        graphics.setColor(0);
        graphics.drawString(padLeft(String.valueOf(shownLevel), 2), fieldWidth + 15, 80, 20);
        return;
      }
      if (platform == 1)
      {
        graphics.setColor(0);
        graphics.drawString(padLeft(String.valueOf(shownLevel), 2), fieldWidth + 20, 128, 20);
        return;
      }
      if (platform == 3)
      {
        graphics.setColor(0);
        graphics.drawString(padLeft(String.valueOf(shownLevel), 2), fieldWidth + 15, 80, 20);
        return;
      }
    }
  }

  public void drawScore()
  {
    // The score is shown as five digits, so 120 becomes "00120"; six-digit scores pass through
    // padLeft unchanged.
    String s = padLeft(String.valueOf(score), 5);
    if (platform == 1)
    {
      graphics.setColor(COLOR_BLUE);
      graphics.drawString(s, fieldWidth + 14, 84, 20);
      graphics.setClip(0, 0, gameWidth, gameHeight);
    } else
    if (platform == 2)
    {
      graphics.setColor(COLOR_BLUE);
      graphics.drawString(s, fieldWidth + 4, 50, 20);
      graphics.setClip(0, 0, gameWidth, gameHeight);
    } else
    if (platform == 4)
    {
      bitmapFont.drawText(graphics, s, 68 + gameWidth - 96, 27, 0);
    } else
    if (platform == 3)
    {
      graphics.setColor(COLOR_BLUE);
      graphics.drawString(s, fieldWidth + 4, 50, 20);
      graphics.setClip(0, 0, gameWidth, gameHeight);
      return;
    }
  }

  /**
   * Draws the panel image to the right of the field. On platforms other than 4 it then centres
   * four labels across the panel width at y positions set per platform. Finally it draws the
   * score, level, preview and message.
   */
  public void drawStatusPanel()
  {
    Font font1 = null;
    int j = (gameHeight - statusHeight) / 2;
    graphics.setClip(0, 0, gameWidth, gameHeight);
    graphics.drawImage(statusImage, fieldWidth, 0, 20);
    graphics.setColor(0xff0000);
    if (platform != 4)
    {
      if (platform == 1)
        font1 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
      else
        font1 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      graphics.setFont(font1);
      switch (platform)
      {
      case 1:
        j = 3;
        break;

      case 2:
        j = 0;
        break;

      case 3:
        j = 1;
        break;

      case 4:
        j = 0;
        break;
      }
      // Centring example: with panelWidth 40 and a label 20 wide, the label starts at fieldWidth +
      // 10.
      graphics.drawString(GameText.nextLabel, fieldWidth + (panelWidth - font1.stringWidth(GameText.nextLabel)) / 2, j, 20);
      switch (platform)
      {
      case 1:
        j = 54;
        break;

      case 2:
        j = 33;
        break;

      case 3:
        j = 42;
        break;

      case 4:
        j = 17;
        break;
      }
      graphics.drawString(GameText.scoreLabel, fieldWidth + (panelWidth - font1.stringWidth(GameText.scoreLabel)) / 2, j, 20);
      switch (platform)
      {
      case 1:
        j = 100;
        break;

      case 2:
        j = 64;
        break;

      case 3:
        j = 77;
        break;

      case 4:
        j = 33;
        break;
      }
      graphics.drawString(GameText.levelLabel, fieldWidth + (panelWidth - font1.stringWidth(GameText.levelLabel)) / 2, j, 20);
      switch (platform)
      {
      case 1:
        j = 152;
        break;

      case 2:
        j = 96;
        break;

      case 3:
        j = 118;
        break;

      case 4:
        j = 49;
        break;
      }
      graphics.drawString(GameText.lastLabel, fieldWidth + (panelWidth - font1.stringWidth(GameText.lastLabel)) / 2, j, 20);
    }
    // Puts back the small default font, since the label font can be large and the value drawing
    // that follows uses the current font.
    graphics.setFont(font);
    drawScore();
    drawLevel();
    drawNextPiece();
    drawMessage();
  }

  public void drawMessage()
  {
    graphics.setClip(0, 0, gameWidth, gameHeight);
    if (message != null)
    {
      message.toUpperCase();
      if (platform == 4)
      {
        // The bitmap font has a fixed character width, so the text width is its length times
        // BitmapFont.charWidth.
        bitmapFont.drawText(graphics, message, fieldWidth + (panelWidth - message.length() * BitmapFont.charWidth) / 2, 57, 0);
      } else
      if (platform == 2)
      {
        graphics.setColor(0xff0000);
        graphics.drawString(message, fieldWidth + (panelWidth - font.stringWidth(message)) / 2, 112, 20);
      } else
      if (platform == 1)
      {
        graphics.setColor(0xff0000);
        graphics.drawString(message, fieldWidth + (panelWidth - font.stringWidth(message)) / 2, 176 + (30 - font.getHeight()) / 2, 20);
      } else
      if (platform == 3)
      {
        graphics.setColor(0xff0000);
        graphics.drawString(message, fieldWidth + (panelWidth - font.stringWidth(message)) / 2, 112, 20);
        return;
      }
    }
  }

  /**
   * Speed cycles every five levels through level % 5. Level 3 gives frameDelay 100 - 30 = 70 and
   * dropSpeed 128 + 384 = 512. Level 5 gives 0 for the remainder, so the values return to 100 and
   * 128. Hard mode doubles dropSpeed; platform 4 then halves it, and platforms 2 and 3 double it,
   * so hard level 3 on platform 3 gives 2048.
   */
  public void updateLevel()
  {
    playSound(1);
    if (!hardMode)
    {
      frameDelay = BASE_DELAY - level % 5 * 10;
      dropSpeed = 128 + 128 * (level % 5);
    } else
    {
      frameDelay = BASE_DELAY - level % 5 * 10;
      dropSpeed = 2 * (128 + 128 * (level % 5));
    }
    if (platform == 4)
      dropSpeed /= 2;
    if (platform == 2)
      dropSpeed *= 2;
    if (platform == 3)
      dropSpeed *= 2;
    drawLevel();
    drawNextPiece();
  }

  public void paint(Graphics g)
  {
    // The buffer holds the whole frame; the "Demo Version" text and the field's side borders are
    // drawn over it in screen coordinates, which is why the borders add fieldX and fieldY.
    g.drawImage(buffer, 0, 0, 20);
    String s = "Demo Version";
    bitmapFont.drawText(g, s, (fieldWidth - BitmapFont.charWidth * s.length()) / 2, (gameHeight - BitmapFont.charHeight) / 2, 0);
    if (state != STATE_SCORES && state != STATE_WAIT)
    {
      g.setColor(0x000000);
      g.drawLine(fieldWidth - 1 + fieldX, fieldY, fieldX + fieldWidth - 1, fieldY + fieldHeight - 1);
      g.drawLine(fieldX, fieldY, fieldX, fieldY + fieldHeight - 1);
    }
    // Cleared last so that repaintAndWait releases the game thread only after the buffer has been
    // copied.
    needsRepaint = false;
  }

  public void sleep(long millis)
  {
    try
    {
      // An interrupted sleep just returns early.
      Thread.sleep(millis);
    }
    catch (Exception ignored)
    {
    }
  }

  public void movePiece()
  {
    if (leftHeld)
    {
      // Piece x is always a column times the cell width plus 1, so x > 1 means the piece is not in
      // the leftmost column.
      if (currentPiece.x > 1)
      if (board.fitsShifted(currentPiece, currentPiece.x - Tile.CELL_WIDTH, currentPiece.y))
      {
        currentPiece.drawErased(graphics);
        currentPiece.x -= Tile.CELL_WIDTH;
        // After a left move, a piece in the last pixel row of a cell snaps down one cell; if that
        // would pass the field bottom, it moves back up.
        if (currentPiece.y % Tile.CELL_HEIGHT > Tile.CELL_HEIGHT - 2)
          currentPiece.y += Tile.CELL_HEIGHT;
        if (currentPiece.y > fieldHeight)
          currentPiece.y -= Tile.CELL_HEIGHT;
        // stampCells and stampOrigin run after x and y change and before the redraw.
        currentPiece.stampCells();
        currentPiece.stampOrigin();
        currentPiece.draw(graphics);
      }
    }
    // The bound keeps x inside the field. With a field 10 cells wide (10W + 1 pixels), a piece can
    // move right only from columns 0 to 8, so it never goes past column 9.
    if (rightHeld && currentPiece.x < fieldWidth - Tile.CELL_WIDTH && board.fitsShifted(currentPiece, currentPiece.x + Tile.CELL_WIDTH, currentPiece.y))
    {
      currentPiece.drawErased(graphics);
      // A right move snaps down one cell once the piece is more than half a cell into its current
      // row, and y is adjusted before x changes.
      if (currentPiece.y % Tile.CELL_HEIGHT > Tile.CELL_HEIGHT / 2)
        currentPiece.y += Tile.CELL_HEIGHT;
      if (currentPiece.y > fieldHeight)
        currentPiece.y -= Tile.CELL_HEIGHT;
      currentPiece.x += Tile.CELL_WIDTH;
      currentPiece.stampCells();
      currentPiece.stampOrigin();
      currentPiece.draw(graphics);
    }
  }

  public void keyPressed(int keyCode)
  {
    // Keys are ignored while the score table is still scrolling in and during game over.
    if (state == STATE_SCORES && scrollY > 0)
      return;
    if (state == STATE_GAME_OVER)
      return;
    if (keyCode == LEFT_SOFT_KEY || keyCode == KEY_POUND)
      midlet.returnToMenu();
    else
    switch (keyCode)
    {
    default:
      switch (getGameAction(keyCode))
      {
      default:
        break;

      case LEFT:
        leftHeld = true;
        break;

      case RIGHT:
        rightHeld = true;
        break;

      case FIRE:
        // FIRE and DOWN add a fixed drop offset that the landing test in run() includes; nothing
        // happens when no piece is falling.
        if (currentPiece != null)
          currentPiece.dropOffset = 1024;
        break;

      case DOWN:
        if (currentPiece != null)
          currentPiece.dropOffset = 1024;
        break;
      }
      break;

    case KEY_NUM4:
      leftHeld = true;
      break;

    case KEY_NUM6:
      rightHeld = true;
      break;

    case KEY_NUM7:
      if (cheatsEnabled)
      {
        level++;
        updateLevel();
        drawLevel();
      }
      break;

    case KEY_NUM9:
      if (cheatsEnabled)
      {
        board.clear();
        board.paint(graphics);
      }
      break;

    case KEY_NUM0:
      // The paused flag, not the state, decides whether 0 pauses or resumes.
      if (paused)
        resume();
      else
        pause();
      break;

    case KEY_NUM1:
      if (cheatsEnabled)
        if (level > 1)
        {
          level--;
          updateLevel();
          drawLevel();
        }
      break;

    case KEY_NUM5:
      if (currentPiece != null)
      {
        // Adds a larger offset and sets frameDelay to 0, so frames run without waiting until
        // spawnPiece restores BASE_DELAY.
        currentPiece.dropOffset = 192 * Tile.CELL_HEIGHT;
        frameDelay = 0;
      }
      break;

    case KEY_NUM2:
    case KEY_NUM3:
      break;
    }
  }

  /**
   * Mirrors keyPressed for the held flags; the soft keys and fire have nothing to clear.
   */
  public void keyReleased(int keyCode)
  {
    switch (keyCode)
    {
    default:
      switch (getGameAction(keyCode))
      {
      default:
        break;

      case LEFT:
        leftHeld = false;
        break;

      case RIGHT:
        rightHeld = false;
        break;

      case UP:
        upHeld = false;
        break;

      case DOWN:
        downHeld = false;
        break;
      }
      break;

    case KEY_NUM4:
      leftHeld = false;
      break;

    case KEY_NUM6:
      rightHeld = false;
      break;

    case KEY_NUM8:
      downHeld = false;
      break;

    case KEY_NUM2:
      upHeld = false;
      break;
    }
  }

  public void resume()
  {
    // STATE_RESUME makes run() redraw the screen without the pause overlay before savedState takes
    // effect.
    state = STATE_RESUME;
    paused = false;
  }

  public void pause()
  {
    active = true;
    // The current state is saved so STATE_RESUME can return to it. run() turns STATE_PAUSE into
    // STATE_WAIT once the overlay is drawn.
    savedState = state;
    state = STATE_PAUSE;
    paused = true;
  }

  public static int randomInt(int min, int max)
  {
    int k = random.nextInt();
    // The unsigned shift drops the sign bit so the remainder is never negative. The result lies in
    // [min, max), so max must be greater than min, or the remainder divides by zero.
    return (k >>> 1) % (max - min) + min;
  }

  public void loadImages()
  {
    try
    {
      System.gc();
      // If any image fails to load, the error is swallowed and the ones not yet loaded stay null.
      pausedImage = Image.createImage(resourceDir + "/paused.png");
      gameOverImage = Image.createImage(resourceDir + "/gameover.png");
      statusImage = Image.createImage(resourceDir + "/status.png");
    }
    catch (Exception ignored)
    {
    }
    System.gc();
  }

  /**
   * Graphics.translate is relative to the current origin, so this subtracts the present
   * translation to reach the absolute origin (x, y) no matter what translation came before.
   */
  public static void translateTo(Graphics g, int x, int y)
  {
    g.translate(x - g.getTranslateX(), y - g.getTranslateY());
  }

  public void renderBase(Graphics g)
  {
  }

  /**
   * The first spawn creates a piece outright; later spawns copy the preview, so the player gets
   * the piece that was shown. A new preview is then made, and the game ends if the new current
   * piece cannot be placed at its start.
   */
  public void spawnPiece()
  {
    playSound(3);
    // The panel is drawn before the preview changes, and drawNextPiece then draws the new preview
    // over it.
    drawStatusPanel();
    System.gc();
    if (nextPiece == null)
      currentPiece = new Piece(randomInt(0, (board.rows + 1) - 3) * Tile.CELL_WIDTH + 1, 1, dropSpeed, 1, 1);
    else
      currentPiece = nextPiece.copy();
    nextPiece = new Piece(randomInt(0, (board.rows + 1) - 3) * Tile.CELL_WIDTH + 1, 1, dropSpeed, 1, 1);
    drawNextPiece();
    if (!board.canPlace(currentPiece, currentPiece.x, currentPiece.y))
      state = STATE_GAME_OVER;
    frameDelay = BASE_DELAY;
  }

  public static void fillRegion(Graphics g, int x, int y, int width, int height)
  {
    // Platform 2 fills the region with solid blue; others draw the background image with its
    // top-left corner at (x, y), clipped to the region. Either way the clip stays set to the
    // region.
    if (platform == 2)
    {
      g.setColor(COLOR_BLUE);
      g.setClip(x, y, width, height);
      g.fillRect(x, y, width, height);
    } else
    {
      g.setClip(x, y, width, height);
      g.drawImage(background, x, y, 20);
    }
  }

  /**
   * diameter is that of the circle drawn in the cleared cell x, y. When it equals half the tile
   * width, only the background is restored.
   */
  public void drawBlock(Graphics g, int x, int y, int diameter)
  {
    if (diameter == Tile.CELL_WIDTH / 2)
    {
      // The +1 offset matches the one-pixel border that piece and field coordinates include.
      fillRegion(g, x * Tile.CELL_WIDTH + 1, y * Tile.CELL_HEIGHT + 1, Tile.CELL_WIDTH, Tile.CELL_HEIGHT);
    } else
    {
      fillRegion(g, x * Tile.CELL_WIDTH + 1, y * Tile.CELL_HEIGHT + 1, Tile.CELL_WIDTH, Tile.CELL_HEIGHT);
      g.setClip(0, 0, gameWidth, gameHeight);
      g.setColor(0x000000);
      g.drawArc((x * Tile.CELL_WIDTH + Tile.CELL_WIDTH / 2) - diameter / 2 + 1, y * Tile.CELL_HEIGHT + Tile.CELL_HEIGHT / 2 - diameter / 2 + 1, diameter, diameter, 0, 360);
    }
  }

  public void showHighScores()
  {
    try
    {
      System.gc();
      scrollY = 0;
      if (highScores != null)
      {
        // A non-empty name is recorded, cut to its first three characters; the entry field is then
        // cleared for the next game.
        if (!nameField.getString().equals(""))
          if (nameField.getString().length() > 3)
            highScores.addScore(score, nameField.getString().substring(0, 3));
          else
            highScores.addScore(score, nameField.getString());
        nameField.setString("");
      } else
      {
        highScores = new HighScores();
      }
      // Platforms 2 and 4 draw a static table straight into the buffer and go to STATE_WAIT; the
      // others build scoresImage off-screen and let STATE_SCORES scroll it up from the bottom.
      if (platform == 2 || platform == 4)
      {
        int headerHeight = 0;
        graphics.setFont(font);
        graphics.setClip(0, 0, gameWidth, gameHeight);
        graphics.setColor(16579836);
        graphics.fillRect(0, 0, gameWidth, gameHeight);
        if (platform == 4)
          try
          {
            Image image = null;
            try
            {
              image = Image.createImage(resourceDir + "/highscore.png");
            }
            catch (Exception ignored)
            {
            }
            if (image != null)
              headerHeight = image.getHeight();
            // If highscore.png failed to load, image.getWidth() throws, and the catch below draws
            // a text header instead.
            graphics.drawImage(image, (gameWidth - image.getWidth()) / 2, 0, 20);
            graphics.setColor(0);
          }
          catch (Exception e)
          {
            headerHeight = font.getHeight();
            graphics.setColor(COLOR_BLUE);
            graphics.drawString(GameText.highScoresLabel, (gameWidth - font.stringWidth(GameText.highScoresLabel)) / 2, 0, 20);
          }
        else
        {
          headerHeight = font.getHeight();
          Font font1 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
          graphics.setFont(font1);
          graphics.setColor(COLOR_BLUE);
          graphics.drawString(GameText.highScoresLabel, (gameWidth - font.stringWidth(GameText.highScoresLabel)) / 2, 0, 20);
          graphics.setFont(font);
        }
        if (platform == 2)
        {
          for (int j = 0; j < highScores.playerNames.length; j++)
          {
            // Rows are spaced by six fifths of the font height: a 15-pixel font gives 18 pixels
            // per row.
            graphics.drawString((j + 1) + "." + highScores.playerNames[j], 10, 6 * j * font.getHeight() / 5 + headerHeight + 10, 20);
            graphics.drawString(String.valueOf(highScores.scores[j]), 70, 6 * j * font.getHeight() / 5 + headerHeight + 10, 20);
          }

        } else
        if (platform == 4)
        {
          for (int k = 0; k < highScores.playerNames.length; k++)
          {
            graphics.drawString((k + 1) + "." + highScores.playerNames[k], 10, k * (font.getHeight() + 1) + headerHeight, 20);
            graphics.drawString(String.valueOf(highScores.scores[k]), 45, k * (font.getHeight() + 1) + headerHeight, 20);
          }

        }
        repaint();
        serviceRepaints();
        state = STATE_WAIT;
      } else
      {
        translateTo(graphics, fieldX, fieldY);
        graphics.setClip(0, 0, gameWidth, gameHeight);
        graphics.setColor(16579836);
        graphics.fillRect(0, 0, gameWidth, gameHeight);
        scoresImage = Image.createImage(gameWidth, gameHeight);
        Image image1 = Image.createImage(resourceDir + "/highscore.png");
        Graphics g = scoresImage.getGraphics();
        g.setFont(font);
        g.drawImage(image1, (gameWidth - image1.getWidth()) / 2, 0, 20);
        g.setColor(0);
        for (int l = 0; l < highScores.playerNames.length; l++)
        {
          g.drawString((l + 1) + "." + highScores.playerNames[l], 10, 6 * l * font.getHeight() / 5 + image1.getHeight() + 10, 20);
          g.drawString(String.valueOf(highScores.scores[l]), 70, 6 * l * font.getHeight() / 5 + image1.getHeight() + 10, 20);
        }

        graphics.setColor(16579836);
        translateTo(graphics, fieldX, fieldY);
        graphics.setClip(0, 0, gameWidth, gameHeight);
        graphics.fillRect(0, 0, gameWidth, gameHeight);
        // The image starts just below the screen, and run() moves it up from there.
        scrollY = screenHeight;
        graphics.drawImage(scoresImage, 0, scrollY, 20);
        state = STATE_SCORES;
      }
    }
    catch (Exception ignored)
    {
    }
  }

  /**
   * This asks for a repaint and sleeps until paint() clears the flag, so the game thread never
   * draws into the buffer while it is being copied to the screen.
   */
  public void repaintAndWait()
  {
    needsRepaint = true;
    repaint();
    while (needsRepaint)
      sleep(1L);
  }

  public static void playSound(int tune)
  {
    // Returns quietly when sound is off or the sound class cannot be found, so callers need no
    // checks.
    if (!soundEnabled)
      return;
    try
    {
      Class.forName("com.nokia.mid.sound.Sound");
    }
    catch (Exception notAvailable)
    {
      return;
    }
    try
    {
      Sound sound;
      // Tune 0 plays on game start, 1 on level change, 2 on a clear and 3 on each spawn. Unknown
      // numbers play nothing.
      switch (tune)
      {
      case 0:
        byte startTune[] = hexToBytes("024A3A45D004001F224604606206205A05A083903903503503103102D000");
        // Each tune is passed to the sound API as it stands, with type 1, and played once.
        sound = new Sound(startTune, 1);
        sound.init(startTune, 1);
        sound.play(1);
        break;

      case 1:
        byte levelTune[] = {
          2, 74, 58, 81, -47, -107, -51, -48, 4, 0, 
          9, 40, -110, 48, 33, 2, 48, 0, 0
        };
        sound = new Sound(levelTune, 1);
        sound.init(levelTune, 1);
        sound.play(1);
        break;

      case 2:
        byte clearTune[] = {
          2, 74, 58, 81, -47, -107, -51, -48, 4, 0, 
          17, 40, -110, 48, 39, 2, -80, 47, 3, 16, 
          53, 3, -112, 0, 0
        };
        sound = new Sound(clearTune, 1);
        sound.init(clearTune, 1);
        sound.play(1);
        break;

      case 3:
        byte spawnTune[] = {
          2, 74, 58, 81, -47, -107, -51, -48, 4, 0, 
          7, 40, -110, 48, 53, 0, 0
        };
        sound = new Sound(spawnTune, 1);
        sound.init(spawnTune, 1);
        sound.play(1);
        break;
      }
    }
    catch (Exception ignored)
    {
      return;
    }
  }

  /**
   * Converts a string of hex digits, two per byte with the high digit first. For example, "4A"
   * gives 4 * 16 + 10 = 74. Characters other than 0 to 9 are taken as uppercase letters, 'A' being
   * 10, and an odd last character is ignored because the length is halved.
   */
  public static byte[] hexToBytes(String s)
  {
    s.toUpperCase();
    byte bytes[] = new byte[s.length() / 2];
    int i = 0;
    for (int j = 0; j < bytes.length; j++)
    {
      int k;
      if (s.charAt(i) >= '0' && s.charAt(i) <= '9')
        k = s.charAt(i) - 48;
      else
        k = (s.charAt(i) - 65) + 10;
      k *= 16;
      if (s.charAt(i + 1) >= '0' && s.charAt(i + 1) <= '9')
        k += s.charAt(i + 1) - 48;
      else
        k += (s.charAt(i + 1) - 65) + 10;
      bytes[j] = (byte)k;
      i += 2;
    }

    return bytes;
  }

  public static void reserved(int i)
  {
  }
}
