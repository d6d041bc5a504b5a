package app.core;

/** The answer of DownloadApi.redirect's store request. */
public interface RedirectCallback extends QueryResponseListener {
}
