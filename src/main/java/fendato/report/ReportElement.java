package fendato.report;

import java.awt.Color;

/**
 * An element of a report.
 */
public class ReportElement {
   /**
    * Get the ID of this element.
    */
   public String getID() {
      return id;
   }

   /**
    * Set the ID of this element.
    */
   public void setID(String id) {
      this.id = id;
   }

   /**
    * Get the background color of this element.
    */
   public Color getBackground() {
      return background;
   }

   /**
    * Set the background color of this element.
    */
   public void setBackground(Color background) {
      this.background = background;
   }

   private String id;
   private Color background;
}
