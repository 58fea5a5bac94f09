/*
 * Lets a class write its own JSON, which BeanMapper.toJson uses in place of reflection.
 */
package mobi.zendanix.sdk.json;

/**
 * 想要被序列化为JSON的类,实现该接口
 */
public interface JsonSerializable {
    public String toJSON();
}
