/*
 * Carries a map of string keys to string tokens as protostuff field 1, with a plain getter and
 * setter and a one-line debug string.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

import java.util.Map;

public class ApkBatchDownloadTokenRsp {
   @Tag(1)
   private Map<String, String> apkBatchToken;

   @Override
   public String toString() {
      return "ApkBatchDownloadTokenRsp{" +
              "apkBatchToken=" + apkBatchToken +
              '}';
   }

   public Map<String, String> getApkBatchToken() { return this.apkBatchToken; }

   public void setApkBatchToken(Map<String, String> apkBatchToken) { this.apkBatchToken = apkBatchToken; }
}
