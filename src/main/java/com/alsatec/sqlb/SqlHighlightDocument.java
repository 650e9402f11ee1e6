/*
 * Styled SQL document that recolours its text as it changes. After each insert or removal it takes
 * a snapshot of the whole text and restyles the affected lines, using the root element's children
 * as lines. Each line is first reset to plain black 14pt Dialog, then scanned left to right into
 * delimiter runs (bold, custom colour), quoted strings (red, with backslash-escaped quotes
 * honoured) and words. Words found in the lower-cased keyword table become bold blue. After the
 * edited lines, the following lines up to the next comment marker at the start or end of a line
 * are restyled the same way.
 */
package com.alsatec.sqlb;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * SQL 语句颜色 显示
 */
final class SqlHighlightDocument extends DefaultStyledDocument implements Expression {

    /**
     * Alias for this document, so the styling helpers call getText and setCharacterAttributes on
     * the document being edited.
     */
    private DefaultStyledDocument document = this; // 关联文档

    private Element rootElement; // root

    private MutableAttributeSet normal; // 普通的

    private MutableAttributeSet keyword; // 关键字

    private MutableAttributeSet comment; // 分隔符号

    private MutableAttributeSet quote; // 引号 等

    // 关键字 词典
    private Hashtable keywords;
    {
        // Instance initialisers run before the constructor body, so the root element is available
        // to every method. Each of its child elements is one line of text.
        rootElement = document.getDefaultRootElement();
    }

    public SqlHighlightDocument() {
        // __EndOfLine__ is the end-of-line property that Swing editor kits read, so text written
        // out uses plain newlines.
        putProperty( "__EndOfLine__", "\n");

        // 设置 属性
        normal = new SimpleAttributeSet();
        // Applied with replace set to true when a line is reset; the other three styles are merged
        // on top with replace false, so they keep this font family and size.
        StyleConstants.setForeground( normal, Color.black);
        StyleConstants.setFontFamily( normal, "Dialog");
        StyleConstants.setFontSize( normal, 14);
        // bold
        keyword = new SimpleAttributeSet();
        StyleConstants.setForeground( keyword, Color.blue);
        StyleConstants.setBold( keyword, true);

        comment = new SimpleAttributeSet();
        StyleConstants.setForeground( comment, new Color( 83, 109, 165));
        StyleConstants.setBold( comment, true);

        quote = new SimpleAttributeSet();
        StyleConstants.setForeground( quote, Color.red);
        // 关键字 set
        Object marker = new Object();
        keywords = new Hashtable();

        for (int i = 0; i < Expression.KEYWORDS.length; i++) {
            keywords.put( Expression.KEYWORDS[i], marker);
        }

    }

    // 插入 一串符号
    public void insertString( int offset, String input, AttributeSet set ) throws BadLocationException {
        super.insertString( offset, input, set);
        // Restyles from the line holding offset through the line holding offset plus the inserted
        // length; for a multi-line paste this covers every new line.
        highlightRange( offset, input.length());
    }

    public void remove( int offset, int length ) throws BadLocationException {
        super.remove( offset, length);
        // The removed text is already gone, so a length of 0 restyles only the line where the two
        // sides now join.
        highlightRange( offset, 0);
    }

    // 重画
    private void highlightRange( int offset, int length ) throws BadLocationException {
        // The full text is re-read on every edit, and all scanning below indexes into this
        // snapshot.
        String content = document.getText( 0, document.getLength());
        // 影响的行
        int startLine = rootElement.getElementIndex( offset);

        int endLine = rootElement.getElementIndex( offset + length);
        // 对影响的每一行 进行正常的 显示
        for (int i = startLine; i <= endLine; i++) {
            highlightLine( content, i);
        }
        // 注释 影响的后续行
        highlightComment( content, endLine);
    }

    private void highlightComment( String content, int line ) throws BadLocationException {

        // Scanning for markers starts at the end offset of the last edited line, so markers inside
        // the edited lines are ignored.
        int e = rootElement.getElement( line).getEndOffset();

        int s = findToken( content, commentStart(), e);

        int es = findToken( content, commentEnd(), e);

        if (s < 0) {
            s = content.length();
        }

        if (es < 0) {
            es = content.length();
        }
        // 取小的一个
        int mark = Math.min( s, es);

        // If no marker exists, mark becomes the text length. On the document's last line the end
        // offset is one past the text length, so that case returns here with nothing more to
        // restyle.
        if (mark < e) {
            return;
        }
        int markLine = rootElement.getElementIndex( mark);
        for (int i = line + 1; i < markLine; i++) {
            highlightLine( content, i);
        }
    }

    // 对某一行
    private void highlightLine( String content, int i ) throws BadLocationException {

        int startOffset = rootElement.getElement( i).getStartOffset();

        // The end offset minus one is the index of the line's newline, which is included in the
        // scan as a delimiter.
        int endOffset = rootElement.getElement( i).getEndOffset() - 1;

        int lineLength = endOffset - startOffset;

        int contentLength = content.length();

        // The last line has no newline in the snapshot, so its end index is pulled back to the
        // final character; for an empty document it becomes -1 and no scan runs.
        if (endOffset >= contentLength) {
            endOffset = contentLength - 1;
        }
        // normal 字符
        document.setCharacterAttributes( startOffset, lineLength, normal, true);
        // 高亮
        highlightSpan( content, startOffset, endOffset);
    }

    private void highlightSpan( String content, int startOffset, int endOffset ) {
        int position = startOffset;
        // 遍历 content
        while (position <= endOffset) {
            // A run of delimiters gets the delimiter style one character at a time.
            while (isDelimiter( content.substring( position, position + 1))) {
                // 分理符号
                document.setCharacterAttributes( position, 1, comment, false);
                // The post-increment means that a delimiter at endOffset is styled before the
                // method returns.
                if (position++ >= endOffset) {
                    return;
                }
            }

            // Each helper returns the first position it did not consume, and the loop continues
            // from there.
            if (isQuote( content.substring( position, position + 1))) {
                // 引号的字符串
                position = highlightQuoted( content, position, endOffset);
            }
            else {
                // 遇到单词
                position = highlightWord( content, position, endOffset);
            }
        }
    }

    // 要注意 转义字符
    private int highlightQuoted( String content, int startOffset, int endOffset ) {

        // The opening character decides which quote closes the string, so a double quote inside
        // single quotes does not end it.
        String ch = content.substring( startOffset, startOffset + 1); // 这里截取 第一个字符，
        // " '
        String escaped = escape( ch); // 转义后的 引号
        int position = startOffset;
        int searchFrom = position + 1;
        int index;
        // 转义字符 过去
        while (true) {
            // 下一个转义字符的位置
            index = content.indexOf( escaped, searchFrom);

            // An escaped quote is skipped only when it lies before the line end and the next bare
            // quote is the one right after the backslash. Trace for 'a\'b' starting at 0: the
            // escape is found at 2 and the quote at 3, so position moves to 3; no further escape
            // exists, and the closing quote is found at 5.
            if (index > -1 && index < endOffset && content.indexOf( ch, searchFrom) == index + 1) {
                position = index + 1;
                searchFrom = position;
            }
            else {
                break;
            }
        }

        index = content.indexOf( ch, position + 1);

        // An unterminated string, or one that closes on a later line, is styled only up to the end
        // of this line.
        if (index < 0 || index > endOffset) {
            index = endOffset;
        }

        // In the trace above this styles offsets 0 through 5 (length 6) and returns 6.
        document.setCharacterAttributes( startOffset, index - startOffset + 1, quote, false);

        position = index + 1;

        return position;
    }

    private int highlightWord( String content, int startOffset, int endOffset ) {
        int position = startOffset;

        while (true) {
            position++;
            if (position > endOffset) {
                break;
            }
            // The delimiter that ends a word is styled here and also consumed, because the method
            // returns one past it.
            if (isDelimiter( content.substring( position, position + 1))) {
                document.setCharacterAttributes( position, 1, comment, false);
                break;
            }
        }
        // Example: for "select x", the scan stops at the space at 5, the word is "select" (offsets
        // 0 to 4), it is marked as a keyword, and 6 is returned.
        String word = content.substring( startOffset, position);
        if (isKeyword( word)) {
            document.setCharacterAttributes( startOffset, position - startOffset, keyword, false);
        }
        return position + 1;
    }

    // 查找 注释符号
    private int findToken( String content, String token, int start ) {
        int position = start - 1;
        while (true) {
            position = content.indexOf( token, position + 1);
            if (position == -1) {
                break;
            }
            String line = lineText( content, position).trim();
            // 在行首 或者 行尾 才算是
            if (line.startsWith( token) || line.endsWith( token)) {
                break;
            }
        }
        return position;
    }

    private String lineText( String content, int offset ) {
        int line = rootElement.getElementIndex( offset);
        Element element = rootElement.getElement( line);
        // Leaves out the line's trailing newline; on the last line the end offset minus one equals
        // the text length, so the substring stays in range.
        return content.substring( element.getStartOffset(), element.getEndOffset() - 1);
    }

    private static boolean isDelimiter( String substring ) {
        // The argument is always a single character, so indexOf tests whether it belongs to the
        // operator and punctuation set.
        if (Character.isWhitespace( substring.charAt( 0)) || ";:.{}()[]+-/%<=>!&|^~*,".indexOf( substring) != -1) {
            return true;
        }
        return false;
    }

    // 是引号
    private static boolean isQuote( String substring ) {
        String quotes ="\""+"'";
        if (quotes.indexOf( substring) < 0) {
            return false;
        }
        return true;
    }

    // 是关键字 keyword
    private boolean isKeyword( String s ) {

        Object o = keywords.get( s.toLowerCase());
        if (o == null) {
            return false;
        }
        return true;
    }

    private static String commentStart() {

       return "/*";
    }

    private static String commentEnd() {
        return "*/";
    }

    // 转义字符
    private static String escape( String s ) {
        // Produces a backslash followed by the quote character, the form that highlightQuoted
        // skips over.
        return "\\" + s;
    }

}
