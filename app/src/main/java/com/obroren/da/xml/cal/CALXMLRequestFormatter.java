/*
 * Builds CAL-XML request texts for the switch, one Operation in each CALRequest document. Each
 * format method creates the document with newDocument and adds an Operation element, through
 * operation or directly for transactions. It then adds any extra attributes or the NewKey element
 * and serialises the result with toText. operation writes the opcode and class, the optional first
 * and transactionId attributes, then properties, association class names and instances in that
 * order. Map values are Property objects, and their values go out as Value or ValueMap elements.
 */
package com.obroren.da.xml.cal;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.DataFormatter;
import com.obroren.da.TransportUtil;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.wtcommon.access.SessionContext;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes CAL-XML requests. A request holds one operation:
 *
 * <pre>
 * &lt;CALRequest&gt;
 *   &lt;Operation opcode="SetInstance" class="Obroren_VLAN" [first="true"] [transactionId="7"]
 *              [async="true"] [asyncId="3"] [transactionType="ACL_TXN"] [action="COMMIT"]&gt;
 *     &lt;Property name="VlanID" type="string" encoding="No Encoding" [itemCount="2"] [memberCount="2"]&gt;
 *       &lt;Value&gt;5&lt;/Value&gt;                           (one per value)
 *       &lt;ValueMap type="ifName"&gt;te0/1&lt;/ValueMap&gt;   (for a value-map property)
 *     &lt;/Property&gt;
 *     &lt;AssociationClass name="Members"/&gt;             (associated-instance operations)
 *     &lt;Instance class="..."&gt;&lt;Property .../&gt;&lt;/Instance&gt;   (instances to add or remove)
 *     &lt;NewKey&gt;&lt;Property .../&gt;&lt;/NewKey&gt;            (RenameInstance: the new key values)
 *   &lt;/Operation&gt;
 * &lt;/CALRequest&gt;
 * </pre>
 *
 * The opcodes are those of OpCode, plus StartTransaction and EndTransaction. The answer is read by
 * CALXMLParser.
 */
public class CALXMLRequestFormatter implements DataFormatter {
    public static final String START_TRANSACTION = "StartTransaction";
    public static final String END_TRANSACTION = "EndTransaction";

    /** Stores the credentials that later requests to the switch at this URL carry. */
    public static void authenticate(String url, String user, String password) {
        // TransportUtil stores the Basic credentials under the URL with a trailing "/" added,
        // which is the key UrlTransport looks up.
        TransportUtil.authenticate(url, user, password);
    }

    public String format(SessionContext ctx, boolean first, String opcode, String className, Map properties,
            String[] assocClasses) throws DataException {
        Document doc = newDocument();
        // The first asynchronous request never carries a transaction id or instances.
        Element op = operation(doc, first, null, opcode, className, properties, assocClasses, null);
        // The element is already attached to the document, so attributes added after operation
        // returns still reach the output.
        op.setAttribute("async", "true");
        return toText(doc);
    }

    public String format(SessionContext ctx, int asyncId, String opcode, String className, Map properties,
            String[] assocClasses) throws DataException {
        Document doc = newDocument();
        // Continuation requests never set first; asyncId names the asynchronous operation being
        // continued.
        Element op = operation(doc, false, null, opcode, className, properties, assocClasses, null);
        op.setAttribute("async", "true");
        op.setAttribute("asyncId", String.valueOf(asyncId));
        return toText(doc);
    }

    public String format(SessionContext ctx, boolean first, String transactionId, String opcode, String className,
            Map properties, String[] assocClasses, List instances) throws DataException {
        Document doc = newDocument();
        // The returned element is not needed here because operation has already appended it to the
        // root.
        operation(doc, first, transactionId, opcode, className, properties, assocClasses, instances);
        return toText(doc);
    }

    /** RenameInstance: the object found by keys gets the key values of newKeys (name to String). */
    public String formatRename(SessionContext ctx, String transactionId, String className, Map keys, Map newKeys)
        throws DataException {
        Document doc = newDocument();
        // The old keys go in as ordinary Property children of the Operation, so every value in
        // keys must be a Property, because appendProperties casts it.
        Element op = operation(doc, false, transactionId, com.obroren.da.OpCode.RENAME_INSTANCE_STRING, className,
            keys, null, null);
        Element newKey = doc.createElement("NewKey");
        for (Iterator it = newKeys.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            Object v = e.getValue();
            // A new key value may be a Property or a plain value. A plain value becomes a Property
            // built from its key, which must be a String, and String.valueOf of the value, so 5 is
            // sent as "5".
            Property p = v instanceof Property ? (Property) v : new Property((String) e.getKey(), String.valueOf(v));
            newKey.appendChild(property(doc, p));
        }
        op.appendChild(newKey);
        return toText(doc);
    }

    /** StartTransaction (transactionId null) or EndTransaction with action COMMIT or ABORT. */
    public String formatTransaction(SessionContext ctx, String opcode, String transactionType, String transactionId,
            String action) throws DataException {
        Document doc = newDocument();
        // Transaction requests carry no class attribute and no properties, only opcode, type and
        // the optional id and action.
        Element op = doc.createElement("Operation");
        op.setAttribute("opcode", opcode);
        op.setAttribute("transactionType", transactionType);
        // A null transactionId leaves the attribute out, as a StartTransaction request needs.
        if (transactionId != null) {
            op.setAttribute("transactionId", transactionId);
        }
        if (action != null) {
            op.setAttribute("action", action);
        }
        doc.getDocumentElement().appendChild(op);
        return toText(doc);
    }

    private Element operation(Document doc, boolean first, String transactionId, String opcode, String className,
            Map properties, String[] assocClasses, List instances) throws DataException {
        // Both are required; a null in either stops the request with a DataException before any
        // element is built.
        if (opcode == null || className == null) {
            throw new DataException("Request needs an opcode and a class name");
        }
        Element op = doc.createElement("Operation");
        op.setAttribute("opcode", opcode);
        op.setAttribute("class", className);
        // first is written only when true; false leaves the attribute out rather than writing
        // "false".
        if (first) {
            op.setAttribute("first", "true");
        }
        if (transactionId != null) {
            op.setAttribute("transactionId", transactionId);
        }
        // The children are written in a fixed order: properties first, then AssociationClass, then
        // Instance elements.
        appendProperties(doc, op, properties);
        if (assocClasses != null) {
            for (int i = 0; i < assocClasses.length; i++) {
                Element a = doc.createElement("AssociationClass");
                a.setAttribute("name", assocClasses[i]);
                op.appendChild(a);
            }
        }
        if (instances != null) {
            for (Iterator it = instances.iterator(); it.hasNext();) {
                // Each list entry must be a DTO; any other object throws ClassCastException.
                DTO dto = (DTO) it.next();
                Element inst = doc.createElement("Instance");
                inst.setAttribute("class", dto.getClassName());
                appendProperties(doc, inst, dto.getProperties());
                op.appendChild(inst);
            }
        }
        doc.getDocumentElement().appendChild(op);
        return op;
    }

    private static void appendProperties(Document doc, Element parent, Map properties) {
        // A null map writes no Property elements; otherwise each value is cast to Property.
        if (properties == null) {
            return;
        }
        for (Iterator it = properties.values().iterator(); it.hasNext();) {
            parent.appendChild(property(doc, (Property) it.next()));
        }
    }

    private static Element property(Document doc, Property p) {
        Element e = doc.createElement("Property");
        e.setAttribute("name", p.getName());
        e.setAttribute("type", p.getType());
        e.setAttribute("encoding", p.getEncoding());
        // A negative count is left out; 0 and above are written.
        if (p.getItemCount() >= 0) {
            e.setAttribute("itemCount", String.valueOf(p.getItemCount()));
        }
        if (p.getMemberCount() >= 0) {
            e.setAttribute("memberCount", String.valueOf(p.getMemberCount()));
        }
        for (Iterator it = p.getValues().iterator(); it.hasNext();) {
            Object v = it.next();
            Element ve;
            // A ValueMap keeps its type attribute. Any other value is written with String.valueOf,
            // so a null value becomes "null".
            if (v instanceof ValueMap) {
                ve = doc.createElement("ValueMap");
                ve.setAttribute("type", ((ValueMap) v).getType());
                ve.setTextContent(((ValueMap) v).getValue());
            } else {
                ve = doc.createElement("Value");
                ve.setTextContent(String.valueOf(v));
            }
            e.appendChild(ve);
        }
        return e;
    }

    private static Document newDocument() throws DataException {
        try {
            // A fresh builder is used for each request, and the CALRequest root is the element to
            // which operation and formatTransaction append.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(doc.createElement("CALRequest"));
            return doc;
        } catch (Exception e) {
            // The cause is folded into the message text and not kept as an exception.
            throw new DataException("Cannot create request: " + e);
        }
    }

    private static String toText(Document doc) throws DataException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            // The XML declaration then names UTF-8, which matches UrlTransport encoding the
            // returned String as UTF-8 bytes.
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(w));
            return w.toString();
        } catch (Exception e) {
            throw new DataException("Cannot write request: " + e);
        }
    }
}
