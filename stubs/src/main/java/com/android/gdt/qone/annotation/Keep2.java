// Stand-in for the GDT device-id library (com.android.gdt.qone) that ships with the GDT ad SDK:
// called members only. Marks members that shrinking must keep.
package com.android.gdt.qone.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface Keep2 {
}
