package item;

/**
 * An item of a list the user can check: its id, its shown name and its checked state.
 */
public interface CheckableItem {
    String getItemId();

    String getItemName();

    Boolean getCheckVal();

    void setCheckVal(Boolean checkVal);
}
