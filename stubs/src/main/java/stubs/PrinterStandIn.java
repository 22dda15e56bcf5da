/*
 * Stand-in for a printer (a device, not rebuilt): a javax.print print service, registered for the JDK's print
 * service lookup through META-INF/services/javax.print.PrintServiceLookup, so that PrinterJob finds it, offers it in
 * its print dialog and spools to it. Its print job renders each page of the Pageable/Printable it is handed into an
 * image at 72 dpi, as a printer would put it on paper (one copy), and keeps the pages (pages()); with
 * -Dstubs.printer.dir=<dir> it also writes each page there as page-<n>.png.
 */
package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.AttributeSetUtilities;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.CopiesSupported;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

public class PrinterStandIn extends PrintServiceLookup {
    public static final String NAME = "Stand-in printer";
    private static final Service SERVICE = new Service();
    private static final List<BufferedImage> PAGES = new ArrayList<>();
    private static final DocFlavor[] FLAVORS = {DocFlavor.SERVICE_FORMATTED.PAGEABLE,
            DocFlavor.SERVICE_FORMATTED.PRINTABLE};
    private static final OrientationRequested[] ORIENTATIONS = {OrientationRequested.PORTRAIT,
            OrientationRequested.LANDSCAPE, OrientationRequested.REVERSE_LANDSCAPE};

    /** The pages printed so far in this JVM, in order. */
    public static List<BufferedImage> pages() {
        synchronized (PAGES) {
            return new ArrayList<>(PAGES);
        }
    }

    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        return flavor == null || SERVICE.isDocFlavorSupported(flavor) ? getPrintServices() : new PrintService[0];
    }

    public PrintService[] getPrintServices() {
        return new PrintService[] {SERVICE};
    }

    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        // Multi-document services are never offered, so any lookup for them finds nothing here.
        return new MultiDocPrintService[0];
    }

    public PrintService getDefaultPrintService() {
        return SERVICE;
    }

    static final class Service implements PrintService {
        public String getName() {
            return NAME;
        }

        public DocPrintJob createPrintJob() {
            return new Job();
        }

        /**
         * Attribute listeners are dropped, so no change of the service's attributes is ever
         * reported to them.
         */
        public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        public PrintServiceAttributeSet getAttributes() {
            PrintServiceAttributeSet set = new HashPrintServiceAttributeSet();
            set.add(new PrinterName(NAME, null));
            set.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
            return AttributeSetUtilities.unmodifiableView(set);
        }

        public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
            return category.cast(getAttributes().get(category));
        }

        public DocFlavor[] getSupportedDocFlavors() {
            return FLAVORS.clone();
        }

        public boolean isDocFlavorSupported(DocFlavor flavor) {
            return flavor.equals(FLAVORS[0]) || flavor.equals(FLAVORS[1]);
        }

        public Class<?>[] getSupportedAttributeCategories() {
            return new Class<?>[] {Copies.class, JobName.class, OrientationRequested.class};
        }

        public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
            return category == Copies.class || category == JobName.class || category == OrientationRequested.class;
        }

        public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
            if (category == Copies.class) return new Copies(1);
            if (category == JobName.class) return new JobName("Java Printing", null);
            if (category == OrientationRequested.class) return OrientationRequested.PORTRAIT;
            return null;
        }

        public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
                AttributeSet attributes) {
            // Only one copy is offered. Print below also ignores its request attributes, so
            // orientation, job name and a Copies value still give one rendering of each page.
            if (category == Copies.class) return new CopiesSupported(1, 1);
            if (category == JobName.class) return getDefaultAttributeValue(category);
            if (category == OrientationRequested.class) return ORIENTATIONS.clone();
            return null;
        }

        public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
            // Only the category is checked, not the value, so Copies(3) counts as supported even
            // though CopiesSupported above allows just 1.
            return isAttributeCategorySupported(attribute.getCategory());
        }

        public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
            return null;
        }

        public ServiceUIFactory getServiceUIFactory() {
            return null;
        }
    }

    /** One job: renders the document's pages and keeps them. */
    static final class Job implements DocPrintJob {
        public PrintService getPrintService() {
            return SERVICE;
        }

        public PrintJobAttributeSet getAttributes() {
            // Each call gives a new, empty set, so the job never reports attributes such as its
            // name or state.
            return new HashPrintJobAttributeSet();
        }

        /**
         * Job listeners are dropped and no job events are ever sent; print simply returns once
         * every page has been rendered.
         */
        public void addPrintJobListener(PrintJobListener listener) {
        }

        public void removePrintJobListener(PrintJobListener listener) {
        }

        public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
        }

        public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
        }

        public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
            Pageable pageable;
            try {
                Object data = doc.getPrintData();
                if (data instanceof Pageable) {
                    pageable = (Pageable) data;
                } else if (data instanceof Printable) {
                    Book book = new Book();
                    // A bare Printable gets a default PageFormat from the JDK, not one built from
                    // the request attributes.
                    book.append((Printable) data, new PageFormat(), Integer.MAX_VALUE);
                    pageable = book;
                } else {
                    throw new PrintException("not a Pageable or Printable: " + doc.getDocFlavor());
                }
                int count = pageable.getNumberOfPages();
                for (int i = 0; count == Pageable.UNKNOWN_NUMBER_OF_PAGES || i < count; i++) {
                    PageFormat pf = pageable.getPageFormat(i);
                    BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(),
                            BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = page.createGraphics();
                    g.setColor(Color.white);
                    g.fillRect(0, 0, page.getWidth(), page.getHeight());
                    g.setColor(Color.black);
                    int result = pageable.getPrintable(i).print(g, pf, i);
                    g.dispose();
                    if (result == Printable.NO_SUCH_PAGE) {
                        break;
                    }
                    keep(page);
                }
            } catch (IOException | java.awt.print.PrinterException e) {
                throw new PrintException(e);
            }
        }

        private static void keep(BufferedImage page) throws IOException {
            int n;
            synchronized (PAGES) {
                PAGES.add(page);
                n = PAGES.size();
            }
            String dir = System.getProperty("stubs.printer.dir");
            if (dir != null && !dir.isEmpty()) {
                new File(dir).mkdirs();
                ImageIO.write(page, "png", new File(dir, "page-" + n + ".png"));
            }
        }
    }
}
