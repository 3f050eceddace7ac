import javax.microedition.lcdui.Graphics;

public class Tile 
{
   public static int CELL_WIDTH  = 7;     // width of each block in pixels
   public static int CELL_HEIGHT = 7;     // height of each block in pixels

   public static final int CELL_SCALE = 7;


   int x;                        // X location of top left corner in screen co-ords
   int y;                        // Y location of top left corner in screen co-ords
   byte letter;

   // Create a tile holding the given letter
   
   public Tile( int n ) {
      letter = (byte)n;
   }

   // Draw the letter

   public void drawLetter(Graphics g) 
   {
      g.setColor(0x000000);
      // Subtracting 32 turns ASCII 'a'..'z' into 'A'..'Z', e.g. 97 becomes 65. x and y are
      // relative to the translated origin.
      BitmapFont.drawLargeText(g,(char) (letter - 32) + "",x,y,0,false);
   }

   // Erase the square

   public void eraseTile( Graphics g ) {

      g.setColor(0xFFFFFF);
      g.fillRect( x, y, CELL_WIDTH, CELL_HEIGHT );
   }

   public static void drawTile(Graphics g, int col, int row, int letter)
   {
    try
    {
       g.setColor(0xFFFFFF);
       // The col argument sets the horizontal position. The +1 leaves a one-pixel gap that matches
       // Piece.snapX.
       g.fillRect((col)*CELL_WIDTH+1,(row)*CELL_HEIGHT+1,CELL_WIDTH,CELL_HEIGHT);
       g.setColor(0x000000);

       int x = col * Tile.CELL_WIDTH + 1;
       int y = row * Tile.CELL_HEIGHT + 1;

       BitmapFont.drawLargeText(g,(char) (letter - 32) + "",x,y,0,false);
    }
    catch (Exception e)
    {
    }
   }
}
