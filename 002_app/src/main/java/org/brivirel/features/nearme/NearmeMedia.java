/*
 * Handles the publish action, which moves a file that the page refers to by srcUri into shared
 * external storage and then announces it to the media scanner. Only the recorder mediaType is
 * accepted; it targets a recordings folder whose location depends on the API level. The method
 * checks, in order, the required parameters, that the source file is readable, storage access and
 * that the target folder is writable. Then it copies the file, deletes the source and broadcasts
 * the scan request. The result reaches the callback, and invokeInner returns SUCCESS once the
 * action is recognised.
 */
package org.brivirel.features.nearme;

import app.core.v100800.CallbackResponses;
import app.core.v100800.CursorUtils;
import app.core.v100800.Logger2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class NearmeMedia extends FeatureExtension {

   @Override
   public final String getName() {
      return "nearme.media";
   }

   @Override
   public final Response invokeInner(Request request) throws JSONException {
      String action = request.getAction();
      if (TextUtils.isEmpty(action)) {
         return Response.NO_ACTION;
      } else {
         if (!action.equals("publish")) {
            return Response.NO_ACTION;
         }
         JSONObject params = request.getJSONParams();
         String srcUri = params.optString("srcUri");
         String mediaType = params.optString("mediaType");
         if (TextUtils.isEmpty(srcUri)) {
            CallbackResponses.respondWithError(Response.CODE_ILLEGAL_ARGUMENT, "srcUri not define", request.getCallback());
         } else if (TextUtils.isEmpty(mediaType)) {
            CallbackResponses.respondWithError(Response.CODE_ILLEGAL_ARGUMENT, "mediaType not define", request.getCallback());
         } else {
            // The page-facing URI is resolved to a real file; a missing, unreadable or non-regular
            // file is answered with code 301 naming srcUri.
            File sourceFile = request.getApplicationContext().getUnderlyingFile(srcUri);
            if (sourceFile == null || !sourceFile.exists() || !sourceFile.isFile() || !sourceFile.canRead()) {
               request.getCallback().callback(new Response(301, CallbackResponses.appendMessage(srcUri, " not found")));
               return Response.SUCCESS;
            }

            boolean result;
            Intent intent;
            File destDir;
            File destFile;
            switch(mediaType) {
            case "recorder":
               // Access is allowed up to Q, or later only with all-files access. The short-circuit
               // means isExternalStorageManager, which exists from API 30, is only called on newer
               // devices.
               if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || Environment.isExternalStorageManager()) {
                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                     destDir = new File(Environment.getExternalStorageDirectory(), "Music/Recordings");
                  } else {
                     destDir = new File(Environment.getExternalStorageDirectory(), "Recordings");
                  }

                  // mkdir creates only the last path segment, so if Music is missing on newer
                  // devices the folder stays absent and the writability check below answers with
                  // "cannot write".
                  if (!destDir.exists()) {
                     destDir.mkdir();
                  }

                  if (!destDir.exists() || !destDir.isDirectory() || !destDir.canWrite()) {
                     request.getCallback().callback(new Response(301, destDir + " cannot write"));
                     return Response.SUCCESS;
                  }

                  // The destination keeps the source file's name inside the recordings folder.
                  destFile = new File(destDir, sourceFile.getName());

                  try {
                     InputStream inputStream = new FileInputStream(sourceFile);
                     try {
                        result = CursorUtils.copyFile(destFile, inputStream);
                     } finally {
                        inputStream.close();
                     }
                  } catch (IOException e) {
                     Logger2.error("FileUtils", "Fail to copyFile, srcFile=" + sourceFile + ", destFile=" + destFile, e);
                     result = false;
                  }

                  // The source is deleted only after a successful copy, which turns the copy into
                  // a move. The scan broadcast lets the media library see the new file, and it is
                  // skipped without error when no activity is attached.
                  if (result) {
                     sourceFile.delete();
                     Uri uri = Uri.fromFile(destFile);
                     intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
                     Context context = request.getView().getActivity();
                     if (context != null) {
                        context.sendBroadcast(intent);
                     }
                  }

                  request.getCallback().callback(result ? Response.SUCCESS : Response.ERROR);
               } else {
                  Logger2.warn("NearmeMedia", "have no permission to manage external storage");
                  CallbackResponses.respondWithError(804, "have no permission", request.getCallback());
               }
               break;
            // Any mediaType other than recorder gets an illegal-argument response that names the
            // rejected value.
            default:
               request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "invalid mediaType:" + mediaType));
            }
         }

         return Response.SUCCESS;
      }
   }
}
