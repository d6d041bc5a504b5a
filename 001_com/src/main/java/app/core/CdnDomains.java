/*
 * Holds the fixed list of host-name suffixes that mark CDN-served domains.
 */
package app.core;

public class CdnDomains {
    public static final String[] domainSuffixes = new String[]{
            ".cdn.bcebos.com" //置于百度云cdn的域名
    };
}
