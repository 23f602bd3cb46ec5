package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//注解接收要求,否则无法被方法反射
@Retention(RetentionPolicy.RUNTIME)
//注解使用的位置
@Target(ElementType.PARAMETER)
public @interface ParameterOnly {
}
