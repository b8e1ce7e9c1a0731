package fendato.report;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A report element that holds child elements.
 */
public class FixedContainer extends ReportElement {
   /**
    * Add a child element.
    */
   public void addElement(ReportElement elem) {
      elems.addElement(elem);
   }

   /**
    * Get the child elements.
    */
   public Enumeration getElements() {
      return elems.elements();
   }

   private Vector elems = new Vector();
}
