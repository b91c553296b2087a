// Stand-in for android.viewbinding.ViewBinding (artifact not served): the interface that data
// binding library 9.5.0's ViewDataBinding implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
