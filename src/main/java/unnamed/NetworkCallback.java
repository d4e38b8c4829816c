/* Callback of a network call: the response once it arrived, or the failure that ended the call. */
package unnamed;

import java.io.IOException;

public interface NetworkCallback {

    void onFailure(NetworkCall call, IOException e);

    void onResponse(NetworkCall call, NetworkResponse response);
}
