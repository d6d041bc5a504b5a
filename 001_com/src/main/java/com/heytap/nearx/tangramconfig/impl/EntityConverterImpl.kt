/*
 * Turns a CoreEntity row, whose values are strings in columns data1 to data100, into a value of
 * the target type, and rewrites query maps from field names to those column names. The two
 * factories in the companion build a converter for a given target type. convert then either parses
 * data1 into a String, number or Boolean, or hands off to convertToObj. convertToObj creates an
 * instance by reflection and, through convertToBase, fills each field marked with FieldIndex from
 * the column of that number. convertQuery uses the same FieldIndex numbers in the other direction,
 * so a query keyed by field name ends up keyed as dataN. Errors are logged and become null for
 * entities, or the unchanged query for queries.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.anotation.FieldIndex
import com.heytap.nearx.tangramconfig.api.EntityConverter
import com.heytap.nearx.tangramconfig.api.QueryConverter
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import com.heytap.nearx.tangramconfig.util.LogUtils

import java.lang.reflect.Field
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * The type given here decides every conversion: convert and convertQuery both branch on it, and
 * the object paths cast it to Class, so it must be a plain class rather than a parameterized type
 * for those paths to succeed.
 */
class EntityConverterImpl<T>(
    val type: Type,
    val annotations: Array<out Annotation>,
    val retrofit: TangramConfigCtrl
) : EntityConverter<CoreEntity, T>,
    QueryConverter<Map<String, String>, Map<String, String>> {

    companion object {

        /**
         * Builds a converter for any requested type without checking it; the annotations and
         * controller are handed to the instance as given.
         */
        val DEFAULT = object : EntityConverter.Factory() {
            override fun <T> entityConverter(
                type: Type,
                annotations: Array<out Annotation>,
                retrofit: TangramConfigCtrl
            ): EntityConverter<CoreEntity, T> {
                return EntityConverterImpl(type, annotations, retrofit)
            }
        }

        /**
         * Unlike DEFAULT, this factory answers only when the input type is CoreEntity; for any
         * other input type the decision is left to the parent factory's createConverter.
         */
        val CoreEntityFactory = object : EntityConverter.ConverterFactory() {
            override fun <In, Out> createConverter(
                retrofit: TangramConfigCtrl,
                inType: Type,
                outType: Type
            ): EntityConverter<In, Out>? {
                return if (inType == CoreEntity::class.java) {
                    // The unchecked cast holds because the check above fixed In as CoreEntity, and
                    // this class implements EntityConverter<CoreEntity, Out>. An empty annotation
                    // array is passed since none is available here.
                    EntityConverterImpl<Out>(outType, arrayOf(), retrofit) as EntityConverter<In, Out>
                } else super.createConverter(retrofit, inType, outType)

            }
        }
    }

    /**
     * Scalar targets read only data1, and a value that fails to parse gives null rather than an
     * exception; for example, with type Int, "42" yields 42 but "4.2" yields null. Any other type
     * goes to convertToObj.
     */
    override fun convert(value: CoreEntity): T? =
        when (type) {
            // Kotlin's String::class.java, Int::class.java and the rest are the primitive or
            // String classes. A Type for a boxed wrapper such as java.lang.Integer matches the
            // javaObjectType of the same branch.
            String::class.java -> value.data1 as T
            // The toXOrNull parsers accept no surrounding spaces, so " 42" in data1 gives null for
            // every numeric branch.
            Short::class.java, Short::class.javaObjectType -> value.data1.toShortOrNull() as T
            Int::class.java, Int::class.javaObjectType -> value.data1.toIntOrNull() as T
            Long::class.java, Long::class.javaObjectType -> value.data1.toLongOrNull() as T
            Float::class.java, Float::class.javaObjectType -> value.data1.toFloatOrNull() as T
            Double::class.java, Double::class.javaObjectType -> value.data1.toDoubleOrNull() as T
            // parseBoolean is true only for "true" ignoring case, so "TRUE" gives true while
            // "yes", "1" or an empty value give false; unlike the numeric branches this never
            // yields null.
            Boolean::class.java, Boolean::class.javaObjectType -> java.lang.Boolean.parseBoolean(value.data1) as T
            else -> convertToObj(value)
        }

    // Fills each @FieldIndex field of a new instance from the matching dataN column.
    private fun convertToObj(entity: CoreEntity): T? {
        return try {
            // Throws ClassCastException when type is not a Class, for example a parameterized
            // List<String>; the catch below then returns null.
            val clazz = type as Class<T>
            // newInstance needs a no-argument constructor the caller can access; without one it
            // throws and the whole conversion returns null.
            val instance = clazz.newInstance() ?: return null
            // declaredFields lists only fields declared on this class itself, so fields inherited
            // from a superclass are never filled.
            val fs: Array<Field> = clazz.declaredFields
            fs.forEach { f ->
                val index = f.getAnnotation(FieldIndex::class.java)?.index

                // index is null for a field without FieldIndex, which falls to the else branch and
                // leaves that field untouched.
                val result = when (index) {
                    // Each number n selects column dataN, from 1 to 100; the field's declared
                    // type, not the column, decides how the string is parsed.
                    1 -> {
                        convertToBase(entity.data1, f.type)
                    }
                    2 -> {
                        convertToBase(entity.data2, f.type)
                    }
                    3 -> {
                        convertToBase(entity.data3, f.type)
                    }
                    4 -> {
                        convertToBase(entity.data4, f.type)
                    }
                    5 -> {
                        convertToBase(entity.data5, f.type)
                    }
                    6 -> {
                        convertToBase(entity.data6, f.type)
                    }
                    7 -> {
                        convertToBase(entity.data7, f.type)
                    }
                    8 -> {
                        convertToBase(entity.data8, f.type)
                    }
                    9 -> {
                        convertToBase(entity.data9, f.type)
                    }
                    10 -> {
                        convertToBase(entity.data10, f.type)
                    }
                    11 -> {
                        convertToBase(entity.data11, f.type)
                    }
                    12 -> {
                        convertToBase(entity.data12, f.type)
                    }
                    13 -> {
                        convertToBase(entity.data13, f.type)
                    }
                    14 -> {
                        convertToBase(entity.data14, f.type)
                    }
                    15 -> {
                        convertToBase(entity.data15, f.type)
                    }
                    16 -> {
                        convertToBase(entity.data16, f.type)
                    }
                    17 -> {
                        convertToBase(entity.data17, f.type)
                    }
                    18 -> {
                        convertToBase(entity.data18, f.type)
                    }
                    19 -> {
                        convertToBase(entity.data19, f.type)
                    }
                    20 -> {
                        convertToBase(entity.data20, f.type)
                    }
                    21 -> {
                        convertToBase(entity.data21, f.type)
                    }
                    22 -> {
                        convertToBase(entity.data22, f.type)
                    }
                    23 -> {
                        convertToBase(entity.data23, f.type)
                    }
                    24 -> {
                        convertToBase(entity.data24, f.type)
                    }
                    25 -> {
                        convertToBase(entity.data25, f.type)
                    }
                    26 -> {
                        convertToBase(entity.data26, f.type)
                    }
                    27 -> {
                        convertToBase(entity.data27, f.type)
                    }
                    28 -> {
                        convertToBase(entity.data28, f.type)
                    }
                    29 -> {
                        convertToBase(entity.data29, f.type)
                    }
                    30 -> {
                        convertToBase(entity.data30, f.type)
                    }
                    31 -> {
                        convertToBase(entity.data31, f.type)
                    }
                    32 -> {
                        convertToBase(entity.data32, f.type)
                    }
                    33 -> {
                        convertToBase(entity.data33, f.type)
                    }
                    34 -> {
                        convertToBase(entity.data34, f.type)
                    }
                    35 -> {
                        convertToBase(entity.data35, f.type)
                    }
                    36 -> {
                        convertToBase(entity.data36, f.type)
                    }
                    37 -> {
                        convertToBase(entity.data37, f.type)
                    }
                    38 -> {
                        convertToBase(entity.data38, f.type)
                    }
                    39 -> {
                        convertToBase(entity.data39, f.type)
                    }
                    40 -> {
                        convertToBase(entity.data40, f.type)
                    }
                    41 -> {
                        convertToBase(entity.data41, f.type)
                    }
                    42 -> {
                        convertToBase(entity.data42, f.type)
                    }
                    43 -> {
                        convertToBase(entity.data43, f.type)
                    }
                    44 -> {
                        convertToBase(entity.data44, f.type)
                    }
                    45 -> {
                        convertToBase(entity.data45, f.type)
                    }
                    46 -> {
                        convertToBase(entity.data46, f.type)
                    }
                    47 -> {
                        convertToBase(entity.data47, f.type)
                    }
                    48 -> {
                        convertToBase(entity.data48, f.type)
                    }
                    49 -> {
                        convertToBase(entity.data49, f.type)
                    }
                    50 -> {
                        convertToBase(entity.data50, f.type)
                    }
                    51 -> {
                        convertToBase(entity.data51, f.type)
                    }
                    52 -> {
                        convertToBase(entity.data52, f.type)
                    }
                    53 -> {
                        convertToBase(entity.data53, f.type)
                    }
                    54 -> {
                        convertToBase(entity.data54, f.type)
                    }
                    55 -> {
                        convertToBase(entity.data55, f.type)
                    }
                    56 -> {
                        convertToBase(entity.data56, f.type)
                    }
                    57 -> {
                        convertToBase(entity.data57, f.type)
                    }
                    58 -> {
                        convertToBase(entity.data58, f.type)
                    }
                    59 -> {
                        convertToBase(entity.data59, f.type)
                    }
                    60 -> {
                        convertToBase(entity.data60, f.type)
                    }
                    61 -> {
                        convertToBase(entity.data61, f.type)
                    }
                    62 -> {
                        convertToBase(entity.data62, f.type)
                    }
                    63 -> {
                        convertToBase(entity.data63, f.type)
                    }
                    64 -> {
                        convertToBase(entity.data64, f.type)
                    }
                    65 -> {
                        convertToBase(entity.data65, f.type)
                    }
                    66 -> {
                        convertToBase(entity.data66, f.type)
                    }
                    67 -> {
                        convertToBase(entity.data67, f.type)
                    }
                    68 -> {
                        convertToBase(entity.data68, f.type)
                    }
                    69 -> {
                        convertToBase(entity.data69, f.type)
                    }
                    70 -> {
                        convertToBase(entity.data70, f.type)
                    }
                    71 -> {
                        convertToBase(entity.data71, f.type)
                    }
                    72 -> {
                        convertToBase(entity.data72, f.type)
                    }
                    73 -> {
                        convertToBase(entity.data73, f.type)
                    }
                    74 -> {
                        convertToBase(entity.data74, f.type)
                    }
                    75 -> {
                        convertToBase(entity.data75, f.type)
                    }
                    76 -> {
                        convertToBase(entity.data76, f.type)
                    }
                    77 -> {
                        convertToBase(entity.data77, f.type)
                    }
                    78 -> {
                        convertToBase(entity.data78, f.type)
                    }
                    79 -> {
                        convertToBase(entity.data79, f.type)
                    }
                    80 -> {
                        convertToBase(entity.data80, f.type)
                    }
                    81 -> {
                        convertToBase(entity.data81, f.type)
                    }
                    82 -> {
                        convertToBase(entity.data82, f.type)
                    }
                    83 -> {
                        convertToBase(entity.data83, f.type)
                    }
                    84 -> {
                        convertToBase(entity.data84, f.type)
                    }
                    85 -> {
                        convertToBase(entity.data85, f.type)
                    }
                    86 -> {
                        convertToBase(entity.data86, f.type)
                    }
                    87 -> {
                        convertToBase(entity.data87, f.type)
                    }
                    88 -> {
                        convertToBase(entity.data88, f.type)
                    }
                    89 -> {
                        convertToBase(entity.data89, f.type)
                    }
                    90 -> {
                        convertToBase(entity.data90, f.type)
                    }
                    91 -> {
                        convertToBase(entity.data91, f.type)
                    }
                    92 -> {
                        convertToBase(entity.data92, f.type)
                    }
                    93 -> {
                        convertToBase(entity.data93, f.type)
                    }
                    94 -> {
                        convertToBase(entity.data94, f.type)
                    }
                    95 -> {
                        convertToBase(entity.data95, f.type)
                    }
                    96 -> {
                        convertToBase(entity.data96, f.type)
                    }
                    97 -> {
                        convertToBase(entity.data97, f.type)
                    }
                    98 -> {
                        convertToBase(entity.data98, f.type)
                    }
                    99 -> {
                        convertToBase(entity.data99, f.type)
                    }
                    100 -> {
                        convertToBase(entity.data100, f.type)
                    }
                    else -> {
                        // Indexes outside 1 to 100, and unannotated fields, produce null and so
                        // are skipped below.
                        null
                    }
                }
                // A null result, whether from a missing index, an unsupported field type or a
                // failed parse, keeps the value the constructor gave the field instead of
                // overwriting it.
                if (result != null) {
                    // Kotlin property backing fields are private, so set needs this; without it
                    // set would throw IllegalAccessException and abort the conversion.
                    f.isAccessible = true
                    f.set(instance, result)
                }
            }
            // T is erased at runtime, so this cast checks nothing; the instance is already of
            // clazz.
            instance as T?
        } catch (e: Exception) {
            // Any exception from the cast, construction or field assignment ends the whole
            // conversion: the partly filled instance is dropped and null is returned.
            LogUtils.w("EntityConverterImpl", e.message ?: "convertToObjError", e)
            null
        }
    }

    /**
     * Compares against Kotlin's primitive classes and String only, so a field declared as a boxed
     * type such as java.lang.Integer, which is how a nullable Int? property is stored, matches no
     * branch and gets null.
     */
    private fun convertToBase(entity: String, type: Type): Any? {
        return when (type) {
            String::class.java -> entity
            // Number parses give null on bad text; for example "70000" for a Short field is out of
            // range and gives null, leaving the field unchanged.
            Short::class.java -> entity.toShortOrNull()
            Int::class.java -> entity.toIntOrNull()
            Long::class.java -> entity.toLongOrNull()
            Float::class.java -> entity.toFloatOrNull()
            Double::class.java -> entity.toDoubleOrNull()
            // toBoolean is true only for "true" ignoring case; any other text sets the field to
            // false rather than leaving it unchanged.
            Boolean::class.java -> entity.toBoolean()
            else -> null
        }
    }

    // Rewrites query keys from field names to their dataN column names.
    override fun convertQuery(value: Map<String, String>): Map<String, String> {
        return try {
            // A non-Class type throws here and the catch returns the query unchanged.
            val clazz = type as Class<T>
            // Any::class.java is java.lang.Object, which is not assignable from primitive classes,
            // so primitive targets and String skip the renaming and keep their keys.
            val result = if (Any::class.java.isAssignableFrom(clazz) && clazz != String::class.java) {
                val map = ConcurrentHashMap<String, String>()
                val fs: Array<Field> = clazz.declaredFields
                // Only query keys that name a declared field of the class survive; for example,
                // with a field name marked FieldIndex(3), the query {name=x, other=y} becomes
                // {data3=x}, and other is dropped.
                fs.filter { f ->
                    value.containsKey(f.name)
                }.forEach { f ->
                    val data = f.getAnnotation(FieldIndex::class.java)
                    // A field named in the query but without FieldIndex is dropped as well. If two
                    // fields share an index the later one in declaredFields order wins, and
                    // reflection defines no order for that array.
                    if (data != null) {
                        map["data" + data.index] = value[f.name].toString()
                    }
                }
                // Returns the map directly from convertQuery, so result below is only reached by
                // the else branch.
                return map
            } else {
                value
            }
            result
        } catch (e: Exception) {
            // On failure the caller gets its original query back, not an empty map.
            LogUtils.w("EntityConverterImpl", e.message ?: "convertQueryError", e)
            value
        }
    }
}
