/*
 * Turns a CAL-XML answer text into a TransportResponse. parse builds a DOM and checks that the
 * root is CALResponse. Then, for each Result child, it adds the Instance elements, whose Property
 * children readProperties reads, and the Error elements as OperationErrors. children looks only at
 * direct child elements, so an element of the same name nested deeper is not picked up. The done
 * attribute sets whether the operation has finished; if it is absent, the operation counts as
 * done.
 */
package com.obroren.da.xml.cal;

import com.obroren.da.DataException;
import com.obroren.da.Parser;
import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.transport.TransportResponse;
import com.obroren.transport.ValueMap;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads CAL-XML answers:
 *
 * <pre>
 * &lt;CALResponse done="true"&gt;                 (done="false" while an asynchronous operation runs)
 *   &lt;Result opcode="GetInstance" class="Obroren_VLAN" [transactionId="7"]&gt;
 *     &lt;Instance class="Obroren_VLAN"&gt;&lt;Property ...&gt;...&lt;/Property&gt;&lt;/Instance&gt;
 *     &lt;Error code="NoSuchInstance" severity="3" severityDescription="Error" [property="VlanName"]
 *            [transactionId="7"] [abortable="true"]&gt;description&lt;/Error&gt;
 *   &lt;/Result&gt;
 * &lt;/CALResponse&gt;
 * </pre>
 *
 * Properties are written as in CALXMLRequestFormatter.
 */
public class CALXMLParser implements Parser {

    public TransportResponse parse(String response) throws DataException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // These settings stop the parser from expanding or loading external entities and from
            // loading an external DTD named in the answer. A factory that does not support one of
            // the features throws from setFeature, and the catch below turns that into a
            // DataException.
            f.setExpandEntityReferences(false);
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(response)));
        } catch (Exception e) {
            // Any parse or configuration failure is reported by its message alone; the cause
            // exception is not kept.
            throw new DataException("Unreadable switch answer: " + e.getMessage());
        }
        Element root = doc.getDocumentElement();
        if (!"CALResponse".equals(root.getTagName())) {
            throw new DataException("Not a CAL answer: " + root.getTagName());
        }
        TransportResponse trp = new TransportResponse();
        // Only the exact text "false" marks the operation as still running; an absent attribute
        // reads as "" and so counts as done.
        trp.setOperationDone(!"false".equals(root.getAttribute("done")));
        for (Element r : children(root, "Result")) {
            TransportResponse.Result result = new TransportResponse.Result(r.getAttribute("opcode"),
                r.getAttribute("class"), attr(r, "transactionId"));
            for (Element inst : children(r, "Instance")) {
                result.addInstance(inst.getAttribute("class"), readProperties(inst));
            }
            for (Element e : children(r, "Error")) {
                // Severity stays 0 when the attribute is absent, because "" does not parse, or
                // when it is not a number.
                int severity = 0;
                try {
                    severity = Integer.parseInt(e.getAttribute("severity"));
                } catch (NumberFormatException nfe) {
                    // no severity given
                }
                // abortable is true only for the exact text "true"; property and transactionId are
                // null when absent.
                result.addError(new OperationError(e.getAttribute("code"), severity,
                    e.getAttribute("severityDescription"), e.getTextContent(), attr(e, "property"),
                    attr(e, "transactionId"), "true".equals(e.getAttribute("abortable"))));
            }
            trp.addResult(result);
        }
        return trp;
    }

    private static Map<String, Property> readProperties(Element parent) {
        Map<String, Property> props = new LinkedHashMap<String, Property>();
        for (Element pe : children(parent, "Property")) {
            Property p = new Property(pe.getAttribute("name"), pe.getAttribute("type"), pe.getAttribute("encoding"));
            if (pe.hasAttribute("itemCount")) {
                // A non-numeric itemCount or memberCount throws NumberFormatException out of parse
                // rather than a DataException.
                p.setItemCount(Integer.parseInt(pe.getAttribute("itemCount")));
            }
            if (pe.hasAttribute("memberCount")) {
                p.setMemberCount(Integer.parseInt(pe.getAttribute("memberCount")));
            }
            NodeList nl = pe.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                // Whitespace text between value elements and any element other than Value or
                // ValueMap are skipped, and values keep document order.
                if (n instanceof Element) {
                    Element v = (Element) n;
                    if ("ValueMap".equals(v.getTagName())) {
                        p.addValue(new ValueMap(v.getAttribute("type"), v.getTextContent()));
                    } else if ("Value".equals(v.getTagName())) {
                        p.addValue(v.getTextContent());
                    }
                }
            }
            // A second Property with the same name replaces the first in place, because
            // LinkedHashMap keeps the original insertion position.
            props.put(p.getName(), p);
        }
        return props;
    }

    private static String attr(Element e, String name) {
        // Tells absent from empty, since getAttribute alone returns "" for both.
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static java.util.List<Element> children(Element parent, String tag) {
        java.util.List<Element> list = new java.util.ArrayList<Element>();
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element && tag.equals(((Element) n).getTagName())) {
                list.add((Element) n);
            }
        }
        return list;
    }
}
