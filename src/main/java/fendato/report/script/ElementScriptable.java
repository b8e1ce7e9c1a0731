package fendato.report.script;

import fendato.report.ReportElement;

import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Wrapper;

/**
 * The script scope of a report element. A name the scope does not hold
 * is looked up in the public members of the element, then in the parent.
 */
public class ElementScriptable extends ScriptableObject implements Wrapper {
   /**
    * Create the scope of an element in the parent scope.
    */
   public ElementScriptable(Scriptable parent, ReportElement elem) {
      setParentScope(parent);
      this.elem = elem;
   }

   /**
    * Set the element this scope operates for.
    */
   public void setElement(ReportElement elem) {
      this.elem = elem;
   }

   /**
    * Get the name of the script class.
    */
   public String getClassName() {
      return "Element";
   }

   /**
    * Get a variable of the scope, or else a member of the element.
    */
   public Object get(String name, Scriptable start) {
      Object val = super.get(name, start);

      if(val == NOT_FOUND && elem != null) {
         val = new NativeJavaObject(getParentScope(), elem, null).get(name, start);
      }

      return val;
   }

   /**
    * Get the element, so its methods are called on it.
    */
   public Object unwrap() {
      return elem;
   }

   private ReportElement elem;
}
