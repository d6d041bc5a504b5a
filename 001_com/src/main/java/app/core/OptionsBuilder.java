package app.core;

public class OptionsBuilder extends BaseBuilder {
    /**
     * Narrows the return type to OptionsBuilder so chained calls keep this type.
     */
    @Override
    public OptionsBuilder withViewBinder(ViewBinder viewTrigger) {
        setViewBinder(viewTrigger);
        return this;
    }
}
