/*
 * Lets Gson build MengdeType values by passing each JSON element to MengdeType.parseJson;
 * MatvareParser registers it on its Gson instance.
 */
package no.priletix.karboinsulin.matvareinfo;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class MengdeTypeDeserializer implements JsonDeserializer<MengdeType> {

    @Override
    public MengdeType deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return MengdeType.parseJson(jsonElement);
    }
}
