/*
 * Exposes a flat set of static array operations to Java and Kotlin callers, where every member is
 * a one-line forward that passes its arguments in the same order and returns the helper's result
 * untouched. Appending, range copying, filling, list wrapping and boxing go to ArrayOps, deep
 * hashing and deep equality go to ArrayHashing and ArrayEquality, and the rest go to the
 * ArraysKt___ArraysKt base class. Nothing is stored or checked here, so bounds, null and
 * empty-array handling belong to those helpers. Overloads share a name across element types and
 * are picked at compile time from the array's static type.
 */
package app.core

import java.io.IOException
import kotlin.SinceKotlin
import kotlin.collections.ArraysKt___ArraysKt

// Static entry points that forward to the bundled array helpers.
class ArrayUtils private constructor() : ArraysKt___ArraysKt() {
    companion object {
        /**
         * reorderInPlace returns Unit, so the caller gets no array back; any change it makes is
         * seen through the array reference that was passed in.
         */
        @JvmStatic
        fun reorderInPlace(array: LongArray) {
            ArraysKt___ArraysKt.Ar(array)
        }

        @SinceKotlin("1.4")
        @JvmStatic
        fun reorderInPlace(array: LongArray, start: Int, end: Int) {
            ArraysKt___ArraysKt.Br(array, start, end)
        }

        /**
         * combineAll follows the element type: the IntArray form returns Int and the LongArray
         * form below returns Long, so combineAll(longArrayOf(1, 2)) cannot be assigned to an Int
         * without an explicit conversion.
         */
        @JvmStatic
        fun combineAll(array: IntArray): Int {
            return ArraysKt___ArraysKt.Bw(array)
        }

        /**
         * requireElement has six overloads (IntArray, LongArray, Array<Any?>, ShortArray,
         * ByteArray, CharArray), each forwarding to a different helper; the primitive ones return
         * a non-nullable value, so unlike selectOrNull and the elementAtOrNull overloads they have
         * no null result to report through.
         */
        @JvmStatic
        fun requireElement(array: IntArray): Int {
            return ArraysKt___ArraysKt.Dt(array)
        }

        @JvmStatic
        fun combineAll(array: LongArray): Long {
            return ArraysKt___ArraysKt.Dw(array)
        }

        /**
         * toElementSet and collectToSet below share this exact signature but forward to different
         * helpers, so moving a call from one to the other changes which code runs; the Set<*>
         * result hands elements back typed as Any?.
         */
        @JvmStatic
        fun toElementSet(array: Array<Any?>): Set<*> {
            return ArraysKt___ArraysKt.Dz(array)
        }

        /**
         * testElements exists for ByteArray, IntArray, LongArray and ShortArray, and each overload
         * forwards to its own helper, so a change in behaviour for one element type does not carry
         * over to the others.
         */
        @JvmStatic
        fun testElements(array: ByteArray): Boolean {
            return ArraysKt___ArraysKt.E5(array)
        }

        @JvmStatic
        fun reorderInPlace(array: ShortArray) {
            ArraysKt___ArraysKt.Er(array)
        }

        /**
         * A JVM array's length is fixed, so if appendElement yields a longer array it is a
         * different object from the argument; callers must keep the returned reference rather than
         * reuse the one they passed.
         */
        @JvmStatic
        fun appendElement(array: ByteArray, element: Byte): ByteArray {
            return ArrayOps.appendElement(array, element)
        }

        @SinceKotlin("1.4")
        @JvmStatic
        fun reorderInPlace(array: ShortArray, start: Int, end: Int) {
            ArraysKt___ArraysKt.Fr(array, start, end)
        }

        @JvmStatic
        fun requireElement(array: LongArray): Long {
            return ArraysKt___ArraysKt.Ft(array)
        }

        /**
         * sliceByRange takes the same IndexRange type that indexRange returns for ByteArray,
         * IntArray, LongArray and ShortArray, so sliceByRange(a, indexRange(a)) type-checks; the
         * range is not compared against the array's size here.
         */
        @JvmStatic
        fun sliceByRange(array: IntArray, range: IndexRange): IntArray {
            return ArraysKt___ArraysKt.Fu(array, range)
        }

        /**
         * The copyOfRange and copyRangeInto overloads are gated at 1.3, while the ranged
         * reorderInPlace overloads need 1.4, so a Kotlin module pinned to API 1.3 can call
         * copyOfRange(a, 0, 2) but not reorderInPlace(a, 0, 2).
         */
        @SinceKotlin("1.3")
        @JvmStatic
        fun copyOfRange(array: ByteArray, start: Int, end: Int): ByteArray {
            return ArrayOps.copyOfRange(array, start, end)
        }

        /**
         * partialList and limitedList share the (ByteArray, Int) signature yet forward to
         * different helpers; count goes through unchanged, so a negative or oversized count is not
         * caught at this layer.
         */
        @JvmStatic
        fun partialList(array: ByteArray, count: Int): List<*> {
            return ArraysKt___ArraysKt.G9(array, count)
        }

        @Throws(IOException::class)
        @JvmStatic
        fun joinElements(array: ByteArray?, separator: CharSequence?, prefix: CharSequence?, postfix: CharSequence?, limit: Int,
                         truncated: CharSequence?, transform: Transform?, defaultsMask: Int, marker: Any?): String? {
            return ArraysKt___ArraysKt.Gh(array, separator, prefix, postfix, limit, truncated, transform, defaultsMask, marker)
        }

        /**
         * sliceByIndices accepts a Collection<*>, so a collection of any element type compiles
         * here; whether its elements are usable as indices is not checked before the call.
         */
        @JvmStatic
        fun sliceByIndices(array: IntArray, indices: Collection<*>): IntArray {
            return ArraysKt___ArraysKt.Gu(array, indices)
        }

        /**
         * array comes first and elements second, and since both have the same type, swapping them
         * still compiles but hands the helper the arrays in the other order.
         */
        @JvmStatic
        fun appendAll(array: ByteArray, elements: ByteArray): ByteArray {
            return ArrayOps.appendAll(array, elements)
        }

        /**
         * Kotlin arrays are invariant, so an Array<String> does not match this Array<Any?>
         * parameter without a cast, and the same holds for every Array<Any?> parameter in this
         * companion.
         */
        @JvmStatic
        fun requireElement(array: Array<Any?>): Any? {
            return ArraysKt___ArraysKt.Ht(array)
        }

        @JvmStatic
        fun sliceByRange(array: LongArray, range: IndexRange): LongArray {
            return ArraysKt___ArraysKt.Hu(array, range)
        }

        @JvmStatic
        fun indexRange(array: ByteArray): IndexRange {
            return ArraysKt___ArraysKt.Ie(array)
        }

        @JvmStatic
        fun sliceByIndices(array: LongArray, indices: Collection<*>): LongArray {
            return ArraysKt___ArraysKt.Iu(array, indices)
        }

        @JvmStatic
        fun requireElement(array: ShortArray): Short {
            return ArraysKt___ArraysKt.Jt(array)
        }

        @SinceKotlin("1.3")
        @JvmStatic
        fun copyOfRange(array: IntArray, start: Int, end: Int): IntArray {
            return ArrayOps.copyOfRange(array, start, end)
        }

        @SinceKotlin("1.3")
        @JvmStatic
        fun copyOfRange(array: LongArray, start: Int, end: Int): LongArray {
            return ArrayOps.copyOfRange(array, start, end)
        }

        @Throws(IOException::class)
        @JvmStatic
        fun joinElements(array: LongArray?, separator: CharSequence?, prefix: CharSequence?, postfix: CharSequence?, limit: Int,
                         truncated: CharSequence?, transform: Transform?, defaultsMask: Int, marker: Any?): String? {
            return ArraysKt___ArraysKt.Lh(array, separator, prefix, postfix, limit, truncated, transform, defaultsMask, marker)
        }

        @JvmStatic
        fun sliceByRange(array: ShortArray, range: IndexRange): ShortArray {
            return ArraysKt___ArraysKt.Lu(array, range)
        }

        @SinceKotlin("1.3")
        @JvmStatic
        fun copyOfRange(array: Array<Any?>, start: Int, end: Int): Array<Any?> {
            return ArrayOps.copyOfRange(array, start, end)
        }

        @JvmStatic
        fun testElements(array: IntArray): Boolean {
            return ArraysKt___ArraysKt.M5(array)
        }

        @JvmStatic
        fun partialList(array: Array<Any?>, count: Int): List<*> {
            return ArraysKt___ArraysKt.M9(array, count)
        }

        @JvmStatic
        fun indexRange(array: IntArray): IndexRange {
            return ArraysKt___ArraysKt.Me(array)
        }

        @JvmStatic
        fun joinElements(array: Array<Any?>?, separator: CharSequence?, prefix: CharSequence?, postfix: CharSequence?, limit: Int,
                         truncated: CharSequence?, transform: Transform?, defaultsMask: Int, marker: Any?): String? {
            return ArraysKt___ArraysKt.Mh(array, separator, prefix, postfix, limit, truncated, transform, defaultsMask, marker)
        }

        @JvmStatic
        fun sliceByIndices(array: ShortArray, indices: Collection<*>): ShortArray {
            return ArraysKt___ArraysKt.Mu(array, indices)
        }

        @JvmStatic
        fun collectToSet(array: Array<Any?>): Set<*> {
            return ArraysKt___ArraysKt.Mz(array)
        }

        @SinceKotlin("1.3")
        @JvmStatic
        fun copyOfRange(array: ShortArray, start: Int, end: Int): ShortArray {
            return ArrayOps.copyOfRange(array, start, end)
        }

        /**
         * containsElement takes an element of the array's own type, so
         * containsElement(intArrayOf(1, 2), 5L) matches no overload and fails to compile instead
         * of being widened; the Array<Any?> form accepts any value, including null.
         */
        @JvmStatic
        fun containsElement(array: ByteArray, element: Byte): Boolean {
            return ArraysKt___ArraysKt.N8(array, element)
        }

        @JvmStatic
        fun indexRange(array: LongArray): IndexRange {
            return ArraysKt___ArraysKt.Ne(array)
        }

        @JvmStatic
        fun testElements(array: LongArray): Boolean {
            return ArraysKt___ArraysKt.O5(array)
        }

        @JvmStatic
        fun containsElement(array: CharArray, element: Char): Boolean {
            return ArraysKt___ArraysKt.O8(array, element)
        }

        /**
         * The Array<Any?> overloads of pickElementOrNull and pickElement both return Any?, so from
         * the type alone a null result cannot be told apart from a null stored in the array.
         */
        @JvmStatic
        fun pickElementOrNull(array: Array<Any?>): Any? {
            return ArraysKt___ArraysKt.Oc(array)
        }

        @JvmStatic
        fun transformToList(array: Array<Any?>, transform: Transform): List<*> {
            return ArraysKt___ArraysKt.Oi(array, transform)
        }

        @JvmStatic
        fun indexRange(array: ShortArray): IndexRange {
            return ArraysKt___ArraysKt.Pe(array)
        }

        @JvmStatic
        fun selectElement(array: ByteArray): Byte {
            return ArraysKt___ArraysKt.Ph(array)
        }

        @JvmStatic
        fun appendElement(array: IntArray, element: Int): IntArray {
            return ArrayOps.appendElement(array, element)
        }

        @JvmStatic
        fun containsElement(array: IntArray, element: Int): Boolean {
            return ArraysKt___ArraysKt.R8(array, element)
        }

        @JvmStatic
        fun boundaryIndex(array: ByteArray): Int {
            return ArraysKt___ArraysKt.Re(array)
        }

        /**
         * Unlike reorderInPlace, which returns Unit, reorderedCopy returns an array of the same
         * element type, so its result has to be captured to be used.
         */
        @JvmStatic
        fun reorderedCopy(array: ByteArray): ByteArray {
            return ArraysKt___ArraysKt.Rr(array)
        }

        @JvmStatic
        fun testElements(array: ShortArray): Boolean {
            return ArraysKt___ArraysKt.S5(array)
        }

        @JvmStatic
        fun containsElement(array: LongArray, element: Long): Boolean {
            return ArraysKt___ArraysKt.S8(array, element)
        }

        @JvmStatic
        fun appendAll(array: IntArray, elements: IntArray): IntArray {
            return ArrayOps.appendAll(array, elements)
        }

        @JvmStatic
        fun containsElement(array: Array<Any?>, element: Any?): Boolean {
            return ArraysKt___ArraysKt.T8(array, element)
        }

        @JvmStatic
        fun appendElement(array: LongArray, element: Long): LongArray {
            return ArrayOps.appendElement(array, element)
        }

        @JvmStatic
        fun containsElement(array: ShortArray, element: Short): Boolean {
            return ArraysKt___ArraysKt.U8(array, element)
        }

        /**
         * pairedList forwards both arrays without comparing their lengths, so arrays of unequal
         * size reach the helper as they are.
         */
        @JvmStatic
        fun pairedList(array: Array<Any?>, other: Array<Any?>): List<*> {
            return ArraysKt___ArraysKt.UA(array, other)
        }

        @JvmStatic
        fun boundaryIndex(array: IntArray): Int {
            return ArraysKt___ArraysKt.Ve(array)
        }

        @JvmStatic
        fun reorderedCopy(array: IntArray): IntArray {
            return ArraysKt___ArraysKt.Vr(array)
        }

        @JvmStatic
        fun limitedList(array: ByteArray, count: Int): List<*> {
            return ArraysKt___ArraysKt.Vx(array, count)
        }

        /**
         * Three Int positions follow the destination, in the order destinationOffset, start, end:
         * copyRangeInto(src, dst, 2, 0, 3) sends offset 2, start 0 and end 3, and any mix-up in
         * that order still compiles.
         */
        @SinceKotlin("1.3")
        @JvmStatic
        fun copyRangeInto(array: ByteArray, destination: ByteArray, destinationOffset: Int, start: Int, end: Int): ByteArray {
            return ArrayOps.copyRangeInto(array, destination, destinationOffset, start, end)
        }

        @JvmStatic
        fun appendAll(array: LongArray, elements: LongArray): LongArray {
            return ArrayOps.appendAll(array, elements)
        }

        @JvmStatic
        fun boundaryIndex(array: LongArray): Int {
            return ArraysKt___ArraysKt.We(array)
        }

        @JvmStatic
        fun reorderedCopy(array: LongArray): LongArray {
            return ArraysKt___ArraysKt.Wr(array)
        }

        @JvmStatic
        fun appendElement(array: Array<Any?>, element: Any?): Array<Any?> {
            return ArrayOps.appendElement(array, element)
        }

        @JvmStatic
        fun boundaryIndex(array: Array<Any?>): Int {
            return ArraysKt___ArraysKt.Xe(array)
        }

        @JvmStatic
        fun selectElement(array: IntArray): Int {
            return ArraysKt___ArraysKt.Xh(array)
        }

        @JvmStatic
        fun boundaryIndex(array: ShortArray): Int {
            return ArraysKt___ArraysKt.Ye(array)
        }

        @JvmStatic
        fun reorderedCopy(array: ShortArray): ShortArray {
            return ArraysKt___ArraysKt.Yr(array)
        }

        @JvmStatic
        fun appendAll(array: Array<Any?>, elements: Array<Any?>): Array<Any?> {
            return ArrayOps.appendAll(array, elements)
        }

        @JvmStatic
        fun selectElement(array: LongArray): Long {
            return ArraysKt___ArraysKt.Zh(array)
        }

        @SinceKotlin("1.3")
        @JvmStatic
        fun copyRangeInto(array: IntArray, destination: IntArray, destinationOffset: Int, start: Int, end: Int): IntArray {
            return ArrayOps.copyRangeInto(array, destination, destinationOffset, start, end)
        }

        /**
         * Arrays that contentDeepEquals reports equal must get the same contentDeepHashCode for
         * hash-based sets and maps to work, yet the two forward to separate helpers, ArrayHashing
         * and ArrayEquality, so a change to one needs a matching change to the other. Both accept
         * a null array.
         */
        @SinceKotlin("1.3")
        @JvmStatic
        fun contentDeepHashCode(array: Array<Any?>?): Int {
            return ArrayHashing.contentDeepHashCode(array)
        }

        @SinceKotlin("1.3")
        @JvmStatic
        fun copyRangeInto(array: LongArray, destination: LongArray, destinationOffset: Int, start: Int, end: Int): LongArray {
            return ArrayOps.copyRangeInto(array, destination, destinationOffset, start, end)
        }

        @JvmStatic
        fun appendElement(array: ShortArray, element: Short): ShortArray {
            return ArrayOps.appendElement(array, element)
        }

        @JvmStatic
        fun takeElement(array: Array<Any?>): Any? {
            return ArraysKt___ArraysKt.bi(array)
        }

        @JvmStatic
        fun findElementOrNull(array: Array<Any?>): Any? {
            return ArraysKt___ArraysKt.bu(array)
        }

        @SinceKotlin("1.3")
        @JvmStatic
        fun copyRangeInto(array: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, start: Int, end: Int): Array<Any?> {
            return ArrayOps.copyRangeInto(array, destination, destinationOffset, start, end)
        }

        @JvmStatic
        fun appendAll(array: ShortArray, elements: ShortArray): ShortArray {
            return ArrayOps.appendAll(array, elements)
        }

        /**
         * elementIterable and wrappedIterable share the Array<Any?> to Iterable<*> signature but
         * call different helpers, so swapping one for the other changes the code that runs.
         */
        @JvmStatic
        fun elementIterable(array: Array<Any?>): Iterable<*> {
            return ArraysKt___ArraysKt.c6(array)
        }

        @JvmStatic
        fun countedList(array: Array<Any?>, count: Int): List<*> {
            return ArraysKt___ArraysKt.cy(array, count)
        }

        @SinceKotlin("1.3")
        @JvmStatic
        fun copyRangeInto(array: ShortArray, destination: ShortArray, destinationOffset: Int, start: Int, end: Int): ShortArray {
            return ArrayOps.copyRangeInto(array, destination, destinationOffset, start, end)
        }

        @JvmStatic
        fun positionOf(array: ByteArray, element: Byte): Int {
            return ArraysKt___ArraysKt.dg(array, element)
        }

        @JvmStatic
        fun takeElement(array: ShortArray): Short {
            return ArraysKt___ArraysKt.di(array)
        }

        @JvmStatic
        fun toElementList(array: ByteArray): List<*> {
            return ArraysKt___ArraysKt.ez(array)
        }

        /**
         * copyRangeIntoDefault takes nullable arrays plus defaultsMask and marker and forwards all
         * seven values unchanged, so which mask values are meaningful is decided by ArrayOps, not
         * here.
         */
        @JvmStatic
        fun copyRangeIntoDefault(array: ByteArray?, destination: ByteArray?, destinationOffset: Int, start: Int, end: Int,
                                 defaultsMask: Int, marker: Any?): ByteArray? {
            return ArrayOps.copyRangeIntoDefault(array, destination, destinationOffset, start, end, defaultsMask, marker)
        }

        @JvmStatic
        fun wrappedIterable(array: Array<Any?>): Iterable<*> {
            return ArraysKt___ArraysKt.fA(array)
        }

        @JvmStatic
        fun toElementList(array: CharArray): List<*> {
            return ArraysKt___ArraysKt.fz(array)
        }

        @SinceKotlin("1.3")
        @JvmStatic
        fun contentDeepEquals(array: Array<Any?>?, other: Array<Any?>?): Boolean {
            return ArrayEquality.contentDeepEquals(array, other)
        }

        @JvmStatic
        fun pickElement(array: ByteArray): Byte {
            return ArraysKt___ArraysKt.gc(array)
        }

        @JvmStatic
        fun toElementList(array: DoubleArray): List<*> {
            return ArraysKt___ArraysKt.gz(array)
        }

        @JvmStatic
        fun fillRange(array: ByteArray, element: Byte, start: Int, end: Int) {
            ArrayOps.fillRange(array, element, start, end)
        }

        @JvmStatic
        fun positionOf(array: IntArray, element: Int): Int {
            return ArraysKt___ArraysKt.hg(array, element)
        }

        @JvmStatic
        fun findPosition(array: ByteArray, element: Byte): Int {
            return ArraysKt___ArraysKt.hi(array, element)
        }

        @JvmStatic
        fun toElementList(array: FloatArray): List<*> {
            return ArraysKt___ArraysKt.hz(array)
        }

        @JvmStatic
        fun positionOf(array: LongArray, element: Long): Int {
            return ArraysKt___ArraysKt.ig(array, element)
        }

        @JvmStatic
        fun toElementList(array: IntArray): List<*> {
            return ArraysKt___ArraysKt.iz(array)
        }

        @JvmStatic
        fun positionOf(array: Array<Any?>, element: Any?): Int {
            return ArraysKt___ArraysKt.jg(array, element)
        }

        @JvmStatic
        fun toElementList(array: LongArray): List<*> {
            return ArraysKt___ArraysKt.jz(array)
        }

        @JvmStatic
        fun positionOf(array: ShortArray, element: Short): Int {
            return ArraysKt___ArraysKt.kg(array, element)
        }

        @JvmStatic
        fun toElementList(array: Array<Any?>): List<*> {
            return ArraysKt___ArraysKt.kz(array)
        }

        @JvmStatic
        fun copyRangeIntoDefault(array: Array<Any?>?, destination: Array<Any?>?, destinationOffset: Int, start: Int, end: Int,
                                 defaultsMask: Int, marker: Any?): Array<Any?>? {
            return ArrayOps.copyRangeIntoDefault(array, destination, destinationOffset, start, end, defaultsMask, marker)
        }

        /**
         * fillRange takes element before start and end, and for IntArray all three are Int:
         * fillRange(a, 0, 5, 9) sends element 0, start 5, end 9, so swapping element and start
         * still compiles.
         */
        @JvmStatic
        fun fillRange(array: IntArray, element: Int, start: Int, end: Int) {
            ArrayOps.fillRange(array, element, start, end)
        }

        /**
         * elementSequence is the one member returning ElementSequence; the other iteration-style
         * members return Iterable<*>.
         */
        @JvmStatic
        fun elementSequence(array: Array<Any?>): ElementSequence {
            return ArraysKt___ArraysKt.l6(array)
        }

        @JvmStatic
        fun findPosition(array: IntArray, element: Int): Int {
            return ArraysKt___ArraysKt.li(array, element)
        }

        @JvmStatic
        fun toElementList(array: ShortArray): List<*> {
            return ArraysKt___ArraysKt.lz(array)
        }

        @JvmStatic
        fun fillRange(array: LongArray, element: Long, start: Int, end: Int) {
            ArrayOps.fillRange(array, element, start, end)
        }

        @JvmStatic
        fun findPosition(array: LongArray, element: Long): Int {
            return ArraysKt___ArraysKt.mi(array, element)
        }

        @JvmStatic
        fun sortedListWith(array: Array<Any?>, comparator: Comparator<*>): List<*> {
            return ArraysKt___ArraysKt.mw(array, comparator)
        }

        @JvmStatic
        fun toElementList(array: BooleanArray): List<*> {
            return ArraysKt___ArraysKt.mz(array)
        }

        /**
         * elementAtOrNull returns Float? here and Int? for the IntArray overload, which on the JVM
         * are boxed objects rather than primitives; index is forwarded without a range check, so a
         * negative index reaches the helper.
         */
        @JvmStatic
        fun elementAtOrNull(array: FloatArray, index: Int): Float? {
            return ArraysKt___ArraysKt.nf(array, index)
        }

        /**
         * unboxedArray and boxedArray below are type mirrors, Array<Long> to LongArray and back,
         * but go to different helpers, the base class here and ArrayOps there.
         */
        @JvmStatic
        fun unboxedArray(array: Array<Long>): LongArray {
            return ArraysKt___ArraysKt.nz(array)
        }

        @JvmStatic
        fun fillRange(array: ShortArray, element: Short, start: Int, end: Int) {
            ArrayOps.fillRange(array, element, start, end)
        }

        @JvmStatic
        fun pickElement(array: IntArray): Int {
            return ArraysKt___ArraysKt.oc(array)
        }

        @JvmStatic
        fun elementAtOrNull(array: IntArray, index: Int): Int? {
            return ArraysKt___ArraysKt.of(array, index)
        }

        @JvmStatic
        fun findPosition(array: ShortArray, element: Short): Int {
            return ArraysKt___ArraysKt.oi(array, element)
        }

        /**
         * wrapAsList exists for DoubleArray, IntArray, LongArray and Array<Any?>, all through
         * ArrayOps, and each returns a List<*> whose elements read back as Any?.
         */
        @JvmStatic
        fun wrapAsList(array: DoubleArray): List<*> {
            return ArrayOps.wrapAsList(array)
        }

        @JvmStatic
        fun pickElement(array: LongArray): Long {
            return ArraysKt___ArraysKt.qc(array)
        }

        @JvmStatic
        fun elementAtOrNull(array: Array<Any?>, index: Int): Any? {
            return ArraysKt___ArraysKt.qf(array, index)
        }

        /**
         * selectOrNull exists only for LongArray in this companion and is gated at 1.4; its Long?
         * result is boxed on the JVM.
         */
        @SinceKotlin("1.4")
        @JvmStatic
        fun selectOrNull(array: LongArray): Long? {
            return ArraysKt___ArraysKt.ql(array)
        }

        @JvmStatic
        fun reorderInPlace(array: ByteArray) {
            ArraysKt___ArraysKt.qr(array)
        }

        @JvmStatic
        fun wrapAsList(array: IntArray): List<*> {
            return ArrayOps.wrapAsList(array)
        }

        @SinceKotlin("1.4")
        @JvmStatic
        fun reorderInPlace(array: ByteArray, start: Int, end: Int) {
            ArraysKt___ArraysKt.rr(array, start, end)
        }

        @JvmStatic
        fun wrapAsList(array: LongArray): List<*> {
            return ArrayOps.wrapAsList(array)
        }

        @JvmStatic
        fun pickElement(array: Array<Any?>): Any? {
            return ArraysKt___ArraysKt.sc(array)
        }

        @JvmStatic
        fun wrapAsList(array: Array<Any?>): List<*> {
            return ArrayOps.wrapAsList(array)
        }

        @JvmStatic
        fun boxedArray(array: LongArray): Array<Long> {
            return ArrayOps.boxedArray(array)
        }

        @JvmStatic
        fun collectToList(array: Array<Any?>): List<*> {
            return ArraysKt___ArraysKt.ub(array)
        }

        @JvmStatic
        fun pickElement(array: ShortArray): Short {
            return ArraysKt___ArraysKt.uc(array)
        }

        /**
         * joinElementsTo writes into the caller's Appendable and forwards ten values in order; the
         * returned Appendable? comes from the helper, so whether it is the same destination object
         * is not fixed here.
         */
        @JvmStatic
        fun joinElementsTo(array: Array<Any?>?, destination: Appendable?, separator: CharSequence?, prefix: CharSequence?,
                           postfix: CharSequence?, limit: Int, truncated: CharSequence?, transform: Transform?, defaultsMask: Int,
                           marker: Any?): Appendable? {
            return ArraysKt___ArraysKt.uh(array, destination, separator, prefix, postfix, limit, truncated, transform, defaultsMask, marker)
        }

        @JvmStatic
        fun copyToList(array: Array<Any?>): List<*> {
            return ArraysKt___ArraysKt.uz(array)
        }

        @JvmStatic
        fun requireElement(array: ByteArray): Byte {
            return ArraysKt___ArraysKt.vt(array)
        }

        /**
         * combinedSet mixes an array with any Iterable<*>; the second argument's element type is
         * not checked against the array's.
         */
        @JvmStatic
        fun combinedSet(array: Array<Any?>, other: Iterable<*>): Set<*> {
            return ArraysKt___ArraysKt.vw(array, other)
        }

        /**
         * fillRangeDefault returns Unit and takes a nullable array, so a call that passes null
         * gets no result and no check at this layer.
         */
        @JvmStatic
        fun fillRangeDefault(array: Array<Any?>?, element: Any?, start: Int, end: Int, defaultsMask: Int, marker: Any?) {
            ArrayOps.fillRangeDefault(array, element, start, end, defaultsMask, marker)
        }

        @JvmStatic
        fun requireElement(array: CharArray): Char {
            return ArraysKt___ArraysKt.xt(array)
        }

        @JvmStatic
        fun sliceByRange(array: ByteArray, range: IndexRange): ByteArray {
            return ArraysKt___ArraysKt.xu(array, range)
        }

        @JvmStatic
        fun reorderInPlace(array: IntArray) {
            ArraysKt___ArraysKt.yr(array)
        }

        @JvmStatic
        fun sliceByIndices(array: ByteArray, indices: Collection<*>): ByteArray {
            return ArraysKt___ArraysKt.yu(array, indices)
        }

        /**
         * This IntArray form completes the four ranged reorderInPlace overloads (LongArray,
         * ShortArray, ByteArray, IntArray), all gated at 1.4.
         */
        @SinceKotlin("1.4")
        @JvmStatic
        fun reorderInPlace(array: IntArray, start: Int, end: Int) {
            ArraysKt___ArraysKt.zr(array, start, end)
        }
    }
}
