/*
 * Wraps either a section header or a data item of type T in one element type, so a single list can
 * hold both.
 */
package com.jallatec.hdxw.entities;

public class SectionData<T> {

    private boolean isHeader;
    private int headerIndex;
    private String header;
    private T t;

    /**
     * The header constructor leaves t null.
     */
    public SectionData(boolean isHeader, int headerIndex, String header) {
        this.isHeader = isHeader;
        this.headerIndex = headerIndex;
        this.header = header;
    }

    /**
     * The item constructor leaves isHeader false, headerIndex 0 and header null, which is how an
     * item is told apart from a header.
     */
    public SectionData(T t) {
        this.t = t;
    }


    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public int getHeaderIndex() {
        return headerIndex;
    }

    public void setHeaderIndex(int headerIndex) {
        this.headerIndex = headerIndex;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public String getHeader() {
        return header;
    }

    /**
     * Overloads setHeader(boolean). A call with null resolves here, because a primitive boolean
     * cannot take null.
     */
    public void setHeader(String header) {
        this.header = header;
    }
}
