/*
 * Pulls text values out of an XML string by tag name. The string is encoded to bytes and parsed
 * into a DOM, using a factory from newFactory that turns off external entities and external DTD
 * loading. Elements are then looked up across the whole document. Both lookup methods print and
 * swallow any exception and return whatever they had gathered so far.
 */
package cn.belranex.common.util;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class XmlUtil {

    /**
     * 创建不加载外部实体的解析工厂, 解析器不支持的设置会被忽略
     */
    private static DocumentBuilderFactory newFactory() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        String[] features = {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        };
        // Each feature is set on its own, so a feature the parser rejects does not stop the others
        // from being applied.
        for (String feature : features) {
            try {
                factory.setFeature(feature, false);
            } catch (ParserConfigurationException ignored) {
                // 解析器不支持该设置
            }
        }
        return factory;
    }

    public static String getXmlValue(String listName, String keyName, String xml, String encoding) {


        if (encoding == null) {
            encoding = "utf-8";
        }

        String result = null;
        try {
            // The parser decodes these bytes from the XML declaration or its own detection, not
            // from this argument, so the encoding given must agree with the declaration.
            ByteArrayInputStream input = new ByteArrayInputStream(
                    xml.getBytes(encoding));

            DocumentBuilderFactory factory = newFactory();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(input);

            NodeList nodes = doc.getElementsByTagName(listName);
            for (int i = 0; i < nodes.getLength(); i++) {
                // The i-th keyName element is taken from the whole document, not from inside the
                // i-th listName element. Each pass overwrites result, so the value comes from the
                // last list index. With no listName elements the method returns null. A missing or
                // empty key element throws into the catch, which leaves the value from the
                // previous pass.
                result = doc.getElementsByTagName(keyName).item(i).getFirstChild().getNodeValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 解析xml
     *
     * @param listName 列表名
     * @param keyNames 属性名
     * @param xml      源xml
     * @param encoding 编码
     * @return 属性值
     */
    public static String[] getXmlValues(String listName, String[] keyNames,
                                        String xml, String encoding) {

        String[] result = new String[keyNames.length];


        try {
            if (encoding == null) {
                encoding = "utf-8";
            }

            ByteArrayInputStream input = new ByteArrayInputStream(
                    xml.getBytes(encoding));

            DocumentBuilderFactory factory = newFactory();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(input);

            NodeList nodes = doc.getElementsByTagName(listName);
            for (int i = 0; i < nodes.getLength(); i++) {
                for (int j = 0; j < result.length; j++) {
                    // Indexes are paired the same way as in getXmlValue: with the three relation
                    // elements in main, the array ends up holding the uid and nickName of the
                    // third relation. If a lookup fails, entries already written keep their values
                    // and the others stay null.
                    result[j] = doc.getElementsByTagName(keyNames[j]).item(i).getFirstChild().getNodeValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void main(String[] args) {

        String[] key = {"uid", "nickName"};

        String xmlContent = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response>\t" +
                "<msgType>SvtGet3GUserRelationListResp</msgType>\t" +
                "<retCode>0</retCode>\t<totalPage>6</totalPage>\t<relation>" +
                "\t\t<uid>12345678901234567890123456789012</uid>\t\t" +
                "<nickName>火星人</nickName>\t\t<gender>1</gender>\t\t" +
                "<city>北京</city>\t\t<signature>i love this game</signature>" +
                "\t</relation>" +
                "\t<relation>\t\t<uid>12345678901234567890123456789013</uid>" +
                "\t\t<nickName>地球人</nickName>\t\t<gender>2</gender>" +
                "\t\t<city>gz</city>\t\t<signature>我们都是好朋友</signature>" +
                "\t</relation>" +
                "\t<relation>\t\t<uid>11111178901234567890123456789012</uid>" +
                "\t\t<nickName>土星人</nickName>\t\t<gender>1</gender>" +
                "\t\t<city>sz</city>\t\t<signature>天气不错</signature>" +
                "\t</relation></response>";

        String[] value = getXmlValues("relation", key, xmlContent, "utf-8");

        for (int i = 0; i < value.length; i++) {
            System.out.println(key[i] + ":" + value[i]);
        }


    }
}
