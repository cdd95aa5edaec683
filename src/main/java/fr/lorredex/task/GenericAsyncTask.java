package fr.lorredex.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import fr.lorredex.activity.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * This generic task takes a GenericTask array, runs doInBackground() of each task in the background,
 * then onPostExecute() of each task on the UI thread.
 */
public class GenericAsyncTask extends AsyncTask<GenericTask, Void, GenericTask[]> {

  /**
   * Held weakly so a running task does not keep the context from being collected; every use checks
   * get() for null.
   */
  protected WeakReference<Context> context = null;
  protected boolean                backgroundTasks = false;
  protected View                   progressView = null;

  private GenericTask[] results;

  public GenericAsyncTask(Context context) {
    this.context = new WeakReference<Context>(context);
  }

  public GenericAsyncTask(Context context, boolean backgroundTasks) {
    this(context);
    this.backgroundTasks = backgroundTasks;
  }

  public GenericAsyncTask(Context context, boolean backgroundTasks, View progressView) {
    this(context, backgroundTasks);
    this.progressView = progressView;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // Only foreground runs lock the screen, and only when the context is a BaseActivity;
    // background runs leave it usable.
    if (context != null && context.get() != null && !backgroundTasks) {
      if (context.get() instanceof BaseActivity) {
        ((BaseActivity)context.get()).disable();
      }
    }

    if (progressView != null) {
      progressView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected GenericTask[] doInBackground(GenericTask... params) {
    int taskCount;

    if (params != null && params.length > 0) {
      taskCount = params.length;
      for (int i = 0; i < taskCount; i++) {
        GenericTask task = params[i];

        if (task != null) {
          task.doInBackground();
        }

        // Checked after each task, so the task in progress always finishes; the remaining tasks
        // are skipped.
        if (isCancelled()) {
          // Stop all others task; onCancelled still gets them
          results = params;
          return results;
        }
      }
    }

    // We return params to send the execution status (taskRef > task.onPostExecute (void method))
    results = params;
    return results;
  }

  @Override
  protected void onPostExecute(GenericTask[] result) {
    if (result != null && result.length > 0) {
      for (GenericTask task : result) {
        if (task != null) {
          task.onPostExecute();
        }
      }
    }

    if (context != null && context.get() != null && !backgroundTasks) {
      // Enabling and ending the splash happen together, and only when the activity is still
      // disabled.
      if (context.get() instanceof BaseActivity && !((BaseActivity) context.get()).isEnabled()) {
        ((BaseActivity)context.get()).enable();
        ((BaseActivity)context.get()).endSplash();
      }
    }

    if (progressView != null) {
      progressView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    // Like onPostExecute, a foreground run gives the screen back.
    if (context != null && context.get() instanceof BaseActivity && !backgroundTasks) {
      ((BaseActivity) context.get()).enable();
    }
    if (progressView != null) {
      progressView.setVisibility(View.GONE);
    }
    // results is null when no task has run.
    if (results != null) {
      for (GenericTask task : results) {
        if (task != null) {
          task.onCancel();
        }
      }
    }
  }
}
