/*
 * Builds the fixed font and paragraph styles that precede any styles read from a document, and
 * appends them to a list the caller supplies. Each entry is a Style filled through its
 * package-private addProperty calls, so every value passes the Property constructor's null and
 * type checks as it is added. Both methods append in a fixed order and never clear the list, so an
 * entry's position is its style index. Styles calls them on empty lists, which puts 17 predefined
 * font styles and 17 predefined paragraph styles at indices 0 to 16.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.style;

import java.util.ArrayList;
import java.util.List;

final class PredefinedStyles {

    private PredefinedStyles() {
    }

    /**
     * Appends 17 font styles in the order shown. Inserting, removing or reordering an entry shifts
     * the index of every later entry and of every style read afterwards from a stream, so any
     * index referring to a font style would select a different one.
     */
    public static void addPredefinedFontStyles(List<Style> destinationList) {
        // Double-brace initialisation creates an anonymous subclass of Style whose instance
        // initialiser calls addProperty, which works because this class shares Style's package. A
        // repeated property name within one style replaces the earlier value.
        destinationList.add(new Style() {{
            addProperty("StyleName", "Main Text");
            addProperty("FontName", "Arial");
            // The boolean autoboxes to Boolean, one of the kinds Property accepts; the int sizes
            // and spacings below likewise become Integer.
            addProperty("Unicode", true);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Main Text Bold");
            addProperty("FontName", "Arial");
            addProperty("Unicode", true);
            // Set-valued properties are lists of string flags; Property accepts any List here.
            addProperty("Style", new ArrayList<String>() {{
                add("fsBold");
            }});
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Monowidth Font");
            addProperty("FontName", "Courier New");
            addProperty("Unicode", true);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Main Text Highlight");
            addProperty("FontName", "Arial");
            addProperty("Unicode", true);
            // The colour is kept as an identifier string, not resolved to a numeric colour.
            addProperty("Color", "clHighlightText");
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Monowidth Bold");
            addProperty("FontName", "Courier New");
            addProperty("Unicode", true);
            addProperty("Style", new ArrayList<String>() {{
                add("fsBold");
            }});
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Print Title");
            addProperty("FontName", "Arial");
            addProperty("Unicode", true);
            // Size is the only numeric font property, so Property.asInt works on it, while asInt
            // on a string property such as FontName would throw ClassCastException.
            addProperty("Size", 12);
            addProperty("Style", new ArrayList<String>() {{
                add("fsBold");
            }});
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Underline");
            addProperty("FontName", "Arial");
            addProperty("Unicode", true);
            addProperty("Style", new ArrayList<String>() {{
                add("fsUnderline");
            }});
        }});
        destinationList.add(new Style() {{
            // The ten reserved entries carry the same properties as Main Text and fill font
            // indices 7 to 16, so the first font style read from a stream lands at index 17.
            addProperty("StyleName", "Reserved 1");
            addProperty("FontName", "Arial");
            addProperty("Unicode", true);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Reserved 2");
            addProperty("FontName", "Arial");
            addProperty("Unicode", true);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Reserved 3");
            addProperty("FontName", "Arial");
            addProperty("Unicode", true);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Reserved 4");
            addProperty("FontName", "Arial");
            addProperty("Unicode", true);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Reserved 5");
            addProperty("FontName", "Arial");
            addProperty("Unicode", true);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Reserved 6");
            addProperty("FontName", "Arial");
            addProperty("Unicode", true);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Reserved 7");
            addProperty("FontName", "Arial");
            addProperty("Unicode", true);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Reserved 8");
            addProperty("FontName", "Arial");
            addProperty("Unicode", true);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Reserved 9");
            addProperty("FontName", "Arial");
            addProperty("Unicode", true);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Reserved 10");
            addProperty("FontName", "Arial");
            addProperty("Unicode", true);
        }});
    }

    /**
     * Appends 17 paragraph styles; as with fonts, the order fixes each index, and paragraph styles
     * from the stream follow from index 17.
     */
    public static void addPredefinedParagraphStyles(List<Style> destinationList) {
        destinationList.add(new Style() {{
            // Only a name is set, so hasProperty is false for every other key here and getProperty
            // would throw for them.
            addProperty("StyleName", "Normal Text");
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Item Number");
            addProperty("Options", new ArrayList<String>() {{
                add("rvpaoNoWrap");
            }});
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "NoBreak");
            addProperty("Options", new ArrayList<String>() {{
                add("rvpaoNoWrap");
                add("rvpaoReadOnly");
                add("rvpaoStyleProtect");
            }});
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "ProtectedData");
            addProperty("Options", new ArrayList<String>() {{
                add("rvpaoReadOnly");
                add("rvpaoStyleProtect");
            }});
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Case Study Header");
            // Spacing is stored as Integer; this header gets 12 before and 8 after, while the
            // variant with a subitem keeps 12 before but only 2 after.
            addProperty("SpaceBefore", 12);
            addProperty("SpaceAfter", 8);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Case Study Header With Subitem");
            addProperty("SpaceBefore", 12);
            addProperty("SpaceAfter", 2);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Case Study Subheader");
            addProperty("SpaceBefore", 6);
            addProperty("SpaceAfter", 6);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Explanation");
            addProperty("SpaceAfter", 3);
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "InteractiveButton");
            addProperty("Alignment", "rvaCenter");
            addProperty("Options", new ArrayList<String>() {{
                add("rvpaoReadOnly");
            }});
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "No Return");
            addProperty("Options", new ArrayList<String>() {{
                add("rvpaoDoNotWantReturns");
            }});
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "ExplanationPara");
            addProperty("LeftIndent", 30);
        }});
        destinationList.add(new Style() {{
            // Shares its name with the font style Print Title without clashing, because font and
            // paragraph styles sit in separate lists and are addressed by list index, not by name.
            addProperty("StyleName", "Print Title");
            addProperty("Alignment", "rvaCenter");
            // An explicitly empty Options list makes hasProperty("Options") true and asSet return
            // an empty list, unlike Normal Text where the property is absent.
            addProperty("Options", new ArrayList<String>());
        }});
        destinationList.add(new Style() {{
            // Reserved entries 1 to 5 fill paragraph indices 12 to 16.
            addProperty("StyleName", "Reserved 1");
            addProperty("Options", new ArrayList<String>());
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Reserved 2");
            addProperty("Options", new ArrayList<String>());
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Reserved 3");
            addProperty("Options", new ArrayList<String>());
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Reserved 4");
            addProperty("Options", new ArrayList<String>());
        }});
        destinationList.add(new Style() {{
            addProperty("StyleName", "Reserved 5");
            addProperty("Options", new ArrayList<String>());
        }});
    }
}
