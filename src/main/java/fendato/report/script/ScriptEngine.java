package fendato.report.script;

import fendato.report.FixedContainer;
import fendato.report.ReportElement;
import fendato.report.ReportSheet;

import java.util.Enumeration;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * The JavaScript engine of a report, running the scripts through Rhino.
 */
public class ScriptEngine {
   /**
    * Create the top-level scope, holding the scope of each report element.
    */
   public void init(ReportSheet report) throws Exception {
      Context cx = Context.enter();

      try {
         top = cx.initStandardObjects();

         if(parent != null) {
            top.setPrototype(parent);
         }

         if(report != null) {
            addElements(top, report.getElements());
         }
      }
      finally {
         Context.exit();
      }
   }

   /**
    * Set the scope the names missing in the top-level scope are found in.
    */
   public void setParent(Scriptable parent) {
      this.parent = parent;
      top.setPrototype(parent);
   }

   /**
    * Compile a script.
    */
   public Script compile(String script) {
      Context cx = Context.enter();

      try {
         return cx.compileString(script, "script", 1, null);
      }
      finally {
         Context.exit();
      }
   }

   /**
    * Compile a function and define it in the top-level scope by its name.
    */
   public void compileFunction(String script) {
      Context cx = Context.enter();

      try {
         BaseFunction func = (BaseFunction)
            cx.compileFunction(top, script, "function", 1, null);
         ScriptableObject.putProperty(top, func.getFunctionName(), func);
      }
      finally {
         Context.exit();
      }
   }

   /**
    * Execute a script in the scope, or in the top-level scope if null.
    */
   public Object exec(Script script, Object scope) {
      Context cx = Context.enter();

      try {
         Object res = script.exec(cx, scope == null ? top : (Scriptable) scope);
         return res == Undefined.instance ? null : Context.jsToJava(res, Object.class);
      }
      finally {
         Context.exit();
      }
   }

   /**
    * Get the scope held under the id in the parent, or the top-level scope.
    */
   public Scriptable getScriptable(Object id, Scriptable parent) {
      Object val = ScriptableObject.getProperty(parent == null ? top : parent,
                                                id.toString());
      return val instanceof Scriptable ? (Scriptable) val : null;
   }

   /**
    * Get the ids of the scope, or of the script or Java target.
    */
   public Object[] getIds(Object target, Scriptable scope, boolean scriptTarget) {
      if(target == null) {
         return (scope == null ? top : scope).getIds();
      }
      else if(scriptTarget) {
         return ((Scriptable) target).getIds();
      }

      return new NativeJavaObject(top, target, null).getIds();
   }

   /**
    * Define a global variable.
    */
   public void put(String key, Object value) {
      Context.enter();

      try {
         ScriptableObject.putProperty(top, key, Context.javaToJS(value, top));
      }
      finally {
         Context.exit();
      }
   }

   /**
    * Delete a global variable.
    */
   public void remove(String key) {
      top.delete(key);
   }

   /**
    * Create a scope holding the scope of each child of the container.
    */
   public Scriptable newScope(FixedContainer cont) throws Exception {
      Scriptable scope = new NativeObject();

      scope.setParentScope(top);
      addElements(scope, cont.getElements());
      return scope;
   }

   /**
    * Hold the scope of each element in the scope under its ID.
    */
   private void addElements(Scriptable scope, Enumeration elems) {
      while(elems.hasMoreElements()) {
         ReportElement elem = (ReportElement) elems.nextElement();
         scope.put(elem.getID(), scope, new ElementScriptable(scope, elem));
      }
   }

   private ScriptableObject top; // top-level scope
   private Scriptable parent;    // scope set by setParent
}
