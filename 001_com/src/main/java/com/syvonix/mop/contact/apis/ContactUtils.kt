package com.syvonix.mop.contact.apis

/** Name and number forms for the contacts the applet adds or picks. */
object ContactUtils {

    /** True for a name written in CJK script, whose family name goes first. */
    @JvmStatic
    fun useFamilyNameFirst(name: String?): Boolean =
        name != null && name.any { Character.UnicodeScript.of(it.code).let { s ->
            s == Character.UnicodeScript.HAN || s == Character.UnicodeScript.HANGUL ||
                s == Character.UnicodeScript.HIRAGANA || s == Character.UnicodeScript.KATAKANA
        } }

    /** The number without the spaces and dashes the contacts app formats it with. */
    @JvmStatic
    fun formatPhoneNumber(phoneNumber: String?): String =
        phoneNumber.orEmpty().replace(" ", "").replace("-", "")
}
