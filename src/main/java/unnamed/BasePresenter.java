/*
 * Gives presenters a view reference and a teardown step: detachView clears the view, then cancels
 * running requests and clears subscriptions. Cancellation finds work by reflection, scanning the
 * fields of the runtime subclass and cancelling any RequestTask still tasking and any AsyncTask
 * not yet cancelled.
 */
package unnamed;

import com.luki.x.task.base.AsyncTask;

import java.lang.reflect.Field;

public class BasePresenter<V> implements MvpPresenter<V>, RequestCanceller {
  protected V view;
  protected SubscriptionGroup subscriptions = new SubscriptionGroup();

  public BasePresenter(V view) {
    attachView(view);
  }

  @Override
  public void attachView(V view) {
    this.view = view;
  }

  @Override
  public void detachView() {
    // The view is cleared first, so callbacks that test view for null stop updating it once
    // teardown starts.
    view = null;
    cancelRequests();
    unsubscribe();
  }

  @Override
  public void cancelRequests() {
    try {
      // getDeclaredFields returns only the concrete class's own fields, not inherited ones. Only
      // fields whose declared type is exactly RequestTask or AsyncTask match the checks below, so
      // fields typed as a subclass are skipped.
      Field[] fields = getClass().getDeclaredFields();
      int len = fields != null ? fields.length : 0;

      for (int i = 0; i < len; i++) {
        fields[i].setAccessible(true);
        Class<?> clazz = fields[i].getType();
        if (clazz == RequestTask.class) {
          RequestTask<?> t = (RequestTask<?>) fields[i].get(this);
          cancelEvents(t);
        }

        if (clazz == AsyncTask.class) {
          AsyncTask<?, ?, ?> t = (AsyncTask<?, ?, ?>) fields[i].get(this);
          cancelAsyncTasks(t);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void unsubscribe() {
    if (subscriptions != null)
      subscriptions.clear();
  }

  private void cancelEvents(RequestTask<?>... tasks) {
    for (RequestTask<?> t : tasks) {
      if (t != null && t.isTasking())
        t.cancelRequest();
    }
  }

  private void cancelAsyncTasks(AsyncTask<?, ?, ?>... tasks) {
    for (AsyncTask<?, ?, ?> t : tasks) {
      if (t != null && !t.isCancelled()) {
        t.cancel(true);
      }
    }
  }
}
