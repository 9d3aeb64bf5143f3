package app.base.common.callback;

/**
 * Marker for hosts that want to hear from their fragments. It has no methods yet.
 */
public interface FragmentCallback {
}
