import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class WordGrid 
{
   public static final int DIR_E = 0;
   public static final int DIR_NE = 1;
   public static final int DIR_N = 2;

   public static final int DIR_NW = 3;
   public static final int DIR_W = 4;
   public static final int DIR_SW = 5;
   public static final int DIR_S = 6;
   public static final int DIR_SE = 7;

   private static final int[] rowDeltas = { 1, 1, 0, -1, -1, -1, 0, 1};
   private static final int[] colDeltas = { 0,-1,-1, -1,  0,  1, 1, 1};

   // ----------------------------------------------------------------------
   // MININUM AND MAXIMUM INDICES
   // ----------------------------------------------------------------------
   
   static final int MIN_INDEX = 0;
   static final int  MAX_BYTE = 255;

   int rows;    // number of rows: the first index, across the field (X)
   int cols;    // number of columns: the second index, down the field (Y)

   byte[][] letters; // array of letter values
   byte[][] marked;  // marked positions

   Vector matches = new Vector();

   WordChecker dictionary;

   public WordGrid( int rows, int cols, WordChecker dict ) {
    // Any exception leaves the fields partly set and is ignored.
    try {  
      this.rows = rows;
      this.cols = cols;
      // Four spare rows and columns let a 4-wide piece grid be tested at the right or lower edge
      // without leaving the array. They are filled with -1 below, except the corner block where
      // both bands meet, which stays 0. inBounds never reaches them.
      letters = new byte[rows+4][cols+4];
      marked  = new byte[rows][cols];

      // Clear all grids to zero

      for (int row = 0; row < rows; row++)
         for (int col = 0; col < cols; col++) {
            letters[row][col] = 0;
            marked[row][col]  = 0;
         }

      // Fill the right-hand "helpers" with "Word Wall" 

      for (int row = 0; row < 4; row++)
         for (int col = 0; col < rows; col++)
            letters[col][row+cols] = -1;

      // Fill the lower "helpers" with "Word Wall" 

      for (int row = 0; row < 4; row++)
         for (int col = 0; col < cols; col++)
            letters[row+rows][col] = -1;

      dictionary = dict;
    }
    catch (Exception e)
    {
    }
   }    // End constructor
   

   public void findWords()
   {
      int row, col;
      int rowLen;
      int dir;
      byte letter;
      
      matches.removeAllElements();
      
    try
    {
      for (row = 0; row < rows; row++)
      {
         for (col = 0; col < cols; col++)
         {
            // Get the letter in this cell (0 if it is an "empty" cell).
            
            letter = letters[row][col];

            // If not an "empty" cell, continue
            
            if (letter != 0)
            {
               // Check the directions S, SE, E, NE and N
               for (dir = DIR_S; dir <= DIR_N || dir >= DIR_S; dir=(dir+1)%8)
               {
                  // The dir loop wraps through %8 and visits 6, 7, 0, 1, 2, then stops at 3. So
                  // only five of the eight directions can start a run.
                  if (!inBounds(row + rowDeltas[dir],col + colDeltas[dir]))
                     continue;

                  // Count the matching characters in this line (direction)
                  
                  rowLen = countRun( row, col, dir );

                  // Skip or stop as soon as possible

                  if (rowLen < 3  ||
                              letters[row][col] == 0 )
                     continue;

                  // A run of three or more clears the whole connected group of that letter,
                  // including the start cell. Later directions then read letters[row][col]==0,
                  // which skips them even when countRun over empty cells reaches 3.
                  collectCells(row,col);
               }
            }
         }
      }
    }
    catch (Exception e)
    {
    }
   }

   public void collectCells(int row, int col)
   {
      matches.addElement(new Cell(row,col));

      byte letter = letters[row][col];

      // Zeroing the cell before recursing keeps the 8-way flood fill from coming back to it.
      letters[row][col] = 0;

      for (int dir = DIR_E; dir <= DIR_SE; dir++)
      {
         int y = row + rowDeltas[dir];
         int x = col + colDeltas[dir];

         if (!inBounds(y,x))
            continue;

         if (letter == letters[y][x])
         {
            // Each neighbour is added here and again as the first entry of its own call. Repeats
            // stay in matches until pruneMatches.
            matches.addElement(new Cell(y,x));

            collectCells(y,x);
         }
      }
   }


   /**
    * Tries words of 2, 3, then 4 cells along dir from (row,col) and stops at the first dictionary
    * hit. It records and clears those cells and sets GameCanvas.message. The result is always
    * -1.
    */
   public int tryDirection( int row, int col, int dir )
   {
      //Try runs of 2, 3 and 4 letters
      try
      {
         // Calculate next rows and columns indices in the proper direction

         int y1, x1;
         int y2, x2;
         int y3, x3; 

         int wordFound = 0;

         y1 = row + rowDeltas[dir];
         x1 = col + colDeltas[dir];

         if (!isLetter(row,col) || !isLetter(y1,x1))
            return -1;

         StringBuffer sb = new StringBuffer(String.valueOf((char)letters[row][col]));
         sb.append(String.valueOf((char)letters[y1][x1]));

         String word = sb.toString();

         // Two-letter words only count on the early levels
         if (GameCanvas.level > 2 || GameCanvas.professionalMode) 
            wordFound = 0;
         else
         {
            if (dictionary.indexOfWord(word) != -1)
            {
               wordFound = 1;
               GameCanvas.message = word;
            }
         }

         // A two-letter hit ends the search, so longer words through the same cells are not tried.
         if (wordFound != 0)
         {
            matches.addElement(new Cell(row,col));
            matches.addElement(new Cell(y1,x1));

            letters[row][col] = 0;
            letters[y1][x1] = 0;          

            return -1;
         }

         y2 = y1 + rowDeltas[dir];
         x2 = x1 + colDeltas[dir]; 

         if (!isLetter(y2,x2))
            return -1;

         StringBuffer sb2 = new StringBuffer(word);
         sb2.append(String.valueOf((char)letters[y2][x2]));

         word = sb2.toString();

         if (dictionary.indexOfWord(word) != -1)
         {
            wordFound = 1;
            GameCanvas.message = word;
         }
         
         if (wordFound != 0)
         {            
            matches.addElement(new Cell(row,col));
            matches.addElement(new Cell(y1,x1));
            matches.addElement(new Cell(y2,x2));

            letters[row][col] = 0;
            letters[y1][x1] = 0;
            letters[y2][x2] = 0;
         }
         else
         {
            y3 = y2 + rowDeltas[dir];
            x3 = x2 + colDeltas[dir]; 

            // See if the end of the grid has ben reached
            // or if the next char is not a letter

            if (!isLetter(y3,x3))
               return -1;

            StringBuffer sb3 = new StringBuffer(word);
            sb3.append(String.valueOf((char)letters[y3][x3]));

            word = sb3.toString();

            if (dictionary.indexOfWord(word) != -1)
            {
               wordFound = 1;
               GameCanvas.message = word;
            }

            if (wordFound != 0)
            {
               matches.addElement(new Cell(row,col));
               matches.addElement(new Cell(y1,x1));
               matches.addElement(new Cell(y2,x2));
               matches.addElement(new Cell(y3,x3));

               letters[row][col] = 0;
               letters[y1][x1] = 0;
               letters[y2][x2] = 0;
               letters[y3][x3] = 0;                           
            }
         }
      }
      catch (Exception e)
      {
      }
      return -1;
   }
   
   /**
    * Only bytes 'a' to 'z' count. Zero, the -1 wall and positions outside rows x cols do not.
    */
   public boolean isLetter( int row, int col )
   {
      if (!inBounds(row,col))
         return false;
      if (letters[row][col] == 0 || letters[row][col] < 'a' || letters[row][col] > 'z')
         return false;
      return true;
   }

   public void searchNear( int row, int col )
   {
      try
      {
         matches.removeAllElements();

         // Covers rows row-4 to row+3, clipped to the grid; for row 2 that is rows 0 to 5. Each is
         // tried eastward from the same col, plus one southward try from (row,col).
         int startRow = Math.max(0,row - 4);
         int endRow = Math.min(rows,row + 4);

         for (int r = startRow; r < endRow; r++)
         {
            tryDirection(r, col, DIR_E);
         }

         tryDirection(row, col, DIR_S);
      }
      catch (Exception e)
      {
      }
   }
   
   public int keyOf(Cell cell)
   {
      // Packs a cell into one int, e.g. row 2, col 3 gives 304. Every key is at least 101, so 0
      // can mark a used key below. Keys stay distinct only while col+1 is below 100.
      return (cell.row+1)*100+(cell.col+1);
   }

   public void pruneMatches()
   {
      int a;
      int i;
      int key;
      int found;

      // The first pass stores each distinct key once.
      int keys[] = new int[matches.size()];
      int keyCount = 0;

      for (a = 0; a < keys.length; a++)
      {
         key = keyOf((Cell)matches.elementAt(a));

         found = 0;

         for (i = 0; i < keyCount; i++)
         {
            if (keys[i] == key)
               found = 1;
         }

         if (found == 0)
            keys[keyCount++] = key;         
      }

      // Keeps the first cell with each key and zeroes that key, so later copies are removed. a--
      // rechecks the index that moved down.
      for (a = 0; a < matches.size(); a++)
      {
         key = keyOf((Cell) matches.elementAt(a));

         found = 0;

         for (i = 0; i < keyCount; i++)
         {
            if (keys[i] == key)
            {
               keys[i] = 0;
               found = 1;
            }
         }

         if (found == 0)
            matches.removeElementAt(a--);
      }

   }

   public void shiftRight()
   {
      int row, col;

    try
    {
      for (row = 0; row < rows; row++)
      {
         for (col = 0; col < cols; col++)
         {
            // In the last column, col+1 reads the -1 wall, so that column never starts a shift. A
            // shift moves columns 0..col one place right and empties column 0.
            if (letters[row][col] != 0 && letters[row][col+1] == 0)
            {
               for (int c = col; c >= 0; c--)
                  letters[row][c+1] = letters[row][c];

               letters[row][0] = 0;                     
            }
         }
      }
    }
    catch (Exception e)
    {
    }
   } 
   

   // Check to see if the position given (row,col) is in bounds
   
   public boolean inBounds( int row, int col )
   {
      if(row<0) return false;           // row must not be negative
      if(col<0) return false;           // col must not be negative
      if (row>=rows) return false;      // row must be smaller than number of rows
      if (col>=cols) return false;      // col must be smaller than number of cols
      return true;
   }

   // Check to see if a shape can be placed at the given screen coordinates

   public boolean canPlace( Piece pc, int X, int Y )
   {
      int a, b;
      int row, col;

      // X selects the first index of letters and Y the second, in step with pc.grid[a][b]. Any
      // nonzero piece slot over a nonzero board byte, the -1 wall included, rejects the spot.
      row = X / Tile.CELL_WIDTH;
      col = Y / Tile.CELL_HEIGHT;

      for( a = 0; a < pc.size; a++ ) {

         for( b = 0; b < pc.size; b++ ) {

            if( pc.grid[a][b] != 0 )
               if( letters[a+row][b+col] != 0 )
               {
                  return false;
               }
         }
      }

      // If we get here, it is because there is room for this shape
      
      return true;
   }


   // Check to see if the shape fits at the give grid or screen coordinates
   
   public boolean fitsAt( Piece pc, int X, int Y )
   {
      int a, b;
      int row, col;

      row = X / Tile.CELL_WIDTH;
      col = Y / Tile.CELL_HEIGHT;
      
      for( a = 0; a < pc.size; a++ ) {

         for( b = 0; b < pc.size; b++ ) {

            if( pc.grid[a][b] != 0 ) 
               if( letters[a+row][b+col] != 0 )
                  return false;
         }
      }

      // If we get here, it is because there is room for this shape
      
      return true;
   }
   
   public boolean fitsShifted( Piece pc, int X, int Y )
   {
      int a, b;
      int row, col;

      row = X / Tile.CELL_WIDTH;
      col = Y / Tile.CELL_HEIGHT;

      // Add 1 to col if piece is clearly falling onto next row
      
      if ((Y%Tile.CELL_HEIGHT) > Tile.CELL_HEIGHT - 2)
      { 
         // With 7-pixel cells only Y%7 == 6 passes. For example, Y=13 tests index 2 instead of 1.
         col++;
      }
      
      for( a = 0; a < pc.size; a++ ) {

         for( b = 0; b < pc.size; b++ ) {

            if( pc.grid[a][b] != 0 ) 
               if( letters[a+row][b+col] != 0 ) {
                  return false;
               	}
         }
      }

      // If we get here, it is because the shape comes to rest next to a row

      return true;
   }
   

   // Place a piece in the grid.
   
   // First check to make sure there is room for it
   // and if so, put it there and return true.  If not, don't and return false.

   public boolean place( Piece pc )
   {      
      int col = pc.gridX;
      int row = pc.gridY;
      
      int a, b;
      
      // Check to make sure there is room for it or a cell is occupied
      
      for( a = 0; a < pc.size; a++ ) {

         for( b = 0; b < pc.size; b++ ) {

            // The whole check finishes before any write, so a false return leaves letters
            // unchanged.
            if( pc.grid[a][b] != 0 ) 
               if( letters[a+col][b+row] != 0 ) {
                  return false;
                  }
         }
      }

      // Draw this piece in the WordGrid with its letters
      
      for(int y = 0; y < pc.size; y++) {

         for(int x = 0; x < pc.size; x++) {

            if(pc.grid[y][x] != 0) {

               if (letters[y+col][x+row] != 0)
                  continue;

               letters[y+col][x+row] = pc.grid[y][x]; 
            }
         }
      }

      return true;
   }

public void dropPiece( Piece pc, Graphics G ) {

      // place both tests and writes, so a successful place already merges the piece into letters.
      pc.drawErased(G);                // Erase it

      pc.fall();                     // Fall once

      // Now make sure it doesn't overlap some other blocks
      
      if(!place(pc)) {                  // If it can't be placed...

         do {                           // Back out of position
            // Steps back one fallSpeed at a time until place succeeds. It recomputes what fall
            // sets, except lastX and lastY.
            pc.fallAccumulator -= pc.fallSpeed;
            pc.y = (pc.fallAccumulator + pc.dropOffset)/256;
            pc.gridX = pc.x / Tile.CELL_WIDTH;
            pc.gridY = pc.y / Tile.CELL_HEIGHT;
         	}while(!place(pc));
           
        }

      pc.snapY();                   // Snap to grid

      pc.draw(G);
   }

   public void paint(Graphics g)
   {
    try
    {
        GameCanvas.translateTo(g, GameCanvas.fieldX,GameCanvas.fieldY);
        g.setColor(0x00ffffff);
        g.fillRect(1, 1, GameCanvas.fieldWidth - 1, GameCanvas.fieldHeight - 1);

        for( int a = 0; a < rows; a++ ) {

           for( int b = 0; b < cols; b++ ) {

              if(letters[a][b] != 0)
              {
                 // drawTile takes the row index a as its horizontal argument.
                 Tile.drawTile(g,a,b,letters[a][b]);
              }
           }
        }
    }
    catch (Exception e)
    {
    }
   }

   public byte countRun( int row, int col, int dir )
   {
      byte cnt = 0;
      // Counts the start cell plus the equal letters that follow along dir. A letter with no equal
      // neighbour gives 1.
      byte letter = letters[row][col];
      int y, x;
      
      do
      {
         cnt++;
         
         y = row + cnt * rowDeltas[dir];
         x = col + cnt * colDeltas[dir];
      }
      while (inBounds(y,x) && letters[y][x] == letter);
      
      return cnt;
   }

   public void clear() 
   {
      int a, b;

      // Clear all grids to zero

      for( a = 0; a < rows; a++ )
         for( b = 0; b < cols; b++ ) {
            letters[a][b] = 0;
            marked[a][b]  = 0;
         }
   }
}
