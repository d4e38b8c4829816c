/* A response handler that NetworkingModule keeps in its list and offers each response to. */
package unnamed;

import com.facebook.react.modules.network.NetworkingModule;

public interface ResponseProcessor extends NetworkingModule.ResponseHandler {
}
