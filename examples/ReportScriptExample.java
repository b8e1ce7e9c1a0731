/*
 * Builds a report with two top-level elements and a container holding one child, gives it to a
 * JavaScriptEnv, and runs scripts against it inside a profiled session named example. A global
 * rate and a compiled tax function are defined first so that later scripts can call them. One
 * script runs as the total element and another runs in a scope made for the container, and the
 * printed lines show what each script changed.
 */
import fendato.report.FixedContainer;
import fendato.report.ReportElement;
import fendato.report.ReportSheet;
import fendato.report.internal.JavaScriptEnv;
import fendato.report.internal.ProfileTimer;

import java.util.Arrays;

/**
 * Runs the scripts of a small report through JavaScriptEnv.
 */
public class ReportScriptExample {
   public static void main(String[] args) throws Exception {
      ProfileTimer.start("example");
      ReportSheet report = new ReportSheet();
      ReportElement title = new ReportElement();
      ReportElement total = new ReportElement();
      FixedContainer box = new FixedContainer();
      ReportElement cell = new ReportElement();
      title.setID("title");
      total.setID("total");
      box.setID("box");
      cell.setID("cell");
      box.addElement(cell);
      report.addElement(title);
      report.addElement(total);
      report.addElement(box);

      JavaScriptEnv env = new JavaScriptEnv();
      env.setReport(report);
      env.put("rate", 0.2);
      env.compileFunction("function tax(amount) { return amount * rate; }");

      // Unqualified setBackground acts on the element passed as the first argument, and tax(150)
      // computes 150 * 0.2, which is 30.
      Object res = env.exec(total, env.compile(
         "setBackground(java.awt.Color.yellow); this.getID() + ': ' + tax(150)"),
         null);
      System.out.println("total script returned " + res);
      System.out.println("total background " + total.getBackground());

      // The container's scope holds its child under the ID cell, which lets the next script name
      // cell without a qualifier.
      Object scope = env.newScope(box);
      env.exec(null, env.compile("cell.setBackground(java.awt.Color.green)"), scope);
      System.out.println("cell background " + cell.getBackground());
      System.out.println("top-level ids " +
                         Arrays.toString(env.getIds(null, null, false)));

      ProfileTimer.end("example");
      ProfileTimer.report();
   }
}
