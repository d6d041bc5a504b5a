package app.core;

/** The page analyzer's session in this process: the context its panels work in. */
public class AnalyzerSession {
    private static final AnalyzerSession INSTANCE = new AnalyzerSession();
    private final AnalyzerContext mCurrentContext = new AnalyzerContext();

    public static AnalyzerSession getInstance() {
        return INSTANCE;
    }

    public AnalyzerContext getCurrentContext() {
        return mCurrentContext;
    }
}
