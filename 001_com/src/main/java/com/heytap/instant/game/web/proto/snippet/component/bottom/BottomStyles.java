/*
 * Style holder for the bottom component, adding nothing to CompStyles.
 */
package com.heytap.instant.game.web.proto.snippet.component.bottom;

import com.heytap.instant.game.web.proto.snippet.component.CompStyles;

public class BottomStyles extends CompStyles {}
