package fendato.report;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A report, which holds the report elements.
 */
public class ReportSheet {
   /**
    * Add an element to the report.
    */
   public void addElement(ReportElement elem) {
      elems.addElement(elem);
   }

   /**
    * Get the elements of the report.
    */
   public Enumeration getElements() {
      return elems.elements();
   }

   private Vector elems = new Vector();
}
