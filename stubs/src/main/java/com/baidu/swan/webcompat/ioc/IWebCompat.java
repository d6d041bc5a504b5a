// Stand-in for com.baidu.swan.webcompat.ioc.IWebCompat of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; WebCompat only names its delegating decorator and
// lookup, and calls none of its members.
package com.baidu.swan.webcompat.ioc;

public interface IWebCompat {

    class Ioc implements IWebCompat {
    }

    class IocDelegating implements IWebCompat {
        private final IWebCompat mDelegation;

        public IocDelegating(IWebCompat delegation) {
            mDelegation = delegation;
        }
    }
}
