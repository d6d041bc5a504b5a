package com.heytap.nearx.tangramconfig.bean

/**
 * One row of a database-type config: the version it came with and up to 100 text columns
 * data1..data100, which entity fields map to through FieldIndex.
 */
class CoreEntity {
    @JvmField
    var configVersion: Int = 0
    @JvmField
    var data1: String = ""
    @JvmField
    var data2: String = ""
    @JvmField
    var data3: String = ""
    @JvmField
    var data4: String = ""
    @JvmField
    var data5: String = ""
    @JvmField
    var data6: String = ""
    @JvmField
    var data7: String = ""
    @JvmField
    var data8: String = ""
    @JvmField
    var data9: String = ""
    @JvmField
    var data10: String = ""
    @JvmField
    var data11: String = ""
    @JvmField
    var data12: String = ""
    @JvmField
    var data13: String = ""
    @JvmField
    var data14: String = ""
    @JvmField
    var data15: String = ""
    @JvmField
    var data16: String = ""
    @JvmField
    var data17: String = ""
    @JvmField
    var data18: String = ""
    @JvmField
    var data19: String = ""
    @JvmField
    var data20: String = ""
    @JvmField
    var data21: String = ""
    @JvmField
    var data22: String = ""
    @JvmField
    var data23: String = ""
    @JvmField
    var data24: String = ""
    @JvmField
    var data25: String = ""
    @JvmField
    var data26: String = ""
    @JvmField
    var data27: String = ""
    @JvmField
    var data28: String = ""
    @JvmField
    var data29: String = ""
    @JvmField
    var data30: String = ""
    @JvmField
    var data31: String = ""
    @JvmField
    var data32: String = ""
    @JvmField
    var data33: String = ""
    @JvmField
    var data34: String = ""
    @JvmField
    var data35: String = ""
    @JvmField
    var data36: String = ""
    @JvmField
    var data37: String = ""
    @JvmField
    var data38: String = ""
    @JvmField
    var data39: String = ""
    @JvmField
    var data40: String = ""
    @JvmField
    var data41: String = ""
    @JvmField
    var data42: String = ""
    @JvmField
    var data43: String = ""
    @JvmField
    var data44: String = ""
    @JvmField
    var data45: String = ""
    @JvmField
    var data46: String = ""
    @JvmField
    var data47: String = ""
    @JvmField
    var data48: String = ""
    @JvmField
    var data49: String = ""
    @JvmField
    var data50: String = ""
    @JvmField
    var data51: String = ""
    @JvmField
    var data52: String = ""
    @JvmField
    var data53: String = ""
    @JvmField
    var data54: String = ""
    @JvmField
    var data55: String = ""
    @JvmField
    var data56: String = ""
    @JvmField
    var data57: String = ""
    @JvmField
    var data58: String = ""
    @JvmField
    var data59: String = ""
    @JvmField
    var data60: String = ""
    @JvmField
    var data61: String = ""
    @JvmField
    var data62: String = ""
    @JvmField
    var data63: String = ""
    @JvmField
    var data64: String = ""
    @JvmField
    var data65: String = ""
    @JvmField
    var data66: String = ""
    @JvmField
    var data67: String = ""
    @JvmField
    var data68: String = ""
    @JvmField
    var data69: String = ""
    @JvmField
    var data70: String = ""
    @JvmField
    var data71: String = ""
    @JvmField
    var data72: String = ""
    @JvmField
    var data73: String = ""
    @JvmField
    var data74: String = ""
    @JvmField
    var data75: String = ""
    @JvmField
    var data76: String = ""
    @JvmField
    var data77: String = ""
    @JvmField
    var data78: String = ""
    @JvmField
    var data79: String = ""
    @JvmField
    var data80: String = ""
    @JvmField
    var data81: String = ""
    @JvmField
    var data82: String = ""
    @JvmField
    var data83: String = ""
    @JvmField
    var data84: String = ""
    @JvmField
    var data85: String = ""
    @JvmField
    var data86: String = ""
    @JvmField
    var data87: String = ""
    @JvmField
    var data88: String = ""
    @JvmField
    var data89: String = ""
    @JvmField
    var data90: String = ""
    @JvmField
    var data91: String = ""
    @JvmField
    var data92: String = ""
    @JvmField
    var data93: String = ""
    @JvmField
    var data94: String = ""
    @JvmField
    var data95: String = ""
    @JvmField
    var data96: String = ""
    @JvmField
    var data97: String = ""
    @JvmField
    var data98: String = ""
    @JvmField
    var data99: String = ""
    @JvmField
    var data100: String = ""

    override fun toString(): String = "CoreEntity(configVersion=$configVersion, data1=$data1, data2=$data2, data3=$data3)"
}
