/*
 * Builds a JSON object from the JsonField-annotated fields of an ExceptionEntity and passes it,
 * with the names $preset_event and $app_crash, to the object obtained for the entity's moduleId.
 * It then writes a debug line and returns true.
 */
package app.core.v100800

import org.json.JSONObject

class CrashRecorder : ExceptionRecorder() {

    override fun recordException(entity: ExceptionEntity): Boolean {
        val log = com.oplus.nearx.track.internal.common.content.a_2.a_3.a(entity.moduleId)
        val eventData = JSONObject()
        // Collect every annotated field of the entity and its superclasses
        var currentClazz: Class<*> = ExceptionEntity::class.java
        do {
            val declaredFields = currentClazz.declaredFields
            for (field in declaredFields) {
                val annotation = field.getAnnotation(JsonField::class.java)
                if (annotation != null) {
                    // An empty annotation value falls back to the field name; on a clash the field
                    // met later, higher in the hierarchy, overwrites the earlier one.
                    val name = if (annotation.value.isEmpty()) field.name else annotation.value
                    field.isAccessible = true
                    eventData.put(name, field[entity])
                }
            }
            currentClazz = currentClazz.superclass as Class<*>
        } while (currentClazz != Any::class.java)
        // The backslash keeps each dollar literal instead of starting a string template.
        log.h("\$preset_event", "\$app_crash", eventData)
        com.oplus.nearx.track.internal.utils.d.b(
            TrackLogHolder.logger,
            "TrackCrash",
            "recordException----->" + entity.exception,
            null,
            12
        )
        return true
    }
}
