/*
 * Maps between JSON text and plain Java beans by reflection, using only fields marked with
 * JSONField and keyed by that annotation's value. The constructor gathers those fields once.
 * getObject fills a new instance from a JSON object, and toJson builds a JSON object from a bean;
 * both ask MapperFactory for mappers of nested beans, lists and maps. A failure in either
 * direction gives null instead of an exception.
 */
package mobi.zendanix.sdk.json;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BeanMapper<E> implements JsonMapper<E> {
    private MapperFactory factory;
    private Class<E> beanClass;
    /**
     * Maps each JSON key to its field, covering the class and all its superclasses.
     */
    private Map<String, Field> fieldsByJsonName;

    protected BeanMapper(MapperFactory factory, Class<E> protoTypeClass) {
        this.factory = factory;
        this.beanClass = protoTypeClass;
        this.fieldsByJsonName = new HashMap<String, Field>();
        Class objClass = protoTypeClass;
        // Walks from the class up to Object. Subclass fields are put first, so a superclass field
        // with the same JSON name replaces them.
        while ( !objClass.equals(Object.class)) {
            Field fields[] = objClass.getDeclaredFields();
            for (Field field:fields) {
                JSONField jsonField = field.getAnnotation(JSONField.class);
                if ( jsonField != null) fieldsByJsonName.put(jsonField.value(), field);
            } // end for
            objClass = objClass.getSuperclass();
        }
    }

    @Override
    public E getObject(String json) {
        if (json == null)
            return null;

        E bean = null;
        try {
            // Needs an accessible no-argument constructor. Any exception here or further down
            // makes the whole result null.
            bean = beanClass.newInstance();
            JSONObject jsonObject = new JSONObject(json);
            for (String jsonField : fieldsByJsonName.keySet()) {
                Field field = fieldsByJsonName.get(jsonField);
                field.setAccessible(true);
                // Missing keys still set defaults ("" for strings, false, 0), so field
                // initializers are overwritten. Example: {} gives a bean whose String fields are
                // all empty and whose numbers are all 0.
                if (field.getType() == String.class) {
                    field.set(bean, jsonObject.optString(jsonField, ""));
                } else if (field.getType() == boolean.class
                        || field.getType() == Boolean.class) {
                    field.set(bean, jsonObject.optBoolean(jsonField, false));
                } else if (field.getType() == int.class || field.getType() == Integer.class) {
                    field.set(bean, jsonObject.optInt(jsonField, 0));
                } else if (field.getType() == double.class || field.getType() == Double.class) {
                    field.set(bean, jsonObject.optDouble(jsonField, 0));
                } else if (field.getType() == long.class || field.getType() == Long.class) {
                    field.set(bean, jsonObject.optLong(jsonField, 0));
                } else if (field.getType().equals(List.class)){
                	JSONArray jsonArray = jsonObject.optJSONArray(jsonField);
                    // A missing or non-array value leaves the list field as the constructor set
                    // it.
                    if(jsonArray != null){
                    	// 得到List的参数类型
                    	ParameterizedType pt = (ParameterizedType) field.getGenericType();
                    	Class clz = (Class) pt.getActualTypeArguments()[0]; // 得到转型为ParameterizedType类中的实际类型参数的Class
                    	JsonMapper itemMapper = MapperFactory.getInstance().getMapper(clz);
                    	List list = new ArrayList();
                        for(int index=0; index< jsonArray.length(); index++){
                            // Every array element must be a JSON object; a number or string
                            // element throws, and the bean becomes null.
                            JSONObject jsonObject2 = jsonArray.getJSONObject(index);
                            Object value = itemMapper.getObject(jsonObject2.toString());
                            list.add(value);
                        }
                        field.set(bean, list);
                    }
                } else {
                    // Any other type, such as a nested bean or a Map, is parsed by its factory
                    // mapper from the nested JSON object. An absent or non-object value leaves the
                    // field untouched.
                    JsonMapper mapper = factory.getMapper(field.getType());
                    if (mapper != null) {
                        JSONObject jsonObject2 = jsonObject.optJSONObject(jsonField);
                        if (jsonObject2 != null) {
                            Object value = mapper.getObject(jsonObject2.toString());
                            field.set(bean, value);
                        }
                    }
                }
            } // end for
        } catch (Exception ex) {
            bean = null;
        }
        return bean;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toJson(E obj) {
        if (obj == null)
            return null;
        String json = null;
        // Beans that write their own JSON skip reflection entirely.
        if (obj instanceof JsonSerializable) {
            json = ((JsonSerializable)obj).toJSON();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                for (String jsonField : fieldsByJsonName.keySet()) {
                    Field field = fieldsByJsonName.get(jsonField);
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    // Nested beans and lists go through their own mapper, as JSON objects and arrays.
                    if (value != null && !value.getClass().getPackage().getName().equals("java.lang")) {
                        value = new JSONTokener(factory.getMapper((Class) value.getClass()).toJson(value)).nextValue();
                    }
                    // java.lang values (String, boxed numbers, Boolean) go in as they are;
                    // org.json drops the key when the value is null.
                    jsonObject.put(jsonField, value);
                }
                json = jsonObject.toString();
            } catch (Exception e) {
            }
        }
        // This is null for a null bean, or when anything fails while the object is built.
        return json;
    }
}
