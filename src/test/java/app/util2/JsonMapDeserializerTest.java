package app.util2;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonMapDeserializerTest {
    @Test
    public void wholeNumbersBecomeLongsAndNestingIsKept() {
        Type type = new TypeToken<Map<String, Object>>() {}.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(type, new JsonMapDeserializer()).create();
        Map<String, Object> map = gson.fromJson("{\"n\":3,\"d\":2.5,\"l\":[true,\"x\"],\"o\":{\"k\":null}}", type);
        assertEquals(3L, map.get("n"));
        assertEquals(2.5, map.get("d"));
        assertEquals(List.of(true, "x"), map.get("l"));
        assertEquals(null, ((Map<?, ?>) map.get("o")).get("k"));
    }
}
