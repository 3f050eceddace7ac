/*
 * Models the falling piece: a square cells array and tile slots sized by tileCount, of which only
 * the first tile is created, holding a letter picked at random from WordIndex.threeLetterWords.
 * Vertical motion uses fixed point with 8 fractional bits: advance adds fallSpeed to fallY and
 * derives the pixel and grid position from it. Drawing translates to the field origin plus the
 * piece position, paints or erases the tile, then translates to the field origin alone.
 */
import javax.microedition.lcdui.Graphics;

public class TileGroup {
    static final int BORDER = 4;

    int size;

    int rowCount;
    int spareCount;

    int posX;
    int posY;

    int fallY;
    int fallSpeed;

    int gridCol;
    int gridRow;

    int lastX;
    int lastY;

    int dropRate;

    LetterTile[] tiles;

    byte[][] cells;

    public TileGroup(int x, int y, int initSpeed, int rate, int tileCount) {
        posX = x;
        posY = y;
        dropRate = rate;
        fallSpeed = initSpeed;
        // fallY holds posY in 1/256-pixel units, so a fallSpeed of 128 moves the piece one pixel
        // every two advances.
        fallY = y * 256;

        size = tileCount;
        tiles = new LetterTile[size];
        cells = new byte[size][size];

        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                this.cells[row][col] = 0;
            }
        }

        this.tiles[0] = new LetterTile(1);
        byte letter = (byte) WordIndex.threeLetterWords.charAt(
                GameCanvas.randomInt(1, WordIndex.threeLetterWordsLength));
        tiles[0].letter = letter;

        syncCells();
        syncFirstCell();
    }

    /**
     * Indexes cells by [pixel x / cell width][pixel y / cell height], so the first index is the
     * column; a tile at (0,0) writes cells[0][0].
     */
    public void syncCells() {
        for (int i = 0; i < size; i++) {
            cells[tiles[i].pixelX / LetterTile.CELL_WIDTH][tiles[i].pixelY / LetterTile.CELL_HEIGHT] =
                    tiles[i].letter;
        }
    }

    public void syncFirstCell() {
        cells[0][0] = tiles[0].letter;
    }

    public void draw(Graphics g) {
        GameCanvas.translateTo(g, posX + GameCanvas.fieldX, posY + GameCanvas.fieldY);
        this.tiles[0].drawLetter(g);
        GameCanvas.translateTo(g, GameCanvas.fieldX, GameCanvas.fieldY);
    }

    /**
     * Temporarily swaps in the given position so draw renders there, then restores posX and posY.
     */
    public void drawAt(Graphics g, int x, int y) {
        int savedX = posX;
        int savedY = posY;
        posX = x;
        posY = y;
        draw(g);
        posX = savedX;
        posY = savedY;
    }

    public void drawTiles(Graphics g) {
        GameCanvas.translateTo(g, posX + GameCanvas.fieldX, posY + GameCanvas.fieldY);
        tiles[0].eraseCell(g);
        GameCanvas.translateTo(g, GameCanvas.fieldX, GameCanvas.fieldY);
    }

    /**
     * Example: fallY 2560 plus fallSpeed 300 gives 2860, so posY is 11 and gridRow is 11 / 7 = 1.
     * gridCol and gridRow are what WordBoard.place reads.
     */
    public void advance() {
        fallY += fallSpeed;
        posY = fallY / 256;
        gridCol = posX / LetterTile.CELL_WIDTH;
        gridRow = posY / LetterTile.CELL_HEIGHT;
        lastX = posX;
        lastY = posY;
    }

    public void snapX() {
        // Rounds down to the cell boundary and adds 1 to match the 1-pixel inset that
        // LetterTile.drawCell uses; posX 15 gives 14, then 15.
        int snappedX = posX / LetterTile.CELL_WIDTH * LetterTile.CELL_WIDTH;
        posX = 1 + snappedX;
    }

    public void snapY() {
        int snappedY = posY / LetterTile.CELL_HEIGHT * LetterTile.CELL_HEIGHT;
        posY = 1 + snappedY;
    }

    /**
     * The constructor picks a new random letter and resets fallY to posY × 256, so the letter and
     * tile offsets are copied over afterwards, while the sub-pixel fraction of fallY is lost.
     */
    public TileGroup copy() {
        TileGroup copy = new TileGroup(posX, posY, fallSpeed, dropRate, size);
        copy.cells[0][0] = cells[0][0];
        copy.tiles[0].letter = tiles[0].letter;
        copy.tiles[0].pixelX = tiles[0].pixelX;
        copy.tiles[0].pixelY = tiles[0].pixelY;
        return copy;
    }
}
