/*
 * Checks ProfileTimer's printed report by capturing standard error. The timer is used only through
 * static calls, so each test resets it first and then checks the text of the report.
 */
package fendato.report.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class ProfileTimerTest {
   static String report() {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      PrintStream err = System.err;
      // The stream flushes automatically, so everything report prints reaches the buffer before it
      // is read.
      System.setErr(new PrintStream(out, true));
      ProfileTimer.report();
      System.setErr(err);
      return out.toString();
   }

   @Test
   public void countsSessionsAndObjects() {
      ProfileTimer.reset();
      ProfileTimer.start("load");
      // Two starts without an end count as 2 invocations of the same session.
      ProfileTimer.start("load");
      ProfileTimer.count("a", 2);
      // Both counts are keyed by String objects, so they add up under java.lang.String: 2 + 3
      // gives 5 instances.
      ProfileTimer.count("b", 3);
      String out = report();
      assertTrue(out.contains("in 2 invocations"), out);
      assertTrue(out.contains("Object [java.lang.String] has 5 instances"), out);
      ProfileTimer.reset("load");
      // Resetting one session zeroes its time and invocations but keeps it in the report, while
      // reset with no argument removes every session.
      assertTrue(report().contains("Session [load] took 0 milliseconds in 0 invocations"));
      ProfileTimer.reset();
      assertFalse(report().contains("Session"));
   }

   @Test
   public void endAddsTheTimeSinceStart() throws Exception {
      ProfileTimer.reset();
      ProfileTimer.start("run");
      Thread.sleep(50);
      ProfileTimer.end("run");
      String out = report();
      // The regex keeps only the digits after "took", and (?s) lets .* match across line breaks.
      long took = Long.parseLong(out.replaceAll("(?s).*took (\\d+) .*", "$1"));
      assertTrue(took >= 50, out);
      assertTrue(out.contains("in 1 invocations"), out);
   }
}
