/*
 * Style holder for the comment component, with no fields beyond CompStyles.
 */
package com.heytap.instant.game.web.proto.snippet.component.discuss;

import com.heytap.instant.game.web.proto.snippet.component.CompStyles;

public class DiscussCompStyles extends CompStyles {

    public DiscussCompStyles() {}

}
