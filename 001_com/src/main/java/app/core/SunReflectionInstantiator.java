/*
 * Objenesis-style instantiator. It creates instances of the target type by reflectively invoking a
 * shared new-object method with a dummy stream, the target class and its nearest non-serializable
 * superclass. That superclass is looked up once, in the constructor. Any failure is rethrown
 * wrapped in ObjenesisException.
 */
package app.core;

import org.objenesis.ObjenesisException;
import org.objenesis.instantiator.SerializationInstantiatorHelper;

public class SunReflectionInstantiator<T> extends AbstractInstantiator<T>
{

    public Class<? super T> superType;

    public SunReflectionInstantiator(Class<T> type)
    {
        super(type);
        this.superType = SerializationInstantiatorHelper.getNonSerializableSuperClass(type);
    }

    @Override
    public T newInstance()
    {
        try
        {
            return targetClass.cast(AbstractInstantiator.newObjectMethod.invoke(
                    AbstractInstantiator.dummyStream, targetClass, superType));
        }
        catch (Exception e)
        {
            throw new ObjenesisException(e);
        }
    }
}
