/*
 * Static set of type adapter factories, each built once when the class is initialized. newFactory
 * binds a single class to an adapter with a final argument of 0. newPrimitiveFactory binds a
 * primitive class and its boxed class to one adapter, also with 0. The InetAddress, Calendar and
 * JsonSerializable entries are built directly with a final argument of 1. Some fields hold bare
 * adapters or factories that are not tied to a type here. The private constructor throws, so the
 * class is used only through its static fields and helpers.
 */
package app.core.v100800;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

public final class TypeAdapters {
    /**
     * The Class, BitSet, atomic and Currency adapters go through toCallback before registration,
     * while the Number, String, URL and similar adapters are registered as they are.
     */
    public static final TypeAdapterFactory CLASS_FACTORY = newFactory(Class.class, new ClassTypeAdapter().toCallback());
    public static final TypeAdapterFactory BIT_SET_FACTORY = newFactory(BitSet.class, new BitSetTypeAdapter().toCallback());
    /**
     * CHARSEQUENCE_FACTORY is a plain adapter instance and is not built through newFactory.
     */
    public static final CharSequenceTypeAdapter CHARSEQUENCE_FACTORY;
    public static final PrimitiveTypeFactory BOOLEAN_FACTORY;
    public static final PrimitiveTypeFactory BYTE_FACTORY;
    public static final PrimitiveTypeFactory SHORT_FACTORY;
    public static final PrimitiveTypeFactory INTEGER_FACTORY;
    public static final TypeAdapterFactory ATOMIC_INTEGER_FACTORY;
    public static final TypeAdapterFactory ATOMIC_BOOLEAN_FACTORY;
    public static final TypeAdapterFactory ATOMIC_INTEGER_ARRAY_FACTORY;
    /**
     * LONG_ADAPTER, BIG_DECIMAL_ADAPTER and BIG_INTEGER_ADAPTER are kept as bare adapters, without
     * a type binding.
     */
    public static final LongAdapter LONG_ADAPTER;
    public static final TypeAdapterFactory NUMBER_FACTORY;
    public static final PrimitiveTypeFactory CHARACTER_FACTORY;
    public static final BigDecimalTypeAdapter BIG_DECIMAL_ADAPTER;
    public static final BigIntegerTypeAdapter BIG_INTEGER_ADAPTER;
    public static final TypeAdapterFactory STRING_FACTORY;
    public static final TypeAdapterFactory STRING_BUILDER_FACTORY;
    public static final TypeAdapterFactory STRING_BUFFER_FACTORY;
    public static final TypeAdapterFactory URL_FACTORY;
    public static final TypeAdapterFactory URI_FACTORY;
    public static final TypeAdapterFactory INET_ADDRESS_FACTORY;
    public static final TypeAdapterFactory UUID_FACTORY;
    public static final TypeAdapterFactory CURRENCY_FACTORY;
    public static final TimestampTypeAdapterFactory TIMESTAMP_FACTORY;
    public static final PrimitiveTypeFactory CALENDAR_FACTORY;
    public static final TypeAdapterFactory LOCALE_FACTORY;
    public static final JsonElementAdapter JSON_ELEMENT_ADAPTER;
    public static final TypeAdapterFactory JSON_ELEMENT_FACTORY;
    public static final EnumTypeAdapterFactory ENUM_FACTORY;

    static {
        BooleanTypeAdapter booleanTypeAdapter = new BooleanTypeAdapter();
        CHARSEQUENCE_FACTORY = new CharSequenceTypeAdapter();
        // The primitive and boxed classes share one adapter instance, so boolean and Boolean use
        // the same BooleanTypeAdapter, and the same holds for the byte, short, int and char pairs
        // below.
        BOOLEAN_FACTORY = newPrimitiveFactory(Boolean.TYPE, Boolean.class, booleanTypeAdapter);
        ByteAdapter byteAdapter = new ByteAdapter();
        BYTE_FACTORY = newPrimitiveFactory(Byte.TYPE, Byte.class, byteAdapter);
        ShortTypeAdapter shortTypeAdapter = new ShortTypeAdapter();
        SHORT_FACTORY = newPrimitiveFactory(Short.TYPE, Short.class, shortTypeAdapter);
        IntegerTypeAdapter integerTypeAdapter = new IntegerTypeAdapter();
        INTEGER_FACTORY = newPrimitiveFactory(Integer.TYPE, Integer.class, integerTypeAdapter);
        ATOMIC_INTEGER_FACTORY = newFactory(AtomicInteger.class, new AtomicIntegerTypeAdapter().toCallback());
        ATOMIC_BOOLEAN_FACTORY = newFactory(AtomicBoolean.class, new AtomicBooleanTypeAdapter().toCallback());
        ATOMIC_INTEGER_ARRAY_FACTORY = newFactory(AtomicIntegerArray.class, new AtomicIntegerArrayTypeAdapter().toCallback());
        LONG_ADAPTER = new LongAdapter();
        new FloatAdapter();
        new DoubleAdapter();
        // NUMBER_FACTORY binds the abstract Number class itself.
        NUMBER_FACTORY = newFactory(Number.class, new NumberTypeAdapter());
        CharacterTypeAdapter characterTypeAdapter = new CharacterTypeAdapter();
        CHARACTER_FACTORY = newPrimitiveFactory(Character.TYPE, Character.class, characterTypeAdapter);
        StringTypeAdapter stringTypeAdapter = new StringTypeAdapter();
        BIG_DECIMAL_ADAPTER = new BigDecimalTypeAdapter();
        BIG_INTEGER_ADAPTER = new BigIntegerTypeAdapter();
        STRING_FACTORY = newFactory(String.class, stringTypeAdapter);
        STRING_BUILDER_FACTORY = newFactory(StringBuilder.class, new StringBuilderAdapter());
        STRING_BUFFER_FACTORY = newFactory(StringBuffer.class, new StringBufferTypeAdapter());
        URL_FACTORY = newFactory(URL.class, new UrlTypeAdapter());
        URI_FACTORY = newFactory(URI.class, new UriTypeAdapter());
        Class<InetAddress> inetAddressClass = InetAddress.class;
        InetAddressTypeAdapter inetAddressTypeAdapter = new InetAddressTypeAdapter();
        // InetAddress is bound with a final argument of 1, unlike the 0 that newFactory passes.
        INET_ADDRESS_FACTORY = new TypeAdapterFactory(inetAddressClass, inetAddressTypeAdapter, 1);
        UUID_FACTORY = newFactory(UUID.class, new UuidTypeAdapter());
        CURRENCY_FACTORY = newFactory(Currency.class, new CurrencyTypeAdapter().toCallback());
        TIMESTAMP_FACTORY = new TimestampTypeAdapterFactory();
        Class<Calendar> calendarClass = Calendar.class;
        Class<GregorianCalendar> gregorianCalendarClass = GregorianCalendar.class;
        CalendarTypeAdapter calendarTypeAdapter = new CalendarTypeAdapter();
        // Calendar and GregorianCalendar are paired in a PrimitiveTypeFactory, the type used for
        // primitive and boxed pairs, but with a final argument of 1.
        CALENDAR_FACTORY = new PrimitiveTypeFactory(calendarClass, gregorianCalendarClass, calendarTypeAdapter, 1);
        LOCALE_FACTORY = newFactory(Locale.class, new LocaleTypeAdapter());
        JSON_ELEMENT_ADAPTER = new JsonElementAdapter();
        // The same JSON_ELEMENT_ADAPTER instance is kept in its own field and is also bound to
        // JsonSerializable with a final argument of 1.
        JSON_ELEMENT_FACTORY = new TypeAdapterFactory(JsonSerializable.class, JSON_ELEMENT_ADAPTER, 1);
        ENUM_FACTORY = new EnumTypeAdapterFactory();
    }

    private TypeAdapters() {
        // Throwing here stops instantiation even through reflection.
        throw new UnsupportedOperationException();
    }

    public static TypeAdapterFactory newFactory(Class type, TypeAdapter2 typeAdapter2) {
        // A final argument of 0 sets these helper-built factories apart from the entries built
        // directly with 1.
        return new TypeAdapterFactory(type, typeAdapter2, 0);
    }

    public static PrimitiveTypeFactory newPrimitiveFactory(Class primitiveType, Class boxedType, TypeAdapter2 typeAdapter2) {
        // Pairs a primitive class with its boxed class under one adapter, with a final argument of
        // 0.
        return new PrimitiveTypeFactory(primitiveType, boxedType, typeAdapter2, 0);
    }
}
