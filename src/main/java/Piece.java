import javax.microedition.lcdui.Graphics;

public class Piece 
{
   static final int DEFAULT_SIZE = 4;
   int size; 
   int rotation;
   int dropOffset;
   int x;             // X location of top left corner of matrix in screen coords
   int y;             // Y location of top left corner of matrix in screen coords
   int fallAccumulator;    
   int fallSpeed;
   int gridX;
   int gridY;
   int lastX;
   int lastY;
   int kind;
   Tile[] cells;
   byte[][] grid;

   // Constructor

   public Piece( int x, int y, int fallSpeed, int kind, int size ) {
      this.x = x;
      this.y = y;
      
      this.kind = kind;
      this.fallSpeed = fallSpeed;

      // Fixed-point vertical position, scaled by 256
      this.fallAccumulator = 256 * y;
      
      // 1. Create the array of tiles that make up this piece shape

      this.size  = size;

      cells = new Tile[size];

      // 2. Create the associated grid[] of dimensions "size" x "size" and fill with zeros
      
      grid = new byte[size][size];
      for(int y2 = 0; y2 < this.size; y2++)
         for(int x2 = 0; x2 < this.size; x2++)
            grid[y2][x2] = 0;
            
      // Create the first tile and give it a random letter

      cells[0] = new Tile(1);

      // The letter is one character of threeLetterWords, so how often each letter appears follows
      // that string.
      cells[0].letter = (byte) WordChecker.threeLetterWords.charAt(GameCanvas.randomInt(1,WordChecker.threeLetterWordsLength));

      stampCells();
      stampOrigin();
   }

   // Write letters from cell array into the internal array representation of the shape

   public void stampCells() {
      for (int a = 0; a < size; a++)
         grid[cells[a].x/Tile.CELL_WIDTH][cells[a].y/Tile.CELL_HEIGHT] = cells[a].letter;
   }

   public void stampOrigin() {
      grid[0][0] = cells[0].letter;
   }

   // Draw the letters

   public void draw(Graphics g) {
      
      GameCanvas.translateTo(g,x+GameCanvas.fieldX,y+GameCanvas.fieldY);
      cells[0].drawLetter(g);
      // Restores the board origin, not whatever origin g had before.
      GameCanvas.translateTo(g,GameCanvas.fieldX,GameCanvas.fieldY);
   }

   public void drawAt(Graphics g, int x, int y) {
      // Draws once at a temporary position, then puts the real position back.
      int oldX = this.x;
      int oldY = this.y;

      this.x = x;
      this.y = y;

      draw(g);

      this.x = oldX;
      this.y = oldY;
   }

   public void drawErased(Graphics g) {
      GameCanvas.translateTo(g,x+GameCanvas.fieldX,y+GameCanvas.fieldY);
      cells[0].eraseTile(g);
      GameCanvas.translateTo(g,GameCanvas.fieldX,GameCanvas.fieldY);
   }

   /**
    * Adds fallSpeed to a position kept in 1/256 pixel and keeps the whole pixels. With fallSpeed
    * 64 the piece moves one pixel every fourth call. gridX and gridY are the cell holding the
    * top-left corner. A fast drop's dropOffset is added, as the landing test in GameCanvas.run()
    * adds it.
    */
   public void fall() {
      fallAccumulator += fallSpeed;
      y = (fallAccumulator + dropOffset)/256;
      gridX = x / Tile.CELL_WIDTH;
      gridY = y / Tile.CELL_HEIGHT;
      lastX = x;
      lastY = y;
   }

   public void snapX() {
      // Moves x to the start of the cell it is in, plus the one-pixel inset that Tile.drawTile
      // uses. With 7-pixel cells, x=20 becomes 15.
      x = (x/Tile.CELL_WIDTH)*Tile.CELL_WIDTH+1;
   }

   public void snapY() {
      y = (y/Tile.CELL_HEIGHT)*Tile.CELL_HEIGHT+1;
   }

   public Piece copy() {
      // The constructor picks a fresh random letter and resets fallAccumulator from y. The letter
      // is copied over afterwards, but any fall progress below one pixel is lost.
      Piece pc = new Piece(x,y,fallSpeed,kind,size);
      pc.grid[0][0] = grid[0][0];
      pc.cells[0].letter = cells[0].letter;
      pc.cells[0].x = cells[0].x;
      pc.cells[0].y = cells[0].y;
      return pc;
   }
}
