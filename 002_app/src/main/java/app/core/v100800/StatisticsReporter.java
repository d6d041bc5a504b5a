/*
 * Sends a StatisticsEvent as a custom analytics event. Its annotated fields are gathered by
 * reflection into a name-to-string map, which is sent as the event's attributes along with fixed
 * event ids and the event's moduleId.
 */
package app.core.v100800;

import android.text.TextUtils;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.event.CustomEvent;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class StatisticsReporter extends StatisticsSender {
    // 收集带 AnnotatedField 注解的字段值, 键为注解值或字段名
    public static HashMap collectAnnotatedFields(StatisticsEvent eventData) throws IllegalAccessException {
        // A null event gives null, not an empty map.
        if (eventData == null)
            return null;
        HashMap<Object, Object> map = new HashMap<>();
        /*
        遍历类及其所有父类（直到Object类的直接子类），收集带有@AnnotatedField注解的字段：
        1、获取类中的所有字段。
        2、检查字段是否有@AnnotatedField注解。
        3、获取注解中定义的值，如果值为空，则使用字段名。
        4、将字段的值转换为字符串，并放入一个映射中。
        5、向上遍历类的继承层次结构。
         */
        Class<?> clazz = StatisticsEvent.class;
        // The walk starts at StatisticsEvent itself, not at eventData's runtime class, so fields
        // declared only in subclasses are not collected.
        do {
            for (Field field : clazz.getDeclaredFields()) {
                AnnotatedField annotatedField = field.getAnnotation(AnnotatedField.class);
                if (annotatedField != null) {
                    String tag = annotatedField.value();
                    if (TextUtils.isEmpty(tag))
                        tag = field.getName();
                    field.setAccessible(true);
                    String typeConvert = String.valueOf(field.get(eventData));
                    // A null field value is stored as the string "null". If two fields share a
                    // tag, the one found later, higher in the hierarchy, wins.
                    map.put(tag, typeConvert);
                }
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null && clazz != Object.class);
        return map;
    }

    @Override
    public final boolean send(StatisticsEvent eventData) {
        try {
            CustomEvent customEvent = new CustomEvent("01_0000", "01_0000_01", collectAnnotatedFields(eventData));
            NearMeStatistics.onBaseEvent(AppContextHolder.get(), (int) eventData.moduleId, customEvent);
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
