/*
 * Renders Markdown text, including tables, to HTML reports and makes small coloured status labels
 * for use inside such text.
 */
package com.alibaba.ons.open.util;

import java.util.Collections;
import java.util.List;

import org.commonmark.Extension;
import org.commonmark.ext.gfm.tables.TablesExtension;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class MarkDownUtil {

    private static List<Extension> extensions = Collections.singletonList(TablesExtension.create());
    /**
     * Parser and renderer share the same table extension, so pipe tables in the input come out as
     * HTML tables instead of plain paragraphs.
     */
    private static final Parser PARSER = Parser.builder().extensions(extensions).build();
    private static final HtmlRenderer RENDERER = HtmlRenderer.builder().extensions(extensions).build();

    private static String tableStyle = "<style type=\"text/css\">\n" +
            "table{\n" +
            "    border-collapse: collapse;\n" +
            "    border-spacing: 0;\n" +
            "    border:2px solid;\n" +
            "}\n" +
            "th{\n" +
            "    border:2px solid #000000;\n" +
            "}\n" +
            "td{\n" +
            "    border:1px solid #000000;\n" +
            "}\n" +
            "</style>\n";

    private static final String ASK_MARK = "?";

    public static String parseStatus(Boolean status) {
        // Only an explicit false gives red ERROR; both null and true give green OK.
        return status != null && !status ? "<font color=\"red\">ERROR</font>" : "<font color=\"green\">OK</font>";
    }

    public static String parseStatus(String val, Boolean status) {
        // The "?" value is always brown, whatever the status.
        if (ASK_MARK.equals(val)) {
            return String.format("<font color=\"brown\">%s</font>", val);
        }
        return status != null && !status ? String.format("<font color=\"red\">%s</font>", val) : String.format("<font color=\"green\">%s</font>", val);
    }

    public static String generateReport(String content) {
        // The fixed CSS block goes in front so that rendered tables get the collapsed borders.
        return tableStyle + RENDERER.render(PARSER.parse(content));
    }
}
