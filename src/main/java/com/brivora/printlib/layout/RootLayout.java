/*
 * Top of a print layout read from XML with Simple XML: an optional Title and a list of Item
 * elements, printed in order by addPrintItems. serialize and deserialize use a Persister with a
 * matcher that converts UUID values to and from strings. deserialize reads a new root from the
 * XML, resets LayoutDataMap, lets the caller fill it through the callback, and then prints the
 * parsed items, so the data is in place before any item looks it up.
 */
package com.brivora.printlib.layout;

import android.support.annotation.NonNull;

import com.brivora.printlib.layout.datamodel.LayoutDataMap;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

@Root(strict = false, name = "Root")
public class RootLayout {

    /**
     * Returns the UUID transform only for UUID; null leaves other types to Simple XML's defaults.
     */
    class UUIDMatcher implements Matcher {
        public Transform match(Class type) throws Exception {
            if(type.equals(UUID.class)) {
                return new UUIDTransform();
            }
            return null;
        }
    }
    public class UUIDTransform implements Transform<UUID> {
        public UUID read(String value) throws Exception {
            return UUID.fromString(value);
        }
        public String write(UUID value) throws Exception {
            return value.toString();
        }
    }

    @Element(required = false)
    public TitleLayout Title;

    /**
     * Items appear as direct Item children of Root, with no wrapping element.
     */
    @ElementList(required = false, inline = true, entry = "Item")
    public List<PrintLayout> Items;

    public void addPrintItems() {
        if (Title != null)
            Title.print(null);
        if (Items != null) {
            for (PrintLayout item : Items) {
                item.print(null);
            }
        }
    }

    public String serialize() throws Exception {
        Serializer serializer = new Persister(new UUIDMatcher());
        StringWriter writer = new StringWriter();
        serializer.write(this, writer);
        return writer.toString();
    }

    public interface IPopulatePrintData {
        void run(List<String> cols);
    }

    public void deserialize(@NonNull String xml, @NonNull IPopulatePrintData populatePrintData) throws Exception {
        Serializer serializer = new Persister(new UUIDMatcher());
        // The parsed root is a new object; this instance's own fields are neither read nor
        // changed.
        RootLayout root = serializer.read(RootLayout.class, xml);
        LayoutDataMap.init();
        // The callback gets a new empty list, and the data map must be filled inside it because
        // printing follows directly.
        populatePrintData.run(new ArrayList<String>());
        root.addPrintItems();
    }
}
