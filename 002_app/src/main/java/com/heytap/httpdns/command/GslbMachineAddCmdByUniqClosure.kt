/*
 * Matches a Command whose cmd and version both equal the values captured at construction.
 */
package com.heytap.httpdns.command

import app.core.v100800.Command

internal class GslbMachineAddCmdByUniqClosure(private val cmd: Int, private val version: Long) : Function1<Command, Boolean> {

  override fun invoke(it: Command): Boolean {
    return cmd == it.cmd && version == it.version
  }
}
