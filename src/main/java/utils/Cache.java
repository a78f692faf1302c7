/*
 * Answer cache kept in SharedPreferences: objects are stored as JSON under a key built from the
 * query's parts, and read back as the JSON text that ApiInvoker.deserialize turns into models.
 */
package utils;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.google.gson.annotations.SerializedName;

public class Cache {

    /**
     * Writes the models' fields under their Gson @SerializedName names, and Dates as epoch
     * milliseconds, which is what the Gson reader in io.swagger.client.JsonUtil expects.
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .setAnnotationIntrospector(new JacksonAnnotationIntrospector() {
                @Override
                public PropertyName findNameForSerialization(Annotated a) {
                    SerializedName name = a.getAnnotation(SerializedName.class);
                    return name == null ? super.findNameForSerialization(a) : PropertyName.construct(name.value());
                }
            });

    /**
     * A single part is returned unchanged; several parts are joined with "|".
     */
    public static String buildStringQuery(String... parts) {
        return TextUtils.join("|", parts);
    }

    /**
     * Returns the stored JSON, or null when nothing is stored under the key.
     */
    public static String loadQuery(String key, Context context) {
        return context.getSharedPreferences("Cache", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveQueryObject(String key, Object value, Context context) throws JsonProcessingException {
        context.getSharedPreferences("Cache", Context.MODE_PRIVATE).edit().putString(key, mapper.writeValueAsString(value)).apply();
    }
}
