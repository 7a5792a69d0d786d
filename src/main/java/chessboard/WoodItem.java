package chessboard;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

// One of the frame's wood border strips: its image is drawn stretched over the whole strip.
class WoodItem extends Canvas
{
   private final Image wood;

   WoodItem(Image wood)
   {
      this.wood = wood;
   }

   public void paint(Graphics g)
   {
      // Passing this as observer repaints the strip once a still-loading image arrives.
      g.drawImage(wood, 0, 0, getSize().width, getSize().height, this);
   }
}
