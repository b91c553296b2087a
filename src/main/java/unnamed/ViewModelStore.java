/*
 * Holds ViewModel instances by string key, calling onCleared on one when another is put under its
 * key and on every held one when clear empties the map.
 */
package unnamed;

import java.util.HashMap;

/**
 * 该类提供API ViewMode的存储
 */

public class ViewModelStore {

    private final HashMap<String, ViewModel> viewModels = new HashMap<>();

    /**
     * 替换同一key下已有的ViewModel前先清理它
     */
    final void putViewModel(String key, ViewModel viewModel) {
        ViewModel oldViewModel = viewModels.get(key);
        if (oldViewModel != null) {
            oldViewModel.onCleared();
        }
        viewModels.put(key, viewModel);
    }
    final ViewModel getViewModel(String key) {
        return viewModels.get(key);
    }

    public final void clear() {
        for (ViewModel vm : viewModels.values()) {
            vm.onCleared();
        }
        // Emptied only after every onCleared call has run.
        viewModels.clear();
    }
}
