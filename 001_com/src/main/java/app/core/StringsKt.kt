/*
 * Declares extension functions on String, CharSequence, StringBuilder, CharArray and Appendable.
 * Each one forwards its receiver and arguments, in order, to a function with a short code name on
 * the same receiver. Default parameter values are filled in here before forwarding. Because these
 * are declared in app.core, matching calls from this package resolve to them ahead of the
 * default-imported kotlin.text functions of the same name.
 */
package app.core

import kotlin.Unit
import java.io.IOException

// Thin wrappers that forward to the standard library's string functions.

public fun String.replaceAfter(delimiter: String, replacement: String): String = this.A5(delimiter, replacement)

public fun String.takeLast(n: Int): String = this.B6(n)

/**
 * missingDelimiterValue defaults to this.toString(), which for a String is the receiver itself, so
 * "a-b".replaceBefore("-") forwards ("-", "a-b") to C5.
 */
public fun String.replaceBefore(delimiter: String, missingDelimiterValue: String = this.toString()): String = this.C5(delimiter, missingDelimiterValue)

public fun CharSequence.takeLastChars(n: Int): CharSequence = this.C6(n)

public fun String.dropLast(n: Int): String = this.D6(n)

/**
 * An omitted startIndex becomes 0 and an omitted ignoreCase becomes false, so s.indexOfChar('x')
 * forwards ('x', 0, false) to F3.
 */
public fun CharSequence.indexOfChar(char: Char, startIndex: Int = 0, ignoreCase: Boolean = false): Int = this.F3(char, startIndex, ignoreCase)

public fun CharSequence.trimChars(): CharSequence = this.F5()

public fun String.encodeToBytes(): ByteArray = this.G1()

public fun CharSequence.indexOfString(string: String, startIndex: Int = 0, ignoreCase: Boolean = false): Int = this.G3(string, startIndex, ignoreCase)

public fun String.toDoubleOrNull(): Double? = this.I0()

/**
 * ignoreCase has no default, so a two-argument startsWith call finds no applicable candidate here
 * and falls through to the standard library overload; startsWithOptional below covers the
 * defaulted form.
 */
public fun String.startsWith(prefix: String, ignoreCase: Boolean): Boolean = this.J1(prefix, ignoreCase)

public fun String.toFloatOrNull(): Float? = this.K0()

public fun String.startsWithOptional(prefix: String, ignoreCase: Boolean = false): Boolean = this.K1(prefix, ignoreCase)

/**
 * The ignoreCase flag is forwarded unchanged to L1, so the name alone does not fix whether case is
 * ignored; both the receiver and other may be null.
 */
public fun String?.equalsIgnoreCaseNullable(other: String?, ignoreCase: Boolean): Boolean = this.L1(other, ignoreCase)

public fun String?.equalsIgnoreCaseOptional(other: String?, ignoreCase: Boolean = false): Boolean = this.M1(other, ignoreCase)

public fun CharSequence.lines(): List<String> = this.M3()

public fun CharSequence.startsWithSequence(prefix: CharSequence, ignoreCase: Boolean): Boolean = this.T2(prefix, ignoreCase)

/**
 * The delimiters are spread back into a vararg for T4, and ignoreCase and limit are passed by
 * name; an omitted limit is sent as 0.
 */
public fun CharSequence.splitByChars(vararg delimiters: Char, ignoreCase: Boolean = false, limit: Int = 0): List<String> = this.T4(*delimiters, ignoreCase = ignoreCase, limit = limit)

public fun String.padStart(length: Int, padChar: Char): String = this.U3(length, padChar)

public fun CharSequence.splitByStrings(vararg delimiters: String, ignoreCase: Boolean = false, limit: Int = 0): List<String> = this.U4(*delimiters, ignoreCase = ignoreCase, limit = limit)

public fun CharSequence.isBlank(): Boolean = this.V1()

public fun CharSequence.containsChar(char: Char, ignoreCase: Boolean = false): Boolean = this.V2(char, ignoreCase)

public fun CharSequence.containsSequence(other: CharSequence, ignoreCase: Boolean = false): Boolean = this.W2(other, ignoreCase)

public fun String.trimEndChars(vararg chars: Char): String = this.W5(*chars)

public fun StringBuilder.clearBuilder(): StringBuilder = this.Y()

public fun String.toIntOrNull(): Int? = this.Y0()

public fun String.drop(n: Int): String = this.Y8(n)

public fun String.toLongOrNull(): Long? = this.a1()

@Throws(IOException::class)
public fun Appendable.appendElement(element: Any?, transform: ((Any?) -> Unit)?) = this.b(element, transform)

/**
 * ignoreCase defaults to false despite the function name, so a call that omits it forwards false
 * to b3.
 */
public fun CharSequence.containsCharIgnoreCase(char: Char, ignoreCase: Boolean = false): Boolean = this.b3(char, ignoreCase)

public fun String.toShortOrNull(): Short? = this.c1()

public fun CharSequence.containsTextIgnoreCase(other: CharSequence, ignoreCase: Boolean = false): Boolean = this.c3(other, ignoreCase)

public fun String.removeSuffix(suffix: CharSequence): String = this.d4(suffix)

/**
 * All five arguments go to e2 in the same order: an offset into this, the other string, an offset
 * into it, a shared length and the case flag.
 */
public fun String.regionMatches(thisOffset: Int, other: String, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean = this.e2(thisOffset, other, otherOffset, length, ignoreCase)

public fun CharSequence.endsWithChar(char: Char, ignoreCase: Boolean = false): Boolean = this.e5(char, ignoreCase)

public fun CharSequence.endsWithSequence(suffix: CharSequence, ignoreCase: Boolean = false): Boolean = this.g5(suffix, ignoreCase)

public fun CharSequence.takeChars(n: Int): String = this.h2(n)

/**
 * This is declared as a function, so the property form s.indices still resolves to the standard
 * library while s.indices() calls i3; lastIndex below works the same way.
 */
public fun CharSequence.indices(): IntRange = this.i3()

/**
 * ignoreCase is required, so two-argument replace calls bypass this wrapper. replaceString and
 * replaceWithOptions below take the same three values with a false default and forward them to l2
 * and p2.
 */
public fun String.replace(oldValue: String, newValue: String, ignoreCase: Boolean): String = this.j2(oldValue, newValue, ignoreCase)

public fun CharSequence.lastIndex(): Int = this.j3()

public fun String.removePrefix(prefix: CharSequence): String = this.j4(prefix)

public fun StringBuilder.appendAll(vararg strings: String): StringBuilder = this.k0(*strings)

public fun String.replaceChar(oldChar: Char, newChar: Char, ignoreCase: Boolean = false): String = this.k2(oldChar, newChar, ignoreCase)

public fun String.replaceString(oldValue: String, newValue: String, ignoreCase: Boolean = false): String = this.l2(oldValue, newValue, ignoreCase)

public fun String.removeSurrounding(prefix: String, suffix: String): String = this.o5(prefix, suffix)

public fun String.trimIndent(): String = this.p()

public fun String.replaceWithOptions(oldValue: String, newValue: String, ignoreCase: Boolean = false): String = this.p2(oldValue, newValue, ignoreCase)

public fun String.substringBeforeChar(delimiter: Char, missingDelimiterValue: String = this.toString()): String = this.p5(delimiter, missingDelimiterValue)

public fun String.substringBeforeString(delimiter: String, missingDelimiterValue: String = this.toString()): String = this.q5(delimiter, missingDelimiterValue)

public fun String.replaceIndent(newIndent: String = ""): String = this.r(newIndent)

/**
 * The startIndex default reads the lastIndex property, not the lastIndex() function above, so for
 * "abc" it forwards startIndex 2 to r3.
 */
public fun CharSequence.lastIndexOfChar(char: Char, startIndex: Int = this.lastIndex, ignoreCase: Boolean = false): Int = this.r3(char, startIndex, ignoreCase)

/**
 * Unlike most neighbouring substring wrappers, missingDelimiterValue has no default here and must
 * always be supplied.
 */
public fun String.substringAfterLastChar(delimiter: Char, missingDelimiterValue: String): String = this.r5(delimiter, missingDelimiterValue)

public fun CharSequence.lastIndexOfString(string: String, startIndex: Int = this.lastIndex, ignoreCase: Boolean = false): Int = this.s3(string, startIndex, ignoreCase)

/**
 * As with substringAfterLastChar, missingDelimiterValue must be passed explicitly.
 */
public fun String.substringBeforeLast(delimiter: String, missingDelimiterValue: String): String = this.s5(delimiter, missingDelimiterValue)

public fun String.equalsIgnoreCase(other: String, ignoreCase: Boolean): Boolean = this.t2(other, ignoreCase)

public fun String.substringAfterChar(delimiter: Char, missingDelimiterValue: String = this.toString()): String = this.t5(delimiter, missingDelimiterValue)

public fun CharArray.concatToString(): String = this.u1()

public fun String.substringAfterString(delimiter: String, missingDelimiterValue: String = this.toString()): String = this.u5(delimiter, missingDelimiterValue)

public fun CharSequence.last(): Char = this.u7()

public fun CharArray.concatToStringRange(start: Int, end: Int): String = this.v1(start, end)

public fun String.endsWith(suffix: String, ignoreCase: Boolean = false): Boolean = this.v2(suffix, ignoreCase)

public fun String.replaceLast(delimiter: String, replacement: String): String = this.w5(delimiter, replacement)

public fun String.substringBeforeLastChar(delimiter: Char, missingDelimiterValue: String = this.toString()): String = this.x5(delimiter, missingDelimiterValue)

public fun String.substringBeforeLastString(delimiter: String, missingDelimiterValue: String = this.toString()): String = this.y5(delimiter, missingDelimiterValue)
