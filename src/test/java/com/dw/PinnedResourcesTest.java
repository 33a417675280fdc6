/*
 * Matches each type, name and hex id entry in public.xml and looks up the same field in the
 * generated R inner class and in the class holder picks for that type. The file path is relative,
 * so the test must run from the module root.
 */
package com.dw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.nio.file.Files;

import org.junit.Test;

/** Every id pinned in public.xml equals both the code's numeric constant and the generated R. */
public class PinnedResourcesTest {
    private static Class<?> holder(String type) {
        switch (type) {
        case "attr": return ThemeAttr.class;
        case "dimen": return DimenIds.class;
        case "id": return IdRes.class;
        case "string": return StringResourceIds.class;
        case "style": return StyleResourceIds.class;
        // Every type not listed above is looked up in SelectIds.
        default: return SelectIds.class;
        }
    }

    @Test
    public void pinnedConstantsMatchGeneratedR() throws Exception {
        String xml = new String(Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()), "UTF-8");
        Matcher m = Pattern.compile("type=\"(\\w+)\" name=\"([\\w.]+)\" id=\"0x(\\w+)\"").matcher(xml);
        int count = 0;
        while (m.find()) {
            // Dotted names map to underscore fields: name="a.b" id="0x7f010000" gives field a_b
            // and pinned 2130771968.
            String field = m.group(2).replace('.', '_');
            // Parsed as long and then narrowed, so ids at or above 0x80000000 still fit:
            // "ffffffff" becomes -1, where Integer.parseInt would throw.
            int pinned = (int) Long.parseLong(m.group(3), 16);
            int r = Class.forName("com.dw.wifiaudio.R$" + m.group(1)).getField(field).getInt(null);
            assertEquals(field + " in R", pinned, r);
            assertEquals(field + " in com.dw", pinned, holder(m.group(1)).getField(field).getInt(null));
            count++;
        }
        // Fails if the pattern matched too few entries, so the loop cannot pass by running zero
        // times.
        assertTrue(count > 30);
    }

}
