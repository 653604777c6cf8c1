/*
 * Turns a flat XML document into a string map. Each direct child element of the root becomes a key
 * under its tag name, holding the value of its first child node. parse returns null for empty text
 * or a failed parse, and get falls back to a default for absent keys.
 */
package app.config2;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfig {
	public final HashMap<String, String> values = new HashMap<>();

	public String get(String key, String defaultValue) {
		// This uses containsKey rather than a null check, so a key stored with a null value
		// returns null and not the default.
		if (values.containsKey(key)) {
			return values.get(key);
		}
		return defaultValue;
	}

	public static XmlConfig parse(String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		XmlConfig config = new XmlConfig();
		if (config.load(text)) {
			return config;
		}
		return null;
	}

	public final boolean load(String text) {
		boolean loaded = false;
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// refuse DTDs so that external entities are never resolved
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
			// the platform parser does not support this feature
		}
		try {
			final DocumentBuilder builder = factory.newDocumentBuilder();
			// getBytes() uses the platform default charset, and the parser then reads that byte
			// stream.
			final Document document = builder.parse(new ByteArrayInputStream(text.getBytes()));
			final Element rootElement = document.getDocumentElement();
			if (rootElement != null) {
				final NodeList children = rootElement.getChildNodes();
				for (int i = 0; i < children.getLength(); i++) {
					Node child = children.item(i);
					if (child == null) {
						continue;
					}
					if (child.getNodeType() == Node.ELEMENT_NODE) {
						final Element e = (Element)child;
						// Only the first child node is read, so for <a>x<b/>y</a> only "x" is
						// stored. An empty element such as <a/> is skipped. A repeated tag name
						// overwrites the earlier value.
						if (e.getFirstChild() != null) {
							values.put(e.getNodeName(), e.getFirstChild().getNodeValue());
						}
					}
				}
			}
			// Success does not require any entries, so a root with no usable children still yields
			// an empty config.
			loaded = true;
		} catch (ParserConfigurationException | SAXException | IOException e) {
			e.printStackTrace();
		}
		return loaded;
	}

}
