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
    public String lastSource;
    public HashMap<String, String> values;

    public void parseXml(String str) {
        ArrayList<ParamMap> arrayList;
        if (this.lastSource == null || !this.lastSource.equals(str)) {
            this.values = null;
            this.splitValues.clear();
            this.attributeValues.clear();
            XmlPullParser newPullParser = Xml.newPullParser();
            // Set while inside the element whose children are collected into values
            boolean inValues = false;
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(str.getBytes());
            try {
                newPullParser.setInput(byteArrayInputStream, StringDecoder2.decode(new byte[]{}, 18));
                int eventType = newPullParser.getEventType();
                arrayList = null;
                ParamMap paramMap = null;
                while (eventType != 1) {
                    if (eventType == 2) {
                        String name = newPullParser.getName();
                        if (StringDecoder.decode(new byte[]{}, 239).equals(name)) {
                            arrayList = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 10).equals(name)) {
                            arrayList = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 229).equals(name)) {
                            arrayList = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 198).equals(name)) {
                            arrayList = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 219).equals(name)) {
                            arrayList = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 81).equals(name)) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            int attributeCount = newPullParser.getAttributeCount();
                            for (int i = 0; i < attributeCount; i++) {
                                hashMap.put(newPullParser.getAttributeName(i), newPullParser.getAttributeValue(i));
                            }
                            paramMap = new ParamMap(hashMap);
                        } else if (StringDecoder2.decode(new byte[]{}, 83).equals(name)) {
                            this.values = new HashMap<>();
                            inValues = true;
                        } else if (inValues) {
                            String nextText = newPullParser.nextText();
                            this.values.put(name, nextText);
                        } else if (StringDecoder2.decode(new byte[]{}, 78).equals(name)) {
                            String nextText2 = newPullParser.nextText();
                            if (nextText2.length() > 0) {
                                String[] split = nextText2.split(StringDecoder.decode(new byte[]{}, 182));
                                if (split.length > 0) {
                                    Collections.addAll(this.splitValues, split);
                                }
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 4).equals(name)) {
                            String attributeValue = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 41));
                            if (attributeValue != null) {
                                this.attributeValues.add(attributeValue);
                            }
                        }
                    } else if (eventType == 3) {
                        String name2 = newPullParser.getName();
                        if (StringDecoder.decode(new byte[]{}, 162).equals(name2)) {
                            if (arrayList != null) {
                                arrayList.add(paramMap);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 208).equals(name2)) {
                            inValues = false;
                        }
                    }
                    eventType = newPullParser.next();
                }
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
            this.lastSource = str;
        }
    }
}
