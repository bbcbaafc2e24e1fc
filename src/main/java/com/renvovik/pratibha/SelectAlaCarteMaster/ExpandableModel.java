/*
 * Value holder for a heading, a checkbox state and an int i. The one-argument constructor sets
 * only the checkbox state, which leaves strHead null and i at 0.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster;

class ExpandableModel {

    private  boolean checkedCheckbox;
    private String strHead ;

    public String getStrHead() {
        return strHead;
    }

    public void setStrHead(String strHead) {
        this.strHead = strHead;
    }

    public ExpandableModel(boolean checkedCheckbox) {
        this.checkedCheckbox = checkedCheckbox;
    }

    public boolean isCheckedCheckbox() {
        return checkedCheckbox;
    }

    public void setCheckedCheckbox(boolean checkedCheckbox) {
        this.checkedCheckbox = checkedCheckbox;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    /**
     * Declared below its accessors; an int field defaults to 0 when the one-argument constructor
     * is used.
     */
    int  i;

    public ExpandableModel(String strHead, boolean checkedCheckbox,int i) {
        this.strHead = strHead;
        this.checkedCheckbox = checkedCheckbox;
        this.i=i;
    }
}
