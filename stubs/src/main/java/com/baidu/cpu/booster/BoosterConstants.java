// Stand-in for com.baidu.cpu.booster.BoosterConstants of Baidu's CPU booster library (no registry
// serves it): the library's constants interface; its implementers here use none of its constants.
package com.baidu.cpu.booster;

public interface BoosterConstants {
}
