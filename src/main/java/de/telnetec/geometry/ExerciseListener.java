/*
 * Callback interface that receives each ExerciseEvent through its single handleEvent method.
 */
package de.telnetec.geometry;


import java.util.EventListener;

public interface ExerciseListener extends EventListener {
   public void handleEvent(ExerciseEvent evt);
}
