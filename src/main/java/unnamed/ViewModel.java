package unnamed;

/**
 * Data kept for a screen in a ViewModelStore; onCleared runs when the store drops it.
 */
public abstract class ViewModel {

    protected void onCleared() {
    }
}
