/*
 * Adds modifier queries (external, infix, inline, operator, suspend) to callable function symbols.
 */
package app.core.v100800;

public interface FunctionSymbol extends CallableSymbol, FunctionType {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
