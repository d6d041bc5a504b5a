/*
 * Keeps separate version counters for host and global commands, and builds the host and global
 * command lists that result from each accepted CommandInfo. addCmdByUniq is the only method that
 * changes state. It drops any command whose version does not exceed the matching counter, then
 * applies it by code. The lastOpenHttpDns flag, closed by code 2 and reopened by code 6, controls
 * whether codes 1, 3 and 4 are kept. commands and globalCommands return copies.
 */
package com.heytap.httpdns.command

import app.core.CommandInfo
import app.core.GslbCommandType

/**
 * Gslb指令状态机
 */
internal class GslbMachine(
        var hostVersion: Long,
        var globalVersion: Long,
        val host: String,
        var lastOpenHttpDns: Boolean = true
) {
    /**
     * Host-scoped list: code 2 empties it, and codes 1, 3 and 4 are appended only while
     * lastOpenHttpDns is true.
     */
    private val commandList = mutableListOf<CommandInfo>()
    /**
     * Only code 5 is ever added here.
     */
    private val globalCommandList = mutableListOf<CommandInfo>()

    val commands: List<CommandInfo>
        get() = commandList.toList()
    val globalCommands: List<CommandInfo>
        get() = globalCommandList.toList()

    /**
     * Versions must rise strictly: with hostVersion 10, a host command at version 10 is dropped,
     * while one at version 11 is accepted and sets hostVersion to 11.
     */
    fun addCmdByUniq(commandInfo: CommandInfo) {
        val code = commandInfo.cmd
        val version = commandInfo.version
        val data = commandInfo.args

        if (GslbCommandType.isGlobal(code)) {
            if (version > globalVersion) {
                globalVersion = version
            } else {
                return
            }
        } else {
            if (version > hostVersion) {
                hostVersion = version
            } else {
                return
            }
        }

        // The counter has already moved at this point, so a command skipped by the flag, or one
        // with an unmatched code, still uses up its version.
        when (code) {
            1 -> if (lastOpenHttpDns) {
                commandList.add(
                        CommandInfo(
                        code,
                        version,
                        data
                )
                )
            }
            2 -> {
                // Until a code 6 arrives, later codes 1, 3 and 4 are ignored.
                lastOpenHttpDns = false
                commandList.clear()
                commandList.add(
                        CommandInfo(
                        code,
                        version,
                        data
                )
                )
            }
            3 -> if (lastOpenHttpDns) {
                // Replaces earlier entries of the same code, so the list holds only the newest
                // one.
                commandList.removeAll { it.cmd == code && it.version <= version }
                commandList.add(
                        CommandInfo(
                        code,
                        version,
                        data
                )
                )
            }
            4 -> if (lastOpenHttpDns) {
                commandList.removeAll { it.cmd == code && it.version <= version }
                commandList.add(
                        CommandInfo(
                        code,
                        version,
                        data
                )
                )
            }
            5 -> {
                // Same replacement as codes 3 and 4, but on the global list and with no check of
                // lastOpenHttpDns.
                globalCommandList.removeAll { it.cmd == code && it.version <= version }
                globalCommandList.add(
                        CommandInfo(
                        code,
                        version,
                        data
                )
                )
            }
            6 -> {
                // 重新开启httpdns
                lastOpenHttpDns = true
                commandList.add(
                        CommandInfo(
                        code,
                        version,
                        data
                )
                )
            }
        }
    }
}
