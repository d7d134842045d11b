// Small working replacement of xUtils 2's @NoAutoIncrement annotation: an integer @Id field so
// marked is not AUTOINCREMENT; the app sets the key itself and DbUtils saves by INSERT OR REPLACE.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NoAutoIncrement {
}
