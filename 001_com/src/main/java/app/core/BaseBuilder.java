package app.core;

/**
 * A cloud-storage request builder that keeps the credentials (ViewBinder) it is given; OptionsBuilder narrows the
 * chained call to its own type.
 */
public class BaseBuilder {
    public ViewBinder viewBinder;

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public BaseBuilder withViewBinder(ViewBinder viewBinder) {
        setViewBinder(viewBinder);
        return this;
    }
}
