package com.garberex.appcompat.textutil;

/**
 * Text-size helpers of the UI kit. RealNameManager imports the class and calls none of its
 * members; the font-scaling member the user-center widgets call is theirs to add.
 */
public final class COUIChangeTextUtil {

    private COUIChangeTextUtil() {
    }
}
