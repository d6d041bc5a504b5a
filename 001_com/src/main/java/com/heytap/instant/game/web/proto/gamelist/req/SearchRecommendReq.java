/*
 * Declares an empty request type with no fields, so an instance carries no data.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

public class SearchRecommendReq {
}
