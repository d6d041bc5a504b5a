package com.oplus.nearx.track.internal.remoteconfig.control

import com.heytap.nearx.tangramconfig.AreaHost
import com.heytap.nearx.tangramconfig.AreaHostService
import com.heytap.nearx.tangramconfig.observable.Disposable
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper2

class GlobalDomainControl(businessId: Long, test: Boolean) : BaseControl("global-domain_1281", GlobalConfigHelper2.feedbackRegion, false
) {
     var disposable : Disposable? = null
     val domain: String
    init {
         // Test mode picks a separate key, e.g. businessId 42 gives "BUSINESS_42_DOMAIN_TEST"
         // instead of "BUSINESS_42_DOMAIN".
         if (test) {
             domain = "BUSINESS_%s_DOMAIN_TEST".format(businessId)
         } else {
             domain = "BUSINESS_%s_DOMAIN".format(businessId)
         }
     }

    companion object



    /**
     * The only default is the domain key, so the list always has exactly one entry.
     */
    override fun getDefaultConfigs(): ArrayList<String> {
        var defultList = ArrayList<String>()
        defultList.add(domain)
        return defultList
    }

    fun subscribeControl(listener: (areaHost:AreaHost) ->Unit){
          // Replaces any earlier subscription without disposing it; host lookups run on the io
          // scheduler.
          disposable = GlobalConfigControl.create(AreaHostService::class.java, domain,1)
            .observeHosts()
            .subscribeOn(Scheduler.io())
            .subscribe(listener,GlobalDomainControlSubscribeControlClosure)
    }


}
