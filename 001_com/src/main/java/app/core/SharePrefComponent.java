package app.core;

import android.content.Context;

import com.nearme.IComponent;

/**
 * The "sharepref" component: nothing in the app asks it for anything beyond its name.
 */
public class SharePrefComponent implements IComponent {
    @Override
    public void destroy() {
    }

    @Override
    public String getComponentName() {
        return "sharepref";
    }

    @Override
    public void initial(Context context) {
    }
}
