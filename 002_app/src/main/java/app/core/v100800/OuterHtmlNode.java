/*
 * RPC result carrying a node id and that node's outer HTML, both marked required for JSON mapping.
 */
package app.core.v100800;

public final class OuterHtmlNode implements RpcResult {
    @JsonProperty(required = true)
    public int nodeId;
    @JsonProperty(required = true)
    public String outerHTML;

    private OuterHtmlNode() {
    }
}
