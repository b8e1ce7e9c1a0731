package fendato.report.internal;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class can be used to gather profiling information, such as the
 * amount of time spend in each session.
 */
public class ProfileTimer {
   /**
    * Start timing a session and count the invocation.
    */
   public static void start(String session) {
      // Entry layout is {last start millis, total millis, invocations}.
      long[] entry = getTimer(session);

      // Credits the time since the previous start (or the timer's creation) to this session. For
      // example, starts at 100 and 250 add 150 ms. A session's first call adds about 0.
      entry[1] += System.currentTimeMillis() - entry[0];
      entry[0] = System.currentTimeMillis();
      entry[2]++;
   }

   /**
    * Reset the counters of a session.
    */
   public static void reset(String session) {
      // Keeps the last start timestamp, so the next start() still adds the time elapsed since it.
      long[] entry = getTimer(session);

      entry[1] = 0;
      entry[2] = 0;
   }

   /**
    * Reset all the counters.
    */
   public static void reset() {
      timers.clear();
      objs.clear();
   }

   /**
    * In the case the user forgets to turn on/off the timer or runs into
    * a program error, we won't get the previous session summed in.
    * Calling this method just before exiting the program will make sure
    * the session time is summed in.
    */
   public static void end(String session) {
      long end = System.currentTimeMillis();
      long[] entry = getTimer(session);

      // Adds the time since the last start without moving the start mark or counting an
      // invocation.
      entry[1] += end - entry[0];
   }

   /**
    * Count an object.
    */
   public static void count(Object obj, int count) {
      // Counts are kept per runtime class, not per instance. A null obj throws
      // NullPointerException.
      Long l = (Long) objs.get(obj.getClass());

      if(l == null) {
	 objs.put(obj.getClass(), new Long(count));
      }
      else {
	 objs.put(obj.getClass(), new Long(l.longValue() + count));
      }
   }

   /**
    * Print out all the timed sessions.
    */
   public static void report() {
      System.err.println("---------------- Performance Profile -------------");

      for(Enumeration enu = timers.keys(); enu.hasMoreElements(); ) {
	 String key = (String) enu.nextElement();
	 long[] value = (long[]) timers.get(key);
	 System.err.println("Session [" + key + "] took " + value[1] +
			    " milliseconds in " + value[2] + " invocations");
      }

      for(Enumeration enu = objs.keys(); enu.hasMoreElements(); ) {
	 Class key = (Class) enu.nextElement();
	 Long value = (Long) objs.get(key);
	 System.err.println("Object [" + key.getName() +
			    "] has " + value + " instances");
      }
   }

   /**
    * Get a timer for the session.
    */
   private static long[] getTimer(String session) {
      long[] entry = (long[]) timers.get(session);

      if(entry == null) {
	 // A new timer starts now with zero time and zero invocations.
	 timers.put(session, entry = new long[] {System.currentTimeMillis(),
						 0, 0});
      }

      return entry;
   }

   static Hashtable timers = new Hashtable();
   static Hashtable objs = new Hashtable();
}
