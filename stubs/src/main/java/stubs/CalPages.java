/*
 * Stand-in for the switch's CAL page "cal" (the switch is a device and is not rebuilt): takes the CAL-XML requests
 * that the program's com.obroren.da layer POSTs (written by CALXMLRequestFormatter), runs each operation on the
 * ObjectStore and answers in the CAL-XML that CALXMLParser reads.
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CalPages {

    private static final Map<SwitchStandIn, ObjectStore> STORES = new WeakHashMap<>();

    public static void register(SwitchStandIn sw) {
        ObjectStore store = new ObjectStore(sw.getState());
        synchronized (STORES) {
            STORES.put(sw, store);
        }
        sw.register("cal", ex -> serve(ex, store));
    }

    /** The object store behind this switch's page "cal" (for areas that add switch behaviour to it). */
    public static ObjectStore storeOf(SwitchStandIn sw) {
        synchronized (STORES) {
            return STORES.get(sw);
        }
    }

    static void serve(Exchange ex, ObjectStore store) throws IOException {
        if (!ex.isPost()) {
            ex.reply(405, "POST a CALRequest");
            return;
        }
        Document req;
        Document resp;
        try {
            byte[] body = ex.getBody().getBytes(StandardCharsets.ISO_8859_1);
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setExpandEntityReferences(false);
            req = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            resp = f.newDocumentBuilder().newDocument();
        } catch (Exception e) {
            ex.reply(400, "Unreadable CALRequest: " + e.getMessage());
            return;
        }
        Element root = resp.createElement("CALResponse");
        resp.appendChild(root);
        boolean done = true;
        for (Element opEl : children(req.getDocumentElement(), "Operation")) {
            ObjectStore.Op op = readOp(opEl);
            Element result = resp.createElement("Result");
            result.setAttribute("opcode", op.opcode);
            result.setAttribute("class", op.cls == null ? "" : op.cls);
            try {
                ObjectStore.Result r = store.run(op);
                done &= r.done;
                if (r.transactionId != null) result.setAttribute("transactionId", r.transactionId);
                for (ObjectStore.Obj o : r.instances) {
                    Element inst = resp.createElement("Instance");
                    inst.setAttribute("class", o.cls);
                    for (ObjectStore.Prop p : o.props.values()) inst.appendChild(writeProp(resp, p));
                    result.appendChild(inst);
                }
            } catch (ObjectStore.OpError e) {
                Element err = resp.createElement("Error");
                err.setAttribute("code", e.code);
                err.setAttribute("severity", "3");
                err.setAttribute("severityDescription", "Error");
                if (e.property != null) err.setAttribute("property", e.property);
                if (e.transactionId != null) {
                    err.setAttribute("transactionId", e.transactionId);
                    err.setAttribute("abortable", "true");
                }
                err.setTextContent(e.getMessage());
                result.appendChild(err);
            }
            root.appendChild(result);
        }
        root.setAttribute("done", String.valueOf(done));
        ex.reply(200, toBytes(resp), "text/xml; charset=UTF-8");
    }

    private static ObjectStore.Op readOp(Element e) {
        ObjectStore.Op op = new ObjectStore.Op();
        op.opcode = e.getAttribute("opcode");
        op.cls = e.hasAttribute("class") ? e.getAttribute("class") : null;
        op.transactionId = e.hasAttribute("transactionId") ? e.getAttribute("transactionId") : null;
        op.transactionType = e.hasAttribute("transactionType") ? e.getAttribute("transactionType") : null;
        op.action = e.hasAttribute("action") ? e.getAttribute("action") : null;
        op.async = "true".equals(e.getAttribute("async"));
        op.asyncId = e.hasAttribute("asyncId") ? e.getAttribute("asyncId") : null;
        for (Element p : children(e, "Property")) {
            ObjectStore.Prop prop = readProp(p);
            op.props.put(prop.name, prop);
        }
        for (Element a : children(e, "AssociationClass")) op.assocNames.add(a.getAttribute("name"));
        for (Element i : children(e, "Instance")) {
            ObjectStore.Obj o = new ObjectStore.Obj(i.getAttribute("class"));
            for (Element p : children(i, "Property")) {
                ObjectStore.Prop prop = readProp(p);
                o.props.put(prop.name, prop);
            }
            op.instances.add(o);
        }
        for (Element nk : children(e, "NewKey")) {
            for (Element p : children(nk, "Property")) {
                ObjectStore.Prop prop = readProp(p);
                op.newKeys.put(prop.name, prop);
            }
        }
        return op;
    }

    private static ObjectStore.Prop readProp(Element e) {
        ObjectStore.Prop p = new ObjectStore.Prop(e.getAttribute("name"));
        if (e.hasAttribute("type")) p.type = e.getAttribute("type");
        if (e.hasAttribute("encoding")) p.encoding = e.getAttribute("encoding");
        if (e.hasAttribute("itemCount")) p.itemCount = e.getAttribute("itemCount");
        if (e.hasAttribute("memberCount")) p.memberCount = e.getAttribute("memberCount");
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (!(nl.item(i) instanceof Element)) continue;
            Element v = (Element) nl.item(i);
            if ("ValueMap".equals(v.getTagName())) p.values.add(new String[] {v.getAttribute("type"), v.getTextContent()});
            else if ("Value".equals(v.getTagName())) p.values.add(new String[] {null, v.getTextContent()});
        }
        return ObjectStore.expandList(p);
    }

    private static Element writeProp(Document d, ObjectStore.Prop p) {
        Element e = d.createElement("Property");
        e.setAttribute("name", p.name);
        e.setAttribute("type", p.type);
        e.setAttribute("encoding", p.encoding);
        if (p.itemCount != null) e.setAttribute("itemCount", p.itemCount);
        if (p.memberCount != null) e.setAttribute("memberCount", p.memberCount);
        for (String[] v : p.values) {
            Element ve = d.createElement(v[0] == null ? "Value" : "ValueMap");
            if (v[0] != null) ve.setAttribute("type", v[0]);
            ve.setTextContent(v[1]);
            e.appendChild(ve);
        }
        return e;
    }

    private static java.util.List<Element> children(Element parent, String tag) {
        java.util.List<Element> l = new java.util.ArrayList<>();
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element && tag.equals(((Element) n).getTagName())) l.add((Element) n);
        }
        return l;
    }

    private static byte[] toBytes(Document d) throws IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(d), new StreamResult(w));
            return w.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
