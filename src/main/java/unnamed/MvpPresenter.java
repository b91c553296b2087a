/*
 * Contract for presenters that bind to a view and later release it.
 */
package unnamed;

public interface MvpPresenter<V> {
  void attachView(V view);

  void detachView();
}
