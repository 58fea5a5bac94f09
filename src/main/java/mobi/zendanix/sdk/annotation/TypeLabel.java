package mobi.zendanix.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * 用于标记类标志的注解。
 * </p>
 * 
 * @see FieldLabel
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TypeLabel {

	/**
	 * 类标识值
	 * 
	 * @return 类标识
	 */
	public String value();
}
