/*
 * A single-method hook with no arguments or result, run through onComplete.
 */
package app.callback;

public interface OnCompleteListener {
    void onComplete();
}
