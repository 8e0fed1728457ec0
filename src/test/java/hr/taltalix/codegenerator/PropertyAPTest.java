/*
 * Runs the apt stub with PropertyAPFactory over PropertySushi.java and captures what the processor
 * prints to System.out. The expected output has a getter and a setter for servis1 and servis, but
 * only a getter for servis2, with fully qualified type names.
 */
package hr.taltalix.codegenerator;

import static org.junit.Assert.assertEquals;

import apt.Apt;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PropertyAPTest {

  @Test
  public void printsAccessorsAndMutatorsButNoMutatorWhenReadOnly() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      assertEquals(0, Apt.run("-factory", PropertyAPFactory.class.getName(),
          "src/main/java/altevik/PropertySushi.java"));
    } finally {
      System.setOut(out);
    }
    // The text block's indentation is stripped and its lines end in \n. The platform line
    // separators in the captured output are therefore replaced with \n before comparing.
    assertEquals("""
        public java.lang.String getServis1() {
          return servis1;
        }
        public void setServis1(java.lang.String servis1) {
          this.servis1 = servis1;
        }
        public java.lang.Integer getServis2() {
          return servis2;
        }
        public java.lang.StringBuilder getServis() {
          return servis;
        }
        public void setServis(java.lang.StringBuilder servis) {
          this.servis = servis;
        }
        """, printed.toString().replace(System.lineSeparator(), "\n"));
  }
}
