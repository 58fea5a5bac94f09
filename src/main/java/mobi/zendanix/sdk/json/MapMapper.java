/*
 * Converts between JSON objects and Map instances of a given class. Parsing copies each top-level
 * key with its raw org.json value, so nested objects and arrays stay JSONObject and JSONArray.
 * Writing runs values outside java.lang through their own mappers.
 */
package mobi.zendanix.sdk.json;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

import mobi.zendanix.sdk.util.Logger;

public class MapMapper<E extends Map> implements JsonMapper {
    private MapperFactory factory;
    private Class<E> mapClass;

    public MapMapper(MapperFactory factory, Class<E> protoTypeClass) {
        this.factory = factory;
        this.mapClass = protoTypeClass;
    }

    public E parseMap(String json) {
        if (json == null)
            return null;
        E aMap = null;
        try {
            // The map class needs a no-argument constructor, so asking for Map itself fails here
            // and returns null.
            aMap = mapClass.newInstance();
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keyIterator = jsonObject.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                aMap.put(key, jsonObject.opt(key));
            }
        } catch (Exception ex) {
            aMap = null;
        }
        return aMap;
    }

    public String toJson(E obj) {
        String json = null;
        if (obj != null && obj instanceof Map) {
            try {
                // The JSONObject starts as a copy of the map, and the loop then overwrites each
                // key with its converted value.
                JSONObject jsonObject = new JSONObject(obj);
                for (Object key : obj.keySet()) {
                    String strKey = String.valueOf(key);
                    Object value = obj.get(strKey);
                    if ( value == null || value.getClass().getPackage().getName().equals("java.lang") ){
                    	jsonObject.put(strKey, obj.get(strKey));
                    } else {
	                    JsonMapper itemMapper = factory.getMapper(value.getClass());
	                    // A list's mapper writes array text, a bean's or a map's object text.
	                    Object jsonObject2 = new JSONTokener(itemMapper.toJson(value)).nextValue();
	                    jsonObject.put(strKey, jsonObject2);
                    }
                }
                json = jsonObject.toString();
            } catch (Exception ex) {
                // Failures are logged and the method returns null.
                Logger.e(ex);
            }
        }
        return json;
    }

    @Override
    public Object getObject(String json) {
        return parseMap(json);
    }

    @Override
    public String toJson(Object value) {
        return toJson((E)value);
    }
}
