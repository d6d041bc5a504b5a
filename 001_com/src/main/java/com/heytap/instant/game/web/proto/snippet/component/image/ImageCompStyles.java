/*
 * Styles type for ImageComponent; it adds nothing to CompStyles.
 */
package com.heytap.instant.game.web.proto.snippet.component.image;

import com.heytap.instant.game.web.proto.snippet.component.CompStyles;

public class ImageCompStyles extends CompStyles {
}
