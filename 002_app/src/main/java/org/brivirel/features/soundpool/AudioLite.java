/*
 * Plays short sounds for a page through SoundPool-backed SoundPlayer objects, one per bridge
 * instance. __init__ creates a SoundPlayer, registers it with InstanceManager and stores it in
 * players under the returned instance id, and every later action looks the player up by the
 * request's instance id. Setters store values, and any range error, on the player, and play
 * applies them or returns the stored error. loadSrc loads a local path or content URI, or
 * downloads a remote file into a disk cache, within a 100 KB limit, and reports through the
 * request callback.
 */
package org.brivirel.features.soundpool;

import app.core.v100800.AppContextHolder;
import app.core.v100800.InstanceResult;
import app.core.v100800.DiskCache;
import app.core.v100800.Logger2;
import app.core.v100800.PageCard;
import app.core.v100800.HttpClient;
import app.core.v100800.ServiceRegistry;
import app.core.v100800.CacheManager;
import app.core.v100800.SoundPlayer;
import app.core.v100800.StreamEntry;
import app.core.v100800.RequestRegistry;
import app.core.v100800.HttpCalls;
import app.core.v100800.RequestBuilder;
import app.core.v100800.HttpRequest;
import app.core.v100800.HttpClientHolder;
import app.core.v100800.HttpResponse;
import app.core.v100800.NetworkChecker;
import app.core.v100800.PageInfo2;
import app.core.v100800.ResponseBody;
import app.core.v100800.CallbackResponses;
import app.core.v100800.RequestHolder;

import android.media.SoundPool;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.common.utils.NetworkUtil;
import org.brivirel.render.RootView;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioLite extends FeatureExtension {
  /**
   * Maps an instance id (boxed Integer) to its SoundPlayer; dispose sets it to null.
   */
  public ConcurrentHashMap players = new ConcurrentHashMap<>();

  public AudioLite() {}

  @Override
  public final void dispose(boolean force) {
    super.dispose(force);
    if(this.players!=null){
      Iterator iterator = this.players.entrySet().iterator();

      // Each non-null player is released first; once the iterator is exhausted, the SoundPool that
      // RequestRegistry holds under this object's hashCode is released and removed, and the map is
      // cleared and nulled.
      while(true) {
        Entry entry;
        // The inner loop skips null entries; the release-and-return block runs only when no
        // entries are left.
        do {
          if(!iterator.hasNext()) {
            RequestRegistry sound = RequestRegistry.getInstance();
            // This is the same hashCode that __init__ passes to every SoundPlayer it creates.
            Integer key = this.hashCode();

            ConcurrentHashMap soundPools = sound.entries;
            SoundPool soundPool = (SoundPool) soundPools.get(key);
            if (soundPool != null) {
              Log.d("SoundPoolFactory", "release: releasing SoundPool for hashKey: " + key);
              soundPool.release();
              soundPools.remove(key);
            }
            this.players.clear();
            this.players = null;
            return;
          }

          entry = (Entry)iterator.next();
        } while(entry==null);

        if(entry.getValue()!=null) {
          ((SoundPlayer)entry.getValue()).release();
        }
      }

    }
  }

  @Override
  public final Response invokeInner(Request request) throws SerializeException, JSONException {
    String action = request.getAction();
    switch (action) {
      case "resume":
      case "play":
      case "stop":
      case "pause":
      case "release": {
        int instanceId = request.getInstanceId();
        // A missing player is only logged, and the action then returns SUCCESS.
        SoundPlayer player = (SoundPlayer) this.players.get(instanceId);
        Response response;
        if (player != null) {
          // All playback actions except release need a finished load. A player that is missing, or
          // has already been released, is treated as a no-op success.
          if (!player.loaded && !"release".equals(action)) {
            return new Response(213, "The resource must first be loaded successfully");
          }
          // The action name is mapped to an index from 0 to 4, and the second switch acts on that
          // index.
          String playerAction = request.getAction();
          int actionIndex;
          switch (playerAction) {
            case "resume":
              actionIndex = 0;
              break;
            case "play":
              actionIndex = 1;
              break;
            case "stop":
              actionIndex = 2;
              break;
            case "pause":
              actionIndex = 3;
              break;
            case "release":
              actionIndex = 4;
              break;
            default:
              actionIndex = -1;
              break;
          }
          SoundPool soundPool = player.soundPool;
          switch (actionIndex) {
            case 0:
              // resume, stop and pause act on the stream id saved by the last play and are refused
              // with 212 unless looping is set.
              if (!player.looping) {
                return new Response(212, "you can't resume unless start with loop");
              }
              soundPool.resume(player.streamId);
              break;

            case 1:
              // A parameter error stored by a setter is reported on the next play call
              response = player.response;
              if (response != null) {
                player.response = null;
                return response;
              }
              // A value of -1.0 is replaced by a default: 0.5 for each channel and 1.0 for rate.
              // For example, a player that only got __setRate 1.5 plays at volume 0.5/0.5 and rate
              // 1.5.
              if (player.leftVolume == -1.0F) {
                player.leftVolume = 0.5F;
              }
              if (player.rightVolume == -1.0F) {
                player.rightVolume = 0.5F;
              }
              if (player.rateValue == -1.0F) {
                player.rateValue = 1.0F;
              }
              // Priority is 0, and loop is -1 (repeat forever) when looping, else 0. The returned
              // stream id is stored even when it is 0, and 0 means the start failed, so ERROR is
              // returned.
              if ((player.streamId = soundPool.play(player.soundId, player.leftVolume, player.rightVolume, 0,
                      player.looping ? -1 : 0, player.rateValue)) > 0) {
                return Response.SUCCESS;
              }
              return Response.ERROR;

            case 2:
              if (!player.looping) {
                return new Response(212, "you can't stop unless start with loop");
              }
              soundPool.stop(player.streamId);
              break;

            case 3:
              if (!player.looping) {
                return new Response(212, "you can't pause unless start with loop");
              }
              soundPool.pause(player.streamId);
              break;

            case 4:
              // The player leaves the map before it is released, so later actions on this instance
              // id find no player and succeed as no-ops.
              if (this.players != null) {
                this.players.remove(Integer.valueOf(instanceId));
              }
              player.release();
              break;
          }
        } else {
          Logger2.debug("AudioLite", "player is empty ");
        }
        response = Response.SUCCESS;
        return response;
      }

      case "__setLeftVolume":
      case "__setLoop":
      case "__setRate":
      case "__setRightVolume": {
        int setterIndex = 0;
        int instanceId = request.getInstanceId();
        SoundPlayer player = (SoundPlayer) this.players.get(instanceId);
        Response response;
        // An unknown instance gets ERROR directly rather than through a stored response.
        if (player == null) {
          response = Response.ERROR;
        } else {
          JSONObject params = request.getJSONParams();
          if (params == null) {
            // Missing params return ILLEGAL_ARGUMENT now and also leave it stored for the next
            // play.
            response = player.response = Response.ILLEGAL_ARGUMENT;
          } else {
            String setterAction = request.getAction();
            switch (setterAction) {
              case "__setLeftVolume":
                break;
              case "__setLoop":
                setterIndex = 1;
                break;
              case "__setRate":
                setterIndex = 2;
                break;
              case "__setRightVolume":
                setterIndex = 3;
                break;
              default:
                setterIndex = -1;
                break;
            }

            switch (setterIndex) {
              case 0:
                // getDouble throws JSONException when "value" is missing or not a number, and the
                // exception leaves invokeInner.
                float leftVolume = (float) params.getDouble("value");
                // An out-of-range value is still stored and the setter returns SUCCESS; the error
                // waits in player.response until play returns it without playing. For example, 1.5
                // passes this check, fails the next, is stored as leftVolume, and the next play
                // returns the "cannot exceed 1" response.
                if (leftVolume < 0.0F) {
                  Logger2.debug("AudioLite", "leftVolume < 0");
                  player.response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "leftVolume minimum value cannot be less than 0");
                }

                if (leftVolume > 1.0F) {
                  Logger2.debug("AudioLite", "leftVolume > 1");
                  player.response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "leftVolume maximum value cannot exceed 1");
                }

                player.leftVolume = leftVolume;
                break;
              case 1:
                player.looping = params.getBoolean("value");
                break;
              case 2:
                float rate = (float) params.getDouble("value");
                double rateValue = rate;
                // Rate must lie between 0.5 and 2.0 inclusive, with the same deferred error as the
                // volumes.
                if (rateValue < 0.5) {
                  player.response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "rate minimum value cannot be less than 0.5");
                }

                if (rateValue > 2.0) {
                  player.response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "rate maximum value cannot exceed 2");
                }

                player.rateValue = rate;
                break;
              case 3:
                float rightVolume = (float) params.getDouble("value");
                if (rightVolume < 0.0F) {
                  player.response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "rightVolume minimum value cannot be less than 0");
                }

                if (rightVolume > 1.0F) {
                  player.response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "rightVolume maximum value cannot exceed 1");
                }

                player.rightVolume = rightVolume;
                break;
            }

            // A later setter error overwrites an earlier one, so only the last stored error
            // reaches play.
            response = Response.SUCCESS;
          }
        }
        return response;
      }

      case "__init__": {
        // The extension's hashCode goes to every SoundPlayer and is the key dispose later looks up
        // in RequestRegistry.
        int cacheKey = this.hashCode();
        SoundPlayer player = new SoundPlayer(cacheKey);
        InstanceResult instanceResult = InstanceManager.getInstance()
                .createInstance(request.getView(), player);
        // The instance id is read from the instId field of the InstanceManager result, and that
        // same result is returned to the caller.
        int instanceId = instanceResult.data.getInt("instId");
        Log.d("AudioLite", "instantId: " + instanceId + ", cacheKey: " + cacheKey);
        this.players.put(instanceId, player);
        return new Response(instanceResult);
      }

      case "loadSrc": {
        JSONObject params = request.getJSONParams();
        // Every outcome of loadSrc goes through the callback and the method returns null; without
        // a callback nothing is done.
        if (request.getCallback() != null) {
          if (params == null) {
            request.getCallback().callback(Response.ERROR);
          } else {
            // getString throws JSONException if src is absent.
            String src = params.getString("src");
            Logger2.debug("AudioLite", "src: " + src);
            if (TextUtils.isEmpty(src)) {
              CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, "src mush not be empty", request.getCallback());
            } else {
              int instanceId = request.getInstanceId();
              SoundPlayer player = (SoundPlayer) this.players.get(instanceId);
              if (player == null) {
                CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, "you should create object before load, or check if it has been released",
                        request.getCallback());
              } else {
                RequestHolder holder = new RequestHolder();
                holder.request = request;
                // The request is attached to the player through a RequestHolder before the count
                // and source checks, so even a rejected load replaces the player's previous
                // holder.
                player.listener = holder;
                // The map already holds this player, so the limit applies once eleven or more
                // instances exist.
                if (this.players.size() > 10) {
                  CallbackResponses.sendError(211, "SoundPlayer can only be up to 10", request.getCallback());
                } else if (!src.startsWith("http") && !src.startsWith("https")) {
                  if (request.getCallback() == null) {
                    Logger2.error("AudioLite", "errorRequest is null");
                  } else {
                    String packageName = request.getHapEngine().packageName;
                    HybridView view = request.getView();
                    if (!(view instanceof RootView)) {
                      Logger2.error("AudioLite", "rootView is null");
                      request.getCallback().callback(Response.ERROR);
                    } else {
                      PageInfo2 page = ((RootView) view).getCurrentPage();
                      if (page == null) {
                        Logger2.error("AudioLite", "page is null");
                        request.getCallback().callback(Response.ERROR);
                      } else {
                        String pageSrc = request.getJSONParams().getString("src");
                        if (TextUtils.isEmpty(pageSrc)) {
                          Logger2.error("AudioLite", "no src");
                          CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, "no src", request.getCallback());
                        } else {
                          // A null uri is reported as 208 "file not found".
                          Uri uri = this.getUri(packageName, page, pageSrc);
                          if (uri == null) {
                            Logger2.debug("AudioLite", "uri is null");
                            Response response = new Response(208, "file not found");
                            request.hashCode();
                            request.getCallback().callback(response);
                          } else {
                            uri.toString();
                            // Inside this labeled block a return ends loading, while break load,
                            // taken when opening the content URI throws, falls to the "load src
                            // error" callback below, as does a load call that returns 0.
                            load: {
                              int loadResult;
                              // Content URIs are opened through the ContentResolver and loaded by
                              // file descriptor without a size check; other URIs are loaded from
                              // their path.
                              if ("content".equals(uri.getScheme())) {
                                try {
                                  ParcelFileDescriptor descriptor = request.getHapEngine().context
                                          .getContentResolver().openFileDescriptor(uri, "r");
                                  if (descriptor == null) {
                                    request.getCallback().callback(new Response(208, "not find file fd"));
                                    return null;
                                  }
                                  loadResult = player.loadFd(descriptor);
                                } catch (Exception e) {
                                  Logger2.debug("AudioLite", "open remote failed, " + e.getMessage());
                                  break load;
                                }
                              } else {
                                String path = uri.getPath();
                                if (TextUtils.isEmpty(path)) {
                                  CallbackResponses.sendError(208, "path is empty", request.getCallback());
                                  return null;
                                }
                                // The limit is 100 KB: length / 1024.0 must not exceed 100.0, so
                                // 102400 bytes pass and 102401 fail with 210. A file that does not
                                // exist has length 0 and passes here.
                                if (new File(path).length() / 1024.0 > 100.0) {
                                  CallbackResponses.sendError(210, "file oversize", request.getCallback());
                                  return null;
                                }
                                loadResult = player.loadUrl(path);
                              }
                              // A non-zero result counts as started and nothing more is sent here;
                              // zero falls through to the 208 error.
                              if (loadResult != 0) {
                                return null;
                              }
                            }
                            CallbackResponses.sendError(208, "load src error", request.getCallback());
                          }
                        }
                      }
                    }
                  }
                } else {
                  String url = request.getJSONParams().getString("src");
                  if (request.getCallback() != null) {
                    // Remote files go through the SOUND_POOL disk cache of the vap_cache service;
                    // if the service or its disk cache is missing, the callback gets ERROR.
                    CacheManager cacheManager = (CacheManager) ServiceRegistry.registry.getService("vap_cache");
                    if (cacheManager == null) {
                      request.getCallback().callback(Response.ERROR);
                    } else {
                      DiskCache diskCache;
                      // The cache lookup is synchronized on the shared CacheManager instance.
                      synchronized (cacheManager) {
                        diskCache = cacheManager.getCache("SOUND_POOL").getDiskCache();
                      }
                      if (diskCache == null) {
                        request.getCallback().callback(Response.ERROR);
                      } else {
                        Throwable error;
                        download: {
                          HttpResponse httpResponse;
                          try {
                            File cachedFile = diskCache.getFile(url);
                            // A cache hit loads the file directly, with no size check and no
                            // network access.
                            if (cachedFile != null && cachedFile.exists()) {
                              player.loadUrl(cachedFile.getPath());
                              return null;
                            }
                            if (NetworkChecker.getNetworkState(request.getView().getActivity())
                                    == NetworkUtil.NetworkState.UNAVAILABLE) {
                              // When there is no network, the error is stored for the next play
                              // call and sent to the callback.
                              player.response = new Response(209, "network error");
                              request.getCallback().callback(new Response(209, "network error"));
                              return null;
                            }
                            Log.d("AudioLite", "no cache");
                            // The call is built for the url and executed on the current thread,
                            // before any size check.
                            HttpClient client = HttpClientHolder.instance.getClient();
                            RequestBuilder builder = new RequestBuilder();
                            builder.url(url);
                            HttpRequest httpRequest = builder.build();
                            httpResponse = HttpCalls.newCall(client, httpRequest, false).execute();
                          } catch (Exception e) {
                            error = e;
                            break download;
                          }
                          ResponseBody body = httpResponse.body;
                          try {
                            if (body != null) {
                              InputStream stream = body.byteStream();
                              // The size is checked from the reported content length before
                              // caching, and from the cached file when the length is missing (-1).
                              if (body.contentLength() / 1024.0 > 100.0) {
                                request.getCallback().callback(new Response(210, "file oversize"));
                                httpResponse.close();
                                return null;
                              }
                              // The body stream is stored in the disk cache under the url, and the
                              // cached file is then read back to be loaded.
                              diskCache.put(url, new StreamEntry(7, stream));
                              File file = diskCache.getFile(url);
                              if (file == null) {
                                request.getCallback().callback(new Response(208, "cache file not found"));
                                httpResponse.close();
                                return null;
                              }
                              if (file.length() / 1024.0 > 100.0) {
                                // The oversize copy is deleted so that a later cache hit cannot
                                // load it.
                                file.delete();
                                request.getCallback().callback(new Response(210, "file oversize"));
                                httpResponse.close();
                                return null;
                              }
                              player.loadUrl(file.getPath());
                            } else {
                              Logger2.error("AudioLite", "download error ");
                              request.getCallback().callback(new Response(208, "file not found"));
                            }
                            // Each exit from this block closes the response, the exception path
                            // below included.
                            httpResponse.close();
                            return null;
                          } catch (Exception e) {
                            error = e;
                            httpResponse.close();
                          }
                        }
                        // Failures before the response arrives and failures while caching both end
                        // here, with the message logged and ERROR sent.
                        Logger2.error("AudioLite", "exception: " + error.getMessage());
                        request.getCallback().callback(Response.ERROR);
                      }
                    }
                  }
                }
              }
            }
          }
        }
        return null;
      }

      default:
        return Response.NO_ACTION;
    }
  }

  /**
   * Builds a path under the current page card's module name. "./a.mp3" is first cut to "/a.mp3"
   * and then goes to concat with "/" and the module, while "a.mp3" is joined as module, "/",
   * "a.mp3". The package's storage then resolves the result with the card name.
   */
  private Uri getUri(String packageName, PageInfo2 page, String src) {
    if(null ==src) {
      Logger2.error("SoundPoolFactory", "Fail to getCache for current page is null");
      return null;
    }
    PageCard card = page.card;
    String module = card.getName();
    if(src.startsWith("./")) {
      src = src.substring(1);
    }
    String realSrc;
    if(src.startsWith("/")) {
      realSrc = CallbackResponses.concat("/", module, src);
    } else {
      realSrc = CallbackResponses.join(module, "/", src);
    }
    return AppContextHolder.getInstance(packageName).getStorage().resolveUri(realSrc, card.getName());
  }

  @Override
  public final String getName() {
    return "system.audiolite";
  }
}
