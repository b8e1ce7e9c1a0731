package fendato.report.internal;

/**
 * This class is used to log the errors of the report engine.
 */
public class ReportLog {
   /**
    * Print an exception with its stack trace to standard error.
    */
   public static void print(Throwable ex) {
      ex.printStackTrace();
   }
}
