/*
 * Go-backed result of Core.request that holds a numeric status and a string body. Both fields live
 * on the Go side, so each getter or setter is a native call.
 */
package org.galrevo.mobilecore;

import go.Seq;

import java.util.Arrays;

public final class Response implements Seq.Proxy {
    static {
        Mobilecore.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public Response() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public Response(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getBody();
    public final native void setBody(String v);

    public final native long getStatus();
    public final native void setStatus(long v);

    @Override
    public boolean equals(Object o) {
        // Equality compares status first and then body, and two null bodies count as equal; each
        // comparison reads both values through native calls.
        if (o == null || !(o instanceof Response)) {
            return false;
        }
        Response that = (Response)o;
        if (this.getStatus() != that.getStatus()) {
            return false;
        }
        {
            String thisBody = this.getBody();
            String thatBody = that.getBody();
            if (thisBody == null) {
                if (thatBody != null) {
                    return false;
                }
            } else if (!thisBody.equals(thatBody)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The setters can change status and body, and the hash changes with them, so an instance must
     * not be mutated while it is stored in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {
            getStatus(), getBody()
        });
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Response").append("{");
        // Example: status 200 and body ok give Response{Status:200,Body:ok,}, with a comma before
        // the closing brace.
        b.append("Status:").append(getStatus()).append(",");
        b.append("Body:").append(getBody()).append(",");
        return b.append("}").toString();
    }

}
