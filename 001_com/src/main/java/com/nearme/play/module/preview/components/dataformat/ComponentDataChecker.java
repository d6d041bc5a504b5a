/*
 * Decides whether a component can be rendered: only the text, image and divider kinds are
 * accepted, and each must carry the data it needs to draw. Support is matched by exact canonical
 * class name, so a subclass of a listed kind is rejected even though it would pass the instanceof
 * checks below.
 */
package com.nearme.play.module.preview.components.dataformat;

import android.text.TextUtils;

import com.heytap.instant.game.web.proto.snippet.component.Component;
import com.heytap.instant.game.web.proto.snippet.component.divide.DividerComponent;
import com.heytap.instant.game.web.proto.snippet.component.image.ImageComponent;
import com.heytap.instant.game.web.proto.snippet.component.text.TextComponent;

import java.util.ArrayList;

public class ComponentDataChecker {

    /**
     * Filled once in the constructor with three canonical names; lookups compare strings with
     * equals.
     */
    private ArrayList<String> supportComponentList = new ArrayList<>();


    public ComponentDataChecker() {
        supportComponentList.add(TextComponent.class.getCanonicalName());
        supportComponentList.add(ImageComponent.class.getCanonicalName());
        supportComponentList.add(DividerComponent.class.getCanonicalName());

    }

    /**
     * Returns false for null and for any class whose canonical name is not in the list.
     */
    private boolean isComponentSupport(Component component) {
        if (component != null) {
            String className = component.getClass().getCanonicalName();
            return supportComponentList.contains(className);
        }
        return false;
    }


    /**
     * Text needs props with non-empty text. An image needs props with a non-empty URL and a height
     * above 0, so a height of 0 is rejected. A divider passes with no further checks. Null and
     * every other kind return false.
     */
    public boolean isComponentValid(Component component) {
        if (component != null && isComponentSupport(component)) {
            if (component instanceof TextComponent) {
                TextComponent textComponent = (TextComponent) component;
                if (textComponent.getProps() != null &&
                        !TextUtils.isEmpty(textComponent.getProps().getText())) {
                    return true;
                }

            } else if (component instanceof ImageComponent) {
                ImageComponent imageComponent = (ImageComponent) component;
                if (imageComponent.getProps() != null &&
                        !TextUtils.isEmpty(imageComponent.getProps().getImageUrl()) &&
                        imageComponent.getProps().getImageHeight() > 0) {
                    return true;
                }
            } else if (component instanceof DividerComponent) {
                return true;
            }
        }

        return false;
    }

}
