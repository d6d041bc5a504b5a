package com.oplus.posteffect.agsl

/**
 * Appends the blend shader's AGSL source for the given blend mask and blend entry count. The source is not in the
 * tree and is not invented here: the builder is left as the caller passed it.
 */
fun appendShaderString(builder: StringBuilder, blendAlgorithmMask: Int, blendParamCount: Int): StringBuilder = builder
