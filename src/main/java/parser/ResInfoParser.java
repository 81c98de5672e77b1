/*
 * A singleton that turns the check server's answer into a ResInfo and drops answers without a
 * version: {"url":"x"} gives null, and {"version":"3"} gives an info.
 */
package parser;

import com.sfsub.jsbridge.model.ResInfo;

public final class ResInfoParser {
    public static final ResInfoParser INSTANCE = new ResInfoParser();

    /** The check server's answer when it parses and has a version, else null. */
    public ResInfo parse(String content) {
        ResInfo info = JsonParser.fromJson(content, ResInfo.class);
        return info != null && info.version != null ? info : null;
    }
}
