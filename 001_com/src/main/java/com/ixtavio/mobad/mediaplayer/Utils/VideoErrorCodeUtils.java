/*
 * Converts an error code from a video player into the error code reported to the media library,
 * choosing the table by a provider type string. The six constants are the player codes 0 to 5 that
 * the tables recognise.
 */
package com.ixtavio.mobad.mediaplayer.Utils;

public class VideoErrorCodeUtils {
    public static final int TBL_ERROR_CODE_SOURCE = 0;
    public static final int TBL_ERROR_CODE_RENDERER = 1;
    public static final int TBL_ERROR_CODE_UNEXPECTED = 2;
    public static final int TBL_ERROR_CODE_REMOTE = 3;
    public static final int TBL_ERROR_CODE_OUT_OF_MEMORY = 4;   //out of memory
    public static final int TBL_ERROR_CODE_TIMEOUT = 5;

    /**
     * 通过视频提供方返回的错误码，转化为给媒体库上报的错误码
     * @param videoErrorCode
     * @param errorType 不同的视频提供方区分不同的错误码类型
     * @return
     */
    public static int getMobErrFromVideoErr(int videoErrorCode,String errorType){
        // errorType must not be null, since equals is called on it. Types "1" and "2" map only
        // codes 0 to 2, so their codes 3 to 5 fall through unchanged.
        if (errorType.equals("2") || errorType.equals("1")){

            if (videoErrorCode == TBL_ERROR_CODE_SOURCE) {
                return 10410;
            } else if (videoErrorCode == TBL_ERROR_CODE_RENDERER) {
                return 10411;
            } else if (videoErrorCode == TBL_ERROR_CODE_UNEXPECTED) {
                return 10412;
            }
        }else if (errorType.equals("3")){
            if (videoErrorCode == TBL_ERROR_CODE_SOURCE) {
                return 10410;
            } else if (videoErrorCode == TBL_ERROR_CODE_RENDERER) {
                return 10411;
            } else if (videoErrorCode == TBL_ERROR_CODE_UNEXPECTED) {
                return 10412;
            } else if (videoErrorCode == TBL_ERROR_CODE_REMOTE) {
                return 10415;
            } else if (videoErrorCode == TBL_ERROR_CODE_OUT_OF_MEMORY) {
                return 10416;
            } else if (videoErrorCode == TBL_ERROR_CODE_TIMEOUT) {
                return 10417;
            }
        }
        // Unknown types and unmatched codes pass through as they are, for example type "1" with
        // code 4 returns 4.
        return videoErrorCode;
    }
}
