package mobi.zendanix.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * 用于标记域标志的注解。
 * </p>
 * 
 * @see TypeLabel
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldLabel {

	/**
	 * 域标识值
	 * 
	 * @return 域标识
	 */
	public String value();
}
