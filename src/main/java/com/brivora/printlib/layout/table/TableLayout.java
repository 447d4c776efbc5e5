/*
 * Prints a table. addPrintItems wraps everything in a BoxLayout with the configured outer margins
 * and prints it. For non-null data, createColumn builds one centred column whose rows are, in
 * order: the Header title, the Head captions, the TableBody rows and the Footer. The body list is
 * the data itself for a ListBinding, or the inner binding named by Body.DataId for an
 * ObjectBinding. When the list has no entries, EmptyMessage replaces both the body and the footer.
 */
package com.brivora.printlib.layout.table;

import android.graphics.Paint;
import android.support.annotation.Nullable;

import com.brivora.printlib.layout.PrintLayout;
import com.brivora.printlib.layout.box.BoxLayout;
import com.brivora.printlib.layout.box.ColumnLayout;
import com.brivora.printlib.layout.box.RowLayout;
import com.brivora.printlib.layout.datamodel.IBinding;
import com.brivora.printlib.layout.datamodel.ListBinding;
import com.brivora.printlib.layout.datamodel.ObjectBinding;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class TableLayout extends PrintLayout<IBinding> {
    @Element
    public TableBody Body;

    /**
     * Shown as the only content when the data is null or the body list is missing or empty; a null
     * value gives a row without text.
     */
    @Attribute(required = false)
    public String EmptyMessage = null;

    /**
     * RowColor and RowBorderSize are default border colour and width for rows whose own value is
     * zero. They are applied after the body rows are added.
     */
    @Attribute(required = false)
    public int RowColor = 0;

    @Attribute(required = false)
    public int RowBorderSize = 0;

    @Attribute(required = false)
    public float MarginTop = 0;

    @Attribute(required = false)
    public float MarginBottom = 0;

    @Attribute(required = false)
    public float MarginHorizontal = 0;

    @Element(required = false)
    public TableHeading Header;

    @Element(required = false)
    public TableHeading Footer;

    @Element(required = false)
    public TableHeadLayout Head;

    @Override
    protected void addPrintItems(@Nullable IBinding data) {
        BoxLayout box = new BoxLayout();
        box.MarginTop = MarginTop;
        box.MarginBottom = MarginBottom;
        box.MarginHorizontal = MarginHorizontal;
        box.Columns = new ArrayList<>();
        // Null data skips the table entirely and prints a single column carrying EmptyMessage.
        if (data != null) {
            ColumnLayout column = createColumn(data);
            box.Columns.add(column);
        } else {
            ColumnLayout column = new ColumnLayout();
            column.Text = EmptyMessage;
            box.Columns.add(column);
        }
        box.print(null);
    }

    private ColumnLayout createColumn(IBinding data) {
        ColumnLayout columnLayout = new ColumnLayout();
        columnLayout.Align_2 = Paint.Align.CENTER;
        columnLayout.Rows = new ArrayList<>();
        addTitleAndHeaderRows(data, columnLayout.Rows);
        ListBinding list = null;
        // For an ObjectBinding the list is looked up by Body.DataId. A missing or non-list inner
        // binding leaves list null and yields the empty message.
        if (data instanceof ObjectBinding) {
            IBinding binding = ((ObjectBinding) data).getInnerBinding(Body.DataId);
            if (binding instanceof ListBinding)
                list = (ListBinding) binding;
        } else if (data instanceof ListBinding) {
            list = (ListBinding) data;
        }
        if (list != null && list.getSize() > 0) {
            columnLayout.Rows.addAll(Body.getRows(list));
            // This loop covers every row collected so far, so title and caption rows with zero
            // border settings also get RowBorderSize and RowColor, not only body rows.
            for (RowLayout row : columnLayout.Rows) {
                if (row.BorderWidth == 0)
                    row.BorderWidth = RowBorderSize;
                if (row.BorderColor == 0)
                    row.BorderColor = RowColor;
            }
            // The footer is added only when the body has rows.
            addFooterRows(data, columnLayout.Rows);
        } else {
            RowLayout row = new RowLayout();
            row.Text = EmptyMessage;
            columnLayout.Rows.add(row);
        }
        return columnLayout;
    }

    /**
     * Adds the Header title row, then the Head caption row, each only when configured.
     */
    private void addTitleAndHeaderRows(IBinding data, List<RowLayout> rows) {
        if (Header != null) {
            RowLayout row = new RowLayout();
            // The plain text path is taken when there is no Content, or when Header has no DataId
            // and the data is not a list. Otherwise Content is evaluated as a single-cell row.
            if (Header.Content == null || (Header.DataId == null && !(data instanceof ListBinding))) {
                // With neither Text nor DataId set, no title row is added at all.
                if (Header.Text != null || Header.DataId != null) {
                    String text = Header.Text;
                    // Text takes precedence. DataId is read only from ObjectBinding data, so
                    // ListBinding data with only DataId set yields a row with null text.
                    if (text == null && data instanceof ObjectBinding) {
                        text = ((ObjectBinding) data).getFieldValue(Header.DataId);
                    }
                    row.Text = text;
                    row.FontSize = Header.FontSize;
                    row.TextColor = Header.TextColor;
                    row.Align_2 = Header.Align_2;
                    row.Margin = Header.Margin;
                    row.BackgroundColor = Header.BackgroundColor;
                    rows.add(row);
                }
            } else {
                row.Columns = new ArrayList<>();
                ListBinding list = null;
                // In this branch ObjectBinding data always comes with a non-null DataId, because a
                // null DataId with non-list data takes the text path above.
                if (data instanceof ObjectBinding) {
                    IBinding binding = ((ObjectBinding) data).getInnerBinding(Header.DataId);
                    if (binding instanceof ListBinding)
                        list = (ListBinding) binding;
                } else if (data instanceof ListBinding) {
                    list = (ListBinding) data;
                }
                // When no list is found, Content still runs, with a null list and the data as an
                // ObjectBinding, or null when it is not one.
                if (list != null) {
                    row.Columns.add(Header.Content.getColumn(list, data instanceof ObjectBinding ? (ObjectBinding) data : null));
                } else {
                    row.Columns.add(Header.Content.getColumn(null, data instanceof ObjectBinding ? (ObjectBinding) data : null));
                }
                rows.add(row);
            }
        }
        if (Head != null && Head.Columns != null) {
            RowLayout rowLayout = new RowLayout();
            rowLayout.Columns = new ArrayList<>();
            rowLayout.BackgroundColor = Head.BackgroundColor;
            for (int i = 0; i < Head.Columns.size(); i++) {
                // Caption cells are made only when Body has exactly as many columns as Head, so
                // each caption takes the matching body column's Weight and lines up with it. For
                // example, body weights 1, 2, 1 give captions of weights 1, 2, 1. On a count
                // mismatch the head row is still added, but with no cells.
                if (Body != null && Body.Columns != null && Body.Columns.size() == Head.Columns.size()) {
                    ColumnLayout columnLayout = new ColumnLayout();
                    columnLayout.Weight = Body.Columns.get(i).Weight;
                    columnLayout.TextColor = Head.TextColor;
                    columnLayout.BackgroundColor = Head.BackgroundColor;
                    columnLayout.BorderWidth = Head.BorderWidth;
                    columnLayout.BorderColor = Head.BorderColor;
                    columnLayout.FontSize = Head.Columns.get(i).FontSize;
                    columnLayout.Text = Head.Columns.get(i).Text;
                    rowLayout.Columns.add(columnLayout);
                }
            }
            rows.add(rowLayout);
        }
    }

    /**
     * Mirrors the Header logic for the Footer. It is called only after body rows were added.
     */
    private void addFooterRows(IBinding data, List<RowLayout> rows) {
        if (Footer != null) {
            RowLayout row = new RowLayout();
            if (Footer.Content == null || (Footer.DataId == null && !(data instanceof ListBinding))) {
                if (Footer.Text != null || Footer.DataId != null) {
                    String text = Footer.Text;
                    if (text == null && data instanceof ObjectBinding) {
                        text = ((ObjectBinding) data).getFieldValue(Footer.DataId);
                    }
                    row.Text = text;
                    row.FontSize = Footer.FontSize;
                    row.TextColor = Footer.TextColor;
                    row.Align_2 = Footer.Align_2;
                    row.Margin = Footer.Margin;
                    row.BackgroundColor = Footer.BackgroundColor;
                    rows.add(row);
                }
            } else {
                row.Columns = new ArrayList<>();
                ListBinding list = null;
                if (data instanceof ObjectBinding) {
                    IBinding binding = ((ObjectBinding) data).getInnerBinding(Footer.DataId);
                    if (binding instanceof ListBinding)
                        list = (ListBinding) binding;
                } else if (data instanceof ListBinding) {
                    list = (ListBinding) data;
                }
                if (list != null) {
                    row.Columns.add(Footer.Content.getColumn(list, data instanceof ObjectBinding ? (ObjectBinding) data : null));
                } else {
                    row.Columns.add(Footer.Content.getColumn(null, data instanceof ObjectBinding ? (ObjectBinding) data : null));
                }
                rows.add(row);
            }
        }
    }
}
