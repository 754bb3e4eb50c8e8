// Stand-in for android.arch.lifecycle:viewmodel's ViewModelStoreOwner, which is not on Maven Central:
// only what the support library's FragmentActivity and Fragment call.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
