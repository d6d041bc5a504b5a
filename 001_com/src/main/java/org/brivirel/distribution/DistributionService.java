package org.brivirel.distribution;

/**
 * The package distribution service that drives the "package" provider (DistributionManager);
 * only the result it hands the provider's callbacks stands here.
 */
public class DistributionService {

    /** The outcome of one stream, update or install of a package, as the provider reads it. */
    public static class XViewModel {
        private final int resultCode;
        private final int errorCode;
        private final Throwable throwable;
        private final boolean installed;

        public XViewModel(int resultCode, int errorCode, Throwable throwable, boolean installed) {
            this.resultCode = resultCode;
            this.errorCode = errorCode;
            this.throwable = throwable;
            this.installed = installed;
        }

        /** The result code: 0 for success. */
        public int h() {
            return resultCode;
        }

        public int g() {
            return errorCode;
        }

        public Throwable i() {
            return throwable;
        }

        /** Whether the package ended up installed (a stream alone leaves it not installed). */
        public boolean m() {
            return installed;
        }
    }
}
