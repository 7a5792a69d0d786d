/*
 * One board square that paints its wood image scaled to its size. On top it draws a queen, a
 * knight or a blue trace number, according to state set by the setters. The setters only store
 * values, so nothing changes on screen until paint runs again.
 */
package chessboard;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

class WoodSquare extends Canvas
{
   private static final Font font =
      new Font("Times", Font.PLAIN, 20);

   private static final URL
      lightWoodUrl = ClassLoader.getSystemResource("images/lightwood.gif"),
      darkWoodUrl  = ClassLoader.getSystemResource("images/darkwood.gif"),
      queenUrl     = ClassLoader.getSystemResource("images/queen.gif"),
		knightUrl 	 = ClassLoader.getSystemResource("images/knight.gif");

   private static final Image
      lightWood = Toolkit.getDefaultToolkit().getImage(lightWoodUrl),
      darkWood  = Toolkit.getDefaultToolkit().getImage(darkWoodUrl),
      queen     = Toolkit.getDefaultToolkit().getImage(queenUrl),
		knight 	 = Toolkit.getDefaultToolkit().getImage(knightUrl);

   private final Image wood;

   private boolean queenHere = false;
	private boolean knightHere = false;

   private int trace = 0;

   WoodSquare(boolean dark)
   {
      if (dark)
         wood = darkWood;
      else
         wood = lightWood;

      setBackground(Color.black);
   }

   void setQueen(boolean queen_here)
   {
      queenHere = queen_here;
   }

	void setKnight(boolean knight_here)
	{
		knightHere = knight_here;
	}

   void setTrace(int trc)
   {
      trace = trc;
   }

   public void paint(Graphics g)
   {
      final int width  = getSize().width,
                height = getSize().height;

      // Passing this as the image observer makes the square repaint once an image that getImage
      // loads asynchronously has arrived.
      g.drawImage(wood, 0, 0, width, height, this);

      // A queen hides a knight on the same square, and a trace number is drawn only when the
      // square holds neither piece and the trace is positive.
      if (queenHere)
         g.drawImage(queen, 0, 0, width, height, this);
		else if (knightHere)
			g.drawImage(knight, 0, 0, width, height, this);
      else
         if (trace > 0)
         {
            g.setFont(font);
            g.setColor(Color.blue);

            final int x;

            // The x offset roughly centres the digits. With a 40-pixel square, 7 starts at x 16,
            // 42 at x 11, and 123 or more at x 1. The baseline height/2 + 6 gives 26.
            if (trace < 10)
               x = width/2 - 4;
            else if (trace < 100)
               x = width/2 - 9;
            else
               x = 1;

            g.drawString(""+trace, x, height/2 + 6);
         }
   }
}
