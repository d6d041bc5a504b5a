/*
 * Adapts a UserTraceManager to the ILogService and IComponent interfaces. Setters store
 * configuration in public fields, and the first logging, flush or upload call builds the manager
 * from them lazily through initLogger. The builder gets a network client that sends uploads and
 * config fetches through the "netengine" service component, plus device id callbacks backed by
 * DeviceUtil. The state field gates every forwarding method, and initial or destroy reset it so
 * that the next call rebuilds. Configuration set after the logger is built has no effect until
 * such a reset.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.CokaService;
import com.nearme.IComponent;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.common.util.FileUtil;
import com.nearme.log.ILogService;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.play.sdk.network.extend.QgNetworkModule;
import com.nearme.transaction.BaseTransaction;
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class LogService implements ILogService, IComponent {
    /**
     * Guards only deleteLogDirs, not logger setup; once true, later deletion requests are ignored,
     * even for a different directory.
     */
    public boolean initialized = false;
    public UserTraceManager.Builder builder;
    public Context context;

    public int consoleLogLevel = -1;
    public int fileLogLevel = -1;
    public String logFilePath = null;
    public String namePrefix = null;
    public boolean showConsole = false;
    /**
     * Defaults to 7 and is handed to builder.setInterval when the logger is built.
     */
    public int logKeepDays = 7;
    public UserTraceManager logger;
    /**
     * Moves from UNINITIALIZED to INITIALIZING to READY inside initLogger. Only READY skips a
     * rebuild, so a build that throws stays at INITIALIZING and the next call tries again.
     */
    public int state = STATE_UNINITIALIZED;
    public static final int STATE_UNINITIALIZED = 0;
    public static final int STATE_INITIALIZING = 1;
    public static final int STATE_READY = 2;

    // Deletes the given log directory once, on the IO scheduler.
    public final void deleteLogDirs(String logDir) {
        if (!initialized) {
            initialized = true;
            BaseTransaction baseTransaction = new BaseTransaction() {
                @Override
                public Object onTask() {
                    if (!TextUtils.isEmpty(logDir)) {
                        // Every occurrence of ".dog" in the path is replaced with "dog" before
                        // deletion, so "/x/.dog" becomes "/x/dog".
                        FileUtil.deleteDir(logDir.replace(".dog", "dog"));
                    }
                    return null;
                }

                @Override
                public int compareTo(Object o) {
                    return 0;
                }
            };
            // Runs with zero delay on the IO scheduler, so this method returns before the
            // directory is actually gone.
            RequestManager.getTransactionManager().startTransaction(baseTransaction, RequestManager.getSchedulers().io(), 0, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Synchronized so concurrent first calls build a single logger, and it returns at once when
     * already READY. Each build installs fresh network and id callbacks on the reused builder,
     * then copies the current config fields into it.
     */
    public final synchronized void initLogger(final Context appContext) {
        if (STATE_READY == this.state) {
            return;
        }
        this.state = STATE_INITIALIZING;
        if (builder == null) {
            builder = UserTraceManager.builder();
        }
        builder.setFilter(new LogNetworkClient() {
            @Override
            public NetResponse2 post(String url) throws IOException {
                return null;
            }

            @Override
            public NetResponse2 upload(String url, File file) throws IOException {
                // The parsed result keeps only the status code, and a null network response yields
                // null.
                BaseRequest request = new BaseRequest<NetResponse2>(1, url) {
                    @Override
                    public NetResponse2 parseNetworkResponse(NetworkResponse response) {
                        if (response != null) {
                            return new NetResponse2(response.statusCode);
                        }
                        return null;
                    }
                };
                // A null file still sends a request, but with an empty body of length 0.
                if (file != null) {
                    request.setRequestBody(new FileRequestBody("application/octet-stream", file));
                } else {
                    request.setRequestBody(new NetRequestBody() {
                        @Override
                        public byte[] getContent() {
                            return new byte[0];
                        }

                        @Override
                        public long getLength() {
                            return 0;
                        }

                        @Override
                        public String getType() {
                            return null;
                        }
                    });
                }
                try {
                    // The network engine is looked up on each call. If it is absent or the request
                    // throws BaseDALException, the method returns null instead of throwing.
                    QgNetworkModule serviceComponent = (QgNetworkModule) CokaService.getInstance(appContext).getServiceComponent("netengine");
                    if (serviceComponent != null) {
                        return (NetResponse2) serviceComponent.request(request);
                    }
                } catch (BaseDALException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public UserTraceConfigDto fetchConfig(String url) throws IOException {
                // The response is parsed as JSON into UserTraceConfigDto, with the same
                // null-on-failure handling as upload.
                JsonRequest request = new JsonRequest(url);
                request.setClazz(UserTraceConfigDto.class);
                try {
                    QgNetworkModule serviceComponent = (QgNetworkModule) CokaService.getInstance(appContext).getServiceComponent("netengine");
                    if (serviceComponent != null) {
                        return (UserTraceConfigDto) serviceComponent.request(request);
                    }
                } catch (BaseDALException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        // Device identifiers are read lazily through these callbacks, each delegating to
        // DeviceUtil.
        builder.setCallback(new DeviceIdProvider.ImeiProvider() {
            @Override
            public String getImei() {
                return DeviceUtil.getIMEI(AppUtil.getAppContext());
            }
        });
        builder.setRule(new DeviceIdProvider.IdProvider() {
            @Override
            public String getGuid() {
                return DeviceUtil.getUDID();
            }

            @Override
            public String getOuid() {
                return DeviceUtil.getOAID();
            }

            @Override
            public String getDuid() {
                return DeviceUtil.getVAID();
            }
        });

        // These copy the setter-held fields into the builder. Setters must therefore run before
        // the first build, or be followed by initial or destroy, to take effect.
        builder.setAppId(logFilePath);
        builder.setFlags(consoleLogLevel);
        builder.setLimit(fileLogLevel);
        builder.setInterval(logKeepDays);
        builder.setServerUrl(namePrefix);

        // Built with AppUtil's application context rather than appContext, which only the network
        // callbacks capture.
        logger = builder.build(AppUtil.getAppContext());
        this.state = STATE_READY;
    }

    @Override
    public boolean d(String tag, String text) {
        // Each forwarding method first makes sure the logger is built. The boolean variants return
        // true only when the message was handed to the sender.
        initLogger(context);
        boolean result = false;
        if (null != this.logger && STATE_READY == this.state) {
            this.logger.getSender().d(tag, text);
            result = true;
        }
        return result;
    }

    @Override
    public void destroy() {
        // With no built logger the state is left alone. Otherwise it is reset, so the next logging
        // call rebuilds from the same builder and gets new callbacks.
        if (null != this.logger) {
            this.logger.clearState();
            this.state = STATE_UNINITIALIZED;
        }
    }

    @Override
    public boolean e(String tag, String text) {
        initLogger(context);
        boolean result = false;
        if (null != this.logger && STATE_READY == this.state) {
            this.logger.getSender().e(tag, text);
            result = true;
        }
        return result;
    }

    @Override
    public void flush(boolean flush) {
        initLogger(context);
        if (null != this.logger && STATE_READY == this.state) {
            // The flag is passed unchanged to dispatchBackground, and nothing happens if the
            // logger could not be built.
            this.logger.dispatchBackground(flush);
        }
    }

    @Override
    public String getComponentName() {
        return "log";
    }

    @Override
    public boolean i(String tag, String text) {
        initLogger(context);
        boolean result = false;
        if (null != this.logger && STATE_READY == this.state) {
            this.logger.getSender().i(tag, text);
            result = true;
        }
        return result;
    }

    @Override
    public void initial(Context context) {
        // Resets state even when a logger already exists, forcing the next call to rebuild with
        // the current configuration. The stored context reaches the network callbacks on that
        // rebuild.
        this.context = context;
        this.state = STATE_UNINITIALIZED;
    }

    @Override
    public void setConsoleLogLevel(int level) {
        this.consoleLogLevel = level;
    }

    @Override
    public void setFileLogLevel(int level) {
        this.fileLogLevel = level;
    }

    @Override
    public void setLogFilePath(String path) {
        this.logFilePath = path;
    }

    @Override
    public void setLogKeepDays(int days) {
        this.logKeepDays = days;
    }

    @Override
    public void setNamePrefix(String prefix) {
        this.namePrefix = prefix;
    }

    @Override
    public void setShowConsole(boolean show) {
        this.showConsole = show;
    }

    @Override
    public void statAppenderFlush(boolean flush) {
    }

    @Override
    public void statAppenderOpen(String logsDir) {
    }

    @Override
    public void statWrite(String text) {
    }

    @Override
    public void upload(String appId, long from, long to, boolean sync, LogUploader.UploadCallback callback) {
        initLogger(context);
        if (null != this.logger && STATE_READY == this.state) {
            // The callback is registered before trackRecord starts the upload, and this overload
            // passes null as the date argument.
            this.logger.registerListener(callback);
            this.logger.trackRecord(appId, null, from, to, sync, null);
        }
    }

    @Override
    public boolean v(String tag, String text) {
        initLogger(context);
        boolean result = false;
        if (null != this.logger && STATE_READY == this.state) {
            this.logger.getSender().v(tag, text);
            result = true;
        }
        return result;
    }

    @Override
    public boolean w(String tag, String text) {
        initLogger(context);
        boolean result = false;
        if (null != this.logger && STATE_READY == this.state) {
            this.logger.getSender().w(tag, text);
            result = true;
        }
        return result;
    }

    @Override
    public void d(String tag, String text, boolean logToCard) {
        initLogger(context);
        if (null != this.logger && STATE_READY == this.state) {
            // Unlike the two-argument form, this variant does not report whether the message was
            // forwarded.
            this.logger.getSender().d(tag, text, logToCard);
        }
    }

    @Override
    public void e(String tag, String text, boolean logToCard) {
        initLogger(context);
        if (null != this.logger && STATE_READY == this.state) {
            this.logger.getSender().e(tag, text, logToCard);
        }
    }

    @Override
    public void i(String tag, String text, boolean logToCard) {
        initLogger(context);
        if (null != this.logger && STATE_READY == this.state) {
            this.logger.getSender().i(tag, text, logToCard);
        }
    }

    @Override
    public void v(String tag, String text, boolean logToCard) {
        initLogger(context);
        if (null != this.logger && STATE_READY == this.state) {
            this.logger.getSender().v(tag, text, logToCard);
        }
    }

    @Override
    public void w(String tag, String text, boolean logToCard) {
        initLogger(context);
        if (null != this.logger && STATE_READY == this.state) {
            this.logger.getSender().w(tag, text, logToCard);
        }
    }

    @Override
    public void upload(String appId, long from, long to, boolean sync, String date, LogUploader.UploadCallback callback) {
        initLogger(context);
        if (null != this.logger && STATE_READY == this.state) {
            this.logger.registerListener(callback);
            // Matches the other upload overload, except that the date string is passed through to
            // trackRecord.
            this.logger.trackRecord(appId, null, from, to, sync, date);
        }
    }
}
