/*
 * Tests JavaScriptEnv through its public calls: running a script as a report element, defining and
 * removing globals, compiling reusable functions, building container scopes, listing ids, keeping
 * a parent scope, and how reset behaves after the report changes. The helpers build elements and
 * reports, and run compiles a script and executes it with no element in the given scope.
 */
package fendato.report.internal;

import static org.junit.jupiter.api.Assertions.*;

import fendato.report.FixedContainer;
import fendato.report.ReportElement;
import fendato.report.ReportSheet;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

public class JavaScriptEnvTest {
   static ReportElement element(String id) {
      ReportElement elem = new ReportElement();
      elem.setID(id);
      return elem;
   }

   static ReportSheet report(ReportElement... elems) {
      ReportSheet report = new ReportSheet();
      for(ReportElement elem : elems) {
         report.addElement(elem);
      }
      return report;
   }

   /**
    * JUnit Jupiter creates a new test instance for each test method by default, so every test
    * starts with an empty environment.
    */
   JavaScriptEnv env = new JavaScriptEnv();

   Object run(String script, Object scope) throws Exception {
      return env.exec(null, env.compile(script), scope);
   }

   @Test
   public void elementScriptActsOnItsElement() throws Exception {
      ReportElement a = element("a"), b = element("b");
      env.setReport(report(a, b));
      // The script runs as element a, so setBackground and this.getID() both reach a, and "a"
      // joined with n gives "a2". Element b stays null, which shows that only the target element
      // is affected.
      Object res = env.exec(a, env.compile(
         "var n = 2; setBackground(java.awt.Color.red); this.getID() + n"), null);
      assertEquals("a2", res);
      assertEquals(Color.red, a.getBackground());
      assertNull(b.getBackground());
   }

   @Test
   public void globalVariables() throws Exception {
      env.put("x", 1);
      env.put("x", "two");
      assertEquals("two", run("x", null));
      // A global set with put survives reset, so x still reads "two" afterwards.
      env.reset();
      assertEquals("two", run("x", null));
      env.remove("x");
      // typeof returns the string "undefined" once the global has been removed. The reset that
      // follows does not bring x back.
      assertEquals("undefined", run("typeof x", null));
      env.reset();
      assertEquals("undefined", run("typeof x", null));
   }

   @Test
   public void compiledFunctionIsCalledByLaterScripts() throws Exception {
      env.compileFunction("function twice(n) { return n * 2; }");
      // The result comes back as a general Number, so the test compares intValue 8 instead of
      // depending on the exact boxed type.
      assertEquals(8, ((Number) run("twice(4)", null)).intValue());
   }

   @Test
   public void containerScopeHoldsItsChildren() throws Exception {
      FixedContainer box = new FixedContainer();
      ReportElement cell = element("cell");
      box.setID("box");
      box.addElement(cell);
      env.setReport(report(box));
      env.put("color", Color.blue);
      Object scope = env.newScope(box);
      // setBackground returns nothing, so the script result is null. The global color is still
      // visible from inside the container scope.
      assertNull(run("cell.setBackground(color)", scope));
      assertEquals(Color.blue, cell.getBackground());
      assertEquals("cell", env.exec(cell, env.compile("getID()"),
                                    env.getScope("cell", scope)));
      // Outside the container scope only box is held at the top level, so cell is not found there.
      assertNull(env.getScope("cell", null));
   }

   @Test
   public void idsOfScopesAndObjects() throws Exception {
      FixedContainer box = new FixedContainer();
      box.setID("box");
      box.addElement(element("cell"));
      env.setReport(report(box));
      env.put("g", 1);
      // The top level lists the report element box and the global g, in that order.
      assertEquals(List.of("box", "g"), Arrays.asList(env.getIds(null, null, false)));
      // With scriptTarget true, the target is treated as a scope and lists its own ids. With
      // false, as below, box is inspected as a Java object, so its public methods appear.
      assertEquals(List.of("cell"),
                   Arrays.asList(env.getIds(env.newScope(box), null, true)));
      assertTrue(Arrays.asList(env.getIds(box, null, false)).contains("setBackground"));
   }

   @Test
   public void parentScopeKeptAcrossReset() throws Exception {
      Context cx = Context.enter();
      ScriptableObject parent = cx.initStandardObjects();
      Context.exit();
      parent.put("shared", parent, "yes");
      env.setParent(parent);
      env.reset();
      // A name held only by the parent scope still resolves after reset.
      assertEquals("yes", run("shared", null));
   }

   @Test
   public void resetUsesTheNewReport() throws Exception {
      env.setReport(report(element("old")));
      assertNotNull(env.getScope("old", null));
      env.setReport(report(element("new")));
      // setReport alone leaves the old element scopes in place. Only after reset does the new
      // report replace them.
      assertNotNull(env.getScope("old", null));
      env.reset();
      assertNull(env.getScope("old", null));
      assertNotNull(env.getScope("new", null));
   }

   @Test
   public void scriptErrorsReachTheCaller() throws Exception {
      // A syntax error fails at compile time and a call to an undefined function fails at run
      // time, and both reach the caller as exceptions.
      assertThrows(Exception.class, () -> env.compile("1 +"));
      assertThrows(Exception.class, () -> run("missing()", null));
   }
}
