/*
 * Template for turning an array of ModeObject items into one result. process calls preprocess,
 * then processItem for each element in order, then postprocess, and returns processedArray.
 * Subclasses are expected to set that field in the hooks. A null array counts as empty, so both
 * hooks still run.
 */
package de.telnetec.controls;

import org.apache.log4j.Category;

public abstract class ArrayFactory {
  Category cat =
    Category.getInstance("ArrayFactory");
  
  Object caller;
  /**
   * Stays null and is returned as null if no hook assigns it.
   */
  Object processedArray = null;
  
  public ArrayFactory(Object caller){
    this.caller=caller;
  }

  public Object process(ModeObject[] array){
    if(array==null) array = new ModeObject[0];
    preprocess(array);
    cat.debug("procArray=" + processedArray);
    for(int i=0;i<array.length;i++){
      cat.debug("process=" + array[i]);
      processItem(array[i]);
    }
    postprocess(array);
    cat.debug("procArray=" + processedArray);
    return processedArray;
  }
  
  public void preprocess(ModeObject[] array){}
  
  public void postprocess(ModeObject[] array){}

  public void processItem(ModeObject item){}
}
