/*
 * Two-way contract that every mapper handed out by MapperFactory implements.
 */
package mobi.zendanix.sdk.json;

public interface JsonMapper<E> {
    /**
     * 解析bean
     */
    public E getObject(String json);

    /**
     * 序列化bean
     */
    public String toJson(E obj);
}
