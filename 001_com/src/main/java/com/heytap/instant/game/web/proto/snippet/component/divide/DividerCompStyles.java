/*
 * Style holder for the divider component, adding nothing to CompStyles.
 */
package com.heytap.instant.game.web.proto.snippet.component.divide;

import com.heytap.instant.game.web.proto.snippet.component.CompStyles;

public class DividerCompStyles extends CompStyles {}
