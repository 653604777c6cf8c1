/*
 * Parses an XML string with Android's pull parser into three public results: values maps each
 * child of one marked element to its text, splitValues holds the split text of another element,
 * and attributeValues collects one attribute of a third element. Tag and attribute names are
 * compared with strings returned by StringDecoder and StringDecoder2. A call with the same string
 * as lastSource does nothing and keeps the earlier results.
 */
package app.config2;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.common.util.strings.decode.StringDecoder;
import app.common.util.strings.decode.StringDecoder2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigReader {

    public final ArrayList<String> splitValues = new ArrayList<>();
    public final ArrayList<String> attributeValues = new ArrayList<>();
    /**
     * Compared with equals, so only an identical string skips parsing; it is set even after a
     * parse error, so a failing string is not parsed again.
     */
    public String lastSource;
    public HashMap<String, String> values;

    public void parseXml(String xml) {
        ArrayList<ParamMap> paramMaps;
        if (this.lastSource == null || !this.lastSource.equals(xml)) {
            // All results are cleared first so nothing from an earlier string mixes in; values
            // stays null unless the marked element appears.
            this.values = null;
            this.splitValues.clear();
            this.attributeValues.clear();
            XmlPullParser parser = Xml.newPullParser();
            // Set while inside the element whose children are collected into values
            boolean inValues = false;
            ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes());
            try {
                parser.setInput(input, StringDecoder2.decode(new byte[]{}, 18));
                int eventType = parser.getEventType();
                paramMaps = null;
                ParamMap paramMap = null;
                // For each start tag the first matching branch wins, so the order of the else-if
                // chain decides where a name goes.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if (StringDecoder.decode(new byte[]{}, 239).equals(name)) {
                            paramMaps = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 10).equals(name)) {
                            paramMaps = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 229).equals(name)) {
                            paramMaps = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 198).equals(name)) {
                            paramMaps = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 219).equals(name)) {
                            paramMaps = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 81).equals(name)) {
                            // Every attribute of this element is copied into the map held by a new
                            // ParamMap.
                            HashMap<String, String> attributes = new HashMap<>();
                            int attributeCount = parser.getAttributeCount();
                            for (int i = 0; i < attributeCount; i++) {
                                attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                            }
                            paramMap = new ParamMap(attributes);
                        } else if (StringDecoder2.decode(new byte[]{}, 83).equals(name)) {
                            // A second such element in the same document starts a new map and
                            // drops the first.
                            this.values = new HashMap<>();
                            inValues = true;
                        } else if (inValues) {
                            String text = parser.nextText();
                            this.values.put(name, text);
                        } else if (StringDecoder2.decode(new byte[]{}, 78).equals(name)) {
                            String text = parser.nextText();
                            // Empty text adds nothing; String.split treats the separator as a
                            // regular expression and drops trailing empty parts, then the pieces
                            // are appended after any already collected.
                            if (text.length() > 0) {
                                String[] parts = text.split(StringDecoder.decode(new byte[]{}, 182));
                                if (parts.length > 0) {
                                    Collections.addAll(this.splitValues, parts);
                                }
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 4).equals(name)) {
                            // Reads the attribute with no namespace; elements without it add
                            // nothing.
                            String attributeValue = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 41));
                            if (attributeValue != null) {
                                this.attributeValues.add(attributeValue);
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        String name = parser.getName();
                        if (StringDecoder.decode(new byte[]{}, 162).equals(name)) {
                            // Adds the current paramMap only if a list was started; this can be
                            // null, or the same map again if no new attribute element came
                            // between.
                            if (paramMaps != null) {
                                paramMaps.add(paramMap);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 208).equals(name)) {
                            // Ends collection into values; later unmatched tags fall through to
                            // the branches below.
                            inValues = false;
                        }
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
            this.lastSource = xml;
        }
    }
}
