package com.heytap.nearx.tangramconfig.business

import com.heytap.nearx.tangramconfig.observable.Observable
import java.io.File

/**
 * The file of a file-type config, bound to a config code by TangramConfigCtrl.create.
 */
interface IFileService {
    fun getFile(): Observable<File>
}
