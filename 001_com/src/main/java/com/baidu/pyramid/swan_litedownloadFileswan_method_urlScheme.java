/*
 * Declares, under the swan/lite Scheme classify, the JSON description of the downloadFile call.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litedownloadFileswan_method_urlScheme {
    /**
     * Invoked through swan.method.url and Bdbox_android_jsbridge.dispatch. url, onProgressUpdate
     * and cb are plain string, while filePath, header, headersReceivedEvent and __plugin__ end in
     * =.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"url\",\"value\":\"string\"},{\"name\":\"filePath\",\"value\":\"string=\"},{\"name\":\"header\",\"value\":\"object=\"},{\"name\":\"onProgressUpdate\",\"value\":\"string\"},{\"name\":\"headersReceivedEvent\",\"value\":\"string=\"},{\"name\":\"__plugin__\",\"value\":\"string=\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/downloadFile\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"downloadFile\",\"invoke\":\"swan.method.url\"}";
}
