/*
 * Picks a mapper by assignability on the first request for a class, checking Map before List and
 * treating everything else as a bean. For example, HashMap gives a MapMapper, ArrayList a
 * ListMapper and DeviceInfo a BeanMapper. registerMapper writes into the same cache, so a
 * registered mapper wins over the built-in choice for that exact class.
 */
package mobi.zendanix.sdk.json;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton that caches one mapper per class, safe for concurrent requests.
 */
public class MapperFactory {
    private static final MapperFactory instance = new MapperFactory();
    private Map<Class, JsonMapper> mapperCache;

    public static MapperFactory getInstance() {
        return instance;
    }

    private MapperFactory() {
        this.mapperCache = new ConcurrentHashMap<Class, JsonMapper>();
    }

    public void registerMapper(Class objectClass, JsonMapper mapper) {
        mapperCache.put(objectClass, mapper);
    }

    @SuppressWarnings("unchecked")
    public <E> JsonMapper<E> getMapper(Class<E> objClass) {
        JsonMapper<E> mapper = mapperCache.get(objClass);
        if (mapper == null) {
            if (Map.class.isAssignableFrom(objClass)) // Map
            {
                mapper = new MapMapper(this, objClass);
            }
            else if (List.class.isAssignableFrom(objClass)) //List
            {
                mapper = new ListMapper(this, objClass);
            }
            else // Other Object
            {
                mapper = new BeanMapper<E>(this, objClass);
            }
            mapperCache.put(objClass, mapper);
        }

        return mapper;
    }
}
