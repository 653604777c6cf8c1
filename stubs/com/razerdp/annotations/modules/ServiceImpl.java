// Stand-in for the module-annotation library's @ServiceImpl (com.razerdp.annotations.modules):
// marks a class as a service implementation. Kept at run time; no members.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
