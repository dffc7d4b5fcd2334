/*
 * Reports one of three outcomes: success with an access token, cancellation, or an exception.
 */
package unnamed;

import com.facebook.AccessToken;

public interface LoginCallback {

    void onSuccess(AccessToken accessToken);

    void onCancel();

    void onError(Exception e);

}
