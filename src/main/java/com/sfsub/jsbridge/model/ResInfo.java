/*
 * A plain Gson-mapped model. noUpdate is true when url is null or empty, as in {"version":"3"}.
 */
package com.sfsub.jsbridge.model;

/** The resource info that the check server answers and the cache holds. */
public class ResInfo {
    public String version;
    /** Where the resources are. */
    public String url;

    public boolean noUpdate() {
        return url == null || url.isEmpty();
    }
}
