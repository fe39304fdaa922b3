/*
 * Reports the outcome of an ad request as a success flag plus a message.
 */
package ads;

public interface AdsResultCallback {
    void onResult(boolean success, String message);
}
