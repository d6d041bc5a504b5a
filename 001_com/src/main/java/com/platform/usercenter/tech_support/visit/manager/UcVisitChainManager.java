/*
 * Keeps a caller-supplied list of visit chains, each identified by an int id and a requesting
 * package, and reads or changes the page nodes inside them. Lookups by id, package or activity
 * hash scan the list in order and return the first match. Node searches take the chain's read
 * lock, and trimming a chain to its last node takes its write lock. addNode and updateNode use a
 * chain's pending nextFromEventId at most once, clearing it after copying it into a node. In debug
 * builds with logging open, the whole session is dumped as JSON after a node is added or updated.
 */
package com.platform.usercenter.tech_support.visit.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.platform.usercenter.tech_support.visit.UcVisitConstant;
import com.platform.usercenter.tech_support.visit.UcVisitManager;
import com.platform.usercenter.tech_support.visit.entity.UcVisitChain;
import com.platform.usercenter.tech_support.visit.entity.UcVisitNode;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.util.List;
import java.util.UUID;

/**
 * path管理，
 * 负责增删改查 session 里的每一个 path/node
 *
 */
public class UcVisitChainManager {

    /**
     * The list is stored by reference, not copied, so chains added here also appear in the list
     * the caller supplied.
     */
    public List<UcVisitChain> chainList;

    public UcVisitChainManager(List<UcVisitChain> chainList) {
        this.chainList = chainList;
    }

    /**
     * 检查reqPkg是否存在
     *
     * @param reqPkg
     * @return true exist; false not exist
     */
    private boolean checkReqPkgExist(String reqPkg) {
        // A null or empty package is reported as absent rather than matched against any chain.
        if (chainList == null || chainList.isEmpty() || TextUtils.isEmpty(reqPkg)) {
            return false;
        }

        for (UcVisitChain chain : chainList) {
            if (reqPkg.equals(chain.reqPkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过node_id找到UcVisitNode
     *
     * @param chainId path id
     * @param nodeId  node id
     * @return nullable.
     */
    private UcVisitNode findNodeById(int chainId, int nodeId) {
        UcVisitChain chain = getChainById(chainId);
        if (chain == null || chain.isNodeEmpty()) {
            return null;
        }

        // The read lock is released before returning on both the match path and the no-match path.
        chain.getNodeLock().readLock().lock();
        for (UcVisitNode node : chain.getNodeList()) {
            if (node.node_id == nodeId) {
                chain.getNodeLock().readLock().unlock();
                return node;
            }
        }
        chain.getNodeLock().readLock().unlock();

        return null;
    }

    /**
     * 开启debug日志
     */
    private void printLog() {

        if (UcVisitManager.getInstance().debug() && UcVisitManager.getInstance().isOpenLog()) {
            UCLogUtil.i(UcVisitConstant.LOG_TAG + "------------UC VISIT START------------------");
            //debug日志打印方式
            Gson gson = new Gson();
            UCLogUtil.i(UcVisitConstant.LOG_TAG + gson.toJson(UcVisitManager.getInstance().getSessionManager().getSession()));
            UCLogUtil.i(UcVisitConstant.LOG_TAG + "------------UC VISIT END------------------");
        }
    }

    /**
     * 重置H5 node数据
     *
     * @param node      node
     * @param newH5Node 更新的h5 node数据
     */
    private void resetNodeByH5Info(UcVisitNode node, UcVisitNode newH5Node) {
        if (node == null || newH5Node == null) {
            return;
        }

        // Only non-empty strings and a non-zero stayTime overwrite the tail, so a reload that
        // lacks some fields keeps the earlier values; e.g. a new node with only pid set changes
        // just pid.
        if (!TextUtils.isEmpty(newH5Node.sid)) {
            node.sid = newH5Node.sid;
        }

        if (!TextUtils.isEmpty(newH5Node.pid)) {
            node.pid = newH5Node.pid;
        }

        if (!TextUtils.isEmpty(newH5Node.fromEventId)) {
            node.fromEventId = newH5Node.fromEventId;
        }

        if (newH5Node.stayTime != 0) {
            node.stayTime = newH5Node.stayTime;
        }
    }

    /**
     * 增加activity hash码
     *
     * @param chainId     path id
     * @param hashCodeInt activity hash code
     * @return true 添加成功； false 添加失败
     */
    public boolean addActivityHash(int chainId, int hashCodeInt) {
        UcVisitChain chain = getChainById(chainId);
        // Hash 0 is treated as no activity and refused, the same value addNode skips when
        // recording hashes.
        if (chain == null || hashCodeInt == 0) {
            return false;
        }
        chain.activityHashCodeSet.add(hashCodeInt);

        return true;
    }

    /**
     * 添加一条chain记录
     *
     * @param chain the path will added
     */
    public void addChain(UcVisitChain chain) {
        // A negative id marks the chain as not yet numbered; an id of 0 or more is kept as given.
        if (chain.chainId < 0) {
            chain.chainId = generateChainId();
        }
        chainList.add(chain);
    }

    /**
     * 增加一个页面着陆点数据
     *
     * @param chainId path id
     * @param node    node将会加入到Path中
     * @return true 成功添加； false 不符合条件，添加失败
     */
    public boolean addNode(int chainId, UcVisitNode node) {
        UcVisitChain chain = getChainById(chainId);

        if (node == null || chain == null) {
            return false;
        }

        // Read before anything is appended, so this is the previous tail that the new node is
        // compared against.
        UcVisitNode endNode = chain.getEndNode();
        if (node != null) {
            node.generateId();
        }

        // Two consecutive native pages with the same activity hash count as one visit: the call
        // returns false and leaves the node list, the hash set and any pending nextFromEventId
        // untouched.
        if (endNode != null && UcVisitNode.isSameHashCode(endNode, node)
                && endNode.isNativePage() && node.isNativePage()) {
            //存在相同页面,且都是Native页面，忽略这次添加
            return false;
        }

        // Runs before the append, so the threshold controller can shrink the chain first.
        UcVisitChainThresholdController.reduceIfNeed(chain);

        //node没有fromEventId时，使用chain中缓存的nextFromEventId，用后清空
        if (TextUtils.isEmpty(node.fromEventId) && !TextUtils.isEmpty(chain.nextFromEventId)) {
            node.fromEventId = chain.nextFromEventId;
            chain.nextFromEventId = "";
        }

        //H5页面再次加载时，更新尾节点数据
        if (!node.isNativePage() && endNode != null && endNode.isH5Container() && !endNode.isPidUrl()) {
            // In this branch the incoming node is not stored; only its non-empty fields are merged
            // into the tail, including a fromEventId just taken from the chain.
            resetNodeByH5Info(endNode, node);
        } else {
            //没有同类型最后节点可以重置时，增加新node
            chain.addNode(node);
        }

        // The hash is registered whether the node was appended or merged, so checkActivityExist
        // can map that activity back to this chain.
        if (node.hashCode != 0) {
            chain.activityHashCodeSet.add(node.hashCode);
        }

        //打印日志
        if (UcVisitManager.getInstance().debug()) {

            // printLog also requires isOpenLog, so the debug flag alone produces no output.
            printLog();
        }

        return true;
    }

    /**
     * 检查activity hash是否存在
     *
     * @param hashCode activity hash
     * @return path id
     */
    public int checkActivityExist(Integer hashCode) {
        // Returns the id of the first chain whose hash set contains the value; with no chains or
        // no match, the NOT_EXIST constant is returned.
        if (chainList == null || chainList.isEmpty()) {
            return UcVisitConstant.ACTIVITY_HASH_CODE_NOT_EXIST;
        }

        for (UcVisitChain chain : chainList) {
            if (chain.activityHashCodeSet.contains(hashCode)) {
                return chain.chainId;
            }
        }

        return UcVisitConstant.ACTIVITY_HASH_CODE_NOT_EXIST;
    }

    /**
     * 清除所有path的页面节点
     */
    public void clearAllNodeList() {

        UCLogUtil.d(UcVisitConstant.LOG_TAG + "visit clearAllNodeList");

        if (chainList != null && !chainList.isEmpty()) {
            for (UcVisitChain chain : chainList) {
                chain.clearNodeList();
            }
        }
    }

    /**
     * 移除reqPkg对应path的所有页面节点，只保留最后一个节点
     *
     * @param reqPkg the String be request
     */
    public void clearNodeListButEndByPkg(String reqPkg) {

        UCLogUtil.d(UcVisitConstant.LOG_TAG + "visit clearNodeListButEndByPkg reqPkg:" + reqPkg);

        if (chainList == null || chainList.isEmpty()) {
            return;
        }

        for (UcVisitChain chain : chainList) {
            // Every chain with a matching package is trimmed, not only the first.
            if (chain.reqPkg.equals(reqPkg) && !chain.isNodeEmpty()) {
                // The write lock is held across the read, the clear and the re-add, so readers
                // taking the read lock never see the chain empty; nodes [A, B, C] end as [C].
                chain.getNodeLock().writeLock().lock();
                //删除其它数据，保留最后一条数据，确保能衔接上下个页面上报点
                UcVisitNode node = chain.getNodeList().get(chain.getNodeLength() - 1);
                chain.clearNodeList();
                chain.addNode(node);
                chain.getNodeLock().writeLock().unlock();
            }
        }
    }

    /**
     * 移除reqPkg对应path的所有页面节点
     *
     * @param reqPkg the String be request
     */
    public void clearNodeListByPkg(String reqPkg) {

        UCLogUtil.d(UcVisitConstant.LOG_TAG + "visit clearNodeListByPkg reqPkg:" + reqPkg);

        if (chainList == null || chainList.isEmpty()) {
            return;
        }

        for (UcVisitChain chain : chainList) {
            // Every matching chain is emptied; unlike clearNodeListButEndByPkg, no node is kept
            // and the write lock is not taken here.
            if (chain.reqPkg.equals(reqPkg) && !chain.isNodeEmpty()) {
                //清空path所有数据
                chain.clearNodeList();
            }
        }
    }

    /**
     * 生成包含包名的path
     *
     * @param reqPkg the pkg will be request
     * @return UcVisitChain
     */
    public UcVisitChain generateChain(String reqPkg) {

        // A null or empty package falls back to the default package name.
        String reqPkgStr = TextUtils.isEmpty(reqPkg) ? UcVisitConstant.getPkgDefault() : reqPkg;

        UcVisitChain chain = new UcVisitChain();
        // The id is set directly from a random UUID hash, and the chain is appended without going
        // through addChain.
        chain.chainId = UUID.randomUUID().hashCode();
        chain.reqPkg = reqPkgStr;
        chainList.add(chain);

        return chain;
    }

    /**
     * 生成path id
     *
     * @return id
     */
    public int generateChainId() {
        return UUID.randomUUID().hashCode();
    }

    /**
     * 当跳转非自己时，生成path
     *
     * @param pkg the pkg will be request
     * @return path
     */
    public UcVisitChain generateChainIfNeed(String pkg) {
        UcVisitChain chain = null;
        // Because the package is normalised first, checkReqPkgExist never receives an empty string
        // here.
        pkg = TextUtils.isEmpty(pkg) ? UcVisitConstant.getPkgDefault() : pkg;
        // Returns null when a chain for the package already exists, or when the package is the
        // default one and other chains are present; e.g. the default package with an empty list
        // creates a chain, but with one existing chain it gives null.
        if (!checkReqPkgExist(pkg)) {
            //生成reqPkg项
            if (!pkg.equals(UcVisitConstant.getPkgDefault())) {
                //不为默认包名，自动生成pkg
                chain = generateChain(pkg);
            }

            if (pkg.equals(UcVisitConstant.getPkgDefault()) && chainList.isEmpty()) {
                //为默认包名且还没有任何path时，自己生成
                chain = generateChain(pkg);
            }
        }
        return chain;
    }

    /**
     * 通过path id查找UcVisitChain
     *
     * @param chainId path id
     * @return path
     */
    public UcVisitChain getChainById(int chainId) {
        if (chainList == null || chainList.isEmpty()) {
            return null;
        }

        for (UcVisitChain chain : chainList) {
            if (chainId == chain.chainId) {
                return chain;
            }
        }

        return null;
    }

    /**
     * 通过包名查找UcVisitChain
     *
     * @param reqPkg the pkg
     * @return UcVisitChain
     */
    public UcVisitChain getChainByPkg(String reqPkg) {
        // A null package returns null; otherwise each chain's reqPkg is compared with equals and
        // the first match wins.
        if (reqPkg == null || chainList == null || chainList.isEmpty()) {
            return null;
        }

        for (UcVisitChain chain : chainList) {
            if (reqPkg.equals(chain.reqPkg)) {
                return chain;
            }
        }
        return null;
    }

    /**
     * 获取指定path的尾结点
     *
     * @param chainId path id
     * @return node
     */
    public UcVisitNode getEndNode(int chainId) {
        if (chainList == null || chainList.isEmpty()) {
            return null;
        }

        UcVisitChain chain = getChainById(chainId);
        if (chain != null) {
            return chain.getEndNode();
        }
        return null;
    }

    /**
     * 返回指定path的倒数第二个节点
     *
     * @param chainId path id
     * @return node
     */
    public UcVisitNode getEndSecondNode(int chainId) {
        if (chainList == null || chainList.isEmpty()) {
            return null;
        }
        UcVisitChain chain = getChainById(chainId);
        if (chain != null) {
            // Delegates to the chain; null when the id matches no chain.
            return chain.getEndSecondNode();
        }
        return null;
    }

    /**
     * 获取node前一个节点的pid
     *
     * @param chain path
     * @param node  node
     * @return node的前驱 node的pid
     */
    public String getFromPagePid(UcVisitChain chain, UcVisitNode node) {
        if (chain == null || chain.isNodeEmpty() || node == null) {
            return "";
        }

        chain.getNodeLock().readLock().lock();
        // Holds an index into the node list, not a node id.
        int nodeId = -1; //当前node在nodeList中的索引
        // Walking backwards, the iteration that finds the node sets this index, and the next
        // iteration (index nodeId-1) returns the predecessor's pid; e.g. ids [5, 7, 9] with node 9
        // set the index to 2 and return the pid at index 1. If the node is first or absent, the
        // loop ends and "" is returned.
        for (int i = chain.getNodeLength() - 1; i >= 0; i--) {
            //找到当前node的索引后，返回其前一个节点的pid
            UcVisitNode iNode = chain.getNodeList().get(i);
            if (iNode.node_id == node.node_id) {
                nodeId = i;
            }
            if (nodeId != -1 && nodeId - 1 == i) {
                chain.getNodeLock().readLock().unlock();
                return iNode.pid;
            }
        }
        chain.getNodeLock().readLock().unlock();

        return "";
    }

    /**
     * 更新path
     *
     * @param chain 欲修改的新数据
     */
    public void updateChain(UcVisitChain chain) {
        if (chain == null) {
            return;
        }

        UcVisitChain subChain = getChainById(chain.chainId);
        if (subChain == null) {
            return;
        }
        //更新path的reqPkg的值
        if (!TextUtils.isEmpty(chain.reqPkg)) {
            subChain.reqPkg = chain.reqPkg;
        }

        // Copied even when empty, so an update carrying a blank nextFromEventId discards any
        // pending one.
        subChain.nextFromEventId = chain.nextFromEventId;
    }

    /**
     * 更新path中的node数据
     *
     * @param chainId 欲修改的path id
     * @param node    欲修改的新数据
     * @return true 更新成功；false 更新失败
     */
    public boolean updateNode(int chainId, UcVisitNode node) {
        if (node == null) {
            return false;
        }

        UcVisitChain chain = getChainById(chainId);

        if (chain == null) {
            return false;
        }

        // Unlike the H5 merge, sid, pid and stayTime are overwritten here even with empty or zero
        // values.
        UcVisitNode oldNode = findNodeById(chainId, node.node_id);
        if (oldNode != null) {
            oldNode.sid = node.sid;
            oldNode.pid = node.pid;
            // The chain's pending event id is used only when the update carries none, and it is
            // then cleared, as in addNode.
            if (TextUtils.isEmpty(node.fromEventId) && !TextUtils.isEmpty(chain.nextFromEventId)) {
                oldNode.fromEventId = chain.nextFromEventId;
                chain.nextFromEventId = ""; //使用过后移除nextFromEventId
            } else {
                oldNode.fromEventId = node.fromEventId;
            }
            oldNode.stayTime = node.stayTime;
            // Either flag passes this check, but printLog itself still needs both.
            if (UcVisitManager.getInstance().debug() || UcVisitManager.getInstance().isOpenLog()) {

                printLog();
            }
            return true;
        }
        return false;
    }

}
