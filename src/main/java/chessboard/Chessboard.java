/*
 * Shows a non-resizable window with an order-by-order board of wooden squares inside a wooden
 * frame, and a "proceed" button underneath. Callers mark squares through the 1-based add, remove
 * and trace methods, which change only square state in WoodBoard. Changes become visible when
 * display() is called, which repaints the board and then blocks the calling thread until the user
 * presses the button. Closing the window ends the whole program.
 */
package chessboard;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

public class Chessboard extends Frame
{
   /**
    * Pixel sizes for the layout: the title gap above the frame, the side of one square, the
    * thickness of each wooden frame strip, and the height of the button row.
    */
   private static final int TOP_MARGIN    = 20,
                            SQUARE_SIZE   = 40,
                            BORDER        = 10,
                            BOTTOM_MARGIN = 20;

   /**
    * Closing the window calls System.exit, so the program stops even if a thread is blocked in
    * display(); the other window events are ignored.
    */
   private class QuitListener implements WindowListener
   {
      public void windowClosing		(WindowEvent e)
      {
         System.exit(0);
      }

      public void windowOpened		(WindowEvent e) { }
      public void windowClosed		(WindowEvent e) { }
      public void windowActivated	(WindowEvent e) { }
      public void windowDeactivated	(WindowEvent e) { }
      public void windowIconified	(WindowEvent e) { }
      public void windowDeiconified	(WindowEvent e) { }
   }

   private static class NextButton extends Button implements ActionListener
   {
      private final Chessboard owner;

      NextButton(Chessboard owner)
      {
         super("proceed");

         this.owner = owner;

         // The button starts disabled and is disabled again on each press, so it can only be
         // pressed while delay() has enabled it.
         setEnabled(false);

         addActionListener(this);
      }

      // Blocks the caller until the button is pressed.
      synchronized void delay()
      {
         setEnabled(true);

         try { wait(); }
         catch (InterruptedException iEx) { }
      }

      /**
       * Runs on the AWT event thread; notify must hold this button's monitor, which is the same
       * monitor the waiting delay() released.
       */
      public void actionPerformed(ActionEvent e)
      {
         setEnabled(false);

         synchronized (this)
         {
            notify();
         }
      }
   }

   private static final URL
      horizontalUrl = ClassLoader.getSystemResource("images/horizontal.gif"),
      verticalUrl   = ClassLoader.getSystemResource("images/vertical.gif");

   private static final Image
      horizontal = Toolkit.getDefaultToolkit().getImage(horizontalUrl),
      vertical   = Toolkit.getDefaultToolkit().getImage(verticalUrl);

   private WoodBoard board = null;

   private NextButton next = null;

   public Chessboard(int order)
   {
      // For order 8 a square side of 40 gives boardPixels 320 and frameLength 330, so the frame is
      // 340 by 380 pixels. Each strip is 330 long and shifted by one border width, so the four
      // strips tile around the board without overlapping.
      final int boardPixels  = order * SQUARE_SIZE,
                frameLength  = boardPixels + BORDER;

      setResizable(false);

      setTitle("Chessboard");

      setBackground(Color.lightGray);

      setSize(BORDER + boardPixels + BORDER, TOP_MARGIN + boardPixels + BORDER + BORDER + BOTTOM_MARGIN);

      // A null layout makes the setBounds positions below final; with a layout manager they would
      // be overridden.
      setLayout(null);
      
      final WoodItem
         upper      = new WoodItem(horizontal),
         lower      = new WoodItem(horizontal),
         left       = new WoodItem(vertical),
         right      = new WoodItem(vertical);

      upper.setBounds(0, TOP_MARGIN, frameLength, BORDER);
      lower.setBounds(BORDER, TOP_MARGIN + frameLength, frameLength, BORDER);
      left.setBounds(0, TOP_MARGIN + BORDER, BORDER, frameLength);
      right.setBounds(frameLength, TOP_MARGIN, BORDER, frameLength);

      add(upper);
      add(lower);
      add(left);
      add(right);

      next = new NextButton(this);
      next.setBounds(BORDER, TOP_MARGIN+frameLength+BORDER, frameLength-BORDER, BOTTOM_MARGIN);
      add(next);

      board = new WoodBoard(order);

      board.setBounds(BORDER, TOP_MARGIN+BORDER, boardPixels, boardPixels);

      add(board);

      addWindowListener(new QuitListener());

      setVisible(true);
   }

   // Ranks and files are 1-based here and 0-based on the board.
   public synchronized void addQueen(int rank, int file)
   {
      board.setQueen(rank-1, file-1, true);
   }

   public synchronized void removeQueen(int rank, int file)
   {
      board.setQueen(rank-1, file-1, false);
	}

	public synchronized void addKnight(int rank, int file)
	{
		board.setKnight(rank-1, file-1, true);
	}

	public synchronized void removeKnight(int rank, int file)
	{
		board.setKnight(rank-1, file-1, false);
	}


   public synchronized void setTrace(int rank, int file, int trace)
   {
      board.setTrace(rank-1, file-1, trace);
   }

   /**
    * Not synchronized, so the Chessboard lock is free while the caller waits for the button.
    */
   public void display()
   {
      board.repaint();
      next.delay();
   }
}
