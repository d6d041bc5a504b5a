// Stand-in for com.baidu.swan.webcompat.ioc.IWebCompat of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; WebCompat hands calls to its delegating decorator; the
// host's web view needs no URL rewritten for compatibility.
package com.baidu.swan.webcompat.ioc;

public interface IWebCompat {
    String getWebCompatUrl(String url);

    String getBaseUriString();

    class Ioc implements IWebCompat {
        @Override
        public String getWebCompatUrl(String url) {
            return url;
        }

        /** Pages load by their own file URLs here: no base URI is set for them. */
        @Override
        public String getBaseUriString() {
            return null;
        }
    }

    class IocDelegating implements IWebCompat {
        private final IWebCompat mDelegation;

        public IocDelegating(IWebCompat delegation) {
            mDelegation = delegation;
        }

        @Override
        public String getWebCompatUrl(String url) {
            return mDelegation.getWebCompatUrl(url);
        }

        @Override
        public String getBaseUriString() {
            return mDelegation.getBaseUriString();
        }
    }
}
