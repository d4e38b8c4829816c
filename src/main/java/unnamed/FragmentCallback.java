/*
 * Callback that receives a HostFragment once it is ready.
 */
package unnamed;

public interface FragmentCallback {
    void onFragmentReady(HostFragment fragment);
}
