/*
 * Holds message and feed templates, each a map from field name to text, keyed by the template's
 * "id" value. initTestTemps fills both maps from an XML stream and replaces whatever they held.
 * setFeedTemp and setMessageTemp add or overwrite templates from JSON, and the two getters look
 * them up by id. Separately, setGlobalGameConfig flattens the children of the "game" elements in
 * an XML string into a one-level JSON object string, which getGlobalGameConfig returns.
 */
package com.dorrano.social.sgdp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * @desc 用来存放信息通信中的templates
 */
public class MessageFeedTemp {
	public static final String SNS_MESSAGE = "message";
	public static final String SNS_FEED = "feed";

	private String type;
	/**
	 * Template id to field map. The id comes from each template's own "id" field, and a later
	 * template with the same id replaces an earlier one.
	 */
	private HashMap<String, HashMap<String, Object>> messages;
	private HashMap<String, HashMap<String, Object>> feeds;
	private static MessageFeedTemp _instance;
	private String game_config;

	
	
	
	/**
	 * Creates both maps empty, so the JSON setters and the id getters work before any XML load.
	 */
	public MessageFeedTemp() {
		initAttr();
	}
	private void initAttr() {
		this.messages = new HashMap<String, HashMap<String, Object>>();
		this.feeds = new HashMap<String, HashMap<String, Object>>();
	}
	/**
	 * getElementsByTagName searches all descendants, so every "messages" and "feeds" element at
	 * any depth becomes one template. Messages read id, title, title_link and body. Feeds also
	 * read img and img_link. Only the first matching child of each name is used.
	 */
	public void initTestTemps(InputStream is) {		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// Disabling external general and parameter entities stops the parser from pulling
			// entity text from outside the stream. A parser that rejects these feature names keeps
			// its defaults.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features; keep its defaults
		}
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		Document doc = null;
		try {
			doc = db.parse(is);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		Element root = doc.getDocumentElement();
		// The map is replaced, not cleared, so templates added earlier through setMessageTemp are
		// dropped.
		messages = new HashMap<String, HashMap<String, Object>>();
		HashMap<String, Object> gameConfugration = new HashMap<String, Object>();
		NodeList config = root.getElementsByTagName("messages");
		for (int index = 0; index < config.getLength(); index++) {
			gameConfugration = new HashMap<String, Object>();
			Element message = (Element)config.item(index);
			// The key stored is the element name itself ("id"), which is what the lookup on the
			// last line of the loop relies on. id and title are read without a hasChildNodes
			// check, so an empty id or title element makes getFirstChild return null and the call
			// throws NullPointerException.
			gameConfugration.put(message.getElementsByTagName("id").item(0).getNodeName(), message.getElementsByTagName("id").item(0).getFirstChild().getNodeValue());
			String key = message.getElementsByTagName("title").item(0).getNodeName();
			String value = message.getElementsByTagName("title").item(0).getFirstChild().getNodeValue();
			// A null text value becomes a single space, so every stored field holds a non-null
			// string.
			if (value == null || value == "") { value = " "; };
			gameConfugration.put(key, value);
			key = message.getElementsByTagName("title_link").item(0).getNodeName();
			// title_link may be empty, so its child is only read when one exists.
			if (!message.getElementsByTagName("title_link").item(0).hasChildNodes()) { value = " "; } else {
				value = message.getElementsByTagName("title_link").item(0).getFirstChild().getNodeValue();
			}
			if (value == null || value == "") { value = " "; };
			
			gameConfugration.put(key, value);
			
			
			key = message.getElementsByTagName("body").item(0).getNodeName();
			// An empty body element has no child, so a single space is stored in place of
			// reading a missing text node.
			if (!message.getElementsByTagName("body").item(0).hasChildNodes()) { value = " "; } else {
				value = message.getElementsByTagName("body").item(0).getFirstChild().getNodeValue();
			}
			if (value == null || value == "") { value = " "; };
			
			gameConfugration.put(key, value);
			
			
			// With two "messages" elements both holding id 7, the second overwrites the first in
			// the map.
			this.messages.put((String) gameConfugration.get("id"), gameConfugration);
		}
		
		
		// Replacing the feeds map here also drops templates earlier added by setFeedTemp.
		this.feeds = new HashMap<String, HashMap<String, Object>>();
		NodeList config2 = root.getElementsByTagName("feeds");
		gameConfugration = new HashMap<String, Object>();
		for (int index = 0; index < config2.getLength(); index++) {
			gameConfugration = new HashMap<String, Object>();
			Element message = (Element)config2.item(index);
			gameConfugration.put(message.getElementsByTagName("id").item(0).getNodeName(), message.getElementsByTagName("id").item(0).getFirstChild().getNodeValue());
			String key = message.getElementsByTagName("title").item(0).getNodeName();
			String value = message.getElementsByTagName("title").item(0).getFirstChild().getNodeValue();
			if (value == null || value == "") { value = " "; };
			gameConfugration.put(key, value);
			key = message.getElementsByTagName("title_link").item(0).getNodeName();
			if (!message.getElementsByTagName("title_link").item(0).hasChildNodes()) { value = " "; } else {
				value = message.getElementsByTagName("title_link").item(0).getFirstChild().getNodeValue();
			}
			if (value == null || value == "") { value = " "; };
			gameConfugration.put(key, value);
			
			// img and img_link are read only for feeds. Each gets the same empty-to-space handling
			// as the other fields.
			key = message.getElementsByTagName("img").item(0).getNodeName();
			if (!message.getElementsByTagName("img").item(0).hasChildNodes()) { value = " "; } else {			
				value = message.getElementsByTagName("img").item(0).getFirstChild().getNodeValue();
			}
			if (value == null || value == "") { value = " "; };
			gameConfugration.put(key, value);
			
			key = message.getElementsByTagName("img_link").item(0).getNodeName();
			if (!message.getElementsByTagName("img_link").item(0).hasChildNodes()) { value = " "; } else {
				value = message.getElementsByTagName("img_link").item(0).getFirstChild().getNodeValue();
			}
			if (value == null || value == "") { value = " "; };
			
			gameConfugration.put(key, value);
			
			
			
			key = message.getElementsByTagName("body").item(0).getNodeName();
			if (!message.getElementsByTagName("body").item(0).hasChildNodes()) { value = " "; } else {
				value = message.getElementsByTagName("body").item(0).getFirstChild().getNodeValue();
			}
			if (value == null || value == "") { value = " "; };
			
			gameConfugration.put(key, value);
			
			
			// As with messages, a repeated id keeps only the last feed that carries it.
			this.feeds.put((String) gameConfugration.get("id"), gameConfugration);
		}
		
		
	}

	
	/**
	 * Stores the flattened string, which is "" when the input contains "error connection".
	 */
	public void setGlobalGameConfig(String flash) {
		this.game_config = setConfig(flash);
	}

	public String getGlobalGameConfig() {
		return game_config;
	}
	/**
	 * For <r><game><a>1</a><b/></game></r>, the result is {"a":"1","b":" "}. Pairs from every
	 * "game" element go into one object, so a name used in two games appears twice. Values are
	 * copied into the quotes exactly as they are.
	 */
	private String setConfig(String flash) {
		String config = "";
		if (!flash.contains("error connection")) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// parser does not support these features; keep its defaults
			}
			DocumentBuilder db = null;
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			Document doc = null;
			try {
				// getBytes uses the platform default charset, and the parser then decodes those
				// bytes.
				InputStream is = new ByteArrayInputStream(flash.getBytes());
				doc = db.parse(is);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}			
			Element root = doc.getDocumentElement();
	
			NodeList config2 = root.getElementsByTagName("game");
			
			int num = config2.getLength();
			// children of all "game" elements are merged into one JSON object string
			int added = 0;
			String result = "{";
			for (int i = 0; i < num; i++) {
				Node node = config2.item(i);
				if (node == null) { continue; }
				if (node.getAttributes() == null) { continue; }
				NodeList childs = node.getChildNodes();
				int count = childs.getLength();
				for (int j = 0; j < count; j++) {
					Node child = childs.item(j);
					if (child.getNodeType() != Node.ELEMENT_NODE) { continue; }
					// added counts the pairs written across all games, so a comma goes only
					// between pairs and never before the first.
					if (added != 0) {
						result += ",";
					}
					
					
										
					String value;
					// Both an empty element and one whose first child has no node value, such as a
					// nested element, give a single space.
					if (child.getFirstChild() == null) {
						value = " ";
					} else {
						value = (child.getFirstChild().getNodeValue() != null ? 
									child.getFirstChild().getNodeValue() : " ");	
					}
					
					result += "\"" + child.getNodeName() + "\"" + ":" + "\"" + value + "\"";
					added += 1;
					
				}			
			}
			result += "}";
			config = result;
		}
	
		return config;
	}
	/**
	 * Each top-level value must be a JSON object, and its keys are copied as they are. The map is
	 * stored under its "id" value, not under the outer key. A non-object value raises
	 * JSONException and stops the loop, but templates already stored stay in place. A non-string
	 * id fails the String cast.
	 */
	public void setFeedTemp(JSONObject jFeedTemps) {
		Iterator<String> outer = jFeedTemps.keys();
		try {
			while (outer.hasNext()) {
				String outKey = outer.next();
				JSONObject temp = jFeedTemps.getJSONObject(outKey);
				Iterator<String> inner = temp.keys();
				HashMap<String, Object> feed = new HashMap<String, Object>();
				while (inner.hasNext()) {
					String key = inner.next();
					Object value = temp.get(key);
					feed.put(key, value);
				}
				this.feeds.put((String) feed.get("id"), feed);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Works the same way as setFeedTemp, but writes into the messages map.
	 */
	public void setMessageTemp(JSONObject jMsgTemps) {
		Iterator<String> outer = jMsgTemps.keys();
		try {
			while (outer.hasNext()) {
				String outKey = outer.next();
				JSONObject temp = jMsgTemps.getJSONObject(outKey);
				Iterator<String> inner = temp.keys();
				HashMap<String, Object> msg = new HashMap<String, Object>();
				while (inner.hasNext()) {
					String key = inner.next();
					Object value = temp.get(key);
					msg.put(key, value);
				}
				this.messages.put((String) msg.get("id"), msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Returns null when no feed has this id.
	 */
	public HashMap<String, Object> getFeedTempById(String id) {
		HashMap<String, Object> result = null;
		Set<String> feed_keys = this.feeds.keySet();
		if (feed_keys.contains(id)) {
			result = this.feeds.get(id);
		}
		return result;
	}
	
	/**
	 * Returns null when no message has this id.
	 */
	public HashMap<String, Object> getMessageTempById(String id) {
		HashMap<String, Object> result = null;
		Set<String> msg_keys = this.messages.keySet();
		if (msg_keys.contains(id)) {
			result = this.messages.get(id);
		}
		return result;
	}
}
