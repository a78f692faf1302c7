/*
 * Converts model objects to and from JSON through Gson instances built from one shared, statically
 * configured builder. Serializing goes straight through Gson, while deserializing first maps the
 * caller's class to a Gson Type by comparing its simple name against the known model classes. The
 * list and single-object lookups keep parallel branch sets, so a new model class needs a branch in
 * both. A class with no branch falls back to Object, so Gson builds generic maps and values
 * instead of model instances.
 */
package io.swagger.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import io.swagger.client.model.Conversation;
import io.swagger.client.model.DidFinishedSetup;
import io.swagger.client.model.Example;
import io.swagger.client.model.GeneralResponse;
import io.swagger.client.model.Images;
import io.swagger.client.model.LocationResult;
import io.swagger.client.model.LocationSearch;
import io.swagger.client.model.Match;
import io.swagger.client.model.Messages;
import io.swagger.client.model.MyBean;
import io.swagger.client.model.Notifications;
import io.swagger.client.model.PasswordRessets;
import io.swagger.client.model.Point;
import io.swagger.client.model.Posts;
import io.swagger.client.model.Profiles;
import io.swagger.client.model.SignUpResponse;
import io.swagger.client.model.Tokens;
import io.swagger.client.model.Users;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class JsonUtil {
    /**
     * Public and mutable, so any setting changed here after class loading also applies to every
     * Gson that getGson creates later.
     */
    public static GsonBuilder gsonBuilder = new GsonBuilder();
    static {
        // Fields holding null are written as explicit JSON nulls instead of being dropped.
        gsonBuilder.serializeNulls();
        // Only a deserializer is registered for Date below, so this pattern governs how Date
        // values are written, not how they are read.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
                // Reads a Date as a JSON number of epoch milliseconds, so 0 becomes the epoch
                // start; an array or object here throws IllegalStateException.
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }});
    }

    /**
     * Builds a fresh Gson on each call, picking up the builder's settings at that moment.
     */
    public static Gson getGson() {
        return gsonBuilder.create();
    }

    public static String serialize(Object obj) {
        return getGson().toJson(obj);
    }

    /**
     * T is unchecked and inferred from the caller's assignment, so a target type that doesn't
     * match the list built here fails only when an element is used as the wrong type.
     */
    public static <T> T  deserializeToList(String jsonString, Class cls) {
        return getGson().fromJson(jsonString, getListTypeForDeserialization(cls));
    }

    /**
     * Same inference as deserializeToList, but for a single object; an unknown cls yields generic
     * Gson values rather than a model instance.
     */
    public static <T>  T  deserializeToObject(String jsonString, Class cls) {
        return getGson().fromJson(jsonString, getTypeForDeserialization(cls));
    }

    static public Type getListTypeForDeserialization(Class cls) {
        // A null cls throws NullPointerException here. Matching uses only the simple name,
        // case-insensitively, so a class named users in any package maps to List<Users>.
        String className = cls.getSimpleName();
        if ("Conversation".equalsIgnoreCase(className))
            return new TypeToken<List<Conversation>>(){}.getType();

        if ("DidFinishedSetup".equalsIgnoreCase(className))
            return new TypeToken<List<DidFinishedSetup>>(){}.getType();

        if ("Example".equalsIgnoreCase(className))
            return new TypeToken<List<Example>>(){}.getType();

        if ("GeneralResponse".equalsIgnoreCase(className))
            return new TypeToken<List<GeneralResponse>>(){}.getType();

        if ("Images".equalsIgnoreCase(className))
            return new TypeToken<List<Images>>(){}.getType();

        if ("LocationResult".equalsIgnoreCase(className))
            return new TypeToken<List<LocationResult>>(){}.getType();

        if ("LocationSearch".equalsIgnoreCase(className))
            return new TypeToken<List<LocationSearch>>(){}.getType();

        if ("Match".equalsIgnoreCase(className))
            return new TypeToken<List<Match>>(){}.getType();

        if ("Messages".equalsIgnoreCase(className))
            return new TypeToken<List<Messages>>(){}.getType();

        if ("MyBean".equalsIgnoreCase(className))
            return new TypeToken<List<MyBean>>(){}.getType();

        if ("Notifications".equalsIgnoreCase(className))
            return new TypeToken<List<Notifications>>(){}.getType();

        if ("PasswordRessets".equalsIgnoreCase(className))
            return new TypeToken<List<PasswordRessets>>(){}.getType();

        if ("Point".equalsIgnoreCase(className))
            return new TypeToken<List<Point>>(){}.getType();

        if ("Posts".equalsIgnoreCase(className))
            return new TypeToken<List<Posts>>(){}.getType();

        if ("Profiles".equalsIgnoreCase(className))
            return new TypeToken<List<Profiles>>(){}.getType();

        if ("SignUpResponse".equalsIgnoreCase(className))
            return new TypeToken<List<SignUpResponse>>(){}.getType();

        if ("Tokens".equalsIgnoreCase(className))
            return new TypeToken<List<Tokens>>(){}.getType();

        if ("Users".equalsIgnoreCase(className))
            return new TypeToken<List<Users>>(){}.getType();

        // Reached for any unlisted class; each JSON object element then becomes a generic map
        // instead of a model object.
        return new TypeToken<List<Object>>(){}.getType();
    }   

    /**
     * Mirrors getListTypeForDeserialization branch for branch; for example Tokens.class gives the
     * Tokens type and an unlisted class gives Object.
     */
    static public Type getTypeForDeserialization(Class cls) {
        String className = cls.getSimpleName();
        if ("Conversation".equalsIgnoreCase(className))
            return new TypeToken<Conversation>(){}.getType();

        if ("DidFinishedSetup".equalsIgnoreCase(className))
            return new TypeToken<DidFinishedSetup>(){}.getType();

        if ("Example".equalsIgnoreCase(className))
            return new TypeToken<Example>(){}.getType();

        if ("GeneralResponse".equalsIgnoreCase(className))
            return new TypeToken<GeneralResponse>(){}.getType();

        if ("Images".equalsIgnoreCase(className))
            return new TypeToken<Images>(){}.getType();

        if ("LocationResult".equalsIgnoreCase(className))
            return new TypeToken<LocationResult>(){}.getType();

        if ("LocationSearch".equalsIgnoreCase(className))
            return new TypeToken<LocationSearch>(){}.getType();

        if ("Match".equalsIgnoreCase(className))
            return new TypeToken<Match>(){}.getType();

        if ("Messages".equalsIgnoreCase(className))
            return new TypeToken<Messages>(){}.getType();

        if ("MyBean".equalsIgnoreCase(className))
            return new TypeToken<MyBean>(){}.getType();

        if ("Notifications".equalsIgnoreCase(className))
            return new TypeToken<Notifications>(){}.getType();

        if ("PasswordRessets".equalsIgnoreCase(className))
            return new TypeToken<PasswordRessets>(){}.getType();

        if ("Point".equalsIgnoreCase(className))
            return new TypeToken<Point>(){}.getType();

        if ("Posts".equalsIgnoreCase(className))
            return new TypeToken<Posts>(){}.getType();

        if ("Profiles".equalsIgnoreCase(className))
            return new TypeToken<Profiles>(){}.getType();

        if ("SignUpResponse".equalsIgnoreCase(className))
            return new TypeToken<SignUpResponse>(){}.getType();

        if ("Tokens".equalsIgnoreCase(className))
            return new TypeToken<Tokens>(){}.getType();

        if ("Users".equalsIgnoreCase(className))
            return new TypeToken<Users>(){}.getType();

        // With Object as the target, Gson picks its generic representation, so a JSON object comes
        // back as a map of its fields.
        return new TypeToken<Object>(){}.getType();
    }   

}
