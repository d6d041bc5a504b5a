/*
 * Sets up a control for one business's domain key, which is built from the business id and the
 * test flag. The key is passed through a thread-local that is set in the constructor's argument
 * list and cleared in init. getDefaultConfigs then falls back to the domain field.
 * subscribeControl streams host updates for that key and stores the resulting Disposable.
 */
package com.oplus.nearx.track.internal.remoteconfig.control

import com.heytap.nearx.tangramconfig.AreaHost
import com.heytap.nearx.tangramconfig.AreaHostService
import com.heytap.nearx.tangramconfig.observable.Disposable
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper2

/**
 * The also block runs while the superclass arguments are evaluated, so pendingDomain already holds
 * the key before BaseControl's constructor starts.
 */
class GlobalDomainControl(businessId: Long, test: Boolean) : BaseControl("global-domain_1281", GlobalConfigHelper2.feedbackRegion.also { pendingDomain.set(domainKey(businessId, test)) }, false
) {
     var disposable : Disposable? = null
     val domain: String
    init {
         domain = domainKey(businessId, test)
         // Removing the key stops a later instance built on the same thread from reading a stale
         // value.
         pendingDomain.remove()
     }

    companion object {
        // domain is still unset while super() runs getDefaultConfigs, so that method reads the
        // key held here instead.
        private val pendingDomain = ThreadLocal<String>()

        /**
         * For example, businessId 42 with test set to true gives BUSINESS_42_DOMAIN_TEST.
         */
        private fun domainKey(businessId: Long, test: Boolean) =
            (if (test) "BUSINESS_%s_DOMAIN_TEST" else "BUSINESS_%s_DOMAIN").format(businessId)
    }



    override fun getDefaultConfigs(): ArrayList<String> {
        var defultList = ArrayList<String>()
        defultList.add(pendingDomain.get() ?: domain)
        return defultList
    }

    fun subscribeControl(listener: (areaHost:AreaHost) ->Unit){
          disposable = GlobalConfigControl.create(AreaHostService::class.java, domain,1)
            .observeHosts()
            .subscribeOn(Scheduler.io())
            .subscribe(listener,GlobalDomainControlSubscribeControlClosure)
    }


}
