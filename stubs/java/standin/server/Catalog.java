// Stand-in for the loan app's backend server (not available here): the static catalog (products, banners,
// categories, articles, option lists) read from /standin/data.json on the class path.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Catalog {

    /** The keys of a product card (ProductListDetailsBean); the rest of a product entry is detail data. */
    private static final String[] CARD_KEYS = {"id", "channel_code", "product_nick", "pro_logo", "apply_money",
            "apply_duration", "interest_detail", "advertisement", "applycount", "advlabel", "product_ad", "note_msg",
            "note_status", "apply_type", "apply_reg_url"};

    private final JsonObject root;

    /** {host} and {base} in the data file become the server's own addresses. */
    Catalog(String host, String base) {
        String text = read("/standin/data.json").replace("{host}", host).replace("{base}", base);
        root = JsonParser.parseString(text).getAsJsonObject();
    }

    private static String read(String resource) {
        try (InputStream in = BackendServer.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("missing class path resource " + resource);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    String text(String name) {
        return root.get(name).getAsString();
    }

    double number(String name) {
        return root.get(name).getAsDouble();
    }

    /** A copy, so callers may change what they send. */
    JsonArray array(String name) {
        return root.getAsJsonArray(name).deepCopy();
    }

    JsonObject object(String name) {
        return root.getAsJsonObject(name).deepCopy();
    }

    List<String> strings(String name) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray(name)) {
            list.add(e.getAsString());
        }
        return list;
    }

    List<JsonObject> products() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("products")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject product(String channelCode) {
        for (JsonObject p : products()) {
            if (p.get("channel_code").getAsString().equals(channelCode)) {
                return p;
            }
        }
        return null;
    }

    /** Products whose boolean flag (top, hot, recommend) is set. */
    List<JsonObject> flagged(String flag) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products()) {
            if (p.has(flag) && p.get(flag).getAsBoolean()) {
                list.add(p);
            }
        }
        return list;
    }

    static JsonObject card(JsonObject product) {
        JsonObject card = new JsonObject();
        for (String key : CARD_KEYS) {
            card.add(key, product.get(key).deepCopy());
        }
        return card;
    }

    static JsonArray cards(List<JsonObject> products) {
        JsonArray array = new JsonArray();
        for (JsonObject p : products) {
            array.add(card(p));
        }
        return array;
    }

    /** The bank of a card number by its first six digits, or the default bank. */
    JsonObject bankOf(String cardNo) {
        for (JsonElement e : root.getAsJsonArray("banks")) {
            JsonObject bank = e.getAsJsonObject();
            if (cardNo.startsWith(bank.get("bin").getAsString())) {
                return bank;
            }
        }
        return root.getAsJsonObject("default_bank");
    }

    /** The display text of an option code (job type, education), or the text itself when it is no code. */
    String optionText(String listName, String item) {
        for (JsonElement e : root.getAsJsonArray(listName)) {
            JsonObject option = e.getAsJsonObject();
            if (option.get("item").getAsString().equals(item)) {
                return option.get("value").getAsString();
            }
        }
        return item;
    }
}
