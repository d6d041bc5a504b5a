package app.core;

/**
 * A message ProcessRecord keeps for its process; its callers read no members.
 */
public class ProcessMessage {
}
