/**
 * Pairs a row index and a column index to name one grid position.
 */
public class Cell
{
   int row;
   int col;

   public Cell( int row, int col ) {
      this.row = row;
      this.col = col;
   }
}
