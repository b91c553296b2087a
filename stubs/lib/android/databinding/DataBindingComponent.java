// Stand-in for android.databinding.DataBindingComponent, which the data-binding compiler normally
// generates; the app's binding adapters are all static, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
