/*
 * Implements ISwanAppFavor by reporting favoriting as never allowed and doing nothing in
 * onSwanFavor; its annotations mark it a singleton service.
 */
package app.core;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppFavor;

@Singleton
@Service
public class SwanFavorService implements ISwanAppFavor {

    public static final String TAG = "SwanAppFavorImpl";

    @Override
    public boolean isAllowFavor() {
        return false;
    }

    @Override
    public void onSwanFavor() {

    }
}
