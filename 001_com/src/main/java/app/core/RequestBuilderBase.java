package app.core;

/**
 * A cloud-storage request builder that keeps its credentials (ViewBinder) and a primary and a secondary text;
 * RequestBuilder narrows the chained calls to its own type.
 */
public class RequestBuilderBase {
    public ViewBinder viewBinder;
    public String primaryText;
    public String secondaryText;

    public RequestBuilderBase() {
    }

    public RequestBuilderBase(String primaryText, String secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public RequestBuilderBase withViewBinder(ViewBinder viewBinder) {
        setViewBinder(viewBinder);
        return this;
    }

    public RequestBuilderBase withPrimaryText(String text) {
        setPrimaryText(text);
        return this;
    }

    public RequestBuilderBase withSecondaryText(String text) {
        setSecondaryText(text);
        return this;
    }
}
