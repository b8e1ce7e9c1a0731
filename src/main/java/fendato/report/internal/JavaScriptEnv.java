package fendato.report.internal;

import fendato.report.FixedContainer;
import fendato.report.ReportElement;
import fendato.report.ReportSheet;
import fendato.report.script.ElementScriptable;
import fendato.report.script.ScriptEngine;

import java.util.Vector;

import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

/**
 * JavaScriptEnv, the internal environment for handling scripting.
 */
public class JavaScriptEnv extends ScriptEnv {
   /**
    * Set the report sheet this script env operates for.
    */
   public void setReport(ReportSheet report) {
      // Only stored here; the engine picks it up the next time init() or reset() calls
      // engine.init.
      this.report = report;
   }

   /**
    * Reset the script variables.
    */
   public void reset() {
      // Does nothing until init() has created the engine. The engine is then rebuilt against the
      // current report, and the global variables are put back.
      if(engine != null) {
         try {
            engine.init(report);
            setVariables();
         }
         catch(Exception ex) {
            ReportLog.print(ex);
         }
      }
   }

   /**
    * Destroy this env.
    */
   public void finalize() {
      // Drops the references. After this, put(), remove() and reset() fail on the null variable
      // list.
      engine = null;
      report = null;
      vars = null;
   }

   /**
    * Set the parent scope the script of this object should be created in.
    */
   public void setParent(Object parent) {
      // The parent must be a Scriptable, or the cast throws ClassCastException.
      init();
      engine.setParent((Scriptable) parent);
   }

   /**
    * Compile the specified javascript.
    * @param script the specifed javascript.
    * @return the compiled script.
    */
   public Object compile(String script) throws Exception {
      init();
      return engine.compile(script);
   }

   /**
    * Compile the specified javascript function.
    * @param script the specifed javascript.
    */
   public void compileFunction(String script) throws Exception {
      init();
      engine.compileFunction(script);
   }

   /**
    * Execute a compiled script in the given scope.
    */
   public Object exec(ReportElement elem, Object script, Object scope) 
      throws Exception
   {
      init();

      // With no scope given, the element's own scope is looked up by its ID with a null parent.
      if(elem != null && scope == null) {
         scope =  engine.getScriptable(elem.getID(), (Scriptable) scope);
      }

      // give a script pointer to the element being execute so it can be
      // used to reference it's own properties (setBackground, etc)
      if(scope instanceof ElementScriptable) {
         ((ElementScriptable) scope).setElement(elem);
      }

      return engine.exec((Script) script, scope);
   }

   /**
    * Get all the ids in the script scope.
    */
   public Object[] getIds(Object target, Object scope, boolean scriptTarget) {
      init();
      return engine.getIds(target, (Scriptable) scope, scriptTarget);
   }

   /**
    * Get the script scope of the specified object.
    */
   public Object getScope(Object id, Object parent) {
      init();
      return engine.getScriptable(id, (Scriptable) parent);
   }

   /**
    * Add a global variable.
    */
   public void put(String key, Object value) {
      boolean found = false;

      // The key is compared with equals, so a repeated put replaces the value in place and keeps
      // the key's original position.
      for(int i = 0; i < vars.size(); i++) {
         Object[] var = (Object[]) vars.elementAt(i);

         if(var[0].equals(key)) {
            var[1] = value;
            found = true;
            break;
         }
      }

      if(!found) {
         // Recorded even while there is no engine, so init() and reset() can replay it later.
         vars.addElement(new Object[] { key, value });
      }

      // Pushed to a live engine right away, so it need not wait for the next reset().
      if(engine != null) {
         engine.put(key, value);
      }
   }

   /**
    * Remove a global variable.
    */
   public void remove(String key) {
      for(int i = 0; i < vars.size(); i++) {
         Object[] var = (Object[]) vars.elementAt(i);

         if(var[0].equals(key)) {
            vars.removeElementAt(i);
            // Steps back so the element that shifted into slot i is also checked. Every entry
            // matching the key is removed.
            i--;
         }
      }

      if(engine != null) {
         engine.remove(key);
      }
   }

   /**
    * Create a new scope for the container.
    */
   public Object newScope(FixedContainer cont) throws Exception {
      init();
      return engine.newScope(cont);
   }

   /**
    * Initialize the env.
    */
   protected void init() {
      // The engine is created lazily, once. If engine.init fails, the error is only logged and the
      // half-initialized engine is kept, so this is never retried.
      if(engine == null) {
         engine = new ScriptEngine();

         try {
            engine.init(report);
            setVariables();
         }
         catch(Exception ex) {
            ReportLog.print(ex);
         }
      }
   }

   /**
    * Set the global variables to the engine.
    */
   private void setVariables() {
      for(int i = 0; i < vars.size(); i++) {
         Object[] var = (Object[]) vars.elementAt(i);
         engine.put((String) var[0], var[1]);
      }
   }

   ReportSheet report;     // report sheet
   ScriptEngine engine;    // script engine
   /**
    * Each entry is Object[] {String key, Object value}, kept in insertion order.
    */
   Vector vars = new Vector();
}
