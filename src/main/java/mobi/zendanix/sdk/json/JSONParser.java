/*
 * Turns JSON from a string, a stream or an app asset file into an object of the requested class.
 * The asset and stream versions read all the text and pass it down to the string version, which
 * parses it with the factory's mapper for that class.
 */
package mobi.zendanix.sdk.json;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import mobi.zendanix.sdk.util.StringUtil;

public class JSONParser {
    public static <E> E parse (Class<E> resultClass, String json) {
        MapperFactory factory = MapperFactory.getInstance();
        E object = null;
        // Null or empty text returns null without looking up a mapper.
        if ( ! StringUtil.isEmpty(json)) {
            JsonMapper<E> mapper = factory.getMapper(resultClass);
            object = mapper.getObject(json);
        }
        
        return object;
    }
  //从输入流读取json解析指定bean
    public static <E> E parse (Class<E> resultClass, InputStream is) {
    	E object = null;
    	try {
    		StringBuilder b = new StringBuilder();
    		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    		// Lines are joined without newlines, which JSON tolerates, because line breaks are
    		// only whitespace between tokens.
    		String line = reader.readLine();
    		while (line != null) {
    			b.append(line);
    			line = reader.readLine();
    		}
    		reader.close();
    		object = parse(resultClass, b.toString());
    	} catch (IOException ex) {
    		//do nothing
    	}
    	// An IOException while reading returns null.
    	return object;
    }
  
    public static <E> E parse(Class<E> resultClass, Context pContext, String fileName){
    	E object = null;
    	try {
    		// The name is resolved inside the app's assets; a missing file gives null.
    		InputStream is = pContext.getAssets().open(fileName);
			object = parse(resultClass,is);
		} catch (IOException e) {
		}
    	return object;
    }
}
