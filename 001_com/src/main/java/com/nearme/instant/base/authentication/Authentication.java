/*
 * Defines the request and response types passed between a cache and a data source, and the
 * strategy codes a response uses to say how it may be reused. authenticate wraps a cache and a
 * source in a new CacheAuthentication and returns what its fetch yields, so no state is kept
 * between calls. A Response carries its strategy, an optional CacheStrategy with its parameter, a
 * lastUpdateRecord whose meaning depends on that CacheStrategy, a privilege string and optional
 * extras. Both types can copy themselves into fresh instances, so a request handed to a background
 * task or a response being updated does not share its maps with the caller's object.
 */
package com.nearme.instant.base.authentication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 认证入口：优先从缓存中获取应答，再根据应答携带的策略直接返回或从数据源重新获取。
 * 具体请参考{@link CacheAuthentication}
 */
public class Authentication {
    /**
     * A new Response has strategy 0, which matches none of these codes; CacheAuthentication.fetch
     * treats any unmatched value like STRATEGY_NETWORK and loads from the source.
     */
    public static final int STRATEGY_NETWORK = 101;// 直接从数据源获取
    public static final int STRATEGY_REFRESH = 102;// 返回缓存，同时在后台从数据源刷新缓存
    public static final int STRATEGY_CACHE = 103;// 由缓存策略决定是否需要从数据源刷新缓存

    /**
     * 数据源
     */
    public interface Source2 {
        /**
         * A null result from a cache counts as a miss in CacheAuthentication.fetch.
         */
        Response load(Request2 request);
    }

    /**
     * 缓存，可保存应答
     */
    public interface Cache2 extends Source2 {
        /**
         * CacheAuthentication calls this after every source load, including when the source
         * returned null, and again after each count-based cache hit.
         */
        void save(Request2 request, Response response);
    }

    /**
     * Either cache or source may be null: the lookups then yield null. A null request returns null
     * without touching either.
     */
    public static Response authenticate(Request2 request, Cache2 cache, Source2 source) {
        return new CacheAuthentication(cache, source).fetch(request);
    }

    /**
     * 查询请求主要依赖于fromPkg和toPkg
     * fromVer、toVer以及ext可选
     */
    public static class Request2 {
        /**
         * 请求来源包名
         */
        public String fromPkg;
        /**
         * 请求来源版本号
         */
        public String fromVer;
        /**
         *  服务端认证包名
         */
        public String toPkg;
        /**
         * 服务端认证版本号
         */
        public String toVer;

        /**
         * 可选扩展字段
         */
        public Map<String, String> ext;

        public void setFromPkg(String fromPkg) {
            this.fromPkg = fromPkg;
        }

        public void setToPkg(String toPkg) {
            this.toPkg = toPkg;
        }

        public String getFromPkg() {
            return fromPkg;
        }

        public String getToPkg() {
            return toPkg;
        }

        public void setFromVer(String fromVer) {
            this.fromVer = fromVer;
        }

        public void setToVer(String toVer) {
            this.toVer = toVer;
        }

        public String getFromVer() {
            return fromVer;
        }

        public String getToVer() {
            return toVer;
        }

        /**
         * 添加单个扩展字段
         */
        public void addExt2(String key, String value) {
            // ext stays null until the first add, so getExt2 can return null.
            if (ext == null) {
                ext = new HashMap<>();
            }
            ext.put(key, value);
        }

        /**
         * 批量添加扩展字段
         */
        public void addAll2(Map<String, String> extensions) {
            // A null or empty map leaves ext as it was, possibly still null.
            if (extensions != null && !extensions.isEmpty()) {
                if (ext == null) {
                    ext = new HashMap<>();
                }
                ext.putAll(extensions);
            }
        }

        public Map<String, String> getExt2() {
            return ext;
        }

        /**
         * 拷贝当前实例，构造一个新的实例
         */
        public Request2 copy2() {
            Request2 request2 = new Request2();
            request2.fromPkg = this.fromPkg;
            request2.fromVer = this.fromVer;
            request2.toPkg = this.toPkg;
            request2.toVer = this.toVer;

            // An empty ext becomes null in the copy; a non-empty one gets its own HashMap, so
            // later adds to either request do not affect the other.
            if (this.ext != null && !this.ext.isEmpty()) {
                request2.ext = new HashMap<>();
                request2.ext.putAll(this.ext);
            }
            return request2;
        }
    }

    /**
     * 认证应答
     */
    public static class Response implements Serializable {

        /**
         * One of the STRATEGY_ codes; setCacheStrategy forces STRATEGY_CACHE.
         */
        int strategy;
        /**
         * For CACHE_STRATEGY_SUSTAINED this is the millisecond time of the last source load; for
         * CACHE_STRATEGY_COUNT it is a hit counter reset to 0 on load; CACHE_STRATEGY_DATE does
         * not read it.
         */
        long lastUpdateRecord;
        String privilege;
        /**
         * 缓存策略
         */
        CacheStrategy cacheStrategy;

        /**
         * 可选返回字段
         */
        Map<String, String> ext;

        public void addExt(String key, String value) {
            if (ext == null) {
                ext = new HashMap<>();
            }
            ext.put(key, value);
        }

        public void addAll(Map<String, String> extensions) {
            if (extensions != null && !extensions.isEmpty()) {
                if (ext == null) {
                    ext = new HashMap<>();
                }
                ext.putAll(extensions);
            }
        }

        public Map<String, String> getExt() {
            return ext;
        }

        public String getPrivilege() {
            return privilege;
        }

        public void setPrivilege(String privilege) {
            this.privilege = privilege;
        }

        /**
         * 拷贝当前实例，构造一个新的实例
         */
        public Response copy() {
            Response newResponse = new Response();
            newResponse.strategy = this.strategy;
            newResponse.lastUpdateRecord = this.lastUpdateRecord;
            newResponse.privilege = this.privilege;

            if (this.ext != null && !this.ext.isEmpty()) {
                newResponse.ext = new HashMap<>();
                newResponse.ext.putAll(this.ext);
            }

            // cacheStrategy and ext are rebuilt rather than shared, so the counter bump in
            // CacheAuthentication.fetch changes only the copy. An empty ext comes back as null.
            if (this.cacheStrategy != null) {
                newResponse.cacheStrategy = new CacheStrategy(this.cacheStrategy.strategy, this.cacheStrategy.cacheValue);
            }

            return newResponse;
        }

        public void setStrategy(int strategy) {
            this.strategy = strategy;
        }

        /**
         * Example: setCacheStrategy(CACHE_STRATEGY_COUNT, 5) after a source load sets the counter
         * to 0; hits raise it to 1 through 5 and are served from cache, and the sixth hit makes it
         * 6 > 5 and reloads.
         */
        public void setCacheStrategy(int cacheStrategy, long cacheValue) {
            setStrategy(STRATEGY_CACHE);
            this.cacheStrategy = new CacheStrategy(cacheStrategy, cacheValue);
        }

        /**
         * cache 类型下缓存可以有不同的缓存机制
         */
        public static class CacheStrategy implements Serializable {
            /**
             * CACHE类型下表示持续时间缓存机制：距上次更新超过cacheValue毫秒时刷新缓存。
             */
            public static final int CACHE_STRATEGY_SUSTAINED = 201;
            /**
             * CACHE类型下表示按日期缓存机制：当前系统时间超过cacheValue（时间戳）时刷新缓存。
             */
            public static final int CACHE_STRATEGY_DATE = 202;
            /**
             * CACHE类型下表示次数缓存机制：使用次数超过cacheValue时刷新缓存，刷新后次数重置为0
             */
            public static final int CACHE_STRATEGY_COUNT = 203;

            /**
             * 缓存机制
             */
            int strategy;
            /**
             * 缓存参数，含义取决于缓存机制
             */
            long cacheValue;

            /**
             * No check is made on strategy; fetch reloads from the source on any code other than
             * the three constants.
             */
            public CacheStrategy(int strategy, long cacheValue) {
                this.strategy = strategy;
                this.cacheValue = cacheValue;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Response) {
                Response other = (Response) o;
                // Compares every field by value, with two nulls counting as equal; cacheStrategy
                // instances match on their strategy code and cacheValue.
                return this.strategy == other.strategy
                        && this.lastUpdateRecord == other.lastUpdateRecord
                        && (this.privilege == null ? other.privilege == null : this.privilege.equals(other.privilege))
                        && (this.ext == null ? other.ext == null : this.ext.equals(other.ext))
                        && (this.cacheStrategy == null ? other.cacheStrategy == null
                                : other.cacheStrategy != null
                                && other.cacheStrategy.strategy == this.cacheStrategy.strategy
                                && other.cacheStrategy.cacheValue == this.cacheStrategy.cacheValue);
            }
            return false;
        }
    }
}
