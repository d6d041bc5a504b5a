package app.core.v100800;

/**
 * Groups a channel object with up to three select clauses. The two-argument constructor leaves
 * secondaryClause null and takes defaultClause from kotlinx.coroutines.selects.c.a. The
 * four-argument one requires a ChannelSource and stores every clause as passed.
 */
public final class SelectClauseHolder {
    public final Object channel;
    public final SelectClause primaryClause;
    public final SelectClause secondaryClause;
    public final SelectClause defaultClause;

    public SelectClauseHolder(Object channel,SelectClause primaryClause) {
        this.channel = channel;
        this.primaryClause = primaryClause;
        this.secondaryClause = null;
        this.defaultClause = kotlinx.coroutines.selects.c.a;
    }

    public SelectClauseHolder(ChannelSource channel,SelectClause primaryClause, SelectClause secondaryClause,SelectClause defaultClause) {
        this.channel = channel;
        this.primaryClause = primaryClause;
        this.secondaryClause = secondaryClause;
        this.defaultClause = defaultClause;
    }
}
