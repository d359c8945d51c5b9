// Stands in for NewPopupMenu's MenuItem (main.java.com.u1aryz.android.lib.newpopupmenu), which no
// registry serves. Written from MyProfileFragment's calls.
package main.java.com.u1aryz.android.lib.newpopupmenu;

/**
 * One entry of a {@link PopupMenu}: the id and title it was added with.
 */
public class MenuItem {

    private final int itemId;

    private final String title;

    public MenuItem(int itemId, String title) {
        this.itemId = itemId;
        this.title = title;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }
}
