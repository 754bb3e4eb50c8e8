// Stand-in for android.arch.lifecycle:viewmodel's ViewModelStore, which is not on Maven Central:
// only what the support library's FragmentActivity and Fragment call. The app keeps no ViewModels,
// so there is nothing to clear.
package android.arch.lifecycle;

public class ViewModelStore {
    /**
     * Clears nothing, unlike the real store, which clears its ViewModels.
     */
    public final void clear() {
    }
}
