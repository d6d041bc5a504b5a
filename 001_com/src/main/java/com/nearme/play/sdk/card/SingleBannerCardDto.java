/*
 * A single-banner card type that adds no fields or behavior to CardDto.
 */
package com.nearme.play.sdk.card;

public class SingleBannerCardDto extends CardDto {
}
