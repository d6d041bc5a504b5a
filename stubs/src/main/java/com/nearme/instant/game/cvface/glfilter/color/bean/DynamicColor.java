// Stand-in for the face SDK's DynamicColor (a colour filter's data).
package com.nearme.instant.game.cvface.glfilter.color.bean;

public class DynamicColor {
}
