/* A response body: OkHttp's ResponseBody, so that React Native's NetworkingModule can read it too. */
package unnamed;

import okhttp3.ResponseBody;

public abstract class HttpBody extends ResponseBody {
}
