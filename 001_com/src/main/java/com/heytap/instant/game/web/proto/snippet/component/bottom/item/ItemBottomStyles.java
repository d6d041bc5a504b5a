/*
 * Style holder for the item bottom component, adding nothing to BottomStyles.
 */
package com.heytap.instant.game.web.proto.snippet.component.bottom.item;

import com.heytap.instant.game.web.proto.snippet.component.bottom.BottomStyles;

public class ItemBottomStyles extends BottomStyles {}
