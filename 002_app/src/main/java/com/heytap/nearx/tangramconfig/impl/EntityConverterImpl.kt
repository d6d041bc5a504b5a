/*
 * Converts a CoreEntity, whose values arrive as strings in numbered slots data1 to data100, into
 * the target type given at construction. It also rewrites query maps keyed by field name into maps
 * keyed by slot name. convert handles String and the numeric and Boolean types straight from
 * data1, and sends every other type to convertToObj. convertToObj builds an instance reflectively
 * and fills each field carrying @FieldIndex from the slot of that index through convertToBase.
 * convertQuery uses the same @FieldIndex mapping in the opposite direction, so a model class and
 * its queries agree on which slot holds which field. Exceptions in the reflective paths are logged
 * and turned into a null result or an unchanged query instead of being thrown.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.anotation.FieldIndex
import com.heytap.nearx.tangramconfig.api.EntityConverter
import com.heytap.nearx.tangramconfig.api.QueryConverter
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import com.heytap.nearx.tangramconfig.util.LogUtils
import java.lang.annotation.Annotation
import java.lang.reflect.Field
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * type decides the conversion path at run time; T is erased, so the casts to T? below are
 * unchecked and only type is consulted.
 */
class EntityConverterImpl<T>(
    val type: Type,
    val annotations: Array<Annotation>,
    val retrofit: TangramConfigCtrl
) : EntityConverter<CoreEntity,T> ,QueryConverter{

    companion object{
        /**
         * Factory for callers that already hold the annotations for the target type; it passes
         * them and the type through unchanged.
         */
        val DEFAULT = object :EntityConverter.Factory{
            override fun <T> entityConverter(
                type: Type,
                annotations: Array<Annotation>,
                retrofit: TangramConfigCtrl
            ): EntityConverter<CoreEntity, T> {
                // Each call makes a fresh converter with no caching; T is inferred from the
                // declared return type.
                return EntityConverterImpl(type ,annotations,retrofit)
            }
        }

        /**
         * Factory keyed on the input type: it answers only for CoreEntity input and otherwise
         * defers to the interface's default createConverter.
         */
        val CoreEntityFactory = object : EntityConverter.ConverterFactory {
            override fun <In : Any?, Out : Any?> createConverter(
                retrofit: TangramConfigCtrl,
                inType: Type,
                outType: Type
            ): EntityConverter<In, Out>? {

                // This is an exact class match, so a subclass of CoreEntity does not qualify and
                // falls through to the default.
                if (inType == CoreEntity::class.java) {
                    // The unchecked cast holds because In was just shown to be CoreEntity; the
                    // annotation array is empty since this path has none to pass.
                    return EntityConverterImpl<Out>(outType, arrayOf(), retrofit) as EntityConverter<In, Out>
                }
                return super.createConverter(retrofit, inType, outType)
            }
        }
    }

    /**
     * Parses one slot string into a field's declared Java type. Only String and primitive class
     * objects match, so a boxed field type such as java.lang.Integer, which backs a nullable Int
     * property, falls to else and yields null, as does any unlisted type.
     */
    private fun convertToBase(data: String, type: Type):Any?{
        return when{
            // String fields receive the slot text as stored, without parsing.
            type == String::class.java -> data
            type == Short::class.java -> data.toShortOrNull()
            // Unparsable text gives null rather than an exception, e.g. "42" becomes 42 but "4.2"
            // becomes null, and the caller then leaves that field untouched.
            type == Int::class.java -> data.toIntOrNull()
            type == Long::class.java -> data.toLongOrNull()
            type == Float::class.java -> data.toFloatOrNull()
            type == Double::class.java -> data.toDoubleOrNull()
            // Never null: only "true" in any letter case gives true, so "1" or "yes" becomes false
            // and is still written to the field.
            type == Boolean::class.java -> data.toBoolean()
            else -> null
        }
    }

    /**
     * Builds an instance of type and fills it field by field; returns null when type is not a
     * Class, cannot be instantiated, or any reflective step throws.
     */
    private fun convertToObj(entity: CoreEntity):T?{
        try {
            // A parameterized or other non-Class Type throws ClassCastException here, which the
            // catch below turns into a logged null.
            val classType = type as Class<T>
            // newInstance needs a no-argument constructor the caller may access; a class without
            // one throws and ends in the catch as a logged null.
            val obj = classType.newInstance()?:return null
            // declaredFields covers only fields declared on this class itself, so annotated fields
            // inherited from a superclass are not filled.
            for (field in classType.declaredFields) {
                // Fields without @FieldIndex keep whatever value the constructor assigned.
                field.getAnnotation(FieldIndex::class.java)?.let { annotation ->
                    val value:Any? = when(annotation.index){
                        // Index n reads slot dataN, e.g. @FieldIndex(3) on an Int field with data3
                        // equal to "7" sets the field to 7.
                        1 ->{
                            convertToBase(entity.data1, field.type)
                        }
                        2 ->{
                            convertToBase(entity.data2, field.type)
                        }
                        3 ->{
                            convertToBase(entity.data3, field.type)
                        }
                        4 ->{
                            convertToBase(entity.data4, field.type)
                        }
                        5 ->{
                            convertToBase(entity.data5, field.type)
                        }
                        6 ->{
                            convertToBase(entity.data6, field.type)
                        }
                        7 ->{
                            convertToBase(entity.data7, field.type)
                        }
                        8 ->{
                            convertToBase(entity.data8, field.type)
                        }
                        9 ->{
                            convertToBase(entity.data9, field.type)
                        }
                        10 ->{
                            convertToBase(entity.data10, field.type)
                        }
                        11 ->{
                            convertToBase(entity.data11, field.type)
                        }
                        12 ->{
                            convertToBase(entity.data12, field.type)
                        }
                        13 ->{
                            convertToBase(entity.data13, field.type)
                        }
                        14 ->{
                            convertToBase(entity.data14, field.type)
                        }
                        15 ->{
                            convertToBase(entity.data15, field.type)
                        }
                        16 ->{
                            convertToBase(entity.data16, field.type)
                        }
                        17 ->{
                            convertToBase(entity.data17, field.type)
                        }
                        18 ->{
                            convertToBase(entity.data18, field.type)
                        }
                        19 ->{
                            convertToBase(entity.data19, field.type)
                        }
                        20 ->{
                            convertToBase(entity.data20, field.type)
                        }
                        21 ->{
                            convertToBase(entity.data21, field.type)
                        }

                        22 ->{
                            convertToBase(entity.data22, field.type)
                        }

                        23 ->{
                            convertToBase(entity.data23, field.type)
                        }

                        24 ->{
                            convertToBase(entity.data24, field.type)
                        }
                        25 ->{
                            convertToBase(entity.data25, field.type)
                        }

                        26 ->{
                            convertToBase(entity.data26, field.type)
                        }
                        27 ->{
                            convertToBase(entity.data27, field.type)
                        }
                        28 ->{
                            convertToBase(entity.data28, field.type)
                        }

                        29 ->{
                            convertToBase(entity.data29, field.type)
                        }
                        30 ->{
                            convertToBase(entity.data30, field.type)
                        }
                        31 ->{
                            convertToBase(entity.data31, field.type)
                        }
                        32 ->{
                            convertToBase(entity.data32, field.type)
                        }
                        33 ->{
                            convertToBase(entity.data33, field.type)
                        }
                        34 ->{
                            convertToBase(entity.data34, field.type)
                        }

                        35 ->{
                            convertToBase(entity.data35, field.type)
                        }

                        36 ->{
                            convertToBase(entity.data36, field.type)
                        }

                        37 ->{
                            convertToBase(entity.data37, field.type)
                        }

                        38 ->{
                            convertToBase(entity.data38, field.type)
                        }

                        39 ->{
                            convertToBase(entity.data39, field.type)
                        }
                        40 ->{
                            convertToBase(entity.data40, field.type)
                        }
                        41 ->{
                            convertToBase(entity.data41, field.type)
                        }
                        42 ->{
                            convertToBase(entity.data42, field.type)
                        }
                        43 ->{
                            convertToBase(entity.data43, field.type)
                        }
                        44 ->{
                            convertToBase(entity.data44, field.type)
                        }
                        45 ->{
                            convertToBase(entity.data45, field.type)
                        }

                        46 ->{
                            convertToBase(entity.data46, field.type)
                        }

                        47 ->{
                            convertToBase(entity.data47, field.type)
                        }

                        48 ->{
                            convertToBase(entity.data48, field.type)
                        }

                        49 ->{
                            convertToBase(entity.data49, field.type)
                        }
                        50 ->{
                            convertToBase(entity.data50, field.type)
                        }
                        51 ->{
                            convertToBase(entity.data51, field.type)
                        }
                        52 ->{
                            convertToBase(entity.data52, field.type)
                        }
                        53 ->{
                            convertToBase(entity.data53, field.type)
                        }
                        54 ->{
                            convertToBase(entity.data54, field.type)
                        }

                        55 ->{
                            convertToBase(entity.data55, field.type)
                        }

                        56 ->{
                            convertToBase(entity.data56, field.type)
                        }

                        57 ->{
                            convertToBase(entity.data57, field.type)
                        }

                        58 ->{
                            convertToBase(entity.data58, field.type)
                        }
                        59 ->{
                            convertToBase(entity.data59, field.type)
                        }
                        60 ->{
                            convertToBase(entity.data60, field.type)
                        }
                        61 ->{
                            convertToBase(entity.data61, field.type)
                        }
                        62 ->{
                            convertToBase(entity.data62, field.type)
                        }
                        63 ->{
                            convertToBase(entity.data63, field.type)
                        }
                        64 ->{
                            convertToBase(entity.data64, field.type)
                        }

                        65 ->{
                            convertToBase(entity.data65, field.type)
                        }

                        66 ->{
                            convertToBase(entity.data66, field.type)
                        }

                        67 ->{
                            convertToBase(entity.data67, field.type)
                        }

                        68 ->{
                            convertToBase(entity.data68, field.type)
                        }
                        69 ->{
                            convertToBase(entity.data69, field.type)
                        }
                        70 ->{
                            convertToBase(entity.data70, field.type)
                        }
                        71 ->{
                            convertToBase(entity.data71, field.type)
                        }
                        72 ->{
                            convertToBase(entity.data72, field.type)
                        }
                        73 ->{
                            convertToBase(entity.data73, field.type)
                        }
                        74 ->{
                            convertToBase(entity.data74, field.type)
                        }

                        75 ->{
                            convertToBase(entity.data75, field.type)
                        }

                        76 ->{
                            convertToBase(entity.data76, field.type)
                        }

                        77 ->{
                            convertToBase(entity.data77, field.type)
                        }

                        78 ->{
                            convertToBase(entity.data78, field.type)
                        }
                        79 ->{
                            convertToBase(entity.data79, field.type)
                        }
                        80 ->{
                            convertToBase(entity.data80, field.type)
                        }
                        81 ->{
                            convertToBase(entity.data81, field.type)
                        }
                        82 ->{
                            convertToBase(entity.data82, field.type)
                        }
                        83 ->{
                            convertToBase(entity.data83, field.type)
                        }
                        84 ->{
                            convertToBase(entity.data84, field.type)
                        }

                        85 ->{
                            convertToBase(entity.data85, field.type)
                        }

                        86 ->{
                            convertToBase(entity.data86, field.type)
                        }

                        87 ->{
                            convertToBase(entity.data87, field.type)
                        }

                        88 ->{
                            convertToBase(entity.data88, field.type)
                        }
                        89 ->{
                            convertToBase(entity.data89, field.type)
                        }
                        90 ->{
                            convertToBase(entity.data90, field.type)
                        }
                        91 ->{
                            convertToBase(entity.data91, field.type)
                        }
                        92 ->{
                            convertToBase(entity.data92, field.type)
                        }
                        93 ->{
                            convertToBase(entity.data93, field.type)
                        }
                        94 ->{
                            convertToBase(entity.data94, field.type)
                        }

                        95 ->{
                            convertToBase(entity.data95, field.type)
                        }

                        96 ->{
                            convertToBase(entity.data96, field.type)
                        }

                        97 ->{
                            convertToBase(entity.data97, field.type)
                        }

                        98 ->{
                            convertToBase(entity.data98, field.type)
                        }
                        99 ->{
                            convertToBase(entity.data99, field.type)
                        }
                        100 ->{
                            convertToBase(entity.data100, field.type)
                        }

                        else ->{
                            // An index outside 1 to 100 has no slot, so the field is skipped just
                            // like an unparsable value.
                            null
                        }
                    }
                    // A null result skips only this field; the loop goes on with the rest, so a
                    // partly filled object can still be returned.
                    if(value==null) return@let
                    // Needed because Kotlin property backing fields are private; without it set
                    // throws IllegalAccessException, and the catch would then discard the whole
                    // object.
                    field.isAccessible = true
                    // For a primitive field, reflection unboxes the value that convertToBase
                    // returned.
                    field.set(obj, value)
                }
            }
            // Returned even if no field was set, in which case it holds only the constructor's
            // values.
            return obj
        }catch (e:Exception){
            // A failure on one field discards the whole object, not just that field; the message
            // falls back to fixed text when the exception has none.
            LogUtils.w("EntityConverterImpl", e.message ?: "convertToObjError",e)
        }
        return null
    }

    /**
     * Simple types read only data1. Unlike convertToBase, these checks accept both the primitive
     * and the boxed class object, so a Class for java.lang.Integer is parsed here too. For
     * example, type Int with data1 "12" gives 12 and with "abc" gives null.
     */
    override fun convert(value: CoreEntity): T? {
        return when {
            // String is returned as stored; every type not listed below goes to convertToObj and
            // so needs a usable no-argument constructor.
            type == String::class.java -> value.data1 as T?
            type == Short::class.java || type == Short::class.javaObjectType -> value.data1.toShortOrNull() as T?
            type == Int::class.java || type == Int::class.javaObjectType -> value.data1.toIntOrNull() as T?
            type == Long::class.java || type == Long::class.javaObjectType -> value.data1.toLongOrNull() as T?
            type == Float::class.java || type == Float::class.javaObjectType -> value.data1.toFloatOrNull() as T?
            type == Double::class.java || type == Double::class.javaObjectType -> value.data1.toDoubleOrNull() as T?
            type == Boolean::class.java || type == Boolean::class.javaObjectType -> value.data1.toBoolean() as T?
            else -> convertToObj(value)
        }
    }

    // Maps query keys given as field names to their "dataN" column keys via @FieldIndex
    override fun convertQuery(value: Map<String, String>):Map<String, String>{
        try {
            val classType = Any::class.java
            // A non-Class Type throws here and ends in the catch, which then returns the original
            // map.
            val targetType = type as Class<*>
            // Object is assignable from every reference class but not from primitive class
            // objects, so int, long and the like, along with String, skip the rewrite and get the
            // map back unchanged.
            if(classType.isAssignableFrom(targetType) && targetType!= String::class.java) {
                // A new map is built per call, so the caller's map is never modified.
                val result = ConcurrentHashMap<String, String>()
                val fields = targetType.declaredFields
                    .asSequence()
                    .toMutableList()
                    .filter {
                        // Keeps only fields whose name appears as a query key; keys naming no
                        // field at all are dropped from the result instead of being passed
                        // through.
                        value.containsKey(it.name)
                    }
                fields.forEach { field ->
                    field.getAnnotation(FieldIndex::class.java)
                        ?.let {
                            // Example: with field name marked @FieldIndex(2) and field age
                            // unmarked, the query {name=a, age=3} becomes {data2=a}. Two fields
                            // sharing an index write the same key, and the later one in
                            // declaredFields order wins; Java reflection does not specify that
                            // order.
                            result["data${it.index}"] = value[field.name].toString()
                        }
                }
                // Returned even when empty, so a query whose keys match no annotated field becomes
                // an empty map, not the original.
                return result
            }
        }catch (e:Exception){
            // Logged as a warning, with fixed fallback text when the exception carries no message;
            // the original map is then returned below.
            LogUtils.w("EntityConverterImpl", e.message ?: "convertQueryError",e)
        }
        // Reached for String, primitive types and after any exception, handing back the caller's
        // own map instance.
        return value
    }
}
