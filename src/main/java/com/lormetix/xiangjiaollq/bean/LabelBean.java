/*
 * Holds the id, name and URL of one bookmark, home shortcut or web-history entry, which
 * LabelHelper writes out as JSON with Gson.
 */
package com.lormetix.xiangjiaollq.bean;

public class LabelBean {
    private int id;
    private String name;
    private String url;
    // Selection is screen state only, so it is not stored.
    private transient boolean select;

    /**
     * MainMenuHelper gives ids 1 to 4 to its built-in shortcuts and 0 to those the user added;
     * LabelHelper.modify carries the id over when renaming.
     */
    public LabelBean(int id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
