/*
 * Tests open an order-eight board, change it through its public calls, and check the result by
 * reading screen pixels with a Robot. Because display() blocks, step() runs it on a second thread,
 * waits for the proceed button to be enabled, runs the pixel checks, then presses proceed and
 * expects display() to return. Every screen read goes through await(), which polls every 20 ms for
 * up to 10 seconds, so checks tolerate late repaints. square() finds each square's screen position
 * from the frame's Panel, and close() disposes the board after each test.
 */
package chessboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// Drives Chessboard through its public calls, as a caller does, and reads what it shows off the
// screen; the placeholder images' colours tell them apart.
public class ChessboardTest
{
   /**
    * Pixels are compared to these colours for exact equality, so they must match the placeholder
    * images' RGB values.
    */
   private static final Color DARK   = new Color(110, 70, 30),
                              LIGHT  = new Color(225, 190, 140),
                              STRIP  = new Color(160, 110, 60),
                              QUEEN  = new Color(200, 20, 20),
                              KNIGHT = new Color(20, 160, 20);

   private final Robot robot;

   /**
    * JUnit makes a new instance for each test, so every test starts with its own fresh board.
    */
   private final Chessboard board = new Chessboard(8);

   public ChessboardTest() throws Exception
   {
      robot = new Robot();
   }

   @AfterEach
   void close()
   {
      board.dispose();
   }

   @Test
   void opensAnOrderEightBoard()
   {
      assertEquals("Chessboard", board.getTitle());
      assertEquals(340, board.getWidth());
      assertEquals(380, board.getHeight());
      assertFalse(board.isResizable());

      // A point 5 pixels in from the frame's left edge falls on the left wood strip.
      await(() -> STRIP.equals(robot.getPixelColor(board.getX() + 5, board.getY() + 200)));
      // Parity decides the wood: rank 1 plus file 1 is even, so DARK; rank 1 plus file 2 is odd,
      // so LIGHT.
      awaitSquare(1, 1, DARK);
      awaitSquare(1, 2, LIGHT);
      awaitSquare(2, 1, LIGHT);
      awaitSquare(8, 8, DARK);
   }

   @Test
   void queensStandAtTheRankAndFileGiven() throws Exception
   {
      board.addQueen(2, 5);
      step(() ->
      {
         awaitSquare(2, 5, QUEEN);
         // The mirrored square must stay bare wood, which shows rank and file were not swapped.
         awaitSquare(5, 2, wood(5, 2));
      });

      board.removeQueen(2, 5);
      step(() -> awaitSquare(2, 5, wood(2, 5)));
   }

   @Test
   void knightsComeAndGoAndAQueenHidesThem() throws Exception
   {
      board.addKnight(7, 3);
      board.addKnight(4, 4);
      // The queen shares the knight's square, and only the queen is expected to show there.
      board.addQueen(4, 4);
      step(() ->
      {
         awaitSquare(7, 3, KNIGHT);
         awaitSquare(3, 7, wood(3, 7));
         awaitSquare(4, 4, QUEEN);
      });

      board.removeKnight(7, 3);
      board.removeQueen(4, 4);
      step(() ->
      {
         awaitSquare(7, 3, wood(7, 3));
         // Once the queen is removed, the knight underneath it shows again.
         awaitSquare(4, 4, KNIGHT);
      });
   }

   @Test
   void traceNumbersShowOnlyOnEmptySquares() throws Exception
   {
      board.setTrace(3, 3, 7);
      board.setTrace(4, 6, 42);
      board.setTrace(6, 2, 123);
      board.setTrace(5, 5, 9);
      // Setting a trace to 0 is expected to clear it, so square 5,5 must show no blue.
      board.setTrace(5, 5, 0);
      board.setTrace(1, 1, 5);
      board.addQueen(1, 1);
      board.setTrace(2, 2, 5);
      board.addKnight(2, 2);
      step(() ->
      {
         // One or two digits stand near the middle, three or more from the left edge.
         await(() -> blue(3, 3, 0, 40) > 0 && blue(4, 6, 0, 40) > 0 && blue(6, 2, 0, 4) > 0);
         // A single digit sits near the middle, so the leftmost 12 columns of square 3,3 hold no
         // blue.
         assertEquals(0, blue(3, 3, 0, 12));
         assertEquals(0, blue(4, 6, 0, 8));

         awaitSquare(1, 1, QUEEN);
         awaitSquare(2, 2, KNIGHT);
         // Pending repaints must finish before the zero counts are taken.
         robot.waitForIdle();
         assertEquals(0, blue(1, 1, 0, 40));
         assertEquals(0, blue(2, 2, 0, 40));
         assertEquals(0, blue(5, 5, 0, 40));
      });
   }

   @Test
   void displayBlocksUntilProceedIsPressed() throws Exception
   {
      // Proceed stays disabled while no display() call is waiting.
      assertFalse(proceed().isEnabled());

      // A press while nothing waits must not let the next display through.
      press(proceed());

      // After the early press, step() asserts that display() is still blocked 500 ms later.
      step(() -> robot.delay(500));
   }

   @Test
   void closingTheWindowEndsTheProgram() throws Exception
   {
      // A child JVM, started with the same classpath, runs this class's main method.
      final Process child = new ProcessBuilder(
         Path.of(System.getProperty("java.home"), "bin", "java").toString(),
         "-cp", System.getProperty("java.class.path"), ChessboardTest.class.getName())
         .inheritIO().start();
      try
      {
         // The child must end within 30 seconds with exit code 0.
         assertTrue(child.waitFor(30, TimeUnit.SECONDS), "the program did not end");
         assertEquals(0, child.exitValue());
      }
      finally
      {
         // The child is killed even when an assertion fails, so it never outlives the test.
         child.destroyForcibly();
      }
   }

   // The child of closingTheWindowEndsTheProgram: closes its window while display() waits.
   public static void main(String[] args)
   {
      final Chessboard board = new Chessboard(4);
      // The close request is queued before display() is called, so it arrives while display() is
      // blocked.
      Toolkit.getDefaultToolkit().getSystemEventQueue()
         .postEvent(new WindowEvent(board, WindowEvent.WINDOW_CLOSING));
      board.display();
   }

   // Calls display() as a caller does, checks what it shows while display() blocks, then presses
   // "proceed", which lets display() return and disables the button again.
   private void step(Runnable checks) throws InterruptedException
   {
      // display() blocks, so it runs off the test thread, and the test thread stays free to check
      // pixels and press the button.
      final Thread caller = new Thread(board::display);
      caller.start();
      await(proceed()::isEnabled);
      checks.run();
      assertTrue(caller.isAlive(), "display() returned before proceed was pressed");
      press(proceed());
      // The join is capped at 5 seconds so a display() that never returns fails the test instead
      // of hanging it.
      caller.join(5000);
      assertFalse(caller.isAlive(), "display() did not return");
      assertFalse(proceed().isEnabled());
   }

   private void press(Button next)
   {
      final Point at = next.getLocationOnScreen();
      // The Robot clicks the button's centre; waitForIdle then lets the click reach the board
      // before the next check.
      robot.mouseMove(at.x + next.getWidth() / 2, at.y + next.getHeight() / 2);
      robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
      robot.waitForIdle();
   }

   private Button proceed()
   {
      return (Button) part(Button.class);
   }

   private Component part(Class<?> kind)
   {
      for (Component c : board.getComponents())
         if (kind.isInstance(c))
            return c;
      throw new AssertionError("no " + kind.getSimpleName() + " in the frame");
   }

   private static Color wood(int rank, int file)
   {
      return (rank + file) % 2 == 0 ? DARK : LIGHT;
   }

   // The square's screen area, 1-based as in Chessboard's calls: ranks are rows, files columns.
   private Rectangle square(int rank, int file)
   {
      final Component grid = part(Panel.class);
      final Point at = grid.getLocationOnScreen();
      // Eight equal columns are assumed: a 320-pixel grid gives 40-pixel squares, so rank 2, file
      // 5 starts at 160, 40 from the grid's corner.
      final int size = grid.getWidth() / 8;
      return new Rectangle(at.x + (file - 1) * size, at.y + (rank - 1) * size, size, size);
   }

   // Waits for the square's corner to show the colour, so trace digits never cover the pixel read.
   private void awaitSquare(int rank, int file, Color colour)
   {
      final Rectangle r = square(rank, file);
      await(() -> colour.equals(robot.getPixelColor(r.x + 3, r.y + 3)));
   }

   // Counts the blue (trace) pixels of the square within columns [from, to).
   private int blue(int rank, int file, int from, int to)
   {
      final Rectangle r = square(rank, file);
      final BufferedImage shot = robot.createScreenCapture(r);
      int count = 0;
      for (int x = from; x < to; x++)
         for (int y = 0; y < r.height; y++)
         {
            final Color c = new Color(shot.getRGB(x, y));
            // A pixel counts as trace ink only when it is strongly blue and low in red and green;
            // the wood and piece colours all fail this test.
            if (c.getBlue() > 200 && c.getRed() < 80 && c.getGreen() < 80)
               count++;
         }
      return count;
   }

   private void await(BooleanSupplier condition)
   {
      // A condition that is still false after 10 seconds fails the test.
      final long end = System.currentTimeMillis() + 10_000;
      while (!condition.getAsBoolean())
      {
         if (System.currentTimeMillis() > end)
            fail("the window did not show what was expected in time");
         robot.delay(20);
      }
   }
}
