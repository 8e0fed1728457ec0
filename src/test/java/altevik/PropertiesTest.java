/*
 * Checks that running Properties.main prints exactly a getter for a String property named pumpo.
 * System.out is swapped for an in-memory stream and restored in the finally block, so a throwing
 * main cannot leave later tests printing into the buffer.
 */
package altevik;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PropertiesTest {

  @Test
  public void printsTheAccessorOfPumpo() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      Properties.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    // String.format turns each %n into the platform line separator, so the expected text matches
    // println output on any operating system.
    assertEquals(String.format("public String getPumpo() {%n  return pumpo;%n}%n"), printed.toString());
  }
}
