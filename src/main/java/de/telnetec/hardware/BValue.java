package de.telnetec.hardware;

public class BValue {
   public static BValue B0=new BValue(2);
   public static BValue B1=new BValue(3);
   public static BValue BX=new BValue(1);
   public static BValue BN=new BValue(4);

   /**  the internal value
    */
   int value=1;

   public int getValue() {
      return value;
   }
   /**
    * True only for state 3, the state of the shared B1 constant.
    */
   public boolean isOne() {
      return value==3;
   }

   /**  create an instance with a specific state
    */
   public BValue(int value) {
      this.value=value;
   }

   /**  create an instance with state BX
    */
   public BValue() {
      this.value=1;
   }


    /**
     * Compares only the state, so any instance equals the shared constant with the same state.
     */
    public boolean equals(Object o) {
      return ((BValue)o).value==value;

    }

    public int hashCode() {
      return value;
    }


}
