/*
 * Converts between JSON arrays and List instances of a given class, and is reached through
 * MapperFactory for any class assignable to List. Parsing builds items with the mapper of the
 * list's element class when one can be found. Writing runs each item outside java.lang through
 * that item's own mapper.
 */
package mobi.zendanix.sdk.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListMapper<E extends List> implements JsonMapper {
    private MapperFactory factory;
    private Class<E> listClass;

    public ListMapper(MapperFactory factory, Class<E> protoTypeClass) {
        this.factory = factory;
        this.listClass = protoTypeClass;
    }

    public E parseList(String json) {

        E aListE = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject = null;
            if (jsonArray != null) {
                // 得到List的参数类型. A plain List or ArrayList has none: its items stay org.json values.
                Type superType = listClass.getGenericSuperclass();
                Type itemType = superType instanceof ParameterizedType
                        ? ((ParameterizedType) superType).getActualTypeArguments()[0] : null;
                JsonMapper itemMapper = itemType instanceof Class ? factory.getMapper((Class) itemType) : null;

                if (listClass.equals(List.class)) {
                    // An interface cannot be instantiated, so List itself gets an ArrayList; any
                    // other list class needs a no-argument constructor.
                    aListE = (E)new ArrayList();
                }else{
                    aListE = listClass.newInstance();
                }
                for(int index=0; index< jsonArray.length(); index++){
                    Object value = jsonArray.get(index);
                    // With an item mapper, every element must be a JSON object. A failure partway
                    // through returns the list built so far, because the catch leaves aListE as it
                    // is.
                    if (itemMapper != null) {
                        jsonObject = jsonArray.getJSONObject(index);
                        value = itemMapper.getObject(jsonObject.toString());
                    }
                    aListE.add(value);
                }
            }

        }catch (Exception e) {
        }
        return aListE;
    }

    @Override
    public Object getObject(String json) {
        return parseList(json);
    }

    @Override
    public String toJson(Object value) {
        return toJson((E)value);
    }

    public String toJson(E obj) {
        String json = null;
        if (obj != null && obj instanceof List) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (Object item : obj) {
                	// Null and java.lang items (strings, boxed numbers, booleans) go into the
                	// array as they are. Any other item must serialize to object text, since that
                	// text is parsed into a JSONObject.
                	if ( item == null || item.getClass().getPackage().getName().equals("java.lang") )
                	{
                		jsonArray.put(item);
                	} else {
	                	JsonMapper mapper = factory.getMapper(item.getClass());
	                	JSONObject jsonObject = new JSONObject(mapper.toJson(item));
	                    jsonArray.put(jsonObject);
                	}
                }
                json = jsonArray.toString();
            } catch (Exception e) {
            }
        }
        // This is null for a null list, or when any item fails to convert.
        return json;
    }
}
