/*
 * Static helpers that test whether a string looks like a URL and that pull parts out of one. Both
 * URL checks accept internal links through isInternalUrl before anything else, then run a
 * case-insensitive regex over the trimmed input. The second check builds its regex once and caches
 * it in sUrlCheckPattern. Query helpers split the text on '?', '&' and '=' by hand: fetchParam
 * calls fetchParamMap, which parses the text that truncateUrlPage returns. The other methods edit
 * strings directly, for example encoding spaces, dropping one parameter or turning Chinese commas
 * and full stops into dots.
 */
package com.baidu.browser.core.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <ul><strong>Description</strong><br>
 * url 辅助工具类
 * </ul>
 *
 */
public final class BdUrlUtils {
    /**
     * Built on the first call of checkStrIsUrlWithVerticalLine that gets past its empty and
     * internal-URL checks, then reused by later calls.
     */
    private static Pattern sUrlCheckPattern = null;
    private static String sReplaceChiSymRegex = "^[^\u4e00-\u9fa5]+$"; // URL编码中，中文比较麻烦，这里就先取非中文字符（即URL）
    /**
     * Because of the ^ and $ anchors, this pattern matches only a whole string that has no
     * character in that range.
     */
    private static Pattern sReplaceChiSymPattern = Pattern.compile(sReplaceChiSymRegex);
    private static Matcher sReplaceChiSymMatcher = null;

    private BdUrlUtils() {
    }

    /**
     * 验证字符串是否是有效URL
     *
     * @param strUrl 需要验证的字符串
     * @return true 表示验证通过，strUrl是有效URL，false表示验证不通过
     */
    public static boolean checkStrIsUrl(String strUrl) {
        final String regEx = "(^((https|http|ftp|rtsp|mms|flyflow|sms)://)?"
                + "(([0-9a-z_!~*'().&=+$%-]+: )?[0-9a-z_!~*'().&=+$%-]+@)?" // ftp的user@
                + "(([0-9]{1,3}\\.){3}[0-9]{1,3}" // IP形式的URL
                + "|([0-9a-z_!~*'()-]+\\.)*" // 域名- www.
                + "([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\." // 二级域名
                + "[a-z]{2,6})" // first level domain- .com or .museum
                + "(:[0-9]{1,4})?" // 端口- :80
                + "((/?)|" // a slash isn't required if there is no file name
                + "(/[0-9a-z\\u4e00-\\u9fa5_!~*'().;?:@&=+$,%#-/\\|]+)+/?)$)"
                + "|(^file://*)";
        if (strUrl == null) {
            return false;
        }

        // Runs before the regex because a query placed right after the authority, with no slash,
        // would not fit the pattern's path rule.
        if (BdUrlUtils.isInternalUrl(strUrl)) {
            return true;
        }

        // The input is trimmed so leading or trailing spaces do not break the anchors.
        return Pattern.compile(regEx, Pattern.CASE_INSENSITIVE).matcher(strUrl.trim()).find();
    }

    /**
     * 验证字符串是否是有效URL
     *
     * @param strUrl 需要验证的字符串
     * @return true 表示验证通过，strUrl是有效URL，false表示验证不通过
     */
    public static boolean checkStrIsUrlWithVerticalLine(String strUrl) {
        // Unlike checkStrIsUrl, this rejects an empty string as well as null.
        if (TextUtils.isEmpty(strUrl)) {
            return false;
        }

        if (BdUrlUtils.isInternalUrl(strUrl)) {
            return true;
        }

        if (sUrlCheckPattern == null) {
            StringBuffer regexBuffer = new StringBuffer();
            // *://
            regexBuffer.append("(^((https|http|ftp|rtsp|mms|flyflow)?://)?");
            // After the optional user@ part, the host is either an IPv4 address with each part
            // limited to 0-255 and its own optional port of up to 5 digits, or a domain as built
            // below.
            regexBuffer.append("(([0-9a-z_!~*'().&=+$%-]+: )?[0-9a-z_!~*'().&=+$%-]+@)?"); // user@
            // IP://
            regexBuffer.append("(((25[0-5]|2[0-4][0-9]|((1[0-9]{2})|([1-9]?[0-9])))\\.){3}"
                    + "(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))(:[0-9]{1,5})?");
            // URL://
            regexBuffer.append("|([0-9a-z_!~*'()-]+\\.)*"); // www.
            // The label before the top-level part is either an ASCII label of up to 63 characters,
            // or Chinese characters with at most one ASCII character on each side.
            regexBuffer
                    .append("((([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\.)|([0-9a-z]?[\u4e00-\u9fa5]+[0-9a-z]?\\.))");
            // 顶级域名（含中文域名）
            regexBuffer.append("([0-9a-z][0-9a-z-]{1,5}|" + getChineseDomainRegular() + "))");
            // 端口
            regexBuffer.append("(:[0-9]{1,5})?");
            regexBuffer
                    .append("((/?)|(/[0-9a-z\\u4e00-\\u9fa5_\\|!~*'().;?:@&=+$,%#-/\\[\\]]+)+/?)$)"); // 文件目录
            // file
            regexBuffer.append("|(^file://*)");

            sUrlCheckPattern = Pattern.compile(regexBuffer.toString(),
                    Pattern.CASE_INSENSITIVE);
        }

        return sUrlCheckPattern.matcher(strUrl.trim()).find();
    }

    /**
     * 返回URL里面的page值
     *
     * @param url 输入的URL地址
     * @return page值
     */
    public static String fetchPage(String url) {
        // A second part exists only when text follows a '?'. So "a.com/p?x=1" gives the lowercased
        // "a.com/p", while "a.com/p?" or a URL with no '?' gives null. A null url throws.
        String[] params = url.trim().toLowerCase().split("[?]");
        if ((url.length() > 0) && (params.length > 1)) {
            String value = params[0];
            if (null == value) {
                return null;
            } else {
                return value;
            }
        }
        return null;
    }

    /**
     * 返回URL里面指定参数值
     *
     * @param url 输入的URL地址
     * @param param 参数名称
     * @return 指定参数的值
     */
    public static String fetchParam(String url, String param) {
        // truncateUrlPage lowercases the whole URL, so param must be in lower case to be found.
        Map<String, String> map = fetchParamMap(url);
        if ((null != map) && (null != param) && map.containsKey(param)) {
            return map.get(param);
        }
        return null;
    }

    /**
     * 解析URL，返回所有参数键值对
     *
     * @param url 输入的URL地址
     * @return 根据参数以及对应的值组成Map
     */
    public static Map<String, String> fetchParamMap(String url) {
        Map<String, String> map = new HashMap<String, String>();
        // Only the text between the first and second '?' is parsed, and nothing is URL-decoded.
        String value = truncateUrlPage(url);
        if (null == value) {
            return map;
        } else {
            // Pieces with no value, such as "a" or "a=", are skipped. For "a=1=2" only "1" is
            // kept, and a repeated key keeps its last value.
            String[] params = value.split("[&]");
            for (String param : params) {
                String[] fetchValue = param.split("[=]");
                if (fetchValue.length > 1) {
                    map.put(fetchValue[0], fetchValue[1]);
                }
            }
            return map;
        }
    }

    /**
     * 将url中的空格" "转换为"%20"
     *
     * @param url 需要进行空格过滤的url
     * @return 过滤后的url
     */
    public static String filterSpace(String url) {
        if (url == null) {
            return url;
        }

        // Only one trailing space is removed, and none when the string is a single space. Every
        // other space becomes %20, so "a b " gives "a%20b".
        if (url.endsWith(" ") && url.length() > 1) {
            url = url.substring(0, url.length() - 1);
        }
        return url.replaceAll(" ", "%20");
    }

    /**
     * Description: 获取url中cate参数的值
     *
     * @param url 需要进行解析的url
     * @return cate参数的值
     */
    public static String getCateValue(String url) {
        String cateValue = null;
        if (!TextUtils.isEmpty(url)) {
            // The URL is lowercased before parsing, so the name matches in any case and the
            // returned value is lower case.
            Uri uri = Uri.parse(url.toLowerCase());
            cateValue = uri.getQueryParameter("cate");
        }

        return cateValue;
    }

    /**
     * Description: 从url中提取第一个以常见顶级域名结尾的域名部分
     *
     * @param url 需要进行解析的url
     * @return 提取出的域名，没有时返回null
     */
    public static String getUrlHost(String url) {
        String regex = "[^//]*?\\.(com.hk|com.cn|com|cn|net|org|gov|biz|info|"
                + "cc|tv|fm|mobi)";
        Matcher matcher = null;
        String newUrl = null;
        try {
            matcher = Pattern.compile(regex).matcher(url);
            while (matcher.find()) {
                if (!matcher.group().equals("")) {
                    newUrl = matcher.group();
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception, including the one from a null url, is printed, and null is returned.
            e.printStackTrace();
        }
        return newUrl;
    }

    /**
     * 判断是否是https协议的地址
     *
     * @param url 用以判断的地址
     * @return true or false
     */
    public static boolean isHttpsUrl(String url) {
        if ((url != null) && (url.length() > 7)) {
            String head = url.substring(0, 8);
            if (head.equalsIgnoreCase("https://")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是内部URL
     * 内部URL是指形如flyflow://com.baidu.browser.apps?XXXXXX
     */
    public static boolean isInternalUrl(String url) {
        // The scheme and authority must both match exactly and case-sensitively; whatever follows
        // the authority is ignored.
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String schema = uri.getScheme();
                String authority = uri.getAuthority();
                if (schema != null
                        && schema.equals("flyflow")) {
                    if (authority != null && authority.equals("com.baidu.browser.apps")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Description: 判断url是否有正确的协议
     *
     * @param url 需要进行解析的url
     */
    public static boolean isUrlHadProtocolHead(String url) {
        boolean value = false;
        if (url.startsWith("flyflow://")
            || url.startsWith("http://")
            || url.startsWith("https://")
            || url.startsWith("ftp://")
            || url.startsWith("rtsp://")
            || url.startsWith("mms://")
            || url.startsWith("file:///")) {
            value = true;
        } else {
            value = false;
        }

        return value;
    }

    /**
     * 将url中指定名称参数去除
     *
     * @param url 需要进行去参处理的url
     * @param param 需要去除的参数
     * @return 过滤后的url
     */
    public static String removeUrlParam(String url, String param) {
        // 容错机制
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
                return url;
            }
            if (!url.contains(param + "=")) {
                return url;
            }
            // A name at index 0 is left unchanged, because the cut below relies on a separator
            // character before the name. Only the first occurrence is removed.
            int start = url.indexOf(param + "=");
            if (start <= 0) {
                return url;
            }
            // If an '&' follows, everything from the name through that '&' is cut; otherwise the
            // separator before the name is cut along with the rest. For example, "a?x=1&y=2"
            // without x gives "a?y=2", and without y gives "a?x=1".
            int end = url.indexOf("&", start + param.length());
            if (end > 0) {
                url = url.substring(0, start) + url.substring(end + 1);
            } else {
                url = url.substring(0, start - 1);
            }
        } catch (Exception e) {
        }

        return url;
    }

    /**
     * 替换中文标点
     *
     * @param str 原字符串（也可以是url）
     * @return 替换中文标点后新的字符串
     */
    public static String replaceChiSym(String str) {
        // Each call uses its own matcher.
        Matcher matcher = sReplaceChiSymPattern.matcher(str);
        if (matcher.find()) {
            String url = matcher.group();
            return url.replaceAll("[，。]", ".");
        }
        return str;
    }

    /**
     * 返回URL里面的参数部分
     *
     * @param str 输入的URL串
     * @return URL中"?"之后的参数串
     */
    private static String truncateUrlPage(String str) {
        // Returns the lowercased text between the first and second '?'. It returns null when there
        // is no '?', when nothing follows it, or when the input has one character or fewer.
        String[] params = str.trim().toLowerCase().split("[?]");
        if ((str.length() > 1) && (params.length > 1)) {
            String value = params[1];
            if (null == value) {
                return null;
            } else {
                return value;
            }
        }
        return null;
    }

    /**
     * Builds one alternation of fixed words written as escapes, which
     * checkStrIsUrlWithVerticalLine uses as one choice for a domain's top-level part.
     */
    public static String getChineseDomainRegular() {

        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append("(\\u4E16\\u754C)"); // 一正则
        sb.append("|"); // 或
        sb.append("(\\u96C6\\u56E2)"); // 二正则
        sb.append("|"); // 或
        sb.append("(\\u4E2D\\u56FD)"); // 三正则
        sb.append("|"); // 或
        sb.append("(\\u7F51\\u5740)");
        sb.append("|");
        sb.append("(\\u5728\\u7EBF)");
        sb.append("|");
        sb.append("(\\u4E2D\\u6587\\u7F51)");
        sb.append("|");
        sb.append("(\\u79FB\\u52A8)");
        sb.append("|");
        sb.append("(\\u516C\\u53F8)");
        sb.append("|");
        sb.append("(\\u624B\\u673A)");
        sb.append("|");
        sb.append("(\\u7F51\\u7EDC)");
        sb.append(")");

        // Concatenating with an empty string gives the builder's text.
        return sb + "";
    }

}
