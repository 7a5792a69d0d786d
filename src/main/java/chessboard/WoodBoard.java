/*
 * Lays out order×order squares in a grid panel that alternates dark and light wood. It passes
 * 0-based rank and file updates to the matching square, and repaints every square whenever the
 * panel itself is repainted. Indices outside 0..order-1 throw ArrayIndexOutOfBoundsException.
 */
package chessboard;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;

class WoodBoard extends Panel
{
   private WoodSquare[][] square;

   WoodBoard(int order)
   {
      setBackground(Color.black);
      setLayout(new GridLayout(order, order));

      square = new WoodSquare[order][order];

      for (int rank = 0; rank < order; rank++)
      {
         for (int file = 0; file < order; file++)
         {
            // Squares are added row by row, so square[rank][file] sits in grid row rank. Square
            // (0,0) and every square with an even rank+file are dark.
            boolean dark = (rank + file) % 2 == 0;

            square[rank][file] = new WoodSquare(dark);

            add(square[rank][file]);
         }
      }
   }

   void setQueen(int rank, int file, boolean queen_here)
   {
      square[rank][file].setQueen(queen_here);
   }

	void setKnight(int rank, int file, boolean knight_here)
	{
		square[rank][file].setKnight(knight_here);
	}


   void setTrace(int rank, int file, int trace)
   {
      square[rank][file].setTrace(trace);
   }

   /**
    * Repainting each child is what makes board.repaint() show state that changed since the last
    * display.
    */
   public void paint(Graphics g)
   {
      final int order = square.length;

      for (int rank = 0; rank < order; rank++)
      {
         for (int file = 0; file < order; file++)
         {
            square[rank][file].repaint();
         }
      }

   }
}
