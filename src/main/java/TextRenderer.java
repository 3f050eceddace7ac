import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextRenderer {

	public static final int SMALL_WIDTH = 4;
	public static final int SMALL_HEIGHT = 5;
	public static final int LARGE_WIDTH = 10;
	public static final int LARGE_HEIGHT = 9;
	
	private int cursor = 0;

	static Image smallFont;
	static Image largeFont;
	
	/**
	 * Instantiates a new text renderer and loads the font images.
	 */
	
	public TextRenderer()
	{
	 try
	 {
	    // Both fonts are decoded from one shared byte array at different offsets. A failed decode
	    // is ignored.
	    smallFont = ImageDecoder.decodeImage(GameCanvas.resourceData, 2918, true);
	    largeFont = ImageDecoder.decodeImage(GameCanvas.resourceData, 0, true);
	 }
	 catch (Exception e)
	 {
	 }
	}

	/**
	 * Draw small text.
	 *
	 * @param g the Graphics object
	 * @param st the string to print
	 * @param x the x coordinate
	 * @param y the y coordinate
	 * @param ln minimum length, padded with leading zeros
	 * @param dimFlag not used
	 */

	public static void drawSmallText(Graphics g, String st, int x, int y, int ln, boolean dimFlag)
	{
	  try
	  {
		int xx = x;
		
		// Upper case maps letters onto the glyph ranges below.
		st = st.toUpperCase();
		
		if (ln > 0)
		{
			if (st.length() < ln)
			{
				for (int p = st.length(); p < ln; p++)
					st = "0" +st;
			}
		}
		
		byte[] cc = st.getBytes();
		
		for (int a = 0; a < cc.length; a++)
		{
			// Each glyph is one cell of a strip image. The clip shows only the current cell, and
			// the image is slid left so the wanted glyph lands in it.
			g.setClip( x, y, SMALL_WIDTH, SMALL_HEIGHT);
			
			// '0' to ':' sit on the top row from index 0, 'A' to 'H' follow from index 11, and 'I'
			// to 'Z' start the second row. For example, '3' at a=0 draws the image at xx-12, three
			// glyphs left.
			if (cc[a] >= 48 && cc[a] <= 58)
			    g.drawImage( smallFont, xx + (a - cc[a] + 48) * SMALL_WIDTH, y, 20);
			else if (cc[a] >= 65 && cc[a] <= 72)
				g.drawImage( smallFont, xx + (a - cc[a] + 54) * SMALL_WIDTH, y, 20);
			else if (cc[a] >= 73 && cc[a] <= 90)
				g.drawImage( smallFont, xx + (a - cc[a] + 73) * SMALL_WIDTH, y - SMALL_HEIGHT, 20);
			
			// Other characters draw nothing but still take up a cell.
			x += TextRenderer.SMALL_WIDTH;
		}
		g.setClip( 0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
	  }
	  catch (Exception e)
	  {
	  }		  
	}

	/**
	 * Draw large text.
	 *
	 * @param g the Graphics object
	 * @param st the string to print
	 * @param x the x coordinate
	 * @param y the y coordinate
	 * @param ln minimum length, padded with leading zeros
	 * @param dimFlag not used
	 */

	public static void drawLargeText(Graphics g, String st, int x, int y, int ln, boolean dimFlag)
	{
	  try
	  {
		int xx = x;
		
		st = st.toUpperCase();

		if (ln > 0)
		{
			if (st.length() < ln)
			{
				// Adding the int 0 to a String concatenates, so this pads with '0' like
				// drawSmallText.
				for (int p = st.length(); p < ln; p++)
					st = 0 + st;
			}
		}
		
		byte[] cc = st.getBytes();
		
		for (int a = 0; a < cc.length; a++)
		{
			g.setClip( x, y, LARGE_WIDTH, LARGE_HEIGHT);
			
			if (cc[a] >= 48 && cc[a] <= 58)
			    g.drawImage( largeFont, xx + (a - cc[a] + 48) * LARGE_WIDTH, y, 20);
			else if (cc[a] >= 65 && cc[a] <= 72)
				g.drawImage( largeFont, xx + (a - cc[a] + 54) * LARGE_WIDTH, y, 20);
			else if (cc[a] >= 73 && cc[a] <= 90)
				g.drawImage( largeFont, xx + (a - cc[a] + 73) * LARGE_WIDTH, y - LARGE_HEIGHT, 20);
			
			x += TextRenderer.LARGE_WIDTH;
		}

		g.setClip( 0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
	  }
	  catch (Exception e)
	  {
	  }		
	}	// End drawLargeText()
	
}
