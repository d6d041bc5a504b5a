/*
 * Styles type for LogoComponent; it adds nothing to CompStyles.
 */
package com.heytap.instant.game.web.proto.snippet.component.logo;

import com.heytap.instant.game.web.proto.snippet.component.CompStyles;

public class LogoCompStyles extends CompStyles {
}
