// Stand-in for the lite card renderer core (app.lite.core.v100800), which is absent: called members only; renders nothing, keeps what callers hand in.
package app.lite.core.v100800

class Renderer {
    var nodeTree: NodeTree? = null

    class NodeTree {
        private val nodes = HashMap<Int, TreeNode>()

        fun findNode(id: Int): TreeNode? = nodes[id]
    }

    class TreeNode {
        var parent: TreeNode? = null
        val children = ArrayList<TreeNode>()
    }
}
