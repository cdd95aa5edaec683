/*
 * Unit of work with background, result and cancellation steps.
 */
package fr.lorredex.task;

/**
 * Task object.
 */
public interface GenericTask {
  public abstract void doInBackground();

  public abstract void onPostExecute();
  
  public abstract void onCancel();
}
