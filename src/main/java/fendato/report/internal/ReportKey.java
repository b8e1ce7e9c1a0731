package fendato.report.internal;

import java.io.Serializable;

/**
 * This class is used to hold the unique key of the client.
 */
public class ReportKey implements Serializable {
   /**
    * Constructor.
    * @param home a URL that uniquely identifies the client.
    */
   public ReportKey(String home) {
      this.home = home;
   }

   /**
    * Set the home URL for this session.
    */
   public void setHome(String home) {
      this.home = home;
   }

   /**
    * Get the home URL for this session.
    */
   public String getHome() {
      return home;
   }

   public boolean equals(Object obj) {
      // Two keys with null homes are equal, which matches hashCode returning 0 for null.
      if(obj instanceof ReportKey &&
	 (home == null ? ((ReportKey) obj).getHome() == null :
	  home.equals(((ReportKey) obj).getHome()))) {
	 return true;
      }
      else {
	 return false;
      }
   }

   public int hashCode() {
      return home == null ? 0 : home.hashCode();
   }

   public String toString() {
      // Returns null when home was set to null.
      return home;
   }

   private String home = "";
}
