/*
 * Represents one letter cell and paints letters into 7-pixel grid cells. Because CELL_SIZE is the
 * constant 7, both drawing paths always take the large-font branch. That branch subtracts 32 from
 * the letter, so lowercase ASCII codes (97..122) become the uppercase codes the font sheet maps.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LetterTile
{
    public static int IMAGE_COUNT = 20;

    public static int CELL_WIDTH = 7;
    public static int CELL_HEIGHT = 7;

    public static final int CELL_SIZE = 7;

    /**
     * Pixel offset inside whatever translation the caller has set; it stays 0 unless assigned,
     * since no method here moves it.
     */
    int pixelX;
    int pixelY;

    byte letter;

    static Image[] images = new Image[IMAGE_COUNT];
    public static final String IMAGE_PATHS[] = {
        "/square7x7.png"
    };

    public LetterTile(int value) {
        letter = (byte) value;
    }

    public void drawLetter(Graphics g) {
        g.setColor(0x000000);

        switch(CELL_SIZE) {
            case 4:
                g.drawString(String.valueOf((char) letter), pixelX, pixelY, Graphics.TOP | Graphics.LEFT);
                break;
            case 5:
                BitmapFont.drawSmallText(g, String.valueOf((char)(letter - 32)), pixelX, pixelY, 0, false);
            break;
            case 7:
                BitmapFont.drawLargeText(g, String.valueOf((char)(letter - 32)), pixelX, pixelY, 0, false);
            break;
        }
    }

    /**
     * Paints a white box the size of one cell over the letter's current spot, wiping its old
     * image.
     */
    public void eraseCell(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(pixelX, pixelY, CELL_WIDTH, CELL_HEIGHT);
	}

    /**
     * Grid coordinates are multiplied by the 7-pixel cell size and offset by 1, so cell (2,3) is
     * cleared and drawn at pixel (15,22) relative to the current translation. Exceptions are
     * swallowed, so one bad cell does not stop the caller's loop.
     */
    public static void drawCell(Graphics g, int gridX, int gridY, int letter) {
    try {
        g.setColor(0xffffff);
        g.fillRect(gridX * CELL_WIDTH + 1, gridY * CELL_HEIGHT + 1, CELL_WIDTH, CELL_HEIGHT);

        switch(CELL_SIZE) {
            case 4:
                g.setColor(0x000000);
                    g.drawString(String.valueOf((char) letter), gridX * CELL_WIDTH, gridY * CELL_HEIGHT, Graphics.TOP | Graphics.LEFT);

                break;
            case 5:
                    BitmapFont.drawSmallText(g, String.valueOf((char)(letter - 32)), gridX * CELL_WIDTH, gridY * CELL_HEIGHT, 0, false);
            break;
            case 7:
					g.setColor(0x000000);
                    int screenX = gridX * CELL_WIDTH + 1;
                    int screenY = gridY * CELL_HEIGHT + 1;
                    BitmapFont.drawLargeText(g, String.valueOf((char)(letter - 32)), screenX, screenY, 0, false);
            break;
        }
    } catch (Exception ex) {

    }
	}
}
