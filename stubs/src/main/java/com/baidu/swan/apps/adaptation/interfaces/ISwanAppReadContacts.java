// Stand-in for com.baidu.swan.apps.adaptation.interfaces.ISwanAppReadContacts of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime; its default does nothing.
package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;

public interface ISwanAppReadContacts {
    void regActions(UnitedSchemeSwanAppDispatcher dispatcher);

    class DefaultReadContacts implements ISwanAppReadContacts {
        @Override
        public void regActions(UnitedSchemeSwanAppDispatcher dispatcher) {
        }
    }
}
