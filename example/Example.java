import chessboard.Chessboard;

// Drives the library as a caller does; press "proceed" to go on from each step.
public class Example
{
   public static void main(String[] args)
   {
      final Chessboard board = new Chessboard(8);

      board.addQueen(1, 1);
      board.addQueen(2, 5);
      board.addKnight(8, 8);
      board.setTrace(3, 3, 7);
      board.setTrace(4, 6, 42);
      board.setTrace(6, 2, 123);
      board.display();

      board.removeQueen(1, 1);
      board.removeKnight(8, 8);
      board.display();

      // Ends the program here, since an open AWT frame keeps the JVM running.
      System.exit(0);
   }
}
