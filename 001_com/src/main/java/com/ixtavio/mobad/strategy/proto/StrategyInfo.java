package com.ixtavio.mobad.strategy.proto;

/**
 * A position's strategy as the strategy server hands it. Its fields and wire tags are not in the
 * tree and no caller reads one: a type only.
 */
public final class StrategyInfo {
}
