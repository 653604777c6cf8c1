package app.config.xml;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A pay channel's fee table: the pay points the game sells, read from an asset XML
 * ({@value #DEFAULT_TABLE} unless the channel names its own):
 * {@code <feeinfo><fee id="1" code="p001" price="600" name="..."/>...</feeinfo>}, prices in fen.
 */
public class XmlConfigLoader {
    public static final String DEFAULT_TABLE = "feeinfo.xml";

    private final List<ConfigItem> items = new ArrayList<>();
    private String xmlContent = "";

    public void parse(Context context, String tableName) {
        items.clear();
        String asset = TextUtils.isEmpty(tableName) ? DEFAULT_TABLE : tableName;
        try (InputStream in = context.getAssets().open(asset)) {
            byte[] data = new byte[in.available()];
            int read = in.read(data);
            xmlContent = new String(data, 0, Math.max(read, 0), StandardCharsets.UTF_8);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // the platform parser does not support this feature
            }
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data, 0, Math.max(read, 0)));
            NodeList fees = document.getElementsByTagName("fee");
            for (int i = 0; i < fees.getLength(); i++) {
                Element fee = (Element) fees.item(i);
                items.add(new ConfigItem(Integer.parseInt(fee.getAttribute("id")), fee.getAttribute("code"),
                        Integer.parseInt(fee.getAttribute("price")), fee.getAttribute("name")));
            }
        } catch (Exception e) {
            // no table for this channel: it sells nothing by pay point
            e.printStackTrace();
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public String getXmlContent() {
        return xmlContent;
    }

    public ConfigItem findItemById(int id) {
        for (ConfigItem item : items) {
            if (item.index == id) {
                return item;
            }
        }
        return null;
    }

    /** One pay point: its number, pay code, price (fen) and name. */
    public static class ConfigItem {
        public final int index;
        public final String id;
        public final int value;
        public final String name;

        public ConfigItem(int index, String id, int value, String name) {
            this.index = index;
            this.id = id;
            this.value = value;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }
}
