package app.callback;

/**
 * Single-method interface, so callers can pass a lambda. Told once the vault files were restored.
 */
public interface DecryptCallback {

    /**
     * @param decryptedPath the folder the (last) restored file was written to
     */
    void onDecrypted(String decryptedPath);
}
