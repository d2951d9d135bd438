/*
 * List item that can be checked, holding an id, a name, an optional array of child items and a
 * check flag. The CheckableItem accessors getItemId, getItemName and getOrginName all read id or
 * name. The bind-style methods return null or do nothing, so this item keeps no memo and gives no
 * access by property name.
 */
package elnolin.rest.phone.tdfwidgetmodule.vo;

import item.CheckableItem;

/**
 * 名字Entity<BR>
 */
public class NameItemVO implements CheckableItem {

    private String id;
    private String name;
    /**
     * Stored and returned by reference through setNameItems and getNameItems, with no copy made.
     */
    private NameItemVO[] nameItems;
    private boolean checkVal;

    public NameItemVO() {

    }

    public NameItemVO(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public Object cloneBind() {
        return null;
    }

    public void doTrimBind() {

    }

    public Object get(String propertyName) {
        return null;
    }

    /**
     * The primitive field is boxed on return, so this is never null and is false until set.
     */
    public Boolean getCheckVal() {
        return this.checkVal;
    }

    public String getId() {
        return this.id;
    }

    public String getItemId() {
        return this.getId();
    }

    public String getItemName() {
        return this.getName();
    }

    public String getMemo() {
        return null;
    }

    public String getName() {
        return this.name;
    }

    public NameItemVO[] getNameItems() {
        return this.nameItems;
    }

    /**
     * Gives the same value as getName and getItemName.
     */
    public String getOrginName() {

        return this.getName();
    }

    public String getString(String propertyName) {
        return null;
    }

    public void set(String propertyName, Object value) {

    }

    @Override
    public void setCheckVal(Boolean checkVal) {
        // Unboxes the argument, so passing null throws NullPointerException.
        this.checkVal = checkVal;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The memo is discarded, and getMemo always returns null.
     */
    public void setMemo(String memo) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameItems(NameItemVO[] nameItems) {
        this.nameItems = nameItems;
    }

    public void setString(String propertyName, String value) {

    }

}
