/*
 * Draws strings using two glyph sheets decoded from the shared resource data: a small one with 4×5
 * glyphs and a large one with 10×9 glyphs. The constructor must run before either static draw
 * method, because it is what fills the static sheet images. Each draw call upper-cases the text
 * and can zero-pad it. For each character it clips a one-glyph window and draws the whole sheet
 * shifted so the wanted glyph lands inside that window, then restores a full-screen clip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont {
    public static final int SMALL_CHAR_W = 4;
    public static final int SMALL_CHAR_H = 5;

    public static final int LARGE_CHAR_W = 10;
    public static final int LARGE_CHAR_H = 9;

    public static final int charWidth = SMALL_CHAR_W;
    public static final int charHeight = SMALL_CHAR_H;

    private int spacing;

    /**
     * Static, so every instance shares the same sheets; each constructor call decodes them again
     * and replaces them.
     */
    static Image smallFont;
    static Image largeFont;

    public BitmapFont() {
        spacing = 0;

        // Any decode failure is swallowed and leaves that sheet null; drawing with it then throws
        // inside the draw methods, whose catch drops the rest of that string.
        try {
            smallFont = ImageDecoder.decodeImage(GameCanvas.resourceData, 3322, true);
            largeFont = ImageDecoder.decodeImage(GameCanvas.resourceData, 212, true);

        } catch (Exception ex) {

        }
    }

    public void drawText(Graphics g, String text, int x, int y, int charCount) {
        drawSmallText(g, text, x, y, charCount, false);
    }

    public static void drawSmallText(Graphics g, String text, int x, int y, int charCount, boolean allCaps) {
        try {
            int origX = x;
            text = text.toUpperCase();
            // A positive charCount left-pads the text with '0' up to that length, so "42" with
            // charCount 5 becomes "00042"; longer text is never cut.
            if (charCount > 0 && text.length() < charCount) {
                while (text.length() < charCount)
                    text = "0" + text;
            }

            byte[] src = text.getBytes();

            for (int i = 0; i < src.length; ++i) {
                g.setClip(x, y, SMALL_CHAR_W, SMALL_CHAR_H);
                // Codes are ASCII. '0'..':' (48..58) sit at sheet columns 0..10 and 'A'..'H'
                // (65..72) at columns 11..18 on the top row, while 'I'..'Z' (73..90) sit at
                // columns 0..17 of the second row, hence y minus one glyph height. The sheet is
                // drawn at origX + (i − column) × width so that column lands in the clip at origX
                // + i × width; for example, '7' at i = 2 puts the sheet at origX − 20. Other codes
                // draw nothing but still advance x.
                if ((src[i] >= 48) && (src[i] <= 58))
                    g.drawImage(smallFont, origX + (i - src[i] + 48) * SMALL_CHAR_W, y, Graphics.TOP | Graphics.LEFT);
                else if ((src[i] >= 65) && (src[i] <= 72)) {
                    g.drawImage(smallFont, origX + (i - src[i] + 54) * SMALL_CHAR_W, y, Graphics.TOP | Graphics.LEFT);
                } else if ((src[i] >= 73) && (src[i] <= 90)) {
                    g.drawImage(smallFont, origX + (i - src[i] + 73) * SMALL_CHAR_W, y - SMALL_CHAR_H, Graphics.TOP | Graphics.LEFT);
                }

                x += SMALL_CHAR_W;
            }

            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        catch (Exception ex) {
        }
    }

    public static void drawLargeText(Graphics g, String text, int x, int y, int charCount, boolean allCaps) {
        try {
            int origX = x;
            text = text.toUpperCase();
            if (charCount > 0 && text.length() < charCount) {
                while (text.length() < charCount)
                    text = "0" + text;
            }

            byte[] src = text.getBytes();

            for (int i = 0; i < src.length; ++i) {
                g.setClip(x, y, LARGE_CHAR_W, LARGE_CHAR_H);

                // Uses the same glyph layout and offset formulas as the small sheet, scaled to
                // 10×9 cells.
                if ((src[i] >= 48) && (src[i] <= 58))
                    g.drawImage(largeFont, origX + (i - src[i] + 48) * LARGE_CHAR_W, y, Graphics.TOP | Graphics.LEFT);
                else if ((src[i] >= 65) && (src[i] <= 72)) {
                    g.drawImage(largeFont, origX + (i - src[i] + 54) * LARGE_CHAR_W, y, Graphics.TOP | Graphics.LEFT);
                } else if ((src[i] >= 73) && (src[i] <= 90)) {
                    g.drawImage(largeFont, origX + (i - src[i] + 73) * LARGE_CHAR_W, y - LARGE_CHAR_H, Graphics.TOP | Graphics.LEFT);
                }

                x += LARGE_CHAR_W;
            }
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        catch (Exception ex) {
        }
    }
}
