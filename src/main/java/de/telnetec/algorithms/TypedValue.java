/*
 * Wraps a payload with an integer kind tag that decides how describe renders it as text. The
 * factories set the tag: 0 for plain text and for coordinates, matrices or numbers read from
 * elements, 4 for an element, 5 for a definition, and 6 for a compiled expression with its editor.
 */
package de.telnetec.algorithms;

import app.ui.AbstractEditor;
import app.ui.CompileResult;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGNumber;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

public class TypedValue {
   public int kind;
   public Object value;
   public AbstractEditor extra;

   public TypedValue(int kind, Object value) {
      this.kind = kind;
      this.value = value;
   }

   public TypedValue(int kind, Object value, AbstractEditor extra) {
      this.kind = kind;
      this.value = value;
      this.extra = extra;
   }

   /**
    * Each factory except ofText returns null for a null argument; ofCoordinates also returns null
    * for an element that is not a point, circle or number.
    */
   public static TypedValue ofElement(PGElement element) {
      return element != null ? new TypedValue(4, element) : null;
   }

   public static TypedValue ofDefinition(AlgorithmApi definition) {
      return definition != null ? new TypedValue(5, definition) : null;
   }

   public static TypedValue ofCoordinates(PGElement element) {
      if (element instanceof PointElement) {
         return new TypedValue(0, ((PointElement)element).coordinate);
      } else if (element instanceof Circle) {
         return new TypedValue(0, ((Circle)element).matrix);
      } else {
         return element instanceof PGNumber ? new TypedValue(0, ((PGNumber)element).value) : null;
      }
   }

   public static TypedValue ofCall(CompileResult tree, AbstractEditor editor) {
      return tree != null ? new TypedValue(6, tree, editor) : null;
   }

   public static TypedValue ofText(String text) {
      return new TypedValue(0, text);
   }

   public String describe(ValueFormat r) {
      switch (this.kind) {
         // Kind 0 uses toString, so values made by ofCoordinates skip the formatted cases 1 to 3,
         // which no factory here produces.
         case 0:
            return this.value.toString();
         case 1:
            return ((Vec)this.value).describe(ValueFormat.FORMATS[7]);
         case 2:
            return ((Matrix)this.value).format();
         case 3:
            return ((Complex)this.value).format();
         case 4:
            return ((PGElement)this.value).describe(r);
         case 5:
            AlgorithmApi definition = (AlgorithmApi)this.value;
            return definition.getName3() + "(" + definition.formatArgument(r) + ")";
         case 6:
            // A compiled expression is evaluated again on every call before formatting.
            CompileResult tree = (CompileResult)this.value;
            return tree.compute().format(r);
         // Unknown kinds render as an empty string.
         default:
            return "";
      }
   }
}
