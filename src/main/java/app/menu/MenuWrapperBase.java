/*
 * Wraps menu items in MenuItemWrapper objects and caches each wrapper under the item it wraps, so
 * repeated lookups of one item return the same wrapper. The caches are created lazily on the first
 * wrap. clearCaches empties them, and the two remove methods drop cached entries by group or by
 * item id. Sub-menus are returned as given.
 */
package app.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import collection.RandomCheckHelper;

import menuitem.SupportMenuItem;

public abstract class MenuWrapperBase {
    public final Context context;
    /**
     * Created on the first wrapMenuItem call that receives a SupportMenuItem and null until then,
     * which the remove methods treat as nothing to remove.
     */
    public RandomCheckHelper menuItemCache;
    public RandomCheckHelper subMenuCache;

    public MenuWrapperBase(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        // Items that are not SupportMenuItem are returned as is and are never cached.
        if (!(menuItem instanceof SupportMenuItem)) {
            return menuItem;
        }
        SupportMenuItem menuItem1 = (SupportMenuItem) menuItem;
        if (menuItemCache == null) {
            menuItemCache = new RandomCheckHelper();
        }
        MenuItem menuItem2 = (MenuItem) menuItemCache.get(menuItem);
        if (menuItem2 == null) {
            menuItem2 = new MenuItemWrapper(context, menuItem1);
            menuItemCache.put(menuItem1, menuItem2);
        }
        return menuItem2;
    }

    // Sub-menus are passed through unwrapped.
    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        return subMenu;
    }

    public final void clearCaches() {
        if (menuItemCache != null) {
            menuItemCache.clear();
        }
        if (subMenuCache != null) {
            subMenuCache.clear();
        }
    }

    public final void removeItemsByGroup(int groupId) {
        if (menuItemCache == null) {
            return;
        }
        int i = 0;
        // After removeAt, the next entry moves into index i, so i is stepped back to check that
        // entry too; for example, two matching entries at 0 and 1 are both removed.
        while (i < menuItemCache.size()) {
            if (((SupportMenuItem) menuItemCache.valueAt(i)).getGroupId() == groupId) {
                menuItemCache.removeAt(i);
                i--;
            }
            i++;
        }
    }

    public final void removeItemById(int itemId) {
        if (menuItemCache == null) {
            return;
        }
        int i = 0;
        while (true) {
            if (i < menuItemCache.size()) {
                // Only the first entry with a matching id is removed, then the loop ends.
                if (((SupportMenuItem) menuItemCache.valueAt(i)).getItemId() == itemId) {
                    menuItemCache.removeAt(i);
                    break;
                }
                i++;
            } else {
                break;
            }
        }
    }
}
